/*
 * Drives one short-video detail page hosted by TikTokDetailActivity. It reads a media id and
 * detail type from its arguments and looks the media up in DetailManager's cache. It then either
 * shows the media at once or has DetailPresenter fetch it, and the success or failure callback
 * fills the shared DetailData and refreshes DetailViewHolder. Once playable media is known, a
 * delayed runnable installs an idle handler that builds the comment layer and then, if enabled,
 * the user-info layer. Bus events for downloads, comment counts, likes and preloading are mostly
 * ignored unless this page is the activity's primary page, and impressions gathered while visible
 * are sent, saved locally or dropped on hide. Most methods first let PatchProxy dispatch to a
 * registered replacement and return its result instead of running their own body.
 */
package com.ss.android.ugc.detail.detail.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.article.common.impression.ImpressionGroup;
import com.bytedance.article.common.impression.ImpressionView;
import com.bytedance.article.dex.impl.GsonDependManager;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.framwork.core.monitor.MonitorUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.model.BaseUser;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.impression.TTImpressionManager;
import com.ss.android.article.base.utils.UGCVideoUtils;
import com.ss.android.article.common.account.ISpipeUserClient;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.model.ImpressionSaveData;
import com.ss.android.night.NightModeManager;
import com.ss.android.ugc.detail.DetailHelper;
import com.ss.android.ugc.detail.R;
import com.ss.android.ugc.detail.detail.CommentDraftConfig;
import com.ss.android.ugc.detail.detail.DetailManager;
import com.ss.android.ugc.detail.detail.adapter.DetailViewHolder;
import com.ss.android.ugc.detail.detail.event.DetailEvent;
import com.ss.android.ugc.detail.detail.event.DownloadEvent;
import com.ss.android.ugc.detail.detail.event.OnInternalDetailEventListener;
import com.ss.android.ugc.detail.detail.model.Media;
import com.ss.android.ugc.detail.detail.model.MediaItemStats;
import com.ss.android.ugc.detail.detail.model.TTCoverInfo;
import com.ss.android.ugc.detail.detail.presenter.DetailPresenter;
import com.ss.android.ugc.detail.detail.presenter.IDetailView;
import com.ss.android.ugc.detail.detail.ui.v2.view.TikTokDetailActivity;
import com.ss.android.ugc.detail.detail.utils.ActionUtils;
import com.ss.android.ugc.detail.detail.widget.SwipeFlingScaleLayout;
import com.ss.android.ugc.detail.event.CloseStaticEvent;
import com.ss.android.ugc.detail.event.SyncLikeNumEvent;
import com.ss.android.ugc.detail.util.DetailEventUtil;
import com.ss.android.ugc.detail.util.VideoPlayController;
import com.ss.android.ugc.detail.video.PlayerManager;
import com.ss.android.ugc.detail.video.VideoManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for a single media detail page; it acts as the presenter's view, the night-mode
 * listener, the receiver of internal detail events from its holders and the listener for swipe,
 * fling and scale gestures.
 */
@Deprecated
public class DetailFragment extends AbsFragment implements NightModeManager.Listener, OnInternalDetailEventListener, IDetailView, SwipeFlingScaleLayout.ScaleListener {
    public static final int USER_INFO_LAYER_DEFAULT_SPAN_COUNT = 3;
    public static final int VIDEO_LOAD_COUNT_FLOAT_LAYER_DEFAULT = 10;
    private static final String TAG = "DetailFragment";
    /**
     * Argument keys read by initBaseData; MEDIA_ID and DETAIL_TYPE are also written by reuse.
     */
    private static final String REQUEST_ID = "request_id";
    private static final String MEDIA_ID = "media_id";
    private static final String USER_INFO = "user_info";
    private static final String DETAIL_TYPE = "detail_type";
    /**
     * Holds a JSON string that initBaseData parses into a TTCoverInfo and attaches to the cached
     * media.
     */
    private static final String COVER_INFO = "image_info";
    /**
     * Milliseconds between a successful detail load and the start of idle-time creation of the
     * comment and user-info layers.
     */
    private static final long LOAD_COMMENT_AND_USERINFO_DELAY = 1500;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int WRITE_EXTERNAL_STORAGE_CODE = 0;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read once when the class loads; when true, onCreateView logs how long it took.
     */
    private static boolean sMonitorTime = AppData.inst().isTestChannel();
    /**
     * The inflated root; it is also cast to ImpressionView, so the layout's root must implement
     * that type.
     */
    protected View mRootView;
    protected ImpressionView mImpressionView;
    View mDetailView;
    /**
     * Single DetailData instance handed to the detail, comment and user-info holders, so all of
     * them see the same media id, type and media.
     */
    private final DetailData mDetailData = new DetailData();
    private String mRequestId;
    private DetailViewHolder mDetailViewHolder;
    private DetailPresenter mDetailPresenter;
    private TTImpressionManager mImpressionManager;
    private ImpressionGroup mImpressionGroup;
    private CommentViewHolder mCommentViewHolder;
    private UserInfoViewHolder mUserInfoHolder;
    /**
     * Kept so onDestroyView can remove it from the main looper's queue if it is still registered.
     */
    private MessageQueue.IdleHandler mIdleHandler;
    private ISpipeUserClient mSpipeClient;
    /**
     * Page position compared against the column count in saveImpression; set from outside through
     * setPosition.
     */
    private int mPosition = 0;

