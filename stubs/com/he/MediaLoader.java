// Stand-in for the Helium game engine's media hook (com.he.MediaLoader, part of the engine, not served
// by any registry): the engine asks the host before the game opens the microphone or the camera.
package com.he;

public interface MediaLoader {
    void onRequest(boolean audio, boolean video, FacingMode facingMode, Responder responder);

    enum FacingMode {
        USER, ENVIRONMENT
    }

    interface Responder {
        /** Whether the game may use the device it asked for. */
        void onResponse(boolean granted);
    }
}
