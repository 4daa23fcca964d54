/*
 * Renders a two-line header for a feed cell: an avatar with an optional badge icon, a bold name on
 * the first line, and a second line with recommendation reason, time and dot separators. The
 * constructor inflates the layout and wires one click listener to both avatar and name. bindView
 * stores the data and cell, then fills the avatar, top line, bottom line and resend button, and
 * finally reapplies theme colours. Clicks and the public event methods read the stored mData and
 * mCellRef, so they only act after a successful bindView. Every method first offers the call to a
 * static redirect hook; if the hook accepts it, its result is used and the body is skipped.
 */
package com.ss.android.article.common.view;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.manager.DetailEventManager;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.article.base.utils.UGCVideoUtils;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.article.common.helper.UserAuthInfoHelper;
import com.ss.android.article.common.model.U11TopTwoLineLayData;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.util.AppUtil;

import org.json.JSONObject;

/**
 * Horizontal LinearLayout that owns its child views after inflation and implements
 * WeakHandler.IHandler so messages on mWeakHandler reach handleMsg.
 */
public class U11TopTwoLineLayout extends LinearLayout implements WeakHandler.IHandler {

    private static final String U11_TOP_FOLLOW_SOURCE = "41";

    private Context mContext;
    /**
     * Pixel size of one dp, from UIUtils.dip2Px(context, 1f); used as the unit for width margins.
     */
    private float dpi;
    private boolean mNightMode;

    /**
     * Cap on the name width: half the screen minus 14dp. With a 1080px screen and dpi 3, this is
     * 540 - 42 = 498px.
     */
    private int maxNameWidth;

    /**
     * Static hook consulted at the top of every method; while it declines, the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView mNameText;
    private TextView mReasonText;
    private TextView mResendBtn;
    private TextView mTimeText;

    private NightModeAsyncImageView mIconV;
    /**
     * Optional frame around the badge icon; initViews checks it for null before hiding it.
     */
    private ImageView mIconVWrapper;

    private TextView mRelationShipText;
    private View dotAfterRelationship;
    private View dotAfterTime;

    private NightModeAsyncImageView mHeadImage;

    /**
     * Colour filter applied to the avatar and badge only while night mode is on; null is set
     * otherwise.
     */
    private ColorFilter mGrayFilter;
    private AppData mAppData;
    /**
     * Handler bound to the main looper; its messages are dispatched to handleMsg on the UI thread.
     */
    protected WeakHandler mWeakHandler = new WeakHandler(Looper.getMainLooper(), this);

    /**
     * Last data passed to bindView; null until then, and the click listener returns early in that
     * case.
     */
    private U11TopTwoLineLayData mData;
    private CellRef mCellRef;

    /**
     * Container for the whole second line; bindBottomLineData hides it for some video cells.
     */
    private View secondLineLayout;

    public U11TopTwoLineLayout(Context context) {
        this(context, null);
    }

