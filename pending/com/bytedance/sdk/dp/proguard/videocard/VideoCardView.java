/*
 * Builds a horizontally paging strip of video cards with a title row and a dislike button, and
 * launches the full-screen draw-play activity from it. createView passes both lists and the
 * parameters to bindData, which stores them and then sets up the views, inserts the head and
 * footer cards and creates the reporter, in that order. A card click, a title click or a long
 * enough swipe past the last card turns the outer list into a sublist and opens the activity.
 * While attached, the view listens on the shared event bus and scrolls to whichever video an
 * ItemEvent names.
 */
package com.bytedance.sdk.dp.proguard.videocard;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.view.dislike.DPDislikeRelativeLayout;
import com.bytedance.sdk.dp.core.view.dislike.DislikeManager;
import com.bytedance.sdk.dp.core.view.rv.DPHorizontalRecyclerView;
import com.bytedance.sdk.dp.core.view.rv.PagingScrollListener;
import com.bytedance.sdk.dp.proguard.ad.AdRequestBuilder;
import com.bytedance.sdk.dp.proguard.adapter.BaseMultiTypeAdapter;
import com.bytedance.sdk.dp.proguard.adapter2.CommonViewHolder;
import com.bytedance.sdk.dp.proguard.bus.Event2;
import com.bytedance.sdk.dp.proguard.bus.EventBus;
import com.bytedance.sdk.dp.proguard.bus.EventListener;
import com.bytedance.sdk.dp.proguard.config.AppActivateReporter;
import com.bytedance.sdk.dp.proguard.config.AppContextHolder;
import com.bytedance.sdk.dp.proguard.decoration.DividerItemDecoration;
import com.bytedance.sdk.dp.proguard.event.ItemEvent;
import com.bytedance.sdk.dp.proguard.event.ProgressEvent;
import com.bytedance.sdk.dp.proguard.model.FooterModel;
import com.bytedance.sdk.dp.proguard.model.HeadCard;
import com.bytedance.sdk.dp.proguard.model.NewsItem;
import com.bytedance.sdk.dp.proguard.util.DPLog;
import com.bytedance.sdk.dp.proguard.util.FeatureGate;
import com.bytedance.sdk.dp.proguard.util.ScreenUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc: 横版视频卡片
 */
public class VideoCardView extends FrameLayout {
    /**
     * Read by every PatchProxy check in this class. When PatchProxy.isSupport reports a patch for
     * a method's id, that method returns the dispatched result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Outer list used to build the play list for the draw-play activity. Only its NewsItem entries
     * are used.
     */
    private List extraItems;
    /**
     * Inner list shown in the strip. It is the caller's list, and after setup it holds a HeadCard
     * at index 0 and a FooterModel at the end, so its indexes equal adapter positions.
     */
    private List items;
    private DPWidgetVideoCardParams params;
    private int cardStyle;
    /**
     * Last swipe progress computed while the swipe direction flag is false. Values of 0.5 or more
     * arm the swipe-to-open path, which resets it to 0.
     */
    private float swipeProgress;
    private String sourceId;

    private AppActivateReporter reportHelper;
    private AdRequestBuilder adapterConfig;

    private DPHorizontalRecyclerView recyclerView;
    private VideoCardAdapter adapter;
    private LinearLayoutManager layoutManager;
    private TextView titleView;
    private ImageView dislikeView;
    private RelativeLayout titleLayout;
    /**
     * Index into items of the last clicked or bus-reported video. Because of the HeadCard at index
     * 0, it is also an adapter position.
     */
    private int currentIndex;

    public VideoCardView(Context context) {
        super(context);
    }

