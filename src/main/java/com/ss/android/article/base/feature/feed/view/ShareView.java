/*
 * Shows a horizontal row with a share text and two share icons, and slides them in when it is
 * shown. init inflates the layout and wires both icon clicks to one IconShareCallback, passing the
 * channel id stored in mFirstShareType or mSecondShareType. showWithAnimation maps those ids to
 * drawables through getIconId, hides an icon whose id has no drawable, and animates each icon from
 * a start offset measured from the share text. canShow, getIconNum and isShowing let callers
 * decide whether and how to display the row. setNightThemeMode recolours the text and tints the
 * icons.
 */
package com.ss.android.article.base.feature.feed.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;

/**
 * 展示自定义分享文案和图标
 */
public class ShareView extends LinearLayout {

    /**
     * When PatchProxy.isSupport reports a redirect for a method's numeric id, accessDispatch runs
     * in place of the method body, which is then skipped; each method guarded this way follows
     * that pattern.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView mShareTextView;
    //两个图标，第一个显示朋友圈，第二个显示微信
    private ImageView mFirstIcon;
    private ImageView mSecondIcon;
    /**
     * Channel ids: 1 selects tt_share_icon_moment and 2 selects tt_share_icon_weixin in getIconId,
     * and -1 marks a missing icon for canShow and getIconNum.
     */
    private int mFirstShareType = 1;
    private int mSecondShareType = 2;
    /**
     * Stays null until setIconClickListener is given a non-null callback, so icon taps before then
     * are ignored.
     */
    private IconShareCallback mIconClickListener;


    public ShareView(Context context) {
        this(context, null);
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The child views exist only after init, so every method that touches them checks for
        // null.
        init();
    }