    public U11TopTwoLineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews runs before dpi and maxNameWidth are set, so nothing in initViews may rely on
     * those two fields.
     */
    public U11TopTwoLineLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initViews();
        dpi = UIUtils.dip2Px(mContext, 1f);
        maxNameWidth = UIUtils.getScreenWidth(context) / 2 - (int) (dpi * 14);
    }

    /**
     * Inflates the layout into this view, caches child views, reads the current night-mode flag
     * and installs the shared click listener on avatar and name.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43300, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43300, new Class[0], void.class);
            return;
        }
        // Attaches the inflated children directly to this layout, so every findViewById below
        // searches this view's own tree.
        inflate(mContext, R.layout.u11_with_recommend_top_layout, this);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        mAppData = AppData.inst();
        mNightMode = mAppData.isNightModeToggled();
        mNameText = (TextView) findViewById(R.id.u11_top_two_line_name);
        // Bolds the name through the paint rather than a typeface, so the font already in the
        // layout is kept.
        mNameText.getPaint().setFakeBoldText(true);
        mReasonText = (TextView) findViewById(R.id.tv_user_auth);
        mResendBtn = (TextView) findViewById(R.id.resend_post_btn);
        mTimeText = (TextView) findViewById(R.id.u11_top_two_line_time);

        mRelationShipText = (TextView) findViewById(R.id.u11_top_two_line_relationship);
        dotAfterRelationship = findViewById(R.id.dot_after_relationship);
        dotAfterTime = findViewById(R.id.dot_after_time);

        mHeadImage = (NightModeAsyncImageView) findViewById(R.id.u11_top_two_line_head_img);
        mIconV = (NightModeAsyncImageView) findViewById(R.id.v_icon);
        mIconVWrapper = (ImageView) findViewById(R.id.v_icon_wrapper);
        // The badge frame starts hidden; bindHeadImg shows it only when a badge URL is found.
        if (mIconVWrapper != null) {
            mIconVWrapper.setVisibility(GONE);
        }
        secondLineLayout = findViewById(R.id.second_line_layout);

        // Cached once here and reused by each checkAndRefreshTheme call.
        mGrayFilter = TTUtils.getNightColorFilter();

        // One listener serves both avatar and name; the view argument tells the two apart for the
        // v3 click events.
        setSourceOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 43320,
                        new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 43320,
                            new Class[]{View.class}, void.class);
                    return;
                }

                // Taps before the first bindView do nothing, since every step below reads mData.
                if (mData == null) {
                    return;
                }
                // Cells that are neither the short-video type nor a detail view log a single
                // cell_click_head_image event. The others log rt_click_avatar when the tapped view
                // is the avatar image, and rt_click_nickname otherwise.
                if (!mData.isAwemeType && !mData.isDetail) {
                    onCellClickHeadImageEvent();
                } else if (view instanceof NightModeAsyncImageView) {
                    sendEvent3("rt_click_avatar");
                } else {
                    sendEvent3("rt_click_nickname");
                }
                // The two ad event calls are no-ops in this class, so every tap continues straight
                // to building the profile link.
                sendEmbededAdEvent("head_image_click");
                sendAdClickEvent();
                String schema = mData.schema;
                String groupPrams = "";
                // A positive value takes priority as the group id. For example, value 123 gives
                // "&group_id=123"; value 0 falls back to groupId.
                if (mData.value > 0) {
                    groupPrams = "&group_id=" + mData.value;
                } else {
                    groupPrams = "&group_id=" + mData.groupId;
                }

                String uploadUrl = "";
                // With no schema, a profile link is built from userId. Short-video cells get the
                // short-video source and page plus refer=ies_video; the others get list_topic.
                if (StringUtils.isEmpty(schema)) {
                    if (mData.isAwemeType) {
                        uploadUrl = "sslocal://profile?uid=" + mData.userId + "&source="
                                + "list_short_video" + groupPrams
                                + "&from_page=list_short_video&refer=ies_video&category_name=" + mData.categoryName;
                    } else {
                        uploadUrl = "sslocal://profile?uid=" + mData.userId + "&source=list_topic" + groupPrams +
                                "&from_page=list_topic&category_name=" + mData.categoryName;
                    }
                } else {
                    // With a schema, the same source, group and category parameters are appended.
                    // Short-video cells then replace an existing refer parameter with ies_video,
                    // or append one if none is present.
                    if (mData.isAwemeType) {
                        schema = schema + "&source=list_short_video" + groupPrams +
                                "&from_page=list_short_video&category_name=" + mData.categoryName;
                        if (schema.contains("refer")) {
                            uploadUrl = UGCVideoUtils.replaceUrlParm(schema, "refer", "ies_video");
                        } else {
                            uploadUrl = schema + "&refer=ies_video";
                        }
                    } else {
                        uploadUrl = schema + "&source=list_topic" + groupPrams +
                                "&from_page=list_topic&category_name=" + mData.categoryName;
                    }
                }

                // The link is opened, and detail recording started, only when the built string is
                // non-empty according to StringUtils.isEmpty.
                if (!StringUtils.isEmpty(uploadUrl)) {
                    AppUtil.startAdsAppActivity(mContext, uploadUrl);
                    DetailEventManager.Companion.inst().startRecord();
                }
            }
        });

    }

    /**
     * True when the whole second-line container is gone, or when reason, time and relationship
     * texts are all gone at once.
     */
    private boolean secondLineHide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43301, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43301, new Class[0], boolean.class);

        }
        return secondLineLayout.getVisibility() == GONE ||
                (mReasonText.getVisibility() == GONE && mTimeText.getVisibility() == GONE && mRelationShipText.getVisibility() == GONE);
    }

    /**
     * Binds the header to new data. Order matters: the avatar, top line and bottom line set
     * content and visibility first, then the resend button, and the theme pass last recolours
     * whatever was bound.
     */
    public void bindView(U11TopTwoLineLayData data, CellRef cellRef) {
        if (PatchProxy.isSupport(new Object[]{data, cellRef}, this, changeQuickRedirect, false, 43302,
                new Class[]{U11TopTwoLineLayData.class, CellRef.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data, cellRef}, this, changeQuickRedirect, false, 43302,
                    new Class[]{U11TopTwoLineLayData.class, CellRef.class}, void.class);
            return;
        }
        // Either argument null leaves the previous binding, and mData, untouched.
        if (data == null || cellRef == null) {
            return;
        }

        mData = data;
        mCellRef = cellRef;
        bindHeadImg();
        bindTopLineData();
        bindBottomLineData();
        bindResendBtn();
        checkAndRefreshTheme();
    }

    /**
     * True only for layout style 9 when the author's user id differs from the current SpipeData
     * user id.
     */
    private boolean shouldShowDislike() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43303, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43303, new Class[0], boolean.class);
        }
        return mData.cellLayoutStyle == 9 && mData.userId != SpipeData.instance().getUserId();
    }

    /**
     * Three states. A draft that has not failed shows "sending" in the secondary colour. Any
     * failed post shows "resend" in the primary colour, whether or not it is a draft. Everything
     * else hides the button.
     */
    private void bindResendBtn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43304, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43304, new Class[0], void.class);
            return;
        }
        if (mData.isDraft && !mData.isSendFail) {
            mResendBtn.setText(R.string.sending);
            mResendBtn.setTextColor(getResources().getColor(R.color.ssxinzi3));
            mResendBtn.setVisibility(VISIBLE);
        } else if (mData.isSendFail) {
            mResendBtn.setText(R.string.resend);
            mResendBtn.setTextColor(getResources().getColor(R.color.ssxinzi1));
            mResendBtn.setVisibility(VISIBLE);
        } else {
            mResendBtn.setVisibility(GONE);
        }
    }

    /**
     * Always shows the avatar from iconUrl. The badge icon is shown only when the auth-type config
     * contains an avatar_icon object with a non-empty icon URL; every other path hides the icon
     * and its frame.
     */
    private void bindHeadImg() {//处理头像
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43305, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43305, new Class[0], void.class);
            return;
        }
        mHeadImage.setVisibility(VISIBLE);
        mHeadImage.setUrl(mData.iconUrl);
        JSONObject object = UserAuthInfoHelper.getConfigObject(mData.authType);
        if (object != null) {
            JSONObject avatar_icon = object.optJSONObject("avatar_icon");
            if (avatar_icon != null) {
                String url = avatar_icon.optString("icon");
                if (!StringUtils.isEmpty(url)) {
                    // Badge width follows the config's aspect ratio at the layout's fixed height.
                    // For example, config 45x30 gives ratio 30/45 ≈ 0.667, so a height of 45px
                    // yields width (int)(45 / 0.667) = 67px.
                    int width = avatar_icon.optInt("width");
                    int height = avatar_icon.optInt("height");
                    ViewGroup.LayoutParams params = mIconV.getLayoutParams();
                    float ratio = (float) height / (float) width;
                    params.width = (int) (params.height / ratio);
                    if (mIconV.getVisibility() != VISIBLE) {
                        mIconV.setVisibility(VISIBLE);
                    }
                    if (mIconVWrapper != null && mIconVWrapper.getVisibility() != VISIBLE) {
                        mIconVWrapper.setVisibility(VISIBLE);
                    }
                    // The URL is stored as the view tag, so rebinding the same badge skips
                    // building a new controller. Passing the old controller lets Fresco reuse it.
                    if (!url.equals(mIconV.getTag())) {
                        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                                .setUri(Uri.parse(url))
                                .setOldController(mIconV.getController())
                                .build();
                        mIconV.setController(draweeController);
                        mIconV.setTag(url);
                    }
                } else {
                    mIconV.setVisibility(GONE);
                    mIconVWrapper.setVisibility(GONE);
                }
            } else {
                mIconV.setVisibility(GONE);
                mIconVWrapper.setVisibility(GONE);
            }
        } else {
            mIconV.setVisibility(GONE);
            mIconVWrapper.setVisibility(GONE);
        }
    }

    /**
     * Limits the name to maxNameWidth, replaces an empty userActivity with "" in the shared data
     * object, then sets the name text.
     */
    private void bindTopLineData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43306, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43306, new Class[0], void.class);
            return;
        }
        mNameText.setMaxWidth(maxNameWidth);
        if (StringUtils.isEmpty(mData.userActivity)) {
            mData.userActivity = "";
        }

        mNameText.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43321, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43321, new Class[0], void.class);
                    return;
                }
                float padding = dpi;
            }
        });

        // The name goes through UIUtils.setTxtAndAdjustVisible, the same helper used for the
        // second-line texts.
        UIUtils.setTxtAndAdjustVisible(mNameText, mData.name);
    }

    /**
     * Shows the second line unless the cell is type 49 with a user object that has no info. Then
     * it sets reason and time, and decides whether the separator dot after the time is shown.
     */
    private void bindBottomLineData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43307, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43307, new Class[0], void.class);
            return;
        }
        // For cell type 49 the time text is never set here, so mTimeText keeps whatever visibility
        // it had before.
        boolean showUgcVideoTime = mCellRef.cellType == 49;
        boolean videoTimeShowTime = true;
        // Each link of the chain is null-checked, so the line is hidden only when user exists and
        // user.info is null.
        if (showUgcVideoTime && mCellRef.ugcVideoEntity != null && mCellRef.ugcVideoEntity.raw_data != null && mCellRef.ugcVideoEntity.raw_data.user != null && mCellRef.ugcVideoEntity.raw_data.user.info == null) {
            videoTimeShowTime = false;
        }
        if (videoTimeShowTime) {
            secondLineLayout.setVisibility(VISIBLE);
        } else {
            secondLineLayout.setVisibility(GONE);
        }

        //用户推荐原因
        UIUtils.setTxtAndAdjustVisible(mReasonText, mData.recommendReason);
        //时间
        if (!showUgcVideoTime) {
            UIUtils.setTxtAndAdjustVisible(mTimeText, mData.time);
        }

        // A missing reason is normalised to "" before it is set again, so the dot check below sees
        // a non-null text.
        String tips = mData.recommendReason;
        if (StringUtils.isEmpty(tips)) {
            tips = "";
        }
        UIUtils.setTxtAndAdjustVisible(mReasonText, tips);
        //小圆点
        if (mTimeText.getVisibility() == VISIBLE) {
            if (mReasonText.getVisibility() == VISIBLE && !StringUtils.isEmpty(mReasonText.getText().toString())) {
                dotAfterTime.setVisibility(VISIBLE);
            } else {
                dotAfterTime.setVisibility(GONE);
            }
        } else {
            dotAfterTime.setVisibility(GONE);
        }
    }

    /**
     * Rereads the night-mode flag from AppData, then reapplies filters, backgrounds and text
     * colours to all child views. Public so callers can refresh the theme without rebinding.
     */
    public void checkAndRefreshTheme() {//修改主题
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43308, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43308, new Class[0], void.class);
            return;
        }
        // Read again rather than relying on the value cached in initViews, because the setting can
        // change after construction.
        mNightMode = mAppData.isNightModeToggled();
        //头像
        mHeadImage.setColorFilter(mNightMode ? mGrayFilter : null);
        Drawable headBgDrawable = mContext.getResources().getDrawable(R.drawable.update_user_head_bg);
        mHeadImage.setBackgroundDrawable(headBgDrawable);
        mIconV.setColorFilter(mNightMode ? mGrayFilter : null);
        //昵称
        mNameText.setTextColor(mContext.getResources().getColor(R.color.ssxinzi1));
        //用户推荐原因
        mReasonText.setTextColor(mContext.getResources().getColor(R.color.ssxinzi3));
        //时间
        mTimeText.setTextColor(mContext.getResources().getColor(R.color.ssxinzi3));
        mRelationShipText.setTextColor(mContext.getResources().getColor(R.color.ssxinzi3));
        dotAfterRelationship.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.dot_bg));
        dotAfterTime.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.dot_bg));
        mIconVWrapper.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.v_stroke_bg));
    }

    /**
     * Attaches the same listener to avatar and name only. Other parts of the header stay
     * unclickable through this path.
     */
    private void setSourceOnClickListener(OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 43309, new Class[]{OnClickListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 43309, new Class[]{OnClickListener.class}, void.class);
            return;
        }
        mHeadImage.setOnClickListener(listener);
        mNameText.setOnClickListener(listener);
    }

    /**
     * The resend listener goes through UIUtils.setClickListener with its enable flag set to true.
     */
    public void setResendPostListener(View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 43310, new Class[]{OnClickListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 43310, new Class[]{OnClickListener.class}, void.class);
            return;
        }
        UIUtils.setClickListener(true, mResendBtn, listener);
    }

    /**
     * Resets the avatar image and clears the compound drawables on name and reason. It then hides
     * the texts and dots so a recycled view shows nothing stale before the next bindView.
     */
    public void onMovedToRecycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43311, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43311, new Class[0], void.class);
            return;
        }
        FeedHelper.resetImageView(mHeadImage);
        mNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mReasonText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mNameText.setVisibility(GONE);
        mReasonText.setVisibility(GONE);
        mRelationShipText.setVisibility(GONE);
        mTimeText.setVisibility(GONE);
        dotAfterRelationship.setVisibility(GONE);
        dotAfterTime.setVisibility(GONE);
    }

    private void sendAdClickEvent() {
    }

    private void sendEmbededAdEvent(String tag) {
    }

    /**
     * Logs a head_image_click cell event with value, ext_value and ext_json. It returns early when
     * nothing has been bound.
     */
    private void onHeadClickEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43312, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43312, new Class[0], void.class);
            return;
        }
        if (mData == null) {
            return;
        }
        JSONObject extJson = mData.ext_json;
        MobClickCombiner.onEvent(mContext, "cell", "head_image_click", mData.value, mData.ext_value, extJson);
    }

    /**
     * Builds the v3 payload from the bound data and sends it under eventName. enter_from is
     * click_headline only for the "__all__" category and click_category for any other. Follow
     * events carry to_user_id and follow_type; all others carry user_id.
     */
    private void sendEvent3(String eventName) {
        if (PatchProxy.isSupport(new Object[]{eventName}, this, changeQuickRedirect, false, 43313, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{eventName}, this, changeQuickRedirect, false, 43313, new Class[]{String.class}, void.class);
            return;
        }
        JSONObject jsonObj = new JSONObject();
        // Any exception is swallowed, so the event is dropped silently. For example, a null
        // categoryName throws at the equals call below.
        try {
            jsonObj.put("category_name", mData.categoryName);

            jsonObj.put("group_source", mData.groupSource);
            if (!mData.categoryName.equals("__all__")) {
                jsonObj.put("enter_from", "click_category");
            } else {
                jsonObj.put("enter_from", "click_headline");
            }
            jsonObj.put("log_pb", mData.mLogPb);
            jsonObj.put("group_id", mData.groupId);
            jsonObj.put("item_id", mData.itemId);

            jsonObj.put("position", "list");
            if (eventName.equals("rt_follow") || eventName.equals("rt_unfollow")) {
                jsonObj.put("follow_type", "from_group");
                jsonObj.put("to_user_id", mData.userId);
            } else {
                jsonObj.put("user_id", mData.userId);
            }
            if (eventName.equals("rt_click_avatar")) {

            } else if (eventName.equals("rt_click_nickname")) {

            }
            AppLogNewUtils.onEventV3(eventName, jsonObj);
        } catch (Exception e) {
        }
    }

    /**
     * Maps a follow to follow_click and an unfollow to cancel_follow_click, both routed through
     * the no-op ad event method.
     */
    private void onEvent(boolean isAddFollow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isAddFollow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43314, new Class[]{boolean.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isAddFollow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43314, new Class[]{boolean.class},
                    void.class);
            return;
        }
        if (isAddFollow) {
            sendEmbededAdEvent("follow_click");
        } else {
            sendEmbededAdEvent("cancel_follow_click");
        }
    }

    /**
     * Logs eventTag as a cell event only when data is bound and this view is currently VISIBLE.
     * Otherwise the call does nothing.
     */
    public void onU11RelatedEvent(String eventTag) {
        if (PatchProxy.isSupport(new Object[]{eventTag}, this, changeQuickRedirect, false, 43315, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{eventTag}, this, changeQuickRedirect, false, 43315, new Class[]{String.class}, void.class);
            return;
        }
        if (mData != null && getVisibility() == VISIBLE) {
            JSONObject extJson = mData.ext_json;
            MobClickCombiner.onEvent(mContext, "cell", eventTag, mData.value, mData.ext_value, extJson);
        }
    }

    /**
     * True only when a user is logged in and the given id matches that user's id.
     */
    private boolean isSelf(long userId) {
        if (PatchProxy.isSupport(new Object[]{new Long(userId)}, this, changeQuickRedirect, false, 43316, new Class[]{long.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Long(userId)}, this, changeQuickRedirect, false, 43316, new Class[]{long.class}, boolean.class);
        }
        SpipeData spipeData = SpipeData.instance();
        return spipeData.isLogin() && spipeData.getUserId() == userId;
    }

    /**
     * True only when a cell is bound and its ad id is positive.
     */
    private boolean isAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43317, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43317, new Class[0], boolean.class);
        }
        return (mCellRef != null && mCellRef.getAdId() > 0) ? true : false;
    }

    /**
     * Sends the prebuilt ext_json_v3 payload unchanged. It reads mData without a null check, so it
     * requires a prior bindView.
     */
    public void onCellClickHeadImageEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43318, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43318, new Class[0], void.class);
            return;
        }
        AppLogNewUtils.onEventV3("cell_click_head_image", mData.ext_json_v3);
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 43319, new Class[]{Message.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 43319, new Class[]{Message.class}, void.class);
            return;
        }
        // Message 1 forwards msg.obj to CallbackCenter under the favorite UGC sync type. Any other
        // message is ignored.
        switch (msg.what) {
            case 1:
                CallbackCenter.notifyCallback(BaseAppData.TYPE_FAVORITE_UGC_DATA_SYNC, msg.obj);
                break;
            default:
                break;
        }
    }
}
