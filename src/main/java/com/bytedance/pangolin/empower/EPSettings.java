/*
 * Process-wide singleton that holds the values EPManager.saveConfig copies out of EPConfig, plus
 * the Application, for other classes to read later. Fields are plain and unsynchronized, and until
 * EPManager.init runs they hold Java defaults: null, 0, 0f or false.
 */
package com.bytedance.pangolin.empower;

import android.app.Application;

public class EPSettings {

    /**
     * Created eagerly when the class loads, so INSTANCE is never null.
     */
    public static final EPSettings INSTANCE = new EPSettings();

    private boolean enableEvent;
    private Application application;
    private String appId;
    /**
     * Kept alongside the copied fields, so getConfig gives access to EPConfig values that have no
     * field of their own here.
     */
    private EPConfig config;
    /**
     * Image sizes are ints, while the express-view sizes below are floats.
     */
    private int imageAcceptedWidth;
    private int imageAcceptedHeight;
    private float expressViewAcceptedWidth;
    private float expressViewAcceptedHeight;

    private String excitingVideoId;
    private String siteId;

    public void setConfig(EPConfig config) {
        this.config = config;
    }

    public void setExcitingVideoId(String excitingVideoId) {
        this.excitingVideoId = excitingVideoId;
    }


    /**
     * 配置
     */
    public EPConfig getConfig() {
        return config;
    }

    public float getExpressViewAcceptedHeight() {
        return expressViewAcceptedHeight;
    }

    public float getExpressViewAcceptedWidth() {
        return expressViewAcceptedWidth;
    }

    public int getImageAcceptedHeight() {
        return imageAcceptedHeight;
    }

    public int getImageAcceptedWidth() {
        return imageAcceptedWidth;
    }

    public String getExcitingVideoId() {
        return excitingVideoId;
    }

    public String getSiteId() {
        return siteId;
    }

    /**
     * False by default; EPManager.saveConfig copies config.isEnableEvent() here.
     */
    public boolean isEnableEvent() {
        return enableEvent;
    }

    public void setExpressViewAcceptedHeight(float expressViewAcceptedHeight) {
        this.expressViewAcceptedHeight = expressViewAcceptedHeight;
    }

    public void setExpressViewAcceptedWidth(float expressViewAcceptedWidth) {
        this.expressViewAcceptedWidth = expressViewAcceptedWidth;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setDebug(boolean debug) {
    }

    public void setImageAcceptedHeight(int imageAcceptedHeight) {
        this.imageAcceptedHeight = imageAcceptedHeight;
    }

    public void setImageAcceptedWidth(int imageAcceptedWidth) {
        this.imageAcceptedWidth = imageAcceptedWidth;
    }

    /**
     * 应用程序的appId
     */
    public String getAppId() {
        return appId;
    }

    public void setEnableEvent(boolean enableEvent) {
        this.enableEvent = enableEvent;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }


    /**
     * 应用程序对象
     */
    public Application getApplication() {
        // Null until EPManager.init has stored the Application.
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }
}
