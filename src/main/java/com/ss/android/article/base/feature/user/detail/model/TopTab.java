package com.ss.android.article.base.feature.user.detail.model;

import com.google.gson.annotations.SerializedName;

/** A web tab of a profile page: its title, its type, the page template it loads, and whether it opens first. */
public class TopTab {
    @SerializedName("show_name")
    private String showName;
    @SerializedName("type")
    private String type;
    @SerializedName("url")
    private String templateUrl;
    @SerializedName("is_default")
    private boolean isDefault;

    public String getShowName() {
        return showName;
    }

    public String getType() {
        return type;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    /** Whether the page opens on this tab. */
    public boolean getIsDefault() {
        return isDefault;
    }
}
