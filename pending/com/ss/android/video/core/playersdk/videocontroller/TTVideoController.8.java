package com.ss.android.video.core.playersdk.videocontroller;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.article.base.feature.detail2.IDetailMediator;
import com.ss.android.article.base.feature.detail2.IDetailPageListener;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.share.VideoAutoPlayHelperDetail;
import com.ss.android.article.base.feature.video.IDetailVideoController;
import com.ss.android.article.base.feature.video.IMediaLayout;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.ThirdVideoPartnerData;
import com.ss.android.article.base.feature.video.VideoPrefV2;
import com.ss.android.article.base.feature.video.auto.IVideoAutoPlayFeed;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.video.common.util.VideoUtils;
import com.ss.android.video.core.INewMediaCallback;
import com.ss.android.video.core.playersdk.VideoLog;
import com.ss.android.video.core.videoview.normalvideo.INewMediaLayout;
import com.ss.android.video.statistics.NewVideoEventManager;
import com.ss.ttvideoengine.SeekCompletionListener;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineListener;
import com.ss.ttvideoengine.VideoInfoListener;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoModel;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controller that takes clicks and actions from the media layout and also listens to the video
 * engine. Most handlers tolerate a missing layout, engine or event manager by skipping that step.
 */
public class TTVideoController extends IVideoController.Stub implements WeakHandler.IHandler, INewMediaCallback, SeekCompletionListener, VideoEngineListener, VideoInfoListener{

    public static ChangeQuickRedirect changeQuickRedirect;
    boolean isPlayingEndPatchVideo;
    protected TTVideoEngine mVideoEngine;
    protected ViewGroup mRootView;
    protected INewMediaLayout mMediaLayout;
	protected VideoModel mVideoModel;
	protected String mVideoId;
	protected WeakReference<Context> mContextRef;
    protected long mAdId;
	protected boolean mFullScreen = false;
	protected String mCategoryName;
    protected boolean mHasSetDisplay = false;
    protected Article mPlayArticle;
    protected boolean mHideToolBar = false;
    protected boolean mIsComplete;
	public boolean mIsListPlay;
    protected long mCurrent = -1;
    protected WeakReference<IDetailPageListener> mDetailPageListener;
    protected IVideoAutoPlayFeed mVideoAutoPlay;
    protected WeakReference<IVideoController.ICloseListener> mCloseListenerRef;
    protected ThirdVideoPartnerData mThirdVideoPartnerData;
    protected WeakReference<IVideoController.IThirdPartnerListner> mThirdPartnerListner;

    protected NewVideoEventManager mVideoEventManager;
    protected IVideoController.IGoVideoDetailCallback mGoVideoDetailCallback;
    protected long clarityChangeTime;
    protected long mPendingSeekToPosition;

    protected VideoAutoPlayHelperDetail mAutoPlayHelperDetail = VideoAutoPlayHelperDetail.getInst();
    protected VideoInfo mSelectVideoInfo;
    protected boolean mCanCountBlocked;
    protected long mPlayClickTime;
    private IVideoController.IPlayCompleteListener mPlayCompleteListener;

	@Override
	public void handleRootViewClick(IMediaLayout mediaLayout, View v,
			boolean onScreen, boolean dimissToolBar) {
        VideoLog.getInstance().onVideoLog("TTVideoController", "handleRootViewClick", 2);
		// Without an engine the click is ignored entirely, including the jump to the detail page.
		if (mVideoEngine == null) {
			return;
		}
		if (mGoVideoDetailCallback != null) {
			mGoVideoDetailCallback.goVideoDetail();
		}
		if (onScreen) {
            if(null != mVideoEventManager)
            {
                mVideoEventManager.onEvent(mIsListPlay ? "feed_click_screen" : "detail_click_screen");
            }
			if(mMediaLayout != null) {
				mMediaLayout.setPlayIcon(!isVideoPlaying(), false);
                // After completion with valid partner data, the toolbar uses the partner variant;
                // this takes precedence over mHideToolBar.
                if (mIsComplete && mThirdVideoPartnerData != null && mThirdVideoPartnerData.isValid()) {
                    mMediaLayout.showToolBar(dimissToolBar, true, false);
                } else if (mHideToolBar) {
                    mMediaLayout.showToolBar(dimissToolBar, false, true);
                } else {
                    mMediaLayout.showToolBar(dimissToolBar);
                }
			}
		}

		// The pending dismiss message is always removed first so no two are queued. It is re-sent
		// only while playing, so a paused player keeps its toolbar.
		if (mMediaLayout != null) {
			if (isVideoPlaying()) {
				mMediaLayout.removeDismissToolBarMsg();
				mMediaLayout.sendDismissToolBarMsg();
			} else {
				mMediaLayout.removeDismissToolBarMsg();
			}
		}
	}

