/*
 * Each static method builds a b_2 from a fixed name string, chains a(key, value) calls keyed by
 * the KEY_ constants, and ends with a no-argument a() call. Null string arguments are turned into
 * empty strings first, so none of the string values passed on here is null. The request and create
 * flows each have a start method plus success and fail methods that share one result name,
 * distinguished only by result_type "success" or "fail" and the extra error fields. The patch-ad
 * methods take a boolean instead of an ad-type string and map it to the string type of one of two
 * AdType values.
 */
package com.tt.option.ad;

import a.f.d.r.b_2;

public class AdEventUtils {

    public static final String KEY_AD_TYPE = "ad_type";

    public static final String KEY_AD_UNIT_ID = "ad_unit_id";

    public static final String KEY_ERR_CODE = "err_code";

    public static final String KEY_RESULT_TYPE = "result_type";

    public static final String KEY_ERR_MSG = "err_msg";

    public static final String KEY_IS_PRELOAD = "is_preload";

    /**
     * Paired with ERR_MSG_NO_AD; both match the errCode and errMsg parameter types of the fail and
     * patch-ad result methods.
     */
    public static final int ERR_CODE_NO_AD = -1;

    public static final String ERR_MSG_NO_AD = "NO_AD_DATA";

    /**
     * Carries no result_type; the outcome goes under the separate name mp_app_ad_request_result
     * through appAdRequestSuccess or appAdRequestFail.
     */
    public static void appAdRequest(String adType, String adUnitId) {
        new b_2("mp_app_ad_request")
                .a(KEY_AD_TYPE, adType == null ? "" : adType)
                .a(KEY_AD_UNIT_ID, adUnitId == null ? "" : adUnitId)
                .a();
    }

    /**
     * Uses the same name as appAdRequestFail, so result_type "success" and the lack of err_code
     * and err_msg are what set the two apart.
     */
    public static void appAdRequestSuccess(String adType, String adUnitId) {
        new b_2("mp_app_ad_request_result")
                .a(KEY_AD_TYPE, adType == null ? "" : adType)
                .a(KEY_AD_UNIT_ID, adUnitId == null ? "" : adUnitId)
                .a(KEY_RESULT_TYPE, "success")
                .a();
    }

    /**
     * errCode is passed through unchanged and only errMsg is null-guarded, e.g. (-1, null) gives
     * err_code -1 and err_msg "".
     */
    public static void appAdRequestFail(String adType, String adUnitId, int errCode, String errMsg) {
        new b_2("mp_app_ad_request_result")
                .a(KEY_AD_TYPE, adType == null ? "" : adType)
                .a(KEY_AD_UNIT_ID, adUnitId == null ? "" : adUnitId)
                .a(KEY_RESULT_TYPE, "fail")
                .a(KEY_ERR_CODE, errCode)
                .a(KEY_ERR_MSG, errMsg == null ? "" : errMsg)
                .a();
    }

    /**
     * Follows the same start, success and fail pattern as the request methods, under the create
     * names.
     */
    public static void appAdCreate(String adType, String adUnitId) {
        new b_2("mp_app_ad_create")
                .a(KEY_AD_TYPE, adType == null ? "" : adType)
                .a(KEY_AD_UNIT_ID, adUnitId == null ? "" : adUnitId)
                .a();
    }

    public static void appAdCreateSuccess(String adType, String adUnitId) {
        new b_2("mp_app_ad_create_result")
                .a(KEY_AD_TYPE, adType == null ? "" : adType)
                .a(KEY_AD_UNIT_ID, adUnitId == null ? "" : adUnitId)
                .a(KEY_RESULT_TYPE, "success")
                .a();
    }

    public static void appAdCreateFail(String adType, String adUnitId, int errCode, String errMsg) {
        new b_2("mp_app_ad_create_result")
                .a(KEY_AD_TYPE, adType == null ? "" : adType)
                .a(KEY_AD_UNIT_ID, adUnitId == null ? "" : adUnitId)
                .a(KEY_RESULT_TYPE, "fail")
                .a(KEY_ERR_CODE, errCode)
                .a(KEY_ERR_MSG, errMsg == null ? "" : errMsg)
                .a();
    }

