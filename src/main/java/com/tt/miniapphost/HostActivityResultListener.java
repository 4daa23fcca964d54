package com.tt.miniapphost;

import android.content.Intent;

/** A host's listener for the game screen's activity results; true when it took the result. */
public interface HostActivityResultListener {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
