/*
 * String constants for calls between the host process and mini-app processes, grouped in nested
 * classes. Identify names the processes. CallMiniAppProcessType and CallHostProcessType list
 * call-type strings, usually tagged @SyncCall or @AsyncCall, with TransferData naming the keys of
 * call data, results or callbacks. CallDataKey defines those keys and tags each with the Java type
 * of its value. TransferKey and ExtraDataKey name the keys of the surrounding envelope.
 * TransferData spells keys as literals instead of referencing CallDataKey, so renaming a key means
 * editing every annotation that spells it.
 */
package com.tt.miniapphost.process;

import com.tt.miniapphost.process.annotation.call.AsyncCall;
import com.tt.miniapphost.process.annotation.call.SyncCall;
import com.tt.miniapphost.process.annotation.data.TransferData;
import com.tt.miniapphost.process.annotation.data.TransferDataValueType;

import java.util.List;

import org.json.JSONObject;

public class ProcessConstant {

    /**
     * Process names. The two generic names also form the prefixes of the CALLBACK call types in
     * the two groups below.
     */
    public static class Identify {

        /**
         * CallMiniAppProcessType.CALLBACK is this string followed by "_callback".
         */
        public static final String MINI_APP_PROCESS = "miniAppProcess";

        /**
         * CallHostProcessType.CALLBACK is this string followed by "_callback".
         */
        public static final String HOST_PROCESS = "hostProcess";

        /**
         * The numbered names follow the pattern "miniapp" plus an index from 0 to 4, and each
         * appears once in PROCESS_IDENTIFY_LIST.
         */
        public static final String MINI_APP_PROCESS_0 = "miniapp0";

        public static final String MINI_APP_PROCESS_1 = "miniapp1";

        public static final String MINI_APP_PROCESS_2 = "miniapp2";

        public static final String MINI_APP_PROCESS_3 = "miniapp3";

        public static final String MINI_APP_PROCESS_4 = "miniapp4";

        /**
         * Holds the five numbered names in index order, so entry i equals "miniapp" + i for i from
         * 0 to 4. The generic MINI_APP_PROCESS name is not included, so a new numbered process
         * needs both a constant and an array entry.
         */
        public static final String[] PROCESS_IDENTIFY_LIST = {MINI_APP_PROCESS_0, MINI_APP_PROCESS_1, MINI_APP_PROCESS_2, MINI_APP_PROCESS_3, MINI_APP_PROCESS_4};

    }

    public static class CallMiniAppProcessType {

        /**
         * Has no TransferData, so no data keys are declared for it.
         */
        @AsyncCall
        public static final String CALLBACK = "miniAppProcess_callback";
        /**
         * Declared synchronous with an empty callKeys array, so the annotation names no data keys
         * for this call.
         */
        @SyncCall
        @TransferData(
                callKeys = {}
        )
        public static final String DISPATCH_HOST_EVENT_TO_MINIAPP = "dispatchHostEventToMiniApp";
        /**
         * Asynchronous and takes no call keys. Its callback key "snapshot" matches
         * CallDataKey.SNAPSHOT, a String. The host group reuses the same "getSnapshot" string with
         * miniAppId as a call key, so the string alone does not tell the two entries apart.
         */
        @AsyncCall
        @TransferData(
                callKeys = {},
                callbackKeys = "snapshot"
        )
        public static final String GET_SNAPSHOT = "getSnapshot";

        /**
         * 语言设置变化
         */
        @AsyncCall
        @TransferData(
                callKeys = {},
                callbackKeys = "localeLang"
        )
        public static final String NOTIFY_LANGUAGE_CHANGE = "notifyLanguageChange";

        /**
         * TTRequest 预请求
         */
        @AsyncCall
        @TransferData(
                callKeys = {},
                callbackKeys = "ttrequest_prefetch_info"
        )
        public static final String SYNC_TTREQUEST_PREFETCH = "syncTTRequestPrefetch";

    }

    /**
     * Call types grouped under the host process. Unlike the mini-app group, four entries carry
     * TransferData without a sync or async tag, and three carry no annotation at all.
     */
    public static class CallHostProcessType {

        /**
         * Mirrors the mini-app group's CALLBACK and declares no keys.
         */
        @AsyncCall
        public static final String CALLBACK = "hostProcess_callback";

