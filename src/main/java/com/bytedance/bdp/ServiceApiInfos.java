package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextFlags;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextQueryResult;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ProtocolApiInfoEntity;

/**
 * The service APIs the registry (Logger2.createServiceApi) knows, one info each: the name the
 * caller uses; the ...Sync APIs answer at once, the others through the callback. Like
 * ContextServiceApis, each runs in "frontEndEnv" with no permission and the default strategy.
 */
public final class ServiceApiInfos {
    public static final ProtocolApiInfoEntity GET_LAUNCH_OPTIONS_SYNC = api("getLaunchOptionsSync");
    public static final ProtocolApiInfoEntity SHOW_TOAST = api("showToast");
    public static final ProtocolApiInfoEntity HIDE_TOAST = api("hideToast");
    public static final ProtocolApiInfoEntity SHOW_LOADING = api("showLoading");
    public static final ProtocolApiInfoEntity HIDE_LOADING = api("hideLoading");
    public static final ProtocolApiInfoEntity SHOW_MODAL = api("showModal");
    public static final ProtocolApiInfoEntity SHOW_ACTION_SHEET = api("showActionSheet");
    public static final ProtocolApiInfoEntity CREATE_REQUEST_TASK = api("createRequestTask");
    public static final ProtocolApiInfoEntity OPERATE_REQUEST_TASK = api("operateRequestTask");
    public static final ProtocolApiInfoEntity CREATE_INNER_REQUEST_TASK = api("createInnerRequestTask");
    public static final ProtocolApiInfoEntity OPERATE_INNER_REQUEST_TASK = api("operateInnerRequestTask");
    public static final ProtocolApiInfoEntity CREATE_DOWNLOAD_TASK = api("createDownloadTask");
    public static final ProtocolApiInfoEntity OPERATE_DOWNLOAD_TASK = api("operateDownloadTask");
    public static final ProtocolApiInfoEntity CREATE_INNER_DOWNLOAD_TASK = api("createInnerDownloadTask");
    public static final ProtocolApiInfoEntity OPERATE_INNER_DOWNLOAD_TASK = api("operateInnerDownloadTask");
    public static final ProtocolApiInfoEntity CREATE_UPLOAD_TASK = api("createUploadTask");
    public static final ProtocolApiInfoEntity OPERATE_UPLOAD_TASK = api("operateUploadTask");
    public static final ProtocolApiInfoEntity CREATE_INNER_UPLOAD_TASK = api("createInnerUploadTask");
    public static final ProtocolApiInfoEntity OPERATE_INNER_UPLOAD_TASK = api("operateInnerUploadTask");
    public static final ProtocolApiInfoEntity CREATE_SOCKET_TASK = api("createSocketTask");
    public static final ProtocolApiInfoEntity OPERATE_SOCKET_TASK = api("operateSocketTask");
    public static final ProtocolApiInfoEntity CALL_HOST_METHOD = api("callHostMethod");
    public static final ProtocolApiInfoEntity OPEN_SCHEMA = api("openSchema");
    public static final ProtocolApiInfoEntity OPEN_INNER_SCHEMA = api("openInnerSchema");
    public static final ProtocolApiInfoEntity GET_HOST_INFO_SYNC = api("getHostInfoSync");
    public static final ProtocolApiInfoEntity GET_APP_INFO_SYNC = api("getAppInfoSync");
    public static final ProtocolApiInfoEntity GET_GENERAL_INFO = api("getGeneralInfo");
    public static final ProtocolApiInfoEntity GET_SYSTEM_INFO_SYNC = api("getSystemInfoSync");
    public static final ProtocolApiInfoEntity GET_SYSTEM_INFO = api("getSystemInfo");
    public static final ProtocolApiInfoEntity NAVIGATE_TO_MINI_PROGRAM = api("navigateToMiniProgram");
    public static final ProtocolApiInfoEntity REPORT_ANALYTICS = api("reportAnalytics");
    public static final ProtocolApiInfoEntity SCAN_CODE = api("scanCode");
    public static final ProtocolApiInfoEntity GET_NETWORK_TYPE = api("getNetworkType");
    public static final ProtocolApiInfoEntity SET_STORAGE = api("setStorage");
    public static final ProtocolApiInfoEntity SET_STORAGE_SYNC = api("setStorageSync");
    public static final ProtocolApiInfoEntity GET_STORAGE = api("getStorage");
    public static final ProtocolApiInfoEntity GET_STORAGE_SYNC = api("getStorageSync");
    public static final ProtocolApiInfoEntity GET_STORAGE_INFO = api("getStorageInfo");
    public static final ProtocolApiInfoEntity GET_STORAGE_INFO_SYNC = api("getStorageInfoSync");
    public static final ProtocolApiInfoEntity CLEAR_STORAGE = api("clearStorage");
    public static final ProtocolApiInfoEntity CLEAR_STORAGE_SYNC = api("clearStorageSync");
    public static final ProtocolApiInfoEntity REMOVE_STORAGE = api("removeStorage");
    public static final ProtocolApiInfoEntity REMOVE_STORAGE_SYNC = api("removeStorageSync");

    private ServiceApiInfos() {
    }

    private static ProtocolApiInfoEntity api(String name) {
        return new ProtocolApiInfoEntity(name, "frontEndEnv", name.endsWith("Sync"), ContextQueryResult.EMPTY, ContextFlags.DENIED);
    }
}
