package com.ss.android.ugc.detail.detail.ui.v2.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.setting.LocalSettings;
import com.ss.android.article.common.HandleSchemaBackActivity;
import com.ss.android.ugc.detail.DetailHelper;
import com.ss.android.ugc.detail.R;
import com.ss.android.ugc.detail.detail.DetailManager;
import com.ss.android.ugc.detail.detail.adapter.TikTokDetailPagerAdapter;
import com.ss.android.ugc.detail.detail.event.OnInternalDetailEventListener;
import com.ss.android.ugc.detail.detail.model.DesImgInfo;
import com.ss.android.ugc.detail.detail.model.TTCoverInfo;
import com.ss.android.ugc.detail.detail.model.UrlInfo;
import com.ss.android.ugc.detail.detail.presenter.ActionPresenter;
import com.ss.android.ugc.detail.detail.presenter.DetailLoadmorePresenter;
import com.ss.android.ugc.detail.detail.presenter.DetailProfilePresenter;
import com.ss.android.ugc.detail.detail.presenter.IActionView;
import com.ss.android.ugc.detail.detail.presenter.IExitView;
import com.ss.android.ugc.detail.detail.presenter.ILoadMoreListener;
import com.ss.android.ugc.detail.detail.presenter.TikTokMultiShortVideoPageTransPresenter;
import com.ss.android.ugc.detail.detail.repository.DetailRepository;
import com.ss.android.ugc.detail.detail.ui.DetailParams;
import com.ss.android.ugc.detail.detail.ui.ShortVideoDetailErrorLayout;
import com.ss.android.ugc.detail.detail.ui.v2.TikTokCommentViewHolder;
import com.ss.android.ugc.detail.detail.ui.v2.TikTokUserInfoViewHolder;
import com.ss.android.ugc.detail.detail.utils.DetailDataTransferManager;
import com.ss.android.ugc.detail.detail.widget.guide.SlideGuideLayout;
import com.ss.android.ugc.detail.feed.FeedDataManager;
import com.ss.android.ugc.detail.util.LoadmoreHelper;
import com.ss.android.ugc.detail.video.PlayerManager;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TikTokDetailActivity extends HandleSchemaBackActivity implements OnInternalDetailEventListener, IActionView, IExitView,
        ILoadMoreListener, TikTokCommentViewHolder.CommentContext, TikTokUserInfoViewHolder.UserInfoContext,
        SlideGuideLayout.SlideGuideAnimatorListener,FeedDataManager.OnDataChangedListener, PlayerManager.OnFirstPlayEndListener, PlayerManager.PlayerStateListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final DetailParams mDetailParams = new DetailParams();

    private boolean mNeedLoadMore = false;
    private boolean mEnterFromOtherDetail = false;
    private boolean firstSelected = true;

    private ShortVideoDetailErrorLayout mErrorLayout;
    private int mEnterPos = 0;
    private GestureDetector mGestureDetector;
    private ViewPager mViewPager;
    private DesImgInfo mEnterImgInfo;
    private DesImgInfo mExitImgInfo;
    private String mPath;
    private boolean mEnterAutoLoadForFeedCard;
    private int mPreCount = 0;
    private LoadmoreHelper mLoadMorehelper;
    private DetailLoadmorePresenter mDetailLoadmorePresenter;

    private TikTokDetailFragment mCurrentFragment;
    private boolean mFromNotification;
    private ActionPresenter mActionPresenter;
    private TikTokMultiShortVideoPageTransPresenter mMultiShortVideoPageTransPresenter;
    private int mCurrentRepeatCount;
    /**
     * -1 means no repeat count was read from the config.
     */
    private int mCurrentRepeatCountBackup = -1;
    public TikTokDetailPagerAdapter mDetailPagerAdapter;
    private DetailProfilePresenter mDetailProfilePresenter;
    private DetailRepository mDetailRepository;

    /**
     * Default index; it is replaced by the app setting whenever extras exist.
     */
    private int mVideoIndexForSwipeUpGuide = 5;

    private int mVideoLoadMoreOption;
    private String mImageJsonStr;
    private int mDecouplingStrategy = 0;


    private boolean mHasMore = true;

    private String mMutableField;

    private void extractDataFromThread() {
        // When a runtime patch is registered for this method, the patched body runs instead and
        // everything below is skipped. Every method here opens with the same guard.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 54476, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 54476, new Class[]{}, Void.TYPE);
            return;
        }
        // Start of the timing that is logged only when the method runs to the end.
        long startTime = System.currentTimeMillis();
        // Read before the extras are checked, because the single-entry rule below uses it even
        // when there are no extras.
        mDecouplingStrategy = AppData.inst().getAbSettings().getTTHuoshanChannelDecoupleStategy();

        Intent intent = getIntent();
        ArrayList<String> dataArrayList = new ArrayList<>();
        Bundle bundle = intent.getExtras();
        if(bundle != null) {
            mDetailParams.setShowComment(bundle.getInt("show_comment", 0));
            mDetailParams.setIsOnHotsoonTab(bundle.getBoolean("is_on_hotsoon_tab"));
            mDetailParams.setDetailType(bundle.getLong("enter_detail_type", 3L));
            mDetailParams.setCategoryName(bundle.getString("category_name", "__all__"));
            mDetailParams.setIsFeedSlideable(bundle.getBoolean("is_feed_slideable"));
            mDetailParams.setMessageId(bundle.getInt("msg_id"));
            mVideoIndexForSwipeUpGuide = AppData.inst().getAppSettings().getHuoShanVideoIndexForSwipeGuide();

            // Starts at -1 so that a missing or empty option string falls back to the app setting
            // below. A non-numeric string throws during parsing and reaches the catch, which
            // applies the same fallback.
            int loadMoreOption = -1;
            try{
                UrlInfo urlInfo = mDetailParams.getUrlInfo();
                if(urlInfo != null) {
                    String loadMoreOptionStr = urlInfo.getVideoLoadMoreOption();
                    if(!StringUtils.isEmpty(loadMoreOptionStr)){
                        loadMoreOption = Integer.parseInt(loadMoreOptionStr);
                    }

                    if(!StringUtils.isEmpty(urlInfo.getVideoListEntrance())){
                        urlInfo.setListEntrance(urlInfo.getVideoListEntrance());
                    }

                    // A non-negative entry type from the URL info overrides the one from the
                    // extras. It must be applied before the feed-card check and the has_more
                    // check, since both read the detail type.
                    if(urlInfo.getEnterDetailType() >= 0){
                        mDetailParams.setDetailType(urlInfo.getEnterDetailType());
                    }
                    mFromNotification = StringUtils.equal(urlInfo.getFromNotification(), "1");
                }
                //如果传入了loadmore参数，大于0才设置为合法值，且优先于端上设置参数
                if(loadMoreOption > 0) {
                    mVideoLoadMoreOption = loadMoreOption;
                    mEnterFromOtherDetail = true;
                } else {
                    mVideoLoadMoreOption = AppData.inst().getAppSettings().getDetailLoadMoreOption();
                }
            }catch (Exception e){
                mVideoLoadMoreOption = AppData.inst().getAppSettings().getDetailLoadMoreOption();
            }
            // Feed-card mode is decided only after any override, so the final type must equal 5.
            mDetailParams.setIsFeedCard(mDetailParams.getDetailType() == 5L);

            // Defaults to an empty string, so the cover parsing below runs whenever extras exist.
            // Without extras the field stays null and cover parsing is skipped.
            mImageJsonStr = bundle.getString("image_info", "");

            // has_more is honoured only for detail type 4. For every other type, mHasMore keeps
            // its default of true.
            if (bundle.containsKey("has_more") && mDetailParams.getDetailType() == 4L) {
                mHasMore = bundle.getInt("has_more") == 1;
            }
            // Becomes null when the key is absent. The empty check below treats null and an empty
            // list alike.
            dataArrayList = bundle.getStringArrayList("video_list");

            mMutableField = bundle.getString("mutable_field");
            DetailHelper.setMutableField(mMutableField);

            mDetailParams.setSubTabName(bundle.getString("hotsoon_sub_tab", ""));

            // First-frame mode is enabled when the A/B value is 1 or more.
            DetailHelper.setUseFirstFrame(AppData.inst().getAbSettings().getHuoshanFirstFrame() >= 1 ? true : false);
            mPreCount = bundle.getInt("feed_card_pre_count");
            mEnterAutoLoadForFeedCard = bundle.getBoolean("feedcard_enter_loadmore");

            // Only reached when extras exist. Without them, the repeat counters keep their
            // defaults.
            resolveJsonString();
        }

        if (mImageJsonStr != null) {
            TTCoverInfo coverInfo = null;
            try {
                // A parse failure is swallowed. The enter image, exit image and path then stay
                // null.
                coverInfo = DetailDataTransferManager.Companion.inst().transferCoverInfo(mImageJsonStr);
            } catch (Exception e) {

            }
            if(coverInfo != null) {
                mEnterImgInfo = coverInfo.getEnterImageInfo();
                mExitImgInfo = coverInfo.getExitImageInfo();
                mPath = coverInfo.getImagePath();
            }
        }

        try{
            // With no entries, load-more is forced and the method returns early, so the timing log
            // below is not written.
            if (CollectionUtils.isEmpty(dataArrayList)) {
                mNeedLoadMore = true;
                return;
            } else {
                LocalSettings.setShortVideoUgcVideoModel(dataArrayList.get(0));
                //仅传入一条数据时加载更多
                if (dataArrayList.size() == 1) {
                    if (mDetailParams.getDetailType() == 6L) {
                        mNeedLoadMore = true;
                    }
                }
                //解耦不能仅仅传一条数据
                if (dataArrayList.size() == 1) {
                    if (mDecouplingStrategy != 0) {
                        mNeedLoadMore = true;
                    }
                }
                if (dataArrayList.size() == 1) {
                    if (mDetailParams.getDetailType() == 9L) {
                        mNeedLoadMore = true;
                    }
                }
                if (dataArrayList.size() == 1) {
                    if (mDetailParams.getDetailType() == 10L) {
                        mNeedLoadMore = true;
                    }
                }

                // Any exception from this block is only printed. mNeedLoadMore keeps whatever was
                // set before the failure.
                DetailDataTransferManager.Companion.inst().transferUGCVideoEntity(dataArrayList, mDetailParams);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        Logger.i("TikTokDetailActivity", "extractDataFromThread cost " + (endTime - startTime) + "ms");
    }

    /**
     * Reads current_repeat_count from the A/B config and copies it into the backup. If the config
     * is empty, the JSON is invalid, or the key is missing or not an int, both fields stay
     * unchanged and the backup remains -1.
     */
    private void resolveJsonString() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 54477, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 54477, new Class[]{}, Void.TYPE);
            return;
        }
        String detailGuideConfig = AppData.inst().getAbSettings().getHuoshanDetailDownloadGuideConfig();

        if (!StringUtils.isEmpty(detailGuideConfig)) {
            try {
                JSONObject jsonObject = new JSONObject(detailGuideConfig);
                if (jsonObject.has("current_repeat_count")) {
                    mCurrentRepeatCount = jsonObject.getInt("current_repeat_count");
                    mCurrentRepeatCountBackup = mCurrentRepeatCount;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The exit listener is always registered. The load-more listener is added only for detail
     * types that support load-more. The repository is built last because it wraps the helper
     * created above.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 54478, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 54478, new Class[]{}, Void.TYPE);
            return;
        }
        mDetailParams.setPrepared(false);
        mLoadMorehelper = new LoadmoreHelper(this, mDetailParams, mDetailParams.getUrlInfo());
        mDetailProfilePresenter = new DetailProfilePresenter(this);
        mActionPresenter = new ActionPresenter(this);
        mActionPresenter.setKey(mDetailParams.getDetailType());

        mMultiShortVideoPageTransPresenter = new TikTokMultiShortVideoPageTransPresenter(this);
        mDetailLoadmorePresenter = new DetailLoadmorePresenter(this, this, mDetailParams);
        if (supportLoadMore(mDetailParams.getDetailType())) {
            mLoadMorehelper.addLoadmoreListener(this);
        }
        mLoadMorehelper.addExitListener(this);

        mDetailRepository = new DetailRepository(mLoadMorehelper);
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 54479, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 54479, new Class[]{}, Void.TYPE);
            return;
        }
        mDetailPagerAdapter = new TikTokDetailPagerAdapter(getSupportFragmentManager(), mViewPager, this, mDetailParams);
        //处理viewpager数据
        List<Long> data = getMediaList(mDetailParams.getMedia());
        // When load-more is supported and more items remain, the invalid media id is appended as
        // one extra trailing page. This is skipped when the current media id is itself invalid.
        if (supportLoadMore(mDetailParams.getDetailType()) && mHasMore) {
            if (mDetailParams.getMediaId() != DetailHelper.INVALID_MEDIA_ID) {
                data.add(DetailHelper.INVALID_MEDIA_ID);
            }
        }
        // Replaces the media with the instance held by the manager for this type and id. The log
        // info is attached only when one is found.
        mDetailParams.setMedia(DetailManager.inst().getMedia(mDetailParams.getDetailType(), mDetailParams.getMediaId()));
        if (mDetailParams.getMedia() != null) {
            mDetailParams.getMedia().setLogInfo(mDetailParams.getUrlInfo());
        }
        if (isLockScreenFrom()) {
            mDetailPagerAdapter.setData(data, true);
        } else {
            mDetailPagerAdapter.setData(data);
        }
        mViewPager.setBackgroundColor(Color.BLACK);
        // Keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mDetailPagerAdapter);
        mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                if (PatchProxy.isSupport(new Object[]{page, new Float(position)}, this, changeQuickRedirect, false, 54607, new Class[]{View.class, Float.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{page, new Float(position)}, this, changeQuickRedirect, false, 54607, new Class[]{View.class, Float.TYPE}, Void.TYPE);
                    return;
                }
                // Pages to the right of the current one are shifted by 2dp. The current page and
                // pages to its left sit at 0.
                if (position > 0) {
                    page.setTranslationX(UIUtils.dip2Px(TikTokDetailActivity.this, 2));
                } else {
                    page.setTranslationX(0);
                }
            }
        });
        //add list and detail position
        mDetailParams.setCurIndex(data.indexOf(mDetailParams.getMediaId()));
        // indexOf gives -1 when the media id is not in the list; any out-of-range index falls back
        // to the first page.
        if (mDetailParams.getCurIndex() <= -1 || mDetailParams.getCurIndex() >= data.size()) {
            mDetailParams.setCurIndex(0);
        }
        mEnterPos = mDetailParams.getCurIndex();
        // Stored 1-based, so index 0 is saved as 1.
        DetailHelper.setCurrentPosition(mDetailParams.getCurIndex() + 1);
        // When the entry page is not the first one, firstSelected is cleared.
        if (mDetailParams.getCurIndex() != 0) {
            firstSelected = false;
        }
        mViewPager.setCurrentItem(mDetailParams.getCurIndex());
        mGestureDetector = new GestureDetector(TikTokDetailActivity.this, new GestureListener());
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 54608, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 54608, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                }
                mGestureDetector.onTouchEvent(event);
                // Returning false lets the ViewPager still handle the touch. The detector only
                // observes it.
                return false;
            }
        });
        // Runs after the current item is set, so it sees the final index.
        onMediaChange();
    }

    private ShortVideoDetailErrorLayout getErrorLayout(){
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 54480, new Class[]{}, ShortVideoDetailErrorLayout.class)) {
            return (ShortVideoDetailErrorLayout) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 54480, new Class[]{}, ShortVideoDetailErrorLayout.class);
        }
        // The stub is inflated only once and the layout is cached. A ViewStub cannot be inflated a
        // second time.
        if(mErrorLayout == null){
            ViewStub errorStub = (ViewStub) findViewById(R.id.error_layout_view_stub);
            mErrorLayout = (ShortVideoDetailErrorLayout) errorStub.inflate();
            mErrorLayout.setErrorCallback(new ShortVideoDetailErrorLayout.DetailErrorCallback(){
                @Override
                public void handleErrorClose(){
                    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 54581, new Class[]{}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 54581, new Class[]{}, Void.TYPE);
                        return;
                    }
                    onClose();
                }

                @Override
                public void handleRetry(){
                    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 54582, new Class[]{}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 54582, new Class[]{}, Void.TYPE);
                        return;
                    }
                    onRetryClick();
                }
            });
        }
        return mErrorLayout;
    }

    private void showBottomLayout() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 54481, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 54481, new Class[]{}, Void.TYPE);
            return;
        }
        if(mCurrentFragment == null) {
            return;
        }
        mCurrentFragment.showBottomLayout();
    }

    private boolean canDigg(){
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 54482, new Class[]{}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 54482, new Class[]{}, Boolean.TYPE);
        }
        // True when there is no media; false only for a guide-flow video.
        return mDetailParams.getMedia() == null || !mDetailParams.getMedia().isGuideFlowVideo();
    }

    private boolean supportSlideUp() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 54483, new Class[]{}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 54483, new Class[]{}, Boolean.TYPE);
        }
        // Same rule as canDigg: blocked only for a guide-flow video.
        return mDetailParams.getMedia() == null || !mDetailParams.getMedia().isGuideFlowVideo();
    }

    private boolean shouldShowDownloadGuide() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 54484, new Class[]{}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 54484, new Class[]{}, Boolean.TYPE);
        }
        // Same rule as canDigg: blocked only for a guide-flow video.
        return mDetailParams.getMedia() == null || !mDetailParams.getMedia().isGuideFlowVideo();
    }

}