        /**
         * Takes feedbackLogType (String) and feedbackPath, whose CallDataKey value type is
         * JSONObject, not String. The errorMsg result is a String. No sync or async tag is given.
         */
        @TransferData(
                callKeys = {"feedbackLogType", "feedbackPath"},
                resultKeys = {"errorMsg"}
        )
        public static final String TYPE_FEEDBACK_UPLOAD = "uploadFeedback";

        /**
         * Both key arrays are empty, so no input or result data is declared, and no sync or async
         * tag is given.
         */
        @TransferData(
                callKeys = {},
                resultKeys = {}
        )
        public static final String TYPE_UPLOAD_ALOG = "uploadAlog";
        /**
         * 行为日志事件
         */
        @SyncCall
        @TransferData(
                callKeys = {"logEventName", "logEventData"}
        )
        public static final String ACTION_LOG = "actionLog";

        /**
         * Carries no annotations, so neither keys nor a call mode are declared for it.
         */
        public static final String ACTION_MISC_APP_LOG = "actionMiscAppLog";

        /**
         * Asynchronous. It takes the single call key miniAppId (String) and returns snapshot
         * (String) as its callback key, unlike the mini-app group's getSnapshot, which takes no
         * call keys.
         */
        @AsyncCall
        @TransferData(
                callKeys = "miniAppId",
                callbackKeys = "snapshot"
        )
        public static final String GET_SNAPSHOT = "getSnapshot";

        /**
         * Synchronous, with three call keys whose CallDataKey types are, in order, String, Integer
         * and JSONObject.
         */
        @SyncCall
        @TransferData(
                callKeys = {"mpMonitorServiceName", "mpMonitorStatusCode", "mpMonitorData"}
        )
        public static final String TYPE_APPBRAND_MONITOR = "appBrandMonitor";

        /**
         * Synchronous. activityLifecycle and activityName are Strings, and "hashcode" maps to
         * CallDataKey.ACTIVITY_HASHCODE, which is also declared String rather than Integer.
         */
        @SyncCall
        @TransferData(
                callKeys = {"activityLifecycle", "activityName", "hashcode"}
        )
        public static final String TYPE_TMA_LIFECYCLE = "tmaLifecycle";

        /**
         * Synchronous with no call data. The result reportPerformance is declared Boolean.
         */
        @SyncCall
        @TransferData(
                callKeys = {},
                resultKeys = {"reportPerformance"}
        )
        public static final String TYPE_REPORT_PERFORMANCE_ENABLE = "reportPerformanceEnable";

        /**
         * Asynchronous, with the single String call key preload_app_args.
         */
        @AsyncCall
        @TransferData(
                callKeys = {"preload_app_args"}
        )
        public static final String TYPE_PRELOAD_MINIAPP = "preloadMiniApp";

        /**
         * Synchronous with ten call keys, all defined in CallDataKey. isGame is Boolean;
         * miniAppType, miniAppOrientation and miniAppStopReason are Integer; the remaining six are
         * String. The type string equals CallDataKey.MINI_APP_LIFECYCLE, which is also one of its
         * own call keys.
         */
        @SyncCall
        @TransferData(
                callKeys = {"miniAppLifecycle", "isGame", "miniAppId", "miniAppIcon", "miniAppName", "miniAppType", "miniAppLaunchFrom", "ttId", "miniAppOrientation", "miniAppStopReason"}
        )
        public static final String TYPE_MINI_APP_LIFECYCLE = "miniAppLifecycle";

        /**
         * Neither this constant nor the next one carries annotations, so no keys or call mode are
         * declared for them.
         */
        public static final String TYPE_GET_VIDEO_PREEDIT_SETTINGS = "getVideoPreEditSettings";

        public static final String TYPE_GET_HOST_SETTINGS = "getHostSettings";

        /**
         * 同步获取当前语言环境设置
         */
        @SyncCall
        @TransferData(
                callKeys = "localeLang"
        )
        public static final String GET_CURRENT_LANGUAGE_SETTING = "getCurrentLang";

        /**
         * Synchronous with no call data. The result key matches
         * CallDataKey.GET_PERMISSION_DIALOG_ABTEST_MPID, which declares no value type.
         */
        @SyncCall
        @TransferData(
                callKeys = {},
                resultKeys = "getPermissionDialogABTestMpid"
        )
        public static final String TYPE_GET_PERMISSION_DIALOG_ABTEST_MPID = "typeGetPermissionDialogABTestMPID";