	@Override
	public void handleBackClick(IMediaLayout mediaLayout, View v) {
		VideoLog.getInstance().onVideoLog("TTVideoController", "handleBackClick", 2);
		// In full screen, back only leaves full screen and forces portrait; playback keeps its
		// state.
		if (mFullScreen) {
			setFullScreen(false);
			IDetailPageListener listener = mDetailPageListener != null ? mDetailPageListener.get() : null;
			// The detail page listener is told only for detail (non-list) playback.
			if(!mIsListPlay && listener != null){
				listener.onFullScreen(mFullScreen);
			}
			if (mMediaLayout != null) {
				mMediaLayout.exitFullScreen(mRootView);
			}
			requestOrienation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
            if (this instanceof IDetailVideoController) {
                if (mDetailPageListener != null) {
                    IDetailPageListener detailListener = mDetailPageListener.get();
                    if (detailListener != null) {
                        detailListener.setFromGid();
                    }

                }
            }
			// Outside full screen, back releases playback entirely.
			releaseMedia();
			IVideoController.ICloseListener closeListener = mCloseListenerRef != null ? mCloseListenerRef.get() : null;
			if (!mIsListPlay && closeListener != null) {
				closeListener.onClose(true);
				// The reference is dropped so a later back press cannot call onClose a second
				// time.
				mCloseListenerRef = null;
			}
		}
    }


	@Override
	public void handleFullScreenBackClick(IMediaLayout mediaLayout, View v, boolean isSystemCalled) {
		VideoLog.getInstance().onVideoLog("TTVideoController", "handleFullScreenBackClick", 2);
		// mFullScreen is read after exitFullScreen(), so the helper gets the state as it stands
		// after that call.
		exitFullScreen();
		if (mVideoEventManager != null) {
            mVideoEventManager.handleFullScreenBackClickEvent(mIsListPlay, isSystemCalled);
		}
		if (mAutoPlayHelperDetail != null) {
			mAutoPlayHelperDetail.handleAutoPlayFullScreenEvents((mContextRef == null ? null : mContextRef.get()), mFullScreen);
		}
	}

	@Override
	public void handleRetryClick(IMediaLayout mediaLayout, View v) {
		VideoLog.getInstance().onVideoLog("TTVideoController", "handleRetryClick", 2);
		// Click time is taken before the engine is created, so any timing based on it starts at
		// the user's action.
		mPlayClickTime = SystemClock.elapsedRealtime();
		if(mMediaLayout != null){
			mMediaLayout.removeEndPatchADIfNeed();
		}
		
		// The engine is rebuilt; playback only starts when there is an article and an engine
		// exists afterwards.
		createVideoEngine(65536);
		if (mPlayArticle != null && mVideoEngine != null) {
			// The video id must be on the engine before startVideo() is called.
			mVideoEngine.setVideoID(mVideoId);
			startVideo();

		}
	}

	@Override
	public void handleVideoCoverReplay(IMediaLayout mediaLayout, View v) {
		VideoLog.getInstance().onVideoLog("TTVideoController", "handleVideoCoverReplay", 2);
		if (mVideoEventManager != null) {
            mVideoEventManager.handleVideoCoverReplayEvent();
		}
		handlePlayClick(mediaLayout, v);
	}
	
