/*
 * Holds channel-specific customization flags in static fields and pushes them into other modules.
 * The constructor overwrites each listed static field from its arguments and then calls
 * setConfigsForEveryCustom. That method forwards subsets of the fields to BaseMainHelper,
 * BaseAppData, MessageConfig, DownloadConfig, NewMediaApplication and AbsSplashActivity, and to
 * PushChannelHelper when an application context exists. The instance keeps no state of its own, so
 * the most recent construction decides every value. Until a construction happens, fields keep the
 * defaults declared here.
 */
package com.ss.android.newmedia;

import com.ss.android.newmedia.activity.AbsSplashActivity;
import com.ss.android.newmedia.download.common.DownloadConfig;
import com.ss.android.newmedia.helper.BaseMainHelper;
import com.ss.android.newmedia.message.MessageConfig;
import com.ss.android.pushmanager.PushChannelHelper;
import com.ss.android.pushmanager.app.ShutPushType;

/**
 * 渠道定制配置的持有者
 */
public class NewMediaCustomConfig {

    /**
     * Public and written from the changeIcon argument, so other code reads the channel's choice
     * directly from this field.
     */
    public static boolean sChangeIcon;
    /**
     * 是否是移动渠道
     */
    protected static boolean sChannelYidong = false;

    /**
     * 欢迎页的展示方式
     */
    protected static ConfirmWelcomeType sConfirmWelcomeType = ConfirmWelcomeType.FULL_SCREEN_WELCOME;
    /**
     * 是否在系统推送关闭的情况显示系统通知设置界面
     */
    protected static boolean sConfirmPush = false;
    /**
     * 是否关闭创建桌面icon
     */
    protected static boolean sCloseShortCutCreate = false;
    /**
     * 是否显示协议对话框中的checkbox
     */
    protected static boolean sShowWelcomeCheckBox = false;
    /**
     * 是否关闭微博的单点登录模式
     */
    protected static boolean sCloseWeiBoSso = false;
    /**
     * checkbox是否默认选中
     */
    protected static boolean sCheckBoxSelected = true;
    /**
     * 是否通过结束进程的方式退出
     */
    protected static boolean sExitByKillProcess = false;
    /**
     * 是否按一次返回键即退出
     */
    protected static boolean sExitByOnePress = false;

    /**
     * 是否自动创建桌面快捷方式
     */
    protected static boolean sAutoCreateShortCut = false;


    /**
     * Written from allowFlymeLogin by the constructor; defaults to false.
     */
    protected static boolean sAllowFlymeLogin = false;

    /**
     * Written from allowHuaweiLogin by the constructor; defaults to false.
     */
    protected static boolean sAllowHuaweiLogin = false;

    /**
     * Public and written from changeLauncherIcon, so it can be read directly without going through
     * another module.
     */
    public static boolean sChangeLauncherIcon = false;

    /**
     * Forwarded to BaseAppData, and false until the constructor runs.
     */
    protected static boolean sConfirmNetWork = false;


    /**
     * Forwarded to DownloadConfig together with sCloseAlarmWakeUp.
     */
    protected static boolean sCloseBootReceiver = false;

    /**
     * Applied to PushChannelHelper only if the application context is non-null when the
     * constructor runs.
     */
    protected static boolean sMiPushInclude = true;

    /**
     * Like sMiPushInclude, this reaches PushChannelHelper only when an application context exists
     * at construction.
     */
    protected static boolean sMyPushInclude = true;

    /**
     * Public; also applied to PushChannelHelper only when an application context exists at
     * construction.
     */
    public static boolean sUmengPushInclude = true;

    /**
     * 华为推送是否开启
     */
    public static boolean sHwPushInclude = true;

    /**
     * 魅族推送是否开启
     */
    public static boolean sMzPushInclude = true;

    /**
     * Forwarded to DownloadConfig as its second setting.
     */
    protected static boolean sCloseAlarmWakeUp = false;

    /**
     * Sent to two places: MessageConfig and NewMediaApplication.
     */
    protected static boolean sShowSettingsNotifyEnable = true;

    /**
     * Defaults to BACK_CONTROL and is copied into MessageConfig.sShutPushType.
     */
    protected static ShutPushType sShutPushType = ShutPushType.BACK_CONTROL;

