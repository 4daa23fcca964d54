/*
 * Lynx component wrapper that forwards each overridden callback to the delegate held in the
 * inherited field b. Every forwarding method first offers the call to PatchProxy. It then returns
 * early when the inherited b() check is true, and otherwise passes its arguments unchanged to a
 * method on b. a(long) skips the b() check, b(long) only checks that b is set, and a(int) has an
 * empty body. The class keeps no state of its own, so the order of calls is whatever the Lynx
 * framework and the delegate require.
 */
package com.bytedance.bdp;

import android.graphics.Rect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class ProxyBehaviorView extends BaseLynxComponent {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The constructor adds no setup of its own; the delegate b comes from BaseLynxComponent.
     */
    public ProxyBehaviorView(com.lynx.tasm.behavior.o context, com.lynx.tasm.behavior.f data) {
        super(context, data);
    }

    @Override
    public void b(long node) {
        // Only verifies that the delegate is present.
        if (this.b == null) {
            throw new NullPointerException();
        }
    }

    @Override 
    public void a(long node) {
        // PatchProxy is checked with this method's own number and argument types. When it reports
        // support, accessDispatch runs instead and the local body is skipped.
        if (PatchProxy.isSupport(new Object[]{new Long(node)}, this, changeQuickRedirect, false, 5225, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(node)}, this, changeQuickRedirect, false, 5225, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // Unlike the other forwarding methods, this call has no b() guard, so it forwards even
        // when b() would return true and throws NullPointerException if b is null.
        this.b.a(node);
    }

    @Override 
    public void b(int width) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width)}, this, changeQuickRedirect, false, 5218, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width)}, this, changeQuickRedirect, false, 5218, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // When b() returns true the call does nothing; the same guard appears in each non-empty
        // override that follows.
        if (b()) {
            return;
        }
        // The single int goes to b.a, not b.b, so method names on this class and on the delegate
        // do not line up one to one.
        this.b.a(width);
    }

    @Override 
    public void a(int x, int y) {
        if (PatchProxy.isSupport(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 5221, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 5221, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (b()) {
            return;
        }
        // Forwards to b.b with x and y in the same order, although this override is named a.
        this.b.b(x, y);
    }

    @Override 
    public void b(int parentTag, int flag) {
        if (PatchProxy.isSupport(new Object[]{new Integer(parentTag), new Integer(flag)}, this, changeQuickRedirect, false, 5220, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(parentTag), new Integer(flag)}, this, changeQuickRedirect, false, 5220, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (b()) {
            return;
        }
        // Overloads are told apart only by parameter types. b(int, int) reaches b.a(int, int) and
        // a(int, int) reaches b.b(int, int), so changing either signature can redirect calls.
        this.b.a(parentTag, flag);
    }

    @Override 
    public void a(int height) {
    }

    @Override 
    public void a(int child, int index, int width) {
        if (PatchProxy.isSupport(new Object[]{new Integer(child), new Integer(index), new Integer(width)}, this, changeQuickRedirect, false, 5219, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(child), new Integer(index), new Integer(width)}, this, changeQuickRedirect, false, 5219, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (b()) {
            return;
        }
        this.b.a(child, index, width);
    }

    @Override 
    public void a(int parentTag, String value, com.lynx.tasm.behavior.s rootLView, Map<String, EventHandler> eventSet, boolean uniqueEvent) {
        // In the array passed to PatchProxy the boolean is boxed as a Byte, 1 for true and 0 for
        // false, while the type array still lists Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{new Integer(parentTag), value, rootLView, eventSet, new Byte(uniqueEvent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5216, new Class[]{Integer.TYPE, String.class, com.lynx.tasm.behavior.s.class, Map.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(parentTag), value, rootLView, eventSet, new Byte(uniqueEvent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5216, new Class[]{Integer.TYPE, String.class, com.lynx.tasm.behavior.s.class, Map.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (b()) {
            return;
        }
        // eventSet and rootLView are passed by reference, so the delegate sees the caller's own
        // map.
        this.b.a(parentTag, value, rootLView, eventSet, uniqueEvent);
    }

    @Override 
    public void a(int flag, com.lynx.tasm.behavior.s shaderInfo) {
        if (PatchProxy.isSupport(new Object[]{new Integer(flag), shaderInfo}, this, changeQuickRedirect, false, 5224, new Class[]{Integer.TYPE, com.lynx.tasm.behavior.s.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(flag), shaderInfo}, this, changeQuickRedirect, false, 5224, new Class[]{Integer.TYPE, com.lynx.tasm.behavior.s.class}, Void.TYPE);
            return;
        }
        if (b()) {
            return;
        }
        this.b.a(flag, shaderInfo);
    }

    @Override 
    public void a(int position, Object xOffset) {
        // xOffset is typed Object, so its contents are not checked here; the delegate receives
        // whatever the caller supplied, including null.
        if (PatchProxy.isSupport(new Object[]{new Integer(position), xOffset}, this, changeQuickRedirect, false, 5222, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), xOffset}, this, changeQuickRedirect, false, 5222, new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        if (b()) {
            return;
        }
        this.b.a(position, xOffset);
    }

    @Override 
    public void a(int textSize, boolean shadowY) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textSize), new Byte(shadowY ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5217, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textSize), new Byte(shadowY ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5217, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (b()) {
            return;
        }
        this.b.a(textSize, shadowY);
    }

    @Override 
    public void a(int index, int parentTag, int radius, int x, int borderStyle, int translateX, int rx, int translateY, int yx, int y, int color, int textStyleIndex, int textShadowColor, int shadowOffsetY, int shadowOffsetX, int shadowRadius, int blurRadius, Rect media, float[] offsetRectMedia, float value) {
        // All twenty arguments are boxed into one array for PatchProxy, with a class array of the
        // same length and order. Adding or reordering a parameter means changing both arrays and
        // the forwarding call below together.
        if (PatchProxy.isSupport(new Object[]{new Integer(index), new Integer(parentTag), new Integer(radius), new Integer(x), new Integer(borderStyle), new Integer(translateX), new Integer(rx), new Integer(translateY), new Integer(yx), new Integer(y), new Integer(color), new Integer(textStyleIndex), new Integer(textShadowColor), new Integer(shadowOffsetY), new Integer(shadowOffsetX), new Integer(shadowRadius), new Integer(blurRadius), media, offsetRectMedia, new Float(value)}, this, changeQuickRedirect, false, 5223, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Rect.class, float[].class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index), new Integer(parentTag), new Integer(radius), new Integer(x), new Integer(borderStyle), new Integer(translateX), new Integer(rx), new Integer(translateY), new Integer(yx), new Integer(y), new Integer(color), new Integer(textStyleIndex), new Integer(textShadowColor), new Integer(shadowOffsetY), new Integer(shadowOffsetX), new Integer(shadowRadius), new Integer(blurRadius), media, offsetRectMedia, new Float(value)}, this, changeQuickRedirect, false, 5223, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Rect.class, float[].class, Float.TYPE}, Void.TYPE);
            return;
        }
        if (b()) {
            return;
        }
        // Arguments are forwarded in declaration order, so their positions, not their names,
        // decide what the delegate receives.
        this.b.a(index, parentTag, radius, x, borderStyle, translateX, rx, translateY, yx, y, color, textStyleIndex, textShadowColor, shadowOffsetY, shadowOffsetX, shadowRadius, blurRadius, media, offsetRectMedia, value);
    }
}
