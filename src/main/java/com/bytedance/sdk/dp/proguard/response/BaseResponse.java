/*
 * Holds the envelope shared by API responses: a business code, message, request id, a typed
 * payload and optional extra settings. These are filled either directly through setters or by
 * parseFields from a reply object. isSuccess compares the stored code with 0. Every setCode call
 * first hands the code to Prefetcher.preload, except on a StringResponse.
 */
package com.bytedance.sdk.dp.proguard.response;

import com.bytedance.sdk.dp.proguard.api.Prefetcher;
import com.bytedance.sdk.dp.proguard.util.JsonUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 * 基本响应对象
 */
public class BaseResponse<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 业务码
     */
    private int code = -1;
    /**
     * 信息
     */
    private String message;
    /**
     * 请求 ID
     */
    private String requestId;
    /**
     * 数据
     */
    private T data;
    /**
     * 扩展信息
     */
    private ResponseExtra extra;

    /**
     * 解析响应字段
     *
     * @param dataObj 数据
     */
    public void parseFields(JSONObject dataObj) {
        if (PatchProxy.isSupport(new Object[]{dataObj}, this, changeQuickRedirect, false, 25066, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataObj}, this, changeQuickRedirect, false, 25066, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // A null object leaves every field as it was, so a fresh response keeps code -1 and
        // isSuccess stays false.
        if (dataObj == null) {
            return;
        }
        // Going through setCode means that parsing also triggers the prefetch hook with the parsed
        // ret.
        setCode(JsonUtils2.getInt(dataObj, "ret"));
        setMessage(JsonUtils2.getString(dataObj, "msg"));
        setRequestId(JsonUtils2.getString(dataObj, "req_id"));
        // extra is optional. Within it, absent keys fall back to ad_mode -1 and null strings, and
        // when the whole object is missing the stored extra stays null.
        JSONObject extraObj = JsonUtils2.getJSONObject(dataObj, "extra");
        if (extraObj != null) {
            ResponseExtra extra = new ResponseExtra();
            extra.setAdMode(JsonUtils2.getInt(extraObj, "ad_mode", -1));
            extra.setAbtest(JsonUtils2.getString(extraObj, "abtest", null));
            extra.setPartnerType(JsonUtils2.getString(extraObj, "partner_type", null));
            extra.setOpenScene(JsonUtils2.getString(extraObj, "open_scene", null));
            setExtra(extra);
        }
    }

    /**
     * 是否成功
     *
     * @return true 表示业务处理成功
     */
    public boolean isSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25067, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25067, new Class[0], Boolean.TYPE);
        }
        // Only a code of exactly 0 counts as success; the initial -1 and every other value,
        // positive or negative, report failure.
        return getCode() == 0;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 25068, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 25068, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The preload runs before the field is assigned, for every response type except
        // StringResponse and its subclasses. The -1 field default never passes through here.
        if (!(this instanceof StringResponse)) {
            Prefetcher.preload(code);
        }
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public ResponseExtra getExtra() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25069, new Class[0], ResponseExtra.class)) {
            return (ResponseExtra) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25069, new Class[0], ResponseExtra.class);
        }
        // Never returns null. Without a stored extra, each call returns a new default instance, so
        // changes made to it are not kept.
        return extra == null ? new ResponseExtra() : extra;
    }

    public void setExtra(ResponseExtra extra) {
        this.extra = extra;
    }

    /**
     * 扩展信息类
     */
    public static class ResponseExtra {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 广告模式
         */
        private int adMode = -1;

        /**
         * 合作方类型
         */
        private String partnerType;

        /**
         * 打开方式
         */
        private String openScene;

        /**
         * 实验测试 id
         */
        private String abtest;

        public void setPartnerType(String partnerType) {
            this.partnerType = partnerType;
        }

        public void setOpenScene(String openScene) {
            this.openScene = openScene;
        }

        public String getAbtest() {
            return abtest;
        }

        public void setAbtest(String abtest) {
            this.abtest = abtest;
        }

        public int getAdMode() {
            return adMode;
        }

        public void setAdMode(int adMode) {
            this.adMode = adMode;
        }
    }
}
