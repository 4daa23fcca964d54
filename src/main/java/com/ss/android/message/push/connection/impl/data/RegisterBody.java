/*
 * Builds the registration request. getBody turns each App in appList into a map with keys "a", "i"
 * and "e" and packs the list under "as" with MessagePack. A null or empty appList still packs an
 * "as" entry with no items. parseData ignores the reply. App compares and hashes by app_id alone.
 */
package com.ss.android.message.push.connection.impl.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.message.util.PushUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注册包
 */
public class RegisterBody extends PushBody {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and mutable; getBody packs whatever the list holds at the time of the call.
     */
    public List<App> appList = new ArrayList<>();

    @Override
    public byte[] getBody() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48470, new Class[0], byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48470, new Class[0], byte[].class);
        }
        byte[] packData = null;
        PushUtils.Entity data = new PushUtils.Entity();
        try {
            List<Map<String, Object>> _list = new ArrayList<>();
            // Because of the null check, a null appList packs an empty list instead of failing.
            if (appList != null && !appList.isEmpty()) {
                for (App app : appList) {
                    Map<String, Object> _item = new HashMap<>();
                    // app_id is a boxed Long and may be null; install_id and enable are boxed as
                    // they are put.
                    _item.put("a", app.app_id);
                    _item.put("i", app.install_id);
                    _item.put("e", app.enable);
                    _list.add(_item);
                }
            }
            data.properties.put("as", _list);
            packData = mMsgPack.write(data, mEntityTemplate);
        } catch (IOException e) {
            PushUtils.printStackTrace(e);
        } catch (Exception e) {
            PushUtils.printStackTrace(e);
        }

        return packData;
    }

    @Override
    public void parseData(byte[] decryptData) {
        // response
    }

    /**
     * App is an inner, non-static class, so creating one needs an enclosing RegisterBody, as in
     * body.new App().
     */
    public class App {

        public static ChangeQuickRedirect changeQuickRedirect;
        public Long app_id;
        public long install_id;
        public boolean enable;

        @Override
        public boolean equals(Object o) {
            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 48471, new Class[]{Object.class}, boolean.class)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 48471, new Class[]{Object.class}, boolean.class);
            }
            // Two Apps are equal when their app_ids are equal, whatever their install_id or
            // enable. A null app_id on this side throws NullPointerException. Any argument that is
            // not an App falls back to identity equality.
            if (o instanceof App && o != null) {
                return this.app_id.equals(((App) o).app_id);
            }
            return super.equals(o);
        }

        @Override
        public int hashCode() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48472, new Class[0], int.class)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48472, new Class[0], int.class);
            }
            // Hashes only app_id, matching equals; a null app_id throws here too.
            return app_id.hashCode();
        }
    }
}
