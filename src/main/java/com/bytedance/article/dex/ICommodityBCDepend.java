package com.bytedance.article.dex;

import android.content.Context;

import java.util.HashMap;

/**
 * The shopping plug-in's entry: start it and open a product by id or URL.
 */
public interface ICommodityBCDepend {
    void initCommodityBc(Context context);

    void jumpByItemId(Context context, String id, HashMap<String, String> params);

    void jumpByUrl(Context context, String url, HashMap<String, String> params);

    void jumpByUrl(Context context, String url);
}
