/*
 * Carries an item's share, play and digg counts and the current user's digg value, which Gson
 * fills from the JSON keys named in the annotations, along with an id. Each getter and setter
 * reads or writes one field directly, with no checks or ranges.
 */
package com.ss.android.ugc.detail.detail.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class DetailAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("share_count")
    private int shareCount;
    @SerializedName("play_count")
    private int playCount;
    @SerializedName("user_digg")
    private int userDigg;
    @SerializedName("digg_count")
    private int diggCount;
    /**
     * Unlike the other fields, id has no SerializedName and only package access, so Gson matches
     * it by its field name under whatever naming policy is in use.
     */
    long id;

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getDiggCount() {
        return diggCount;
    }

    public void setDiggCount(int diggCount) {
        this.diggCount = diggCount;
    }

    public int getUserDigg() {
        return userDigg;
    }

    public void setUserDigg(int userDigg) {
        this.userDigg = userDigg;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