    /**
     * Order matters: initViews creates the adapter, which addHeadAndTailCards fills, and
     * openDrawPlay needs the reporter that initReportHelper creates.
     */
    private void setup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22298, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22298, new Class[0], Void.TYPE);
            return;
        }
        initViews();
        addHeadAndTailCards();
        initReportHelper();
    }

    /**
     * 创建横版视频卡片视图
     *
     * @param context       上下文
     * @param cardParams    视频卡片参数
     * @param externalItems 进入视频流时使用的视频列表
     * @param innerItems    卡片中展示的视频列表
     * @param cardStyle     横版视频卡片样式
     * @param adConfig      广告配置
     * @param sourceId      来源，用于上报
     */
    public static View createView(Context context, DPWidgetVideoCardParams cardParams, List<Object> externalItems, List<Object> innerItems, int cardStyle, AdRequestBuilder adConfig, String sourceId) {
        if (PatchProxy.isSupport(new Object[]{context, cardParams, externalItems, innerItems, new Integer(cardStyle), adConfig, sourceId}, null, changeQuickRedirect, true, 22299, new Class[]{Context.class, DPWidgetVideoCardParams.class, List.class, List.class, Integer.TYPE, AdRequestBuilder.class, String.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context, cardParams, externalItems, innerItems, new Integer(cardStyle), adConfig, sourceId}, null, changeQuickRedirect, true, 22299, new Class[]{Context.class, DPWidgetVideoCardParams.class, List.class, List.class, Integer.TYPE, AdRequestBuilder.class, String.class}, View.class);
        }
        // bindData runs the whole setup synchronously, so the returned view is already populated
        // before it is attached.
        VideoCardView cardView = new VideoCardView(context);
        cardView.bindData(externalItems, innerItems, cardParams, cardStyle, adConfig, sourceId);
        return cardView;
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22300, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22300, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        DPLog.debug("onAttachedToWindow");
        // Registered on every attach. onDetachedFromWindow unregisters it from the shared bus.
        EventBus.getInstance().register(eventListener);
        // Runs on every attach, so a view that is detached and attached again reports the client
        // show again.
        if (params != null && params.mListener != null) {
            params.mListener.onDPClientShow(null);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22301, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22301, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        DPLog.debug("onDetachedFromWindow");
        EventBus.getInstance().unregister(eventListener);
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22302, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22302, new Class[0], Void.TYPE);
            return;
        }
        // Inflates with the application context rather than this view's context. The found child
        // views are used directly below, so the layout must contain every one of these ids.
        View.inflate(AppContextHolder.getAppContext(), R.layout.ttdp_video_card_view, this);
        recyclerView = findViewById(R.id.ttdp_video_card_rv);
        titleView = findViewById(R.id.ttdp_video_card_title_tv);
        dislikeView = findViewById(R.id.ttdp_video_card_dislike);
        titleLayout = findViewById(R.id.ttdp_video_card_title_layout);


        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // params, adapterConfig and cardStyle are read here, so bindData must assign them before
        // setup runs. removeListener is a field initializer and is already set by this point.
        adapter = new VideoCardAdapter(getContext(), this.params, this.adapterConfig, removeListener, recyclerView, cardStyle);
        if (params != null && params.mIsHideTitle) {
            titleLayout.setVisibility(View.GONE);
        }

        Drawable drawable = getResources().getDrawable(R.drawable.ttdp_more_left);
        // setCompoundDrawables draws with the drawable's current bounds, so a 16dp square is set
        // first; without bounds the arrow would not size correctly.
        drawable.setBounds(0, 0, ScreenUtils2.dpToPx(16), ScreenUtils2.dpToPx(16));
        titleView.setCompoundDrawables(null, null, drawable, null);

        // The divider is transparent, so it only adds spacing of
        // ttdp_video_card_item_divider_width between cards.
        DividerItemDecoration decoration = new DividerItemDecoration(0);
        decoration.setDividerColor(getResources().getColor(R.color.ttdp_transparent_color));
        decoration.setDividerSize((int) getResources().getDimension(R.dimen.ttdp_video_card_item_divider_width));

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new PagingScrollListener() {
            @Override
            public void onScrollToPosition(boolean isRight, int position) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isRight ? (byte) 1 : (byte) 0), new Integer(position)}, this, changeQuickRedirect, false, 22312, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isRight ? (byte) 1 : (byte) 0), new Integer(position)}, this, changeQuickRedirect, false, 22312, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                super.onScrollToPosition(isRight, position);
                // The count includes the HeadCard and the FooterModel. For example, six videos
                // give a count of 8.
                int count = layoutManager.getItemCount();
                if (isRight) {
                    // With a count of 8, position 5 gives 5 + 2 = 7 = count - 1, so the strip
                    // jumps to the footer. Any other position is animated so its card sits at the
                    // standard item offset.
                    if (position + 2 == count - 1) {
                        layoutManager.scrollToPositionWithOffset(count - 1, (ScreenUtils2.getScreenWidth(AppContextHolder.getAppContext()) - ScreenUtils2.dpToPx(20)));
                    } else {
                        animateScrollToOffset(position, (int) getResources().getDimension(R.dimen.ttdp_video_card_item_offset));
                    }
                } else {
                    // When isRight is false, positions count - 2 and count - 3 both jump to the
                    // footer (6 and 5 when the count is 8). Otherwise the next card, position + 1,
                    // is animated into place.
                    if (position + 1 == count - 1 || position + 1 == count - 2) {
                        layoutManager.scrollToPositionWithOffset(count - 1, (ScreenUtils2.getScreenWidth(AppContextHolder.getAppContext()) - ScreenUtils2.dpToPx(20)));
                    } else {
                        animateScrollToOffset(position + 1, (int) getResources().getDimension(R.dimen.ttdp_video_card_item_offset));
                    }
                }
            }

            @Override
            public void onScrollDistanceChanged(int distance, boolean right) {
                if (PatchProxy.isSupport(new Object[]{new Integer(distance), new Byte(right ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22313, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(distance), new Byte(right ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22313, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                super.onScrollDistanceChanged(distance, right);
                // The footer's remaining gap from the 20dp strip near the right screen edge. For
                // example, a 1080px screen, 20dp = 60px and a distance of 900 give an end of 120.
                float end = ScreenUtils2.getScreenWidth(getContext()) - distance - ScreenUtils2.dpToPx(20);
                float progress = 0.0f;
                // When right is true and the threshold was not reached, the strip snaps back to
                // the footer position at once and reports progress 0.
                if (right) {
                    if (swipeProgress < 0.5f) {
                        scrollToEndDelayed(0, 0.0f);
                    }
                } else {
                    // Progress is the gap divided by 65dp. Using the numbers above with 65dp =
                    // 195px, 120 / 195 ≈ 0.62, which passes the 0.5 threshold.
                    progress = end / ScreenUtils2.dpToPx(65);
                    swipeProgress = progress;
                    ProgressEvent.obtain().setProgress(swipeProgress).send();
                }
                // Only fires on a right-flagged callback after an earlier callback stored a
                // progress of at least 0.5. swipeProgress is cleared so the activity opens once
                // per swipe.
                if (swipeProgress >= 0.5f && right) {
                    List<NewsItem> list = resolveItems(null);
                    // Plays from the last inner video onward. Index 16 is one above the cap of 15
                    // used for card clicks.
                    openDrawPlay(list, 16);
                    swipeProgress = 0;
                    if (params != null && params.mListener != null) {
                        params.mListener.onDPLSwipeEnter();
                    }
                    // progress is still 0 on this path, because it is only assigned in the other
                    // branch, so the delayed event reports 0 after one second.
                    scrollToEndDelayed(1000, progress);
                }
            }
        });

        adapter.setOnItemEventListener(new BaseMultiTypeAdapter.OnItemEventListener() {
            @Override
            public void onItemClick(View view, Object data, CommonViewHolder holder
                    , int pos) {
                if (PatchProxy.isSupport(new Object[]{view, data, holder, new Integer(pos)}, this, changeQuickRedirect, false, 22314, new Class[]{View.class, Object.class, CommonViewHolder.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, data, holder, new Integer(pos)}, this, changeQuickRedirect, false, 22314, new Class[]{View.class, Object.class, CommonViewHolder.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Only NewsItem data opens the player, so clicks on the head, footer or other card
                // types are ignored.
                if (holder != null && data instanceof NewsItem) {
                    NewsItem currentItem = (NewsItem) data;
                    List<NewsItem> list = resolveItems(currentItem);
                    // pos - 1 skips the HeadCard at position 0 and is capped at 15. For example,
                    // pos 3 gives 2 and pos 20 gives 15.
                    openDrawPlay(list, Math.min(pos - 1, 15));
                    // Kept so later ItemEvent scrolling starts from the clicked card.
                    currentIndex = items.indexOf(currentItem);
                    if (params != null && params.mListener != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("group_id", currentItem.getGroupId());
                        params.mListener.onDPItemClick(map);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, Object data, CommonViewHolder holder,
                                           int pos) {
                // Long clicks are not consumed.
                return false;
            }
        });

        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22315, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22315, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Same play list and index as the swipe-to-open path: everything from the last
                // inner video onward.
                List<NewsItem> list = resolveItems(null);
                openDrawPlay(list, 16);
            }
        });

        dislikeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22316, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22316, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The popup is shown only when params, an activity to anchor it and a dislike
                // listener are all present; otherwise the click does nothing.
                if (params != null) {
                    if (params.mActivity != null && params.mDislikeListener != null) {
                        DislikeManager.getInstance().show(params.mActivity, v, new DPDislikeRelativeLayout.OnDislikeListener() {
                            @Override
                            public void onDislike() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22317, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22317, new Class[0], Void.TYPE);
                                    return;
                                }
                                // The listener receives the localized dislike label, not an id.
                                params.mDislikeListener.onSelected(getResources()
                                        .getString(R.string.ttdp_dislike_index_dislike_text));
                            }
                        });
                    }
                }
            }
        });
    }

    private void addHeadAndTailCards() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22303, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22303, new Class[0], Void.TYPE);
            return;
        }
        // With no inner items, nothing is added, so the adapter stays empty and no head or footer
        // card is inserted.
        if (items == null || items.isEmpty()) {
            return;
        }
        // Mutates the caller's list in place, so this must run only once; setup is called only
        // from bindData.
        adapter.clearItems();
        items.add(0, new HeadCard());
        items.add(new FooterModel());
        adapter.addItems(items);
    }

    private void initReportHelper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22304, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22304, new Class[0], Void.TYPE);
            return;
        }
        // Created once. Style 2 maps to the "cross_card_2_4" source, and style 1 or any other
        // value maps to "cross_card_1_4".
        if (reportHelper == null) {
            String mSource = "";
            switch (cardStyle) {
                case 1:
                    mSource = "cross_card_1_4";
                    break;
                case 2:
                    mSource = "cross_card_2_4";
                    break;
                default:
                    mSource = "cross_card_1_4";
                    break;
            }
            reportHelper = new AppActivateReporter(null, this.sourceId, mSource);
        }
    }

    /**
     * Builds the play list as a sublist of the filtered outer list, starting at the first
     * occurrence of the given item, or of the last inner video when the argument is null.
     */
    private List<NewsItem> resolveItems(NewsItem newsItem) {
        if (PatchProxy.isSupport(new Object[]{newsItem}, this, changeQuickRedirect, false, 22305, new Class[]{NewsItem.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{newsItem}, this, changeQuickRedirect, false, 22305, new Class[]{NewsItem.class}, List.class);
        }
        List<NewsItem> list = new ArrayList<>();
        // Returns null, not an empty list, when either list is missing or empty. That null reaches
        // DPDrawPlayActivity.start unchanged.
        if (items == null || items.isEmpty()) {
            return null;
        }
        if (extraItems == null || extraItems.isEmpty()) {
            return null;
        }
        // items must hold at least one NewsItem here, since the last collected one becomes the
        // start item.
        if (newsItem == null) {
            for (Object item : this.items) {
                if (item instanceof NewsItem) {
                    list.add((NewsItem) item);
                }
            }
            newsItem = list.get(list.size() - 1);
        }

        // With switch 3 off, only the start item is played.
        if (FeatureGate.isSwitchOff(3)) {
            list = new ArrayList<>();
            list.add(newsItem);
            return list;
        }
        // Reuses the list that held the inner videos. An outer item is kept when switch 3 is on or
        // the item is not restricted.
        list.clear();
        for (Object item : this.extraItems) {
            if (item instanceof NewsItem && (FeatureGate.isSwitchOn(3) || !((NewsItem) item).isRestricted())) {
                list.add((NewsItem) item);
            }
        }

        // Precondition: newsItem is in the filtered list. The result is a view from its position
        // to the end; for example, an item at index 4 of 10 yields 6 items.
        return list.subList(list.indexOf(newsItem), list.size());
    }

    private void openDrawPlay(List<NewsItem> list, int index) {
        if (PatchProxy.isSupport(new Object[]{list, new Integer(index)}, this, changeQuickRedirect, false, 22306, new Class[]{List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, new Integer(index)}, this, changeQuickRedirect, false, 22306, new Class[]{List.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Reports before starting the activity, using the scene or an empty string when params is
        // null.
        reportHelper.report(params == null ? "" : this.params.mScene);
        if (params == null) {
            // Without params the activity gets empty ad ids and scene, no listeners and a top
            // padding of 64.
            DPDrawPlayActivity.start(list, "", "", index, "", null, null
                    , 64.0F);
        } else {
            DPDrawPlayActivity.start(
                    list,
                    params.mVideoCardInnerAdCodeId,
                    params.mVideoCardInnerNativeAdCodeId,
                    index,
                    params.mScene,
                    params.mListener,
                    params.mAdListener,
                    params.mReportTopPadding);
        }
    }

    /**
     * Must run before any other method, since every field setup reads is assigned here first.
     */
    private void bindData(List extraItems, List items, DPWidgetVideoCardParams params, int cardStyle, AdRequestBuilder adConfig, String sourceId) {
        if (PatchProxy.isSupport(new Object[]{extraItems, items, params, new Integer(cardStyle), adConfig, sourceId}, this, changeQuickRedirect, false, 22307, new Class[]{List.class, List.class, DPWidgetVideoCardParams.class, Integer.TYPE, AdRequestBuilder.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{extraItems, items, params, new Integer(cardStyle), adConfig, sourceId}, this, changeQuickRedirect, false, 22307, new Class[]{List.class, List.class, DPWidgetVideoCardParams.class, Integer.TYPE, AdRequestBuilder.class, String.class}, Void.TYPE);
            return;
        }
        this.extraItems = extraItems;
        this.items = items;
        this.adapterConfig = adConfig;
        this.params = params;
        this.cardStyle = cardStyle;
        this.sourceId = sourceId;
        setup();
    }

    private void animateScrollToOffset(final int targetOffset, int offset) {
        if (PatchProxy.isSupport(new Object[]{new Integer(targetOffset), new Integer(offset)}, this, changeQuickRedirect, false, 22308, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(targetOffset), new Integer(offset)}, this, changeQuickRedirect, false, 22308, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Guards the case where the target card is not laid out; the scroll is then skipped
        // instead of jumping.
        if (layoutManager == null) {
            return;
        }
        View view = layoutManager.findViewByPosition(targetOffset);
        if (view == null) {
            return;
        }

        int[] location = new int[2];
        // location[0] is the card's current x on screen and becomes the animation's start value.
        view.getLocationOnScreen(location);
        // Moves the card from its current x to offset over 200 ms at constant speed.
        ValueAnimator animator = ValueAnimator.ofInt(location[0], offset);
        animator.setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 22318, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 22318, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                int value = (int) animation.getAnimatedValue();
                // Each frame repositions the same adapter position, so the card slides instead of
                // jumping.
                layoutManager.scrollToPositionWithOffset(targetOffset, value);
            }
        });
        animator.start();
    }

    private void scrollToEndDelayed(long delay, float progress) {
        if (PatchProxy.isSupport(new Object[]{new Long(delay), new Float(progress)}, this, changeQuickRedirect, false, 22309, new Class[]{Long.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(delay), new Float(progress)}, this, changeQuickRedirect, false, 22309, new Class[]{Long.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        // Posts the runnable on this view's queue after delay ms; a delay of 0 still runs after
        // the current callback returns.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22319, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22319, new Class[0], Void.TYPE);
                    return;
                }
                ProgressEvent.obtain().setProgress(progress).send();
                // Puts the last item's start edge 20dp short of the screen width. For example, on
                // a 1080px screen with 20dp = 60px, its start sits at 1020.
                layoutManager.scrollToPositionWithOffset(layoutManager.getItemCount() - 1, (ScreenUtils2.getScreenWidth(AppContextHolder.getAppContext()) - ScreenUtils2.dpToPx(20)));
            }
        }, delay);
    }

    /**
     * Passed to the adapter constructor. It removes the same position from the adapter and from
     * items so the two stay index-aligned.
     */
    private VideoCardAdapter.ItemRemoveListener removeListener = new VideoCardAdapter.ItemRemoveListener() {
        @Override
        public void onItemRemoved(View view, int position) {
            if (PatchProxy.isSupport(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 22311, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 22311, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Acts only when view is null and items is non-empty; every other call is ignored.
            if (view == null && adapter != null && items != null && !items.isEmpty()) {
                adapter.removeItem(position);
                items.remove(position);
            }
        }
    };

    /**
     * Registered on attach and unregistered on detach. It moves the strip to the video named by an
     * ItemEvent.
     */
    private EventListener eventListener = new EventListener() {
        @Override
        public void onEvent(Event2 event2) {
            if (PatchProxy.isSupport(new Object[]{event2}, this, changeQuickRedirect, false, 22310, new Class[]{Event2.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{event2}, this, changeQuickRedirect, false, 22310, new Class[]{Event2.class}, Void.TYPE);
                return;
            }
            if (event2 instanceof ItemEvent) {
                NewsItem news = ((ItemEvent) event2).getItem();
                // If the item is not in items, currentIndex keeps its previous value and is still
                // used for scrolling below.
                if (items.indexOf(news) != -1) {
                    currentIndex = items.indexOf(news);
                }

                if (layoutManager == null) {
                    return;
                }
                // With eight items (head, six videos, footer), indexes 6 and 7 count as the end,
                // so currentIndex becomes 7 and the footer is shown after one second.
                if (currentIndex >= items.size() - 2) {
                    currentIndex = items.size() - 1;
                    scrollToEndDelayed(1000, 0.0f);
                } else {
                    // Otherwise the card at currentIndex is placed at the standard item offset
                    // without animation.
                    layoutManager.scrollToPositionWithOffset(currentIndex, (int) getResources().getDimension(R.dimen.ttdp_video_card_item_offset));
                }
            }
        }
    };
}