        /**
         * Synchronous with no call data. The result isOnWhiteList is declared Boolean.
         */
        @SyncCall
        @TransferData(
                callKeys = {},
                resultKeys = "isOnWhiteList"
        )
        public static final String TYPE_IS_ON_WHITE_LIST = "typeIsOnWhiteList";

        /**
         * Synchronous with no call data. The result loginCookie is a String.
         */
        @SyncCall
        @TransferData(
                callKeys = {},
                resultKeys = {"loginCookie"}
        )
        public static final String TYPE_GET_LOGIN_COOKIE = "getLoginCookie";

        /**
         * Synchronous with no call data. The result netCommonParams is declared JSONObject, unlike
         * the String cookie above.
         */
        @SyncCall
        @TransferData(
                callKeys = {},
                resultKeys = {"netCommonParams"}
        )
        public static final String TYPE_GET_NET_COMMON_PARAMS = "getNetCommonParams";

        /**
         * Asynchronous. The call keys apiData and ttId and the result userRelationHandleResult are
         * all declared String.
         */
        @AsyncCall
        @TransferData(
                callKeys = {"apiData", "ttId"},
                resultKeys = {"userRelationHandleResult"}
        )
        public static final String TYPE_HANDLE_USER_RELATION = "handleUserRelation";


        /**
         * Synchronous with no call data and nine result keys. isLogin is Boolean and the other
         * eight are String, including the snake-case sec_uid.
         */
        @SyncCall
        @TransferData(
                callKeys = {},
                resultKeys = {"avatarUrl", "nickName", "gender", "language", "country", "isLogin", "userId", "sec_uid", "sessionId"}

        )
        public static final String TYPE_GET_USER_INFO = "getUserInfo";

        /**
         * 操作宿主小程序
         */
        @SyncCall
        @TransferData(
                callKeys = {"hostActionType", "hostActionData"}
        )
        public static final String TYPE_HOST_ACTION_SYNC = "hostActionSync";
        /**
         * 操作宿主小程序
         */
        @AsyncCall
        @TransferData(
                callKeys = {"hostActionType", "hostActionData"}
        )
        public static final String TYPE_HOST_ACTION_ASYNC = "hostActionAsync";
        /**
         * No call data; favoritesSettings (String) is the only result. No sync or async tag is
         * given.
         */
        @TransferData(callKeys = {}, resultKeys = {"favoritesSettings"})

        public static final String TYPE_FAVORITES_SETTINGS = "favorites_settings";
        /**
         * The call keys are favorites_handle_mode (Integer), favorites_list (List) and miniAppId
         * (String). favorites_list also serves as the result key, so one key covers both call data
         * and result. No sync or async tag is given.
         */
        @TransferData(
                callKeys = {"favorites_handle_mode", "favorites_list", "miniAppId"},
                resultKeys = "favorites_list"
        )
        public static final String TYPE_FAVORITE_LIST_HANDLE = "type_favorite_list_handle";
        /**
         * Asynchronous with no call data, returning jsonData (JSONObject). The token variant below
         * declares the same keys and differs only in its type string.
         */
        @AsyncCall
        @TransferData(
                callKeys = {},
                resultKeys = "jsonData"
        )
        public static final String GET_LOCAL_PHONE_NUMBER = "getLocalPhoneNumber";

        @AsyncCall
        @TransferData(
                callKeys = {},
                resultKeys = "jsonData"
        )
        public static final String GET_LOCAL_PHONE_NUMBER_TOKEN = "getLocalPhoneNumberToken";

        /**
         * Synchronous. anchorAction and anchorShareInfo are Strings and the result
         * anchorActionResult is Boolean. The type string equals CallDataKey.ANCHOR_ACTION, so the
         * same text names both a call type and a data key.
         */
        @SyncCall
        @TransferData(
                callKeys = {"anchorAction", "anchorShareInfo"},
                resultKeys = "anchorActionResult"
        )
        public static final String TYPE_ANCHOR_ACTION = "anchorAction";

    }
    /**
     * These keys are distinct from TransferKey: CALLBACK_ID here is "callbackId", while
     * TransferKey.CALLBACK_ID is "ma_callbackId", so the two cannot be swapped.
     */
    public static class ExtraDataKey {
        public static final String CALLBACK_ID = "callbackId";

        public static final String FINISH_CALLBACK = "finishCallBack";
    }

    /**
     * Keys named by the TransferData annotations above. Each annotated key declares the Java type
     * stored under it: String, Boolean, Integer, JSONObject or List.
     */
    public static class CallDataKey {

