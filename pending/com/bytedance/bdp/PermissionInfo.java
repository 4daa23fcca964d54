/*
 * Immutable set of prompt texts, one string per permission kind plus a title for message
 * subscriptions. The Builder fills each field from a localized resource string, and build hands
 * the builder to the private constructor, which copies each value. The phone-number text is the
 * one exception: it is replaced by a fixed resource string whenever JsBridgeConfig asks for the
 * default tip.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.R;
import com.tt.miniapp.jsbridge.JsBridgeConfig;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.util.ResourceUtils;

public class PermissionInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String publicInfo;

    private String geoInfo;

    private String microphone;

    private String camera;

    private String album;

    private String receiveAddress;

    private String phoneNumber;

    private String facialVerify;

    private String subscribeTitle;

    private PermissionInfo(Builder builder) {
        publicInfo = builder.publicInfo;
        geoInfo = builder.geoInfo;
        microphone = builder.microphone;
        camera = builder.camera;
        album = builder.album;
        receiveAddress = builder.receiveAddress;
        // When useDefaultPhoneNumberTip is true, the builder's phone text is ignored, so the
        // app-name prefix built in the Builder never reaches getPhoneNumber.
        phoneNumber = JsBridgeConfig.useDefaultPhoneNumberTip() ? ResourceUtils.getString(R.string.microapp_m_acquire_your_phonenum) : builder.phoneNumber;
        facialVerify = builder.facialVerify;
        subscribeTitle = builder.subscribeTitle;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public String getAlbum() {
        return album;
    }

    public String getCamera() {
        return camera;
    }

    public String getFacialVerify() {
        return facialVerify;
    }

    public String getGeoInfo() {
        return geoInfo;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getMicrophone() {
        return microphone;
    }

    public String getSubscribeTitle() {
        return subscribeTitle;
    }

    public String getPublicInfo() {
        return publicInfo;
    }

    /**
     * Each default is looked up through ResourceUtils when the Builder is created, so creating a
     * Builder reads the current resources and, for phoneNumber, the application context held by
     * AppbrandContext.
     */
    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String publicInfo = ResourceUtils.getString(R.string.microapp_m_acquire_public_info);
        private String geoInfo = ResourceUtils.getString(R.string.microapp_m_acquire_geo_info);
        private String microphone = ResourceUtils.getString(R.string.microapp_m_acquire_microphone);
        private String camera = ResourceUtils.getString(R.string.microapp_m_acquire_camera);
        private String album = ResourceUtils.getString(R.string.microapp_m_acquire_album);
        private String receiveAddress = ResourceUtils.getString(R.string.microapp_m_acquire_your_receive_address);
        /**
         * The phone text joins the host app's name and the binding-number resource string
         * directly, with no separator added between them.
         */
        private String phoneNumber = com.tt.miniapphost.util.AppUtils.getAppName(AppbrandContext.getInst().getApplicationContext()) + ResourceUtils.getString(R.string.microapp_m_acquire_your_binding_phonenum);
        private String facialVerify = ResourceUtils.getString(R.string.microapp_m_facial_verify);
        private String subscribeTitle = ResourceUtils.getString(R.string.microapp_m_subscribe_message_permission_title);

        public PermissionInfo build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4947, new Class[0], PermissionInfo.class)) {
                return (PermissionInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4947, new Class[0], PermissionInfo.class);
            }
            // Each build creates a new PermissionInfo and runs the useDefaultPhoneNumberTip check
            // again at that moment, so two builds from one Builder can differ in their phone text.
            return new PermissionInfo(this);
        }
    }
}
