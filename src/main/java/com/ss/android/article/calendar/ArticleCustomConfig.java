package com.ss.android.article.calendar;

import com.ss.android.article.base.app.BaseCustomConfig;
import com.ss.android.newmedia.ConfirmWelcomeType;
import com.ss.android.pushmanager.app.ShutPushType;

/**
 * The calendar app's channel configuration. init() builds one instance, which spreads the flags
 * into the static fields of BaseCustomConfig / NewMediaCustomConfig and their modules.
 */
public class ArticleCustomConfig extends BaseCustomConfig {

    private ArticleCustomConfig() {
        super(false /* showTitleBar */, false /* confirmContactRead */, false /* weiboActionBar */,
                false /* closeWidget */, false /* screenSocial */, true /* newShare */,
                ConfirmWelcomeType.FULL_SCREEN_WELCOME, false /* disableUpdate */, ShutPushType.BACK_CONTROL,
                false /* enableTts */, true /* enableSplash */, true /* enableThumbNail */,
                false /* confirmNetWork */, false /* enableDownloadConfirm */, false /* forceCloseImageMode */,
                false /* showWeibo */, false /* showSendTextMesssageConfirm */, false /* showMap */,
                false /* closeWeixin */, false /* cocosPlaySdkAvailable */, false /* exitByKillProcess */,
                false /* exitByOnePress */, false /* screen_nightmode */, false /* deleteMediaView */,
                false /* delete_shortvideo */, false /* delete_live_stream */, false /* delete_toutiaogame */,
                false /* delete_qr_upload */, false /* enableSettingVersion */);
    }

    public static void init() {
        new ArticleCustomConfig();
    }
}
