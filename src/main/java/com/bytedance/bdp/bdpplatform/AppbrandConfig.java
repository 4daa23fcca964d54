/*
 * Holds six provider implementations supplied by the host (account, ad, image, share, app log and
 * host info) on top of BaseConfig. The fields have getters but no setters; only the nested Builder
 * assigns them, inside build(), once super.build() has returned the config instance. Any provider
 * not given to the Builder stays null and its getter returns null, so callers must handle a
 * missing provider.
 */
package com.bytedance.bdp.bdpplatform;

import com.bytedance.bdp.bdpplatform.provider.AccountProvider;
import com.bytedance.bdp.bdpplatform.provider.AdProvider;
import com.bytedance.bdp.bdpplatform.provider.AppLogProvider;
import com.bytedance.bdp.bdpplatform.provider.HostInfoProvider;
import com.bytedance.bdp.bdpplatform.provider.ImageProvider;
import com.bytedance.bdp.bdpplatform.provider.ShareProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppbrandConfig extends BaseConfig {
    public static ChangeQuickRedirect changeQuickRedirect;


    private AdProvider adProvider;

    public AdProvider getAdProvider() {
        return adProvider;
    }

    private AccountProvider accountProvider;

    public AccountProvider getAccountProvider() {
        return accountProvider;
    }

    private ImageProvider imageProvider;

    public ImageProvider getImageProvider() {
        return imageProvider;
    }

    private ShareProvider shareProvider;

    public ShareProvider getShareProvider() {
        return shareProvider;
    }

    private AppLogProvider appLogProvider;

    public AppLogProvider getApplogProvider() {
        return appLogProvider;
    }


    private HostInfoProvider hostInfoProvider;

    public HostInfoProvider getHostInfoProvider() {
        return hostInfoProvider;
    }

    /**
     * Each setter stores one provider and returns this for chaining. Calling the same setter twice
     * keeps the last value, and passing null leaves that provider unset.
     */
    public static final class Builder extends BaseConfig.BaseBuilder<Builder, AppbrandConfig> {
        public static ChangeQuickRedirect changeQuickRedirect;

        private AccountProvider accountProvider;
        private ImageProvider imageProvider;
        private ShareProvider shareProvider;
        private AppLogProvider appLogProvider;
        private AdProvider adProvider;
        private HostInfoProvider hostInfoProvider;

        /**
         * Returns a new AppbrandConfig whose six providers are all null; the providers are filled
         * in only by build().
         */
        @Override
        public AppbrandConfig newConfig() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2791, new Class[0], BaseConfig.class)) {
                return (AppbrandConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2791, new Class[0], BaseConfig.class);
            }
            return new AppbrandConfig();
        }

        /**
         * Returns the config from super.build() after copying the six providers onto it; a
         * redirect registered in PatchProxy replaces this whole step.
         */
        @Override
        public AppbrandConfig build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2790, new Class[0], AppbrandConfig.class)) {
                return (AppbrandConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2790, new Class[0], AppbrandConfig.class);
            }
            // The nested Builder may assign AppbrandConfig's private fields directly. Because
            // providers are copied only at this point, setter calls made after build() do not
            // reach configs that were already built.
            AppbrandConfig config = super.build();
            config.accountProvider = accountProvider;
            config.imageProvider = imageProvider;
            config.shareProvider = shareProvider;
            config.appLogProvider = appLogProvider;
            config.adProvider = adProvider;
            config.hostInfoProvider = hostInfoProvider;
            return config;
        }




        /**
         * 账号接口的实现
         */
        public Builder accountProvider(AccountProvider accountProvider) {
            this.accountProvider = accountProvider;
            return this;
        }

        /**
         * 广告接口的实现
         */
        public Builder adProvider(AdProvider adProvider) {
            this.adProvider = adProvider;
            return this;
        }

        /**
         * 宿主的图片加载接口实现
         */
        public Builder imageProvider(ImageProvider imageProvider) {
            this.imageProvider = imageProvider;
            return this;
        }

        /**
         * 宿主的分享接口实现
         */
        public Builder shareProvider(ShareProvider shareProvider) {
            this.shareProvider = shareProvider;
            return this;
        }

        /**
         * 宿主的appLog埋点接口实现
         */
        public Builder applogProvider(AppLogProvider appLogProvider) {
            this.appLogProvider = appLogProvider;
            return this;
        }


        /**
         * 宿主的HostInfo接口的实现
         */
        public Builder hostInfoProvider(HostInfoProvider hostInfoProvider) {
            this.hostInfoProvider = hostInfoProvider;
            return this;
        }

    }


}
