package com.ss.android.article.base.feature.user.detail.model;

import com.google.gson.annotations.SerializedName;

/** An entry of a profile page's bottom menu: its name and the link it opens. */
public class BottomTab {
    @SerializedName("name")
    private String name;
    @SerializedName("schema_href")
    private String schemaHref;

    public String getName() {
        return name;
    }

    public String getSchemaHref() {
        return schemaHref;
    }
}
