/*
 * Holds one feed entry: a type code, an untyped payload object, a list of tags and the ID of the
 * request that produced it, each set and read through plain accessors with no checks.
 */
package com.ss.android.ugc.detail.feed.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class FeedItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public interface Type {
        int MEDIA = 3;
    }

    private List<String> mTags;
    private int mType;
    /**
     * Stored as Object, so nothing here checks that the payload matches mType.
     */
    private Object mObject;
    private String requestID;


    public List<String> getTags() {
        return mTags;
    }

    public void setTags(List<String> tags) {
        this.mTags = tags;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public Object getObject() {
        return mObject;
    }

    public void setObject(Object object) {
        mObject = object;
    }

    public String getRequestID() {
        return requestID;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }
}
