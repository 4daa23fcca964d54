package com.bytedance.bdp.bdlynxapi;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.bytedance.bdp.ApiCallback;
import com.bytedance.bdp.BaseHost;

import org.json.JSONObject;

/**
 * Each method overrides one from LynxApi or BaseHost, so one implementation of this interface
 * serves both types.
 */
public interface LynxApiHandler extends LynxApi, BaseHost {
    /**
     * 打开页面
     *
     * @param activity 上下文activity
     * @param uriStr   链接地址
     * @param config   配置
     * @param callback API调用回调
     */
    @Override
    void openPage(Activity activity, String uriStr, JSONObject config, ApiCallback callback);

    /**
     * 打开uri
     *
     * @param context  上下文
     * @param uri      链接
     * @param lynxRequest 打开方式
     */
    @Override
    void openUri(Context context, Uri uri, LynxRequest lynxRequest);

    /**
     * 发送事件
     *
     * @param name   事件名称
     * @param detail 事件数据
     */
    @Override
    void sendEvent(String name, JSONObject detail);
}
