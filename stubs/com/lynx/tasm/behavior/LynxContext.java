/*
 * Stand-in for the Lynx renderer's context under its full name (the Lynx host is not served by any
 * registry); k is the same context under the name the runtime's other callers use.
 */
package com.lynx.tasm.behavior;

import android.content.Context;

public class LynxContext extends k {
    public LynxContext(Context context) {
        super(context);
    }
}
