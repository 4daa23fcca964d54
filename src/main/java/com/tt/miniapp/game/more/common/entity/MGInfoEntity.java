/*
 * Wraps an app's info together with the recommendation line shown for it in the more-games list.
 * Equality and hashing use only appInfo, so two wrappers of equal apps count as one whatever their
 * text.
 */
package com.tt.miniapp.game.more.common.entity;

import com.tt.miniapphost.util.ResourceUtils;

import com.ss.android.article.calendar.R;
import com.tt.miniapphost.entity.AppInfoEntity;

import java.util.Objects;

public class MGInfoEntity {
    public AppInfoEntity appInfo;
    // 推荐语
    public String recommendText;

    public static MGInfoEntity wrap(AppInfoEntity entity) {
        MGInfoEntity mgInfoEntity = new MGInfoEntity();
        // A null entity becomes an empty AppInfoEntity, so appInfo is never null after wrap;
        // recommendText starts as a default string resource.
        if (entity == null) {
            entity = new AppInfoEntity();
        }
        mgInfoEntity.appInfo = entity;

        mgInfoEntity.recommendText = ResourceUtils.getString(R.string.microapp_g_more_game_default_desc);
        return mgInfoEntity;
    }


    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Requires the exact same class, so a subclass instance never equals a plain wrapper.
        if (o == null || MGInfoEntity.class != o.getClass()) return false;
        final MGInfoEntity that = (MGInfoEntity) o;
        return Objects.equals(appInfo, that.appInfo);
    }

    @Override
    public int hashCode() {
        return appInfo != null ? appInfo.hashCode() : 0;
    }

    @Override
    public String toString() {
        return appInfo == null ? "{}" : "{" + appInfo.appId + " / " + appInfo.appName + "}";
    }
}
