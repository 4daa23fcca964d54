/*
 * Shows a user's profile page. onCreate reads the target user, media ids and tracking extras from
 * the activity intent. refresh() fetches the profile JSON, and a successful reply binds a header
 * presenter, an action presenter and one WebView tab page for each whitelisted top tab. Failure
 * replies switch a shared overlay (alt_layout) between loading, no-network, error and banned
 * views. A ProfileScrollDownLayout collapses the header, and the touch helpers decide whether a
 * gesture moves it or the tab's WebView. Follow results, delete and repost events, and night-mode
 * changes are pushed to the tab pages through their JS bridge with sendEventMsg.
 */
package com.ss.android.article.base.feature.user.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.dex.impl.GsonDependManager;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.account.model.BaseUser;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.action.impression.ImpressionHelper;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.setting.ConstantAppData;
import com.ss.android.article.base.feature.app.browser.ArticleBrowserFragment;
import com.ss.android.article.base.feature.impression.TTImpressionManager;
import com.ss.android.article.base.feature.main.IMainTabFragment;
import com.ss.android.article.base.feature.mine.UgcJsManager;
import com.ss.android.article.base.feature.update.presenter.UpdateDeleteThread;
import com.ss.android.article.base.feature.user.detail.api.IGetProfileApi;
import com.ss.android.article.base.feature.user.detail.model.BottomTab;
import com.ss.android.article.base.feature.user.detail.model.NativeProfileShareModel;
import com.ss.android.article.base.feature.user.detail.model.ProfileInfoModel;
import com.ss.android.article.base.feature.user.detail.model.TopTab;
import com.ss.android.article.base.feature.user.detail.utils.NativeProfileShareUtils;
import com.ss.android.article.base.feature.user.detail.utils.ProfileShortVideoTransUtils;
import com.ss.android.article.base.feature.user.share.ProfileShareCallback;
import com.ss.android.article.base.ui.LoadingFlashView;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.article.base.utils.PreloadUtils;
import com.ss.android.article.common.IProfileManager;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.article.common.account.ISpipeUserClient;
import com.ss.android.article.common.helper.ProfileEnterEventHelper;
import com.ss.android.article.common.helper.ProfileMoreHelper;
import com.ss.android.article.common.tabs.TabFragmentDelegate;
import com.ss.android.article.common.tabs.TabHostFragment;
import com.ss.android.article.common.tabs.TabHostViewPager;
import com.ss.android.article.common.utils.TTJSONUtils;
import com.ss.android.article.common.view.IAssociatedScrollDownLayout;
import com.ss.android.article.common.view.PagerSlidingTabStrip;
import com.ss.android.article.common.view.ProfileScrollDownLayout;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.common.util.LoadUrlUtils;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.mine.R;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.night.NightModeManager;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own pager listener, as the WeakHandler target for delete results, as a follow-result
 * client registered with SpipeUserMgr, as the IProfileManager service while resumed, and as a
 * night-mode listener. Most registrations are undone in onDestroy; the service is unregistered in
 * onDestroyView.
 */
