package com.bytedance.sdk.openadsdk.preload.geckox.json;

import com.bytedance.sdk.openadsdk.preload.a.d.a;
import com.bytedance.sdk.openadsdk.preload.a.d.b;
import com.bytedance.sdk.openadsdk.preload.a.d.c;
import com.bytedance.sdk.openadsdk.preload.a.p;
import com.bytedance.sdk.openadsdk.preload.a.v;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class BooleanTypeAdapter extends v {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BooleanTypeAdapter() {
    }

    @Override
    public void a(c out, Object value) throws IOException {
        // Throws ClassCastException if value is not a Boolean.
        this.writeBoolean(out, (Boolean) value);
    }

    @Override
    public Object b(a in) throws IOException {
        Boolean result = this.readBoolean(in);
        return result;
    }

    public void writeBoolean(c out, Boolean value) throws IOException {
        if (PatchProxy.isSupport(new Object[]{out, value}, this, changeQuickRedirect, false, 30992, new Class[]{c.class, Boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{out, value}, this, changeQuickRedirect, false, 30992, new Class[]{c.class, Boolean.class}, Void.TYPE);
        } else if (value == null) {
            out.f();
        } else {
            out.a(value);
        }
    }

    public Boolean readBoolean(a in) throws IOException {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, 30993, new Class[]{a.class}, Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, 30993, new Class[]{a.class}, Boolean.class);
        } else {
            b jsonToken = in.f();
            // Numbers are accepted as booleans: 0 reads as false, any other number such as 1 or -3
            // as true.
            switch (jsonToken) {
                case BOOLEAN:
                    return in.i();
                // A NULL token yields null.
                case NULL:
                    in.j();
                    return null;
                case NUMBER:
                    return in.m() != 0;
                // Strings such as "true" and every other token type are rejected.
                default:
                    throw new p("Expected BOOLEAN or NUMBER but was " + jsonToken);
            }
        }
    }
}
