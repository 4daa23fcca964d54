/*
 * Shared base for social list screens: it inflates a page that holds a pull-to-refresh list, a
 * progress bar and an error page, and subclasses supply the data, adapter and error handling
 * through abstract hooks. Setup runs in onActivityCreated: initData registers for account changes
 * and lets the subclass build its list manager, then initViewAndAction finds the views and calls
 * initChild. Each load result arrives in onLoadingStatusChanged, which ends any pull refresh,
 * refreshes the adapter and picks the error page or the list from the error code and the item
 * count. onResume sends the same callback again so a login change is shown, and it updates the
 * night-mode theme. Every method first checks PatchProxy and, when it reports a replacement, hands
 * the call over and skips its own body.
 */
package com.ss.android.article.base.feature.user.social;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.ListManager;
import com.ss.android.account.app.OnAccountRefreshListener;
import com.ss.android.account.v2.IAccountManager;
import com.ss.android.article.base.app.AppData;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.mine.R;
import com.ss.android.newmedia.BaseAppData;

public abstract class SocialListFragment extends AbsFragment implements ListManager.ListClient, OnAccountRefreshListener {
	/**
	 * Dispatch handle that PatchProxy.isSupport checks in every method below; it stays null unless
	 * something outside this class assigns it.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	protected View mRootView;

	protected View mNormalPage;
	protected PullToRefreshListView mRefreshView;
	protected ListView mListView;
	protected ProgressBar mProgressBar;

	protected View mErrorPage;
	protected ImageView mErrorTip;
	protected TextView mErrorTipTxt;
	protected TextView mErrorButton;

	protected AppData mAppData;
	protected SpipeData mSpipeData;
	protected Context mContext;

	/**
	 * Last theme applied. It starts false, so the first tryRefreshTheme call while night mode is
	 * on calls onDayNightModeChanged.
	 */
	protected boolean mIsNightMode = false;
	/**
	 * Set by subclasses when a load comes from a pull gesture, so that onLoadingStatusChanged can
	 * close the pull header once and then clear the flag.
	 */
	protected boolean mIsPullRefresh = false;
	/**
	 * True when the list belongs to the signed-in user; only then does a 105 code show the login
	 * error page.
	 */
	protected boolean mIsSelf = false;
	protected boolean mIsLoading = false;
	/**
	 * Passed unchanged to startProfileActivity in gotoProfile.
	 */
	protected boolean mUseAnim = false;
	/**
	 * One-shot request to rebuild the adapter on the next onResume, which then clears it.
	 */
	protected boolean mNeedRefresh = false;
	/**
	 * When true, every onResume sends a status callback with code 0 or 105, based on the current
	 * login state.
	 */
	protected boolean mNeedLogin = true;

