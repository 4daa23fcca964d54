/*
 * Stacks an avatar image, a circular verification badge with a ring behind it, and an enlarged
 * decoration frame in one FrameLayout, then keeps them in step with user data and night mode.
 * Construction builds the four child views from XML attributes; a bindData overload then loads the
 * avatar URL, reads the badge icon and size from the auth JSON, and either shows the decoration
 * URL at once or asks UserDecorationManager for it and waits for onDecorationLoaded. Every bind
 * ends by applying the current night mode, and attach and detach register and unregister the
 * listeners. Each method first checks PatchProxy and returns early when it dispatches a
 * replacement body.
 */
package com.ss.android.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.article.common.model.authentication.UserAuthInfoHelper;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.common.helper.UserDecorationManager;
import com.ss.android.night.NightModeManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to UserDecorationManager for decoration results and to NightModeManager for theme
 * switches; child views are added in the order avatar, badge ring, badge, decoration, so the
 * decoration is drawn on top of all the others.
 */
public class UserAvatarView extends FrameLayout implements UserDecorationManager.DecorationListener, NightModeManager.Listener {
    /**
     * Checked by PatchProxy at the start of every method; when a redirect applies, the dispatched
     * result is returned and the method body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The four children are created once in init and reused across binds, so a recycled view only
     * swaps URLs and visibility.
     */
    private NightModeAsyncImageView mAvatarView;
    private NightModeAsyncImageView mDecorationView;
    private NightModeAsyncImageView mVerifyView;
    private NightModeAsyncImageView mVerifyWrapper;

    private long mUserId;
    /**
     * Badge size in pixels, 12dp by default; the ring view is sized from these plus
     * mVerifyWrapperOffset.
     */
    private int mVerifyWidth, mVerifyHeight;
    /**
     * Scale of the decoration view around its default centre pivot; at 1.2 it overhangs every edge
     * by 10% of the view size, which is why bindData turns clipping off.
     */
    private float mScaleX, mScaleY;
    /**
     * When false, onNightModeChanged forces all children into day appearance instead of following
     * the theme.
     */
    private boolean mSupportNightMode = true;
    /**
     * Starts at -1 so the first onNightModeChanged call, day or night, always gets past the
     * early-return checks and applies its styling.
     */
    private int mInNightMode = -1;//0:日间；1：夜间

    /**
     * A border is drawn only when this is above zero; its colour is replaced by a theme colour the
     * first time onNightModeChanged runs with night-mode support on.
     */
    private float mAvatarBorderWidth;
    private int mAvatarBorderColor;
    /**
     * Last applied theme; onAttachedToWindow compares it with the app setting to catch a switch
     * made while the view was detached.
     */
    private boolean mNightMode = false;

    /**
     * Extra 2dp added to the ring size, so the ring is 1dp wider than the badge on each side.
     */
    private int mVerifyWrapperOffset;

    public UserAvatarView(Context context) {
        this(context, null);
    }

