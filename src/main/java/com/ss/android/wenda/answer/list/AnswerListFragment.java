/*
 * Shows one question with its answers. onCreate reads the question id and tracking JSON from the
 * launching intent, and the PageListFragment base gets its list pieces from onCreateAdapter and
 * onCreatePageList. refresh sends a first-page request; onResponse fills the question header and
 * picks a fold-answer footer, a no-answer header or neither. mResponse and mQuestion stay null
 * until the first usable response, so several view helpers return early before then. Callbacks for
 * answer deletion, digg or bury and font size are added in onViewCreated and removed in onDestroy;
 * night-mode changes and onResume repaint through tryRefreshTheme.
 */
package com.ss.android.wenda.answer.list;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.v2.IAccountManager;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail2.config.DetailStyleConfig;
import com.ss.android.article.base.feature.detail2.config.DetailStyleConfigUtils;
import com.ss.android.article.base.feature.detail2.widget.DetailTitleBar;
import com.ss.android.article.base.feature.detail2.widget.tagview.TagLayout;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.article.base.utils.JsonBuilder;
import com.ss.android.article.common.model.ActionResponse;
import com.ss.android.article.common.page.PageList;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.json.JsonUtil;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.night.NightModeManager;
import com.ss.android.theme.ThemeR;
import com.ss.android.topic.fragment.PageListFragment;
import com.ss.android.topic.utils.SwipeOverlayHelper;
import com.ss.android.ugc.R;
import com.ss.android.ui.CardPresenter;
import com.ss.android.ui.adapter.CardAdapter;
import com.ss.android.ui.tools.ViewInflater;
import com.ss.android.wenda.WDStatistics;
import com.ss.android.wenda.app.AnswerListAdapter;
import com.ss.android.wenda.app.NiceAnswerPageCall;
import com.ss.android.wenda.app.NiceAnswerPageList;
import com.ss.android.wenda.app.WDApi;
import com.ss.android.wenda.model.Answer;
import com.ss.android.wenda.model.Question;
import com.ss.android.wenda.model.response.WDQuestionBrowResponse;
import com.ss.android.wenda.presenter.FoldAnswerBasicPresenter;
import com.ss.android.wenda.presenter.QuestionHeaderBasicPresenter;
import com.ss.android.wenda.presenter.QuestionThumbGridPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the Callback for the first-page question request, as the title bar's click and follow
 * listener, as a night-mode listener and as an answer-change listener. It relies on the base
 * PageListFragment for mListView, mHeaderFooterAdapter, mFooter and mFootViewLayout, which the
 * header, footer and theme code here change directly.
 */
