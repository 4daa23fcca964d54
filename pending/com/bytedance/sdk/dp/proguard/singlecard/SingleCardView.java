/*
 * Builds the clickable card view for one news item. create makes the view on the application
 * context, and bind stores the mode, item, params and source before init inflates a layout and
 * sets up the activation reporter. Mode 1 uses the news layout with cover, title, duration and an
 * info line; other modes use the plain layout with cover and title. Both layouts load the cover
 * through the image cache and honour the hide flags in params. On click they open the detail
 * player, report activation and notify the listener, and attaching to a window reports a client
 * show.
 */
package com.bytedance.sdk.dp.proguard.singlecard;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetVideoSingleCardParams;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.view.DPRoundImageView;
import com.bytedance.sdk.dp.proguard.image.CacheStore;
import com.bytedance.sdk.dp.proguard.image.ImageRequest2;
import com.bytedance.sdk.dp.proguard.config.AppActivateReporter;
import com.bytedance.sdk.dp.proguard.config.AppContextHolder;
import com.bytedance.sdk.dp.proguard.model.NewsItem;
import com.bytedance.sdk.dp.proguard.settings.AppConfig2;
import com.bytedance.sdk.dp.proguard.util.AppUtils;
import com.bytedance.sdk.dp.proguard.util.DPLog;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class SingleCardView extends FrameLayout {
    private int mode = 0;
    private DPWidgetVideoSingleCardParams params;
    private String source;
    private NewsItem item;
    private AppActivateReporter reporter;

    public SingleCardView(Context context) {
        super(context);
    }

    public static View create(DPWidgetVideoSingleCardParams params, NewsItem item,
                              int mode, String source) {
        // The view and both layout inflations use the application context rather than an activity
        // context.
        SingleCardView v = new SingleCardView(AppContextHolder.getAppContext());
        v.bind(mode, item, params, source);
        return v;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        DPLog.debug("onAttachedToWindow");
        // This runs on every attach, so a view that is detached and attached again reports a show
        // again.
        if (params != null && params.mListener != null && item != null) {
            Map<String, Object> extra = new HashMap<>();
            extra.put("group_id", item.getGroupId());
            params.mListener.onDPClientShow(extra);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DPLog.debug("onDetachedFromWindow");
    }

    /**
     * The fields must be set before init, because the layout and reporter choices read mode, item,
     * params and source.
     */
    private void bind(int mode, NewsItem item,
                      DPWidgetVideoSingleCardParams params, String source) {
        this.mode = mode;
        this.item = item;
        this.params = params;
        this.source = source;
        init();
    }

    private void init() {
        bindLayout();
        initReporter();
    }

    private void bindLayout() {
        // mode 1 shows the news-style card, any other mode the plain card
        if (mode == 1) {
            bindNewsView();
        } else {
            bindSingleView();
        }
    }

    /**
     * Mode 1 gives the inflow tag; mode 0 and any other mode keep the pop tag, so mode 2 reports
     * as pop_single_card. The null check means the reporter is created only once.
     */
    private void initReporter() {
        if (reporter == null) {
            String tag = "pop_single_card";
            if (mode != 0) {
                if (mode == 1) {
                    tag = "inflow_single_card";
                }
            }
            reporter = new AppActivateReporter(null, source, tag);
        }
    }

    private void bindNewsView() {
        View.inflate(AppContextHolder.getAppContext(), R.layout.ttdp_video_single_card_news_view,
                this);
        // The views are looked up before the null-item check, so with no item the inflated layout
        // shows with no data and no click handler.
        DPRoundImageView cover =
                (DPRoundImageView) findViewById(R.id.ttdp_video_single_card_news_cover);
        ImageView play = (ImageView) findViewById(R.id.ttdp_video_single_card_news_play);
        TextView title = (TextView) findViewById(R.id.ttdp_video_single_card_news_title);
        TextView duration =
                (TextView) findViewById(R.id.ttdp_video_single_card_news_duration);
        TextView other = (TextView) findViewById(R.id.ttdp_video_single_card_news_other);

        if (item == null) {
            return;
        }
        // The cover URL comes from the item's cover, or else from the first image in its list;
        // with neither, null is passed to the loader.
        String coverUrl = null;
        if (item.getCover() != null) {
            coverUrl = item.getCover().getUrl();
        }
        if (coverUrl == null && item.getImageList() != null && !item.getImageList().isEmpty()) {
            coverUrl = item.getImageList().get(0).getUrl();
        }
        ImageRequest2 request = CacheStore.with(AppContextHolder.getAppContext())
                .load(coverUrl)
                .key("draw_video")
                .config(Bitmap.Config.RGB_565)
                .build();
        // The image request's crop and the view's scale type are set from the same config flag, so
        // they always agree.
        if (!AppConfig2.getInstance().isCenterInside()) {
            request.centerCrop();
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            request.centerInside();
            cover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        request.into(cover);
        cover.setCornerRadius(AppConfig2.getInstance().getCornerRadius());

        if (params != null && params.mIsHidePlay) {
            play.setVisibility(GONE);
        }

        // Hiding the title only changes its visibility; its text is still set below.
        if (params != null && params.mIsHideTitle) {
            title.setVisibility(GONE);
        }
        title.setText(item.getTitle());
        duration.setText(AppUtils.formatDuration(item.getDuration()));

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The info line is the fixed label, then the author name plus a space when the name is
        // present and non-empty, then the comment count and its label. With no author or an empty
        // name, both the name and its trailing space are dropped.
        String infoStr = "小视频" + " " + (item.getAuthor() == null ? "" : TextUtils.isEmpty(item.getAuthor().getName()) ? "" : item.getAuthor().getName() + " ") + item.getCommentCount() + "评论 ";
        if (params != null && params.mIsHideBottomInfo) {
            other.setVisibility(GONE);
        }
        other.setText(infoStr);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen is opened first, so the reporter and the listener run after
                // the activity start call.
                openDetail();
                if (reporter != null) {
                    reporter.reportActivate(params == null ? "" : params.mScene);
                }

                if (params != null && params.mListener != null) {
                    Map<String, Object> extra = new HashMap<>();
                    // item is non-null here, because the click listener is only installed after
                    // the null-item return.
                    extra.put("group_id", item.getGroupId());
                    params.mListener.onDPClick(extra);
                }
            }
        });
    }

    private void bindSingleView() {
        View.inflate(AppContextHolder.getAppContext(), R.layout.ttdp_video_single_card_view,
                this);
        ImageView cover = (ImageView) findViewById(R.id.ttdp_video_single_card_iv);
        TextView title = (TextView) findViewById(R.id.ttdp_video_single_card_tv);
        // In this layout the title background is hidden together with the title.
        RelativeLayout bg = (RelativeLayout) findViewById(R.id.ttdp_video_single_card_tv_bg);
        ImageView play = (ImageView) findViewById(R.id.ttdp_video_single_card_play);

        if (item == null) {
            return;
        }
        String coverUrl = null;
        if (item.getCover() != null) {
            coverUrl = item.getCover().getUrl();
        }
        if (coverUrl == null && item.getImageList() != null && !item.getImageList().isEmpty()) {
            coverUrl = item.getImageList().get(0).getUrl();
        }
        // This layout always centre-crops the cover, unlike the news card, which follows the
        // config flag.
        CacheStore.with(AppContextHolder.getAppContext())
                .load(coverUrl)
                .key("draw_video")
                .config(Bitmap.Config.RGB_565)
                .build()
                .centerCrop()
                .into(cover);

        if (params != null && params.mIsHidePlay) {
            play.setVisibility(GONE);
        }

        if (params != null && params.mIsHideTitle) {
            title.setVisibility(GONE);
            bg.setVisibility(GONE);
        }
        title.setText(item.getTitle());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail();
                if (reporter != null) {
                    reporter.reportActivate(params == null ? "" : params.mScene);
                }

                if (params != null && params.mListener != null) {
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("group_id", item.getGroupId());
                    params.mListener.onDPClick(extra);
                }
            }
        });
    }

    /**
     * Without params the player gets empty ad ids and scene, null listeners, and a top padding of
     * 64.
     */
    private void openDetail() {
        if (params == null) {
            DPDrawPlayActivity.startSingleCard(item, "", "", "",
                    null, null, 64.0F);
        } else {
            DPDrawPlayActivity.startSingleCard(item, params.mVideoCardInnerAdCodeId, params.mVideoCardInnerNativeAdCodeId, params.mScene,
                    params.mListener, params.mAdListener, params.mReportTopPadding);
        }
    }
}