        @TransferDataValueType(
                valueType = String.class
        )
        public static final String MINI_APP_LIFECYCLE = "miniAppLifecycle";

        @TransferDataValueType(
                valueType = String.class
        )
        public static final String MINI_APP_ORIGIN_ENTRANCE = "miniAppOriginEntrance";

        /**
         * The only Boolean among the miniAppLifecycle call keys.
         */
        @TransferDataValueType(
                valueType = Boolean.class
        )
        public static final String IS_GAME = "isGame";

        @TransferDataValueType(
                valueType = String.class
        )
        public static final String MINI_APP_ID = "miniAppId";

        @TransferDataValueType(
                valueType = String.class
        )
        public static final String MINI_APP_NAME = "miniAppName";
        @TransferDataValueType(
                valueType = String.class
        )
        public static final String MINI_APP_LAUNCH_FROM = "miniAppLaunchFrom";


        /**
         * Integer, like the stop-reason and type keys that follow. The other miniAppLifecycle
         * keys, apart from isGame, are String.
         */
        @TransferDataValueType(
                valueType = Integer.class
        )
        public static final String MINI_APP_ORIENTATION = "miniAppOrientation";

        @TransferDataValueType(
                valueType = Integer.class
        )
        public static final String MINI_APP_STOP_REASON = "miniAppStopReason";

        @TransferDataValueType(
                valueType = Integer.class
        )
        public static final String MINI_APP_TYPE = "miniAppType";

        @TransferDataValueType(
                valueType = String.class
        )
        public static final String MINI_APP_ICON = "miniAppIcon";

        @TransferDataValueType(
                valueType = String.class
        )
        public static final String TT_ID = "ttId";

        @TransferDataValueType(
                valueType = String.class
        )
        public static final String ACTIVITY_NAME = "activityName";

        @TransferDataValueType(
                valueType = String.class
        )
        public static final String ACTIVITY_LIFECYCLE = "activityLifecycle";


        /**
         * The three host_event keys use snake-case strings and must be matched exactly as spelled.
         */
        @TransferDataValueType(
                valueType = String.class
        )
        public static final String HOST_EVENT_EVT_NAME = "host_event_evt_name";

        @TransferDataValueType(
                valueType = String.class
        )
        public static final String HOST_EVENT_EVT_PARAMS = "host_event_evt_params";

        @TransferDataValueType(
                valueType = String.class
        )
        public static final String HOST_EVENT_MP_ID = "host_event_mp_id";


        /**
         * The key string "hashcode" differs from the constant name, and its value is declared
         * String.
         */
        @TransferDataValueType(
                valueType = String.class
        )
        public static final String ACTIVITY_HASHCODE = "hashcode";


        @TransferDataValueType(
                valueType = Integer.class
        )
        public static final String DOWNLOAD_PERCENT = "downloadPercent";


        @TransferDataValueType(
                valueType = String.class
        )
        public static final String DOWNLOAD_STATUS = "downloadStatus";


        @TransferDataValueType(
                valueType = String.class
        )
        public static final String MINI_APP_ACTION_TYPE = "miniappActionType";


        @TransferDataValueType(
                valueType = String.class
        )
        public static final String MINI_APP_SCHEMA = "miniAppSchema";


        @TransferDataValueType(
                valueType = Boolean.class
        )
        public static final String ANCHOR_ACTION_RESULT = "anchorActionResult";

        @TransferDataValueType(
                valueType = String.class
        )
        public static final String HOST_ACTION_TYPE = "hostActionType";

        @TransferDataValueType(
                valueType = String.class
        )
        public static final String ANCHOR_ACTION = "anchorAction";

        @TransferDataValueType(
                valueType = String.class
        )
        public static final String ANCHOR_SHARE_INFO = "anchorShareInfo";

        @TransferDataValueType(
                valueType = String.class
        )
        public static final String HOST_ACTION_DATA = "hostActionData";


        @TransferDataValueType(
                valueType = String.class
        )
        public static final String OPEN_SCHEMA_RESULT = "openSchemaResult";

        @TransferDataValueType(
                valueType = Boolean.class
        )
        public static final String REPORT_PERFORMANCE = "reportPerformance";

        @TransferDataValueType(
                valueType = String.class
        )
        public static final String ERROR_MSG = "errorMsg";

        @TransferDataValueType(
                valueType = String.class
        )
        public static final String FEEDBACK_LOG_TYPE = "feedbackLogType";