    public UserAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attribute defaults: 12dp badge, 1.2 decoration scale, no border, and a colour resource
        // for the border; the array is recycled before init, which needs only the copied fields.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UserAvatarView);
        mVerifyWidth = (int)a.getDimension(R.styleable.UserAvatarView_v_width, UIUtils.dip2Px(context, 12));
        mVerifyHeight = (int)a.getDimension(R.styleable.UserAvatarView_v_height, UIUtils.dip2Px(context, 12));
        mScaleX = a.getFloat(R.styleable.UserAvatarView_trim_xscale, 1.2f);
        mScaleY = a.getFloat(R.styleable.UserAvatarView_trim_yscale, 1.2f);
        mAvatarBorderWidth = a.getDimension(R.styleable.UserAvatarView_avatar_border_width, 0);
        mAvatarBorderColor = a.getColor(R.styleable.UserAvatarView_avatar_border_color, context.getResources().getColor(R.color.ssxinzi7));
        mVerifyWrapperOffset = (int)UIUtils.dip2Px(context, 2);
        a.recycle();
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 45491, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 45491, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Order matters: FrameLayout draws later children above earlier ones, so the ring must be
        // added before the badge and the decoration last.
        initAvatar(context);
        initVerifyWrapper(context);
        initVerify(context);
        initTrim(context);
    }

    private void initTrim(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 45492, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 45492, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        mDecorationView = new NightModeAsyncImageView(context);
        // Fills the whole view; the overhang comes only from the scale set below.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mDecorationView.setLayoutParams(layoutParams);
        addView(mDecorationView);
        // Scale is applied with the default pivot at the view centre. Example: for a 40px avatar
        // at 1.2, the frame is drawn 48px wide, 4px past each edge.
        mDecorationView.setScaleX(mScaleX);
        mDecorationView.setScaleY(mScaleY);
    }

    private void initVerify(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 45493, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 45493, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        mVerifyView = new NightModeAsyncImageView(context);
        // Anchored at the bottom-right corner; bindVerify may later change its width to match the
        // icon's aspect ratio.
        LayoutParams verifyParam = new LayoutParams(mVerifyWidth, mVerifyHeight);
        verifyParam.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mVerifyView.setLayoutParams(verifyParam);
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
        builder.setPlaceholderImage(R.drawable.simple_image_holder_listpage);
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle(true);
        builder.setRoundingParams(roundingParams);
        GenericDraweeHierarchy hierarchy = builder.build();
        mVerifyView.setHierarchy(hierarchy);
        addView(mVerifyView);
        // Hidden until bindVerify finds an icon URL.
        mVerifyView.setVisibility(GONE);
    }

    private void initVerifyWrapper(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 45494, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 45494, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        mVerifyWrapper = new NightModeAsyncImageView(context);
        // Example with defaults: badge 12dp, ring 14dp; both anchored bottom-right.
        LayoutParams verifyParam = new LayoutParams(mVerifyWidth + mVerifyWrapperOffset, mVerifyHeight + mVerifyWrapperOffset);
        verifyParam.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mVerifyWrapper.setLayoutParams(verifyParam);
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
        builder.setPlaceholderImage(R.drawable.user_avatar_verify_wrapper);
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle(true);
        builder.setRoundingParams(roundingParams);
        GenericDraweeHierarchy hierarchy = builder.build();
        mVerifyWrapper.setHierarchy(hierarchy);
        addView(mVerifyWrapper);
        // Shifting the 14dp ring 1dp right and down puts its centre on the 12dp badge's centre,
        // leaving a 1dp ring visible around the badge.
        mVerifyWrapper.setTranslationX(UIUtils.dip2Px(context, 1));
        mVerifyWrapper.setTranslationY(UIUtils.dip2Px(context, 1));
        mVerifyWrapper.setVisibility(GONE);
    }

    private void initAvatar(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 45495, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 45495, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        mAvatarView = new NightModeAsyncImageView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The avatar fills the view, so its gravity has no visible effect on placement.
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mAvatarView.setLayoutParams(layoutParams);

        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
        builder.setPlaceholderImage(R.drawable.simple_image_holder_listpage);
        // Placeholder and failure images are stretched to the full circle rather than cropped.
        builder.setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        builder.setFailureImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        builder.setFailureImage(R.drawable.headportrait_loading);
        RoundingParams roundingParams = new RoundingParams();
        if (mAvatarBorderWidth > 0) {
            roundingParams.setBorderWidth(mAvatarBorderWidth);
            roundingParams.setBorderColor(mAvatarBorderColor);
        }
        roundingParams.setRoundAsCircle(true);
        builder.setRoundingParams(roundingParams);
        GenericDraweeHierarchy hierarchy = builder.build();
        // The overlay is drawn above the loaded image inside the same circular hierarchy.
        hierarchy.setOverlayImage(getResources().getDrawable(R.drawable.avatar_overlay_image));
        mAvatarView.setHierarchy(hierarchy);
        addView(mAvatarView);
    }

    /**
     * 只有头像，没有认证也没有挂件
     */
    public void bindData(String avatarUrl) {
        if (PatchProxy.isSupport(new Object[]{avatarUrl}, this, changeQuickRedirect, false, 45496, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{avatarUrl}, this, changeQuickRedirect, false, 45496, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Empty auth and trim info with user id 0 hide the badge and decoration and skip
        // UserDecorationManager entirely.
        bindData(avatarUrl, "", 0, "", false);
    }

    /**
     * 有头像和认证，没有挂件
     */
    public void bindData(String avatarUrl, String authInfo) {
        if (PatchProxy.isSupport(new Object[]{avatarUrl, authInfo}, this, changeQuickRedirect, false, 45497, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{avatarUrl, authInfo}, this, changeQuickRedirect, false, 45497, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // User id 0 keeps the decoration hidden and skips the manager lookup.
        bindData(avatarUrl, authInfo, 0, "", false);
    }

    /**
     * 底图头像、认证、底图挂件 全给
     *
     * @param authInfo  认证内容
     * @param userId    用户id
     * @param trimUrl   挂件信息（JSON，含 url）
     */
    public void bindData(String avatarUrl, String authInfo, long userId, String trimUrl) {
        if (PatchProxy.isSupport(new Object[]{avatarUrl, authInfo, new Long(userId), trimUrl}, this, changeQuickRedirect, false, 45498, new Class[]{String.class, String.class, long.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{avatarUrl, authInfo, new Long(userId), trimUrl}, this, changeQuickRedirect, false, 45498, new Class[]{String.class, String.class, long.class, String.class}, Void.TYPE);
            return;
        }
        // Passes force as false, so any decoration is read straight from trimUrl without waiting
        // for a callback.
        bindData(avatarUrl, authInfo, userId, trimUrl, false);
    }

    /**
     * @param force     true 时注册监听并通过 UserDecorationManager 获取挂件
     */
    public void bindData(String avatarUrl, String authInfo, long userId, String trimUrl, boolean force) {
        if (PatchProxy.isSupport(new Object[]{avatarUrl, authInfo, new Long(userId), trimUrl, new Byte(force ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 45499, new Class[]{String.class, String.class, long.class, String.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{avatarUrl, authInfo, new Long(userId), trimUrl, new Byte(force ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 45499, new Class[]{String.class, String.class, long.class, String.class, boolean.class}, Void.TYPE);
            return;
        }
        // Stored so onDecorationLoaded can drop results meant for an earlier user after this view
        // has been rebound.
        mUserId = userId;

        // Clipping is turned off here and on the parent so the scaled decoration and the shifted
        // ring can draw outside the view's bounds.
        if (getParent() != null) {
            ((ViewGroup)getParent()).setClipChildren(false);
            ((ViewGroup)getParent()).setClipToPadding(false);
        }
        setClipToPadding(false);
        setClipChildren(false);

        mAvatarView.setUrl(avatarUrl);
        // Badge and ring visibility is decided entirely inside bindVerify, so a bind with empty
        // auth info hides a badge left over from an earlier bind.
        bindVerify(authInfo);
        // A positive id is needed for the manager paths; otherwise only the URL inside trimUrl is
        // used.
        if (userId > 0) {
            if (force) {
                // With force, the decoration view keeps whatever it showed before until
                // onDecorationLoaded delivers a result for this user id.
                UserDecorationManager.INSTANCE.registerListener(this);
                UserDecorationManager.INSTANCE.fetchUserUrl(userId, trimUrl);
            } else {
                // Without force, the URL is taken from the JSON now, and the raw info is then
                // passed on to UserDecorationManager with the user id.
                String reasonableTrimUrl = getTrimUrl(trimUrl);
                bindDecorationUrl(reasonableTrimUrl);
                UserDecorationManager.INSTANCE.updateLocalUserDecorationUrl(userId, trimUrl);
            }
        } else {
            String reasonableTrimUrl = getTrimUrl(trimUrl);
            bindDecorationUrl(reasonableTrimUrl);
        }
        // Applied after binding, but it does nothing when the theme already matches mInNightMode.
        onNightModeChanged(AppData.inst().isNightModeToggled());
    }

    private void bindDecorationUrl(String decorationUrl) {
        if (PatchProxy.isSupport(new Object[]{decorationUrl}, this, changeQuickRedirect, false, 45500, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{decorationUrl}, this, changeQuickRedirect, false, 45500, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // An empty URL, including one from missing or malformed trim JSON, hides the frame instead
        // of loading nothing.
        if (StringUtils.isEmpty(decorationUrl)) {
            mDecorationView.setVisibility(GONE);
        } else {
            mDecorationView.setVisibility(VISIBLE);
            mDecorationView.setUrl(decorationUrl);
        }
    }

    /**
     * Returns the "auth_type" string from the JSON; empty input, a missing key or a parse error
     * gives "", with parse errors also printed.
     */
    public String getAuthType(String authInfo) {
        if (PatchProxy.isSupport(new Object[]{authInfo}, this, changeQuickRedirect, false, 45501, new Class[]{String.class}, String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[]{authInfo}, this, changeQuickRedirect, false, 45501, new Class[]{String.class}, String.class);
        }
        String authType = "";
        if (StringUtils.isEmpty(authInfo)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(authInfo);
            authType = jsonObject.optString("auth_type");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return authType;
    }

    /**
     * Parses trim info such as {"url":"..."} and returns its "url"; empty input, a missing key or
     * malformed JSON all give "", which hides the decoration.
     */
    public String getTrimUrl(String trimInfo) {
        if (PatchProxy.isSupport(new Object[]{trimInfo}, this, changeQuickRedirect, false, 45502, new Class[]{String.class}, String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[]{trimInfo}, this, changeQuickRedirect, false, 45502, new Class[]{String.class}, String.class);
        }
        String trimUrl = "";
        if (StringUtils.isEmpty(trimInfo)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(trimInfo);
            trimUrl = jsonObject.optString("url");
        } catch (JSONException e) {
        }
        return trimUrl;
    }

    /**
     * Takes effect on the next theme change that passes the mInNightMode check, not on the current
     * appearance.
     */
    public void setSupportNightMode(boolean supportNightMode) {
        mSupportNightMode = supportNightMode;
    }

    private void bindVerify(String authInfo) {//认证详情
        if (PatchProxy.isSupport(new Object[]{authInfo}, this, changeQuickRedirect, false, 45503, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{authInfo}, this, changeQuickRedirect, false, 45503, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // A missing config or a missing "avatar_icon" object hides both the badge and its ring, so
        // they are always shown or hidden together.
        if (StringUtils.isEmpty(authInfo) || UserAuthInfoHelper.getConfigObject(authInfo) == null) {
            mVerifyView.setVisibility(GONE);
            mVerifyWrapper.setVisibility(GONE);
            return;
        }
        JSONObject configObject = UserAuthInfoHelper.getConfigObject(authInfo).optJSONObject("avatar_icon");
        if (configObject == null) {
            mVerifyView.setVisibility(GONE);
            mVerifyWrapper.setVisibility(GONE);
            return;
        }
        String url = configObject.optString("icon");
        if (!StringUtils.isEmpty(url)) {
            // Only the width changes; the height stays at the size set when the badge was built.
            ViewGroup.LayoutParams params = mVerifyView.getLayoutParams();
            int width = configObject.optInt("width");
            int height = configObject.optInt("height");
            // Keeps the icon's aspect ratio at the badge height. Example: icon 40×20 and badge
            // height 12 give ratio 0.5 and a width of 24; a zero width or height falls back to
            // mVerifyWidth.
            float ratio = (float)height * 1.0f / width;
            int targetWidth = (int)(params.height / ratio);
            params.width = (width > 0 && height > 0) ? targetWidth : mVerifyWidth;
            if (mVerifyView.getVisibility() != VISIBLE) {
                mVerifyView.setVisibility(VISIBLE);
                mVerifyWrapper.setVisibility(VISIBLE);
            }
            // The URL is kept as the view tag so binding the same icon again skips building a new
            // controller; setOldController lets Fresco reuse the previous one, and animated icons
            // start playing on their own.
            if (!url.equals(mVerifyView.getTag())) {
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(url)).setAutoPlayAnimations(true).setOldController(mVerifyView.getController()).build();
                mVerifyView.setController(controller);
                mVerifyView.setTag(url);
            }
        } else {
            // An object with no "icon" also hides both views.
            mVerifyView.setVisibility(GONE);
            mVerifyWrapper.setVisibility(GONE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45504, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45504, new Class[0], Void.TYPE);
            return;
        }
        // The listener is registered on every attach, and a theme switch made while detached is
        // applied at once.
        super.onAttachedToWindow();
        NightModeManager.registerListener(this);
        boolean night = AppData.inst().isNightModeToggled();
        if (night != mNightMode) {
            mNightMode = AppData.inst().isNightModeToggled();
            onNightModeChanged(mNightMode);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45505, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45505, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        // Both listeners are dropped on detach, so a decoration fetch that finishes later is not
        // delivered to this view.
        UserDecorationManager.INSTANCE.unregisterListener(this);
        NightModeManager.unregisterListener(this);
    }

    @Override
    public void onDecorationLoaded(long userId, String url) {
        if (PatchProxy.isSupport(new Object[]{new Long(userId), url}, this, changeQuickRedirect, false, 45506, new Class[]{long.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(userId), url}, this, changeQuickRedirect, false, 45506, new Class[]{long.class, String.class}, Void.TYPE);
            return;
        }
        // Results for any other user id, or a view bound with id 0, are ignored; this keeps a
        // recycled view from showing another user's frame.
        if (mUserId == userId && mUserId > 0) {
            if (!StringUtils.isEmpty(url)) {
                mDecorationView.setVisibility(VISIBLE);
                // The manager's value is treated as trim JSON too, so a non-empty string without a
                // "url" still ends up hiding the view in bindDecorationUrl.
                String reasonableTrimUrl = getTrimUrl(url);
                bindDecorationUrl(reasonableTrimUrl);
            } else {
                mDecorationView.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onNightModeChanged(boolean night) {
        if (PatchProxy.isSupport(new Object[]{new Byte(night ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 45507, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(night ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 45507, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // Repeated calls with the same theme return here without touching the children; only a
        // real change or the first call goes on.
        if (night) {
            if (mInNightMode == 1) {
                return;
            }
            mInNightMode = 1;
        } else {
            if (mInNightMode == 0) {
                return;
            }
            mInNightMode = 0;
        }
        // mInNightMode is already updated above, so turning support on later does not restyle
        // until the theme actually changes.
        if (mSupportNightMode) {
            mNightMode = night;
            mAvatarView.onNightModeChanged(night);
            mVerifyView.onNightModeChanged(night);
            // The ring is recoloured by reloading its placeholder drawable instead of calling its
            // own night-mode method.
            mVerifyWrapper.setPlaceHolderImage(R.drawable.user_avatar_verify_wrapper);
            // The decoration is dimmed with a colour filter at night and the filter is cleared by
            // day.
            mDecorationView.setColorFilter(night ? TTUtils.getNightColorFilter() : null);
            try {
                RoundingParams roundingParams = mAvatarView.getHierarchy().getRoundingParams();//没有就是空
                if (roundingParams == null) {//为空时新建
                    roundingParams = new RoundingParams();
                }
                // Replaces the border colour given in XML with a theme colour, which applies only
                // when a border width above zero was set at construction.
                roundingParams.setBorderColor(getResources().getColor(night ? R.color.ssxinheihui1 : R.color.ssxinbaise4));
                mAvatarView.getHierarchy().setRoundingParams(roundingParams);
                // Any exception while editing the rounding is swallowed, leaving the previous
                // border colour in place.
                mAvatarView.invalidate();
            } catch (Exception e) {

            }
        } else {
            // With support off, every child, including the ring and the decoration, is put in day
            // appearance whatever the theme.
            mAvatarView.onNightModeChanged(false);
            mVerifyView.onNightModeChanged(false);
            mDecorationView.onNightModeChanged(false);
            mVerifyWrapper.onNightModeChanged(false);
        }
    }

    /**
     * Returns the live child view, so changes made by a caller can be overwritten by the next bind
     * or theme change.
     */
    public NightModeAsyncImageView getAvatarView() {
        return mAvatarView;
    }

}
