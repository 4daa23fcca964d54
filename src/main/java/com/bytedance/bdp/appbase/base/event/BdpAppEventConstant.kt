/*
 * Holds the string keys and values for app event reports: parameter names (PARAMS_*), event names
 * (EVENT_*), and values such as result states, permission scopes and yes/no flags, plus one Int
 * flag. Nothing here runs logic; the object is only a shared table of literals. Members are
 * declared in three ways. A const val is copied into callers at compile time, so changing it needs
 * those callers recompiled. A @JvmField val is a static field read at run time. A plain val such
 * as MICRO_APP is reached from Java only through a getter on the object instance.
 */
package com.bytedance.bdp.appbase.base.event

import com.meituan.robust.ChangeQuickRedirect

object BdpAppEventConstant {


    val MICRO_APP = "micro_app"
    val MICRO_GAME = "micro_game"


    /**
     * 启动类型，用于区分调用入口
     */
    const val PARAMS_LAUNCH_TYPE = "launch_type"

    /**
     * 启动 id
     */
    const val PARAMS_LAUNCH_ID = "launch_id"

    /**
     * 通用的结果状态，success or fail
     */
    @JvmField
    val PARAMS_RESULT = "result"

    /**
     * 通用具体的结果，例如是打开授权弹窗
     */
    @JvmField
    val PARAMS_RESULT_TYPE = "result_type"

    /**
     * 小程序的名字
     */
    @JvmField
    val PARAMS_MP_NAME = "mp_name"

    /**
     * 小程序 id
     */
    @JvmField
    val PARAMS_MP_ID = "mp_id"

    /**
     * 小程序 gray id
     */
    @JvmField
    val PARAMS_MP_GID = "mp_gid"

    /**
     * 小程序的版本
     */
    @JvmField
    val PARAMS_MP_VERSION = "mp_version"

    /**
     * The annotation sits before the doc block but still applies to PARAMS_TECH_TYPE, so it is a
     * static field like its neighbours.
     */
    @JvmField
    /**
     * 小程序渲染引擎
     */
    val PARAMS_TECH_TYPE = "tech_type"

    /**
     * 启动来源
     */
    @JvmField
    val PARAMS_LAUNCH_FROM = "launch_from"

    /**
     * 启动位置
     * 例如：首页，详情页，底部浮层
     */
    @JvmField
    val PARAMS_LOCATION = "location"
    /**
     * 场景值
     */
    @JvmField
    val PARAMS_SCENE = "scene"

    /**
     * 自定义子场景值, 用于区分不同的业务入口, 例如feed
     */
    @JvmField
    val PARAMS_SUB_SCENE = "sub_scene"

    /**
     * 启动时，用户点击小程序的位置，用于区分入口点击, 例如feed中按钮点击/图片点击等, 仅在feed下可用
     * 例如：左上，右下
     */
    @JvmField
    val PARAMS_BIZ_LOCATION = "biz_location"

    /**
     * 错误信息
     */
    const val PARAMS_ERROR_MSG = "error_msg"

    /*包大小*/
    const val CONTENT_LENGTH = "content_length"
    /*请求网络时状态码*/
    const val HTTP_STATUS = "http_status"

    /**
     * 耗时
     */
    @JvmField
    val PARAMS_DURATION = "duration"

    /**
     * DURATION holds the same string as PARAMS_DURATION, but as a const it is inlined at compile
     * time and can be used inside annotations; changing one of the two does not change the other.
     */
    const val DURATION = "duration"

    /**
     * 失败类型
     */
    @JvmField
    val PARAMS_FAIL_TYPE = "fail_type"

    /**
     * 上报时间
     */
    @JvmField
    val PARAMS_TIMESTAMP = "report_timestamp"

    /**
     * 日志，用于上报log URL
     */
    @JvmField
    val PARAMS_BDP_LOG = "bdp_log"

    /**
     * 是否由冷启进程调用的
     */
    @JvmField
    val PARAMS_FROM_PROCESS = "from_process"

    /**
     * 特殊参数标识
     */
    const val PARAMS_FOR_SPECIAL = "_param_for_special"


    //************** 下载包事件参数 **************
    /**
     * 包类型（主包、子包、Lazy子包）
     */
    @JvmField
    val PARAMS_LOAD_PKG_TYPE = "load_pkg_type"

    /**
     * 包名
     */
    @JvmField
    val PARAMS_PKG_NAME = "pkg_name"

    /**
     * 压缩类型
     */
    const val PARAMS_PKG_COMPRESS_TYPE = "pkg_compress_type"

    /**
     * 包来源，主包、子包、空
     * @deprecated 不再使用
     */
    @Deprecated("")
    @JvmField
    val PARAMS_PKG_SOURCE = "load_pkg_source"


    /**
     * 子包触发方式，子包路由、启动触发、预加载、lazy拉取;
     * 此参数用于区分子包是如何被加载的；
     */
    @JvmField
    val PARAMS_SUBPKG_TRIGGER = "subpkg_trigger"

    /**
     * 子包类型
     */
    const val PARAMS_SUBPKG_TYPE = "subpkg_type"

    //************** end 下载包事件参数 end **************
    //************ 异常捕获事件参数 ************
    /**
     * 异常类型
     */
    @JvmField
    val PARAMS_CRASH_TYPE = "crash_type"

    /**
     * 异常时调用的方法名
     */
    @JvmField
    val PARAMS_EXC_METHODNAME = "exc_methodname"

    /**
     * 异常所在的文件名
     */
    @JvmField
    val PARAMS_EXC_FILENAME = "exc_filename"

