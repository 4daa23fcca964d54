/*
 * Accumulates the JSON handed to a preloaded detail page: a root object holding an h5_extra object
 * plus optional zz_comments and custom_style entries. The constructor parses the caller's extra
 * string into h5Extra and nests that same object inside totalExtra, so every setter writing to
 * h5Extra changes what getTotalExtra later serializes. Most setters declare JSONException, while
 * setNovelData and setPayStatus swallow parse failures and leave their key untouched. Each method
 * first checks PatchProxy against the shared changeQuickRedirect field and returns the dispatched
 * result instead when supported.
 */
package com.ss.android.article.base.feature.detail2.preload;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreloadExtra {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Page-level keys; this is the same object nested under h5_extra in totalExtra.
     */
    private JSONObject h5Extra;
    /**
     * Root object serialized by getTotalExtra; carries h5_extra, zz_comments and custom_style.
     */
    private JSONObject totalExtra;

    public PreloadExtra(String extra) {
        try {
            // Created before parsing so the catch block can still attach an empty h5_extra when
            // extra is not valid JSON.
            this.totalExtra = new JSONObject();
            this.h5Extra = new JSONObject(extra);
            // The nested value is the h5Extra instance itself, so puts made by the setters appear
            // in the root's output.
            this.totalExtra.put("h5_extra", this.h5Extra);
        } catch (JSONException e) {
            e.printStackTrace();
            // This replacement object is put into totalExtra, so the h5 fields set later still
            // appear in getTotalExtra after an unparsable extra.
            this.h5Extra = new JSONObject();
            try {
                this.totalExtra.put("h5_extra", this.h5Extra);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
    }

    public void setIsSubscribe(boolean isSubscribe) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSubscribe ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 36153, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSubscribe ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 36153, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.h5Extra.put("is_subscribed", isSubscribe);
    }

    public void setIsAuthor(boolean isAuthor) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{new Byte(isAuthor ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 36154, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isAuthor ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 36154, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.h5Extra.put("is_author", isAuthor);
    }

    public void setIsGallery(boolean isGallery) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{new Byte(isGallery ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 36155, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isGallery ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 36155, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.h5Extra.put("is_gallery", isGallery);
    }

    public void setH5Settings(String h5Settings) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{h5Settings}, this, changeQuickRedirect, false, 36156, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{h5Settings}, this, changeQuickRedirect, false, 36156, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // h5Settings must be a JSON object string, or JSONException is thrown before anything is
        // stored. user_verify_info_conf is merged into the parsed object, which is then stored
        // back as a string, so h5_settings holds JSON-encoded text rather than a nested object.
        JSONObject obj = new JSONObject(h5Settings);
        obj.put("user_verify_info_conf", AppData.inst().getAppSettings().getUserAuthInfoConfig());
        this.h5Extra.put("h5_settings", obj.toString());
    }

    public void setAbClient(String abClient) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{abClient}, this, changeQuickRedirect, false, 36157, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{abClient}, this, changeQuickRedirect, false, 36157, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // A null abClient makes put remove ab_client, including one parsed from the initial extra.
        this.h5Extra.put("ab_client", abClient);
    }

    public void setNovelData(String novelData) {
        if (PatchProxy.isSupport(new Object[]{novelData}, this, changeQuickRedirect, false, 36158, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{novelData}, this, changeQuickRedirect, false, 36158, new Class[]{String.class}, Void.TYPE);
            return;
        }
        try {
            // Stored as a parsed object; unparsable text is dropped silently and any novel_data
            // already present stays.
            this.h5Extra.put("novel_data", new JSONObject(novelData));
        } catch (JSONException e) {
        }
    }

    public void setPayStatus(String payStatus) {
        if (PatchProxy.isSupport(new Object[]{payStatus}, this, changeQuickRedirect, false, 36159, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payStatus}, this, changeQuickRedirect, false, 36159, new Class[]{String.class}, Void.TYPE);
            return;
        }
        try {
            // Same rule as novel_data: parsed into an object, or silently skipped when it is not
            // valid JSON.
            this.h5Extra.put("pay_status", new JSONObject(payStatus));
        } catch (JSONException e) {
        }
    }

    public void setFontSize(String fontSize) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{fontSize}, this, changeQuickRedirect, false, 36160, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fontSize}, this, changeQuickRedirect, false, 36160, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // ArticleDetailUtils passes a token such as s_32 here; null removes font_size.
        this.h5Extra.put("font_size", fontSize);
    }

    public void setImageType(String imageType) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{imageType}, this, changeQuickRedirect, false, 36161, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageType}, this, changeQuickRedirect, false, 36161, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // ArticleDetailUtils passes origin, thumb or none.
        this.h5Extra.put("image_type", imageType);
    }

    public void setDayMode(int isDayMode) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{new Integer(isDayMode)}, this, changeQuickRedirect, false, 36162, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(isDayMode)}, this, changeQuickRedirect, false, 36162, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // ArticleDetailUtils sends 1 for day and 0 while night mode is on.
        this.h5Extra.put("is_daymode", isDayMode);
    }

    public void setUseLazyLoad(int isUseLazyLoad) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{new Integer(isUseLazyLoad)}, this, changeQuickRedirect, false, 36163, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(isUseLazyLoad)}, this, changeQuickRedirect, false, 36163, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.h5Extra.put("use_lazyload", isUseLazyLoad);
    }

    public void setUrlPrefix(String urlPrefix) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{urlPrefix}, this, changeQuickRedirect, false, 36164, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{urlPrefix}, this, changeQuickRedirect, false, 36164, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.h5Extra.put("url_prefix", urlPrefix);
    }

    public String getTotalExtra() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36165, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36165, new Class[0], String.class);
        }
        // Serialized at call time, so setters called afterwards change the next result but not
        // strings already returned.
        return this.totalExtra.toString();
    }

    public void setCommentList(JSONArray comments) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{comments}, this, changeQuickRedirect, false, 36166, new Class[]{JSONArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{comments}, this, changeQuickRedirect, false, 36166, new Class[]{JSONArray.class}, Void.TYPE);
            return;
        }
        // Written at the root beside h5_extra; a later call replaces the array.
        this.totalExtra.put("zz_comments", comments);
    }

    public void setCustomStyle(String customStyle) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{customStyle}, this, changeQuickRedirect, false, 36167, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{customStyle}, this, changeQuickRedirect, false, 36167, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Also root-level, and stored as the raw string without parsing.
        this.totalExtra.put("custom_style", customStyle);
    }
}