    /**
     * Attaches an empty Bundle so that reuse can later write the media id and detail type into it.
     */
    public static DetailFragment newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 54176, new Class[0], DetailFragment.class)) {
            return (DetailFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 54176, new Class[0], DetailFragment.class);
        }
        DetailFragment instance = new DetailFragment();
        Bundle bundle = new Bundle();
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Overwrites the ids in the existing arguments so the next onCreateView, through initBaseData,
     * loads the new media; it does nothing when no arguments were ever set.
     */
    public void reuse(long mediaId, long detailType) {
        if (PatchProxy.isSupport(new Object[]{new Long(mediaId), new Long(detailType)}, this, changeQuickRedirect, false, 54177, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(mediaId), new Long(detailType)}, this, changeQuickRedirect, false, 54177, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putLong(MEDIA_ID, mediaId);
            bundle.putLong(DETAIL_TYPE, detailType);
        }
    }

    /**
     * Inflates with a null parent, so the root carries no layout params until the fragment manager
     * attaches it.
     */
    private void inflateLayoutAndInitView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 54178, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 54178, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        View rootView = LayoutInflater.from(context).inflate(R.layout.activity_detail_comment, null);
        mRootView = rootView;
        mImpressionView = (ImpressionView) rootView;
        mDetailView = rootView.findViewById(R.id.detail_view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 54179, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 54179, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        long debugStartTime = System.currentTimeMillis();
        // Must run before the inflate check, because that check reads the media id it loads from
        // the arguments.
        initBaseData();
        // Re-inflates when there is no root yet, when the old root is still attached to a parent
        // (a view cannot have two parents), or when the media id is invalid; otherwise the earlier
        // root is reused.
        if (mRootView == null || mRootView.getParent() != null || mDetailData.getMediaId() == DetailHelper.INVALID_MEDIA_ID) {
            inflateLayoutAndInitView(getActivity());
        }
        // Registers on the bus and for night mode; onDestroyView undoes both, so each onCreateView
        // must be paired with onDestroyView.
        bindListener();
        // Creates the presenter that onViewCreated relies on, so this has to happen inside
        // onCreateView.
        initData(mRootView);

        if (sMonitorTime) {
            long debugEndTime = System.currentTimeMillis();
            Log.d(TAG, "fragmentOnCreateView cost " + (debugEndTime - debugStartTime) + "ms");
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 54180, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 54180, new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        if (mDetailData.getMedia() != null && mDetailData.getMedia().hasPlayUrl()) {
            ((TikTokDetailActivity) getActivity()).onQueryDetailSuccess();
            // Removing before posting keeps at most one pending preload runnable when the view is
            // created again.
            mHandler.removeCallbacks(mPreLoadRunnable);
            mHandler.postDelayed(mPreLoadRunnable, LOAD_COMMENT_AND_USERINFO_DELAY);
        } else {
            if (mDetailData.getMediaId() == DetailHelper.INVALID_MEDIA_ID) {
                ((TikTokDetailActivity) getActivity()).onQueryDetailFailed();
            } else {
                mDetailPresenter.queryDetail(mDetailData.getMediaId());
            }
        }
    }

    /**
     * Copies the arguments into DetailData, parses the optional cover JSON and takes the media
     * from the DetailManager cache, finishing the activity when the ids are unusable.
     */
    private void initBaseData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54181, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54181, new Class[0], Void.TYPE);
            return;
        }
        TTCoverInfo ttCoverInfo = null;
        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getLong returns 0 when the key is absent, so a missing media id becomes 0
            // rather than a negative value.
            mDetailData.setMediaId(args.getLong(MEDIA_ID));
            // Defaults to -1 so that a missing detail type fails the negative check below.
            mDetailData.setDetailType(args.getLong(DETAIL_TYPE, -1));
            mRequestId = args.getString(REQUEST_ID);
        }
        try {
            if (args != null) {
                String json = args.getString(COVER_INFO, "");
                if (!StringUtils.isEmpty(json)) {
                    ttCoverInfo = GsonDependManager.inst().fromJson(json, TTCoverInfo.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, arguments holding only media_id=42 give detail type -1, so a monitor status
        // of 3 is recorded and the host activity is finished; onCreateView still carries on
        // afterwards.
        if (mDetailData.getMediaId() < 0 || mDetailData.getDetailType() < 0) {
            MonitorUtils.monitorStatusRate("tt_short_video_plugin_check_params", 3, null);
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        // The media may be absent from the cache; it is then null here and onViewCreated falls
        // back to querying the presenter.
        mDetailData.setMedia(DetailManager.inst().getMedia(mDetailData.getDetailType(), mDetailData.getMediaId()));
        if (mDetailData.getMedia() != null) {
            mDetailData.getMedia().setCover(ttCoverInfo);
        }
        DetailManager.inst().updateMedia(mDetailData.getDetailType(), mDetailData.getMedia());

    }

    private void bindListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54182, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54182, new Class[0], Void.TYPE);
            return;
        }
        // Whenever a user action completes, copies the follow state from the returned user into
        // the current media through ActionUtils.
        mSpipeClient = new ISpipeUserClient() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onUserLoaded(int flags, BaseUser user) {

            }

            @Override
            public void onUserActionDone(int action, int success, BaseUser user) {
                if (PatchProxy.isSupport(new Object[]{action, success, user}, this, changeQuickRedirect, false, 54222, new Class[]{int.class, int.class, BaseUser.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{action, success, user}, this, changeQuickRedirect, false, 54222, new Class[]{int.class, int.class, BaseUser.class}, Void.TYPE);
                    return;
                }
                ActionUtils.syncFollowInfo(mDetailData.getMedia(), user);
            }
        };
        BusProvider.register(this);
        NightModeManager.registerListener(this);
    }

    private void unbindListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54183, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54183, new Class[0], Void.TYPE);
            return;
        }
        BusProvider.unregister(this);
        NightModeManager.unregisterListener(this);
    }

    /**
     * Tears down in this order: bus and night-mode listeners, both lazily built layers, every
     * pending handler message, the detail holder, the presenter, the comment draft and the shared
     * DetailData.
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54184, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54184, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroyView();
        unbindListener();
        if (mCommentViewHolder != null) {
            mCommentViewHolder.onDestroyView();
            mCommentViewHolder = null;
        }
        if (mUserInfoHolder != null) {
            mUserInfoHolder.onDestroyView();
            mUserInfoHolder = null;
        }
        // Passing null removes every callback and message on this handler, including a pending
        // preload runnable.
        mHandler.removeCallbacksAndMessages(null);
        // The holder is told whether the activity itself is already destroyed; the holder is kept
        // when the fragment is not hosted by TikTokDetailActivity.
        if (mDetailViewHolder != null && getDetailActivity() != null) {
            mDetailViewHolder.onDestroyView(getDetailActivity().isDestroyed());
            mDetailViewHolder = null;
        }
        if (mDetailPresenter != null) {
            mDetailPresenter.onDestroyView();
        }
        CommentDraftConfig.clearDraft();
        mDetailData.clear();
        mHandler.removeCallbacks(mPreLoadRunnable);
        // Stops a still-registered idle handler from building layers after the view is gone.
        Looper.myQueue().removeIdleHandler(mIdleHandler);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54185, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54185, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Points the comment draft store at this media each time the page resumes.
        CommentDraftConfig.setMediaId(mDetailData.getMediaId());
        // Impressions resume only for the page the user can see; hidden pages stay paused until
        // setUserVisibleHint(true).
        if (mImpressionManager != null && getUserVisibleHint()) {
            mImpressionManager.resumeImpressions();
        }
    }

    @Override
    public void onNightModeChanged(boolean isModeNight) {
        if (PatchProxy.isSupport(new Object[]{isModeNight ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 54186, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{isModeNight ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 54186, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Skips the update when detached; only the layers that have already been created are told
        // about the new mode.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (mUserInfoHolder != null) {
            mUserInfoHolder.onUserInfoNightModeChange(isModeNight);
        }
        if (mCommentViewHolder != null) {
            mCommentViewHolder.onNightModeChanged(isModeNight);
        }
    }

    /**
     * Builds the impression group, the detail view holder and the presenter for the media
     * currently in DetailData.
     */
    private void initData(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 54187, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 54187, new Class[]{View.class}, Void.TYPE);
            return;
        }
        mImpressionManager = new TTImpressionManager();
        mImpressionGroup = new ImpressionGroup() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getKeyName() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54223, new Class[0], String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54223, new Class[0], String.class);
                }
                // Impressions are keyed by the media id as a decimal string, for example "42" for
                // media id 42.
                return String.valueOf(mDetailData.getMediaId());
            }

            @Override
            public int getListType() {
                return 25;
            }

            @Override
            public JSONObject getExtra() {
                return null;
            }
        };

        // The holder receives the same DetailData, the request id from the arguments and the
        // source from the activity.
        mDetailViewHolder = new DetailViewHolder(mDetailView, this, mDetailData, mRequestId, getSource());
        mDetailViewHolder.bind();

        // Applies mutable fields shared from the list page to the media before the holder and
        // impressions use it.
        updateCommonView();

        if (mDetailData.getMedia() != null) {// 有media才能去绑定曝光
            mImpressionManager.bindImpression(mImpressionGroup, mDetailData.getMedia(), mImpressionView);
        }
        // The root is tagged with the holder so code that holds only the view can reach it; both
        // query callbacks set the tag again.
        view.setTag(mDetailViewHolder);
        mDetailPresenter = new DetailPresenter(this);
    }

    /**
     * Returns null rather than throwing when the host is some other activity or the fragment is
     * detached.
     */
    private TikTokDetailActivity getDetailActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54188, new Class[0], TikTokDetailActivity.class)) {
            return (TikTokDetailActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54188, new Class[0], TikTokDetailActivity.class);
        }
        if (getActivity() instanceof TikTokDetailActivity) {
            return (TikTokDetailActivity) getActivity();
        }
        return null;
    }

    /**
     * Falls back to "unknown" only when there is no activity; the host is cast directly to
     * TikTokDetailActivity.
     */
    public String getSource() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54189, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54189, new Class[0], String.class);
        }
        TikTokDetailActivity activity = (TikTokDetailActivity) getActivity();
        return activity != null ? activity.mDetailParams.getSource() : "unknown";
    }

    /**
     * Logs a comment_write_button event with the activity's params, builds the comment layer if
     * needed, then opens the publish dialog.
     */
    public void showPublishCommentDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54190, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54190, new Class[0], Void.TYPE);
            return;
        }
        if (getDetailActivity() != null) {
            DetailParams detailParams = getDetailActivity().mDetailParams;
            DetailEventUtil.mocNormalEvent(detailParams.getMedia(), detailParams, "comment_write_button", detailParams.getCommentSourcePlace());
        }
        tryInitComment();
        if (mCommentViewHolder != null) {
            mCommentViewHolder.showPublishCommentDialog();
        }
    }

    @Subscriber
    public void onEvent(DownloadEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 54191, new Class[]{DownloadEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 54191, new Class[]{DownloadEvent.class}, Void.TYPE);
            return;
        }
        // The event is broadcast on the bus, so only the fragment whose media id matches acts on
        // it.
        if (event.mediaID != mDetailData.getMediaId()) {
            return;
        }
        saveVideoWithCheckWriteStoragePermission();
    }

    /**
     * Refreshes counts only when the loaded media has the given id, and only in the layers already
     * created.
     */
    public void updateCommentNumView(long currentMediaId) {
        if (PatchProxy.isSupport(new Object[]{new Long(currentMediaId)}, this, changeQuickRedirect, false, 54192, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(currentMediaId)}, this, changeQuickRedirect, false, 54192, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        Media media = mDetailData.getMedia();
        if (media != null && media.getId() == currentMediaId) {
            if (mCommentViewHolder != null) {
                mCommentViewHolder.refreshCommentCount(currentMediaId);
            }
            if (mUserInfoHolder != null) {
                mUserInfoHolder.updateItemRelationCount(currentMediaId, "comment");
            }
        }
    }

    /**
     * Builds the comment layer at most once; the float-layer parent supplies layout params, but
     * the view is not attached here.
     */
    private void tryInitComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54193, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54193, new Class[0], Void.TYPE);
            return;
        }
        if (mCommentViewHolder == null && getDetailActivity() != null) {
            ViewGroup contentView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.comment_layer_layout,
                    getDetailActivity().getFloatLayerInflateParent(), false);
            mCommentViewHolder = new CommentViewHolder(contentView, getDetailActivity(), this, null, mDetailData);
        }
    }

    /**
     * Returns null when the fragment is not hosted by TikTokDetailActivity, because the layer
     * cannot be built then.
     */
    public View getCommentLayerView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54194, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54194, new Class[0], View.class);
        }
        tryInitComment();
        if (mCommentViewHolder != null) {
            return mCommentViewHolder.getRootView();
        }
        return null;
    }

    /**
     * Same lazy, once-only creation as the comment layer, using the user-info float-layer layout.
     */
    private void tryInitUserInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54195, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54195, new Class[0], Void.TYPE);
            return;
        }
        if (mUserInfoHolder == null && getDetailActivity() != null) {
            ViewGroup contentView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.user_info_float_layer_layout,
                    getDetailActivity().getFloatLayerInflateParent(), false);
            mUserInfoHolder = new UserInfoViewHolder(contentView, getDetailActivity(), this, null, mDetailData);
        }
    }

    public View getUserInfoLayerView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54196, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54196, new Class[0], View.class);
        }
        tryInitUserInfo();
        if (mUserInfoHolder != null) {
            return mUserInfoHolder.getRootView();
        }
        return null;
    }

    /**
     * Returns null until tryInitUserInfo has built the layer.
     */
    public UserInfoViewHolder getUserInfoViewHolder() {
        return mUserInfoHolder;
    }

    /**
     * Refreshes the comment counts for this page's own media only when hosted by
     * TikTokDetailActivity.
     */
    public void showCommentView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54197, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54197, new Class[0], Void.TYPE);
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof TikTokDetailActivity) {
            updateCommentNumView(mDetailData.getMediaId());
        }
    }

    /**
     * Posted with a delay after a successful load; it registers an idle handler on the main queue
     * so the layers are built when the UI thread has nothing else to do.
     */
    private final Runnable mPreLoadRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54220, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54220, new Class[0], Void.TYPE);
                return;
            }
            /*
             空闲时先加载评论层，如果开启了上滑显示用户信息层的设置，再加载用户层。
              */
            mIdleHandler = new MessageQueue.IdleHandler() {
                public static ChangeQuickRedirect changeQuickRedirect;
                private boolean isCommentInited = false;

                @Override
                public boolean queueIdle() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54221, new Class[0], Boolean.TYPE)) {
                        return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54221, new Class[0], Boolean.TYPE);
                    }
                    // The first idle pass builds the comment layer and returns true to stay
                    // registered; the next pass may build the user-info layer and returns false,
                    // which removes the handler.
                    if (!isCommentInited) {
                        isCommentInited = true;
                        tryInitComment();
                        return true;
                    } else {
                        if (ShortVideoSettings.inst().isSwipeUpShowUserInfoEnable()) {
                            tryInitUserInfo();
                        }
                    }
                    return false;
                }
            };
            Looper.myQueue().addIdleHandler(mIdleHandler);
        }
    };
    /**
     * Bound to the main looper, so the preload runnable and its idle handler run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Subscriber
    public void onEvent(DetailEvent detailEvent) {
        if (PatchProxy.isSupport(new Object[]{detailEvent}, this, changeQuickRedirect, false, 54198, new Class[]{DetailEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{detailEvent}, this, changeQuickRedirect, false, 54198, new Class[]{DetailEvent.class}, Void.TYPE);
            return;
        }
        // Drops the event when there is no detail activity, or when this is not the primary page
        // and the type is not 18; type 18 reaches non-primary pages too.
        boolean prePageEvent = getDetailActivity() == null
                || (!getDetailActivity().isPrimaryPage(mDetailData.getMediaId())) && detailEvent.getEventType() != 18
                ;
        if (prePageEvent) {
            return;
        }
        switch (detailEvent.getEventType()) {
            case 0:
                if (!NetworkUtils.isNetworkAvailable(AbsApplication.getInst())) {
                    ToastUtils.showToast(AbsApplication.getInst(), R.string.no_network_try_later);
                }
                break;
            case 16:
                // For type 16 the parameter must be a Long media id; the count views and the
                // activity's comment view are refreshed for it.
                long currentMediaId = (Long) detailEvent.getParam();
                updateCommentNumView(currentMediaId);
                if (getActivity() != null) {
                    ((TikTokDetailActivity) getActivity()).updateCommentView(currentMediaId);
                }
                break;
            case 18:
                // Type 18 preloads this page's media in the shared player with the flag set to
                // true.
                PlayerManager.inst().preload(mDetailData.getMedia(), true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onQueryDetailFailed(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 54199, new Class[]{Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 54199, new Class[]{Exception.class}, Void.TYPE);
            return;
        }
        if (!isViewValid() || getActivity() == null) {
            return;
        }
        if (mDetailData != null && !TextUtils.isEmpty(DetailManager.inst().getNativePlayPath(mDetailData.getMediaId()))) {
            // Builds a minimal Media holding only the id and group source 21, caches it and
            // announces it with a type-14 event; when a media is already present nothing else is
            // done.
            if (mDetailData.getMedia() == null) {//拼装media
                Media media = new Media();
                media.setId(mDetailData.getMediaId());
                media.setGroupSource(21);
                long detailType = mDetailData.getDetailType();
                DetailManager.inst().updateMedia(detailType, media);
                mDetailData.setMedia(media);
                BusProvider.post(new DetailEvent(14, Long.valueOf(media.getId())));
            } else {
                return;
            }
            if (mDetailData.getMedia() != null) {// 有media才能去绑定曝光
                mImpressionManager.bindImpression(mImpressionGroup, mDetailData.getMedia(), mImpressionView);
            }
            // Refreshes the views as the success path does, then notifies the activity.
            mDetailViewHolder.updateCommonView();
            updateCommonView();
            mRootView.setTag(mDetailViewHolder);

            ((TikTokDetailActivity) getActivity()).onQueryDetailSuccess();
            // Only cancels a pending preload; unlike onQueryDetailSuccess, no new preload is
            // scheduled here.
            mHandler.removeCallbacks(mPreLoadRunnable);
        } else {
            // With no local play path the user gets a generic error toast shown for 2000 ms.
            ToastUtils.showToastWithDuration(AbsApplication.getInst(), AbsApplication.getInst().getResources().getString(R.string.ss_error_unknown), 2000);
        }
    }

    @Override
    public void onQueryDetailSuccess(Media data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 54200, new Class[]{Media.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 54200, new Class[]{Media.class}, Void.TYPE);
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (!isViewValid()) {
            return;
        }
        if (data == null) {
            return;
        }
        long detailType = mDetailData.getDetailType();
        // Caches the fetched media, stores it in DetailData and posts a type-14 event with its id
        // before the views are refreshed.
        DetailManager.inst().updateMedia(detailType, data);
        mDetailData.setMedia(data);
        BusProvider.post(new DetailEvent(14, Long.valueOf(data.getId())));

        if (mDetailData.getMedia() != null) {// 有media才能去绑定曝光
            mImpressionManager.bindImpression(mImpressionGroup, mDetailData.getMedia(), mImpressionView);
        }
        mDetailViewHolder.updateCommonView();
        updateCommonView();
        mRootView.setTag(mDetailViewHolder);

        ((TikTokDetailActivity) getActivity()).onQueryDetailSuccess();
        // Reschedules the layer preload so that it runs 1500 ms after this load.
        mHandler.removeCallbacks(mPreLoadRunnable);
        mHandler.postDelayed(mPreLoadRunnable, LOAD_COMMENT_AND_USERINFO_DELAY);
    }

    @Override
    public void onInternalDetailEvent(DetailEvent detailEvent) {
        if (PatchProxy.isSupport(new Object[]{detailEvent}, this, changeQuickRedirect, false, 54201, new Class[]{DetailEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{detailEvent}, this, changeQuickRedirect, false, 54201, new Class[]{DetailEvent.class}, Void.TYPE);
            return;
        }
        onEvent(detailEvent);
    }

    @Override
    public void onScaleStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54202, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54202, new Class[0], Void.TYPE);
            return;
        }
        getDetailActivity();
    }

    @Override
    public void onScaleReset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54203, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54203, new Class[0], Void.TYPE);
            return;
        }
        getDetailActivity();
    }

    @Override
    public void onScaleEnd(boolean shouldScaleToDest) {
        if (PatchProxy.isSupport(new Object[]{shouldScaleToDest ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 54204, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shouldScaleToDest ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 54204, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (shouldScaleToDest) {//pull out
            BusProvider.post(new CloseStaticEvent("pull", getActivity()));
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            } else {
                MonitorUtils.monitorStatusRate("tt_short_video_plugin_check_params", 4, null);
            }
        }
    }

    @Override
    public void onScaleUp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54205, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54205, new Class[0], Void.TYPE);
            return;
        }
        if (mDetailViewHolder != null) {
            mDetailViewHolder.onScaleUp();
        }
        PlayerManager.inst().pause();
    }

    @Override
    public void onFlingEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54206, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54206, new Class[0], Void.TYPE);
            return;
        }
        BusProvider.post(new CloseStaticEvent("gesture", getActivity()));
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        } else {
            MonitorUtils.monitorStatusRate("tt_short_video_plugin_check_params", 5, null);
        }
    }

    /**
     * Downloads at once when write-storage permission is granted; otherwise asks for it, and the
     * download resumes in onRequestPermissionsResult.
     */
    public void saveVideoWithCheckWriteStoragePermission() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54207, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54207, new Class[0], Void.TYPE);
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            downLoadVideo();
        } else {
            requestWritePermission();
        }
    }

    public void requestWritePermission() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54208, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54208, new Class[0], Void.TYPE);
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // Requests only when the system says no rationale is needed; when a rationale should be
        // shown, nothing is requested or downloaded.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 54209, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 54209, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE);
            return;
        }
        if (requestCode == WRITE_EXTERNAL_STORAGE_CODE) {
            // Downloads only when exactly one result came back and it is a grant; other request
            // codes go to the superclass.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downLoadVideo();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Saves the video model of the media through VideoManager; it acts only on the primary page
     * and loads the media from the cache if it is not loaded yet.
     */
    public void downLoadVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54210, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54210, new Class[0], Void.TYPE);
            return;
        }
        if (getDetailActivity() == null || !getDetailActivity().isPrimaryPage(mDetailData.getMediaId())) {
            return;
        }
        if (mDetailData.getMedia() == null) {
            mDetailData.setMedia(DetailManager.inst().getMedia(mDetailData.getDetailType(), mDetailData.getMediaId()));
        }
        Media media = mDetailData.getMedia();
        if (media != null && media.getVideoModel() != null) {
            VideoManager.inst().save(mDetailData.getMedia().getVideoModel());
        }
    }

    /**
     * Changes DetailData only; when arguments exist, the next initBaseData replaces this value
     * with the stored one.
     */
    public void setDetailType(long detailType) {
        if (PatchProxy.isSupport(new Object[]{new Long(detailType)}, this, changeQuickRedirect, false, 54211, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(detailType)}, this, changeQuickRedirect, false, 54211, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        mDetailData.setDetailType(detailType);
    }

    /**
     * Same as setDetailType: the id in the arguments wins on the next onCreateView.
     */
    public void setMediaId(long mediaId) {
        if (PatchProxy.isSupport(new Object[]{new Long(mediaId)}, this, changeQuickRedirect, false, 54212, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(mediaId)}, this, changeQuickRedirect, false, 54212, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        mDetailData.setMediaId(mediaId);
    }

    public long getMediaId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54213, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54213, new Class[0], Long.TYPE));
        }
        return mDetailData.getMediaId();
    }

    /**
     * Copies user_digg, is_following, digg_count and user_repin from the shared mutable-field JSON
     * into the media, only for detail type 3 and only when that JSON is present.
     */
    public void updateCommonView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54214, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54214, new Class[0], Void.TYPE);
            return;
        }
        //同步可变字段数据，无media数据时不同步
        if (mDetailData.getMedia() == null) {
            return;
        }
        String mutable = DetailHelper.getMutableField();
        if (StringUtils.isEmpty(mutable) || mDetailData.getDetailType() != 3L) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(mutable);
            if (obj.has("user_digg")) {
                int userDigg = obj.optInt("user_digg");
                mDetailData.getMedia().setUserDigg(userDigg);
            }

            if (obj.has("is_following")) {
                int isFollow = obj.optInt("is_following");
                mDetailData.getMedia().setUserIsFollowing(isFollow);
            }
            if (obj.has("digg_count") && mDetailData.getMedia().getItemStats() != null) {
                int diggCount = obj.optInt("digg_count");
                MediaItemStats itemStats = mDetailData.getMedia().getItemStats();
                // A stored count is kept when the incoming one is more than 1 lower: with a stored
                // 10, an incoming 8 keeps 10, while 9 or 15 replaces it.
                itemStats.setDiggCount((diggCount - itemStats.getDiggCount()) < -1 ? itemStats.getDiggCount() : diggCount);
            }
            if (obj.has("user_repin")) {
                int cellFavorite = obj.optInt("user_repin");
                mDetailData.getMedia().setUserRepin(cellFavorite);
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged; fields already applied before the error stay applied.
            Logger.d(TAG, "parse mutable field error");
        }
    }

    @Subscriber
    public void onEvent(SyncLikeNumEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 54215, new Class[]{SyncLikeNumEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 54215, new Class[]{SyncLikeNumEvent.class}, Void.TYPE);
            return;
        }
        if (getDetailActivity() == null || !getDetailActivity().isPrimaryPage(mDetailData.getMediaId())) {
            return;
        }
        Media media = mDetailData.getMedia();
        if (media != null && media.getId() == event.mediaId) {
            if (mUserInfoHolder != null) {
                mUserInfoHolder.updateItemRelationCount(event.mediaId, "digg");
            }
        }
    }

    /**
     * Reports false when the comment layer has not been built.
     */
    public boolean isPublishCommentDialogShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54216, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54216, new Class[0], Boolean.TYPE));
        }
        if (mCommentViewHolder != null) {
            return mCommentViewHolder.isPublishCommentDialogShowing();
        }
        return false;
    }

    /**
     * Forwards to the holder; does nothing before initData or after onDestroyView.
     */
    public void setDetailViewVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{visible ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 54217, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{visible ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 54217, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mDetailViewHolder != null)
            mDetailViewHolder.setVideoViewVisible(visible);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.isSupport(new Object[]{isVisibleToUser ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 54218, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{isVisibleToUser ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 54218, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser && mImpressionManager != null) {
            saveImpression();
        } else if (isVisibleToUser) {
            if (mImpressionManager != null) {
                mImpressionManager.resumeImpressions();
            }
        }
    }

    /**
     * Pauses tracking, takes and clears the collected impressions, then decides from the detail
     * type, the position and the column count whether they are sent, saved locally or dropped.
     */
    public void saveImpression() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54219, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54219, new Class[0], Void.TYPE);
            return;
        }
        if (mImpressionManager == null) {
            return;
        }
        mImpressionManager.pauseImpressions();
        long detailType = mDetailData.getDetailType();
        int columnsCount = -1;
        if (null != DetailHelper.getsUrlInfo()) {
            columnsCount = DetailHelper.getsUrlInfo().getCardSize();
        }
        // The card size is used when one is known and non-negative; with no URL info it is -1, so
        // the count falls back to 2.
        int COLUMNSCOUNT = (columnsCount >= 0) ? columnsCount : 2;

        // The impressions are cleared here before any decision, so those that are dropped below
        // are lost.
        List<ImpressionSaveData> impressionList = mImpressionManager.packAndClearImpressions();
        String categoryName = (DetailHelper.getsUrlInfo() != null) ? DetailHelper.getsUrlInfo().getCategoryName() : "";
        int mergeHuoshanStrategy = AppData.inst().getAbSettings().getTTHuoshanChannelDecoupleStategy();
        // Type 5 with a slideable feed and strategy 0 sends at once with the activity's media id
        // (-1 without params); otherwise the list is dropped when mPosition is below the column
        // count, so with 2 columns, positions 0 and 1 are dropped and position 2 is saved.
        if (detailType == 5L) {
            TikTokDetailActivity detailActivity = getDetailActivity();
            long detailMediaId = -1;
            boolean feedSlideable = false;
            if (detailActivity != null && detailActivity.mDetailParams != null) {
                feedSlideable = detailActivity.mDetailParams.isFeedSlideable();
                detailMediaId = detailActivity.mDetailParams.getMediaId();
            }

            if (feedSlideable) {
                if (mergeHuoshanStrategy == 0) {//合并策略下直接发送impression，不再保存本地
                    VideoPlayController.sendImpressionWithID(impressionList, categoryName, detailMediaId);
                    impressionList = null;
                } else if (mPosition < COLUMNSCOUNT) {
                    impressionList = null;
                }
            } else if (mPosition < COLUMNSCOUNT) {
                impressionList = null;
            }
        } else if (detailType == 2L
                || detailType == 1L
                || (detailType == 4L
                && (mergeHuoshanStrategy == 0
                || (mergeHuoshanStrategy != 0
                && mPosition < COLUMNSCOUNT)))
                || (detailType == 7L && DetailHelper.getCurrentPos() == 0)
                || detailType == 0L) {
            //这些情况下不保存本地impression
            impressionList = null;
        }


        // Only a non-empty list that was not sent or dropped above is saved as local card
        // impressions.
        if (impressionList != null && !CollectionUtils.isEmpty(impressionList)) {
            UGCVideoUtils.saveLocalCardImpression(impressionList);
        }
    }

    /**
     * Not checked; the value matters only in saveImpression's comparisons against the column
     * count.
     */
    public void setPosition(int position) {
        mPosition = position;
    }
}