    //************ 异常捕获事件参数 ************
    /*媒体相关*/
    const val PHOTO = "photo"
    /**
     * Values share one flat namespace with the keys: LOCATION holds the same string as the key
     * PARAMS_LOCATION, so "location" can appear in a payload both as a key and as a value.
     */
    const val CAMERA = "camera"
    const val RECORD = "record"
    const val LOCATION = "location"
    const val USER_INFO = "user_info"
    const val PHONE_NUM = "phone_num"
    const val ADDRESS = "address"
    const val OPTION_LEARN_MORE = "learn_more"
    const val OPTION_BACK = "back"
    //***********用户授权**********
    /**
     * 授权结果
     */
    const val SUCCESS = "success"
    /**
     * SUCCESS and FAIL are lower-case result values, while TRUE and FALSE are capitalised strings,
     * not Booleans, so they never match Boolean.toString() output such as "true".
     */
    const val FAIL = "fail"
    const val TRUE = "True"
    const val FALSE = "False"
    const val CLOSE = "close"
    /*登录*/
    const val EVENT_MP_LOGIN= "mp_login"
    /*进入小程序*/
    const val EVENT_MP_ENTER= "mp_enter"
    /*拒绝*/
    const val MP_REJECT= "mp_reject"

    /*订阅通知弹窗*/
    const val SUBSCRIBE = "subscribe_assistant"
    /**
     * Of these auth event names, PAGE and ALERT each have a _SHOW and a _RESULT name, and
     * PROCESS_TRIGGER has no paired result.
     */
    const val EVENT_MP_AUTH_PAGE_SHOW = "mp_auth_page_show"
    const val EVENT_MP_AUTH_ALERT_SHOW = "mp_auth_alert_show"
    const val EVENT_MP_AUTH_PROCESS_TRIGGER = "mp_auth_process_trigger"
    const val EVENT_MP_AUTH_PAGE_RESULT = "mp_auth_page_result"
    const val EVENT_MP_AUTH_ALERT_RESULT = "mp_auth_alert_result"

    //***********generalJsbridge 统计**********
    /**
     * 请求类型
     */
    const val PARAMS_REQUEST_TYPE = "request_type"

    /**
     * 请求url
     */
    const val PARAMS_REQUEST_URL = "request_url"

    /**
     * 请求host
     */
    const val PARAMS_REQUEST_HOST = "request_host"

    /**
     * 请求发起前的绑定状态
     */
    const val PARAMS_BIND_STATUS_BEFORE_ACTION = "bind_status_before_action"

    /**
     * 请求发起前的登陆状态
     */
    const val PARAMS_LOGIN_STATUS_BEFORE_ACTION = "login_status_before_action"

    //***********end generalJsbridge 统计**********

    //***********开发者后台 api 权限**********
    /**
     * api 权限事件名称
     */
    const val PARAMS_AUTH_TYPE = "auth_type"
    /**
     * 多权限标识
     */
    const val MULTIPLE_PERMISSION_TYPE = -1
    /**
     * MULTIPLE_PERMISSION_TYPE above is the only Int in this object; these are strings, and YES
     * and NO are lower-case, unlike TRUE and FALSE.
     */
    const val MULTIPLE = "multiple"
    const val YES = "yes"
    const val NO = "no"
    const val SYSTEM_REJECT = "system_reject"
    const val TRIGGER_USER = "user"
    //***********end 开发者后台 api 权限**********

    //***********中台接口 统计**********
    /**
     * 请求url
     */
    const val PARAMS_URL = "url"

    /**
     * 对应的事件名
     */
    const val EVENT_MP_META_REQUEST_START = "mp_meta_request_start"
    /**
     * Most of these event names come in _START and _RESULT pairs;
     * EVENT_MP_DOWNLOAD_TEMPLATE_RESULT and EVENT_MP_LOGIN_RESULT have no matching start name in
     * this object.
     */
    const val EVENT_MP_META_REQUEST_RESULT = "mp_meta_request_result"
    const val EVENT_MP_DOWNLOAD_RESULT = "mp_download_result"
    const val EVENT_MP_DOWNLOAD_START = "mp_download_start"
    const val EVENT_MP_DOWNLOAD_TEMPLATE_RESULT = "mp_download_template_result"
    const val EVENT_MP_LOAD_RESULT = "mp_load_result"
    const val EVENT_MP_LOAD_START = "mp_load_start"
    const val EVENT_MP_PAGE_LOAD_START = "mp_page_load_start"
    const val EVENT_MP_PAGE_LOAD_RESULT="mp_page_load_result"
    const val EVENT_MP_LOGIN_RESULT="mp_login_result"
    //***********end 中台接口 统计**********

    const val PARAMS_UNIQUEID = "unique_id"

    /**
     * 小程序版本；
     * online/preview/none_preview；
     */
    const val PARAMS_MINIAPP_SDK_VERSION = "miniapp_sdk_version"

    /**
     * 调用等待异常
     */
    const val EVENT_MP_EXCEPTION_CATCH_EVENT = "mp_exception_catch_event"

    /**
     * EVENT_MP_LAUNCH and EVENT_MP_LAUNCH_START are separate names, and no launch result name is
     * declared here.
     */
    const val EVENT_MP_LAUNCH = "mp_launch"

    const val EVENT_MP_LAUNCH_START = "mp_launch_start"

    /**
     * This is a mutable, nullable static field that starts as null; nothing in this object reads
     * it, and any code may assign it because it is a public var.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