	@Override
	public void handleVideoCoverGodetail(IMediaLayout mediaLayout, View v) {
		VideoLog.getInstance().onVideoLog("TTVideoController", "handleVideoCoverGodetail", 2);
		if (!isContextValid()) {
			return;
		}
		if (mVideoEventManager != null) {
            mVideoEventManager.handleVideoCoverGodetailEvent();
		}
		if (mPlayArticle != null) {
			// Starts the detail page with the application context rather than the held context.
			IDetailMediator detailMediator = ServiceManager.getService(IDetailMediator.class);
			detailMediator.startActivity(NewMediaApplication.getInst(), mPlayArticle, mAdId, mCategoryName);
		}
	}

	@Override
	public void handleNoWifiPositiveClick() {
		VideoLog.getInstance().onVideoLog("TTVideoController", "handleNoWifiPositiveClick", 2);
		// Neither playing nor paused means nothing is loaded yet, so playback starts anew;
		// otherwise it resumes.
		if(!isVideoPaused() && !isVideoPlaying()) {
			playLiveOrMain();
		} else {
			resume();
		}
		if (mVideoEventManager != null) {
			mVideoEventManager.handleNoWifiPositiveClickEvent();
		}
	}

	@Override
	public void handleNoWifiCancelClick() {
		VideoLog.getInstance().onVideoLog("TTVideoController", "handleNoWifiCancelClick", 2);
		if (mVideoEventManager != null) {
			mVideoEventManager.handleNoWifiCancelClickEvent();
		}
		releaseMedia();
	}

	@Override
	public void handleAdGoLandingClick(boolean isClickingTitle) {
		VideoLog.getInstance().onVideoLog("TTVideoController", "handleAdGoLandingClick: "
				+ isClickingTitle , 2);
		// Falls back to the application context when the weak reference is unset or cleared.
		Context context = (mContextRef != null ? mContextRef.get() : null);
		if (context == null) {
			context = NewMediaApplication.getInst();
		}

		// Clears any command left from an earlier click, so only the latest landing-page request
		// can run.
		pendingGoToLandingPageCmd = null;

		if (mMediaLayout != null) {
			mMediaLayout.disableAutoRotate();
			if(isFullScreen()) {
				// Leave full screen first; the landing page opens afterwards
				pendingGoToLandingPageCmd = new GoToLandingPage(context, isClickingTitle);
				exitFullScreen();
				return;
			}
		}

		// Not in full screen, or no layout: the landing page opens straight away.
		new GoToLandingPage(context, isClickingTitle).run();
	}

	/**
	 * Landing-page command held back while full screen is being exited. It is set only by
	 * handleAdGoLandingClick and is reset on every call there.
	 */
	private Runnable pendingGoToLandingPageCmd;


    @Override
    public void handleThirdPartnerClick() {
        VideoLog.getInstance().onVideoLog("TTVideoController", "handleThirdPartnerClick", 2);
        if (mThirdPartnerListner != null) {
            IVideoController.IThirdPartnerListner listener = mThirdPartnerListner.get();
            if (listener != null) {
                listener.onClick();
            }
        }
    }

    @Override
    public void handleClarityChange() {
        VideoLog.getInstance().onVideoLog("TTVideoController", "handleClarityChange", 2);
        if (mVideoModel == null || mVideoModel.videoRef == null) {
            return;
        }

        // Records the playback position at the moment of switching. This stays -1 if no position
        // has been reported yet.
        clarityChangeTime = mCurrent;
        VideoInfo info = mMediaLayout.getSelectClarity();
        if (info == null) {
            return;
        }
        mSelectVideoInfo = info;
        // A position saved for this video id becomes the pending seek target for the new
        // resolution. If nothing is saved, the previous pending value is kept.
        Pair pair = VideoPrefV2.tryGetVideoPos(mVideoId);
        if (pair != null) {
            mPendingSeekToPosition = (Long) pair.first;
        }
        if (null != mVideoEngine) {
            mVideoEngine.configResolution(VideoUtils.getResolution(info.mDefinition));
        }
        if (null != mMediaLayout) {
            mMediaLayout.setPlayerSurfaceViewSize(!mHideToolBar);
        }
        if (shouldCountBlock()) {
            mCanCountBlocked = false;
        }
        // Marks the display as not yet set, so it is set again for the newly configured
        // resolution.
        mHasSetDisplay = false;
    }

