/*
 * Serializable card model filled from server JSON by extractFields. That method copies each
 * top-level key that is present, decodes show_more with Gson, and builds data as a list of
 * UGCVideoEntity, one per item with a positive id. It returns false when parsing fails or an item
 * carries open_url; fields set before that point keep their new values.
 */
package com.ss.android.article.base.feature.feed.model.huoshan;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.article.dex.impl.GsonDependManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HuoshanCardEntity implements Serializable {

    public int id;
    public int cell_type;
    public int card_type;
    public int multi_pic_type;
    public String card_title;
    public List<UGCVideoEntity> data;
    public ShowMore show_more;
    public int prefetch_type;

    public String mBottomTitleStr;

    /**
     * The field names match the JSON keys, so Gson's default name mapping fills title and url
     * directly.
     */
    public static class ShowMore implements Serializable {
        public String title;
        public String url;
    }

    public boolean extractFields(JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 38774, new Class[]{JSONObject.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 38774, new Class[]{JSONObject.class}, boolean.class);
        }
        // Parsing runs only when ensureTrue yields true for the null check; otherwise nothing is
        // read and the method still returns true.
        if (ExceptionMonitor.ensureTrue(obj != null)) {
            try {
                // Every key is guarded by has(), so absent keys leave the field at its earlier
                // value; getInt throws JSONException on a non-numeric value, which lands in the
                // catch below.
                if (obj.has("id")) {
                    id = obj.getInt("id");
                }
                if (obj.has("cell_type")) {
                    cell_type = obj.getInt("cell_type");
                }
                if (obj.has("card_title")) {
                    card_title = obj.getString("card_title");
                }
                if (obj.has("card_type")) {
                    card_type = obj.getInt("card_type");
                }
                if (obj.has("prefetch_type")) {
                    prefetch_type = obj.getInt("prefetch_type");
                }
                if (obj.has("show_more")) {
                    // getString returns the JSON text of a nested object, which Gson then maps
                    // onto ShowMore.
                    show_more = GsonDependManager.inst().fromJson(obj.getString("show_more"), ShowMore.class);
                }
                if (obj.has("multi_pic_type")) {
                    // optInt returns 0 for a non-numeric value instead of throwing, unlike the
                    // getInt calls above.
                    multi_pic_type = obj.optInt("multi_pic_type");
                }
                if (obj.has("data")) {
                    // A present data key always replaces the list, dropping entries from any
                    // earlier call.
                    data = new ArrayList<>();
                    JSONArray data_array = obj.getJSONArray("data");
                    for (int i = 0; i < data_array.length(); i++) {
                        JSONObject card_obj = data_array.getJSONObject(i);
                        // One item with open_url stops the whole parse with false, leaving data
                        // holding only the items added before it.
                        if (card_obj.has("open_url")) {
                            return false;
                        }
                        // This local shadows the card's id field, which is not changed here.
                        long id;
                        if (card_obj.has("id")) {
                            id = card_obj.getLong("id");
                        } else {
                            // Items without an id are skipped instead of failing the parse.
                            continue;
                        }
                        // Ids of zero or below are dropped; for example, items
                        // [{"id":5},{"id":0},{"x":1}] produce one entity.
                        if (id > 0) {
                            UGCVideoEntity huoshanCardEntity = new UGCVideoEntity(id);
                            huoshanCardEntity.extractFields(card_obj);
                            data.add(huoshanCardEntity);
                        }
                    }
                }
            } catch (Exception e) {
                // Any parsing exception is printed, reported, and turned into a false return.
                e.printStackTrace();
                ExceptionMonitor.ensureNotReachHere(e);
                return false;
            }
        }
        return true;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
