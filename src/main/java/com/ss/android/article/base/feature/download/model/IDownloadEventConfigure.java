/*
 * Sends tracking events for an ad download: supplies a click tag and ad scene, with one send
 * method per click, open, install, failure, storage denial or URL.
 */
package com.ss.android.article.base.feature.download.model;

public interface IDownloadEventConfigure {
    String getClickEventTag();

    int getAppAdScene();

    void sendClickItemEvent(long id);

    void sendClickStartEvent();

    void sendClickContinueEvent();

    void sendClickPauseEvent();

    void sendClickOpenEvent();

    void sendOpenEvent();

    void sendClickInstallEvent();

    void sendDownloadFailedEvent();

    void sendStorageDenyEvent();

    void sendDownloadUrlEvent(String url);
}
