/*
 * Holds the per-build feature switches: the constructor forwards most flags to
 * NewMediaCustomConfig and copies the rest into static fields other code reads, for example
 * BaseApplication's kill receiver reading sExitByKillProcess. Some flags are also pushed into
 * AppData, BaseActionDialog and MineDependManager. Because the fields are static, each
 * construction overwrites the values left by any earlier instance.
 */
package com.ss.android.article.base.app;

import com.ss.android.article.base.ui.BaseActionDialog;
import com.ss.android.article.common.module.MineDependManager;
import com.ss.android.newmedia.ConfirmWelcomeType;
import com.ss.android.newmedia.NewMediaCustomConfig;
import com.ss.android.pushmanager.app.ShutPushType;

public class BaseCustomConfig extends NewMediaCustomConfig {
    public static boolean sCloseWidget;
    public static boolean sCocosPlaySdkAvailable;
    public static boolean sConfirmContactRead;
    public static boolean sDeleteNightModel;
    public static boolean sExitByKillProcess;
    public static boolean sExitByOnePress;
    public static boolean sScreenSocial;
    public static boolean sShowSendTextMessageConfirm;

    public static boolean sEnableSettingVersion;


    /**
     * The superclass receives its flags in its own argument order, which differs from this
     * parameter list, so reordering either list must keep the super call in step.
     */
    public BaseCustomConfig(boolean showTitleBar, boolean confirmContactRead, boolean weiboActionBar,
                            boolean closeWidget, boolean screenSocial, boolean newShare, ConfirmWelcomeType confirmWelcomeType,
                            boolean disableUpdate, ShutPushType shutPush, boolean enableTts, boolean enableSplash,
                            boolean enableThumbNail, boolean confirmNetWork, boolean enableDownloadConfirm,
                            boolean forceCloseImageMode, boolean showWeibo, boolean showSendTextMesssageConfirm,
                            boolean showMap, boolean closeWeixin,  boolean cocosPlaySdkAvailable,
                            boolean exitByKillProcess, boolean exitByOnePress, boolean screen_nightmode,
                            boolean deleteMediaView, boolean delete_shortvideo, boolean delete_live_stream, boolean delete_toutiaogame,
                            boolean delete_qr_upload, boolean enableSettingVersion) {

        super(showTitleBar, confirmWelcomeType, disableUpdate, shutPush, enableTts, weiboActionBar, 
                newShare, enableSplash, enableThumbNail, confirmNetWork, enableDownloadConfirm,
                forceCloseImageMode, showWeibo, showMap, closeWeixin,
                delete_shortvideo, exitByKillProcess, exitByOnePress, deleteMediaView,
                delete_live_stream, delete_toutiaogame, delete_qr_upload);
        // The statics are assigned only after the super call returns, so until this constructor
        // runs they hold Java's default false.
        sConfirmContactRead = confirmContactRead;
        sCloseWidget = closeWidget;
        sScreenSocial = screenSocial;
        sShowSendTextMessageConfirm = showSendTextMesssageConfirm;
        sCocosPlaySdkAvailable = cocosPlaySdkAvailable;
        sExitByKillProcess = exitByKillProcess;
        sExitByOnePress = exitByOnePress;
        sDeleteNightModel = screen_nightmode;
        sEnableSettingVersion = enableSettingVersion;

        AppData.setConfirmContactRead(confirmContactRead);
        BaseActionDialog.setScreenSocial(sScreenSocial);
        // sConfirmNetWork is not declared in this class and is read after the super call, so
        // MineDependManager receives whatever value it holds at that point.
        MineDependManager.getInstance().setConfirmNetWork(sConfirmNetWork);
    }
}