public class AnswerListFragment extends PageListFragment implements Callback<WDQuestionBrowResponse>,
        DetailTitleBar.IDetailTitleBarChildViewClickCallback,DetailTitleBar.OnFollowQuestionClickListener,
        NightModeManager.Listener,Answer.OnAnswerChangedListener{

    /**
     * Static redirect checked by the PatchProxy.isSupport guard at the top of most methods here.
     * When PatchProxy reports support for a method's id, accessDispatch runs in its place and the
     * method body below the guard is skipped, returning the dispatched value where there is one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "AnswerListFragment";
    public static final String EVENT_NAME = "question";
    /**
     * Action values passed to WDApi.followQuestion. onFollowQuestionClick picks one from the
     * follow button's selected state: a selected button sends UNFOLLOW_QUESTION, an unselected one
     * sends FOLLOW_QUESTION.
     */
    public static final int UNFOLLOW_QUESTION = 0;
    public static final int FOLLOW_QUESTION = 1;

    /**
     * Raw gd_ext_json extra, kept unchanged. It goes as is to the adapter and fold presenters,
     * while getGdExtJson builds a separate child JSON from it for the page list and refresh.
     */
    private String mGdExtJson;
    /**
     * Starts as the api_param extra and is then replaced in onCreate by WDStatistics.getApiParams;
     * every later request and presenter receives the replaced value.
     */
    private String mApiParams;
    private String mEnterFrom;
    private String mQuestionId;

    private AppData mAppData;
    private DetailTitleBar mTitleBar;
    private AnswerListActionListener mAnswerListActionListener;
    private AnswerListDialog mAnswerListDialog;


    private View mQuestionHeader;
    /**
     * Last question-header height seen by the global layout listener in updateQuestionHeader. It
     * starts at 0, so the first non-zero layout counts as a change and re-runs
     * toggleFoldAnswerView.
     */
    private int mQuestionHeaderHeight = 0;

    private View mNoAnswerView;
    private View mFoldAnswerView;
    private AnswerListAdapter mAnswerListAdapter;

    private CardPresenter mFoldAnswerPresenter;
    private CardPresenter mQuestionHeaderPresenter;


    /**
     * Set only by onResponse once a body arrives. mQuestion is taken from it, and both stay null
     * before the first response or when the body has no question.
     */
    private WDQuestionBrowResponse mResponse;
    private Question mQuestion;
    private Activity mActivity;
    private SSCallback mSsCallback;
    private JSONObject mLogPb;

    /**
     * Stays null when the qid extra is missing or not a number, because the parse exception in
     * onCreate is caught.
     */
    private Long mQuestionIdLong;
    /**
     * Set as soon as onResponse gets a non-null response, even if the view is gone by then;
     * onDestroy uses it to send the back_no_content event.
     */
    private boolean mFirstRequestFinished = false;

    private View mFoldAnswerTopDivider;
    private NoDataView mNoNetView;
    private NoDataView mNoDataView;

    /**
     * Night-mode state as last applied to the views. onResume compares it with AppData to catch a
     * switch made while this screen was not visible.
     */
    private boolean mIsNight = false;
    Resources mRes;
    private ViewGroup mRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 58117, new Class[]{Bundle.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 58117, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The intent supplies the tracking JSON, api_param and qid. enter_from is resolved before
        // api_param is rewritten, because the rewrite at the end of this block takes mEnterFrom as
        // input.
        mActivity = this.getActivity();
        Intent intent = mActivity.getIntent();
        if (intent != null) {
            mGdExtJson = intent.getStringExtra("gd_ext_json");
            mApiParams = intent.getStringExtra("api_param");
            // enter_from inside gd_ext_json wins; the plain enter_from extra is only read further
            // down when this gives an empty value.
            mEnterFrom = JsonUtil.parseValueByName(mGdExtJson, "enter_from");
            if (mGdExtJson != null) {
                // optString returns an empty string when log_pb is missing, and parsing that
                // throws a JSONException that is caught. So mLogPb is only assigned when log_pb
                // holds text that parses as a JSON object.
                try {
                    JSONObject extJsonObj = new JSONObject(mGdExtJson);
                    String logPbStr = extJsonObj.optString("log_pb");
                    JSONObject logPbObj = (logPbStr != null) ? new JSONObject(logPbStr) : null;
                    if (logPbObj != null)
                        mLogPb = logPbObj;
                } catch (JSONException e) {
                    // empty catch block
                }
            }
            if (StringUtils.isEmpty(mEnterFrom))
                mEnterFrom = intent.getStringExtra("enter_from");

            if (mGdExtJson != null) {
                try {
                    JSONObject extJsonObj = new JSONObject(mGdExtJson);
                    String logPbStr = extJsonObj.optString("log_pb");
                    JSONObject logPbObj = (logPbStr != null) ? new JSONObject(logPbStr) : null;
                    if (logPbObj != null)
                        mLogPb = logPbObj;
                } catch (JSONException e) {
                    // empty catch block
                }
            }
            // mApiParams becomes whatever WDStatistics.getApiParams returns for the raw value, the
            // resolved enter_from and EVENT_NAME. The adapter, page list, refresh and follow calls
            // all use this result.
            mApiParams = WDStatistics.getApiParams(mApiParams, mEnterFrom, EVENT_NAME);
            mQuestionId = intent.getStringExtra("qid");
        }
        log("onCreate, mQuestionId = " + mQuestionId);
        // Long.valueOf throws NumberFormatException for a null or non-numeric id. That is caught
        // here, so a bad qid leaves mQuestionIdLong null instead of stopping onCreate.
        try {
            mQuestionIdLong = Long.valueOf(mQuestionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // finish() only asks the activity to close. This method keeps going, so the listener
        // registration and super.onCreate below still run.
        if (StringUtils.isEmpty(mQuestionId)) {
            mActivity.finish();
        }
        mAppData = AppData.inst();
        mRes = getResources();
        // Snapshot of night mode at creation, so onResume can tell when it has changed.
        mIsNight = mAppData.isNightModeToggled();
        NightModeManager.registerListener(this);
        // Called after all intent fields are set, so anything the base class does during creation
        // already sees them.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 58118, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
          return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 58118, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // The root is kept as a ViewGroup because NoDataViewFactory and the swipe helper need a
        // parent. setListeners comes after the assignment since it reads mRootView.
        mRootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        setListeners();
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 58119, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 58119, new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        // Title bar setup comes after super.onViewCreated. The cast means the host activity must
        // be an AnswerListActivity; any other host throws ClassCastException here.
        super.onViewCreated(view, savedInstanceState);
        CallbackCenter.addCallback(BaseAppData.TYPE_FONT_SIZE_CHANGE, mFontSizeChangeCallback);
        mTitleBar = ((AnswerListActivity)mActivity).getTitleBar();
        mTitleBar.setOnChildViewClickCallback(this);
        mTitleBar.setWdlogoShow(true);
        mTitleBar.setOnFollowQuestionListener(this);
        // Handles TYPE_DELETE_ANSWER with params[0] holding the deleted answer id. If the id is in
        // the adapter list, that row is removed. Otherwise the deleted answer is counted as a
        // folded one: mNormalAnswerCount drops by one, and the fold footer is rebound, or removed
        // when the count reaches zero. Example: count 3 and an unknown id gives 2 and a rebind;
        // count 1 gives 0 and the footer is hidden.
        mSsCallback = new SSCallback() {
            @Override
            public Object onCallback(Object... params) {
                if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 58160, new Class[]{Object[].class},
                        Object.class)) {
                    return PatchProxy.accessDispatch(new Object[]{params}, this,
                            changeQuickRedirect, false, 58160, new Class[]{Object[].class}, Object.class);
                }
                if (params == null || params.length < 1 || isDestroyed()) {
                    return null;
                }
                String answerId = params[0].toString();

                boolean found = false;
                // The adapter list must be an ArrayList for this cast. iterator.remove edits the
                // adapter's own list, which is why notifyDataSetChanged follows. Only the first
                // matching answer is removed.
                for (Iterator iterator = ((ArrayList) mAnswerListAdapter.getList()).iterator(); iterator.hasNext(); ) {
                    Answer ans = (Answer) iterator.next();
                    if (StringUtils.equal(answerId, ans.getAnswerId())) {
                        found = true;
                        iterator.remove();
                        break;
                    }
                }

                if (found) {
                    mAnswerListAdapter.notifyDataSetChanged();
                } else {
                    // This branch reads mQuestion, so it relies on onResponse having set it before
                    // any deletion is reported.
                    mQuestion.mNormalAnswerCount -= 1;
                    if (mQuestion.mNormalAnswerCount == 0) {
                        hideFoldAnswerView();
                    } else {
                        ensureFoldAnswerPresenter();
                        mFoldAnswerPresenter.bind(mQuestion);
                    }
                }
                return null;
            }
        };
        // These registrations are paired with the removeCallback calls in onDestroy; the font-size
        // one was added above.
        CallbackCenter.addCallback(BaseAppData.TYPE_DELETE_ANSWER, mSsCallback);
        CallbackCenter.addCallback(BaseAppData.TYPE_DIGG_BURY_CHANGE,mDiggBuryCallback);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58120, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58120, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Repaints only when night mode was switched while this fragment was paused; otherwise the
        // current colors are kept.
        if (mIsNight != mAppData.isNightModeToggled()) {
            mIsNight = mAppData.isNightModeToggled();
            tryRefreshTheme();
        }
    }


    private void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58121, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58121, new Class[0], Void.TYPE);
            return;
        }
        // Attaches the swipe gesture to the root view and subscribes to Answer change
        // notifications. Answer.unregisterListener in onDestroy undoes the second step.
        SwipeOverlayHelper.setSwipeListener(getActivity(), mRootView);
        Answer.registerListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.answer_list_fragment;
    }

    @Override
    public CardAdapter onCreateAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58122, new Class[0], CardAdapter.class)) {
          return (CardAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58122, new Class[0], CardAdapter.class);
        }

        // The adapter is stored in mAnswerListAdapter for the callbacks and footer logic. It is
        // registered for lifecycle events and as the list's RecyclerListener, so rows the ListView
        // scraps are reported to it.
        mAnswerListAdapter = new AnswerListAdapter(mQuestionId, 1, mGdExtJson, mApiParams);
        registerLifeCycleMonitor(mAnswerListAdapter);
        getListView().setRecyclerListener(mAnswerListAdapter);
        return mAnswerListAdapter;
    }

    @Override
    public PageList onCreatePageList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58123, new Class[0], PageList.class)) {
          return (PageList) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58123, new Class[0], PageList.class);
        }
        // Unlike the adapter, the page list gets the child JSON from getGdExtJson rather than the
        // raw mGdExtJson.
        return new NiceAnswerPageList(mQuestionId, mApiParams, getGdExtJson());
    }

    @Override
    public void onFailure(Call<WDQuestionBrowResponse> call, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{call, error}, this, changeQuickRedirect, false, 58124, new Class[]{Call.class, Throwable.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{call, error}, this, changeQuickRedirect, false, 58124, new Class[]{Call.class, Throwable.class}, Void.TYPE);
            return;
        }
        // Also reached from onResponse with a null error when the body is null, which then logs
        // "unknown". The enter_api_fail event is sent even when the view is gone; only the
        // no-network view needs a live view.
        log("onErrorResponse, error = " + (error != null ? error.getMessage() : "unknown"));
        onEvent("enter_api_fail");
        if (!isViewValid())
            return;
        showNoNetView();
    }


    public void handleErrorNo(int errorNo, String errorTips) {
        if (PatchProxy.isSupport(new Object[]{errorNo, errorTips}, this, changeQuickRedirect, false, 58125, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{errorNo, errorTips}, this, changeQuickRedirect, false, 58125, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        // Only this one error number shows the deleted-content view. Every other number is
        // ignored, and onResponse goes on processing the response after this call either way.
        if (errorNo == 67686) {
            showNoDataView();
        }
    }

    @Override
    public void onResponse(Call<WDQuestionBrowResponse> call, SsResponse<WDQuestionBrowResponse> response) {
        if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 58126, new Class[]{Call.class, SsResponse.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, 58126, new Class[]{Call.class, SsResponse.class}, Void.TYPE);
            return;
        }
        // mFirstRequestFinished is set before the view check, so a response that arrives after the
        // view is destroyed still stops onDestroy from sending back_no_content. A null body goes
        // to onFailure. A body without a question is stored but skips all view updates.
        if (response == null) {
            return;
        }
        WDQuestionBrowResponse data = response.body();

        log("onResponse");
        mFirstRequestFinished = true;
        if (!isViewValid())
            return;
        if (data == null) {
            onFailure(call, null);
            return;
        }
        handleErrorNo(data.mErrNo, data.mErrTips);
        mResponse = data;
        mQuestion = mResponse.mQuestion;
        if(mQuestion == null) {
            return;
        }
        mTitleBar.setFollowQuestionBtnShow(false);
        mAnswerListAdapter.setChannelRecommendStruct(data.mChannelRecommendStruct);
        // Entry events depend on both counts. Nice count 0 and normal 0 sends enter_0; nice 0 and
        // normal 2 sends enter_0_fold; any nice count above 0 sends nothing.
        if (mQuestion.mNiceAnswerCount <= 0)
            if (mQuestion.mNormalAnswerCount <= 0) {
                onEvent("enter_0");
            } else
                onEvent("enter_0_fold");
        // Share data is tagged with the question id as its source before the share dialog can use
        // it.
        if (mQuestion != null && mQuestion.mShareData != null)
            mQuestion.mShareData.mShareSource = mQuestion.mQid;

        ((NiceAnswerPageList)getPageList()).setResponseOnFirstLoading(data);

        // The adapter gets the total answer count, nice plus normal. For example, 5 nice and 2
        // folded answers gives 7.
        if (mAnswerListAdapter != null && mResponse.mQuestion != null)
            mAnswerListAdapter.setAnswerNum(mResponse.mQuestion.mNiceAnswerCount + mResponse.mQuestion.mNormalAnswerCount);


        // The error and loading overlays are cleared first. Then the header is built, which also
        // installs its layout listener, and the footer state is chosen from hasMore and the
        // adapter count.
        hideNoDataView();
        hideNoNetView();
        hideLoadingView();
        updateQuestionHeader();
        updateLoadFooter();
        updateRootView();
    }

    @Override
    public void onStartLoading(boolean firstPage, boolean localData) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(firstPage ? (byte) 1 : (byte) 0), Byte.valueOf(localData ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58127, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{Byte.valueOf(firstPage ? (byte) 1 : (byte) 0), Byte.valueOf(localData ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58127, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        log("onStartLoading, firstPage = " + firstPage);
        super.onStartLoading(firstPage, localData);
        if (!isViewValid())
            return;
    }

    @Override
    public void onFinishLoading(boolean firstPage, boolean localData) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(firstPage ? (byte) 1 : (byte) 0), Byte.valueOf(localData ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58128, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{Byte.valueOf(firstPage ? (byte) 1 : (byte) 0), Byte.valueOf(localData ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58128, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        log("onFinishLoading, firstPage = " + firstPage);
        super.onFinishLoading(firstPage, localData);
        if (!isViewValid())
            return;
        // On the last page the load footer is hidden and the fold footer is shown without its top
        // divider.
        if (!getPageList().hasMore()) {
            mFooter.hide();
            showFoldAnswerView(false);
        }
    }

    @Override
    public void onScrollToLoad(AbsListView absListView, int visibleItemCount, int totalItemCount, int scrollState) {
        if (PatchProxy.isSupport(new Object[]{absListView, visibleItemCount, totalItemCount, scrollState}, this, changeQuickRedirect, false, 58129, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{absListView, visibleItemCount, totalItemCount, scrollState}, this, changeQuickRedirect, false, 58129, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onScrollToLoad(absListView, visibleItemCount, totalItemCount, scrollState);
        // Each scroll-triggered load also records a loadmore event after the base class has
        // handled it.
        onEvent("loadmore");
    }

    @Override
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58130, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58130, new Class[0], Void.TYPE);
            return;
        }
        // Builds the first-page request. qid is always sent, as "null" text when mQuestionId is
        // null, because of String.valueOf. enter_from and api_param are added only when non-empty,
        // and gd_ext_json carries the child JSON from getGdExtJson. The result comes back to
        // onResponse or onFailure on this fragment.
        log("refresh");
        showLoadingAnim();
        Map<String, String> params = new HashMap<String, String>();
        params.put("qid", String.valueOf(mQuestionId));
        if (!StringUtils.isEmpty(mEnterFrom)) {
            params.put("enter_from", mEnterFrom);
        }

        if (!StringUtils.isEmpty(mApiParams)) {
            params.put("api_param", mApiParams);
        }

        params.put("gd_ext_json", getGdExtJson());

        new NiceAnswerPageCall(params, this).enqueue();
    }

    @Override
    public void showNoNetView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58131, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58131, new Class[0], Void.TYPE);
            return;
        }
        // The no-network view is created once and reused; its retry button runs
        // mOnRetryClickListener. onDayNightModeChanged is called on every show so a view made
        // earlier picks up the current theme.
        if(mNoNetView == null) {
            mNoNetView = NoDataViewFactory.createView(getActivity(), mRootView,
                    NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_NETWORK),
                    NoDataViewFactory.TextOption.build(getString(R.string.not_network_tip)),
                    NoDataViewFactory.ButtonOption.build(new NoDataViewFactory.ButtonBuilder(getString(R.string.label_retry), mOnRetryClickListener)));
        }
        hideLoadingView();
        mNoNetView.onDayNightModeChanged();
        mNoNetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoNetView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58132, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58132, new Class[0], Void.TYPE);
            return;
        }
        super.hideNoNetView();
        UIUtils.setViewVisibility(mNoNetView, View.GONE);
    }

    View.OnClickListener mOnRetryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 58159, new Class[]{View.class}, Void.TYPE)) {
              PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 58159, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Starts a new request, which shows the loading animation, then hides the no-network
            // view.
            refresh();
            hideNoNetView();
        }
    };

    public void showNoDataView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58133, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58133, new Class[0], Void.TYPE);
            return;
        }
        // Created once like the no-network view, but with no button, so this state offers no
        // retry.
        if(mNoDataView == null) {
            mNoDataView = NoDataViewFactory.createView(getActivity(), mRootView,
                    NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.DELETE_ARTICLE),
                    NoDataViewFactory.TextOption.build(getString(R.string.info_article_deleted)),
                    null);
        }
        hideLoadingView();
        mNoDataView.onDayNightModeChanged();
        mNoDataView.setVisibility(View.VISIBLE);
    }

    public void hideNoDataView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58134, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58134, new Class[0], Void.TYPE);
            return;
        }
        UIUtils.setViewVisibility(mNoDataView, View.GONE);
    }

    /**
     * Chooses what sits below the answers. With no answer list and normal count 0: no-answer
     * header only. With no answer list and normal count above 0: fold footer with its top divider.
     * With an answer list: the no-answer header is removed, and the fold footer is shown without
     * the divider when the normal count is above 0 and hidden otherwise.
     */
    private void toggleFoldAnswerView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58135, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58135, new Class[0], Void.TYPE);
            return;
        }
        if (mResponse == null || mQuestion == null)
            return;
        if (!mResponse.hasAnswerList()) {
            if (mQuestion.mNormalAnswerCount <= 0) {
                hideFoldAnswerView();
                showNoAnswerView();
            } else {
                hideNoAnswerView();
                showFoldAnswerView(true);
            }
        } else {
            hideNoAnswerView();
            if (mQuestion.mNormalAnswerCount <= 0) {
                hideFoldAnswerView();
            } else
                showFoldAnswerView(false);
        }
    }

    private void updateQuestionHeader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58136, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58136, new Class[0], Void.TYPE);
            return;
        }
        if (mQuestion == null)
            return;
        if (mQuestionHeader == null) {
            // The header is inflated and added once, and later calls only rebind it. Its layout
            // listener re-runs toggleFoldAnswerView when the header height changes after a
            // response exists, because showNoAnswerView sizes the no-answer header from this
            // header's height.
            mQuestionHeader = ViewInflater.inflate(mListView, R.layout.answer_list_question_header_layout);
            mHeaderFooterAdapter.addHeader(mQuestionHeader);
            mQuestionHeader.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58162, new Class[0], Void.TYPE)) {
                      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58162, new Class[0], Void.TYPE);
                        return;
                    }
                    int questionHeaderHeight = mQuestionHeader.getHeight();
                    if ((mResponse != null) && (mQuestionHeaderHeight != questionHeaderHeight)) {
                        mQuestionHeaderHeight = questionHeaderHeight;
                        toggleFoldAnswerView();
                    }
                }
            });
        }

        // The background color is applied again on every update, so a theme refresh that calls
        // this method repaints the header.
        DetailStyleConfigUtils.updateBackgroundColor(1, mQuestionHeader, mActivity.getResources().getColor(R.color.ssxinmian4));

        ensureQuestionHeaderPresenter();
        mQuestionHeaderPresenter.bind(mQuestion);
    }

    private int getNoAnswerViewHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58137, new Class[0], Integer.TYPE)) {
          return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58137, new Class[0], Integer.TYPE)).intValue();
        }
        // The no-answer area fills the screen below the header and title bar, minus 40 raw pixels,
        // with a floor of 240dp. Example: screen 1920, header 600 and title bar 150 gives 1130; at
        // density 3 the floor is 720, so the result is 1130. With a 1500-pixel header the
        // difference is 230, so 720 is used.
        return Math.max(UIUtils.getScreenHeight(getActivity()) - mQuestionHeader.getHeight() - mTitleBar.getHeight() - 40, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, this.getActivity().getResources().getDisplayMetrics()));
    }

    private void updateRootView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58138, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58138, new Class[0], Void.TYPE);
            return;
        }
        ensureFragmentPresenter();
    }

    private void ensureFragmentPresenter() {

    }

    private void ensureQuestionHeaderPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58139, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58139, new Class[0], Void.TYPE);
            return;
        }
        if (mQuestionHeaderPresenter != null)
            return;
        // Built once on mQuestionHeader, so updateQuestionHeader must inflate the header first.
        // Title, description, tags and bottom view each get their own basic presenter, and the
        // thumbnail container gets a grid presenter; bind passes mQuestion to all of them.
        mQuestionHeaderPresenter = new CardPresenter(mQuestionHeader)
                .add(R.id.question_title, new QuestionHeaderBasicPresenter())
                .add(R.id.question_desc, new QuestionHeaderBasicPresenter())
                .add(R.id.question_thumb_container, new QuestionThumbGridPresenter())
                .add(R.id.tag_layout,new QuestionHeaderBasicPresenter())
                .add(R.id.bottom_view, new QuestionHeaderBasicPresenter());
    }

    private void ensureFoldAnswerPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58140, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58140, new Class[0], Void.TYPE);
            return;
        }
        if (mFoldAnswerPresenter != null)
            return;
        // Built once on mFoldAnswerView as it is at the first call. Each of the four subviews gets
        // its own FoldAnswerBasicPresenter carrying the raw tracking JSON and api params.
        mFoldAnswerPresenter = new CardPresenter(mFoldAnswerView)
                .add(R.id.folder_answer_tv, new FoldAnswerBasicPresenter(mGdExtJson, mApiParams))
                .add(R.id.fold_reason_layout, new FoldAnswerBasicPresenter(mGdExtJson, mApiParams))
                .add(R.id.fold_reason_top_divider, new FoldAnswerBasicPresenter(mGdExtJson, mApiParams))
                .add(R.id.folder_answer_tv_container, new FoldAnswerBasicPresenter(mGdExtJson, mApiParams));
    }

    private void updateLoadFooter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58141, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58141, new Class[0], Void.TYPE);
            return;
        }
        // Needs mResponse; onResponse only calls this after setting it. While more pages remain,
        // both extra views are hidden. On the last page the fold footer shows when the adapter has
        // rows and is hidden when it is empty.
        if (mResponse.hasMore()) {
            hideNoAnswerView();
            hideFoldAnswerView();
        } else {
            if (mAnswerListAdapter.getCount() > 0) {
                hideNoAnswerView();
                showFoldAnswerView(false);
            } else
                hideFoldAnswerView();
        }
    }

    private void showNoAnswerView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58142, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58142, new Class[0], Void.TYPE);
            return;
        }
        if (mNoAnswerView == null) {
            // Inflated against mListView so it gets list layout params, but not attached (false).
            // This keeps getLayoutParams non-null for the height change before the view is added
            // as a header.
            mNoAnswerView = LayoutInflater.from(getActivity()).inflate(R.layout.no_answer_layout, mListView, false);
        }
        ViewGroup.LayoutParams lp = mNoAnswerView.getLayoutParams();
        lp.height = getNoAnswerViewHeight();
        mNoAnswerView.setLayoutParams(lp);
        mHeaderFooterAdapter.addHeader(mNoAnswerView);
    }

    private void hideNoAnswerView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58143, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58143, new Class[0], Void.TYPE);
            return;
        }
        // The reference is dropped so the next showNoAnswerView inflates a fresh view sized from
        // the current header height.
        mHeaderFooterAdapter.removeHeader(mNoAnswerView);
        mNoAnswerView = null;
    }

    private void hideFoldAnswerView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58144, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58144, new Class[0], Void.TYPE);
            return;
        }
        // Only detaches the footer; the view is kept so showFoldAnswerView and the theme code can
        // reuse it.
        if (mFoldAnswerView != null)
            mHeaderFooterAdapter.removeFooter(mFoldAnswerView);
    }

    public void onSendAnswerSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58145, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58145, new Class[0], Void.TYPE);
            return;
        }
        // A newly posted answer counts as a folded one. Example: with no answer list and normal
        // count 0, the no-answer header shows; after this the count is 1 and toggleFoldAnswerView
        // swaps in the fold footer with its divider.
        if (mQuestion == null || isDestroyed()) {
            return;
        }
        mQuestion.mNormalAnswerCount++;
        toggleFoldAnswerView();
    }

    private void showFoldAnswerView(boolean hasNoAnswer) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(hasNoAnswer ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58146, new Class[]{Boolean.TYPE}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{Byte.valueOf(hasNoAnswer ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58146, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mResponse == null)
            return;
        if (mFoldAnswerView == null) {
            mFoldAnswerView = ViewInflater.inflate(mListView, R.layout.answer_list_bottom_layout);
        }
        // The top divider is only shown for the no-answer case and is stored so tryRefreshTheme
        // can recolor it later.
        if (hasNoAnswer) {
            mFoldAnswerTopDivider = mFoldAnswerView.findViewById(R.id.fold_layout_top_divider_line);
            UIUtils.setViewVisibility(mFoldAnswerTopDivider, View.VISIBLE);
        }
        // Added at footer index 0, so it sits above any other footers. Each call binds mQuestion
        // again and reapplies the detail-style backgrounds.
        mHeaderFooterAdapter.addFooter(0, mFoldAnswerView);
        UIUtils.setViewVisibility(mFoldAnswerView, View.VISIBLE);
        ensureFoldAnswerPresenter();
        mFoldAnswerPresenter.bind(mQuestion);

        if(mFoldAnswerView != null) {
            DetailStyleConfig.updateBgDrawable(mFoldAnswerView.findViewById(R.id.folder_answer_tv_container));
            DetailStyleConfigUtils.updateBackgroundColor(1, mFoldAnswerView.findViewById(R.id.fold_reason_layout));
        }
    }

    private void refreshFoldAnswerView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58147, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58147, new Class[0], Void.TYPE);
            return;
        }
        // Inflates the fold view if it does not exist yet but does not attach it. It reapplies
        // backgrounds and text colors from the current resources so a theme switch shows on the
        // footer.
        if (mFoldAnswerView == null && mListView != null) {
            mFoldAnswerView = ViewInflater.inflate(mListView, R.layout.answer_list_bottom_layout);
        }
        if (mFoldAnswerView != null) {
            mFoldAnswerView.findViewById(R.id.folder_answer_tv_container).setBackgroundDrawable(getResources().getDrawable(R.drawable.mian4));
            mFoldAnswerView.findViewById(R.id.fold_reason_layout).setBackgroundColor(getResources().getColor(R.color.ssxinmian4));
            ((TextView) mFoldAnswerView.findViewById(R.id.folder_answer_tv)).setTextColor(getResources().getColor(R.color.ssxinzi3));
            ((TextView) mFoldAnswerView.findViewById(R.id.fold_reason_tv)).setTextColor(getResources().getColor(R.color.ssxinzi5));
        }

    }

    private void log(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 58148, new Class[]{String.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 58148, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Messages are written only when Logger debug output is on.
        if (Logger.debug()) {
            Logger.d(TAG, msg);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58149, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58149, new Class[0], Void.TYPE);
            return;
        }
        // Undoes the registrations from setListeners and onViewCreated. It then sends back, plus
        // back_no_content when no response ever arrived.
        super.onDestroy();
        Answer.unregisterListener(this);
        CallbackCenter.removeCallback(BaseAppData.TYPE_DELETE_ANSWER, mSsCallback);
        CallbackCenter.removeCallback(BaseAppData.TYPE_FONT_SIZE_CHANGE, mFontSizeChangeCallback);
        CallbackCenter.removeCallback(BaseAppData.TYPE_DIGG_BURY_CHANGE,mDiggBuryCallback);

        onEvent("back");
        if (!mFirstRequestFinished) {
            onEvent("back_no_content");
        }
    }

    private void onEvent(String label) {
        if (PatchProxy.isSupport(new Object[]{label}, this, changeQuickRedirect, false, 58150, new Class[]{String.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{label}, this, changeQuickRedirect, false, 58150, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Empty labels are dropped; all events go under the question category.
        if (StringUtils.isEmpty(label))
            return;
        MobClickCombiner.onEvent(getActivity(), EVENT_NAME, label);
    }


    SSCallback mFontSizeChangeCallback = new SSCallback() {
        @Override
        public Object onCallback(Object... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 58161, new Class[]{Object[].class},
                    Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{params}, this,
                        changeQuickRedirect, false, 58161, new Class[]{Object[].class}, Object.class);
            }
            // A font-size change rebinds the header and redraws the answer rows, but does nothing
            // once the fragment is destroyed.
            if (isDestroyed()) {
                return null;
            }
            updateQuestionHeader();
            if (mAnswerListAdapter != null) {
                mAnswerListAdapter.notifyDataSetChanged();
            }
            return null;
        }
    };


    private void tryRefreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58151, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58151, new Class[0], Void.TYPE);
            return;
        }
        if (isDestroyed()) {
            return;
        }
        // Night state is read fresh from AppData instead of mIsNight, so the ThemeR lookups below
        // match the current setting.
        boolean isNight = mAppData.isNightModeToggled();

        //刷新标题栏
        if (mTitleBar != null) {
            mTitleBar.refreshTheme();
        }

        //刷新折叠回答上分隔线
        if (mFoldAnswerTopDivider != null) {
            mFoldAnswerTopDivider.setBackgroundColor(mRes.getColor(R.color.ssxinxian1));
        }

        //重新绑定折叠回答
        if (mFoldAnswerPresenter != null && mQuestion != null) {
            mFoldAnswerPresenter.bind(mQuestion);
        }

        //刷新折叠回答视图
        refreshFoldAnswerView();

        //刷新QuestionHeader
        updateQuestionHeader();

        if (mQuestionHeader != null) {
            TagLayout tagLayout = (TagLayout) mQuestionHeader.findViewById(R.id.tag_layout);
            // This assumes the header layout contains a tag_layout view; the presenter setup also
            // binds that id.
            tagLayout.refreshTheme();
        }

        //重新设置列表适配器
        if (mListView != null) {
            // Setting the same adapter again makes the ListView rebuild its rows, so they are
            // redrawn with the new theme colors.
            mListView.setAdapter(mHeaderFooterAdapter);
        }

        if(mRootView != null) {
            mRootView.setBackgroundColor(getResources().getColor(R.color.ssxinmian3));
        }

        //刷新无回答展示页
        if (mNoAnswerView != null) {
            // The no-answer header is rebuilt from a fresh inflation instead of recolored, so it
            // takes the new theme and is sized again.
            mHeaderFooterAdapter.removeHeader(mNoAnswerView);
            mNoAnswerView = null;
            showNoAnswerView();
        }
        if (mFooter != null) {
            mFootViewLayout.setBackgroundColor(mRes.getColor(R.color.ssxinmian4));
            TextView tv = (TextView) mFootViewLayout.findViewById(R.id.ss_retry);
            // ThemeR.getId picks the day or night variant of each resource for isNight. The retry
            // text, status text and both footer dividers are updated to match.
            tv.setTextColor(getResources().getColor(ThemeR.getId(R.color.list_footer_text, isNight)));
            tv = (TextView) mFootViewLayout.findViewById(R.id.ss_text);
            tv.setTextColor(getResources().getColor(ThemeR.getId(R.color.list_footer_text, isNight)));

            int lineColor = ThemeR.getId(R.color.comment_line, isNight);
            if (mFooter.mTopDivider != null) {
                mFooter.mTopDivider.setBackgroundResource(lineColor);
            }
            if (mFooter.mBottomDivider != null) {
                mFooter.mBottomDivider.setBackgroundResource(lineColor);
            }
        }
    }

    @Override
    public void onBackBtnClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58152, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58152, new Class[0], Void.TYPE);
            return;
        }
        // The back button in the title bar is passed on to the host activity's back handling.
        this.getActivity().onBackPressed();
    }

    @Override
    public void onMoreBtnClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58153, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58153, new Class[0], Void.TYPE);
            return;
        }
        // Share does nothing until a response with a question has arrived. A new action listener
        // and dialog are built on each click, so they always use the current mQuestion.
        if (mResponse == null)
            return;
        if (mResponse.mQuestion != null) {
            MobClickCombiner.onEvent(getActivity(), EVENT_NAME, "share_button");

            mAnswerListActionListener = new AnswerListActionListener(getActivity(), mQuestion, EVENT_NAME);
            mAnswerListDialog = new AnswerListDialog(getActivity(), mAnswerListActionListener, mQuestion);
            mAnswerListDialog.show();

        }
    }

    @Override
    public void onAddressEditClicked(View view) {

    }

    @Override
    public void onCloseAllWebpageBtnClicked() {

    }

    @Override
    public void onInfoBackBtnClicked() {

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
    public void onFollowQuestionClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 58154, new Class[]{View.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 58154, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Users who are not logged in get the login flow and no request is sent. Otherwise the
        // button's selected state sets the direction, and the button only flips when the server
        // answers with error code 0.
        if (!SpipeData.instance().isLogin()) {
            ServiceManager.getService(IAccountManager.class).smartLogin(mActivity);
            return;
        }
        if (view.isSelected()) {
            WDApi.followQuestion(mQuestionId, UNFOLLOW_QUESTION, new Callback<ActionResponse>() {
                @Override
                public void onResponse(Call<ActionResponse> call, SsResponse<ActionResponse> response) {
                    if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 58163, new Class[]{Call.class, SsResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, 58163, new Class[]{Call.class, SsResponse.class}, Void.TYPE);
                        return;
                    }
                    if (response == null) {
                        return;
                    }
                    ActionResponse res = response.body();

                    // The response can arrive after the view is gone, so the title bar is only
                    // touched while the view is valid. A non-zero code shows the server's own
                    // tips.
                    if (res == null || !isViewValid())
                        return;

                    if (res.mErrorCode != 0) {
                        ToastUtils.showToast(mActivity, res.mErrorTips);
                    } else {
                        mTitleBar.setFollowQuestionBtnSeleted(false);
                        ToastUtils.showToast(mActivity, "取消关注");
                    }
                }

                @Override
                public void onFailure(Call<ActionResponse> call, Throwable error) {
                    if (PatchProxy.isSupport(new Object[]{call, error}, this, changeQuickRedirect, false, 58164, new Class[]{Call.class, Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{call, error}, this, changeQuickRedirect, false, 58164, new Class[]{Call.class, Throwable.class}, Void.TYPE);
                        return;
                    }
                    ToastUtils.showToast(mActivity, "操作失败");
                }
            }, mApiParams);
        } else {
            WDApi.followQuestion(mQuestionId, FOLLOW_QUESTION, new Callback<ActionResponse>() {
                @Override
                public void onResponse(Call<ActionResponse> call, SsResponse<ActionResponse> response) {
                    if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 58165, new Class[]{Call.class, SsResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, 58165, new Class[]{Call.class, SsResponse.class}, Void.TYPE);
                        return;
                    }
                    if (response == null) {
                        return;
                    }
                    ActionResponse res = response.body();

                    // Same checks as the unfollow path. Success marks the button selected; a
                    // server error leaves it unchanged and shows the tips.
                    if (res == null || !isViewValid())
                        return;
                    if (res.mErrorCode != 0) {
                        ToastUtils.showToast(mActivity, res.mErrorTips);
                    } else {
                        mTitleBar.setFollowQuestionBtnSeleted(true);
                        ToastUtils.showToast(mActivity, "关注成功");
                    }
                }

                @Override
                public void onFailure(Call<ActionResponse> call, Throwable error) {
                    if (PatchProxy.isSupport(new Object[]{call, error}, this, changeQuickRedirect, false, 58166, new Class[]{Call.class, Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{call, error}, this, changeQuickRedirect, false, 58166, new Class[]{Call.class, Throwable.class}, Void.TYPE);
                        return;
                    }
                    ToastUtils.showToast(mActivity, "操作失败");
                }
            }, mApiParams);
        }
    }

    @Override
    public boolean allowPullToRefresh() {
        // Turns off the base class's pull-to-refresh, so a new request starts only from refresh
        // calls such as the retry button.
        return false;
    }

    @Override
    public void onNightModeChanged(boolean night) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(night ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58155, new Class[]{Boolean.TYPE}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{Byte.valueOf(night ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58155, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Stores the new state before repainting, so onResume will not repaint again for the same
        // switch.
        mIsNight = night;
        this.tryRefreshTheme();
    }


    @Override
    public void onAnswerChanged(String answerId) {
        if (PatchProxy.isSupport(new Object[]{answerId}, this, changeQuickRedirect, false, 58156, new Class[]{String.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{answerId}, this, changeQuickRedirect, false, 58156, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Called for any answer id, including through Answer.notifyAnswerChanged from the digg or
        // bury callback. It redraws every row instead of only the changed one.
        mAnswerListAdapter.notifyDataSetChanged();
    }

    private String getGdExtJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58157, new Class[0], String.class)) {
          return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58157, new Class[0], String.class);
        }
        // Builds the child tracking JSON with enter_from set to click_answer. Example: raw
        // {"enter_from":"feed","ansid":"42"} gives enter_from click_answer, parent_enterfrom feed
        // and enterfrom_answerid 42. With no ansid the question id fills enterfrom_answerid.
        // log_pb is copied when present. An empty mGdExtJson yields only enter_from.
        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.put("enter_from", "click_answer");


        if (!StringUtils.isEmpty(mGdExtJson)) {
            String parentEnterFrom = JsonUtil.parseValueByName(mGdExtJson, "enter_from");
            if (!StringUtils.isEmpty(parentEnterFrom))
                jsonBuilder.put("parent_enterfrom", parentEnterFrom);

            String parentAnsId = JsonUtil.parseValueByName(mGdExtJson, "ansid");

            if (!StringUtils.isEmpty(parentAnsId)) {
                jsonBuilder.put("enterfrom_answerid", parentAnsId);
            } else {
                jsonBuilder.put("enterfrom_answerid", mQuestionId);
            }

            String parentLogPb = JsonUtil.parseValueByName(mGdExtJson, "log_pb");
            if (!StringUtils.isEmpty(parentLogPb))
                jsonBuilder.put("log_pb", parentLogPb);

        }
        return jsonBuilder.create().toString();
    }

    private SSCallback mDiggBuryCallback = new SSCallback() {
        @Override
        public Object onCallback(Object... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 58158, new Class[]{Object[].class},
                    Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{params}, this,
                        changeQuickRedirect, false, 58158, new Class[]{Object[].class}, Object.class);
            }
            // Expects params[0] as the answer id and params[1] as an Integer action. Only the
            // first matching answer in the adapter list is changed.
            String answerId = params[0].toString();
            int action = (Integer) params[1];

            ArrayList<Answer> answers = (ArrayList<Answer>) (ArrayList) mAnswerListAdapter.getList();
            for (Answer answer : answers) {
                if (StringUtils.equal(answerId, answer.getAnswerId())) {
                    // 1 means digg, anything else bury
                    if (action == 1) {
                        answer.diggAnswer();
                    } else {
                        answer.buryAnswer();
                    }
                    break;
                }
            }

            // The change notice goes out whether or not an answer matched. It reaches
            // onAnswerChanged here through the listener registered in setListeners, which redraws
            // the list.
            Answer.notifyAnswerChanged(answerId);
            return null;
        }
    };
}