public class NativeProfileFragment extends TabHostFragment implements ViewPager.OnPageChangeListener,
		WeakHandler.IHandler, SpipeUserMgr.ISpipeUserClient, IProfileManager, ISpipeUserClient,
		NightModeManager.Listener {

	/**
	 * Robust redirect slot for this class. Every method first asks PatchProxy whether a redirect
	 * exists for its method id; if one does, the call is dispatched there and the method's own
	 * body does not run.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Routes messages to handleMsg while this fragment is alive; it carries UpdateDeleteThread
	 * results and the delayed page_state_change post from onPageSelected.
	 */
	private final WeakHandler mHandler = new WeakHandler(this);
	/**
	 * Created in onCreate, resumed in onResume and paused in onPause; onDestroy packs and clears
	 * its impressions and hands them to ImpressionHelper to be saved.
	 */
	public TTImpressionManager mTTImpressionManager;
	public String mFromPage;
	public String mCategoryName;
	public String mGroupId;
	/**
	 * Filled from the "profile_user_id" extra and passed on only to the enter-event log.
	 */
	public String mRelationUserId;
	/**
	 * Kept index-aligned with the pages passed to setFragments, so pager position k maps to
	 * mTabs.get(k); onPageSelected and setCurrentTab read tab types through that mapping.
	 */
	public List<TopTab> mTabs;
	public static final String WEIXIN_AUTO_FOLLOW = "weixin_friend_card";
	/**
	 * Follow source passed to the header presenter's clickFollow when the page is opened from a
	 * from_page beginning with "weixin_".
	 */
	public static final String WEIXIN_AUTO_FOLLOW_SOURCE = "105";

	/**
	 * Set by mTabClickCallback when a strip click is reported with the hosting activity as its
	 * first argument; onPageSelected reads it to choose an "enter_" or a "slide_" event, then
	 * clears it.
	 */
	private boolean isTabChangeByClick = false;
	/**
	 * Read from AppData on each resume and updated by onNightModeChanged; true selects
	 * setDayMode(0) in the JS sent to tab WebViews, false selects setDayMode(1).
	 */
	private boolean isNightMode = false;

	/**
	 * A top tab gets a page only if its show name equals one of these five strings exactly;
	 * bindFragments drops every other tab.
	 */
	private static final List<String> WHITE_TAB_FILTER = Arrays.asList("动态","小视频","文章","视频","问答");

	private static final String TAG_PROFILE = "profile";
	private static final String TYPE_ENTER_PROFILE_TIME = "enter_profile_time";

	private static final String PROFILE_MATRIX = "矩阵";
	/**
	 * Follow source sent with the follow and unfollow actions picked in the more dialog.
	 */
	private static final String SOURCE_ACTIVE = "60";
	private static final String TAG = "NativeProfileFragment";

	/**
	 * Both ids use 0 for unknown: refresh sends each one only when it is positive, and a
	 * successful reply fills mUserId if it is still 0.
	 */
	private long mMediaId = 0;
	private long mUserId = 0;
	private long mCardId;
	private String mEnterFrom;
	private String mListEntrance;
	/**
	 * Defaults to -1 when the intent has no "order" extra.
	 */
	private int mOrder;
	/**
	 * 41dp converted to pixels in onViewCreated (82px at density 2.0); bindFragments applies it as
	 * the pager's top margin only when the reply has top tabs.
	 */
	private int mViewPagerTopMargin;
	public String mSource;
	private String mRefer;
	/**
	 * True until the first successful profile reply has been bound. While true, bindFragments
	 * builds the tabs and setCurrentTab logs the "enter_" event; afterwards tabs are not rebuilt
	 * and refresh pushes updateProfile to the loaded pages instead.
	 */
	private boolean isfirst = true;
	/**
	 * Set in onCreate for a "weixin_" from_page and cleared by the first bindHeaderViews, so the
	 * automatic follow is tried at most once per fragment.
	 */
	private boolean mAutoFollow;
	private ViewPager mViewPager;
	private ProfileScrollDownLayout mScrollContainer;
	private View mPagerSlidingTabStrip;
	private View mStripShadow;
	private RelativeLayout alt_layout;
	private RelativeLayout banned_layout;
	private RelativeLayout mErrorPageLayout;
	private LinearLayout mErrorPageContainer;
	private ProfileMoreHelper profileMoreHelper;
	private View mNotNetViewContainer;
	private NoDataView mNoNetView;
	private NoDataView mErrorPageView;
	private LoadingFlashView mLoadFlashView;
	private RelativeLayout dialogLayout;
	private View mAltView;
	protected View bottomLine;

	private FrameLayout mHeaderContainer;
	/**
	 * Query string shared by all tab URLs. It is built on the first getCommonParams call and then
	 * reused, so it keeps the model values that existed when it was first built.
	 */
	private StringBuilder mCommonParams;
	private ProfileInfoModel mProfileModel;
	private NativeProfileHeaderViewPresenter mHeaderViewPresenter;
	private NativeProfileActionPresenter mProfileActionPresenter;
	/**
	 * Overwritten by getDelegateByTab with the current tab's template path just before that method
	 * calls getCommonParams, so each tab URL uses its own tab's template.
	 */
	private String tabTemplateUrl;
	private NightModeAsyncImageView banned_back;
	private TextView mBannedText;
	private TextView banned_unfollow_btn;

	private Bundle mUGCVideoPluginBundleData;

	/**
	 * Registered in onCreate and removed in onDestroy. It only raises isTabChangeByClick; the page
	 * change itself arrives later through onPageSelected.
	 */
	private SSCallback mTabClickCallback = new SSCallback() {

		@Override
		public Object onCallback(Object... params) {
			if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 40532, new Class[]{Object[].class}, Object.class)) {
				return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 40532, new Class[]{Object[].class}, Object.class);
			}
			if (params[0] instanceof NativeProfileActivity) {
				isTabChangeByClick = true;
			}
			return null;
		}
	};

	private int mCommentSuccessCount = 0;

	/**
	 * Retry button on the no-network view: the loading overlay is shown first so the screen is
	 * covered while refresh runs.
	 */
	View.OnClickListener mOnRetryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 40540, new Class[]{View.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 40540, new Class[]{View.class}, Void.TYPE);
				return;
			}
			showLoadingView();
			refresh();
		}
	};

	/**
	 * Guards updateViewpagerMargin so the scroll container's minimum offset is added to the bottom
	 * margin once; without it, every call would grow the margin again.
	 */
	private boolean hasUpdateMargin = false;

	/**
	 * When the forward count of an item changes, the current page's bridge receives
	 * "updateRepostEvent" with that item id. Nothing is sent unless the current page is an
	 * ArticleBrowserFragment that has a bridge.
	 */
	private SSCallback mForwardNumIncreasedCallback = new SSCallback() {//转发数变化回调

		@Override
		public Object onCallback(Object... params) {
			if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 40537, new Class[]{Object[].class}, Object.class)) {
				return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 40537, new Class[]{Object[].class}, Object.class);
			}
			// Only a single Long argument is accepted; any other argument list is ignored and the
			// callback returns null.
			if (params != null && params.length == 1 && params[0] instanceof Long) {
				long id = (Long) params[0];
				Fragment fragment = mPagerAdapter.getFragment(mViewPager.getCurrentItem());
				if (fragment != null && fragment instanceof ArticleBrowserFragment) {
					try {
						JSONObject repostJsonObj = new JSONObject();
						// The id goes out as a string, for example 123L becomes {"id":"123"}.
						repostJsonObj.put("id", String.valueOf(id));
						ArticleBrowserFragment frag = (ArticleBrowserFragment) fragment;
						BaseTTAndroidObject baseTTAndroidObject = frag.getTTAndroidObject();
						if (baseTTAndroidObject != null) {
							baseTTAndroidObject.sendEventMsg("updateRepostEvent", repostJsonObj);
						}
					} catch (JSONException e) {
					}
				}
			}
			return null;
		}
	};

	/**
	 * Comment or repost deletion: sends "updateDeleteEvent" with the deleted id to the current
	 * page's bridge. Unlike the forward callback, it also requires the pager and its adapter to
	 * exist.
	 */
	private SSCallback mCommentRepostDeleteCallback = new SSCallback() {//评论/转发删除回调
		@Override
		public Object onCallback(Object... params) {
			if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 40538, new Class[]{Object[].class}, Object.class)) {
				return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 40538, new Class[]{Object[].class}, Object.class);
			}
			if (params != null && params.length == 1 && params[0] instanceof Long && mViewPager != null && mPagerAdapter != null) {
				long id = (Long) params[0];
				Fragment fragment = mPagerAdapter.getFragment(mViewPager.getCurrentItem());
				if (fragment != null && fragment instanceof ArticleBrowserFragment) {
					try {
						JSONObject deleteJsonObj = new JSONObject();
						deleteJsonObj.put("id", String.valueOf(id));
						ArticleBrowserFragment frag = (ArticleBrowserFragment) fragment;
						BaseTTAndroidObject baseTTAndroidObject = frag.getTTAndroidObject();
						if (baseTTAndroidObject != null) {
							baseTTAndroidObject.sendEventMsg("updateDeleteEvent", deleteJsonObj);
						}
					} catch (JSONException e) {
					}
				}
			}
			return null;
		}
	};

	/**
	 * UGC post deletion sends the same "updateDeleteEvent" as comment deletion, so the page cannot
	 * tell the two apart by event name, only by id.
	 */
	private SSCallback mUgcPostDeleteCallback = new SSCallback() {//UGC删除动态和长微头回调
		@Override
		public Object onCallback(Object... params) {
			if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 40539, new Class[]{Object[].class}, Object.class)) {
				return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 40539, new Class[]{Object[].class}, Object.class);
			}
			if (params != null && params.length == 1 && params[0] instanceof Long && mViewPager != null && mPagerAdapter != null) {
				long id = (Long) params[0];
				Fragment fragment = mPagerAdapter.getFragment(mViewPager.getCurrentItem());
				if (fragment != null && fragment instanceof ArticleBrowserFragment) {
					try {
						JSONObject deleteJsonObj = new JSONObject();
						deleteJsonObj.put("id", String.valueOf(id));
						ArticleBrowserFragment frag = (ArticleBrowserFragment) fragment;
						BaseTTAndroidObject baseTTAndroidObject = frag.getTTAndroidObject();
						if (baseTTAndroidObject != null) {
							baseTTAndroidObject.sendEventMsg("updateDeleteEvent", deleteJsonObj);
						}
					} catch (JSONException e) {
					}
				}
			}
			return null;
		}
	};

	/**
	 * Reads the intent, logs the enter event, and registers the tab-click callback, the night-mode
	 * listener and the short-video observer, all of which onDestroy removes.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 40484, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 40484, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		super.onCreate(savedInstanceState);
		// Without an activity, nothing below runs, so neither the helpers nor the impression
		// manager are created.
		if (getActivity() == null) {
			return;
		}
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			// Missing extras leave the ids at 0, order at -1 and the string fields null; refresh
			// and the URL builders treat 0 and empty strings as absent.
			mMediaId = intent.getLongExtra("mediaid", 0);
			mUserId = intent.getLongExtra("userId", 0);
			mSource = intent.getStringExtra("source");
			mRefer = intent.getStringExtra("refer");
			mRelationUserId = intent.getStringExtra("profile_user_id");
			mGroupId = intent.getStringExtra("group_id");
			mFromPage = intent.getStringExtra("from_page");
			mCategoryName = intent.getStringExtra("category_name");
			mCardId = intent.getLongExtra("card_id", 0);
			mEnterFrom = intent.getStringExtra("enter_from");
			mListEntrance = intent.getStringExtra("list_entrance");
			mOrder = intent.getIntExtra("order", -1);

			// The enter event is logged here only when the intent carries a user id. Otherwise the
			// first successful refresh logs it after learning the id, with the shorter argument
			// list.
			if (mUserId > 0) {
				ProfileEnterEventHelper.enterEvent(mCategoryName, String.valueOf(mUserId), mFromPage, mRelationUserId, mGroupId, String.valueOf(mCardId), mEnterFrom, mListEntrance, mOrder);
			}
			//微信好友名片自动关注
			if (!StringUtils.isEmpty(mFromPage) && mFromPage.startsWith("weixin_")) {
				mAutoFollow = true;
			}
			//4.4及以下不启用硬件加速
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
				intent.putExtra("bundle_no_hw_acceleration", true);
			}
		}

		profileMoreHelper = new ProfileMoreHelper(getActivity());
		// The two subscriptions below and the one on this line are paired with removals in
		// onDestroy.
		CallbackCenter.addCallback(PagerSlidingTabStrip.TYPE_PAGER_TAB_CLICK, mTabClickCallback);
		NightModeManager.registerListener(this);
		ProfileShortVideoTransUtils.inst(getContext()).registerObserver();
		// A "mine_tab" source logs enter_mine_profile with {"source":"arrow"}; any other source,
		// null included, logs enter_homepage.
		if (mSource != null && mSource.equals("mine_tab")) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("source", "arrow");
				MobClickCombiner.onEvent(getActivity(), "mine_tab", "enter_mine_profile", mUserId, 0, jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			MobClickCombiner.onEvent(getActivity(), "profile", "enter_homepage", mUserId, 0);
		}
		// Reset so that a newly created fragment builds its tabs on its first successful load.
		isfirst = true;
		mTTImpressionManager = new TTImpressionManager();
	}

	/**
	 * Looks up the views of the root view returned by TabHostFragment; these lookups must run
	 * before onViewCreated, which attaches listeners to several of them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 40485, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 40485, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
		}
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		mScrollContainer = (ProfileScrollDownLayout) rootView.findViewById(R.id.scroll_container);
		mPagerSlidingTabStrip = rootView.findViewById(R.id.tabs);
		mStripShadow = rootView.findViewById(R.id.tab_shadow);
		mViewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
		alt_layout = (RelativeLayout) rootView.findViewById(R.id.alt_layout);
		mAltView = rootView.findViewById(R.id.alt_view);
		mNotNetViewContainer = rootView.findViewById(R.id.no_net_view_container);
		mLoadFlashView = (LoadingFlashView) rootView.findViewById(R.id.load_flash_view);
		mErrorPageLayout = (RelativeLayout) rootView.findViewById(R.id.error_page_view);
		mErrorPageContainer = (LinearLayout) rootView.findViewById(R.id.error_page_container);
		mBannedText = (TextView) rootView.findViewById(R.id.banned_text);
		banned_layout = (RelativeLayout) rootView.findViewById(R.id.banner_layout);
		banned_unfollow_btn = (TextView) rootView.findViewById(R.id.banned_unfollow_text);
		banned_back = (NightModeAsyncImageView) rootView.findViewById(R.id.banned_titlebar_back);
		dialogLayout = (RelativeLayout) rootView.findViewById(R.id.dialog_layout);
		// Starting with tag -1 means popUpDialog's "same tab and visible" test fails on the first
		// open for any tab index of 0 or more.
		dialogLayout.setTag(-1);

		mHeaderContainer = (FrameLayout) rootView.findViewById(R.id.profile_detail_header_container);

		bottomLine = rootView.findViewById(R.id.profile_bottom_line);

		// Weakly registered so onUserActionDone receives follow results; onDestroy removes it.
		SpipeUserMgr.getInstance(getContext()).addWeakClient(this);

		return rootView;
	}

	/**
	 * 判别是否能滑动ProfileScrollDownLayout
	 *
	 * @param x
	 * @param y
	 * @return true 能滑动 false 不能滑动
	 */
	public boolean shouldSlide(float x, float y) {
		if (PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, false, 40486, new Class[]{float.class, float.class}, Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, false, 40486, new Class[]{float.class, float.class}, Boolean.TYPE);
		}
		// A touch on a tab strip that has been scrolled sideways blocks the vertical slide. For
		// example, with the strip at screen y 300, height 40 and scrollX 10, a touch at y 320
		// within its left and right bounds returns false.
		if (mTabStrip != null && mTabStrip.getVisibility() == View.VISIBLE) {
			int[] location = new int[2];
			mTabStrip.getLocationOnScreen(location);
			//现在tabStrip超出屏幕后是可以左右滑动，隐藏文字，所以，手势如果在tabStrip上且tabStrip超出右边界，则上下滑动隐藏掉
			//如果点击的手势落在了tabStrip上，其他模块就不需要再判断了
			//加了一层判断，tabStrip超出屏幕左右滑动才隐藏掉(scrollX>0)
			if (x >= mTabStrip.getLeft() && x < mTabStrip.getRight() && y >= location[1] && y < location[1] + mTabStrip.getHeight() && mTabStrip.getScrollX() > 0) {
				return false;
			}
		}
		// When the header exists, the header presenter's own hit test can block the slide; when
		// the header container is null and the scroll container exists, sliding is refused
		// outright.
		if (mHeaderContainer != null || mScrollContainer == null) {
			//如果滑动手势在header上且则不能上下滑动scrollContainer
			if (mHeaderViewPresenter != null && !mHeaderViewPresenter.shouldSlide(x, y)) {
				return false;
			}
		} else {
			return false;
		}
		if (mScrollContainer.getCurrentStatus() == ProfileScrollDownLayout.Status.OPENED
				&& x >= mHeaderContainer.getTop() && x <= mHeaderContainer.getBottom()
				&& y >= mHeaderContainer.getLeft() && y < mHeaderContainer.getRight()) {
			//展开状态下header区域内的手势不影响滑动
		}
		// Any touch that gets past the checks above may slide the container.
		return true;
	}

	/**
	 * alt_layout is the overlay shared by the loading, banned, no-network and error views. Each
	 * show method makes it visible and each hide method hides it, so callers run the hide methods
	 * first and the show method last.
	 */
	private void showLoadingView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40487, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40487, new Class[0], Void.TYPE);
			return;
		}
		mLoadFlashView.startAnim();
		UIUtils.setViewVisibility(alt_layout, View.VISIBLE);
		UIUtils.setViewVisibility(mLoadFlashView, View.VISIBLE);
	}

	/**
	 * The overlay is set INVISIBLE rather than GONE, so it keeps its place in the layout.
	 */
	private void hideLoadingView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40488, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40488, new Class[0], Void.TYPE);
			return;
		}
		mLoadFlashView.stopAnim();
		UIUtils.setViewVisibility(alt_layout, View.INVISIBLE);
		UIUtils.setViewVisibility(mLoadFlashView, View.GONE);
	}

	/**
	 * No null checks here: onCreateView must have found alt_layout and banned_layout before this
	 * is called.
	 */
	private void showBannedView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40489, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40489, new Class[0], Void.TYPE);
			return;
		}
		alt_layout.setVisibility(View.VISIBLE);
		banned_layout.setVisibility(View.VISIBLE);
	}

	private void hideBannedView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40490, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40490, new Class[0], Void.TYPE);
			return;
		}
		alt_layout.setVisibility(View.GONE);
		banned_layout.setVisibility(View.GONE);
	}

	/**
	 * Does nothing once the view is gone. The NoDataView is created once, inside
	 * mNotNetViewContainer, with its retry button wired to mOnRetryClickListener.
	 */
	public void showNoNetView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40491, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40491, new Class[0], Void.TYPE);
			return;
		}
		if (getActivity() == null || !isViewValid()) {
			return;
		}
		mLoadFlashView.stopAnim();
		UIUtils.setViewVisibility(mLoadFlashView, View.GONE);
		if (mNoNetView == null) {
			mNoNetView = NoDataViewFactory.createView(getActivity(), mNotNetViewContainer, NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_NETWORK, 0), NoDataViewFactory.TextOption.build(getString(R.string.not_network_tip)), NoDataViewFactory.ButtonOption.build(new NoDataViewFactory.ButtonBuilder(getString(R.string.label_retry), mOnRetryClickListener)));
		}
		mNotNetViewContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//do nothing, just eat the click event
			}
		});
		UIUtils.setViewVisibility(alt_layout, View.VISIBLE);
		UIUtils.setViewVisibility(mAltView, View.VISIBLE);
		UIUtils.setViewVisibility(mNoNetView, View.VISIBLE);
		// Colors are reapplied on every show because night mode may have changed since the view
		// was created.
		mNoNetView.onDayNightModeChanged();

	}

	public void hideNoNetView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40492, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40492, new Class[0], Void.TYPE);
			return;
		}
		UIUtils.setViewVisibility(alt_layout, View.INVISIBLE);
		UIUtils.setViewVisibility(mAltView, View.INVISIBLE);
	}

	/**
	 * An empty or null message shows the default text instead.
	 */
	public void showErrorPageView(String message) {
		if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 40493, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 40493, new Class[]{String.class}, Void.TYPE);
			return;
		}
		if (getActivity() == null || !isViewValid()) {
			return;
		}
		String text = StringUtils.isEmpty(message) ? "信息读取失败，请稍后重试" : message;
		mLoadFlashView.stopAnim();
		UIUtils.setViewVisibility(mLoadFlashView, View.GONE);
		// The message is set only when the view is first created; later calls show that view again
		// without passing it the new text.
		if (mErrorPageView == null) {
			mErrorPageView = NoDataViewFactory.createView(getActivity(), mErrorPageContainer, NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_NETWORK, 0), NoDataViewFactory.TextOption.build(text), null);
		}
		UIUtils.setViewVisibility(alt_layout, View.VISIBLE);
		UIUtils.setViewVisibility(mErrorPageLayout, View.VISIBLE);
		UIUtils.setViewVisibility(mErrorPageView, View.VISIBLE);
		mErrorPageView.onDayNightModeChanged();
	}

	/**
	 * Hides the overlay and the error layout; mErrorPageView itself stays VISIBLE inside the
	 * layout, ready for the next show.
	 */
	public void hideErrorPageView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40494, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40494, new Class[0], Void.TYPE);
			return;
		}
		UIUtils.setViewVisibility(alt_layout, View.INVISIBLE);
		UIUtils.setViewVisibility(mErrorPageLayout, View.INVISIBLE);
	}

	/**
	 * Sets up listeners, the scroll container link and the tab style, then covers the screen with
	 * the loader; the network request itself starts in onResume's refresh.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 40495, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 40495, new Class[]{View.class, Bundle.class}, Void.TYPE);
			return;
		}
		super.onViewCreated(view, savedInstanceState);
		mViewPagerTopMargin = (int) UIUtils.dip2Px(getActivity(), 41f);

		setViewListeners();
		bindScrollContainer();
		updateTabStyle();
		showLoadingView();
	}

	/**
	 * Each resume refetches the profile. A reply that arrives after the first one takes the
	 * non-first path and pushes updateProfile to the loaded pages instead of rebuilding the tabs.
	 */
	@Override
	public void onResume() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40496, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40496, new Class[0], Void.TYPE);
			return;
		}
		super.onResume();
		// Exposes this fragment as the IProfileManager service; onDestroyView unregisters it.
		ServiceManager.registerService(IProfileManager.class, this);

		refresh();

		BusProvider.register(this);
		CallbackCenter.addCallback(UgcJsManager.UGC_POST_DELETE_CALLBACK, mUgcPostDeleteCallback);
		CallbackCenter.addCallback(UgcJsManager.COMMENT_REPOST_DELETE_CALLBACK, mCommentRepostDeleteCallback);
		CallbackCenter.addCallback(UgcJsManager.FORWARD_NUM_INCREASED_CALLBACK, mForwardNumIncreasedCallback);
		isNightMode = AppData.inst().isNightModeToggled();

		if (mHeaderViewPresenter != null) {
			mHeaderViewPresenter.onResume();
		}
		if(mTTImpressionManager!=null)
			mTTImpressionManager.resumeImpressions();
		// Casts the current page to ProfileTabBrowserFragment and hands it to
		// ProfileShortVideoTransUtils.
		if (mViewPager != null && mPagerAdapter != null) {
			ProfileTabBrowserFragment fg = (ProfileTabBrowserFragment) mPagerAdapter.getFragment(mViewPager.getCurrentItem());
			ProfileShortVideoTransUtils.inst(getContext()).onTransData(fg);
		}
	}

	/**
	 * Pauses impression counting while the page is not in front; onResume resumes it.
	 */
	@Override
	public void onPause() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40497, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40497, new Class[0], Void.TYPE);
			return;
		}
		super.onPause();
		if(mTTImpressionManager!=null)
			mTTImpressionManager.pauseImpressions();
	}

	/**
	 * Wires the two controls on the banned page: back closes the activity, and the button
	 * unfollows the banned user.
	 */
	private void setViewListeners() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40498, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40498, new Class[0], Void.TYPE);
			return;
		}
		banned_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 40541, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 40541, new Class[]{View.class}, Void.TYPE);
					return;
				}
				if (getActivity() != null) {
					getActivity().onBackPressed();
				}
			}
		});

		banned_unfollow_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 40542, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 40542, new Class[]{View.class}, Void.TYPE);
					return;
				}
				// Unfollows mUserId with source "25"; the result comes back through
				// onUserActionDone, which turns this button into a disabled label.
				SpipeUser user = new SpipeUser(mUserId);
				user.mNewSource = "25";
				SpipeUserMgr.getInstance(getActivity()).followUser(user, false, "25");
			}
		});
	}

	/**
	 * Undoes the registrations made in onCreate, onCreateView and onResume, stops the overlay
	 * views' activity-bound work, and saves the pending impressions.
	 */
	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40499, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40499, new Class[0], Void.TYPE);
			return;
		}
		super.onDestroy();
		BusProvider.unregister(this);
		CallbackCenter.removeCallback(UgcJsManager.UGC_POST_DELETE_CALLBACK, mUgcPostDeleteCallback);
		CallbackCenter.removeCallback(UgcJsManager.COMMENT_REPOST_DELETE_CALLBACK, mCommentRepostDeleteCallback);
		CallbackCenter.removeCallback(UgcJsManager.FORWARD_NUM_INCREASED_CALLBACK, mForwardNumIncreasedCallback);
		CallbackCenter.removeCallback(PagerSlidingTabStrip.TYPE_PAGER_TAB_CLICK, mTabClickCallback);
		ProfileShortVideoTransUtils.inst(getContext()).unregisterObserver();
		NightModeManager.unregisterListener(this);
		SpipeUserMgr.getInstance(getActivity()).removeWeakClient(this);
		if (mNoNetView != null) {
			mNoNetView.onActivityStop();
		}
		if (mErrorPageView != null) {
			mErrorPageView.onActivityStop();
		}
		if (mTTImpressionManager != null) {
			// packAndClearImpressions empties the manager while handing over its data, so the same
			// impressions are not saved twice.
			ImpressionHelper.getInstance().saveImpressionData(mTTImpressionManager.packAndClearImpressions());
		}
	}

	/**
	 * Fetches the profile and routes the reply. "success" binds the page; a "user_is_banned" error
	 * shows the banned view; any other error, an exception or a transport failure shows an
	 * overlay.
	 */
	@Override
	public void refresh() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40500, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40500, new Class[0], Void.TYPE);
			return;
		}
		// With no network no request is made; the no-network overlay appears and its retry button
		// calls refresh again.
		boolean isHasNetwork = AppData.inst().getNetworkType() != NetworkUtils.NetworkType.NONE;
		if (!isHasNetwork) {
			hideLoadingView();
			hideBannedView();
			showNoNetView();
			return;
		}

		// Only known values are sent. For example, mUserId 42, mMediaId 0, mRefer null and
		// mFromPage "feed" give {user_id:"42", source:"feed"}; from_page is sent under the key
		// "source".
		Map<String, String> param = new HashMap<>();
		if (mUserId > 0) {
			param.put("user_id", String.valueOf(mUserId));
		}
		if (mMediaId > 0) {
			param.put("media_id", String.valueOf(mMediaId));
		}
		if (!TextUtils.isEmpty(mRefer)) {
			param.put("refer", mRefer);
		}
		if(!TextUtils.isEmpty(mFromPage)){
			param.put("source",mFromPage);
		}
		// A service object is created on every refresh, and the callback below runs once per
		// request.
		IGetProfileApi profileApi = RetrofitUtils.createOkService("https://profile.example", IGetProfileApi.class);
		Callback<String> callback = new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, SsResponse<String> response) {
				if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 40543, new Class[]{Call.class, SsResponse.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, 40543, new Class[]{Call.class, SsResponse.class}, Void.TYPE);
					return;
				}
				try {
					// The body must be a JSON object whose "message" is "success"; a null body or
					// bad JSON throws and ends in the catch below.
					JSONObject jsonObj = new JSONObject(response.body());
					if ("success".equals(jsonObj.optString("message"))) {
						JSONObject jsonObjData = jsonObj.optJSONObject("data");
						if (jsonObjData != null) {
							// The "data" object is mapped onto ProfileInfoModel with Gson. The
							// cast on the next line requires the host to be NativeProfileActivity;
							// any other host throws into the catch and shows the error page.
							mProfileModel = GsonDependManager.inst().fromJson(jsonObjData.toString(), ProfileInfoModel.class);
							((NativeProfileActivity)getActivity()).setMyUserId(mProfileModel.getUserId());
							// When the intent carried no user id, the id comes from the reply and
							// the enter event deferred from onCreate is logged now.
							if (mUserId == 0) {
								mUserId = mProfileModel.getUserId();
								ProfileEnterEventHelper.enterEvent(mCategoryName, String.valueOf(mUserId), mFromPage, mRelationUserId, mGroupId);
							}
							// Overlays are cleared before binding. The header and action
							// presenters are bound before bindFragments, which reads mProfileModel
							// to build the tab URLs.
							saveBaseUser();
							hideLoadingView();
							hideNoNetView();
							hideBannedView();
							bindHeaderViews();
							bindActionPresenter();
							bindFragments();
							// Later successes cannot rebuild the tabs, because bindFragments
							// returns early once isfirst is false, so the loaded pages are told
							// about the new profile instead.
							if (!isfirst) {
								refreshWepFragment();
							}
							isfirst = false;
						}
					} else {
						// A non-success reply whose "data.name" is "user_is_banned" shows the
						// banned page; any other error with a "data" object shows its
						// "description" on the error page.
						JSONObject jsonObjData = jsonObj.optJSONObject("data");
						if (jsonObjData != null) {
							if (!StringUtils.isEmpty(jsonObjData.optString("name")) && StringUtils.equal(jsonObjData.optString("name"), "user_is_banned")) {
								hideLoadingView();
								hideNoNetView();
								hideErrorPageView();

								// The banned text is replaced only by a non-empty description;
								// otherwise the layout's own text stays.
								if (!StringUtils.isEmpty(jsonObjData.optString("description"))) {
									mBannedText.setText(jsonObjData.optString("description"));
								}
								showBannedView();

								// "extra_data" sits beside "data" at the top level. is_following
								// true shows the unfollow button; false or missing hides it.
								JSONObject jsonObjExtra = jsonObj.optJSONObject("extra_data");
								if (jsonObjExtra != null && banned_unfollow_btn != null) {
									boolean isfollow = jsonObjExtra.optBoolean("is_following");
									if (isfollow) {
										banned_unfollow_btn.setVisibility(View.VISIBLE);
									} else {
										banned_unfollow_btn.setVisibility(View.GONE);
									}
								}
							} else {
								hideLoadingView();
								hideBannedView();
								hideNoNetView();
								showErrorPageView(jsonObjData.optString("description"));
							}
						} else {
							hideLoadingView();
							hideBannedView();
							hideNoNetView();
							showErrorPageView("");
						}
					}

				} catch (Exception e) {
					// Any exception thrown while handling the reply, including a parse error or
					// the activity cast, ends on the error page with the default text.
					e.printStackTrace();
					hideLoadingView();
					hideBannedView();
					showErrorPageView("");
				}
			}

			// A transport failure is shown to the user as the no-network view, whose retry button
			// calls refresh again.
			@Override
			public void onFailure(Call<String> call, Throwable throwable) {
				if (PatchProxy.isSupport(new Object[]{call, throwable}, this, changeQuickRedirect, false, 40544, new Class[]{Call.class, Throwable.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{call, throwable}, this, changeQuickRedirect, false, 40544, new Class[]{Call.class, Throwable.class}, Void.TYPE);
					return;
				}
				hideLoadingView();
				hideBannedView();
				hideErrorPageView();
				showNoNetView();
			}
		};
		profileApi.getProfile(param).enqueue(callback);
	}

	/**
	 * The action presenter is created on the first success; later successes only hand it the new
	 * model.
	 */
	private void bindActionPresenter() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40501, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40501, new Class[0], Void.TYPE);
			return;
		}
		if (mProfileActionPresenter == null) {
			mProfileActionPresenter = new NativeProfileActionPresenter(mProfileModel, this, null);
		} else {
			mProfileActionPresenter.setProfileMode(mProfileModel);
		}
	}

	/**
	 * The header presenter is created and attached to the scroll and header containers once;
	 * bindData runs on every successful reply.
	 */
	private void bindHeaderViews() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40502, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40502, new Class[0], Void.TYPE);
			return;
		}
		if (mHeaderViewPresenter == null) {
			mHeaderViewPresenter = new NativeProfileHeaderViewPresenter();
			mHeaderViewPresenter.bindHeaderView(this, mScrollContainer, mHeaderContainer);
		}
		mHeaderViewPresenter.bindData(mProfileModel);
		uploadLoadTime();

		// Auto-follow fires only when the profile is not the logged-in user's and is not already
		// followed. The flag is cleared either way, so at most one attempt is made.
		if (mAutoFollow) {
			if (mUserId != SpipeData.instance().getUserId() && !mProfileModel.getIsFollowing()) {
				// The click is posted to the header container so it runs on a later main-loop
				// turn, after bindData has updated the header views.
				mHeaderContainer.post(new Runnable() {
					@Override
					public void run() {
						if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40545, new Class[0], Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40545, new Class[0], Void.TYPE);
							return;
						}
						mHeaderViewPresenter.clickFollow(WEIXIN_AUTO_FOLLOW_SOURCE);
					}
				});
			}
			mAutoFollow = false;
		}
	}

	/**
	 * Builds the tab pages from the reply. It runs to the end only while the view exists, a model
	 * is loaded and isfirst is still true.
	 */
	private void bindFragments() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40503, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40503, new Class[0], Void.TYPE);
			return;
		}
		if (!isViewValid() || getActivity() == null) {
			return;
		}
		if (mProfileModel == null) {
			return;
		}

		if (!isfirst) {
			return;
		}

		long percent = 0;
		if (mProfileModel.getStarChart() != null && mProfileModel.getStarChart().getRate() > 0) {
			percent = mProfileModel.getStarChart().getRate();
		}
		List<TabFragmentDelegate> fragmentList = new ArrayList<>();
		int realLength = 0;
		// Strip visibility and the pager's top margin follow the raw top-tab count, counted before
		// the whitelist filter below.
		if (mProfileModel.getTopTab() != null) {//getTopTab()可能为null
			realLength = mProfileModel.getTopTab().size();
		}

		FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mViewPager.getLayoutParams();
		// With tabs, the pager sits mViewPagerTopMargin below the strip (82px at density 2.0);
		// without tabs it starts at 0.
		param.topMargin = realLength > 0 ? mViewPagerTopMargin : 0;

		mPagerSlidingTabStrip.setVisibility(realLength > 0 ? View.VISIBLE : View.GONE);
		mStripShadow.setVisibility(realLength > 0 ? View.VISIBLE : View.GONE);
		List<TopTab> topTabs = mProfileModel.getTopTab();
		mTabs = new ArrayList<>();
		// A tab becomes a page only if its name is whitelisted and it yields a delegate.
		// fragmentList and mTabs grow together, so the server list [other, T1, T2] with T1 and T2
		// whitelisted gives pages 0 and 1 for T1 and T2.
		for (int i = 0; i < realLength; ++i) {
			TopTab topTab = topTabs.get(i);
			if (WHITE_TAB_FILTER.contains(topTab.getShowName())) {
				TabFragmentDelegate delegate = getDelegateByTab(topTab);
				if (delegate != null) {
					fragmentList.add(delegate);
					mTabs.add(topTab);
				}
			}
		}
		// The pages must exist before setCurrentTab selects one and before the listener receives
		// page changes.
		setFragments(fragmentList);
		setOnPageChangeListener(this);

		setCurrentTab();
		// Horizontal swiping is turned off on both pager references, so pages change only through
		// the tab strip.
		if (mViewPager != null && mViewPager instanceof TabHostViewPager) {
			((TabHostViewPager) mViewPager).setScrollable(false);
		}
		if (getTabViewPager() != null && getTabViewPager() instanceof TabHostViewPager) {
			((TabHostViewPager) getTabViewPager()).setScrollable(false);
		}

	}

	/**
	 * Sends "updateProfile" with {uid, logo, name} from the current model to the bridges of the
	 * pages returned by getCurrentFragments; a JSON failure for one page does not stop the others.
	 */
	private void refreshWepFragment() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40504, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40504, new Class[0], Void.TYPE);
			return;
		}
		Set<ProfileTabBrowserFragment> tabFragments = getCurrentFragments();
		for (ProfileTabBrowserFragment fragment : tabFragments) {
			if (fragment == null) {continue;}
			if (mProfileModel == null) {continue;}
			try {
				JSONObject parmas = new JSONObject();
				// uid becomes a string through concatenation, for example 42 becomes "42".
				parmas.put("uid", mProfileModel.getUserId() + "");
				parmas.put("logo", mProfileModel.getAvatarUrl());
				parmas.put("name", mProfileModel.getName());
				BaseTTAndroidObject mTTAndroidObject = fragment.getTTAndroidObject();
				if (mTTAndroidObject != null) {
					mTTAndroidObject.sendEventMsg("updateProfile", parmas);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a BaseUser from the follow and block fields of the current model; returns at once
	 * when no model is loaded.
	 */
	private void saveBaseUser() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40505, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40505, new Class[0], Void.TYPE);
			return;
		}
		if (mProfileModel == null) {
			return;
		}
		BaseUser baseUser = new BaseUser(mProfileModel.getUserId());
		baseUser.setIsFollowing(mProfileModel.getIsFollowing());
		baseUser.setIsFollowed(mProfileModel.getIsFollowed());
		// The model stores blocking and blocked as ints; only 1 maps to true.
		baseUser.setIsBlocking(mProfileModel.getIsBlocking() == 1);
		baseUser.setIsBlocked(mProfileModel.getIsBlocked() == 1);
	}

	/**
	 * Adds the scroll container's minimum offset to the pager's bottom margin, at most once per
	 * fragment because of hasUpdateMargin.
	 */
	public void updateViewpagerMargin() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40506, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40506, new Class[0], Void.TYPE);
			return;
		}
		if (mViewPager != null && !hasUpdateMargin) {
			FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mViewPager.getLayoutParams();
			param.bottomMargin += mScrollContainer.getMinOffset();
			hasUpdateMargin = true;
		}
	}

	private void setCurrentTab() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40507, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40507, new Class[0], Void.TYPE);
			return;
		}
		//菜单为空直接返回
		if (mTabs == null || mTabs.isEmpty()) { return; }
		///也可以直接查找isDefault=1的，如果没找到，就取0
		int defaultTab = 0;
		// The loop keeps the last tab marked as default: if tabs 1 and 3 are both marked, tab 3 is
		// selected; if none is marked, tab 0 is.
		for (int k = 0; k < mTabs.size(); k++) {
			if (mTabs.get(k).getIsDefault()) {
				defaultTab = k;
			}
		}
		// The selection is made without notifying listeners, so doPageSelected is called directly
		// to let the page attach to the scroll layout.
		selectTabWithoutNotify(defaultTab);
		doPageSelected(defaultTab);

		// During the first bind, the initial tab is logged as "enter_" plus its stat name, for
		// example "dongtai" gives "enter_update".
		if (isfirst){
			MobClickCombiner.onEvent(getContext(), TAG_PROFILE, "enter_"+convertTabTypeForStat(mTabs.get(defaultTab).getType()), mUserId, 0);
		}

		// The scroll container follows the default tab's WebView, so vertical gestures stay linked
		// with that page's scroll.
		if (mScrollContainer != null && mPagerAdapter != null) {
			if (mPagerAdapter.getFragment(defaultTab) instanceof ProfileTabBrowserFragment) {
				ProfileTabBrowserFragment fragment = (ProfileTabBrowserFragment) mPagerAdapter.getFragment(defaultTab);
				mScrollContainer.setAssociatedWebView(fragment.getWebView());
			}
		}
	}

	/**
	 * 获取下级子Fragment的通用参数拼接
	 *
	 * @param cur_type
	 * @return
	 */
	private String getCommonParams(String cur_type) {
		if (PatchProxy.isSupport(new Object[]{cur_type}, this, changeQuickRedirect, false, 40508, new Class[]{String.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{cur_type}, this, changeQuickRedirect, false, 40508, new Class[]{String.class}, String.class);
		}
		// Returns null when no model is loaded or the tab type is empty. Otherwise it returns a
		// full tab URL: the shared query, then "&current_type=" plus the type, passed through
		// addCommonParams.
		if (mProfileModel == null || TextUtils.isEmpty(cur_type)) {
			return null;
		}
		// Example: ugcPublishMediaId 0, mediaId 7, userId 42, currentUserId 9, following, avatar
		// "a b" and plugin loaded give
		// "article_limit_enable=1&media_id=7&user_id=42&current_user_id=9&is_following=1&user_logo=a+b&aweme_plugin_enable=1",
		// followed by the preload parameters.
		if (mCommonParams == null) {
			mCommonParams = new StringBuilder();
			mCommonParams.append("article_limit_enable=1");
			if (mProfileModel.getUgcPublishMediaId() > 0) {
				mCommonParams.append("&ugc_publish_media_id=").append(mProfileModel.getUgcPublishMediaId());
			}
			if (mProfileModel.getMediaId() > 0) {
				mCommonParams.append("&media_id=").append(mProfileModel.getMediaId());
			}
			if (mProfileModel.getUserId() > 0) {
				mCommonParams.append("&user_id=").append(mProfileModel.getUserId());
			}
			if (mProfileModel.getCurrentUserId() > 0) {
				mCommonParams.append("&current_user_id=").append(mProfileModel.getCurrentUserId());
			}
			if (mProfileModel != null) {
				mCommonParams.append("&is_following=").append(mProfileModel.getIsFollowing() ? 1:0);
			}
			if (mProfileModel != null) {
				try {
					// String.valueOf turns a null avatar into the text "null" before it is
					// encoded.
					mCommonParams.append("&user_logo=").append(URLEncoder.encode(String.valueOf(mProfileModel.getAvatarUrl()), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
				}
			}
			if (mProfileModel != null) {
				mCommonParams.append("&aweme_plugin_enable=").append(ConstantAppData.inst().isIVideoDependLoaded() ? 1 : 0);
			}
			//处理PreLoad的部分参数
			PreloadUtils.appendPreloadParams(mCommonParams, "profile");

		}
		if (!StringUtils.isEmpty("")) {//正常流程不进这个分支
			return com.ss.android.common.util.NetworkUtils.addCommonParams(mCommonParams.toString() + "&current_type=" + cur_type, false);
		} else if (!StringUtils.isEmpty(tabTemplateUrl)) {

			// A tab template path replaces the default native_index path on the same host.
			// Example: cur_type "all" ends the URL with "&current_type=all" after the shared
			// parameters.
			return com.ss.android.common.util.NetworkUtils.addCommonParams("https://profile.example" + tabTemplateUrl + "?" + mCommonParams.toString() + "&current_type=" + cur_type, false);
		}
		// Without a template path, tabs use the native_index path on the same host; both URL forms
		// go through addCommonParams with false.
		return com.ss.android.common.util.NetworkUtils.addCommonParams("https://profile.example/user/profile/native_index/?" + mCommonParams.toString() + "&current_type=" + cur_type, false);
	}

	/**
	 * Describes one tab page: a strip entry titled with the show name and a
	 * ProfileTabBrowserFragment whose arguments carry the URL. Returns null for a missing tab,
	 * type, name or activity, and bindFragments skips those tabs.
	 */
	private TabFragmentDelegate getDelegateByTab(TopTab tab) {
		if (PatchProxy.isSupport(new Object[]{tab}, this, changeQuickRedirect, false, 40509, new Class[]{TopTab.class}, TabFragmentDelegate.class)) {
			return (TabFragmentDelegate) PatchProxy.accessDispatch(new Object[]{tab}, this, changeQuickRedirect, false, 40509, new Class[]{TopTab.class}, TabFragmentDelegate.class);
		}
		if (tab == null || getActivity() == null) {return null;}
		if (TextUtils.isEmpty(tab.getType()) || TextUtils.isEmpty(tab.getShowName())) {return null;}
		PagerSlidingTabStrip.Tab tabModel = new PagerSlidingTabStrip.Tab(tab.getShowName(), tab.getShowName());
		// Starts from a copy of the fragment's arguments, so each tab's "url" and "key" stay in
		// its own bundle.
		Bundle bundle = new Bundle(getArguments());
		String url = "";
		// Must run before getCommonParams, which reads tabTemplateUrl to pick the URL path.
		tabTemplateUrl = tab.getTemplateUrl();
		url = getCommonParams(tab.getType());
		try {
			// A fixed JSON style object is URL-encoded and appended as followbtn_template.
			String mylog = "{\"color_style\":\"red\"}";
			url = url + "&followbtn_template=" + URLEncoder.encode(mylog,"UTF-8");
		} catch (UnsupportedEncodingException e) {
		}

		// from_page and group_id are appended without encoding; a null field is appended as the
		// text "null" by string concatenation.
		url = url + "&from_page=" + mFromPage;
		url = url + "&group_id=" + mGroupId;

		bundle.putString("url", url);
		bundle.putString("key", tab.getShowName());
		// Each page is keyed by its show name and has pull-to-refresh turned off.
		bundle.putBoolean("enable_pull_refresh", false);
		return new TabFragmentDelegate(tabModel, ProfileTabBrowserFragment.class, bundle);
	}

	private void uploadLoadTime() {
	}

	/**
	 * 绑定ScrollDownContainer事件回调，利用此事件实现滑动联动效果
	 */
	private void bindScrollContainer() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40510, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40510, new Class[0], Void.TYPE);
			return;
		}
		// Scroll progress goes to the header presenter and to the hosting activity; finished and
		// stopped events go to the header presenter only.
		mScrollContainer.setEnable(true);
		ProfileScrollDownLayout.OnScrollChangedListener listener = new ProfileScrollDownLayout.OnScrollChangedListener() {
			@Override
			public void onScrollProgressChanged(float progress) {
				if (PatchProxy.isSupport(new Object[]{progress}, this, changeQuickRedirect, false, 40546, new Class[]{float.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{progress}, this, changeQuickRedirect, false, 40546, new Class[]{float.class}, Void.TYPE);
					return;
				}
				if (mHeaderViewPresenter != null) {
					mHeaderViewPresenter.onScrollProgressChanged(progress);
				}
				// The cast requires the host to be NativeProfileActivity, as refresh does.
				if (getActivity() != null) {
					((NativeProfileActivity) getActivity()).onScrollProgressChanged(progress);
				}
			}

			@Override
			public void onScrollFinished(ProfileScrollDownLayout.Status curStatus) {
				if (PatchProxy.isSupport(new Object[]{curStatus}, this, changeQuickRedirect, false, 40547, new Class[]{ProfileScrollDownLayout.Status.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{curStatus}, this, changeQuickRedirect, false, 40547, new Class[]{ProfileScrollDownLayout.Status.class}, Void.TYPE);
					return;
				}
				if (mHeaderViewPresenter != null) {
					mHeaderViewPresenter.onScrollFinished(curStatus);
				}
			}

			@Override
			public void onScrollStopped() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40548, new Class[0], Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40548, new Class[0], Void.TYPE);
					return;
				}
				if (mHeaderViewPresenter != null) {
					mHeaderViewPresenter.onScrollStopped();
				}
			}
		};
		mScrollContainer.setOnScrollChangedListener(listener);
	}

	/**
	 * 设置TabStrip样式
	 */
	private void updateTabStyle() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40511, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40511, new Class[0], Void.TYPE);
			return;
		}
		// Every strip tab wraps its text width, fills the strip height and is centered.
		LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		tabLayoutParams.gravity = Gravity.CENTER;
		mTabStrip.setTabLayoutParams(tabLayoutParams);
	}

	private void doPageSelected(int position) {
		if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 40512, new Class[]{int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 40512, new Class[]{int.class}, Void.TYPE);
			return;
		}
		// Pages that implement IAssociatedScrollDownLayout link themselves to the scroll layout
		// when they become current.
		Fragment fragment = getFragment(position);
		if (fragment instanceof IAssociatedScrollDownLayout) {
			((IAssociatedScrollDownLayout) fragment).associateScrollDownLayout();
		}
	}

	/**
	 * Returns an empty list; the real pages are supplied later through setFragments in
	 * bindFragments, once the profile reply is known.
	 */
	@Override
	public List<TabFragmentDelegate> getTabFragmentDelegates() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40513, new Class[0], List.class)) {
			return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40513, new Class[0], List.class);
		}
		return Collections.emptyList();
	}

	@Override
	public int getLayoutResId() {
		return R.layout.native_profile_fragment;
	}

	@Override
	public int getTagStripId() {
		return R.id.tabs;
	}

	@Override
	public int getViewPagerId() {
		return R.id.view_pager;
	}

	/**
	 * Unregisters the IProfileManager service that onResume registered.
	 */
	@Override
	public void onDestroyView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40514, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40514, new Class[0], Void.TYPE);
			return;
		}
		super.onDestroyView();
		ServiceManager.unRegisterService(IProfileManager.class, this);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 40515, new Class[]{int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 40515, new Class[]{int.class}, Void.TYPE);
			return;
		}
		doPageSelected(position);

		// Before the first bind mTabs is null, so only doPageSelected above runs.
		if (mTabs == null) { return; }

		// During the first bind isfirst is true and no stat is logged. Later, a change caused by a
		// strip click logs "enter_" plus the stat name; any other change logs "slide_" plus the
		// stat name.
		if (!isfirst) {
			if (isTabChangeByClick) {
				MobClickCombiner.onEvent(getContext(), TAG_PROFILE, "enter_"+convertTabTypeForStat(mTabs.get(position).getType()), mUserId, 0);
				isTabChangeByClick = false;
			}else{
				MobClickCombiner.onEvent(getContext(), TAG_PROFILE, "slide_"+convertTabTypeForStat(mTabs.get(position).getType()), mUserId, 0);
			}
		}

		if (mScrollContainer != null && mPagerAdapter != null) {
			if (mPagerAdapter.getFragment(position) instanceof ProfileTabBrowserFragment) {
				ProfileTabBrowserFragment fragment = (ProfileTabBrowserFragment) mPagerAdapter.getFragment(position);
				// After 500 ms the page receives two page_state_change messages, first the block
				// state and then the follow state. For example, following with isBlocking 0 sends
				// status 0 with type block_action, then status 1 with type user_action.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40549, new Class[0], Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40549, new Class[0], Void.TYPE);
							return;
						}
						if (mProfileModel != null) {
							JSONObject json = getJsonObject(mProfileModel.getUserId(), mProfileModel.getIsFollowing() ? 1 : 0, "user_action");
							JSONObject jsonBlock = getJsonObject(mProfileModel.getUserId(), mProfileModel.getIsBlocking(), "block_action");
							BaseTTAndroidObject mTTAndroidObject = fragment.getTTAndroidObject();
							if (mTTAndroidObject != null) {
								if (jsonBlock != null) {
									mTTAndroidObject.sendEventMsg("page_state_change", jsonBlock);
								}
								if (json != null) {
									mTTAndroidObject.sendEventMsg("page_state_change", json);
								}
							}
						}
					}
				}, 500);

				// The scroll container switches to the newly selected page's WebView.
				mScrollContainer.setAssociatedWebView(fragment.getWebView());
				// Only a visible WebView gets the background color and the day-mode JS:
				// setDayMode(0) in night mode, setDayMode(1) otherwise.
				if (fragment.getWebView() != null && fragment.getWebView().getVisibility() == View.VISIBLE) {
					fragment.getWebView().setBackgroundColor(getResources().getColor(R.color.ssxinmian4));
					String jsDayOrNightMode = null;
					if (isNightMode) {
						jsDayOrNightMode = "javascript: TouTiao.setDayMode(0)";
					} else {
						jsDayOrNightMode = "javascript: TouTiao.setDayMode(1)";
					}
					LoadUrlUtils.loadUrl(fragment.getWebView(), jsDayOrNightMode);
				}
			}
		}
	}

	/**
	 * Maps server tab types to the names used in stat events, for example "matrix_media_list" to
	 * "matrix". Unknown types are returned as they are, and null stays null.
	 */
	private String convertTabTypeForStat(String tabType){
		if (PatchProxy.isSupport(new Object[]{tabType}, this, changeQuickRedirect, false, 40516, new Class[]{String.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{tabType}, this, changeQuickRedirect, false, 40516, new Class[]{String.class}, String.class);
		}
		if (StringUtils.equal(tabType, "all")) {
			return "article";
		} else if (StringUtils.equal(tabType, "video")) {
			return "video";
		} else if (StringUtils.equal(tabType, "matrix_atricle_list")) {
			return "article_list";
		} else if (StringUtils.equal(tabType, "matrix_media_list")) {
			return "matrix";
		} else if (StringUtils.equal(tabType, "wenda")) {
			return "wenda";
		} else if (StringUtils.equal(tabType, "dongtai")) {
			return "update";
		} else if (StringUtils.equal(tabType, "column")) {
			return "column";
		}
		return tabType;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Does nothing once the view is gone. Otherwise it restyles the header, the strip, its tab
	 * text, the shadow, the live IMainTabFragment pages, the tab WebViews and the bottom line. The
	 * share dialog's theme callback runs this too.
	 */
	@Override
	public void onNightModeChanged(boolean mode) {
		if (PatchProxy.isSupport(new Object[]{new Byte(mode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40517, new Class[]{boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(mode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40517, new Class[]{boolean.class}, Void.TYPE);
			return;
		}
		if (!isViewValid()) {
			return;
		}
		isNightMode = mode;
		if (mHeaderViewPresenter != null) {
			mHeaderViewPresenter.onNightModeChanged(mode);
		}
		mTabStrip.setBackgroundDrawable(getResources().getDrawable(R.color.ssxinmian4));
		mTabStrip.updateIndicatorColor(getResources().getColor(R.color.ssxinmian7));

		for (int i = 0; i < mTabStrip.getTabsContainer().getChildCount(); i++) {
			View view = mTabStrip.getTabsContainer().getChildAt(i);
			if (view instanceof TextView) {
				((TextView) view).setTextColor(getResources().getColor(R.color.native_profile_tab_text_color));
			}
		}
		mStripShadow.setBackgroundDrawable(getResources().getDrawable(R.color.ssxinxian7));
		// Only live pages that implement IMainTabFragment are asked to recheck their theme; the
		// WebView pages are updated separately below.
		for (Fragment fragment : getAliveFragments()) {
			if ((fragment instanceof IMainTabFragment)) {
				((IMainTabFragment) fragment).checkDayNightTheme();
			}
		}
		//通知h5改变夜间模式
		updateWebViewNightMode();
		bottomLine.setBackgroundColor(getActivity().getResources().getColor(R.color.ssxinxian1));
	}

	@Override
	public void onUserLoaded(int from, BaseUser user) {

	}

	/**
	 * The banned-page button is handled first; the rest runs only for an action on the user shown
	 * in the current model.
	 */
	@Override
	public void onUserActionDone(int action, int errorCode, BaseUser user) {
		if (PatchProxy.isSupport(new Object[]{action, errorCode, user}, this, changeQuickRedirect, false, 40518, new Class[]{int.class, int.class, BaseUser.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{action, errorCode, user}, this, changeQuickRedirect, false, 40518, new Class[]{int.class, int.class, BaseUser.class}, Void.TYPE);
			return;
		}
		// Once an action for this user succeeds while the banned page's unfollow button is
		// visible, the button becomes a selected, unclickable label. SpipeUserMgr passes the error
		// code first (ISpipeUserClient's order), so it arrives here as action; 1009 is success.
		if (banned_unfollow_btn != null && banned_unfollow_btn.getVisibility() == View.VISIBLE) {
			if (action == 1009 && user != null && user.mUserId == mUserId) {
				banned_unfollow_btn.setSelected(true);
				banned_unfollow_btn.setTextColor(getResources().getColor(R.color.ssxinzi3));
				banned_unfollow_btn.setText("已取消");
				banned_unfollow_btn.setClickable(false);
			}
		}
		if (mProfileModel == null || user == null) {
			return;
		}
		if (user.mUserId != mProfileModel.getUserId()) {
			return;
		}
		// The action presenter gets the changed user first; the header then redraws its counts and
		// follow button from mProfileModel.
		if (mProfileActionPresenter != null) {
			mProfileActionPresenter.updateProfileInfoModel(user);
		}
		if (mHeaderViewPresenter != null) {
			mHeaderViewPresenter.updateNum(mProfileModel);
			//刷新Follow 按钮状态
			mHeaderViewPresenter.setFollowVisiable();
			//隐藏推荐达人
			if (mHeaderViewPresenter.recommendIsShow() && !user.isFollowing()) {
				// The recommended-users panel is animated away when it is showing and the user is
				// not followed after the action.
				mHeaderViewPresenter.hideRecommendAnimt();
			}
		}
		if (mProfileActionPresenter != null) {
			mProfileActionPresenter.onFollowActionDown(user);
		}
	}

	/**
	 * Builds {"type": type, "id": mUserId, "status": isFollowing} for page_state_change; returns
	 * null if a JSONException is thrown.
	 */
	public JSONObject getJsonObject(long uid, int isFollowing, String type) {
		if (PatchProxy.isSupport(new Object[]{uid, isFollowing, type}, this, changeQuickRedirect, false, 40519, new Class[]{long.class, int.class, String.class}, JSONObject.class)) {
			return (JSONObject) PatchProxy.accessDispatch(new Object[]{uid, isFollowing, type}, this, changeQuickRedirect, false, 40519, new Class[]{long.class, int.class, String.class}, JSONObject.class);
		}
		JSONObject json;
		try {
			json = new JSONObject();
			json.put("type", type);
			json.put("id", mUserId);
			json.put("status", isFollowing);
		} catch (JSONException e1) {
			e1.printStackTrace();
			json = null;
		}
		return json;
	}

	/**
	 * Does nothing until a profile is loaded. The share UI is told that this is the viewer's own
	 * profile only when the viewer is logged in and the model id equals the logged-in id.
	 */
	public void doShare() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40520, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40520, new Class[0], Void.TYPE);
			return;
		}
		if(mProfileModel == null)
            return;
		NativeProfileShareModel model = new NativeProfileShareModel(mProfileModel);
		// A nonzero blocking value counts as blocked for the share UI.
		NativeProfileShareUtils.shareProfile(getActivity(), model, "profile_more", SpipeData.instance().isLogin() && model.getId() == SpipeData.instance().getUserId(), mProfileModel.getIsBlocking() != 0, mProfileModel, new ProfileShareCallback() {
			@Override
			public void onThemeChange(boolean isNight) {
				if (PatchProxy.isSupport(new Object[]{new Byte(isNight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40533, new Class[]{boolean.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{new Byte(isNight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40533, new Class[]{boolean.class}, Void.TYPE);
					return;
				}
				onNightModeChanged(isNight);
			}
		});
	}

	/**
	 * Toggles the follow state: with the model not following it requests a follow, and when
	 * following it requests an unfollow. The action presenter is told first, and the result
	 * returns through onUserActionDone.
	 */
	public void followUser(String source, String groupId) {
		if (PatchProxy.isSupport(new Object[]{source, groupId}, this, changeQuickRedirect, false, 40521, new Class[]{String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{source, groupId}, this, changeQuickRedirect, false, 40521, new Class[]{String.class, String.class}, Void.TYPE);
			return;
		}
		if (mProfileModel == null) {
			return;
		}
		SpipeUser user = new SpipeUser(mProfileModel.getUserId());
		if (mProfileActionPresenter != null) {
			mProfileActionPresenter.onFollowActionPre(groupId, "", source);
		}
		user.mNewSource = source;
		SpipeUserMgr.getInstance(getActivity()).followUser(user, !mProfileModel.getIsFollowing(), source);
	}

	/**
	 * Returns true only when the dialog is showing and a touch within the screen height lands
	 * outside its bounds; it then hides the dialog so the caller can consume the event. For
	 * example, with left 100 and right 336, a touch at x 50 closes it.
	 */
	public boolean shouldHideDialog(MotionEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 40522, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 40522, new Class[]{MotionEvent.class}, Boolean.TYPE);
		}
		if (dialogLayout == null || dialogLayout.getVisibility() == View.GONE) {
			return false;
		}
		if (event.getY() > UIUtils.getScreenHeight(getContext())) {
			return false;
		}

		//点击在dialog区域外时隐藏dialog并消费事件
		if (event.getX() < dialogLayout.getLeft() || event.getX() > dialogLayout.getRight() || event.getY() < dialogLayout.getTop() || event.getY() > dialogLayout.getBottom()) {
			UIUtils.setViewVisibility(dialogLayout, View.GONE);
			return true;
		}
		return false;
	}

	/**
	 * Shows a small menu for one bottom tab. Tapping the same tab again while its menu is open
	 * closes it instead.
	 */
	private void popUpDialog(int tag, List<BottomTab> bottomlist) {
		if (PatchProxy.isSupport(new Object[]{tag, bottomlist}, this, changeQuickRedirect, false, 40523, new Class[]{int.class, List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{tag, bottomlist}, this, changeQuickRedirect, false, 40523, new Class[]{int.class, List.class}, Void.TYPE);
			return;
		}
		if (dialogLayout.getTag() instanceof Integer && tag == (Integer) dialogLayout.getTag() && dialogLayout.getVisibility() == View.VISIBLE) {
			UIUtils.setViewVisibility(dialogLayout, View.GONE);
			return;
		}
		dialogLayout.setTag(tag);
		dialogLayout.removeAllViews();
		UIUtils.setViewVisibility(dialogLayout, View.VISIBLE);

		LinearLayout currentLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.native_profile_bottom_tab_dialog, dialogLayout, false);
		LinearLayout itemContent = (LinearLayout) currentLayout.findViewById(R.id.dialog_content);

		ViewGroup.LayoutParams params = itemContent.getLayoutParams();
		params.width = (int) UIUtils.dip2Px(getContext(), 118);
		// Height in dp: 40 per item, 0.5 per divider between items, plus 12 and 6 of padding. For
		// 3 items this is 120 + 1 + 18 = 139dp.
		float f = bottomlist.size() * 40 + (bottomlist.size() - 1) * 0.5f + 12 + 6;
		params.height = (int) UIUtils.dip2Px(getContext(), f);
		itemContent.setLayoutParams(params);
		itemContent.setBackgroundResource(R.drawable.popup);
		itemContent.invalidate();
		for (int i = 0; i < bottomlist.size(); i++) {
			RelativeLayout bottomItem = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.native_profile_bottom_tab_item, itemContent, false);

			TextView tabName = (TextView) bottomItem.findViewById(R.id.item_name);
			tabName.setText(bottomlist.get(i).getName());
			itemContent.addView(bottomItem);
			BottomTab bottomChild = bottomlist.get(i);
			bottomItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 40534, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 40534, new Class[]{View.class}, Void.TYPE);
						return;
					}
					UIUtils.setViewVisibility(dialogLayout, View.GONE);
					// Picking an item closes the menu and opens that item's schema link.
					AppUtil.startAdsAppActivity(getContext(), bottomChild.getSchemaHref());
				}
			});
			// A divider follows each item except the last one.
			if (i != bottomlist.size() - 1) {
				View line = LayoutInflater.from(getContext()).inflate(R.layout.native_profile_bottom_tab_item_line, itemContent, false);
				itemContent.addView(line);
			}
		}
		dialogLayout.addView(currentLayout);
		//设置偏移量
		//让dialog对准所点击的tab的中间
		int width = UIUtils.getScreenWidth(getContext());
		List<BottomTab> list = mProfileModel.getBottomTab();
		// Screen width split evenly among the model's bottom tabs; the dialog's left edge is that
		// slot's center minus half of the 118dp width, plus 1px for each earlier tab. For example,
		// 1080px, 3 tabs, tag 1 and density 2 give 360 + 180 + 1 - 118 = 423.
		int itemWidth = (int) ((1.0 * width) / (list.size()));
		double divisionY = 0.5 * itemWidth;
		int marginLeft = itemWidth * tag + (int) divisionY + 1 * tag - (int) UIUtils.dip2Px(getContext(), 59);

		ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) dialogLayout.getLayoutParams();
		params1.leftMargin = marginLeft;
		dialogLayout.setLayoutParams(params1);
		dialogLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * scroll down container 是否需要消费滑动，否就交给webview处理
	 */
	public boolean shouldScrollContainer(float distanceY, MotionEvent event) {
		if (PatchProxy.isSupport(new Object[]{distanceY, event}, this, changeQuickRedirect, false, 40524, new Class[]{float.class, MotionEvent.class}, Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{distanceY, event}, this, changeQuickRedirect, false, 40524, new Class[]{float.class, MotionEvent.class}, Boolean.TYPE);
		}
		// The container takes the scroll only while its scrollY would stay between -maxOffset and
		// -minOffset and the touch is above -scrollY. For example, min 100, max 600, scrollY -400,
		// dy 50 and touch y 300 scroll it by 50 and return true.
		if (mScrollContainer == null) {
			return false;
		}
		if (mScrollContainer.getScrollY() + distanceY < -mScrollContainer.getMaxOffset()) {
			return false;
		} else if (mScrollContainer.getScrollY() + distanceY > -mScrollContainer.getMinOffset()) {
			return false;
		} else {
			// A touch below -scrollY belongs to the WebView area, so the scroll is left to the
			// WebView.
			if (event.getY() > -mScrollContainer.getScrollY()) {
				return false;
			}
			mScrollContainer.scrollByWithStatus(0, (int) distanceY);
			return true;
		}
	}

	//webview的fling事件交给scroll
	public void fling(int velocityY, MotionEvent event) {
		if (PatchProxy.isSupport(new Object[]{velocityY, event}, this, changeQuickRedirect, false, 40525, new Class[]{int.class, MotionEvent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{velocityY, event}, this, changeQuickRedirect, false, 40525, new Class[]{int.class, MotionEvent.class}, Void.TYPE);
			return;
		}
		// Uses the same touch rule as shouldScrollContainer: only a fling that starts above
		// -scrollY moves the container.
		if (mScrollContainer == null || event.getY() > -mScrollContainer.getScrollY()) {
			return;
		}

		if (mScrollContainer != null) {
			mScrollContainer.fling(velocityY);
		}
	}

	@Override
	public void handleMsg(Message msg) {
		if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 40526, new Class[]{Message.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 40526, new Class[]{Message.class}, Void.TYPE);
			return;
		}
		// Handles messages with what 10001 that carry an UpdateDeleteObj; the delete action in the
		// more dialog starts the UpdateDeleteThread with mHandler. An id of 0 or less is ignored.
		if (!isViewValid()) {
			return;
		}
		//删除结果回调
		if (msg.what == 10001 && msg.obj instanceof UpdateDeleteThread.UpdateDeleteObj) {
			try {
				long id = ((UpdateDeleteThread.UpdateDeleteObj) msg.obj).id;
				if (id > 0) {
					JSONObject jsObj = new JSONObject();
					jsObj.put("id", String.valueOf(id));
					ProfileTabBrowserFragment fragment = (ProfileTabBrowserFragment) mPagerAdapter.getFragment(mViewPager.getCurrentItem());
					if (fragment != null) {
						BaseTTAndroidObject mTTAndroidObject = fragment.getTTAndroidObject();
						if (mTTAndroidObject != null)
							mTTAndroidObject.sendEventMsg("updateDeleteEvent", jsObj);
					}
					// Other listeners of TYPE_REMOVE_DONGTAI_CALLBACK are notified with the
					// deleted id, after the current page has been told.
					CallbackCenter.notifyCallback(BaseAppData.TYPE_REMOVE_DONGTAI_CALLBACK, id);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void showProfileMoreDialog(Activity activity, JSONObject extraJson) {
		if (PatchProxy.isSupport(new Object[]{activity, extraJson}, this, changeQuickRedirect, false, 40527, new Class[]{Activity.class, JSONObject.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{activity, extraJson}, this, changeQuickRedirect, false, 40527, new Class[]{Activity.class, JSONObject.class}, Void.TYPE);
			return;
		}
		// mProfileModel is dereferenced at once, so the profile must have loaded before this is
		// called.
		boolean isSelf = false;
		boolean isBlocked = false;
		boolean isFollowing = false;
		isSelf = mProfileModel.getCurrentUserId() == mProfileModel.getUserId();
		isBlocked = mProfileModel.getIsBlocking() != 0;
		isFollowing = mProfileModel.getIsFollowing();
		profileMoreHelper.showMoreDialog(activity, isSelf, isBlocked, isFollowing);
		// The listener closes the dialog before acting. Both follow and unfollow call followUser,
		// which decides the direction from the model's current follow state.
		profileMoreHelper.setOnActionClickListener(new ProfileMoreHelper.OnActionClickListener() {
			@Override
			public void onAction(int action) {
				if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, 40535, new Class[]{int.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, 40535, new Class[]{int.class}, Void.TYPE);
					return;
				}
				profileMoreHelper.dismissMoreDialog();
				switch (action) {
					case 1:
						profileMoreOnEvent("report", extraJson);
						NativeProfileShareUtils.reportUser(mProfileModel.getUserId(), getActivity(), extraJson);
						break;
					case 4:
						profileMoreOnEvent("click_blacklist", extraJson);
						NativeProfileShareUtils.blockUser(true, getActivity(), mProfileModel.getUserId(), mProfileModel.getMediaId() > 0, extraJson);
						break;
					case 5:
						profileMoreOnEvent("deblacklist", extraJson);
						NativeProfileShareUtils.blockUser(false, getActivity(), mProfileModel.getUserId(), mProfileModel.getMediaId() > 0, extraJson);
						break;
					case 2:
						profileMoreOnEvent("update_follow", extraJson);
						followUser(SOURCE_ACTIVE, null);
						break;
					case 3:
						profileMoreOnEvent("update_unfollow", extraJson);
						followUser(SOURCE_ACTIVE, null);
						break;
					// Deletion needs a positive "id" in extraJson; the result arrives later in
					// handleMsg.
					case 0:
						//删除动态
						if (extraJson != null && TTJSONUtils.optLong(extraJson, "id") > 0) {
							new UpdateDeleteThread(getActivity(), mHandler, TTJSONUtils.optLong(extraJson, "id"), 5, true).start();
						}
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * Logs a profile_more event only when extraJson has a "moment" object; its item_type is sent
	 * as "gtype" and the JSON "id" as the extra value.
	 */
	private void profileMoreOnEvent(String event, JSONObject extraJson) {
		if (PatchProxy.isSupport(new Object[]{event, extraJson}, this, changeQuickRedirect, false, 40528, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{event, extraJson}, this, changeQuickRedirect, false, 40528, new Class[]{String.class, JSONObject.class}, Void.TYPE);
			return;
		}
		if (extraJson == null) {
			return;
		}
		try {
			long id = TTJSONUtils.optLong(extraJson, "id");
			JSONObject momentJson = extraJson.optJSONObject("moment");
			if (momentJson == null) {
				return;
			}
			int gtype = momentJson.optInt("item_type");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("gtype", gtype);
			MobClickCombiner.onEvent(getActivity(), "profile_more", event, mProfileModel.getUserId(), id, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike onPageSelected, this does not check WebView visibility: each non-null WebView among
	 * the current and neighbouring pages gets the background color and the day-mode JS.
	 */
	private void updateWebViewNightMode() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40529, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40529, new Class[0], Void.TYPE);
			return;
		}
		Set<ProfileTabBrowserFragment> tabFragments = getCurrentFragments();
		for (ProfileTabBrowserFragment fragment : tabFragments) {
			if (fragment == null) {
				continue;
			}
			if (fragment.getWebView() != null) {
				fragment.getWebView().setBackgroundColor(getResources().getColor(R.color.ssxinmian4));
				String jsDayOrNightMode = null;
				if (isNightMode) {
					jsDayOrNightMode = "javascript: TouTiao.setDayMode(0)";
				} else {
					jsDayOrNightMode = "javascript: TouTiao.setDayMode(1)";
				}
				LoadUrlUtils.loadUrl(fragment.getWebView(), jsDayOrNightMode);
			}
		}
	}

	/**
	 * 当前选中所有有效Fragment
	 */
	public Set<ProfileTabBrowserFragment> getCurrentFragments() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40530, new Class[0], Set.class)) {
			return (Set) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40530, new Class[0], Set.class);
		}
		// Insertion order puts the current page first, and the set removes duplicate entries. At
		// index 0 it holds pages 0 and 1; at index 2 it holds pages 2, 1 and 3. Callers skip null
		// entries.
		Set<ProfileTabBrowserFragment> fragmentSet = new LinkedHashSet<>();
		if (mPagerAdapter == null || mViewPager == null) {
			return fragmentSet;
		}
		int curItemIndex = mViewPager.getCurrentItem();
		int size = mPagerAdapter.getCount();
		if (curItemIndex == 0) {
			// 第一个
			ProfileTabBrowserFragment curfragment = (ProfileTabBrowserFragment) mPagerAdapter.getFragment(curItemIndex);
			ProfileTabBrowserFragment rightfragment = (ProfileTabBrowserFragment) mPagerAdapter.getFragment(Math.min(++curItemIndex, size));
			fragmentSet.add(curfragment);
			fragmentSet.add(rightfragment);
		} else if (curItemIndex == size) {
			ProfileTabBrowserFragment curfragment = (ProfileTabBrowserFragment) mPagerAdapter.getFragment(curItemIndex);
			ProfileTabBrowserFragment leftfragment = (ProfileTabBrowserFragment) mPagerAdapter.getFragment(Math.max(--curItemIndex, 0));
			fragmentSet.add(curfragment);
			fragmentSet.add(leftfragment);
		} else {
			ProfileTabBrowserFragment curfragment = (ProfileTabBrowserFragment) mPagerAdapter.getFragment(curItemIndex);
			ProfileTabBrowserFragment leftfragment = (ProfileTabBrowserFragment) mPagerAdapter.getFragment(Math.max(curItemIndex - 1, 0));
			ProfileTabBrowserFragment rightfragment = (ProfileTabBrowserFragment) mPagerAdapter.getFragment(Math.min(++curItemIndex, size));
			fragmentSet.add(curfragment);
			fragmentSet.add(leftfragment);
			fragmentSet.add(rightfragment);
		}

		return fragmentSet;
	}

	/**
	 * When the model has a star chart URL, adds a plain TextView after the strip's tab views;
	 * tapping it opens that URL. There is no pager page behind it.
	 */
	public void showLastTab() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40531, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40531, new Class[0], Void.TYPE);
			return;
		}
		try {
			if (mProfileModel == null || mProfileModel.getStarChart() == null) {
				return;
			}
			if (StringUtils.isEmpty(mProfileModel.getStarChart().getUrl())) {
				return;
			}

			// Styled like the strip's tab text (15sp, single line, 15dp horizontal padding), so it
			// looks like one more tab.
			TextView tv = new TextView(getActivity());
			tv.setText("频道");
			tv.setFocusable(true);
			tv.setGravity(Gravity.CENTER);
			tv.setSingleLine();
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setTypeface(null, Typeface.NORMAL);
			tv.setTextColor(getActivity().getResources().getColor(R.color.native_profile_tab_text_color));
			tv.setPadding((int) UIUtils.dip2Px(getActivity(),15), 0, (int) UIUtils.dip2Px(getActivity(),15), 0);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 40536, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 40536, new Class[]{View.class}, Void.TYPE);
						return;
					}
					AppUtil.startAdsAppActivity(getActivity(), mProfileModel.getStarChart().getUrl());
				}
			});

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

			// Reads PagerSlidingTabStrip's private tabsContainer field by reflection; a missing or
			// inaccessible field is logged and no view is added.
			Field field = PagerSlidingTabStrip.class.getDeclaredField("tabsContainer");
			field.setAccessible(true);
			LinearLayout tabContainter = (LinearLayout) field.get(mPagerSlidingTabStrip);
			// Inserts at the index equal to the tab view count. Example: 3 tab views put this view
			// at position 3, after them.
			tabContainter.addView(tv, tabContainter.getChildCount(), params);

		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}
}
