/*
 * Builds the row of third-party login icons for a login screen and animates it.
 * inflateThirdPartyList asks getPermittedList for the platform names allowed by the account
 * service's config. It creates one clickable icon per allowed platform and wraps the row in a
 * horizontal scroll view centred in the caller's RelativeLayout. It also appends each icon to the
 * caller's iconImageList. animateExpandThirdPartyIcon later takes that list, plus a list of clone
 * icons, and builds one animator set that moves them together. A shared click listener turns an
 * icon's view id into a platform string for the caller's callback.
 */
package com.ss.android.account.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.ss.android.account.R;
import com.ss.android.account.v2.IAccountManager;
import com.ss.android.common.ui.view.AlphaImageView;
import com.ss.android.common.util.ToolUtils;

import im.quar.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ThirdPartyLoginUtil {

    /**
     * Receives "weixin" or "qzone_sns" from an icon click, or an empty string if the clicked view
     * carries some other id.
     */
    public interface OnPlatformClickListener {
        void onPlatformClick(String platform);
    }

    private ThirdPartyLoginUtil() {
    }

    /**
     * Appends the new icons to iconImageList, so the caller owns that list and can hand the same
     * icons to animateExpandThirdPartyIcon later; clonedIconImageList is not touched here. Returns
     * element 0 of iconImageList, which is the first new icon only if the list was empty on entry.
     * If nothing was added and the list was empty, get(0) throws IndexOutOfBoundsException.
     */
    public static View inflateThirdPartyList(Context context,
            RelativeLayout parent,
            List<ImageView> iconImageList,
            List<ImageView> clonedIconImageList,
            OnPlatformClickListener platformClickListener) {
        LinearLayout ll = new LinearLayout(context);
        ll.setGravity(Gravity.CENTER);
        ll.setOrientation(LinearLayout.HORIZONTAL);

        int iconSize = context.getResources()
                .getDimensionPixelSize(R.dimen.account_third_party_login_icon_size);
        int iconMargin = context.getResources()
                .getDimensionPixelOffset(R.dimen.account_third_party_icon_margin);
        // Both values are replaced by their AutoUtils-scaled form, and the icons are square: the
        // scaled size is used for width and height alike.
        iconSize = AutoUtils.scaleValue(iconSize);
        iconMargin = AutoUtils.scaleValue(iconMargin);

        // One listener serves both icons and tells them apart only by view id, so the ids set
        // below decide which platform string is reported.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                String platform = "";
                if (id == R.id.img_weixin) {
                    platform = "weixin";
                } else if (id == R.id.img_qq) {
                    platform = "qzone_sns";
                }
                // With a null listener, clicks are ignored.
                if (platformClickListener != null) {
                    platformClickListener.onPlatformClick(platform);
                }
            }
        };

        // An empty list means no restriction, so both icons are shown. Otherwise only the names
        // "weixin" and "qq" are recognised: ["qq", "renren"] yields just the QQ icon, and
        // ["renren"] yields no icon at all.
        List<String> allowedPlatforms = getPermittedList();

        List<ImageView> inflatedImageViewList = new ArrayList<>();

        // Weixin is handled first, so it sits at the left of the row; the QQ margin test below
        // depends on this order.
        if (allowedPlatforms.isEmpty() || allowedPlatforms.contains("weixin")) {
            ImageView iv_weixin = new AlphaImageView(context);
            iv_weixin.setId(R.id.img_weixin);
            iv_weixin.setImageResource(R.drawable.ic_share_wechat);
            iv_weixin.setOnClickListener(onClickListener);
            ll.addView(iv_weixin, new LinearLayout.LayoutParams(iconSize, iconSize));
            iconImageList.add(iv_weixin);
            inflatedImageViewList.add(iv_weixin);
        }
        if (allowedPlatforms.isEmpty() || allowedPlatforms.contains("qq")) {
            ImageView iv_qq = new AlphaImageView(context);
            iv_qq.setId(R.id.img_qq);
            iv_qq.setImageResource(R.drawable.ic_share_qq);
            iv_qq.setOnClickListener(onClickListener);
            LinearLayout.LayoutParams qqParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            // The margin only separates QQ from an icon before it.
            qqParams.leftMargin = inflatedImageViewList.isEmpty() ? 0 : iconMargin;
            ll.addView(iv_qq, qqParams);
            iconImageList.add(iv_qq);
            inflatedImageViewList.add(iv_qq);
        }

        // The row stays wrap_content inside the scroll view, so it can scroll sideways when the
        // icons are wider than the space the parent gives.
        HorizontalScrollView cover = new HorizontalScrollView(context);
        cover.addView(ll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        parent.addView(cover, layoutParams);
        // Gives the container a known id within the parent so it can be found or referenced there.
        cover.setId(R.id.icon_container);
        return iconImageList.get(0);
    }

    /**
     * Collects the non-null, non-empty strings from the config array in their original order,
     * keeping duplicates. A null array gives an empty list, which the caller reads as allow-all.
     * optString converts non-string entries, so a number 5 becomes "5".
     */
    private static List<String> getPermittedList() {
        List<String> allowedPlatforms = new ArrayList<>();
        JSONArray jsonArray = ServiceManager.getService(IAccountManager.class).getAccountConfig()
                .getThirdPartyLoginConfig();
        String name;
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.isNull(i)) {
                    continue;
                }
                name = jsonArray.optString(i);
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                allowedPlatforms.add(name);
            }
        }
        return allowedPlatforms;
    }

    /**
     * Only builds the set: the caller must call start() on it. Every animator plays together. Each
     * original icon and each clone gets an AnimationUtils translation built from -distance and 0,
     * and each clone also gets a fade-in built with 100. Empty lists give an empty set.
     */
    public static AnimatorSet animateExpandThirdPartyIcon(int distance,
            List<ImageView> iconImageList, List<ImageView> clonedIconImageList) {
        List<Animator> animatorList = new ArrayList<>();
        for (ImageView imageView : iconImageList) {
            animatorList.add(AnimationUtils.animateTransX(imageView, -distance, 0));
        }

        for (ImageView imageView : clonedIconImageList) {
            animatorList.add(AnimationUtils.animateTransX(imageView, -distance, 0));
            animatorList.add(AnimationUtils.animateFadeIn(imageView, 100));
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        return animatorSet;
    }

    /**
     * Answers through ToolUtils.isInstalledApp for one fixed package id.
     */
    public static boolean isWeixinInstalled(Context context) {
        return ToolUtils.isInstalledApp(context, "com.tencent.mm");
    }

    /**
     * Returns true at the first installed package in argument order, and false when none is
     * installed, including when no package is passed.
     */
    private static boolean isPackageInstalled(Context context, String... packages) {
        for (String packageName : packages) {
            if (ToolUtils.isInstalledApp(context, packageName)) {
                return true;
            }
        }
        return false;
    }
}
