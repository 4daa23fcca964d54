/*
 * Shows one native ad as a page of a vertically paged video feed. The ad video plays either in the
 * holder's own DPPlayerView or inside the view the ad SDK provides. rebind resets the per-item
 * state and calls fetchAndShow, which loads an ad once through AdManager2. bindAdViews then fills
 * the avatar, the small card, the big card and the end cover, starts playback and registers click
 * and show tracking. Playback callbacks from either path share flags such as playStarted,
 * videoEnded, replayCount and playPosition. These callbacks reveal cards as progress grows and
 * report start, pause, continue and complete to AdReporter and the host's IDPAdListener.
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
import com.bytedance.sdk.dp.proguard.ad.AdParamsBuilder;
import com.bytedance.sdk.dp.proguard.ad.AdQueryCallbacks;
import com.bytedance.sdk.dp.proguard.ad.AdReporter;
import com.bytedance.sdk.dp.proguard.ad.AdRequestBuilder;
import com.bytedance.sdk.dp.proguard.ad.AdView;
import com.bytedance.sdk.dp.proguard.config.AppContextHolder;
import com.bytedance.sdk.dp.proguard.bus.Event2;
import com.bytedance.sdk.dp.proguard.bus.EventBus;
import com.bytedance.sdk.dp.proguard.bus.EventListener;
import com.bytedance.sdk.dp.proguard.settings.AppConfig2;
import com.bytedance.sdk.dp.proguard.event.VisibilityEvent;
import com.bytedance.sdk.dp.proguard.image.CacheStore;
import com.bytedance.sdk.dp.proguard.model.NewsItem;
import com.bytedance.sdk.dp.proguard.util.DPLog;
import com.bytedance.sdk.dp.proguard.util.ScreenUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrawAdNativeMixHolder extends BaseDrawHolder<NewsItem> {

    /**
     * Set by onRecycle and cleared by bindData and rebind. onAdLoaded checks it, so an ad load
     * that finishes after recycling binds nothing.
     */
    private boolean released = false;
    private NewsItem item;
    /**
     * Adapter position of the current item. playStateListener matches VisibilityEvent positions
     * against it, and onResume passes it on when it re-embeds the SDK view.
     */
    private int position;
    /**
     * Counts completions and replay clicks on the SDK view path. When it reaches 2,
     * onVideoComplete hides the cards and resets it to 0.
     */
    private int replayCount;
    /**
     * Furthest progress in milliseconds. onProgress only ever raises it, and onCompletion sets it
     * to the full duration. It is the position passed to the pause, continue, error and break
     * reports.
     */
    private long playPosition;
    /**
     * True only between play() and the next pause() or pausePlayer(). onRenderStart pauses the
     * player if the first frame arrives while it is false.
     */
    private boolean inFocus;
    /**
     * Set by onPrepared and onRenderStart. Taps on the video are ignored until it is true, and
     * onRecycle reports a break only when it is true.
     */
    private boolean playerReady;
    /**
     * Set when a pause is reported, so the next resume is reported as a continue rather than a
     * start. It is cleared once the continue is reported, and on render start, on completion and
     * on recycle.
     */
    private boolean playStarted;
    /**
     * Set on render start and cleared by pause(). onError uses it to decide whether the error is
     * reported with the current playPosition.
     */
    private boolean autoPlayed;
    private boolean completed;
    /**
     * Set by the big card's close button. While it is true, the 12 s stage of
     * updateCardsByProgress does not show the big card again; a cover tap or rebind clears it.
     */
    private boolean bigCardClosed;
    /**
     * True from completion until play() clears it, or onResume clears it on the SDK path. While it
     * is true, pause reports are suppressed.
     */
    private boolean videoEnded;
    /**
     * Set by pause(). It blocks the continue report on a -41 state change until onRenderStart
     * clears it.
     */
    private boolean pausedByUser;
    /**
     * Set by pausePlayer from onPause and consumed once by resumePlayer from onStart. It is
     * volatile, so a write on one thread is seen by a read on another.
     */
    private volatile boolean pendingResume;

    private ImageView playButton;
    private ImageView coverImage;
    private DPPlayerView player;
    private FrameLayout videoContainer;
    private DPDrawAdCommLayout commLayout;
    private DPCircleImage avatarView;
    private ViewGroup smallCardLayout;
    private Button smallButton;
    private RelativeLayout btnLayout;
    private LinearLayout sourceLayout;
    private ViewGroup bigCardLayout;
    private Button bigCardButton;
    private FrameLayout overLayout;
    private Button coverButton;
    private ImageView coverIcon;
    private TextView coverTitle;
    private TextView coverDesc;
    /**
     * View supplied by the ad SDK. When the holder's own player is not used, it is embedded into
     * videoContainer, and detachEmptyView searches it.
     */
    private View adView;

    private Animation scaleAnimation;
    private Animation fadeInAnimation;
    /**
     * Each staged reveal runs once per playback cycle. resetAnimFlags clears all three on rebind,
     * on pause(), on a cover tap and on a replay click.
     */
    private boolean greenAnimShown;
    private boolean blueAnimShown;
    private boolean bigCardAnimShown;

    // 广告数据
    private AdRequestBuilder adRequest;
    /**
     * First ad of the load result. While it is non-null, fetchAndShow reuses it instead of loading
     * again. onRecycle destroys it and sets it to null.
     */
    private AdView adData;
    // 监听器 / 容器
    private DrawListenerHolder.DrawListener callback;
    private DPWidgetDrawParams drawParams;
    /**
     * Parent remembered by detachEmptyView, so reattachEmptyView can put the same child back into
     * the same parent.
     */
    private ViewGroup emptyViewParent;
    private View emptyView;
    /**
     * Position given to the constructor. It is used only to compute the bottom offset, while
     * bindData and rebind keep their own position in the position field.
     */
    private int position2;


    /**
     * Only stores its arguments. No views are looked up until bindData runs.
     */
    DrawAdNativeMixHolder(int position, AdRequestBuilder adRequest,
                          DrawListenerHolder.DrawListener callback,
                          DPWidgetDrawParams drawParams) {
        this.position2 = position;
        this.adRequest = adRequest;
        this.callback = callback;
        this.drawParams = drawParams;
    }

    @Override
    public Object getLayoutId() {
        return R.layout.ttdp_item_draw_video_ad_native;
    }

    @Override
    public void bindData(NewsItem newsItem, int position, View convertView) {
        this.item = newsItem;
        this.position = position;
        released = false;
        replayCount = 0;
        playPosition = 0;
        inFocus = false;
        playerReady = false;

        playButton = convertView.findViewById(R.id.ttdp_draw_item_video_ad_play);
        coverImage = convertView.findViewById(R.id.ttdp_draw_item_video_ad_cover);
        player = convertView.findViewById(R.id.ttdp_draw_item_ad_player);
        videoContainer = convertView.findViewById(R.id.ttdp_draw_item_ad_frame);
        commLayout = convertView.findViewById(R.id.ttdp_draw_item_ad_comm_layout);
        smallCardLayout = convertView.findViewById(R.id.ttdp_draw_item_video_ad_small_card_layout);
        bigCardLayout = convertView.findViewById(R.id.ttdp_draw_item_video_ad_big_card_layout);
        overLayout = convertView.findViewById(R.id.ttdp_draw_item_video_ad_over_layout);
    }

    @Override
    public void rebind(boolean notifyDataPosition, NewsItem newsItem, int position,
                          View convertView) {
        // Reads player and commLayout, which only bindData assigns, so bindData must run before
        // rebind. When notifyDataPosition is true, the player is reset before the new item's state
        // replaces the old one.
        if (notifyDataPosition) {
            player.reset();
        }
        this.item = newsItem;
        this.position = position;
        released = false;
        replayCount = 0;
        playPosition = 0;
        inFocus = false;
        playerReady = false;
        bigCardClosed = false;

        resetAnimFlags();
        adjustBottomMargins();

        commLayout.setClickDrawListener(callback);
        fetchAndShow(position);
    }

    /**
     * Example: if dpToPx turns the offset into 80 px and the screen is 1600 px tall, the margin is
     * clamped into the range 0 to 800, so it stays 80. The small card then sits dpToPx(36) above
     * it and the big card dpToPx(12) above it.
     */
    private void adjustBottomMargins() {
        int bottomMargin = ScreenSize.calcBottomOffset(position2, drawParams.mBottomOffset);
        commLayout.setBottomOffset(bottomMargin);

        int safeMargin = ScreenUtils2.dpToPx(bottomMargin);
        safeMargin = safeMargin < 0 ? 0 : safeMargin;
        int maxMargin = ScreenUtils2.getScreenHeight(AppContextHolder.getAppContext()) / 2;
        safeMargin = Math.min(safeMargin, maxMargin);

        ViewGroup.MarginLayoutParams smallLp =
                (ViewGroup.MarginLayoutParams) smallCardLayout.getLayoutParams();
        smallLp.bottomMargin = safeMargin + ScreenUtils2.dpToPx(36f);
        smallCardLayout.setLayoutParams(smallLp);

        ViewGroup.MarginLayoutParams bigLp =
                (ViewGroup.MarginLayoutParams) bigCardLayout.getLayoutParams();
        bigLp.bottomMargin = safeMargin + ScreenUtils2.dpToPx(12f);
        bigCardLayout.setLayoutParams(bigLp);
    }

    /**
     * A cached ad is bound again without a new request. Otherwise the request carries the item's
     * group id. Only the first returned ad is used. A failed or empty load leaves the item without
     * ad content.
     */
    private void fetchAndShow(int position) {
        if (adData != null) {
            bindAdViews(position);
            return;
        }
        AdParamsBuilder params = AdParamsBuilder.create()
                .setGroupId(item.getGroupId());
        AdManager2.getInstance().loadAd(adRequest, params, new AdQueryCallbacks.Listener() {
            @Override
            public void onAdLoaded(List<AdView> ads) {
                // Drops results that arrive after onRecycle, when the views may already belong to
                // another item.
                if (released) {
                    return;
                }
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                adData = ads.get(0);
                bindAdViews(position);
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
            }
        });
    }

    /**
     * Sets avatarView here, and registerAdInteraction later reads it to decide whether the avatar
     * is clickable.
     */
    private void bindAvatar(AdView ad) {
        avatarView = commLayout.getAvatarView();
        if (avatarView != null) {
            CacheStore.with(AppContextHolder.getAppContext()).load(ad.getIconUrl())
                    .placeholder(R.drawable.ttdp_head)
                    .centerCrop()
                    .resize(ScreenUtils2.dpToPx(30f), ScreenUtils2.dpToPx(30f))
                    .into(avatarView);
        }
        loadMusicAvatar(ad);
    }

    /**
     * Binds the cards before playback and registration. play() calls showCommLayout, which uses
     * btnLayout, sourceLayout and smallButton. The creative view list also needs the buttons and
     * cover views that the bind methods set.
     */
    private void bindAdViews(int position) {
        bindAvatar(adData);
        bindSmallCard(adData);
        bindSmallCardSource(adData);
        bindBigCard(adData);
        bindCover(adData, position);
        playAdVideo(false, adData, position);
        registerAdInteraction(adData, position);
    }

    /**
     * All four checks must pass for the holder's own player to be used. Lifecycle methods call
     * this again each time, so the config flag is re-read on every call, and a false result sends
     * the code down the SDK view path.
     */
    private boolean isTtPlayerSupported(AdView ad) {
        if (ad == null) {
            DPLog.debug("DrawHolderAdNativeMix", "mix ad not support tt sdk player, ad is null");
            return false;
        }
        if (ad.getCustomVideo() == null) {
            DPLog.debug("DrawHolderAdNativeMix", "mix ad not support tt sdk player, custom video is null");
            return false;
        }
        if (TextUtils.isEmpty(ad.getCustomVideo().getVideoUrl())) {
            DPLog.debug("DrawHolderAdNativeMix", "mix ad not support tt sdk player, custom video url is null");
            return false;
        }
        if (!AppConfig2.getInstance().isMixAdUseDpPlayer()) {
            DPLog.debug("DrawHolderAdNativeMix", "mix ad not support tt sdk player, setting is ad sdk player");
            return false;
        }
        DPLog.debug("DrawHolderAdNativeMix", "mix ad support tt sdk player");
        return true;
    }

    /**
     * hasVideoListener is true only on a cover tap. The running playback is then stopped before
     * the URL is set again. Playback starts at once only when this item is the listener's current
     * position; other items wait for play() from onResume or resumePlayer.
     */
    private void playAdVideo(boolean hasVideoListener, AdView ad, int position) {
        if (ad == null) {
            return;
        }
        if (isTtPlayerSupported(ad)) {
            player.setVisibility(View.VISIBLE);
            if (hasVideoListener) {
                player.stop();
                player.setLooping(false);
            }
            setupVideoPlayer(ad);
            if (callback.getCurrentPosition() == position) {
                play();
            }
        } else {
            showNativeAdView(ad, position);
        }
    }

    /**
     * Registers playStateListener, which onRecycle unregisters. It then attaches the SDK playback
     * callbacks and replaces whatever videoContainer holds with the ad's own view.
     */
    private void showNativeAdView(AdView ad, int position) {
        if (ad == null) {
            return;
        }
        EventBus.getInstance().register(playStateListener);
        setAdInteractionListeners(ad, position);
        adView = ad.getAdView();
        if (adView != null) {
            videoContainer.removeAllViews();
            videoContainer.addView(adView);
        }
    }

    /**
     * Callbacks from the holder's own player. They mirror what setAdInteractionListeners does for
     * the SDK view path.
     */
    private VodEngine videoListener = new VodEngine() {
        @Override
        public void onPrepared() {
            playerReady = true;
        }

        @Override
        public void onRenderStart() {
            if (callback != null) {
                callback.onRenderStart();
            }
            if (!inFocus) {
                player.pause();
                return;
            }
            if (adData != null && adData.getCustomVideo() != null) {
                adData.getCustomVideo().reportVideoStart();
                showPlayStart();
            }
            playStarted = false;
            pausedByUser = false;
            videoEnded = false;
            playerReady = true;
            autoPlayed = true;
            if (callback != null && callback.getVideoCallback() != null) {
                callback.getVideoCallback().onStart();
            }
        }

        // Shows the cover image at half the screen's width and height in place of the video. The
        // error is reported with playPosition only when playback had started automatically.
        @Override
        public void onError(int errorCode, String message, Throwable e) {
            if (adData != null && !TextUtils.isEmpty(adData.getCoverUrl())) {
                coverImage.setVisibility(View.VISIBLE);
                CacheStore.with(AppContextHolder.getAppContext()).load(adData.getCoverUrl())
                        .centerCrop()
                        .resize(ScreenUtils2.getScreenWidth(AppContextHolder.getAppContext()) / 2,
                                ScreenUtils2.getScreenHeight(AppContextHolder.getAppContext()) / 2)
                        .into(coverImage);
            }
            if (adData != null && adData.getCustomVideo() != null) {
                if (autoPlayed) {
                    adData.getCustomVideo().reportVideoErrorAt(playPosition, errorCode, errorCode);
                } else {
                    adData.getCustomVideo().reportVideoError(errorCode, errorCode);
                }
            }
            if (callback != null && callback.getVideoCallback() != null) {
                callback.getVideoCallback().onError();
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
        }

        // Shows the end cover and hides the cards. playPosition becomes the full duration, so a
        // later break or pause reports the end.
        @Override
        public void onCompletion() {
            playStarted = false;
            videoEnded = true;
            overLayout.setVisibility(View.VISIBLE);
            hideCards();
            if (adData != null) {
                playPosition = adData.getVideoDuration();
                if (adData.getCustomVideo() != null) {
                    adData.getCustomVideo().reportVideoFinish();
                    showPlayComplete();
                }
            }
            if (callback != null && callback.getVideoCallback() != null) {
                callback.getVideoCallback().onComplete();
            }
        }

        @Override
        public void onStateChanged(int what, int extra) {
            // -42: playback paused, -41: playback resumed
            if (what == -42 && !videoEnded) {
                if (adData != null && adData.getCustomVideo() != null) {
                    adData.getCustomVideo().reportVideoPause(playPosition);
                    showPlayPause();
                }
                playStarted = true;
                if (callback != null && callback.getVideoCallback() != null) {
                    callback.getVideoCallback().onPause();
                }
            } else if (what == -41 && playStarted && !pausedByUser) {
                if (adData != null && adData.getCustomVideo() != null) {
                    adData.getCustomVideo().reportVideoContinue(playPosition);
                    showPlayContinue();
                    playStarted = false;
                }
                if (callback != null && callback.getVideoCallback() != null) {
                    callback.getVideoCallback().onContinue();
                }
            }
        }

        @Override
        public void onProgress(long current) {
            if (adData != null) {
                updateCardsByProgress(current, adData.getVideoDuration());
            }
            if (playPosition < current) {
                playPosition = current;
            }
        }
    };

    /**
     * A tap does nothing until the player is prepared. After the toggle, a playing video hides the
     * play button and starts the music animation. A paused video shows the pulsing play button and
     * stops that animation. Looping is off so onCompletion fires.
     */
    private void setupVideoPlayer(AdView ad) {
        if (ad == null) {
            return;
        }
        videoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!playerReady) {
                    return;
                }
                player.togglePlay();
                playButton.clearAnimation();
                if (player.isPlaying()) {
                    playButton.setVisibility(View.GONE);
                    pauseOnDetach();
                } else {
                    playButton.setVisibility(View.VISIBLE);
                    playButton.startAnimation(getPulseAnimation());
                    commLayout.stopMusicAnim();
                    loadMusicAvatar(ad);
                }
            }
        });
        player.setVideoListener(videoListener);
        player.setLooping(false);
        player.setUrl(ad.getCustomVideo().getVideoUrl(), "");
    }

    /**
     * Starts the music animation on the comment layout and reloads the music avatar from the
     * current ad's icon.
     */
    private void pauseOnDetach() {
        commLayout.startMusicAnim();
        AdView ad = adData;
        if (ad != null) {
            loadMusicAvatar(ad);
        }
    }

    /**
     * Skips loading when the layout has no music image view. The icon goes through CacheStore at
     * 30 dp square with a default placeholder.
     */
    private void loadMusicAvatar(AdView ad) {
        if (commLayout.getMusicImgView() != null) {
            CacheStore.with(AppContextHolder.getAppContext()).load(ad.getIconUrl())
                    .placeholder(R.drawable.ttdp_music_avatar_default)
                    .centerCrop()
                    .resize(ScreenUtils2.dpToPx(30f), ScreenUtils2.dpToPx(30f))
                    .into(commLayout.getMusicImgView());
        }
    }

    /**
     * Marks the holder in focus, clears the ended state and hides the play button and end cover
     * before starting. This makes onRenderStart report a start instead of pausing.
     */
    public void play() {
        inFocus = true;
        videoEnded = false;
        playButton.clearAnimation();
        playButton.setVisibility(View.GONE);
        overLayout.setVisibility(View.GONE);
        pauseOnDetach();
        AdView ad = adData;
        if (ad != null) {
            showCommLayout(ad);
        }
        player.setLooping(false);
        player.start();
    }

    /**
     * Full pause when the item loses focus. On the own-player path it also hides the cards and
     * resets the stage flags, so they reveal again on the next play. A pause is reported only if
     * none was reported yet and the video has not ended.
     */
    public void pause() {
        inFocus = false;
        pausedByUser = true;
        autoPlayed = false;

        player.pause();

        playButton.clearAnimation();
        if (smallButton != null) {
            smallButton.clearAnimation();
        }
        if (btnLayout != null) {
            btnLayout.clearAnimation();
        }
        bigCardLayout.clearAnimation();

        overLayout.setVisibility(View.GONE);

        if (isTtPlayerSupported(adData)) {
            resetAnimFlags();
            hideCards();
            AdView ad = adData;
            if (ad != null && ad.getCustomVideo() != null && !playStarted && !videoEnded) {
                ad.getCustomVideo().reportVideoPause(playPosition);
                showPlayPause();
            }
        }

        // Marks a pending continue, so the next resume reports a continue instead of a start.
        if (!videoEnded) {
            playStarted = true;
        }
    }

    /**
     * Called from onPause. pendingResume is set even when nothing is playing, but the player is
     * suspended only if it is playing.
     */
    public void pausePlayer() {
        inFocus = false;
        pendingResume = true;

        DPPlayerView p = player;
        if (p != null && p.isPlaying()) {
            player.suspend();
            playButton.clearAnimation();
        }
    }

    /**
     * Acts only after pausePlayer. On the SDK path, or once the video has ended, it just consumes
     * the flag without playing.
     */
    public void resumePlayer() {
        if (pendingResume && player != null) {
            pendingResume = false;
            if (isTtPlayerSupported(adData)) {
                if (!videoEnded) {
                    play();
                }
            }
        }
    }

    /**
     * Stores smallButton, btnLayout and sourceLayout in fields, because hideCards, showCommLayout
     * and updateCardsByProgress change them later.
     */
    private void bindSmallCard(AdView ad) {
        smallButton = smallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_btn);
        btnLayout = smallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_btn_layout);
        sourceLayout = smallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_source_layout);
        ImageView iconImage = smallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_icon);
        TextView titleText = smallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_title);
        TextView descText = smallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_desc);

        smallButton.setText(ad.getButtonText());
        titleText.setText(ad.getTitle());
        descText.setText(ad.getDescription());

        CacheStore.with(iconImage.getContext()).load(ad.getIconUrl())
                .centerCrop()
                .resize(ScreenUtils2.dpToPx(30f), ScreenUtils2.dpToPx(30f))
                .into(iconImage);
    }

    /**
     * Prefixes the ad title with "@" for the source line and shows the ad's logo bitmap.
     */
    private void bindSmallCardSource(AdView ad) {
        TextView sourceText = smallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_source);
        sourceText.setText("@" + ad.getTitle());

        TextView descView = smallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_desc_tv);
        ImageView logoView = smallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_logo);

        descView.setText(ad.getDescription());
        logoView.setImageBitmap(ad.getLogo());
    }

    /**
     * The close button's touch area is grown by 10 dp. Closing the big card brings back the small
     * button, the source line and the marquee.
     */
    private void bindBigCard(AdView ad) {
        bigCardButton = bigCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_btn);
        TextView titleText = bigCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_title);
        TextView descText = bigCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_desc);
        ImageView iconImage = bigCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_icon);
        ImageView closeImage = bigCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_close);

        CacheStore.with(iconImage.getContext()).load(ad.getIconUrl())
                .centerCrop()
                .resize(ScreenUtils2.dpToPx(30f), ScreenUtils2.dpToPx(30f))
                .into(iconImage);

        titleText.setText(ad.getTitle());
        descText.setText(ad.getDescription());

        ScreenUtils2.expandTouchAreaAll(closeImage, ScreenUtils2.dpToPx(10f));
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bigCardClosed = true;
                btnLayout.setVisibility(View.VISIBLE);
                sourceLayout.setVisibility(View.VISIBLE);
                bigCardLayout.setVisibility(View.GONE);
                commLayout.setMarqueeVisible(true);
            }
        });
        bigCardButton.setText(ad.getButtonText());
    }

    /**
     * Tapping the end cover replays the ad. It clears bigCardClosed and the stage flags, shows the
     * comment layout and calls playAdVideo with hasVideoListener true, so the old playback is
     * stopped first.
     */
    private void bindCover(AdView ad, int position) {
        TextView titleText = overLayout.findViewById(R.id.ttdp_draw_item_video_ad_title);
        titleText.setText(ad.getTitle());

        TextView descText = overLayout.findViewById(R.id.ttdp_draw_item_video_ad_desc);
        descText.setText(ad.getDescription());

        coverButton = overLayout.findViewById(R.id.ttdp_draw_item_video_ad_btn);
        coverIcon = overLayout.findViewById(R.id.ttdp_draw_item_video_ad_icon);
        coverTitle = overLayout.findViewById(R.id.ttdp_draw_item_video_ad_title);
        coverDesc = overLayout.findViewById(R.id.ttdp_draw_item_video_ad_desc);

        CacheStore.with(coverIcon.getContext()).load(ad.getIconUrl())
                .centerCrop()
                .resize(ScreenUtils2.dpToPx(30f), ScreenUtils2.dpToPx(30f))
                .into(coverIcon);

        overLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bigCardClosed = false;
                overLayout.setVisibility(View.GONE);
                resetAnimFlags();
                showCommLayout(ad);
                playAdVideo(true, ad, position);
            }
        });

        coverButton.setText(ad.getButtonText());
    }

    /**
     * Click views report a plain click and creative views report a creative click. Both send the
     * same click report and the same host callback. The avatar is added only when the config
     * allows avatar clicks.
     */
    private void registerAdInteraction(AdView ad, int position) {
        if (ad == null) {
            return;
        }
        showCommLayout(ad);

        List<View> clickViews = new ArrayList<>();
        clickViews.add(smallCardLayout);
        clickViews.add(bigCardLayout);

        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(smallButton);
        creativeViews.add(bigCardButton);
        creativeViews.add(coverButton);
        creativeViews.add(coverIcon);
        creativeViews.add(coverTitle);
        creativeViews.add(coverDesc);

        if (avatarView != null && AppConfig2.getInstance().isAdAvatarClickable()) {
            creativeViews.add(avatarView);
        }

        ad.registerViewForInteraction(videoContainer, clickViews, creativeViews, new AdView.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, AdView jRef) {
                AdReporter.getInstance().reportClick(adRequest);
                IDPAdListener listener = getAdListener();
                if (listener != null) {
                    listener.onDPAdClicked(buildAdExtras());
                }
            }

            @Override
            public void onAdCreativeClick(View view, AdView jRef) {
                AdReporter.getInstance().reportClick(adRequest);
                IDPAdListener listener = getAdListener();
                if (listener != null) {
                    listener.onDPAdClicked(buildAdExtras());
                }
            }

            @Override
            public void onAdShow(AdView jRef) {
                AdReporter.getInstance().reportShow(adRequest);
                IDPAdListener listener = getAdListener();
                if (listener != null) {
                    listener.onDPAdShow(buildAdExtras());
                }
            }
        });
    }

    /**
     * SDK-driven playback callbacks. They keep the same flags as videoListener, so lifecycle
     * methods can treat both paths alike.
     */
    private void setAdInteractionListeners(AdView ad, int position) {
        if (ad == null) {
            return;
        }
        ad.setVideoAdListener(new AdView.VideoAdListener() {
            @Override
            public void onVideoError(int errorCode, int errorExtra) {
                if (callback != null && callback.getVideoCallback() != null) {
                    callback.getVideoCallback().onError();
                }
            }

            @Override
            public void onVideoStart(AdView jRef) {
                // Start reports go out only for the item at the listener's current position, so a
                // preloaded neighbour does not report a start.
                completed = true;
                pauseOnDetach();
                if (callback != null && callback.getCurrentPosition() == position) {
                    showPlayStart();
                }
                if (callback != null && callback.getVideoCallback() != null) {
                    callback.getVideoCallback().onStart();
                }
            }

            @Override
            public void onVideoPause(AdView jRef) {
                playStarted = true;
                if (commLayout != null) {
                    commLayout.stopMusicAnim();
                    loadMusicAvatar(jRef);
                }
                if (!videoEnded) {
                    showPlayPause();
                } else {
                    playStarted = false;
                }
                if (callback != null && callback.getVideoCallback() != null) {
                    callback.getVideoCallback().onPause();
                }
            }

            @Override
            public void onVideoContinue(AdView jRef) {
                pauseOnDetach();
                if (adData != null) {
                    showCommLayout(adData);
                }
                if (callback != null && callback.getCurrentPosition() == position) {
                    if (playStarted) {
                        showPlayContinue();
                        playStarted = false;
                    } else {
                        showPlayStart();
                    }
                }
                if (callback != null && callback.getVideoCallback() != null) {
                    callback.getVideoCallback().onContinue();
                }
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
                updateCardsByProgress(current, duration);
            }

            @Override
            public void onVideoLoad(AdView jRef) {
            }

            @Override
            public void onVideoComplete(AdView jRef) {
                videoEnded = true;
                replayCount++;
                if (replayCount >= 2) {
                    replayCount = 0;
                    hideCards();
                    commLayout.setVisibility(View.GONE);
                }
                if (callback != null && callback.getCurrentPosition() == position) {
                    showPlayComplete();
                }
                if (callback != null && callback.getVideoCallback() != null) {
                    callback.getVideoCallback().onComplete();
                }
            }
        });
        ad.setDrawAdListener(new AdView.DrawAdListener() {
            @Override
            public void onReplayClick() {
                replayCount++;
                hideCards();
                resetAnimFlags();
                if (adData != null) {
                    showCommLayout(adData);
                }
                if (!isTtPlayerSupported(adData)) {
                    playStarted = false;
                    videoEnded = false;
                    showPlayStart();
                }
            }

            @Override
            public void onAdClick() {
            }
        });
    }

    // Only videos of at least 12 s get the staged cards: 5-7 s shows the button,
    // 7-12 s turns it blue, from 12 s on the big card replaces it.
    private void updateCardsByProgress(long current, long duration) {
        // Each stage shows once per cycle because of its flag. If progress first arrives inside a
        // later window, for example at 8000 ms, the earlier stage is skipped for that cycle.
        if (duration < 12000) {
            return;
        }
        if (current >= 5000 && current < 7000) {
            if (greenAnimShown) {
                return;
            }
            greenAnimShown = true;
            smallButton.setBackgroundResource(R.drawable.ttdp_draw_item_video_ad_btn_bg);
            btnLayout.startAnimation(fadeInAnimation());
            btnLayout.setVisibility(View.VISIBLE);
        } else if (current >= 7000 && current < 12000) {
            if (blueAnimShown) {
                return;
            }
            blueAnimShown = true;
            smallButton.startAnimation(fadeInAnimation());
            smallButton.setBackgroundResource(R.drawable.ttdp_draw_item_video_ad_btn_bg_blue);
        } else if (current >= 12000 && !bigCardClosed) {
            if (bigCardAnimShown) {
                return;
            }
            bigCardAnimShown = true;
            bigCardLayout.startAnimation(fadeInAnimation());
            bigCardLayout.setVisibility(View.VISIBLE);
            btnLayout.setVisibility(View.GONE);
            sourceLayout.setVisibility(View.GONE);
            commLayout.setMarqueeVisible(false);
        }
    }

    /**
     * Created lazily and reused by btnLayout, smallButton and bigCardLayout. It fades from 0 to
     * full opacity over 500 ms.
     */
    private Animation fadeInAnimation() {
        if (fadeInAnimation == null) {
            fadeInAnimation = new AlphaAnimation(0f, 1f);
            fadeInAnimation.setDuration(500);
            fadeInAnimation.setInterpolator(new AccelerateInterpolator());
        }
        return fadeInAnimation;
    }

    /**
     * Scales the play button from 1.5x down to normal size around its centre in 150 ms. fillAfter
     * keeps the final scale.
     */
    private Animation getPulseAnimation() {
        if (scaleAnimation == null) {
            scaleAnimation = new ScaleAnimation(1.5f, 1f, 1.5f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setDuration(150);
            scaleAnimation.setInterpolator(new AccelerateInterpolator());
        }
        return scaleAnimation;
    }

    /**
     * Removing the view before adding it back means it ends up in the parent once, as the last
     * child. Any error is swallowed.
     */
    public void reattachEmptyView() {
        try {
            if (emptyViewParent != null && emptyView != null) {
                emptyViewParent.removeView(emptyView);
                emptyViewParent.addView(emptyView);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Called from onStop on the SDK path. It removes the found child and keeps its parent, so
     * reattachEmptyView can restore it on resume. Nothing happens without an ad, and a missing
     * adView finds nothing.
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
                emptyViewParent = (ViewGroup) parent;
            }
            if (emptyViewParent != null && emptyView != null) {
                emptyViewParent.removeView(emptyView);
            }
        } catch (Throwable ignored) {
        }
    }

    // Searches the ad view tree for a child whose class is named "EmptyView".
    private View findEmptyView(View view) {
        // Depth first in child order. It returns the first match and null for a non-ViewGroup or a
        // null view.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if ("EmptyView".equals(child.getClass().getSimpleName())) {
                    return child;
                }
                View found = findEmptyView(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * btnLayout and sourceLayout are null until an ad has been bound, and pause() or onRecycle can
     * run before that, hence the checks.
     */
    private void hideCards() {
        bigCardLayout.setVisibility(View.GONE);
        if (btnLayout != null) {
            btnLayout.setVisibility(View.GONE);
        }
        if (sourceLayout != null) {
            sourceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Videos under 12000 ms never reach the staged reveal, so the button and source line appear at
     * once with the blue background. Longer videos show only the source line, and the button waits
     * for progress.
     */
    private void showCommLayout(AdView ad) {
        commLayout.setVisibility(View.VISIBLE);
        commLayout.setMarqueeVisible(true);
        long duration = ad.getVideoDuration();

        if (duration < 12000) {
            btnLayout.setVisibility(View.VISIBLE);
            sourceLayout.setVisibility(View.VISIBLE);
            smallButton.setBackgroundResource(R.drawable.ttdp_draw_item_video_ad_btn_bg_blue);
        } else {
            sourceLayout.setVisibility(View.VISIBLE);
        }
    }

    private void resetAnimFlags() {
        bigCardAnimShown = false;
        blueAnimShown = false;
        greenAnimShown = false;
    }

    /**
     * The own-player path always resumes playback. The SDK path re-embeds the ad view only after
     * the video has ended, clears videoEnded and restores the detached child.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isTtPlayerSupported(adData)) {
            play();
        } else {
            if (videoEnded) {
                pauseOnDetach();
                if (adData != null) {
                    showCommLayout(adData);
                }
                showNativeAdView(adData, position);
                videoEnded = false;
            }
            reattachEmptyView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        resumePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayer();
    }

    /**
     * The SDK path detaches a child of its view while stopped, and the own-player path does a full
     * pause.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!isTtPlayerSupported(adData)) {
            detachEmptyView();
        } else {
            pause();
        }
    }

    /**
     * Each of these four reporters sends the event to AdReporter and then to the host listener
     * registered for the request's code id, if one exists.
     */
    private void showPlayStart() {
        AdReporter.getInstance().reportPlayStart(adRequest);
        IDPAdListener listener = getAdListener();
        if (listener != null) {
            listener.onDPAdPlayStart(buildAdExtras());
        }
    }

    private void showPlayPause() {
        AdReporter.getInstance().reportPlayPause(adRequest);
        IDPAdListener listener = getAdListener();
        if (listener != null) {
            listener.onDPAdPlayPause(buildAdExtras());
        }
    }

    private void showPlayContinue() {
        AdReporter.getInstance().reportPlayContinue(adRequest);
        IDPAdListener listener = getAdListener();
        if (listener != null) {
            listener.onDPAdPlayContinue(buildAdExtras());
        }
    }

    private void showPlayComplete() {
        AdReporter.getInstance().reportPlayComplete(adRequest);
        IDPAdListener listener = getAdListener();
        if (listener != null) {
            listener.onDPAdPlayComplete(buildAdExtras());
        }
    }

    /**
     * Returns an empty map when the request or the ad is missing. Media extra entries are added
     * last, so they replace ad_id or request_id if they use the same keys.
     */
    private Map<String, Object> buildAdExtras() {
        Map<String, Object> extras = new HashMap<>();
        if (adRequest != null && adData != null) {
            extras.put("ad_id", adRequest.getAdId());
            extras.put("request_id", adData.getRequestId());
            Map<String, Object> rs = adData.getMediaExtra();
            if (rs != null) {
                extras.putAll(rs);
            }
        }
        return extras;
    }

    /**
     * Returns null when the manager has no map or this holder has no request.
     */
    private IDPAdListener getAdListener() {
        if (AdManager2.getInstance().adListenerMap != null && adRequest != null) {
            return AdManager2.getInstance().adListenerMap.get(adRequest.getCodeId());
        }
        return null;
    }

    /**
     * released is set first, so an ad load still in flight is dropped. A break is reported only
     * for prepared, unfinished own-player playback. The video listener is cleared before release,
     * so no callback reaches this holder afterwards. The ad is destroyed and set to null, so the
     * next rebind loads a new one.
     */
    @Override
    public void onRecycle() {
        released = true;
        playStarted = false;
        replayCount = 0;
        videoContainer.removeAllViews();
        EventBus.getInstance().unregister(playStateListener);
        coverImage.setVisibility(View.GONE);
        overLayout.setVisibility(View.GONE);

        hideCards();

        if (playerReady) {
            if (!videoEnded) {
                if (isTtPlayerSupported(adData)) {
                    AdView ad = adData;
                    if (ad != null && ad.getCustomVideo() != null) {
                        adData.getCustomVideo().reportVideoBreak(playPosition);
                    }
                }
            }
        }
        if (player != null) {
            player.setVideoListener(null);
            player.release();
        }
        if (adData != null) {
            adData.destroy();
            adData = null;
        }
        if (commLayout != null) {
            commLayout.stopMusicAnim();
        }
    }

    /**
     * Hides or shows the video container when a VisibilityEvent names this item's position. Any
     * error is swallowed.
     */
    private EventListener playStateListener = new EventListener() {
        @Override
        public void onEvent(Event2 event) {
            try {
                if (event instanceof VisibilityEvent) {
                    VisibilityEvent ev = (VisibilityEvent) event;
                    if (position == ev.getPosition()) {
                        videoContainer.setVisibility(
                                ev.isHidden() ? View.INVISIBLE : View.VISIBLE);
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    };
}