    @Override
    public boolean isAd() {
        return mAdId > 0;
    }

    @Override
    public long getGroupId() {
        return mPlayArticle != null ? mPlayArticle.mGroupId : 0;
    }

    @Override
    public void handleTrySkipAdClick() {
        if (mVideoEventManager != null) {
            mVideoEventManager.handleTrySkipAdClickEvent();
        }
    }

    @Override
    public boolean isVideoPlayComplete() {
        return isVideoPlaybackCompleted();
    }

    @Override
    public void handleAutoFeedPlay() {
        VideoLog.getInstance().onVideoLog("TTVideoController", "handleAutoFeedPlay", 2);
        // Auto-play of the next item happens only in list play inside the video tab; anywhere else
        // the finished media is released.
        if (isInVideoTab() && mIsListPlay) {
            if (mVideoAutoPlay != null) {
                mVideoAutoPlay.setCurrentArticle(mPlayArticle);
                mVideoAutoPlay.notifyNormalAutoPlay();
            }
        } else {
            if (mPlayArticle != null) {
                if (mMediaLayout != null) {
                    releaseMedia(true,false);
                }
            }
        }
    }

    @Override
    public void handleReplayClick() {
        // Completion state is cleared before the listener or doReplayVideo() runs, so both see a
        // fresh start.
        isPlayingEndPatchVideo = false;
        mIsComplete = false;
        VideoLog.getInstance().onVideoLog("TTVideoController", "handleReplayClick", 2);
        if (mVideoEventManager != null) {
            mVideoEventManager.handleReplayClickEvent();
        }
        // The listener may handle the replay itself; otherwise replay here
        if ((mPlayCompleteListener != null && !mPlayCompleteListener.onReplay()) || mPlayCompleteListener == null) {
            doReplayVideo();
        }
    }

    @Override
    public void handleShareClick(int shareType, boolean isShareItem) {
        VideoLog.getInstance().onVideoLog("TTVideoController", "handleShareClick", 2);
        if (mVideoEventManager != null) {
            mVideoEventManager.handleShareClickEvent();
        }
        if (mPlayCompleteListener != null && mPlayCompleteListener != null) {
            mPlayCompleteListener.onShare(shareType, isShareItem);
        }
    }

    @Override
    public void handleAutoFeedFullScreenPlay() {
        VideoLog.getInstance().onVideoLog("TTVideoController", "handleAutoFeedFullScreenPlay", 2);
        // Full-screen variant: outside the video-tab list case, full screen is left before the
        // media is released.
        if (isInVideoTab() && mIsListPlay && isFullScreen()) {
            if (mVideoAutoPlay != null) {
                mVideoAutoPlay.setCurrentArticle(mPlayArticle);
                mVideoAutoPlay.notifyFullscreenAutoPlay();
            }
        } else {
            if (isFullScreen() && (mMediaLayout != null)) {
                handleFullScreenBackClick(mMediaLayout, null);
                releaseMedia(true, false);
            }
        }
    }

    /**
     * Sends a statistics event carrying category, group id and item id. Without an article nothing
     * is sent. If building the JSON fails, the event is dropped silently.
     */
    private void mobLastNextShowStatistics(String eventName) {
        if(mPlayArticle == null) {
            return;
        }
        JSONObject eventJsonObject = new JSONObject();
        try {
            eventJsonObject.put("category_name", getCategoryName() );
            eventJsonObject.put("group_id", mPlayArticle.getGroupId());
            eventJsonObject.put("item_id", mPlayArticle.getItemId());
            AppLogNewUtils.onEventV3(eventName, eventJsonObject);
        } catch (JSONException e) {
        }
    }
}
