/*
 * Runs a search screen on top of BaseSearchFragment. On creation it reads the arguments, runs
 * updateStatus and then handleParamKeyword, and queues an entrance animation plus a choice between
 * the history list and the recommended-word tips. A search, whether from a click or a passed
 * keyword, sets mKeyword and calls showSearchWebViewOrLoadUrl. That method builds a URL through
 * getSearchUrl and loads it into one browser fragment, which is created on first use and reused
 * afterwards. mIsWapMode starts true and is set true again in onActivityCreated, so every web-view
 * branch shown here runs. Most methods first ask PatchProxy whether a replacement is registered
 * and, if so, return its result instead of running the body.
 */
package com.ss.android.article.base.feature.search;

import android.animation.Animator;
import android.location.Address;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.utils.KeyboardController;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.browser.ArticleBrowserFragment;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.location.LocationHelper;
import com.ss.android.feed.R;
import com.ss.android.newmedia.app.BrowserFragment;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class SearchFragment extends BaseSearchFragment {

    static final String TAG = "SearchFragment";

    /**
     * Static hook passed to every PatchProxy check in this class; each anonymous Runnable below
     * declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read from the "from" argument; only the value "detail" turns on the slide-in animations for
     * the input row and the tips.
     */
    String mEnterFrom;

    /**
     * Gates every use of the web container and browser fragment; no shown code sets it false.
     */
    private boolean mIsWapMode = true;

    /**
     * Container with id searchWebView that holds the browser fragment; it is hidden whenever the
     * input text becomes empty.
     */
    private FrameLayout mSearchWebViewContainer;

    // search webview fragment
    private BrowserFragment mWebviewFragment;

    /**
     * Input row that slides in from the right on entry and slides out in animateExit.
     */
    View mSearchInputLayout;

    View mSearchTipLayout; // 搜索推荐词，无历史时展示

    /**
     * Filled from the "extra_hide_tips" argument; afterClearHistory and onDeleteLastHistory also
     * check it before showing the tips.
     */
    boolean mHideSearchTips = false; // 为true时不展示搜索推荐词

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // If PatchProxy reports a registered replacement for this method, the call is dispatched
        // to it and the body below is skipped; the same pattern opens the methods that follow.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState},
                this, changeQuickRedirect, false, 39649, new Class[]{LayoutInflater.class,
                        ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container,
                            savedInstanceState},
                    this, changeQuickRedirect, false, 39649, new Class[]{LayoutInflater.class,
                            ViewGroup.class, Bundle.class}, View.class);
        }

        // The three views are looked up in the view returned by super. Later code calls
        // mSearchTipLayout and mSearchWebViewContainer, mostly without null checks, so these ids
        // must exist in that layout.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mSearchWebViewContainer = (FrameLayout) view.findViewById(R.id.searchWebView);
        mSearchInputLayout = view.findViewById(R.id.search_input_layout);
        mSearchTipLayout = view.findViewById(R.id.search_tip_layout);

        return view;
    }

    @Override
    public int getViewLayout() {
        // Layout resource reported to the base class through this override.
        return R.layout.search_fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                39650, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect,
                    false, 39650, new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onActivityCreated(savedInstanceState);

        // Arguments are optional; without them mHideSearchTips stays false and mEnterFrom stays
        // null, so no entrance animation runs.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mHideSearchTips = bundle.getBoolean("extra_hide_tips");
            mEnterFrom = bundle.getString("from");
        }

        // Set before updateStatus and handleParamKeyword, because both branch on it.
        mIsWapMode = true;

        // Runs before handleParamKeyword, so an empty input first hides the web container and
        // clear button; a passed keyword can then make the container visible again.
        updateStatus();

        handleParamKeyword();

        // Queued on the input view's message queue, so it runs after this lifecycle callback has
        // returned.
        mSearchInput.post(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39667,
                        new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            39667, new Class[0], void.class);
                    return;
                }
                // Entering from detail: the input row starts 50dp to the right and fully
                // transparent, then slides back and fades in over 200ms after a 100ms delay.
                if ("detail".equals(mEnterFrom)) {
                    mSearchInputLayout
                            .setTranslationX(UIUtils.dip2Px(mContext, 50.0F));
                    mSearchInputLayout.setAlpha(0);
                    mSearchInputLayout.animate().translationX(0).alpha(1).setDuration(200)
                            .setInterpolator(new DecelerateInterpolator()).setStartDelay(100)
                            .start();
                }

                // Only when neither a typed nor a passed keyword exists. With history the current
                // text is set again; without history the tips are shown, unless they are hidden.
                if (StringUtils.isEmpty(mKeyword) && StringUtils.isEmpty(mParamKeyword)) {
                    boolean hasHistory = !isSearchHistoryEmpty();
                    // 没有历史直接展示热词看看
                    if (mSearchInput != null && hasHistory) {
                        String text = mSearchInput.getText().toString();
                        // The cursor position is captured before setText and restored after it, so
                        // setting the same text again does not move the caret.
                        int index = mSearchInput.getSelectionStart();
                        mSearchInput.setText(text);
                        mSearchInput.setSelection(index);
                    } else if (mSearchInput != null && !hasHistory && !mHideSearchTips) {
                        // Same entrance as the input row, but the tips rise from 50dp below
                        // instead of sliding in from the right.
                        mSearchTipLayout.setVisibility(View.VISIBLE);
                        if ("detail".equals(mEnterFrom)) {
                            mSearchTipLayout.setTranslationY(
                                    UIUtils.dip2Px(mContext, 50.0F));
                            mSearchTipLayout.setAlpha(0);
                            mSearchTipLayout.animate().translationY(0).alpha(1).setDuration(200)
                                    .setInterpolator(new DecelerateInterpolator()).setStartDelay(100)
                                    .start();
                        }
                    }
                }
            }
        });
    }

    /**
     * Reverses the entrance in 100ms: the tips drop 50dp and the input row moves 50dp right, both
     * fading out. The listener is attached only to the input row's animation, so it reports that
     * animation's end.
     */
    public void animateExit(Animator.AnimatorListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 39651,
                new Class[]{Animator.AnimatorListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false,
                    39651, new Class[]{Animator.AnimatorListener.class}, void.class);
            return;
        }
        mSearchTipLayout.animate().translationY(UIUtils.dip2Px(mContext, 50.0F))
                .alpha(0).setInterpolator(new DecelerateInterpolator())
                .setDuration(100).start();
        mSearchInputLayout.animate()
                .translationX(UIUtils.dip2Px(mContext, 50.0F))
                .alpha(0).setInterpolator(new DecelerateInterpolator())
                .setDuration(100).setListener(listener).start();
    }

    /**
     * Asks the database for at most 5 saved words of the type from getSearchHistoryType. A null or
     * empty list, or any exception, counts as empty, so a failed query leads to the tips rather
     * than the history.
     */
    boolean isSearchHistoryEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39652,
                new Class[0],
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 39652, new Class[0],
                    boolean.class);
        }
        boolean isEmpty = true;
        try {
            List<String> searchWordList = DBHelper.getInstance(getActivity())
                    .getSearchWordList(getSearchHistoryType(), 5);
            isEmpty = searchWordList == null || searchWordList.isEmpty();
        } catch (Exception any) {
            // no op
        }
        return isEmpty;
    }


    @Override
    public void handleParamKeyword() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39653,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39653,
                    new Class[0], void.class);
            return;
        }
        // The web load below builds its URL from mKeyword, not mParamKeyword; if mKeyword is still
        // empty at this point, getSearchUrl yields null.
        super.handleParamKeyword();
        if (!StringUtils.isEmpty(mParamKeyword)) {
            // INVISIBLE rather than GONE, so the tip area keeps its space in the layout while the
            // results load.
            mSearchTipLayout.setVisibility(View.INVISIBLE);
            if (mIsWapMode) {
                showSearchWebViewOrLoadUrl();
            }

            // The passed keyword is saved to history even though the user did not type it.
            recordSearchWord(mParamKeyword);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39654,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39654,
                    new Class[0], void.class);
            return;
        }
        super.onResume();

        // Waits 400ms. Then, only if the fragment is still active and the input is empty, it opens
        // the dropdown, makes the field focusable, focuses it and shows the keyboard. Non-empty
        // input is left alone, so returning to existing results does not raise the keyboard.
        mSearchInput.postDelayed(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39668,
                        new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            39668, new Class[0], void.class);
                    return;
                }
                if (isActive()) {
                    if (mSearchInput != null && mSearchInput.getText() != null
                            && mSearchInput.getText().length() == 0) {
                        mSearchInput.showDropDown();
                        mSearchInput.setFocusable(true);
                        mSearchInput.setFocusableInTouchMode(true);
                        mSearchInput.requestFocus();
                        KeyboardController.showKeyboard(mContext, mSearchInput);
                    }
                }
            }
        }, 400);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39655,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39655,
                    new Class[0], void.class);
            return;
        }
        super.onDestroy();
    }

    @Override
    public void updateStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39656,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39656,
                    new Class[0], void.class);
            return;
        }
        // After super, an empty input clears mKeyword, stops any loading state, hides the web
        // container and hides the clear button; any text shows the clear button.
        super.updateStatus();

        if (StringUtils.isEmpty(mSearchInput.getText().toString())) {
            mKeyword = "";
            if (mIsLoading) {
                setIsLoading(false);
            }
            if (mIsWapMode) {
                mSearchWebViewContainer.setVisibility(View.GONE);
            }
            // INVISIBLE keeps the clear button's space, so the input width does not jump as text
            // is typed and erased.
            mBtnClear.setVisibility(View.INVISIBLE);
        } else {
            mBtnClear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getSearchUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39657,
                new Class[0],
                String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 39657, new Class[0], String.class);
        }
        // Returns null when there is no keyword; showSearchWebViewOrLoadUrl still passes that null
        // to the browser fragment.
        if (StringUtils.isEmpty(mKeyword)) {
            return null;
        }

        try {
            String fmt = Constants.WAP_SEARCH_URL;
            // Fills the format with mParamFrom and the UTF-8 encoded keyword; for example, "new
            // york" is encoded as "new+york".
            String url = String.format(fmt, mParamFrom, URLEncoder.encode(mKeyword,
                    "UTF-8"));
            // After common parameters are added, every extra parameter is appended with a leading
            // '&'.
            String url_fill_params = AppLogNewUtils.addCommonParams(url, false);
            StringBuilder sb = new StringBuilder(url_fill_params);
            // Article context (gid, item_id, aggr_type) is added only when mGroupId is positive,
            // that is, when the search started from a content page.
            if (mGroupId > 0) {
                sb.append("&gid=");
                sb.append(mGroupId);
                sb.append("&item_id=");
                sb.append(mItemId);
                sb.append("&aggr_type=");
                sb.append(mAggrType);
            }
            sb.append("&search_sug=1");
            sb.append("&forum=1");

            // Coordinates are added only when the address has both latitude and longitude and both
            // format to non-empty strings. The formatted strings serve only as this check; the raw
            // double values are what get appended.
            Address address = LocationHelper.getInstance(getActivity()).getAddress();
            if (null != address && address.hasLatitude() && address.hasLongitude()) {
                String latitude = getFormatDouble(address.getLatitude());
                String longitude = getFormatDouble(address.getLongitude());

                if (!StringUtils.isEmpty(latitude) && !StringUtils.isEmpty(longitude)) {
                    sb.append("&latitude=");
                    sb.append(address.getLatitude());
                    sb.append("&longitude=");
                    sb.append(address.getLongitude());
                }
            }
            // Chooses the separator for tt_daymode. A '#' found after position 0 means a fragment
            // already exists, so '&' is used, giving "...#a&tt_daymode=1". Otherwise '#' starts
            // one, giving "...?q=x#tt_daymode=1".
            char equal = sb.indexOf("#") > 0 ? '&' : '#';
            sb.append(equal);
            sb.append("tt_daymode=");
            // "0" when night mode is toggled on, "1" for day mode.
            sb.append(AppData.inst().isNightModeToggled() ? '0' : '1');
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getFormatDouble(double d) {
        if (PatchProxy
                .isSupport(new Object[]{new Double(d)}, this, changeQuickRedirect, false, 39658,
                        new Class[]{double.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Double(d)}, this,
                    changeQuickRedirect, false, 39658, new Class[]{double.class}, String.class);
        }

        try {
            // Five decimal places with the default locale; for example, 39.9087654 becomes
            // "39.90877". Any formatting exception falls through to a null return.
            return String.format("%.5f", d);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public BrowserFragment getBrowserFragment() {
        if (PatchProxy
                .isSupport(new Object[0], this, changeQuickRedirect, false, 39659, new Class[0],
                        BrowserFragment.class)) {
            return (BrowserFragment) PatchProxy
                    .accessDispatch(new Object[0], this, changeQuickRedirect, false, 39659,
                            new Class[0], BrowserFragment.class);
        }
        // Creates a new fragment on every call. showSearchWebViewOrLoadUrl calls it only while
        // mWebviewFragment is null, and getTTAndroidObject depends on this concrete type.
        return new ArticleBrowserFragment();
    }

    @Override
    public void afterClearHistory() {
        if (PatchProxy
                .isSupport(new Object[0], this, changeQuickRedirect, false, 39660, new Class[0],
                        void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39660,
                    new Class[0], void.class);
            return;
        }
        // The history is now empty, so the recommended words take its place unless the caller
        // asked to hide them.
        if (!mHideSearchTips) {
            mSearchTipLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDeleteLastHistory() {
        if (PatchProxy
                .isSupport(new Object[0], this, changeQuickRedirect, false, 39661, new Class[0],
                        void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39661,
                    new Class[0], void.class);
            return;
        }
        // Same rule as afterClearHistory: once the last history entry is gone, the tips reappear
        // unless they are hidden.
        if (!mHideSearchTips) {
            mSearchTipLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handleSearchClick(String word, boolean fromHistory) {
        if (PatchProxy
                .isSupport(new Object[]{word, new Byte(fromHistory ? (byte) 1 : (byte) 0)}, this,
                        changeQuickRedirect, false, 39662, new Class[]{String.class, boolean.class},
                        void.class)) {
            PatchProxy.accessDispatch(new Object[]{word, new Byte(fromHistory ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, 39662, new Class[]{String.class, boolean.class},
                    void.class);
            return;
        }
        super.handleSearchClick(word, fromHistory);
        // Tips are removed entirely once a search starts, unlike the INVISIBLE used for a passed
        // keyword.
        mSearchTipLayout.setVisibility(View.GONE);

        // An empty word falls back to the trimmed input text; for example, a null word with input
        // "  cats " searches "cats". A blank result does nothing further.
        String text = StringUtils.isEmpty(word) ? mSearchInput.getText().toString().trim() : word;

        if (text.length() > 0) {
            // While a load is running, clicking the same word again returns early. A different
            // word first ends the loading state, then starts its own search.
            if (mIsLoading) {
                // 正在loading页，点击同一个搜索词不重新加载
                if (text.equals(mKeyword)) {
                    return;
                }
                setIsLoading(false);
            }

            mKeyword = text;
            if (mIsWapMode) {
                showSearchWebViewOrLoadUrl();
            }
        }
    }

    @Override
    public void resetParam() {
        if (PatchProxy
                .isSupport(new Object[0], this, changeQuickRedirect, false, 39663, new Class[0],
                        void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39663,
                    new Class[0], void.class);
            return;
        }
        super.resetParam();

        mParamKeyword = null;
        // Drops the passed keyword and restores the origin source, falling back to "search_tab"
        // when no origin was given.
        mParamFrom = StringUtils.isEmpty(mOriginParamFrom) ? "search_tab"
                : mOriginParamFrom;
    }

    @Override
    public void showSearchWebViewOrLoadUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39664,
                new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39664,
                    new Class[0],
                    void.class);
            return;
        }
        // super runs first; the method returns early when the container was not found in the
        // layout.
        super.showSearchWebViewOrLoadUrl();
        if (mSearchWebViewContainer == null) {
            return;
        }
        mSearchWebViewContainer.setVisibility(View.VISIBLE);

        String url = getSearchUrl();

        // The first call creates the browser fragment with the URL and day/night flag as arguments
        // and places it in the container under the tag "search_webview". Later calls reuse it.
        // commitAllowingStateLoss lets this commit run even after the activity state has been
        // saved.
        if (mWebviewFragment == null) {
            mWebviewFragment = getBrowserFragment();
            Bundle bundle = new Bundle();
            bundle.putString("bundle_url", url);
            bundle.putBoolean("bundle_use_day_night", true);
            mWebviewFragment.setArguments(bundle);

            getFragmentManager().beginTransaction()
                    .replace(R.id.searchWebView, mWebviewFragment, "search_webview")
                    .commitAllowingStateLoss();
        }

        // Runs on every call, including the first, so a newly created fragment receives the URL
        // both through its arguments and through loadUrl.
        mWebviewFragment.loadUrl(url, true);
    }

    public boolean onBackPressed() {
        if (PatchProxy
                .isSupport(new Object[0], this, changeQuickRedirect, false, 39665, new Class[0],
                        boolean.class)) {
            return (Boolean) PatchProxy
                    .accessDispatch(new Object[0], this, changeQuickRedirect, false, 39665,
                            new Class[0], boolean.class);
        }

        // The keyboard is hidden whether or not the back press is consumed.
        if (mSearchInput != null && mImm != null) {
            mImm.hideSoftInputFromWindow(mSearchInput.getWindowToken(), 0);
        }

        if (mIsWapMode) {
            // The web fragment gets first chance to consume the back press. false tells the caller
            // to handle it, for example by leaving the screen.
            if (mWebviewFragment != null && mWebviewFragment.onBackPressed()) {
                return true;
            }
        }

        return false;
    }

    public BaseTTAndroidObject getTTAndroidObject() {
        if (PatchProxy
                .isSupport(new Object[0], this, changeQuickRedirect, false, 39666, new Class[0],
                        BaseTTAndroidObject.class)) {
            return (BaseTTAndroidObject) PatchProxy
                    .accessDispatch(new Object[0], this, changeQuickRedirect, false, 39666,
                            new Class[0], BaseTTAndroidObject.class);
        }

        // Null until the first search creates the browser fragment, or whenever that fragment is
        // not an ArticleBrowserFragment.
        if (!(mWebviewFragment instanceof ArticleBrowserFragment)) {
            return null;
        }

        return ((ArticleBrowserFragment) mWebviewFragment).getTTAndroidObject();
    }

    @Override
    public int getSearchHistoryType() {
        // History type used by isSearchHistoryEmpty when querying saved words.
        return 0;
    }
}
