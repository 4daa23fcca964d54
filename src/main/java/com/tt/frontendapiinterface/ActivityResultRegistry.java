package com.tt.frontendapiinterface;

import java.util.ArrayList;
import java.util.List;

/** The callbacks that every activity result of the game screen is offered to. */
public class ActivityResultRegistry {
    private static final ActivityResultRegistry INSTANCE = new ActivityResultRegistry();

    private final List<ActivityResultCallback> callbacks = new ArrayList<>();

    public static ActivityResultRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized List<ActivityResultCallback> getCallbacks() {
        return new ArrayList<>(callbacks);
    }
}
