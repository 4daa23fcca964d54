/*
 * Holds one V3 log event and sends it as a flat Bundle through AppLogNewUtils.onEventV3Bundle. The
 * Builder collects fields with chained setters, and build() substitutes a default category when
 * none is set. The constructor is package-private, so outside this package the Builder is the way
 * to get an instance. sendEventV3 writes the fixed keys first, then copies every key of the extra
 * JSON, which can overwrite any fixed key of the same name.
 */
package com.ss.android.ad.event;

import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.common.utility.NetworkUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.app.AbsApplication;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AdEventV3Model {
    /**
     * Read by PatchProxy in sendEventV3; a redirect there skips the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String MODEL_KEY_CATEGORY = "category";
    public static final String MODEL_KEY_NETWORK_TYPE = "nt";
    public static final String MODEL_KEY_TAG = "tag";
    public static final String MODEL_KEY_VALUE = "value";
    public static final String MODEL_KEY_LOG_EXTRA = "log_extra";
    public static final String MODEL_KEY_EXTRA_VALUE = "ext_value";
    public static final String MODEL_KEY_IS_AD_EVENT = "is_ad_event";
    public static final String MODEL_KEY_LABEL = "label";
    /**
     * Sent under the key value as a decimal string, not under a key of its own.
     */
    private long mAdId;
    private JSONObject mExtraInfo;
    private long mExtraValue;
    private String mLogExtra;
    private String mTag;
    private String mCategory;
    private String mEventName;
    /**
     * The false initializer is always replaced, because the constructor assigns every field.
     */
    private boolean mIsAdEvent = false;
    private String mLabel;

    AdEventV3Model(String category, String eventName, String tag, String label, long adId, String logExtra, long extraValue, JSONObject extraInfo, boolean isAdEvent) {
        this.mCategory = category;
        this.mEventName = eventName;
        this.mTag = tag;
        this.mLabel = label;
        this.mAdId = adId;
        this.mLogExtra = logExtra;
        this.mExtraValue = extraValue;
        this.mExtraInfo = extraInfo;
        this.mIsAdEvent = isAdEvent;
    }

    public void sendEventV3() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33014, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33014, new Class[0], Void.TYPE);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("category", this.mCategory);
        // The network type is read at send time from the application context, not when the model
        // is built.
        bundle.putLong("nt", NetworkUtils.getNetworkType(AbsApplication.getAppContext()).getValue());
        bundle.putString("tag", this.mTag);
        bundle.putString(MODEL_KEY_VALUE, String.valueOf(this.mAdId));
        bundle.putString("log_extra", this.mLogExtra);
        bundle.putString("ext_value", String.valueOf(this.mExtraValue));
        // is_ad_event is either 1 or absent; a false flag never writes 0.
        if (this.mIsAdEvent) {
            bundle.putString("is_ad_event", "1");
        }
        bundle.putString("label", this.mLabel);
        // Extra keys are copied last, so a key such as tag or label in the extra JSON replaces the
        // value written above. getString turns non-string values into strings, and a key that
        // fails is printed and skipped while the rest are copied.
        if (this.mExtraInfo != null) {
            Iterator<String> iterator = this.mExtraInfo.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                try {
                    bundle.putString(key, this.mExtraInfo.getString(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The event name is passed through unchanged and is null if setEventName was never called
        // on the Builder.
        AppLogNewUtils.onEventV3Bundle(this.mEventName, bundle);
    }

    /**
     * Unset fields keep Java defaults: null strings and extra JSON, a zero ad id and ext value,
     * and a false ad event flag.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private long mAdId;
        private String mCategory;
        private String mEventName;
        private JSONObject mExtraInfo;
        private long mExtraValue;
        private boolean mIsAdEvent;
        private String mLabel;
        private String mLogExtra;
        private String mTag;

        public Builder setCategory(String category) {
            this.mCategory = category;
            return this;
        }

        public Builder setEventName(String eventName) {
            this.mEventName = eventName;
            return this;
        }

        public Builder setTag(String tag) {
            this.mTag = tag;
            return this;
        }

        public Builder setAdId(long adId) {
            this.mAdId = adId;
            return this;
        }

        public Builder setLogExtra(String mLogExtra) {
            this.mLogExtra = mLogExtra;
            return this;
        }

        public Builder setExtraValue(long mExtValue) {
            this.mExtraValue = mExtValue;
            return this;
        }

        public Builder setExtraInfo(JSONObject mExtJson) {
            this.mExtraInfo = mExtJson;
            return this;
        }

        public Builder setLabel(String mLabel) {
            this.mLabel = mLabel;
            return this;
        }

        public Builder setIsAdEvent(boolean isAdEvent) {
            this.mIsAdEvent = isAdEvent;
            return this;
        }

        public AdEventV3Model build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33015, new Class[0], AdEventV3Model.class)) {
                return (AdEventV3Model) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33015, new Class[0], AdEventV3Model.class);
            }
            // An empty or null category is replaced with a fixed default, and the Builder's own
            // field is updated too, so reusing this Builder keeps that default.
            if (TextUtils.isEmpty(this.mCategory)) {
                this.mCategory = "umeng";
            }
            return new AdEventV3Model(this.mCategory, this.mEventName, this.mTag, this.mLabel, this.mAdId, this.mLogExtra, this.mExtraValue, this.mExtraInfo, this.mIsAdEvent);
        }
    }
}
