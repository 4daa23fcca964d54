/*
 * Shows the folded answers of one question in a paged list, using the question id, extra JSON and
 * api params read from the host activity's intent. refresh() sends a first-page request whose
 * result returns to onResponse or onFailure on this fragment; onResponse hands the body to the
 * NormalAnswerPageList made in onCreatePageList, and onFailure shows a retry view. The
 * AnswerListAdapter holds the rows, which three CallbackCenter callbacks, registered in
 * onViewCreated and removed in onDestroy, edit or redraw when an answer is deleted, voted on, or
 * the font size changes. The host must be a FoldAnswerListActivity, because several methods cast
 * to it.
 */
package com.ss.android.wenda.answer.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail2.config.ArticleDetailConfig;
import com.ss.android.article.base.feature.detail2.config.DetailStyleConfigUtils;
import com.ss.android.article.base.feature.detail2.widget.DetailTitleBar;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.article.base.utils.JsonBuilder;
import com.ss.android.article.common.page.PageList;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.common.ui.view.SwipeOverlayFrameLayout;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.night.NightModeManager;
import com.ss.android.theme.ThemeR;
import com.ss.android.topic.fragment.PageListFragment;
import com.ss.android.topic.utils.SwipeOverlayHelper;
import com.ss.android.ugc.R;
import com.ss.android.ui.adapter.CardAdapter;
import com.ss.android.wenda.WDStatistics;
import com.ss.android.wenda.app.AnswerListAdapter;
import com.ss.android.wenda.app.NormalAnswerPageCall;
import com.ss.android.wenda.app.NormalAnswerPageList;
import com.ss.android.wenda.model.Answer;
import com.ss.android.wenda.model.response.WDQuestionOtherBrowResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FoldAnswerListFragment extends PageListFragment implements ViewPager.OnPageChangeListener, Callback<WDQuestionOtherBrowResponse>,
        DetailTitleBar.IDetailTitleBarChildViewClickCallback, NightModeManager.Listener, Answer.OnAnswerChangedListener {

    /**
     * Log tag for log(), which writes only while Logger debugging is on.
     */
    public static final String TAG = "FoldAnswerListFragment";
    /**
     * Each method below first asks PatchProxy.isSupport whether this redirect handles its numbered
     * signature; if it does, the method returns the accessDispatch result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Taken from the host activity in onViewCreated and null before then, which is why
     * tryRefreshTheme checks it.
     */
    private DetailTitleBar mTitleBar;
    /**
     * Looked up in the activity's view tree, not this fragment's, and given the swipe listener in
     * setListeners.
     */
    private SwipeOverlayFrameLayout mFragmentContainer;
    /**
     * Set in onCreate; later cast to FoldAnswerListActivity to reach the title bar and search
     * layout.
     */
    private Activity mActivity;
    private AnswerListAdapter mAnswerListAdapter;
    /**
     * Filled from the intent in onCreate before super.onCreate runs; the adapter, page list and
     * refresh() all read them.
     */
    private String mQuestionId;
    private String mGdExtJson;
    private String mApiParams;
    private View mRootView;

    /**
     * Night-mode state last applied to the views; onResume compares it with AppData to decide
     * whether colours must be redone.
     */
    private boolean mIsNight = false;

    /**
     * Delete-answer callback; built in onViewCreated, not at construction, and removed in
     * onDestroy.
     */
    private SSCallback mSsCallback;

    /**
     * Created lazily on the first showNoNetView and then reused, so it is null until a load first
     * fails.
     */
    private NoDataView mNoNetView;

    /**
     * Expects params[0] to be an answer id (compared through toString()) and params[1] an Integer;
     * type 1 diggs the first matching answer, and any other value buries it.
     */
    private SSCallback mDiggBuryCallback = new SSCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Object onCallback(Object... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 58195, new Class[]{Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 58195, new Class[]{Object[].class}, Object.class);
            }
            String answerId = params[0].toString();
            int type = (Integer) params[1];
            // The double cast treats every adapter item as an Answer; an item of another type
            // would throw ClassCastException in the loop.
            ArrayList<Answer> answers = (ArrayList<Answer>) (ArrayList) mAnswerListAdapter.getList();
            for (Answer answer : answers) {
                if (StringUtils.equal(answerId, answer.getAnswerId())) {
                    if (type == 1) {
                        answer.diggAnswer();
                    } else
                        answer.buryAnswer();
                    break;
                }
            }
            // Runs even when no row matched the id, so other listeners still hear of the change.
            Answer.notifyAnswerChanged(answerId);
            return null;
        }
    };

    /**
     * Redraws every row so text picks up the new size; ignored once the fragment is destroyed.
     */
    SSCallback mFontSizeChangeCallback = new SSCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Object onCallback(Object... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 58196, new Class[]{Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 58196, new Class[]{Object[].class}, Object.class);
            }
            if (isDestroyed()) {
                return null;
            }
            if (mAnswerListAdapter != null) {
                mAnswerListAdapter.notifyDataSetChanged();
            }
            return null;
        }
    };
    /**
     * Starts a fresh first-page load, then hides the retry view; the loading animation comes from
     * refresh().
     */
    View.OnClickListener mOnRetryClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 58197, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 58197, new Class[]{View.class}, Void.TYPE);
                return;
            }
            refresh();
            hideNoNetView();
        }
    };

    /**
     * Does nothing unless ArticleDetailConfig enables the search title bar; otherwise installs a
     * debounced click handler on the activity's search layout.
     */
    private void showSearchTitleBar() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58173, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58173, new Class[0], Void.TYPE);
            return;
        }
        if (!ArticleDetailConfig.isUseSearchTitleBar()) {
            return;
        }
        ((FoldAnswerListActivity) mActivity).updateSearchLayout(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 58198, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 58198, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // A tap that arrives while the activity is closing is ignored, so no search screen
                // opens over a dying page.
                if (mActivity.isFinishing()) {
                    return;
                }
                Intent intent = new Intent();
                // The search screen is addressed by class name, and the extras tell it the entry
                // came from a detail page.
                intent.setClassName(mActivity, "com.ss.android.article.base.feature.search.SearchActivity");
                intent.putExtra("delay_override_activity_trans", true);
                intent.putExtra("from", "detail");
                startActivity(intent);
                ((FoldAnswerListActivity) mActivity).superOverridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                ((FoldAnswerListActivity) mActivity).animateTitleBarExit();
                MobClickCombiner.onEvent(mActivity, "search", "detail_icon_wenda");
            }
        });
    }

    /**
     * An empty or missing qid finishes the activity, but the method does not return, so
     * super.onCreate still runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 58174, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 58174, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        mActivity = getActivity();
        Intent intent = mActivity.getIntent();
        if (intent != null) {
            mGdExtJson = intent.getStringExtra("gd_ext_json");
            mApiParams = intent.getStringExtra("api_param");
            // The intent's api params are merged by WDStatistics with the "question_fold" label
            // before any request uses them.
            mApiParams = WDStatistics.getApiParams(mApiParams, null, "question_fold");
            mQuestionId = intent.getStringExtra("qid");
        }

        if (StringUtils.isEmpty(mQuestionId))
            mActivity.finish();

        super.onCreate(savedInstanceState);
    }

    /**
     * The base class inflates the layout; background style 1 is then applied, and views and
     * listeners are set up on the result.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 58175, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 58175, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        mRootView = super.onCreateView(inflater, container, savedInstanceState);
        DetailStyleConfigUtils.updateBackgroundColor(1, mRootView);
        initViews();
        setListeners();
        return mRootView;
    }

    /**
     * Runs after the views exist: it wires the shared title bar, hides its more button, colours
     * the footer and registers the three global callbacks.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 58176, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 58176, new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        mTitleBar = ((FoldAnswerListActivity) mActivity).getTitleBar();
        mTitleBar.setOnChildViewClickCallback(this);
        mTitleBar.setMoreBtnVisibility(false);
        showSearchTitleBar();
        // 更新列表底部的颜色
        DetailStyleConfigUtils.updateBackgroundColor(1, mFooter.getView());
        // Removes the first row whose answer id equals params[0]; when no row matches, nothing
        // changes and no redraw happens.
        mSsCallback = new SSCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object onCallback(Object... params) {
                if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 58199, new Class[]{Object[].class}, Object.class)) {
                    return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 58199, new Class[]{Object[].class}, Object.class);
                }
                if (params == null || params.length < 0) {
                    return null;
                }

                // finish() is called on getActivity() below, so the callback does nothing after
                // destroy or detach.
                if (isDestroyed() || getActivity() == null) {
                    return null;
                }

                String ansId = params[0].toString();
                boolean contain = false;
                // Removing through the iterator, not the list, avoids
                // ConcurrentModificationException during the loop.
                for (Iterator<Answer> iterator = ((ArrayList<Answer>) (ArrayList) mAnswerListAdapter.getList()).iterator(); iterator.hasNext(); ) {
                    Answer answer = iterator.next();
                    if (StringUtils.equal(ansId, answer.getAnswerId())) {
                        contain = true;
                        iterator.remove();
                        break;
                    }
                }

                if (contain) {
                    // For example, deleting the only folded answer leaves a count of 0, and the
                    // page closes instead of showing an empty list.
                    if (mAnswerListAdapter.getCount() == 0) {
                        getActivity().finish();
                        return null;
                    }
                    mAnswerListAdapter.notifyDataSetChanged();
                }
                return null;
            }
        };
        CallbackCenter.addCallback(BaseAppData.TYPE_DELETE_ANSWER, mSsCallback);
        CallbackCenter.addCallback(BaseAppData.TYPE_FONT_SIZE_CHANGE, mFontSizeChangeCallback);
        CallbackCenter.addCallback(BaseAppData.TYPE_DIGG_BURY_CHANGE, mDiggBuryCallback);
        // Snapshot taken after the views are styled, so onResume refreshes only on a later toggle.
        mIsNight = AppData.inst().isNightModeToggled();
    }

    /**
     * If night mode was toggled while away, say mIsNight false and AppData now true, the new value
     * is stored and colours are redone; if the values are equal, nothing happens.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58177, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58177, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        if (mIsNight == AppData.inst().isNightModeToggled()) {
            return;
        }
        mIsNight = AppData.inst().isNightModeToggled();
        tryRefreshTheme();
    }

    /**
     * Resetting the same adapter on the list makes it rebuild its rows, so they are drawn again
     * with current theme colours.
     */
    private void tryRefreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58178, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58178, new Class[0], Void.TYPE);
            return;
        }
        if (mListView != null) {
            mListView.setAdapter(mHeaderFooterAdapter);
        }
        if (mRootView != null) {
            mRootView.setBackgroundColor(getResources().getColor(R.color.ssxinmian3));
        }

        if (mTitleBar != null)
            mTitleBar.refreshTheme();

        if (mFooter != null) {
            // Footer text colours come from ThemeR using mIsNight, so mIsNight must be updated
            // before this runs, as onResume does.
            mFootViewLayout.setBackgroundColor(getResources().getColor(R.color.ssxinmian4));
            ((TextView) mFootViewLayout.findViewById(R.id.ss_retry)).
                    setTextColor(getResources().getColor(ThemeR.getId(
                            R.color.list_footer_text, mIsNight)));

            ((TextView) mFootViewLayout.findViewById(R.id.ss_text)).
                    setTextColor(getResources().getColor(ThemeR.getId(
                            R.color.list_footer_text, mIsNight)));
            // Both footer dividers get the same comment_line colour for the current mode.
            int topLine = ThemeR.getId(R.color.comment_line, mIsNight);
            if (mFooter.mTopDivider != null) {
                mFooter.mTopDivider.setBackgroundResource(topLine);
            }
            if (mFooter.mBottomDivider != null) {
                mFooter.mBottomDivider.setBackgroundResource(topLine);
            }
        }
    }

    /**
     * Must run after mActivity is set in onCreate, because the container is found through the
     * activity.
     */
    private void initViews(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58179, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58179, new Class[0], Void.TYPE);
            return;
        }
        DetailStyleConfigUtils.updateBackgroundColor(1,getListView());
        mFragmentContainer = (SwipeOverlayFrameLayout)mActivity.findViewById(R.id.fragment_container);
    }

    /**
     * Registering with Answer makes onAnswerChanged fire; onDestroy unregisters it.
     */
    private void setListeners(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58180, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58180, new Class[0], Void.TYPE);
            return;
        }
        SwipeOverlayHelper.setSwipeListener(getActivity(), mFragmentContainer);
        Answer.registerListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.answer_list_fragment;
    }

    /**
     * Builds the adapter from the fields read in onCreate, passing the constant 2 unchanged, and
     * also makes it the list's recycler listener and a lifecycle monitor.
     */
    @Override
    public CardAdapter onCreateAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58181, new Class[0], CardAdapter.class)) {
            return (CardAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58181, new Class[0], CardAdapter.class);
        }
        mAnswerListAdapter = new AnswerListAdapter(mQuestionId, 2, mGdExtJson, mApiParams);
        registerLifeCycleMonitor(mAnswerListAdapter);
        getListView().setRecyclerListener(mAnswerListAdapter);
        return mAnswerListAdapter;
    }

    /**
     * The page list gets the fixed JSON from getGdExtJson, not the mGdExtJson value passed to the
     * adapter.
     */
    @Override
    public PageList onCreatePageList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58182, new Class[0], PageList.class)) {
            return (PageList) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58182, new Class[0], PageList.class);
        }
        return new NormalAnswerPageList(mQuestionId, mApiParams, getGdExtJson());
    }

    /**
     * A null response is dropped; so is a response that arrives after the view is gone, although
     * its body has already been read.
     */
    @Override
    public void onResponse(Call<WDQuestionOtherBrowResponse> call, SsResponse<WDQuestionOtherBrowResponse> response) {
        if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 58183, new Class[]{Call.class, SsResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, 58183, new Class[]{Call.class, SsResponse.class}, Void.TYPE);
            return;
        }
        if (response == null) {
            return;
        }

        WDQuestionOtherBrowResponse resp = response.body();

        if (!isViewValid()) {
            return;
        }

        log("onResponse");
        ((NormalAnswerPageList)getPageList()).setResponseOnFirstLoading(resp);
        hideNoNetView();
        hideLoadingView();
    }

    /**
     * Shows the retry view only while the view is valid, so a late failure after teardown touches
     * no views.
     */
    @Override
    public void onFailure(Call<WDQuestionOtherBrowResponse> call, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{call, throwable}, this, changeQuickRedirect, false, 58184, new Class[]{Call.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{call, throwable}, this, changeQuickRedirect, false, 58184, new Class[]{Call.class, Throwable.class}, Void.TYPE);
            return;
        }
        if (!isViewValid()) {
            return;
        }
        showNoNetView();
    }

    /**
     * The base class loads the next page, and a "loadmore_fold" event is logged each time this
     * callback fires.
     */
    @Override
    public void onScrollToLoad(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int itemCount) {
        if (PatchProxy.isSupport(new Object[]{absListView, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(itemCount)}, this, changeQuickRedirect, false, 58185, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{absListView, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(itemCount)}, this, changeQuickRedirect, false, 58185, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onScrollToLoad(absListView, firstVisibleItem, visibleItemCount, itemCount);
        onEvent("loadmore_fold");
    }

    /**
     * Builds the query from qid, the optional api_param and the fixed enter_from JSON; a null id
     * becomes the text "null" through String.valueOf.
     */
    @Override
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58186, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58186, new Class[0], Void.TYPE);
            return;
        }
        log("refresh");
        showLoadingAnim();

        Map<String, String> map = new HashMap<String, String>();
        map.put("qid", String.valueOf(mQuestionId));
        if (!StringUtils.isEmpty(mApiParams)) {
            map.put("api_param", mApiParams);
        }
        map.put("gd_ext_json", getGdExtJson());
        // The call reports back to this fragment through onResponse and onFailure.
        NormalAnswerPageCall call = new NormalAnswerPageCall(map, this);
        call.enqueue();
    }

    /**
     * The first call builds the view over mRootView with a no-network image, tip text and a retry
     * button wired to mOnRetryClickListener.
     */
    @Override
    public void showNoNetView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58187, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58187, new Class[0], Void.TYPE);
            return;
        }
        if (mNoNetView == null) {
            NoDataViewFactory.ImgOption imgOption = NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_NETWORK);
            NoDataViewFactory.TextOption tipOption = NoDataViewFactory.TextOption.build(getString(R.string.not_network_tip));
            NoDataViewFactory.ButtonBuilder builder = new NoDataViewFactory.ButtonBuilder(getString(R.string.label_retry), mOnRetryClickListener);
            NoDataViewFactory.ButtonOption btnOption = NoDataViewFactory.ButtonOption.build(builder);
            mNoNetView = NoDataViewFactory.createView(getActivity(), mRootView, imgOption, tipOption, btnOption);
        }
        hideLoadingView();
        // Updated for day or night on every show, because the mode may have changed since the view
        // was built.
        mNoNetView.onDayNightModeChanged();
        mNoNetView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the retry view; used on retry and on a successful response.
     */
    @Override
    public void hideNoNetView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58188, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58188, new Class[0], Void.TYPE);
            return;
        }
        UIUtils.setViewVisibility(mNoNetView, View.GONE);
    }

    /**
     * Unregisters the same listener and callback objects added in setListeners and onViewCreated.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58189, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58189, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        Answer.unregisterListener(this);
        CallbackCenter.removeCallback(BaseAppData.TYPE_DELETE_ANSWER, mSsCallback);
        CallbackCenter.removeCallback(BaseAppData.TYPE_FONT_SIZE_CHANGE, mFontSizeChangeCallback);
        CallbackCenter.removeCallback(BaseAppData.TYPE_DIGG_BURY_CHANGE, mDiggBuryCallback);
    }

    /**
     * Pull-to-refresh is off; data loads only through refresh() and scroll-to-load.
     */
    @Override
    public boolean allowPullToRefresh() {
        return false;
    }

    private void log(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 58190, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 58190, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (Logger.debug()) {
            Logger.d(FoldAnswerListFragment.TAG, msg);
        }
    }

    /**
     * Empty labels are skipped; others are logged under the "question" category.
     */
    private void onEvent(String label) {
        if (PatchProxy.isSupport(new Object[]{label}, this, changeQuickRedirect, false, 58191, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{label}, this, changeQuickRedirect, false, 58191, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (StringUtils.isEmpty(label)) {
            return;
        }

        MobClickCombiner.onEvent(getActivity(), "question", label);
    }

    /**
     * The ViewPager page callbacks are empty; this fragment keeps no page state.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Back in the title bar goes through the activity's own back handling.
     */
    @Override
    public void onBackBtnClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58192, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58192, new Class[0], Void.TYPE);
            return;
        }
        getActivity().onBackPressed();
    }

    /**
     * The other title-bar actions and the night-mode notice do nothing here; theme changes are
     * caught in onResume instead.
     */
    @Override
    public void onMoreBtnClicked() {

    }

    @Override
    public void onWeChatShareClicked() {

    }

    @Override
    public void onWxTimeShareClicked() {

    }

    @Override
    public void onQQShareClicked() {

    }

    @Override
    public void onCloseAllWebpageBtnClicked() {

    }

    @Override
    public void onAddressEditClicked(View v) {

    }

    @Override
    public void onInfoBackBtnClicked() {

    }

    @Override
    public void onNightModeChanged(boolean isNightMode) {

    }

    /**
     * Redraws every row whatever id changed, rather than finding one row.
     */
    @Override
    public void onAnswerChanged(String ansId) {
        if (PatchProxy.isSupport(new Object[]{ansId}, this, changeQuickRedirect, false, 58193, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ansId}, this, changeQuickRedirect, false, 58193, new Class[]{String.class}, Void.TYPE);
            return;
        }
        mAnswerListAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a new JSON object holding only enter_from on each call; the intent's gd_ext_json is
     * not included.
     */
    private String getGdExtJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58194, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58194, new Class[0], String.class);
        }
        JsonBuilder builder = new JsonBuilder();
        builder.put("enter_from", "click_answer_fold");
        return builder.create().toString();
    }
}
