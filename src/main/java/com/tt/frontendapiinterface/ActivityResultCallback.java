package com.tt.frontendapiinterface;

import android.content.Intent;

/** Hears the activity results of the game screen (ActivityResultRegistry); true when it took the result. */
public interface ActivityResultCallback {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
