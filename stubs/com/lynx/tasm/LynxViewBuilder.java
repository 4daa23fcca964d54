/*
 * Stand-in for the Lynx renderer's view builder (the Lynx host is not served by any registry),
 * written from the one-card callers: the native modules the page's script may call (by name, class
 * and the parameter each is made with), the element behaviors, the template group; build makes a
 * LynxView for a context.
 */
package com.lynx.tasm;

import android.content.Context;

import com.lynx.tasm.behavior.a;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LynxViewBuilder {
    private final Map<String, Object[]> modules = new LinkedHashMap<>();
    private final List<a> behaviors = new ArrayList<>();
    private i group;

    public LynxViewBuilder registerModule(String name, Class<?> moduleClass, Object param) {
        modules.put(name, new Object[]{moduleClass, param});
        return this;
    }

    public LynxViewBuilder a(List<a> behaviors) {
        this.behaviors.addAll(behaviors);
        return this;
    }

    public LynxViewBuilder a(i group) {
        this.group = group;
        return this;
    }

    public LynxView build(Context context) {
        return new LynxView(context);
    }
}
