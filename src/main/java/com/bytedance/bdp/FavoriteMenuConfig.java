/*
 * Holds the texts and flags for a favorite menu: prompts for adding and removing, a login hint,
 * and success and failure messages, each with an Alt variant, plus autoFavorite and silentMode
 * switches. A Builder fills every value from Android string resources of the given Context.
 * build() then copies them into a config that exposes only getters. The constructor is private, so
 * outside code gets instances through build().
 */
package com.bytedance.bdp;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.R;

/**
 * Instances expose only getters, so a built config does not change after build() returns.
 */
public class FavoriteMenuConfig {
    /**
     * can be hot patch
     */
    
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each Alt field pairs with the field of the same name without the suffix, and each is read
     * through its own getter.
     */
    private String addFavoriteTip;
    private String addFavoriteTipAlt;
    private boolean autoFavorite;
    private String favoriteFail;
    private String favoriteFailAlt;
    private String favoriteSuccess;
    private String favoriteSuccessAlt;
    private String loginTip;
    private String loginTipAlt;
    private String removeFail;
    private String removeFailAlt;
    private String removeFavoriteTip;
    private String removeFavoriteTipAlt;
    private String removeSuccess;
    private String removeSuccessAlt;
    private boolean silentMode;

    /**
     * Copies all sixteen builder fields one to one; the new config keeps no reference to the
     * builder.
     */
    private FavoriteMenuConfig(Builder builder) {
        this.addFavoriteTip = builder.addFavoriteTip;
        this.addFavoriteTipAlt = builder.addFavoriteTipAlt;
        this.removeFavoriteTip = builder.removeFavoriteTip;
        this.removeFavoriteTipAlt = builder.removeFavoriteTipAlt;
        this.loginTip = builder.loginTip;
        this.loginTipAlt = builder.loginTipAlt;
        this.favoriteSuccess = builder.favoriteSuccess;
        this.favoriteSuccessAlt = builder.favoriteSuccessAlt;
        this.favoriteFail = builder.favoriteFail;
        this.favoriteFailAlt = builder.favoriteFailAlt;
        this.removeSuccess = builder.removeSuccess;
        this.removeSuccessAlt = builder.removeSuccessAlt;
        this.removeFail = builder.removeFail;
        this.removeFailAlt = builder.removeFailAlt;
        this.autoFavorite = builder.autoFavorite;
        this.silentMode = builder.silentMode;
    }

    public String getFavoriteFail() {
        return this.favoriteFail;
    }

    public String getFavoriteSuccess() {
        return this.favoriteSuccess;
    }

    public String getAddFavoriteTip() {
        return this.addFavoriteTip;
    }

    public String getLoginTip() {
        return this.loginTip;
    }

    public String getRemoveFail() {
        return this.removeFail;
    }

    public String getRemoveSuccess() {
        return this.removeSuccess;
    }

    public String getRemoveFavoriteTip() {
        return this.removeFavoriteTip;
    }

    public String getFavoriteFailAlt() {
        return this.favoriteFailAlt;
    }

    public String getFavoriteSuccessAlt() {
        return this.favoriteSuccessAlt;
    }

    public String getAddFavoriteTipAlt() {
        return this.addFavoriteTipAlt;
    }

    public String getLoginTipAlt() {
        return this.loginTipAlt;
    }

    public String getRemoveFailAlt() {
        return this.removeFailAlt;
    }

    public String getRemoveSuccessAlt() {
        return this.removeSuccessAlt;
    }

    public String getRemoveFavoriteTipAlt() {
        return this.removeFavoriteTipAlt;
    }

    /**
     * isAutoFavorite and isSilentMode both return false for a config built straight from a new
     * Builder.
     */
    public boolean isAutoFavorite() {
        return this.autoFavorite;
    }

    public boolean isSilentMode() {
        return this.silentMode;
    }

    /**
     * Builder fields mirror the config's fields one to one, so adding a setting means adding it
     * here, in the config, in the private constructor and as a getter.
     */
    public static final class Builder {
        /**
         * can be hot patch
         */
        
        public static ChangeQuickRedirect changeQuickRedirect;
        private String addFavoriteTip;
        private String addFavoriteTipAlt;
        private boolean autoFavorite;
        private String favoriteFail;
        private String favoriteFailAlt;
        private String favoriteSuccess;
        private String favoriteSuccessAlt;
        private String loginTip;
        private String loginTipAlt;
        private String removeFail;
        private String removeFailAlt;
        private String removeFavoriteTip;
        private String removeFavoriteTipAlt;
        private String removeSuccess;
        private String removeSuccessAlt;
        private boolean silentMode;

        /**
         * Resolves each string through context.getString, so context must be non-null and the
         * texts follow the locale of its resources.
         */
        public Builder(Context context) {
            // Each Alt field starts with the same resource as its primary, so by default both
            // getters of a pair return identical text.
            this.addFavoriteTip = context.getString(R.string.microapp_m_favorite_to_my_favorite_list);
            this.addFavoriteTipAlt = context.getString(R.string.microapp_m_favorite_to_my_favorite_list);
            this.removeFavoriteTip = context.getString(R.string.microapp_m_remove_favorite_from_favorite_list);
            this.removeFavoriteTipAlt = context.getString(R.string.microapp_m_remove_favorite_from_favorite_list);
            this.loginTip = context.getString(R.string.microapp_m_favorite_miniapp_need_after_login);
            this.loginTipAlt = context.getString(R.string.microapp_m_favorite_miniapp_need_after_login);
            this.favoriteSuccess = context.getString(R.string.microapp_m_favorite_success);
            this.favoriteSuccessAlt = context.getString(R.string.microapp_m_favorite_success);
            this.favoriteFail = context.getString(R.string.microapp_m_favorite_fail);
            this.favoriteFailAlt = context.getString(R.string.microapp_m_favorite_fail);
            this.removeSuccess = context.getString(R.string.microapp_m_remove_favorite_success);
            this.removeSuccessAlt = context.getString(R.string.microapp_m_remove_favorite_success);
            this.removeFail = context.getString(R.string.microapp_m_remove_favorite_fail);
            this.removeFailAlt = context.getString(R.string.microapp_m_remove_favorite_fail);
            // Both switches default to false.
            this.autoFavorite = false;
            this.silentMode = false;
        }

        /**
         * Every call makes a fresh config from the builder's current values, so one builder can
         * produce several equal configs.
         */
        public FavoriteMenuConfig build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1708, new Class[0], FavoriteMenuConfig.class)) {
                // When a patch is installed, the object it returns is cast and used in place of a
                // new config.
                return (FavoriteMenuConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1708, new Class[0], FavoriteMenuConfig.class);
            }
            return new FavoriteMenuConfig(this);
        }
    }
}
