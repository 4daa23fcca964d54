package com.bytedance.bdp;

import android.content.Intent;

/** Takes the activity results its screen did not hand elsewhere; true when it took the result. */
public interface ActivityResultHandler {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