    public static void appAdShow(String adType, String adUnitId) {
        new b_2("mp_app_ad_show")
                .a(KEY_AD_TYPE, adType == null ? "" : adType)
                .a(KEY_AD_UNIT_ID, adUnitId == null ? "" : adUnitId)
                .a();
    }

    /**
     * Takes the same fields as appAdShow and differs only in its name.
     */
    public static void appAdShowOver(String adType, String adUnitId) {
        new b_2("mp_app_ad_show_over")
                .a(KEY_AD_TYPE, adType == null ? "" : adType)
                .a(KEY_AD_UNIT_ID, adUnitId == null ? "" : adUnitId)
                .a();
    }

    /**
     * isPre true selects APP_VIDEO_PATCH_AD_PRE's string type and false selects
     * APP_VIDEO_PATCH_AD_POST's; isPreload true becomes 1 and false 0 rather than a boolean.
     */
    public static void appPatchAdRequest(boolean isPre, String adUnitId, boolean isPreload) {
        new b_2("mp_app_patch_ad_request")
                .a(KEY_AD_TYPE, isPre ? AdType.APP_VIDEO_PATCH_AD_PRE.getStrType() : AdType.APP_VIDEO_PATCH_AD_POST.getStrType())
                .a(KEY_AD_UNIT_ID, adUnitId == null ? "" : adUnitId)
                .a(KEY_IS_PRELOAD, isPreload ? 1 : 0)
                .a();
    }

    /**
     * Unlike appAdRequestSuccess and appAdRequestFail, result_type comes from the caller (null
     * becomes "") and err_code and err_msg are attached on every call, whatever the result.
     */
    public static void appPatchAdRequestResult(boolean isPre, String adUnitId, String resultType, int errCode, String errMsg, boolean isPreload) {
        new b_2("mp_app_patch_ad_request_result")
                .a(KEY_AD_TYPE, isPre ? AdType.APP_VIDEO_PATCH_AD_PRE.getStrType() : AdType.APP_VIDEO_PATCH_AD_POST.getStrType())
                .a(KEY_AD_UNIT_ID, adUnitId == null ? "" : adUnitId)
                .a(KEY_RESULT_TYPE, resultType == null ? "" : resultType)
                .a(KEY_ERR_CODE, errCode)
                .a(KEY_ERR_MSG, errMsg == null ? "" : errMsg)
                .a(KEY_IS_PRELOAD, isPreload ? 1 : 0)
                .a();
    }

    /**
     * Carries an error code but no message and no is_preload flag.
     */
    public static void appPatchAdEmptyOrder(boolean isPre, String adUnitId, int errCode) {
        new b_2("mp_app_patch_ad_empty_order")
                .a(KEY_AD_TYPE, isPre ? AdType.APP_VIDEO_PATCH_AD_PRE.getStrType() : AdType.APP_VIDEO_PATCH_AD_POST.getStrType())
                .a(KEY_AD_UNIT_ID, adUnitId == null ? "" : adUnitId)
                .a(KEY_ERR_CODE, errCode)
                .a();
    }

    public static void appPatchAdShow(boolean isPre, String adUnitId) {
        new b_2("mp_app_patch_ad_show")
                .a(KEY_AD_TYPE, isPre ? AdType.APP_VIDEO_PATCH_AD_PRE.getStrType() : AdType.APP_VIDEO_PATCH_AD_POST.getStrType())
                .a(KEY_AD_UNIT_ID, adUnitId == null ? "" : adUnitId)
                .a();
    }

    public static void appPatchAdClick(boolean isPre, String adUnitId) {
        new b_2("mp_app_patch_ad_click")
                .a(KEY_AD_TYPE, isPre ? AdType.APP_VIDEO_PATCH_AD_PRE.getStrType() : AdType.APP_VIDEO_PATCH_AD_POST.getStrType())
                .a(KEY_AD_UNIT_ID, adUnitId == null ? "" : adUnitId)
                .a();
    }

    public static void appPatchAdShowOver(boolean isPre, String adUnitId) {
        new b_2("mp_app_patch_ad_show_over")
                .a(KEY_AD_TYPE, isPre ? AdType.APP_VIDEO_PATCH_AD_PRE.getStrType() : AdType.APP_VIDEO_PATCH_AD_POST.getStrType())
                .a(KEY_AD_UNIT_ID, adUnitId == null ? "" : adUnitId)
                .a();
    }
}
