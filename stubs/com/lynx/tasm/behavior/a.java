/*
 * Stand-in for the Lynx renderer's behavior: a named element kind (the Lynx host is not served by any registry), written from the one-card behavior registry:
 * b makes the element's UI for a context, a its layout node (none unless overridden).
 */
package com.lynx.tasm.behavior;

import com.lynx.tasm.behavior.shadow.ShadowNode;
import com.lynx.tasm.behavior.ui.LynxUI;

public abstract class a {
    private final String name;

    public a(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ShadowNode a() {
        return null;
    }

    public abstract LynxUI<?> b(k context);
}