    /**
     * 设置分享文案点击监听
     */
    public void setShareTextClickListener(View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 38970, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 38970, new Class[]{View.OnClickListener.class}, Void.TYPE);
            return;
        }
        // A null listener is ignored, so this cannot clear a listener already set.
        if (mShareTextView != null && listener != null) {
            mShareTextView.setOnClickListener(listener);
        }
    }

    public void setIconClickListener(IconShareCallback callback) {
        // A null callback leaves any earlier callback in place.
        if (callback != null) {
            mIconClickListener = callback;
        }
    }

    /**
     * 加载动画并显示
     */
    public void showWithAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38965, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38965, new Class[0], Void.TYPE);
            return;
        }
        // Nothing happens, including the visibility change, unless init found all three child
        // views.
        if (mShareTextView != null && mFirstIcon != null && mSecondIcon != null) {
            // 加载动画并显示
            setVisibility(VISIBLE);
            // An id without a drawable gives -1, which hides the icon with GONE so it takes no
            // space in the row.
            final int firstIcon = getIconId(mFirstShareType);
            if (firstIcon != -1) {
                mFirstIcon.setVisibility(View.VISIBLE);
                mFirstIcon.setImageResource(firstIcon);
            } else {
                mFirstIcon.setVisibility(View.GONE);
            }

            final int secondIcon = getIconId(mSecondShareType);
            if (secondIcon != -1) {
                mSecondIcon.setVisibility(View.VISIBLE);
                mSecondIcon.setImageResource(secondIcon);
            } else {
                mSecondIcon.setVisibility(View.GONE);
            }

            //text为前距，图标为后距，每次显示时把前后距传进去做动画
            Paint textPaint = mShareTextView.getPaint();
            float textLength = 0f;
            textLength += textPaint.measureText(mShareTextView.getText().toString());
            // The second icon starts further left by the text width plus a 12dp gap plus the first
            // icon's width. For example, text measuring 60px, a 12dp gap of 24px at density 2 and
            // a 40px icon give a 124px offset. getWidth is 0 until the icon has been laid out, so
            // on a first show the offset covers only the text and the gap.
            float firstIconMovePixel = textLength + UIUtils.dip2Px(getContext(), 12) + mFirstIcon.getWidth();

            // The first icon slides in from one text width to the left, which makes it appear to
            // come out from behind the share text.
            TranslateAnimation showTextAnim = new TranslateAnimation(
                    -1*textLength,0f,
                    0,0);
            showTextAnim.setDuration(350);
            showTextAnim.setInterpolator(PathInterpolatorCompat.create(0.32f, 0.94f, 0.60f, 1.00f));

            AlphaAnimation alphaAnimationS = new AlphaAnimation(0f, 1f);
            alphaAnimationS.setInterpolator(new LinearInterpolator());
            alphaAnimationS.setDuration(100);
            // With false, each child keeps its own interpolator, so the 100ms linear fade ends
            // early while the 350ms curved slide keeps running.
            AnimationSet showSetS = new AnimationSet(false);
            showSetS.addAnimation(alphaAnimationS);
            showSetS.addAnimation(showTextAnim);
            mFirstIcon.startAnimation(showSetS);

            // The second icon is animated only when it has a channel. Otherwise it stays still,
            // and it has already been set to GONE above when getIconId gave no drawable.
            if(mSecondShareType != -1){
                TranslateAnimation showFirstAnim = new TranslateAnimation(
                        -1 * firstIconMovePixel,0f,
                        0,0);
                showFirstAnim.setDuration(350);
                showFirstAnim.setInterpolator(PathInterpolatorCompat.create(0.32f, 0.94f, 0.60f, 1.00f));
                AlphaAnimation alphaAnimationFirst = new AlphaAnimation(0f, 1f);
                alphaAnimationFirst.setInterpolator(new LinearInterpolator());
                alphaAnimationFirst.setDuration(100);

                AnimationSet showSetFirst = new AnimationSet(false);
                showSetFirst.addAnimation(showFirstAnim);
                showSetFirst.addAnimation(alphaAnimationFirst);
                mSecondIcon.startAnimation(showSetFirst);
            }
        }
    }

    // 判断控件是否可以显示分享图标
    // 开启个性化时只需要有第一个图标，否则两个图标都要有
    public boolean canShow(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38966, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38966, new Class[0], Boolean.TYPE);
        }
        // When the AB setting isShareIndividuation is on, a first channel is enough. Otherwise
        // both channels must be set.
        if(AppData.inst().getAbSettings().isShareIndividuation()){
            return mFirstShareType != -1;
        }else{
            return mFirstShareType != -1 && mSecondShareType != -1;
        }
    }

    /**
     * 控件是否在显示
     */
    public boolean isShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38967, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38967, new Class[0], Boolean.TYPE);
        }
        // Reports only this view's own visibility, which showWithAnimation sets to VISIBLE, and
        // not whether a parent is shown.
        return getVisibility() == VISIBLE;
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38968, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38968, new Class[0], Void.TYPE);
            return;
        }
        // The layout is inflated into this view, so the ids looked up below must exist in
        // feed_share_exposed.
        inflate(getContext(), R.layout.feed_share_exposed, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mShareTextView = (TextView) findViewById(R.id.feed_share_text);
        mFirstIcon = (ImageView) findViewById(R.id.feed_share_first);
        mSecondIcon = (ImageView) findViewById(R.id.feed_share_second);
        mFirstIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 38971, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 38971, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (mIconClickListener != null) {
                    // The channel field is read at tap time, so the callback gets the channel id
                    // held in mFirstShareType at that moment, not at wiring time.
                    mIconClickListener.onClick(mFirstShareType, v);
                }
            }
        });

        mSecondIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 38972, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 38972, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (mIconClickListener != null) {
                    mIconClickListener.onClick(mSecondShareType, v);
                }
            }
        });
    }

    public void setNightThemeMode(boolean isNightMode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38969, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38969, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        if (mShareTextView != null) {
            // The same selector is set in both modes, so the text colour for each theme comes from
            // that colour state list.
            mShareTextView.setTextColor(getContext().getResources().getColorStateList(R.color.ssxinzi1_selector));
        }
        if (mFirstIcon != null) {
            // Night mode tints the icons with the shared night filter, and day mode passes null to
            // clear any tint left from an earlier switch.
            mFirstIcon.setColorFilter(isNightMode ? TTUtils.getNightColorFilter() : null);
        }
        if (mSecondIcon != null) {
            mSecondIcon.setColorFilter(isNightMode ? TTUtils.getNightColorFilter() : null);
        }
    }

    /**
     * Maps a channel id to a drawable, giving -1 for any id other than 1 or 2.
     */
    private int getIconId(int channelId) {
        if (channelId == 1) {
            return R.drawable.tt_share_icon_moment;
        } else if (channelId == 2) {
            return R.drawable.tt_share_icon_weixin;
        }
        return -1;
    }

    /**
     * Counts the channels that are not -1. With the default ids 1 and 2 this gives 2.
     */
    public int getIconNum(){
        int ret = 0;
        if(mFirstShareType != -1){
            ret += 1;
        }
        if(mSecondShareType != -1){
            ret += 1;
        }
        return ret;
    }

    /**
     * Receives the channel id of the tapped icon together with the tapped view.
     */
    public interface IconShareCallback {
        void onClick(int channelId, View v);
    }
}
