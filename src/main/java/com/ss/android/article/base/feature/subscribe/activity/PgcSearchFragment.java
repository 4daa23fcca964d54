/*
 * Shows search results for a keyword in an embedded browser fragment that sits inside the
 * searchWebView container. A keyword reaches the page in one of two ways: from a passed-in
 * parameter through handleParamKeyword, or from a search click through handleSearchClick, which
 * falls back to the input text. Both paths end in showSearchWebViewOrLoadUrl. That method creates
 * and attaches the browser fragment the first time it runs and reloads the URL on every call.
 * updateStatus hides the container and clears the keyword whenever the input is empty. History and
 * clear-input actions are logged under "sub_search_tab".
 */
package com.ss.android.article.base.feature.subscribe.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.feature.search.BaseSearchFragment;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.feed.R;
import com.ss.android.newmedia.app.BrowserFragment;

public class PgcSearchFragment extends BaseSearchFragment {

    private static String TAG = "PgcSearchFragment";

    private FrameLayout mSearchWebViewContainer;
    private BrowserFragment mWebviewFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The container is found here, and showSearchWebViewOrLoadUrl returns early while it is
        // null, so a search that arrives before the view exists shows nothing.
        mSearchWebViewContainer = view.findViewById(R.id.searchWebView);
        return view;
    }

    @Override
    public int getViewLayout() {
        return R.layout.pgc_search_fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so mSearchWebViewContainer is set; updateStatus uses it
        // without a null check.
        updateStatus();
    }

    public void updateStatus() {
        super.updateStatus();

        //如果搜索栏内容为空，则不展示webview
        if (StringUtils.isEmpty(mSearchInput.getText().toString())) {
            // Empty input drops the previous keyword and hides the results. The clear button
            // becomes INVISIBLE rather than GONE, so it keeps its space in the layout.
            mKeyword = "";
            mSearchWebViewContainer.setVisibility(View.GONE);
            mBtnClear.setVisibility(View.INVISIBLE);
        }
        else {
            mBtnClear.setVisibility(View.VISIBLE);
        }
    }

    public void handleParamKeyword() {
        super.handleParamKeyword();

        if (!StringUtils.isEmpty(mParamKeyword)) {
            showSearchWebViewOrLoadUrl();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void handleSearchClick(String keyword, boolean isComplete) {
        super.handleSearchClick(keyword, isComplete);

        //来自用户点击搜索
        keyword = StringUtils.isEmpty(keyword) ? mSearchInput.getText().toString().trim() : keyword;

        // Whitespace-only input trims to length 0, so no search starts and the earlier mKeyword is
        // kept.
        if (keyword.length() > 0) {
            mKeyword = keyword;
            showSearchWebViewOrLoadUrl();
        }
    }

    @Override
    public void resetParam() {
        super.resetParam();
        mParamKeyword = null;
        mParamFrom = "media";
    }

    @Override
    public void showSearchWebViewOrLoadUrl() {
        super.showSearchWebViewOrLoadUrl();

        if (mSearchWebViewContainer == null) {
            return;
        }

        mSearchWebViewContainer.setVisibility(View.VISIBLE);

        String url = getSearchUrl();

        // The browser fragment is built and attached only once. Its arguments carry the first URL
        // and keyword, and later searches reuse the same fragment.
        if (mWebviewFragment == null) {
            mWebviewFragment = getBrowserFragment();

            Bundle bundle = new Bundle();
            bundle.putString("bundle_url", url);
            bundle.putString("key_words", mKeyword);
            setUserVisibleHint(false);
            mWebviewFragment.setArguments(bundle);
            // commitAllowingStateLoss lets the transaction go ahead even after the activity state
            // has been saved, at the cost of losing it on restore.
            getFragmentManager().beginTransaction().replace(R.id.searchWebView, mWebviewFragment, "pgc_search_webview").commitAllowingStateLoss();
        }

        // The URL is loaded on every call, including straight after creation, so a new fragment
        // gets the URL both from its arguments and from this call.
        mWebviewFragment.loadUrl(url,true);
    }

    public boolean onBackPressed() {
        // Returns false when no browser fragment exists, so the host handles back itself.
        return mWebviewFragment != null && mWebviewFragment.onBackPressed();
    }

    @Override
    public void onSearchHistoryEvent(String action) {
        String tag = null;

        // Only these two history actions are logged, with "delete_history" reported as
        // "clear_one"; any other action logs nothing.
        if ("clear_history".equals(action)) {
            tag = action;
        } else if ("delete_history".equals(action)) {
            tag = "clear_one";
        }

        if (tag != null) {
            MobClickCombiner.onEvent(getActivity(), "sub_search_tab", tag);
        }
    }

    @Override
    public void onEvent(String action) {
        if ("clear_input".equals(action)) {
            MobClickCombiner.onEvent(mContext, "sub_search_tab", "cancel_search");
        }
    }

    @Override
    public int getSearchHistoryType() {
        return 2;
    }


}
