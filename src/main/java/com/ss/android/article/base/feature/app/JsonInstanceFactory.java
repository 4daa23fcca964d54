/*
 * Builds model objects from JSON through the IJsonInstanceFactory interface, served as one eagerly
 * created instance. The only type it can build is Article, from group_id, item_id and aggr_type.
 * Every other class, a null argument or a missing or non-positive group id yields null.
 */
package com.ss.android.article.base.feature.app;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.util.json.IJsonInstanceFactory;

import org.json.JSONObject;

public class JsonInstanceFactory implements IJsonInstanceFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created when the class is loaded, so getJsonInstanceFactory needs no locking.
     */
    private static IJsonInstanceFactory mInstance = new JsonInstanceFactory();

    public static IJsonInstanceFactory getJsonInstanceFactory() {
        return mInstance;
    }

    private JsonInstanceFactory() {
    }

    @Override
    public Object newInstance(Class<?> clazz, JSONObject json) {
        if(PatchProxy.isSupport(new Object[]{clazz, json}, this, changeQuickRedirect, false, 34321, new Class[]{Class.class, JSONObject.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{clazz, json}, this, changeQuickRedirect, false, 34321, new Class[]{Class.class, JSONObject.class}, Object.class);
        } else {
            if(clazz != null && json != null) {
                if(clazz == Article.class) {
                    long groupId = json.optLong("group_id");
                    long itemId = json.optLong("item_id");
                    int aggrType = json.optInt("aggr_type");
                    // optLong returns 0 for a missing key, so JSON without group_id, or with
                    // group_id 0 or below, gives null rather than an Article.
                    if(groupId <= 0L) {
                        return null;
                    }

                    return new Article(groupId, itemId, aggrType);
                }
            }

            return null;
        }
    }
}
