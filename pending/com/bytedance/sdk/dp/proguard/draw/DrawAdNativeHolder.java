/*
 * Shows one native ad inside a vertical video feed item. The ad comes from AdManager2, and its
 * text and icon fill a small card, a source row, a big card and an end-of-video overlay. When
 * isTtPlayerSupported passes, the ad's custom video plays in DPPlayerView and is tracked by
 * videoListener. Otherwise the ad SDK's own view goes into adFrame and is tracked by the callbacks
 * set in registerAdCallbacks. bindHolder must run before bindAndShow, then the lifecycle hooks
 * start, pause and release playback. Shared flags such as buffering, completed and progress decide
 * which start, pause, continue or complete event goes to AdReporter and to the registered
 * IDPAdListener.
 */
package com.bytedance.sdk.dp.proguard.draw;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.DPCircleImage;
import com.bytedance.sdk.dp.core.view.DPDrawAdCommLayout;
import com.bytedance.sdk.dp.core.vod.DPPlayerView;
import com.bytedance.sdk.dp.core.vod.VodEngine;
import com.bytedance.sdk.dp.proguard.ad.AdManager2;
import com.bytedance.sdk.dp.proguard.ad.AdReporter;
import com.bytedance.sdk.dp.proguard.ad.AdRequestBuilder;
import com.bytedance.sdk.dp.proguard.ad.AdView;
import com.bytedance.sdk.dp.proguard.config.AppContextHolder;
import com.bytedance.sdk.dp.proguard.event.BusEvent;
import com.bytedance.sdk.dp.proguard.event.EventBus;
import com.bytedance.sdk.dp.proguard.event.EventListener;
import com.bytedance.sdk.dp.proguard.image.CacheStore;
import com.bytedance.sdk.dp.proguard.settings.AppConfig2;
import com.bytedance.sdk.dp.proguard.util.DPLog;
import com.bytedance.sdk.dp.proguard.util.ScreenUtils2;
import com.bytedance.sdk.dp.proguard.videoevent.VisibilityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrawAdNativeHolder extends BaseDrawHolder<DrawHolder> {
    private AdRequestBuilder adModel;
    private DPWidgetDrawParams drawParams;
    private DrawItem.Listener listener;
    /**
     * Feed index passed to DrawUtils.getBottomOffset when bindAndShow computes the card margins.
     */
    private int index;
    private DrawHolder holder;
    /**
     * Adapter position of this item. It is compared with listener.getCurrentPosition() so that
     * only the current item starts playback or reports, and with VisibilityEvent positions in
     * playerListener.
     */
    private int position;
    private AdView adData;
    /**
     * Counts completions reported by the ad SDK player. onVideoComplete hides the cards on the
     * second completion and then resets it to 0; onClickRetry also increments it.
     */
    private int loopCount;
    /**
     * Furthest playback position seen by onProgress, in the player's time units. It is reset on
     * bind, set to the video duration on completion, and passed to the pause, continue, break and
     * error reports.
     */
    private long progress;
    /**
     * Set by startVideo and cleared by the pause methods; onFirstFrame pauses the player at once
     * while this is false.
     */
    private boolean playing;
    /**
     * Set by onPrepared and onFirstFrame. Taps on adFrame are ignored until it is true, and
     * onUnbind only reports a break when it is true.
     */
    private volatile boolean videoReady;
    /**
     * True while playback counts as interrupted. It decides whether a resume is reported as
     * continue or as start, and it stops pauseVideo from reporting a second pause.
     */
    private boolean buffering;
    /**
     * Set by pauseVideo and cleared on the first frame; while true, onInfo does not report a
     * continue.
     */
    private boolean pausedByUser;
    private boolean completed;
    /**
     * Becomes true after the first frame. onError uses it to choose between a playback error
     * report and a start error report.
     */
    private boolean resumed;
    private boolean adVideoStarted;
    /**
     * Set by pauseOnDetach and consumed once by resumeOnAttach, so only an item that was detached
     * is restarted on activity resume.
     */
    private volatile boolean pausedOnDetach;
    /**
     * Set when the user closes the big card, so showTimedButtons will not reopen it. Only the
     * overlay click and a new bindAndShow clear it.
     */
    private boolean cardClosed;
    /**
     * One-shot flags for the three steps of showTimedButtons, cleared together by
     * resetButtonAnimations.
     */
    private boolean cardAnimated;
    private boolean blueBtnAnimated;
    private boolean greenBtnAnimated;
    /**
     * Both animations are created lazily on first use and the same instance is reused afterwards.
     */
    private Animation pulseAnimation;
    private Animation fadeInAnimation;
    /**
     * Duration and position threshold, 12000 ms. Shorter videos show the button row at once in
     * showCardsForAd; longer ones reveal it over time and show the big card once playback reaches
     * this value.
     */
    private long maxSdkClosableProgress = 12000L;
    private ImageView playIcon;
    private ImageView coverImg;
    private DPPlayerView playerView;
    private DPDrawAdCommLayout commLayout;
    /**
     * View supplied by the ad SDK and placed in adFrame; findEmptyView searches it.
     */
    private View adView;
    private FrameLayout adFrame;
    /**
     * emptyView and parentView are held between detachEmptyView and restoreEmptyView so the same
     * view can be re-added to the same parent.
     */
    private View emptyView;
    private ViewGroup parentView;
    private DPCircleImage avatar;
    private ViewGroup bigCard;
    private ViewGroup smallCard;
    private RelativeLayout btnLayout;
    private LinearLayout sourceLayout;
    private Button smallBtn;
    private Button bigBtn;
    private Button overBtn;
    private FrameLayout overLayout;
    private ImageView overImg;
    private TextView overTitle;
    private TextView overDesc;

    /**
     * Only stores its arguments; no view work happens until bindHolder.
     */
    DrawAdNativeHolder(int index, AdRequestBuilder model, DrawItem.Listener listener, DPWidgetDrawParams params) {
        this.index = index;
        this.adModel = model;
        this.listener = listener;
        this.drawParams = params;
    }

    @Override
    public Object getLayoutId() {
        return R.layout.ttdp_item_draw_video_ad_native;
    }

    /**
     * Resets playback counters and looks up the item's views. bindAndShow and the card binders
     * dereference these fields, so this must run first.
     */
    @Override
    public void bindHolder(DrawHolder videoHolder, int position, View rootView) {
        holder = videoHolder;
        this.position = position;
        loopCount = 0;
        progress = 0;
        playing = false;
        videoReady = false;

        playIcon = rootView.findViewById(R.id.ttdp_draw_item_video_ad_play);
        coverImg = rootView.findViewById(R.id.ttdp_draw_item_video_ad_cover);
        playerView = rootView.findViewById(R.id.ttdp_draw_item_ad_player);
        adFrame = rootView.findViewById(R.id.ttdp_draw_item_ad_frame);
        commLayout = rootView.findViewById(R.id.ttdp_draw_item_ad_comm_layout);
        smallCard = rootView.findViewById(R.id.ttdp_draw_item_video_ad_small_card_layout);
        bigCard = rootView.findViewById(R.id.ttdp_draw_item_video_ad_big_card_layout);
        overLayout = rootView.findViewById(R.id.ttdp_draw_item_video_ad_over_layout);
    }

    /**
     * Resets the per-bind state, places the cards above the feed's bottom offset, then loads and
     * binds the ad.
     */
    @Override
    public void bindAndShow(boolean needReBindExoPlayerView, DrawHolder videoHolder, int position, View rootView) {
        // Rebinding the player view, when the caller asks for it, happens before any state is
        // reset or the ad is loaded.
        if (needReBindExoPlayerView) {
            playerView.rebind();
        }

        holder = videoHolder;
        this.position = position;
        loopCount = 0;
        progress = 0;
        playing = false;
        videoReady = false;
        cardClosed = false;
        // Clears the one-shot reveal flags so the timed buttons run again for the new bind.
        resetButtonAnimations();

        // commLayout receives the raw offset, while the card margins use its pixel value clamped
        // to between 0 and half the screen height. For example, a converted offset of 60 px on a
        // 2400 px screen stays 60 (cap 1200), and a negative result becomes 0.
        int bottomMargin = DrawUtils.getBottomOffset(index, drawParams.mBottomOffset);
        commLayout.setBottomOffset(bottomMargin);
        bottomMargin = ScreenUtils2.dpToPx(bottomMargin);
        if (bottomMargin < 0) {
            bottomMargin = 0;
        }
        bottomMargin = Math.min(bottomMargin, ScreenUtils2.getScreenHeight(AppContextHolder.getAppContext()) / 2);
        ViewGroup.MarginLayoutParams smallParams = (ViewGroup.MarginLayoutParams) smallCard.getLayoutParams();
        // The small card sits 36 dp above the clamped offset and the big card sits 12 dp above it.
        smallParams.bottomMargin = ScreenUtils2.dpToPx(36.0F) + bottomMargin;
        smallCard.setLayoutParams(smallParams);
        ViewGroup.MarginLayoutParams bigParams = (ViewGroup.MarginLayoutParams) bigCard.getLayoutParams();
        bigParams.bottomMargin = bottomMargin + ScreenUtils2.dpToPx(12.0F);
        bigCard.setLayoutParams(bigParams);

        commLayout.setClickDrawListener(listener);
        loadAd(position);
    }

    /**
     * Loads the ad icon into the avatar when commLayout provides one. The avatar is kept in a
     * field so registerAdInteraction can add it to the click list.
     */
    private void bindAvatar(AdView ad) {
        avatar = commLayout.getAvatarView();
        if (avatar != null) {
            CacheStore.with(AppContextHolder.getAppContext())
                    .load(ad.getIconUrl())
                    .placeholder(R.drawable.ttdp_head)
                    .centerCrop()
                    .resize(ScreenUtils2.dpToPx(30.0F), ScreenUtils2.dpToPx(30.0F))
                    .into(avatar);
        }
        registerMusicAvatar(ad);
    }

    /**
     * Reuses adData when one is held and otherwise asks AdManager2 for one. If none is available
     * it returns, leaving the cards unbound and nothing playing. The binders must run before
     * registerAdInteraction, because they assign smallBtn, bigBtn, overBtn and the overlay views
     * that go into its click list.
     */
    private void loadAd(int position) {
        AdView ad = this.adData;
        if (ad == null) {
            ad = AdManager2.getInstance().obtainAd(adModel);
            if (ad == null) {
                return;
            }
        }
        adData = ad;
        bindAvatar(ad);
        bindSmallCard(ad);
        bindSourceText(ad);
        bindBigCard(ad);
        bindOverCard(ad, position);
        playAdVideo(false, ad, position);
        registerAdInteraction(ad, position);
    }

    /**
     * Passes only when there is an ad with a custom video, that video has a non-empty URL, and
     * AppConfig2 enables the player. The check is repeated at each call site instead of being
     * stored.
     */
    private boolean isTtPlayerSupported(AdView ad) {
        if (ad == null) {
            DPLog.debug("DrawHolderAdNative", "ad not support tt sdk player, ad is null");
            return false;
        }
        if (ad.getCustomVideo() == null) {
            DPLog.debug("DrawHolderAdNative", "ad not support tt sdk player, custom video is null");
            return false;
        }
        if (TextUtils.isEmpty(ad.getCustomVideo().getVideoUrl())) {
            DPLog.debug("DrawHolderAdNative", "ad not support tt sdk player, custom video url is null");
            return false;
        }
        if (!AppConfig2.getInstance().isTtPlayerEnabled()) {
            DPLog.debug("DrawHolderAdNative", "ad not support tt sdk player, setting is ad sdk player");
            return false;
        }
        DPLog.debug("DrawHolderAdNative", "ad support tt sdk player");
        return true;
    }

    /**
     * On the player path, shows the player, resets it when a rebind is requested, loads the URL,
     * and starts playback only if this item is the current one. Any other ad falls back to the ad
     * SDK's own view.
     */
    private void playAdVideo(boolean needRebindPlayerView, AdView ad, int position) {
        if (ad == null) {
            return;
        }
        boolean ttPlayer = isTtPlayerSupported(ad);

        if (ttPlayer) {
            playerView.setVisibility(View.VISIBLE);
            if (needRebindPlayerView) {
                playerView.reset();
                playerView.setLooping(false);
            }
            setupVideoPlayer(ad);
            if (listener.getCurrentPosition() == position) {
                startVideo();
            }
        } else {
            showAdImage(ad, position);
        }
    }

    /**
     * Registers playerListener with EventBus (onUnbind removes it), hooks the SDK video callbacks,
     * and then puts the SDK view into adFrame in place of any earlier child.
     */
    private void showAdImage(AdView ad, int position) {
        if (ad == null) {
            return;
        }
        EventBus.getInstance().register(playerListener);
        registerAdCallbacks(ad, position);

        adView = ad.getAdView();
        if (adView != null) {
            adFrame.removeAllViews();
            adFrame.addView(adView);
        }
    }

    /**
     * Taps on adFrame toggle playback once the video is prepared. Playing hides the play icon and
     * starts the music animation; pausing shows the icon with a pulse and stops the music
     * animation.
     */
    private void setupVideoPlayer(AdView ad) {
        if (ad == null) {
            return;
        }
        adFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!videoReady) {
                    return;
                }
                playerView.togglePlay();
                playIcon.clearAnimation();
                if (playerView.isPlaying()) {
                    playIcon.setVisibility(View.GONE);
                    refreshCommLayout();
                } else {
                    playIcon.setVisibility(View.VISIBLE);
                    playIcon.startAnimation(getPulseAnimation());
                    commLayout.stopMusicAnimation();
                    registerMusicAvatar(ad);
                }
            }
        });
        playerView.setVideoListener(videoListener);
        playerView.setLooping(false);
        // getCustomVideo() is non-null here because playAdVideo only calls this after
        // isTtPlayerSupported has passed.
        String url = ad.getCustomVideo().getVideoUrl();
        playerView.setVideoUrl(url, "");
    }

    /**
     * Restarts the music animation and reloads the icon into the music image, but only while an ad
     * is held.
     */
    private void refreshCommLayout() {
        commLayout.startMusicAnimation();
        if (adData != null) {
            registerMusicAvatar(adData);
        }
    }

    /**
     * Requires a non-null ad because it reads the icon URL; the SDK pause callback passes its own
     * ad object here.
     */
    private void registerMusicAvatar(AdView ad) {
        if (commLayout.getMusicImgView() != null) {
            CacheStore.with(AppContextHolder.getAppContext())
                    .load(ad.getIconUrl())
                    .placeholder(R.drawable.ttdp_music_avatar_default)
                    .centerCrop()
                    .resize(ScreenUtils2.dpToPx(30.0F), ScreenUtils2.dpToPx(30.0F))
                    .into(commLayout.getMusicImgView());
        }
    }

    /**
     * playing is set before start() so that onFirstFrame does not pause the new playback. Clearing
     * completed and hiding the overlay lets a finished video play again with its cards shown.
     */
    public void startVideo() {
        playing = true;
        completed = false;
        playIcon.clearAnimation();
        playIcon.setVisibility(View.GONE);
        overLayout.setVisibility(View.GONE);
        refreshCommLayout();
        if (adData != null) {
            showCardsForAd(adData);
        }
        playerView.setLooping(false);
        playerView.start();
    }

    /**
     * Relies on loadAd having bound smallBtn and btnLayout. On the player path it resets the timed
     * reveal and hides the cards, so they come back in order on the next play.
     */
    public void pauseVideo() {
        playing = false;
        pausedByUser = true;
        resumed = false;
        playerView.pause();
        playIcon.clearAnimation();
        smallBtn.clearAnimation();
        btnLayout.clearAnimation();
        bigCard.clearAnimation();
        overLayout.setVisibility(View.GONE);
        boolean ttPlayer = isTtPlayerSupported(adData);
        if (ttPlayer) {
            resetButtonAnimations();
            hideCards();
            if (adData != null && adData.getCustomVideo() != null) {
                // Skips the pause report when onInfo already reported one (buffering) or the video
                // has finished, so each interruption is counted once.
                if (!buffering && !completed) {
                    adData.getCustomVideo().reportVideoPause(progress);
                    reportPlayPause();
                }
            }
        }
        // Marking buffering here stops a later pause call from reporting again; a finished video
        // is left unmarked.
        if (!completed) {
            buffering = true;
        }
    }

    /**
     * Stops the player only if it is playing, but always sets pausedOnDetach so resumeOnAttach
     * knows this item was detached.
     */
    public void pauseOnDetach() {
        playing = false;
        pausedOnDetach = true;
        if (playerView != null && playerView.isPlaying()) {
            playerView.stop();
            playIcon.clearAnimation();
        }
    }

    /**
     * Restarts only an item that pauseOnDetach stopped, only on the player path, and only if its
     * video has not finished.
     */
    public void resumeOnAttach() {
        if (pausedOnDetach && playerView != null) {
            pausedOnDetach = false;
            boolean ttPlayer = isTtPlayerSupported(adData);
            if (ttPlayer && !completed) {
                startVideo();
            }
        }
    }

    /**
     * Caches smallBtn, btnLayout and sourceLayout, which the timed reveal, hideCards and
     * showCardsForAd change later.
     */
    private void bindSmallCard(AdView ad) {
        smallBtn = smallCard.findViewById(R.id.ttdp_draw_item_video_ad_btn);
        btnLayout = smallCard.findViewById(R.id.ttdp_draw_item_video_ad_btn_layout);
        sourceLayout = smallCard.findViewById(R.id.ttdp_draw_item_video_ad_source_layout);
        ImageView logoImg = smallCard.findViewById(R.id.ttdp_draw_item_video_ad_icon);

        smallBtn.setText(ad.getButtonText());
        TextView title = smallCard.findViewById(R.id.ttdp_draw_item_video_ad_title);
        title.setText(ad.getTitle());
        TextView desc = smallCard.findViewById(R.id.ttdp_draw_item_video_ad_desc);
        desc.setText(ad.getDescription());

        CacheStore.with(logoImg.getContext())
                .load(ad.getIconUrl())
                .centerCrop()
                .resize(ScreenUtils2.dpToPx(30.0F), ScreenUtils2.dpToPx(30.0F))
                .into(logoImg);
    }

    private void bindSourceText(AdView ad) {
        TextView sourceTitle = smallCard.findViewById(R.id.ttdp_draw_item_video_ad_source);
        sourceTitle.setText("@" + ad.getTitle());
        TextView sourceDesc = smallCard.findViewById(R.id.ttdp_draw_item_video_ad_desc_tv);
        ImageView sourceLogo = smallCard.findViewById(R.id.ttdp_draw_item_video_ad_logo);
        sourceDesc.setText(ad.getDescription());
        sourceLogo.setImageBitmap(ad.getLogo());
    }

    /**
     * The close button's touch area grows by 10 dp on every side. Its click undoes the final timed
     * step: it hides the big card, shows the button and source rows again, and sets cardClosed so
     * the big card stays hidden.
     */
    private void bindBigCard(AdView ad) {
        bigBtn = bigCard.findViewById(R.id.ttdp_draw_item_video_ad_btn);
        TextView title = bigCard.findViewById(R.id.ttdp_draw_item_video_ad_title);
        title.setText(ad.getTitle());
        TextView desc = bigCard.findViewById(R.id.ttdp_draw_item_video_ad_desc);
        desc.setText(ad.getDescription());
        ImageView logoImg = bigCard.findViewById(R.id.ttdp_draw_item_video_ad_icon);
        ImageView closeBtn = bigCard.findViewById(R.id.ttdp_draw_item_video_ad_close);

        CacheStore.with(logoImg.getContext())
                .load(ad.getIconUrl())
                .centerCrop()
                .resize(ScreenUtils2.dpToPx(30.0F), ScreenUtils2.dpToPx(30.0F))
                .into(logoImg);
        ScreenUtils2.expandTouchAreaAll(closeBtn, ScreenUtils2.dpToPx(10.0F));
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardClosed = true;
                btnLayout.setVisibility(View.VISIBLE);
                sourceLayout.setVisibility(View.VISIBLE);
                bigCard.setVisibility(View.GONE);
                commLayout.setMarqueeVisible(true);
            }
        });
        bigBtn.setText(ad.getButtonText());
    }

    /**
     * overTitle and overDesc are looked up by the same ids as title and desc, so they refer to the
     * same views.
     */
    private void bindOverCard(AdView ad, int position) {
        TextView title = overLayout.findViewById(R.id.ttdp_draw_item_video_ad_title);
        title.setText(ad.getTitle());
        TextView desc = overLayout.findViewById(R.id.ttdp_draw_item_video_ad_desc);
        desc.setText(ad.getDescription());
        overBtn = overLayout.findViewById(R.id.ttdp_draw_item_video_ad_btn);
        overImg = overLayout.findViewById(R.id.ttdp_draw_item_video_ad_icon);
        overTitle = overLayout.findViewById(R.id.ttdp_draw_item_video_ad_title);
        overDesc = overLayout.findViewById(R.id.ttdp_draw_item_video_ad_desc);

        CacheStore.with(overImg.getContext())
                .load(ad.getIconUrl())
                .centerCrop()
                .resize(ScreenUtils2.dpToPx(30.0F), ScreenUtils2.dpToPx(30.0F))
                .into(overImg);
        // Tapping the overlay replays the ad. It clears cardClosed and the reveal flags, shows the
        // cards, and calls playAdVideo with a rebind so the player is reset before it restarts.
        overLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardClosed = false;
                overLayout.setVisibility(View.GONE);
                resetButtonAnimations();
                showCardsForAd(ad);
                playAdVideo(true, ad, position);
            }
        });
        overBtn.setText(ad.getButtonText());
    }

    /**
     * The two cards are registered as the ad's views, and the buttons and overlay views as click
     * targets. The avatar is added only when it exists and AppConfig2 allows avatar clicks. Both
     * click callbacks report through AdReporter and notify the listener in the same way.
     */
    private void registerAdInteraction(AdView ad, int position) {
        if (ad == null) {
            return;
        }
        showCardsForAd(ad);

        List<View> adViewList = new ArrayList<>();
        adViewList.add(smallCard);
        adViewList.add(bigCard);

        List<View> clickList = new ArrayList<>();
        clickList.add(smallBtn);
        clickList.add(bigBtn);
        clickList.add(overBtn);
        clickList.add(overImg);
        clickList.add(overTitle);
        clickList.add(overDesc);
        if (avatar != null && AppConfig2.getInstance().isAvatarClickEnabled()) {
            clickList.add(avatar);
        }

        ad.registerViewForInteraction(adFrame, adViewList, clickList, new AdView.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, AdView adView) {
                AdReporter.getInstance().reportClick(adModel);
                IDPAdListener listener = getAdListener();
                if (listener != null) {
                    listener.onDPAdClicked(buildAdParams());
                }
            }

            @Override
            public void onCreativeClick(View view, AdView adView) {
                AdReporter.getInstance().reportClick(adModel);
                IDPAdListener listener = getAdListener();
                if (listener != null) {
                    listener.onDPAdClicked(buildAdParams());
                }
            }

            @Override
            public void onAdShow(AdView adView) {
                AdReporter.getInstance().reportShow(adModel);
                IDPAdListener listener = getAdListener();
                if (listener != null) {
                    listener.onDPAdShow(buildAdParams());
                }
            }
        });
    }

    /**
     * Used only when the ad SDK plays the video. These callbacks do the same reporting work as
     * videoListener does for the in-app player, and each also forwards to the host's video
     * listener when one is set.
     */
    private void registerAdCallbacks(AdView ad, int position) {
        if (ad == null) {
            return;
        }
        ad.setVideoAdListener(new AdView.VideoAdListener() {
            @Override
            public void onVideoLoad(AdView adView) {
            }

            @Override
            public void onVideoStart(AdView adView) {
                // Only the item that is currently shown reports a play start.
                adVideoStarted = true;
                refreshCommLayout();
                if (listener != null) {
                    if (listener.getCurrentPosition() == position) {
                        reportPlayStart();
                    }
                }
                if (listener != null && listener.getVideoListener() != null) {
                    listener.getVideoListener().onVideoStart();
                }
            }

            @Override
            public void onVideoPause(AdView adView) {
                // A pause that arrives after completion is not reported. buffering is cleared
                // again, so the next onVideoContinue reports a fresh start instead of a continue.
                buffering = true;
                if (commLayout != null) {
                    commLayout.stopMusicAnimation();
                    registerMusicAvatar(adView);
                }
                if (!completed) {
                    reportPlayPause();
                } else {
                    buffering = false;
                }
                if (listener != null && listener.getVideoListener() != null) {
                    listener.getVideoListener().onVideoPause();
                }
            }

            @Override
            public void onVideoContinue(AdView adView) {
                refreshCommLayout();
                if (adData != null) {
                    showCardsForAd(adData);
                }
                // Resuming after an interruption reports a continue and clears buffering; resuming
                // without one, for example a replay, reports a start.
                if (listener != null) {
                    if (listener.getCurrentPosition() == position) {
                        if (buffering) {
                            reportPlayContinue();
                            buffering = false;
                        } else {
                            reportPlayStart();
                        }
                    }
                }
                if (listener != null && listener.getVideoListener() != null) {
                    listener.getVideoListener().onVideoContinue();
                }
            }

            @Override
            public void onProgressUpdate(long position, long duration) {
                showTimedButtons(position, duration);
            }

            @Override
            public void onVideoError(int errorCode, int extra) {
                if (listener != null && listener.getVideoListener() != null) {
                    listener.getVideoListener().onVideoError();
                }
            }

            @Override
            public void onVideoComplete(AdView adView) {
                // The first completion leaves the cards in place. The second hides the cards and
                // commLayout and resets the counter, so the cycle repeats.
                completed = true;
                if (++loopCount >= 2) {
                    loopCount = 0;
                    hideCards();
                    commLayout.setVisibility(View.GONE);
                }
                if (listener != null) {
                    if (listener.getCurrentPosition() == position) {
                        reportPlayComplete();
                    }
                }
                if (listener != null && listener.getVideoListener() != null) {
                    listener.getVideoListener().onVideoComplete();
                }
            }
        });
        ad.setDrawAdListener(new AdView.DrawAdListener() {
            @Override
            public void onClickRetry() {
                // A retry counts toward loopCount and shows the cards again from their first
                // state. On the SDK path it also clears buffering and completed and reports a new
                // start.
                loopCount++;
                hideCards();
                resetButtonAnimations();
                if (adData != null) {
                    showCardsForAd(adData);
                }
                if (!isTtPlayerSupported(adData)) {
                    buffering = false;
                    completed = false;
                    reportPlayStart();
                }
            }

            @Override
            public void onClick() {
            }
        });
    }

    // Reveals the call-to-action views step by step at 5s, 7s and 12s of videos lasting at least 12s.
    private void showTimedButtons(long position, long duration) {
        // Does nothing for videos shorter than the threshold, because showCardsForAd already
        // showed their button. For a 15000 ms video, the button row fades in at 5000, the button
        // turns blue at 7000, and the big card replaces both rows at 12000 unless closed. Each
        // step runs once until resetButtonAnimations clears its flag.
        if (duration < maxSdkClosableProgress) {
            return;
        }
        if (position >= 5000 && position < 7000) {
            if (greenBtnAnimated) {
                return;
            }
            greenBtnAnimated = true;
            smallBtn.setBackgroundResource(R.drawable.ttdp_draw_item_video_ad_btn_bg);
            btnLayout.startAnimation(getFadeInAnimation());
            btnLayout.setVisibility(View.VISIBLE);
        } else if (position >= 7000 && position < maxSdkClosableProgress) {
            if (blueBtnAnimated) {
                return;
            }
            blueBtnAnimated = true;
            smallBtn.startAnimation(getFadeInAnimation());
            smallBtn.setBackgroundResource(R.drawable.ttdp_draw_item_video_ad_btn_bg_blue);
        } else if (position >= maxSdkClosableProgress) {
            // Once the user has closed the big card, later progress updates do not bring it back.
            if (cardClosed) {
                return;
            }
            if (cardAnimated) {
                return;
            }
            cardAnimated = true;
            bigCard.startAnimation(getFadeInAnimation());
            bigCard.setVisibility(View.VISIBLE);
            btnLayout.setVisibility(View.GONE);
            sourceLayout.setVisibility(View.GONE);
            commLayout.setMarqueeVisible(false);
        }
    }

    /**
     * One 500 ms fade from transparent to opaque, shared by the button row, the small button and
     * the big card.
     */
    private Animation getFadeInAnimation() {
        if (fadeInAnimation == null) {
            fadeInAnimation = new AlphaAnimation(0f, 1f);
            fadeInAnimation.setDuration(500);
            fadeInAnimation.setInterpolator(new AccelerateInterpolator());
        }
        return fadeInAnimation;
    }

    /**
     * Shrinks the play icon from 1.5 times its size to normal around its centre over 150 ms;
     * fillAfter keeps the final scale.
     */
    private Animation getPulseAnimation() {
        if (pulseAnimation == null) {
            pulseAnimation = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            pulseAnimation.setFillAfter(true);
            pulseAnimation.setDuration(150);
            pulseAnimation.setInterpolator(new AccelerateInterpolator());
        }
        return pulseAnimation;
    }

    /**
     * Removing the view before adding it keeps it from being added twice and leaves it as the
     * parent's last child. Any exception is ignored.
     */
    public void restoreEmptyView() {
        try {
            if (parentView != null && emptyView != null) {
                parentView.removeView(emptyView);
                parentView.addView(emptyView);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Only acts when an ad is held. It finds the view in the SDK view's tree, remembers its
     * parent, and takes it out; onRecycle calls this and onActive puts the view back. Exceptions
     * are swallowed.
     */
    public void detachEmptyView() {
        if (adData == null) {
            return;
        }
        try {
            emptyView = findEmptyView(adView);
            if (emptyView == null) {
                return;
            }
            ViewParent parent = emptyView.getParent();
            if (parent instanceof ViewGroup) {
                parentView = (ViewGroup) parent;
            }
            if (parentView != null && emptyView != null) {
                parentView.removeView(emptyView);
            }
        } catch (Throwable ignored) {
        }
    }

    // Searches the view tree for a view whose class is named "EmptyView".
    private View findEmptyView(View view) {
        // Depth-first: each child is checked before its own children are searched, the starting
        // view itself is never matched, and the first match wins. A non-group view or no match
        // gives null.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View group = viewGroup.getChildAt(i);
                String name = group.getClass().getSimpleName();
                if ("EmptyView".equals(name)) {
                    return group;
                }
                View found = findEmptyView(group);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Hides only the big card and the two small-card rows; commLayout stays as it is.
     */
    private void hideCards() {
        bigCard.setVisibility(View.GONE);
        btnLayout.setVisibility(View.GONE);
        sourceLayout.setVisibility(View.GONE);
    }

    /**
     * For example, an 8000 ms video shows the button row with the blue background and the source
     * row at once. A 30000 ms video shows only the source row here and leaves the button row for
     * showTimedButtons.
     */
    private void showCardsForAd(AdView ad) {
        commLayout.setVisibility(View.VISIBLE);
        commLayout.setMarqueeVisible(true);
        if (ad.getVideoDuration() < maxSdkClosableProgress) {
            btnLayout.setVisibility(View.VISIBLE);
            sourceLayout.setVisibility(View.VISIBLE);
            smallBtn.setBackgroundResource(R.drawable.ttdp_draw_item_video_ad_btn_bg_blue);
        } else {
            sourceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the three reveal flags so every step of showTimedButtons can run again.
     */
    private void resetButtonAnimations() {
        cardAnimated = false;
        blueBtnAnimated = false;
        greenBtnAnimated = false;
    }

    /**
     * On the player path it always starts the video. On the SDK path it only re-shows the cards
     * and re-adds the SDK view after a completion, clears completed, and puts back the view that
     * onRecycle removed.
     */
    @Override
    public void onActive() {
        super.onActive();
        boolean ttPlayer = isTtPlayerSupported(adData);
        if (ttPlayer) {
            startVideo();
        } else {
            if (completed) {
                refreshCommLayout();
                if (adData != null) {
                    showCardsForAd(adData);
                }
                showAdImage(adData, position);
                completed = false;
            }
            restoreEmptyView();
        }
    }

    /**
     * Restarts playback only if onInactive had stopped this item.
     */
    @Override
    public void onActivityResume() {
        super.onActivityResume();
        resumeOnAttach();
    }

    /**
     * Stops the player and records that fact for onActivityResume.
     */
    @Override
    public void onInactive() {
        super.onInactive();
        pauseOnDetach();
    }

    /**
     * The SDK path takes its empty view out of the tree; the player path pauses, which resets the
     * cards and may report a pause.
     */
    @Override
    public void onRecycle() {
        super.onRecycle();
        boolean ttPlayer = isTtPlayerSupported(adData);
        if (!ttPlayer) {
            detachEmptyView();
        } else {
            pauseVideo();
        }
    }

    /**
     * The four report helpers all follow one pattern: send the event to AdReporter keyed by
     * adModel, then call the matching callback on the host listener if one is registered.
     */
    private void reportPlayStart() {
        AdReporter.getInstance().reportPlayStart(adModel);
        IDPAdListener listener = getAdListener();
        if (listener != null) {
            listener.onDPAdPlayStart(buildAdParams());
        }
    }

    private void reportPlayPause() {
        AdReporter.getInstance().reportPlayPause(adModel);
        IDPAdListener listener = getAdListener();
        if (listener != null) {
            listener.onDPAdPlayPause(buildAdParams());
        }
    }

    private void reportPlayContinue() {
        AdReporter.getInstance().reportPlayContinue(adModel);
        IDPAdListener listener = getAdListener();
        if (listener != null) {
            listener.onDPAdPlayContinue(buildAdParams());
        }
    }

    private void reportPlayComplete() {
        AdReporter.getInstance().reportPlayComplete(adModel);
        IDPAdListener listener = getAdListener();
        if (listener != null) {
            listener.onDPAdPlayComplete(buildAdParams());
        }
    }

    /**
     * Returns an empty map unless both the request and the ad are present. The ad's media extras
     * are merged last, so a key of the same name replaces ad_id or request_id.
     */
    private Map<String, Object> buildAdParams() {
        Map<String, Object> map = new HashMap<>();
        if (adModel != null && adData != null) {
            map.put("ad_id", adModel.getAdId());
            map.put("request_id", adData.getRequestId());
            Map<String, Object> extras = adData.getMediaExtra();
            if (extras != null) {
                map.putAll(extras);
            }
        }
        return map;
    }

    /**
     * Looks up the host listener by the request's listener key; returns null when the shared map
     * or the request is missing.
     */
    private IDPAdListener getAdListener() {
        if (AdManager2.getInstance().listenerMap == null || adModel == null) {
            return null;
        }
        return AdManager2.getInstance().listenerMap.get(adModel.getListenerKey());
    }

    /**
     * Unregisters playerListener, hides the views, and reports a break with the stored progress
     * before the player is released. A break is reported only for a prepared, unfinished video on
     * the player path.
     */
    @Override
    public void onUnbind() {
        buffering = false;
        loopCount = 0;

        adFrame.removeAllViews();

        EventBus.getInstance().unregister(playerListener);

        coverImg.setVisibility(View.GONE);
        overLayout.setVisibility(View.GONE);
        hideCards();

        if (videoReady && !completed && isTtPlayerSupported(adData) && adData != null
                && adData.getCustomVideo() != null) {
            adData.getCustomVideo().reportVideoBreak(progress);
        }
        if (playerView != null) {
            // The video listener is cleared before release.
            playerView.setVideoListener(null);
            playerView.release();
        }
        // Destroying and nulling adData makes the next loadAd obtain a fresh ad instead of reusing
        // this one.
        if (adData != null) {
            adData.destroy();
            adData = null;
        }
        if (commLayout != null) {
            commLayout.stopMusicAnimation();
        }
    }

    /**
     * Player callbacks for the in-app playback path; they update the shared flags and progress and
     * send the matching reports.
     */
    private VodEngine videoListener = new VodEngine() {

        @Override
        public void onPrepared() {
            videoReady = true;
        }

        // The host is told a frame rendered even when the item is no longer playing. In that case
        // the player is paused at once and no start is reported.
        @Override
        public void onFirstFrame() {
            if (listener != null) {
                listener.onVideoRender();
            }
            if (!playing) {
                playerView.pause();
                return;
            }
            if (adData != null && adData.getCustomVideo() != null) {
                adData.getCustomVideo().reportVideoStart();
                reportPlayStart();
            }
            buffering = false;
            pausedByUser = false;
            completed = false;
            videoReady = true;
            resumed = true;
            if (listener != null && listener.getVideoListener() != null) {
                listener.getVideoListener().onVideoStart();
            }
        }

        // When what is -42 and the video has not finished, it reports a pause and marks buffering.
        // When what is -41, buffering is set and the user has not paused, it reports a continue;
        // buffering is cleared only when a custom video exists.
        @Override
        public void onInfo(int what, int extra) {
            if (what == -42 && !completed) {
                if (adData != null && adData.getCustomVideo() != null) {
                    adData.getCustomVideo().reportVideoPause(progress);
                    reportPlayPause();
                }
                buffering = true;
                if (listener != null && listener.getVideoListener() != null) {
                    listener.getVideoListener().onVideoPause();
                }
            } else if (what == -41 && buffering && !pausedByUser) {
                if (adData != null && adData.getCustomVideo() != null) {
                    adData.getCustomVideo().reportVideoContinue(progress);
                    reportPlayContinue();
                    buffering = false;
                }
                if (listener != null && listener.getVideoListener() != null) {
                    listener.getVideoListener().onVideoContinue();
                }
            }
        }

        // progress only moves forward: updates of 9000 and then 3000 leave it at 9000. Timed
        // buttons use the ad's stated duration, not the player's.
        @Override
        public void onProgress(long position) {
            if (adData != null) {
                showTimedButtons(position, adData.getVideoDuration());
            }
            if (progress < position) {
                progress = position;
            }
        }

        // Shows the ad cover, loaded at half the screen size, in place of the failed video. It
        // reports a playback error if a first frame was seen and a start error otherwise, passing
        // the code twice.
        @Override
        public void onError(int code, String message, Throwable error) {
            if (adData != null && !TextUtils.isEmpty(adData.getCoverUrl())) {
                coverImg.setVisibility(View.VISIBLE);
                CacheStore.with(AppContextHolder.getAppContext())
                        .load(adData.getCoverUrl())
                        .centerCrop()
                        .resize(ScreenUtils2.getScreenWidth(AppContextHolder.getAppContext()) / 2,
                                ScreenUtils2.getScreenHeight(AppContextHolder.getAppContext()) / 2)
                        .into(coverImg);
            }
            if (adData != null && adData.getCustomVideo() != null) {
                if (resumed) {
                    adData.getCustomVideo().reportVideoError(progress, code, code);
                } else {
                    adData.getCustomVideo().reportVideoStartError(code, code);
                }
            }
            if (listener != null && listener.getVideoListener() != null) {
                listener.getVideoListener().onVideoError();
            }
        }

        // Shows the replay overlay and hides the cards. It sets progress to the full duration so
        // later reports carry the finished length.
        @Override
        public void onCompletion() {
            buffering = false;
            completed = true;
            overLayout.setVisibility(View.VISIBLE);
            hideCards();
            if (adData != null) {
                progress = adData.getVideoDuration();
                if (adData.getCustomVideo() != null) {
                    adData.getCustomVideo().reportVideoFinish();
                    reportPlayComplete();
                }
            }
            if (listener != null && listener.getVideoListener() != null) {
                listener.getVideoListener().onVideoComplete();
            }
        }

        @Override
        public void onSizeChanged(int width, int height) {
        }
    };

    /**
     * Hides or shows adFrame for VisibilityEvents aimed at this item's position. INVISIBLE keeps
     * the frame's layout space; exceptions are swallowed.
     */
    private EventListener playerListener = new EventListener() {
        @Override
        public void onEvent(BusEvent event) {
            try {
                if (event instanceof VisibilityEvent) {
                    VisibilityEvent ev = (VisibilityEvent) event;
                    if (position == ev.getPosition()) {
                        adFrame.setVisibility(ev.isHidden() ? View.INVISIBLE : View.VISIBLE);
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    };
}