        /**
         * Despite the name, the value type is JSONObject. TYPE_FEEDBACK_UPLOAD lists this key as
         * feedbackPath.
         */
        @TransferDataValueType(
                valueType = JSONObject.class
        )
        public static final String FEEDBACK_FILE_PATH = "feedbackPath";

        @TransferDataValueType(
                valueType = String.class
        )
        public static final String PRELOAD_APP_ARGS = "preload_app_args";

        @TransferDataValueType(
                valueType = Boolean.class
        )
        public static final String PRELOAD_APP_RESULT = "preload_app_result";

        @TransferDataValueType(
                valueType = String.class
        )
        public static final String PRELOAD_APP_FAILED_MESSAGE = "preload_app_failed_message";

        @TransferDataValueType(
                valueType = Boolean.class
        )
        public static final String FORCE_GET_HOST_ACTIVITY_SNAPSHOT = "forceGetHostActivitySnapshot";

        @TransferDataValueType(
                valueType = Boolean.class
        )
        public static final String IS_ON_WHITE_LIST = "isOnWhiteList";

        /**
         * The only key in this class without a TransferDataValueType annotation.
         */
        public static final String GET_PERMISSION_DIALOG_ABTEST_MPID = "getPermissionDialogABTestMpid";

        @TransferDataValueType(
                valueType = String.class
        )
        public static final String LOGIN_COOKIE = "loginCookie";

        /**
         * JSONObject, returned by TYPE_GET_NET_COMMON_PARAMS.
         */
        @TransferDataValueType(
                valueType = JSONObject.class
        )
        public static final String NET_COMMON_PARAMS = "netCommonParams";

        @TransferDataValueType(
                valueType = String.class
        )
        public static final String AVATAR_URL = "avatarUrl";

        @TransferDataValueType(
                valueType = String.class
        )
        public static final String NICK_NAME = "nickName";

        @TransferDataValueType(
                valueType = String.class
        )
        public static final String GENDER = "gender";

        @TransferDataValueType(
                valueType = String.class
        )
        public static final String LANGUAGE = "language";

        @TransferDataValueType(
                valueType = String.class
        )
        public static final String COUNTRY = "country";

        @TransferDataValueType(
                valueType = String.class
        )
        public static final String SESSION_ID = "sessionId";

        /**
         * Snake-case key returned among the TYPE_GET_USER_INFO results.
         */
        @TransferDataValueType(
                valueType = String.class
        )
        public static final String SEC_UID = "sec_uid";

        @TransferDataValueType(
                valueType = Boolean.class
        )
        public static final String IS_LOGIN = "isLogin";

        @TransferDataValueType(
                valueType = String.class
        )
        public static final String USER_ID = "userId";


        @TransferDataValueType(
                valueType = String.class
        )
        public static final String FAVORITES_SETTINGS = "favoritesSettings";


        @TransferDataValueType(
                valueType = String.class
        )
        public static final String PROCESS_NAME = "processName";


        @TransferDataValueType(
                valueType = String.class
        )
        public static final String AUTH_INFO = "authInfo";


        @TransferDataValueType(
                valueType = Boolean.class
        )
        public static final String IS_VERIFIED = "isVerified";

        @TransferDataValueType(
                valueType = Boolean.class
        )
        public static final String IS_SPECIAL = "isSpecial";


        @TransferDataValueType(
                valueType = String.class
        )
        public static final String MINI_APP_VERSION_TYPE = "miniAppVersionType";

        @TransferDataValueType(
                valueType = String.class
        )
        public static final String MINI_APP_VERSION = "miniAppVersion";

        @TransferDataValueType(
                valueType = String.class
        )
        public static final String USER_RELATION_HANDLE_RESULT = "userRelationHandleResult";

        @TransferDataValueType(
                valueType = String.class
        )
        public static final String API_NAME = "apiName";

        @TransferDataValueType(
                valueType = String.class
        )
        public static final String API_DATA = "apiData";

        @TransferDataValueType(
                valueType = String.class
        )
        public static final String API_EXECUTE_RESULT = "apiExecuteResult";


        @TransferDataValueType(
                valueType = Integer.class
        )
        public static final String MINI_APP_SCENE = "miniAppScene";

        @TransferDataValueType(
                valueType = Integer.class
        )
        public static final String MINI_APP_SUB_SCENE = "miniAppSubScene";


        @TransferDataValueType(
                valueType = String.class
        )
        public static final String MINI_APP_SHARE_TICKET = "shareTicket";


