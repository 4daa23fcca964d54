/*
 * Collects the string constants the account module shares: two Bundle keys, two agreement page
 * addresses, endpoint paths for contact upload, mobile gateway checks, nickname checks and
 * account-security actions, and a session key. The endpoints are not literal addresses. Each path
 * string is passed once, at class initialization, through the inherited helper i or si, and only
 * the returned string is stored.
 */
package com.ss.android.account;

import com.ss.android.common.util.CommonConstants;

public class AccountConstants extends CommonConstants {


    /**
     * Key names only; the values they label travel separately in the Bundle.
     */
    public static final String BUNDLE_TITLE = "title";
    public static final String BUNDLE_USE_SWIPE = "use_swipe";

    /**
     * Unlike the endpoints below, these two page addresses are complete literals and do not go
     * through i or si.
     */
    public static final String USER_AGREEMENT_URL = "https://i.calendar-app.example/calendar/user_agreement";
    public static final String USER_PRIVACY_URL = "https://i.calendar-app.example/calendar/privacy_agreement";

    public static final String USER_CONTACTS_COLLECT_URL = CommonConstants.i("/user/contacts/collect/"); //上传联系人信息url
    public static final String USER_CONTACTS_COLLECT_URL_NEW = CommonConstants.i("/user/contacts/collect/v2/"); //上传联系人信息url_v2

    public static final String USER_REQUEST_MOBILE = CommonConstants.i("/user/contacts/gateway_auth/"); //请求网关验证，获取认证ID
    public static final String USER_REPORT_MOBILE_RESULT = CommonConstants.i("/user/contacts/get_mobile/");  // 上报网关请求的结果，获取机主号码，验证过期时间
    public static final String USER_CHECK_USER_NAME = CommonConstants.i("/2/user/check_name/"); //用户昵称是否合法

    // 账号安全接口
    public static final String USER_REFRESH_CAPTCHA = CommonConstants.si("/user/refresh_captcha/");// 刷新图形验证码
    /**
     * From here down every endpoint uses si rather than i, so changing that helper affects this
     * whole group at once.
     */
    public static final String USER_SEND_CODE = CommonConstants.si("/passport/mobile/send_code/v1/");// 发送验证码
    public static final String USER_REGISTER = CommonConstants.si("/user/mobile/register/v2/");// 手机号注册
    public static final String USER_LOGIN= CommonConstants.si("/user/mobile/login/v2/");// 手机登录
    public static final String USER_QUICK_LOGIN = CommonConstants.si("/user/mobile/quick_login/");// 一键登录
    public static final String USER_RESET_PASSWORD = CommonConstants.si("/user/mobile/reset_password/");// 重置密码
    public static final String USER_CHANGE_PASSWORD = CommonConstants.si("/user/mobile/change_password/");// 修改密码
    public static final String USER_BIND_MOBILE = CommonConstants.si("/user/mobile/bind_mobile/v2/");// 绑定手机号
    public static final String USER_UNBIND_MOBILE = CommonConstants.si("/user/mobile/unbind_mobile/");// 解绑手机号
    public static final String USER_CHANGE_MOBILE = CommonConstants.si("/user/mobile/change_mobile/");// 更换手机号

    /**
     * A plain key string rather than a path, so it passes through neither helper.
     */
    public static final String SESSION_EXPIRED = "session_expired";
}
