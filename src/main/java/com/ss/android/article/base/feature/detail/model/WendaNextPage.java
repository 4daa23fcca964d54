/*
 * Holds the next-answer paging data and builds it from a JSONObject. It hands the object's string
 * form to the Gson instance from GsonDependManager, which fills the public fields.
 */
package com.ss.android.article.base.feature.detail.model;

import com.bytedance.article.dex.impl.GsonDependManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

import org.json.JSONObject;

public class WendaNextPage implements Serializable {
    public String next_ansid;
    public boolean show_toast;
    public boolean has_next;
    public String next_answer_text;
    public String all_answer_text;
    public String next_answer_schema;

    public static ChangeQuickRedirect changeQuickRedirect;
    public static WendaNextPage extract(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 34962, new Class[]{JSONObject.class}, WendaNextPage.class)) {
            return (WendaNextPage) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 34962, new Class[]{JSONObject.class}, WendaNextPage.class);
        } else {
            // Null input returns null without touching the parser; a non-null object goes through
            // a serialize-then-parse round trip.
            if (json == null) {
                return null;
            }
            return GsonDependManager.inst().fromJson(json.toString(), WendaNextPage.class);
        }
    }
}