        @TransferDataValueType(
                valueType = String.class
        )
        public static final String LOG_EVENT_NAME = "logEventName";


        /**
         * JSONObject, paired with the String logEventName as the two call keys of ACTION_LOG.
         */
        @TransferDataValueType(
                valueType = JSONObject.class
        )
        public static final String LOG_EVENT_DATA = "logEventData";


        @TransferDataValueType(
                valueType = String.class
        )
        public static final String SNAPSHOT = "snapshot";


        @TransferDataValueType(
                valueType = String.class
        )
        public static final String EXCEPTION_MESSAGE = "exceptionMessage";

        @TransferDataValueType(
                valueType = String.class
        )
        public static final String MP_MONITOR_SERVICE_NAME = "mpMonitorServiceName";

        @TransferDataValueType(
                valueType = Integer.class
        )
        public static final String MP_MONITOR_STATUS_CODE = "mpMonitorStatusCode";

        @TransferDataValueType(
                valueType = JSONObject.class
        )
        public static final String MP_MONITOR_DATA = "mpMonitorData";

        /**
         * JSONObject, the result of both local phone number call types.
         */
        @TransferDataValueType(
                valueType = JSONObject.class
        )
        public static final String JSON_DATA = "jsonData";

        @TransferDataValueType(
                valueType = String.class
        )
        public static final String ALOG_SCENE = "alogScene";

        /**
         * The string "localeLang" differs from the constant name. NOTIFY_LANGUAGE_CHANGE uses it
         * as a callback key and GET_CURRENT_LANGUAGE_SETTING as a call key.
         */
        @TransferDataValueType(
                valueType = String.class
        )
        public static final String LOCALE_CHANGE_PARAMS = "localeLang";

        /**
         * TTRequest
         */
        @TransferDataValueType(
                valueType = String.class
        )
        public static final String TTREQUEST_PREFETCH_APPID = "ttrequest_prefetch_appid";

        /**
         * Callback key of SYNC_TTREQUEST_PREFETCH in the mini-app group.
         */
        @TransferDataValueType(
                valueType = String.class
        )
        public static final String TTREQUEST_PREFETCH_INFO = "ttrequest_prefetch_info";

        /**
         * The audio keys must be used exactly as spelled, with Commond in most of them and Command
         * in the keep-alive key.
         */
        @TransferDataValueType(
                valueType = String.class
        )
        public static final String BG_AUDIO_COMMOND_TYPE = "bgAudioCommondType";

        @TransferDataValueType(
                valueType = String.class
        )
        public static final String BG_AUDIO_COMMOND_INFO = "bgAudioCommondInfo";

        @TransferDataValueType(
                valueType = Integer.class
        )
        public static final String BG_AUDIO_ID = "bgAudioId";

        @TransferDataValueType(
                valueType = Boolean.class
        )
        public static final String BG_AUDIO_COMMAND_RET_NEED_KEEP_ALIVE = "bgAudioCommandRetNeedKeepAlive";

        @TransferDataValueType(
                valueType = String.class
        )
        public static final String BG_AUDIO_COMMOND_RET_STATE = "bgAudioCommondRetState";

        @TransferDataValueType(
                valueType = String.class
        )
        public static final String BG_AUDIO_PLAY_STATE = "bgAudioPlayState";

        /**
         * The only List-typed key. TYPE_FAVORITE_LIST_HANDLE uses it both as a call key and as its
         * result key.
         */
        @TransferDataValueType(
                valueType = List.class
        )
        public static final String FAVORITE_LIST = "favorites_list";

        /**
         * Integer mode passed as a call key of TYPE_FAVORITE_LIST_HANDLE.
         */
        @TransferDataValueType(
                valueType = Integer.class
        )
        public static final String FAVORITE_LIST_HANDLE_MODE = "favorites_handle_mode";

    }

    /**
     * Envelope keys. Each of the six begins with "ma_", so none equals any CallDataKey or
     * ExtraDataKey string, even where names overlap, as with CALLBACK_ID.
     */
    public static class TransferKey {

        public static final String CALL_TYPE = "ma_callType";

        public static final String CALL_DATA = "ma_callData";

        public static final String CALLBACK_ID = "ma_callbackId";

        public static final String CALLER_PROCESS_IDENTIFY = "ma_callerProcessIdentify";

        public static final String CALL_EXTRA_DATA = "ma_callExtraData";

        public static final String CROSS_PROCESS_CALL_ENTITY = "ma_crossProcessCallEntity";

    }

}