	/**
	 * Passed to the subclass onError to say why the list could not be shown.
	 */
	protected static final int ON_ERROR_NO_DATA = 1;
	protected static final int ON_ERROR_NO_NETWORK = 2;
	protected static final int ON_ERROR_SESSION_EXPIRE = 3;
	protected static final int ON_ERROR_SERVER_ERROR = 4;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The number and the Class arrays identify this method to PatchProxy; keep them matched to
		// the signature if it changes.
		if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 40693, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 40693, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
		}
		// Inflates with no parent. The view is kept in mRootView because initViewAndAction later
		// finds every child through it.
		mRootView = inflater.inflate(getLayout(), null);
		return mRootView;
	}

	/**
	 * Subclasses may return another layout, but it must contain the social_list_* ids and the
	 * error-page ids looked up below.
	 */
	public int getLayout(){
		return R.layout.social_list_fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 40694, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 40694, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		super.onActivityCreated(savedInstanceState);
		// initData must run first: initChild, called from initViewAndAction, can rely on mContext,
		// mAppData and the list manager that initData sets up.
		initData();
		initViewAndAction();
	}

	@Override
	public void onResume() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40695, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40695, new Class[0], Void.TYPE);
			return;
		}
		super.onResume();
		if (mNeedLogin) {
			if (SpipeData.instance().isLogin()) {
				// refreshList is true, so the adapter is rebuilt on every resume. If a load is
				// still running, isLoading() makes the callback return at once.
				onLoadingStatusChanged(isLoading(), true, 0);
			} else {
				// 105: user is not logged in
				onLoadingStatusChanged(isLoading(), true, 105);
			}
		}
		if(mNeedRefresh){
			refreshAdapter();
			mNeedRefresh = false;
		}
		tryRefreshTheme();
	}
	
	public void tryRefreshTheme() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40696, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40696, new Class[0], Void.TYPE);
			return;
		}
		if (isViewValid() == false) {
			return;
		}

		if (getActivity() == null) {
			return;
		}

		// Theme work runs only when the app-wide flag differs from the last applied value, so
		// repeated resumes in the same mode do nothing.
		boolean nightModeToggled = mAppData.isNightModeToggled();
		if (mIsNightMode != nightModeToggled) {
			mIsNightMode = nightModeToggled;
			onDayNightModeChanged();
		}
	}

	@Override
	public void onAccountRefresh(boolean login, int platform) {
		if (PatchProxy.isSupport(new Object[]{new Byte(login ? (byte)1 : (byte)0), new Integer(platform)}, this, changeQuickRedirect, false, 40697, new Class[]{boolean.class, int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(login ? (byte)1 : (byte)0), new Integer(platform)}, this, changeQuickRedirect, false, 40697, new Class[]{boolean.class, int.class}, Void.TYPE);
			return;
		}
		if (isViewValid() == false) {
			return;
		}
		// Any account change, whether login or logout and from any platform, leads the subclass to
		// reload, but only while the view is still valid.
		tryRefreshOnAccountList();
	}

	private void initData() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40698, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40698, new Class[0], Void.TYPE);
			return;
		}
		mContext = getActivity();
		mAppData = AppData.inst();
		mSpipeData = SpipeData.instance();
		// This fragment itself is the listener, so onAccountRefresh runs on account changes from
		// now on.
		SpipeData.instance().addAccountListener(this);
		initListManager(mAppData);
		// Copies the subclass loading state taken right after initListManager, so it reflects any
		// load started there.
		mIsLoading = isLoading();
	}

	private void initViewAndAction() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40699, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40699, new Class[0], Void.TYPE);
			return;
		}
		mNormalPage = mRootView.findViewById(R.id.social_list_normal);
		mRefreshView = (PullToRefreshListView)mRootView.findViewById(R.id.social_list_list);
		// mListView is the inner ListView that the pull view wraps; subclasses attach adapters and
		// headers to it.
		mListView = mRefreshView.getRefreshableView();

		mProgressBar = (ProgressBar)mRootView.findViewById(R.id.social_list_progress);
		initErrorPage();
		// initChild runs last, after every base view field is set, so subclass code can use them.
		initChild();
	}

	private void initErrorPage() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40700, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40700, new Class[0], Void.TYPE);
			return;
		}
		mErrorPage = mRootView.findViewById(R.id.social_list_error);
		// Hidden at start; only changeToErrorPage shows it again.
		mErrorPage.setVisibility(View.GONE);
		mErrorTip = (ImageView)mErrorPage.findViewById(R.id.social_error_tip);
		mErrorTipTxt = (TextView)mErrorPage.findViewById(R.id.txt_error_tips);
		mErrorButton = (TextView)mErrorPage.findViewById(R.id.social_error_button);
		// swallow clicks so they don't reach views below the error page
		mErrorPage.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View view) {
			}
		});

		resetErrorPageRes();
	}

	private void resetErrorPageRes() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40701, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40701, new Class[0], Void.TYPE);
			return;
		}
		int bgId = getErrorBg();
		// A hook value of 0 or less leaves the background set by the layout. The defaults at the
		// end of the class all return 0.
		if(bgId > 0) {
			mErrorPage.setBackgroundResource(bgId);
		}
		int btnTextColorId = getErrorBtnTextColor();
		if(btnTextColorId > 0) {
			// The id must point to a color state list resource, for example a selector, since it
			// is loaded through getColorStateList.
			ColorStateList colorStateList = mContext.getResources().getColorStateList(btnTextColorId);
			mErrorButton.setTextColor(colorStateList);
		}

		int btnBgId = getErrorBtnTextBg();
		if (btnBgId > 0) {
			mErrorButton.setBackgroundResource(btnBgId);
		} else {
			// Unlike text colour, the button background is always reset, to none when no resource
			// is given.
			mErrorButton.setBackgroundResource(0);
		}
		// Both are made visible on each reset, so subclasses that hide the button or the tip in
		// onError must do it after changeToErrorPage.
		mErrorButton.setVisibility(View.VISIBLE);
		mErrorTip.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingStatusChanged(boolean isLoading, boolean refreshList, int errorCode) {
		if (PatchProxy.isSupport(new Object[]{new Byte(isLoading ? (byte)1 : (byte)0), new Byte(refreshList ? (byte)1 : (byte)0), new Integer(errorCode)}, this, changeQuickRedirect, false, 40702, new Class[]{boolean.class, boolean.class, int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(isLoading ? (byte)1 : (byte)0), new Byte(refreshList ? (byte)1 : (byte)0), new Integer(errorCode)}, this, changeQuickRedirect, false, 40702, new Class[]{boolean.class, boolean.class, int.class}, Void.TYPE);
			return;
		}
		// Mid-load updates are ignored; the page state changes only once loading has ended.
		if(isLoading){
			return ;
		}
		if(isViewValid() == false){
			return ;
		}
		
		mProgressBar.setVisibility(View.GONE);
		// Only a pull-started load closes the pull header, and the flag is cleared so the next
		// ordinary load does not close it again.
		if(mIsPullRefresh){
			mRefreshView.onRefreshComplete();
			mIsPullRefresh = false;
		}
		if(refreshList){
			refreshAdapter();
		}
		// Branches that end in return leave the page as onError or the login setup left it and
		// skip the empty-list check below. Branches that break fall through to it.
		switch(errorCode){
		// no network
		case 12:
			// With cached items the network failure is ignored: the code breaks out and the list
			// stays on the normal page.
			if(getListCount() == 0){
				onError(ON_ERROR_NO_NETWORK);
				UIUtils.displayToastWithIcon(mContext, R.drawable.close_popup_textpage, R.string.social_toast_no_network);
				mIsLoading = false;
				return ;
			}
			break;
		case 18:
			onError(ON_ERROR_SERVER_ERROR);
			UIUtils.displayToastWithIcon(mContext, R.drawable.close_popup_textpage, R.string.social_toast_fail_action);
			mIsLoading = false;
			return ;
		// not logged in
		case 105:
			// For another user's list, or when login isn't required, 105 is treated like code 0
			// and only the item count decides the page.
			if(mIsSelf && mNeedLogin){
				changeToErrorPage();
				// Set after changeToErrorPage, since that call resets the button and the tip
				// through resetErrorPageRes.
				mErrorTip.setImageResource(R.drawable.nologin_loading);
				mErrorButton.setText(R.string.social_error_login);
				mErrorButton.setOnClickListener(new View.OnClickListener() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void onClick(View view) {
						if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 40708, new Class[]{View.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 40708, new Class[]{View.class}, Void.TYPE);
							return;
						}
						// Starts login with the fragment's context; the result comes back through
						// onAccountRefresh, which asks the subclass to reload.
						ServiceManager.getService(IAccountManager.class).login(SocialListFragment.this.mContext);
					}
				});
				mIsLoading = false;
				return ;
			} 
			break;
		// Codes 14 and 15 act just like 18: server-error page and a failure toast, whatever the
		// item count.
		case 14:
		case 15:
			onError(ON_ERROR_SERVER_ERROR);
			UIUtils.displayToastWithIcon(mContext, R.drawable.close_popup_textpage, R.string.social_toast_fail_action);
			mIsLoading = false;
			return ;
		default:
			break;
		}

		// Example: code 0 with 0 items gives the error page plus onError(ON_ERROR_NO_DATA) when
		// canShowErrorPage allows it; 0 items without it, or any items, gives the list.
		if(getListCount() == 0){
			if (canShowErrorPage()) {
				changeToErrorPage();
				onError(ON_ERROR_NO_DATA);
			} else {
				changeToNormalPage();
			}
		} else {
			changeToNormalPage();
		}
		mIsLoading = false;
	}

	public abstract void refreshAdapter();

	public abstract boolean isLoading();
	public abstract boolean isPullRefresh();

	/**
	 * Subclasses return false to keep an empty list on screen instead of the no-data error page.
	 */
	public boolean canShowErrorPage() {
		return true;
	};

	public void changeToErrorPage() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40703, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40703, new Class[0], Void.TYPE);
			return;
		}
		mNormalPage.setVisibility(View.GONE);
		mErrorPage.setVisibility(View.VISIBLE);
		// Reapplies the subclass background and button styling each time the error page is shown.
		resetErrorPageRes();
	}

	public void changeToNormalPage() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40704, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40704, new Class[0], Void.TYPE);
			return;
		}
		mNormalPage.setVisibility(View.VISIBLE);
		mErrorPage.setVisibility(View.GONE);
	}

	/**
	 * Does nothing once the fragment is detached, since there is no activity to start the profile
	 * screen from.
	 */
	public void gotoProfile(long userId, String name, String avatarUrl, String avtion, String category){
		if (PatchProxy.isSupport(new Object[]{new Long(userId), name, avatarUrl, avtion, category}, this, changeQuickRedirect, false, 40705, new Class[]{long.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Long(userId), name, avatarUrl, avtion, category}, this, changeQuickRedirect, false, 40705, new Class[]{long.class, String.class, String.class, String.class, String.class}, Void.TYPE);
			return;
		}
		FragmentActivity activity = getActivity();
		if(activity == null){
			return ;
		}
		mAppData.startProfileActivity(activity, userId, name, avatarUrl, avtion, mUseAnim, category);
	}

	public void onDayNightModeChanged() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40706, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40706, new Class[0], Void.TYPE);
			return;
		}
		if(isViewValid() == false){
			return ;
		}
		// Only the pull-to-refresh header is themed here. Subclasses can override this to restyle
		// the rest and should call it to keep the header in step.
		mRefreshView.getLoadingLayoutProxy().setTextColor(getResources().getColor(R.color.ssxinzi3));
		mRefreshView.getLoadingLayoutProxy().setTheme(mIsNightMode);
	}

	public abstract void tryRefreshOnAccountList();
	
	public void onEvent(String tag){
		if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 40707, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 40707, new Class[]{String.class}, Void.TYPE);
			return;
		}
		// Every event from these screens is logged under the "friends" category, and the tag tells
		// them apart.
		MobClickCombiner.onEvent(mContext, "friends", tag);
	}

	public abstract void onError(int err);
	public abstract void initChild();
	public abstract int getListCount();
	public abstract void initListManager(BaseAppData appData);

	/**
	 * These three hooks style the error page through resetErrorPageRes. A value above 0 is used as
	 * a resource id and 0 keeps the defaults.
	 */
	public int getErrorBg() {
		return 0;
	}

	public int getErrorBtnTextColor() {
		return 0;
	}

	public int getErrorBtnTextBg() {
		return 0;
	};
}