    /**
     * 渠道配置初始化的方法
     * @param channelYidong 是否为移动渠道包
     * @param confirmWelcomeType 欢迎页的展示方式
     * @param confirmPush 是否在系统推送关闭的情况显示系统通知设置界面
     * @param shutPushType 推送控制方式
     * @param confirmNetWork 用移动流量的时候是否显示弹窗确认
     * @param closeShortCutCreate 是否关闭创建桌面icon
     * @param showWelcomeCheckBox 是否显示协议对话框中的checkbox
     * @param closeWeiBoSso 是否关闭微博的单点登录模式
     * @param checkBoxSelected checkbox是否默认选中
     * @param changeIcon 支持变回小图标
     * @param exitByKillProcess 是否通过结束进程的方式退出
     * @param exitByOnePress 是否按一次返回键即退出
     * @param autoCreateShortCut 是否自动创建桌面快捷方式
     * @param allowFlymeLogin 是否在宿主中添加魅族平台的登录
     * @param allowHuaweiLogin 是否在宿主中添加华为平台的登录
     * @param changeLauncherIcon 是否换icon
     */
    public NewMediaCustomConfig(boolean channelYidong, ConfirmWelcomeType confirmWelcomeType, boolean confirmPush,
            ShutPushType shutPushType, boolean confirmNetWork, boolean closeShortCutCreate, boolean closeBootReceiver,
            boolean miPushInclude, boolean myPushInclude, boolean umengPushInclude, boolean showWelcomeCheckBox, boolean closeAlarmWakeUp,
            boolean closeWeiBoSso, boolean showSettingsNotifyEnable, boolean checkBoxSelected, boolean changeIcon,
            boolean exitByKillProcess, boolean exitByOnePress, boolean autoCreateShortCut, boolean allowFlymeLogin,
            boolean allowHuaweiLogin, boolean changeLauncherIcon) {
        // Each assignment replaces any earlier value. A null confirmWelcomeType or shutPushType is
        // stored as is and passed on below.
        sConfirmNetWork = confirmNetWork;
        sCloseBootReceiver = closeBootReceiver;
        sShutPushType = shutPushType;
        sMiPushInclude = miPushInclude;
        sMyPushInclude = myPushInclude;
        sCloseAlarmWakeUp = closeAlarmWakeUp;
        sShowSettingsNotifyEnable = showSettingsNotifyEnable;
        sUmengPushInclude = umengPushInclude;
        sChannelYidong = channelYidong;
        sConfirmWelcomeType = confirmWelcomeType;
        sConfirmPush = confirmPush;
        sCloseShortCutCreate = closeShortCutCreate;
        sShowWelcomeCheckBox = showWelcomeCheckBox;
        sCloseWeiBoSso = closeWeiBoSso;
        sCheckBoxSelected = checkBoxSelected;
        sChangeIcon = changeIcon;
        sExitByKillProcess = exitByKillProcess;
        sExitByOnePress = exitByOnePress;
        sAutoCreateShortCut = autoCreateShortCut;
        sAllowFlymeLogin = allowFlymeLogin;
        sAllowHuaweiLogin = allowHuaweiLogin;
        sChangeLauncherIcon = changeLauncherIcon;
        // Must come after the assignments, because the distribution reads the static fields rather
        // than the arguments.
        setConfigsForEveryCustom();
    }

    /**
     * 将定制项分发到各模块
     */
    private static void setConfigsForEveryCustom() {
        // 设置退出方式的全局定制
        BaseMainHelper.setCustomValues(sExitByKillProcess, sExitByOnePress);
        // 设置应用内全局定制
        BaseAppData.setCustomConfigValues(sChannelYidong, sConfirmNetWork, sConfirmPush, sCloseShortCutCreate, sShowWelcomeCheckBox, sCloseWeiBoSso, sCheckBoxSelected);
        // 设置消息业务中的全局定制
        MessageConfig.sShutPushType = sShutPushType;
        // MessageConfig receives both push-control values as direct field writes, while the other
        // modules take setter calls.
        MessageConfig.sShowSettingsNotifyEnable = sShowSettingsNotifyEnable;
        // 设置下载中的全局定制
        DownloadConfig.setCustomConfigValues(sCloseBootReceiver, sCloseAlarmWakeUp);
        // 设置application内的全局定制
        NewMediaApplication.setCustomConfigValues(sShowSettingsNotifyEnable, sExitByKillProcess);
        // 设置闪屏中的全局定制
        AbsSplashActivity.setCustomValues(sConfirmWelcomeType, sShowWelcomeCheckBox);
        // When the constructor runs before the application context is set, the three push-channel
        // flags stay stored here but are not applied to PushChannelHelper.
        if (NewMediaApplication.getAppContext() != null) {
            // The same context is passed for each flag, and each setter updates one push channel's
            // include setting.
            PushChannelHelper.getInstance(NewMediaApplication.getAppContext()).setUmengPushInclude(sUmengPushInclude);
            PushChannelHelper.getInstance(NewMediaApplication.getAppContext()).setMiPushInclude(sMiPushInclude);
            PushChannelHelper.getInstance(NewMediaApplication.getAppContext()).setMyPushInclude(sMyPushInclude);
        }
    }

}
