/*
 * Declares API descriptors as static constants, built once when the class loads and shared by
 * every user. Each entry pairs an API name with the string "frontEndEnv", a boolean,
 * ContextQueryResult.EMPTY and ContextFlags.DENIED. Entries differ only in the name and the
 * boolean, which is true for just three of the twenty-three: addAudioTrack,
 * createInteractiveButton and operateGameBanner. The class has no instance members, so it serves
 * only as a holder for these constants.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextFlags;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextQueryResult;

public final class ContextServiceApis {
    /**
     * One of the three entries whose third argument is true. A new entry must choose this value on
     * purpose, since copying a neighbour copies false.
     */
    public static final ApiInfoEntity ADD_AUDIO_TRACK = new ApiInfoEntity("addAudioTrack", "frontEndEnv", true, ContextQueryResult.EMPTY, ContextFlags.DENIED);
    public static final ApiInfoEntity SET_VOLUME_CONTROL_STREAM = new ApiInfoEntity("setVolumeControlStream", "frontEndEnv", false, ContextQueryResult.EMPTY, ContextFlags.DENIED);
    public static final ApiInfoEntity GET_VOLUME_CONTROL_STREAM = new ApiInfoEntity("getVolumeControlStream", "frontEndEnv", false, ContextQueryResult.EMPTY, ContextFlags.DENIED);
    public static final ApiInfoEntity CREATE_LOAD_SUB_PACKAGE_TASK = new ApiInfoEntity("createLoadSubPackageTask", "frontEndEnv", false, ContextQueryResult.EMPTY, ContextFlags.DENIED);
    /**
     * createInteractiveButton takes true, while its paired operateInteractiveButton below takes
     * false. The two entries of this pair are not configured alike.
     */
    public static final ApiInfoEntity CREATE_INTERACTIVE_BUTTON = new ApiInfoEntity("createInteractiveButton", "frontEndEnv", true, ContextQueryResult.EMPTY, ContextFlags.DENIED);
    public static final ApiInfoEntity OPERATE_INTERACTIVE_BUTTON = new ApiInfoEntity("operateInteractiveButton", "frontEndEnv", false, ContextQueryResult.EMPTY, ContextFlags.DENIED);
    /**
     * The third entry with true. Every entry from here to the end of the class passes false.
     */
    public static final ApiInfoEntity OPERATE_GAME_BANNER = new ApiInfoEntity("operateGameBanner", "frontEndEnv", true, ContextQueryResult.EMPTY, ContextFlags.DENIED);
    /**
     * Keyboard entries: both show and update use the same arguments.
     */
    public static final ApiInfoEntity SHOW_KEYBOARD = new ApiInfoEntity("showKeyboard", "frontEndEnv", false, ContextQueryResult.EMPTY, ContextFlags.DENIED);
    public static final ApiInfoEntity UPDATE_KEYBOARD = new ApiInfoEntity("updateKeyboard", "frontEndEnv", false, ContextQueryResult.EMPTY, ContextFlags.DENIED);
    public static final ApiInfoEntity AUTHENTICATE_REAL_NAME = new ApiInfoEntity("authenticateRealName", "frontEndEnv", false, ContextQueryResult.EMPTY, ContextFlags.DENIED);
    public static final ApiInfoEntity SHOW_SUSPEND_DIALOG = new ApiInfoEntity("showSuspendDialog", "frontEndEnv", false, ContextQueryResult.EMPTY, ContextFlags.DENIED);
    public static final ApiInfoEntity SET_USER_GROUP = new ApiInfoEntity("setUserGroup", "frontEndEnv", false, ContextQueryResult.EMPTY, ContextFlags.DENIED);
    public static final ApiInfoEntity GET_RANK_DATA = new ApiInfoEntity("getRankData", "frontEndEnv", false, ContextQueryResult.EMPTY, ContextFlags.DENIED);
    public static final ApiInfoEntity SET_RANK_DATA = new ApiInfoEntity("setRankData", "frontEndEnv", false, ContextQueryResult.EMPTY, ContextFlags.DENIED);
    /**
     * Screen-recording entries. All three share identical settings apart from the name.
     */
    public static final ApiInfoEntity OPERATE_SCREEN_RECORDER = new ApiInfoEntity("operateScreenRecorder", "frontEndEnv", false, ContextQueryResult.EMPTY, ContextFlags.DENIED);
    public static final ApiInfoEntity START_GAME_RECORD = new ApiInfoEntity("startGameRecord", "frontEndEnv", false, ContextQueryResult.EMPTY, ContextFlags.DENIED);
    public static final ApiInfoEntity STOP_GAME_RECORD = new ApiInfoEntity("stopGameRecord", "frontEndEnv", false, ContextQueryResult.EMPTY, ContextFlags.DENIED);
    /**
     * Four entries with the uc prefix covering order status and payment outcomes. All of them pass
     * false and DENIED, like the rest.
     */
    public static final ApiInfoEntity UC_GET_ORDER_STATUS = new ApiInfoEntity("ucGetOrderStatus", "frontEndEnv", false, ContextQueryResult.EMPTY, ContextFlags.DENIED);
    public static final ApiInfoEntity UC_PAY_SUCCESS = new ApiInfoEntity("ucPaySuccess", "frontEndEnv", false, ContextQueryResult.EMPTY, ContextFlags.DENIED);
    public static final ApiInfoEntity UC_PAY_FAIL = new ApiInfoEntity("ucPayFail", "frontEndEnv", false, ContextQueryResult.EMPTY, ContextFlags.DENIED);
    public static final ApiInfoEntity UC_PAY_COMPLETE = new ApiInfoEntity("ucPayComplete", "frontEndEnv", false, ContextQueryResult.EMPTY, ContextFlags.DENIED);
    /**
     * Last group, the more-games modal and its info query. Entries added after this point follow
     * the same argument order as every line above.
     */
    public static final ApiInfoEntity SHOW_MORE_GAMES_MODAL = new ApiInfoEntity("showMoreGamesModal", "frontEndEnv", false, ContextQueryResult.EMPTY, ContextFlags.DENIED);
    public static final ApiInfoEntity GET_MORE_GAMES_INFO = new ApiInfoEntity("getMoreGamesInfo", "frontEndEnv", false, ContextQueryResult.EMPTY, ContextFlags.DENIED);
}
