/*
 * Hosts a search screen: it builds the search box and buttons, reads its launch arguments, and
 * turns taps, editor actions and suggestion picks into a trimmed keyword. A keyword is saved to
 * the search-history table under the type from getSearchHistoryType, and analytics events are sent
 * whose label depends on the "from" argument. onCreateView must run before onActivityCreated,
 * because the listeners are wired onto views found there. handleParamKeyword, resetParam,
 * afterClearHistory and getSearchHistoryType are the points where the keyword, result display and
 * history type come in. Each method first asks PatchProxy whether to dispatch elsewhere and skips
 * its own body when it does.
 */
package com.ss.android.article.base.feature.search;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.utils.KeyboardController;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.browser.ArticleBrowserFragment;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.common.SearchTypeConfig;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.feed.R;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.newmedia.app.BrowserFragment;
import com.ss.android.newmedia.app.IDialogListener;
import com.ss.android.newmedia.app.WeakDialogListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being a fragment, it is the handler target for mHandler and the click callback that
 * SearchHistoryAdapter is built with in onActivityCreated.
 */
public class BaseSearchFragment extends AbsFragment implements WeakHandler.IHandler,
        SearchHistoryAdapter.OnItemClick {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "BaseSearchFragment";
    protected Context mContext;
    protected InputMethodManager mImm;
    protected ImageView mBtnSearch;
    protected ImageView mBtnClear;
    protected TextView mSearchCancel;
    /**
     * Mirrors the loading flag last passed to setIsLoading; the same flag is pushed into
     * mSearchInput.
     */
    protected boolean mIsLoading;
    /**
     * Runs on the main looper, so the delayed keyboard and finish runnables posted through it
     * touch views on the UI thread; handleMsg is empty.
     */
    protected WeakHandler mHandler;
    /**
     * True until the first onResume after onActivityCreated, so the "enter" event is sent once per
     * activity creation rather than on every resume.
     */
    protected boolean mFirstResume;
    protected long mGroupId;
    protected long mItemId;
    protected int mAggrType;
    /**
     * The keyword being searched; read by getSearchUrl and getKeyword, and set from the argument
     * in handleParamKeyword.
     */
    protected String mKeyword;
    protected String mParamKeyword;
    protected String mParamSearchHint;
    protected String mParamFrom;
    /**
     * Keeps the "from" argument as it was read, while mParamFrom is the value that onEvent,
     * onLogEvent, handleSearchClick and getSearchUrl consult.
     */
    protected String mOriginParamFrom;
    protected SSAutoCompleteTextView mSearchInput;
    protected SearchHistoryAdapter mSearchHistoryAdapter;
    protected View mSearchBgLayout;
    protected View mSearchLayout;
    protected AppData mAppData;
    /**
     * Holds the dismiss listener made in onClearHistory so it stays reachable from this fragment;
     * the dialog only receives it wrapped in a WeakDialogListener.
     */
    protected IDialogListener mDlgListener;
    protected TextView mRightBtnSearh;
    private ImageView mDivideLine;
    private TextView mSubTagTitle;
    protected int mParaEnterSearchFrom;
    private TextView mSearchBack;
    private RelativeLayout mSubTitleLayout;
    protected boolean mNewArch;

    /**
     * Only fields that don't need a view or context are set here; arguments and views are read
     * later in onActivityCreated.
     */
    public BaseSearchFragment() {
        this.mIsLoading = false;
        this.mHandler = new WeakHandler(Looper.getMainLooper(), this);
        this.mFirstResume = true;
        this.mParamKeyword = null;
        this.mParamSearchHint = null;
        this.mParamFrom = null;
        this.mParaEnterSearchFrom = 0;
        this.mNewArch = false;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When PatchProxy.isSupport reports a match for this method, accessDispatch runs instead
        // and its result is returned, so nothing below executes; every method with this guard
        // follows the same pattern.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 39582, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 39582, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        this.mAppData = AppData.inst();
        // Inflating with attachToRoot false gives the view layout params from container without
        // adding it; wrap then hands those params to the outer frame.
        View view = inflater.inflate(getViewLayout(), container, false);
        // From here on view is the wrapping FrameLayout; findViewById still finds the ids, since
        // it searches descendants.
        view = wrap(view);
        this.mSearchBgLayout = view.findViewById(R.id.search_bg_layout);
        this.mSearchLayout = view.findViewById(R.id.search_layout);
        this.mSearchCancel = (TextView) view.findViewById(R.id.search_cancel);
        this.mSearchInput = (SSAutoCompleteTextView) view.findViewById(R.id.search_input);
        this.mBtnClear = (ImageView) view.findViewById(R.id.cancel_search);
        this.mBtnSearch = (ImageView) view.findViewById(R.id.btn_search);
        this.mRightBtnSearh = (TextView) view.findViewById(R.id.right_btn_search);
        this.mDivideLine = (ImageView) view.findViewById(R.id.search_bottom_divide_line);
        this.mSubTagTitle = (TextView) view.findViewById(R.id.sub_tag_search_title);
        this.mSearchBack = (TextView) view.findViewById(R.id.search_back);
        this.mSubTitleLayout = (RelativeLayout) view.findViewById(R.id.sub_title_layout);
        return view;
    }

    /**
     * Puts the inflated view inside a new FrameLayout. The frame takes over the view's own layout
     * params when there are any, so it sits in the parent where the view would have sat, and the
     * view is then set to fill the frame.
     */
    ViewGroup wrap(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 39583, new Class[]{View.class}, ViewGroup.class)) {
            return (ViewGroup) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 39583, new Class[]{View.class}, ViewGroup.class);
        }
        FrameLayout fl = new FrameLayout(view.getContext());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            fl.setLayoutParams(lp);
        }
        // -1 for both width and height is MATCH_PARENT, so the inner view fills the frame.
        lp = new FrameLayout.LayoutParams(-1, -1);
        view.setLayoutParams(lp);
        fl.addView(view);
        return fl;
    }

    /**
     * Subclasses can return another layout, but it must contain every id looked up in
     * onCreateView, or the fields stay null and onActivityCreated fails on them.
     */
    public int getViewLayout() {
        return R.layout.base_search_fragment;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 39584, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 39584, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The three fields are cleared before the arguments are read, so when arguments are
        // missing the keyword and source end up null and the group id 0.
        super.onActivityCreated(savedInstanceState);
        this.mContext = getActivity();
        this.mIsLoading = false;
        this.mParamKeyword = null;
        this.mParamFrom = null;
        this.mGroupId = 0L;
        Bundle b = getArguments();
        if (b != null) {
            this.mParamKeyword = b.getString("keyword");
            this.mParamSearchHint = b.getString("searchhint");
            this.mParamFrom = b.getString("from");
            this.mOriginParamFrom = this.mParamFrom;
            this.mGroupId = b.getLong("group_id");
            this.mItemId = b.getLong("item_id");
            this.mAggrType = b.getInt("aggr_type");
            // Missing keys fall back to the defaults: false for new_arch, 0 for enter_search_from,
            // and null or 0 for the other getters.
            this.mNewArch = b.getBoolean("new_arch", false);
            this.mParaEnterSearchFrom = b.getInt("enter_search_from", 0);
        }
        Context activity = this.getActivity();
        // For this source the sub-title bar replaces the search box: the input row, the right
        // search button and the cancel text are hidden.
        if ("lite_sub_entr".equals(this.mParamFrom)) {
            this.mSubTitleLayout.setVisibility(View.VISIBLE);
            this.mSearchLayout.setVisibility(View.GONE);
            this.mRightBtnSearh.setVisibility(View.GONE);
            this.mSearchCancel.setVisibility(View.GONE);
            // After this the cancel field points at the back view of the sub-title bar, so the
            // cancel listener set further down attaches to the back view and handleSearchCancel
            // runs when it is tapped.
            this.mSearchCancel = this.mSearchBack;
        }
        // mSearchInput is already bound, so the loading flag is cleared both here and in the input
        // view.
        this.setIsLoading(false);
        this.mFirstResume = true;
        this.mImm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The adapter gets the history type and this fragment as its item-click callback, so picks
        // from the drop-down come back through the callback methods below.
        this.mSearchHistoryAdapter = new SearchHistoryAdapter(this.mContext, this.getSearchHistoryType(), this);
        this.mSearchInput.setAdapter(this.mSearchHistoryAdapter);
        // Suggestions start filtering once one character has been typed.
        this.mSearchInput.setThreshold(1);
        this.mSearchInput.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Every edit re-runs updateStatus, so the search buttons follow the trimmed text as it
            // changes.
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 39608, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 39608, new Class[]{Editable.class}, Void.TYPE);
                    return;
                }
                if (Logger.debug()) {
                    Logger.d("suggestion", "afterTextChanged Editable = " + (s == null ? "null" : s.toString()));
                }
                BaseSearchFragment.this.updateStatus();
            }
        });
        this.mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Action ids 3 and 0 run a search with isCancelWhenEmpty false, so an empty box stays
            // open instead of closing; other ids return false and are left to the default
            // handling.
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 39612, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 39612, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                } else if (actionId != 3 && actionId != 0) {
                    return false;
                } else {
                    BaseSearchFragment.this.handleSearchClick((String) null, false);
                    return true;
                }
            }
        });
        this.mSearchInput.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Writes the same text back so the text-change path runs again and the autocomplete
            // can re-filter and reopen its list; the cursor is saved first because setText resets
            // the selection.
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 39613, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 39613, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                String text = BaseSearchFragment.this.mSearchInput.getText().toString();
                int cursor = BaseSearchFragment.this.mSearchInput.getSelectionStart();
                BaseSearchFragment.this.mSearchInput.setText(text);
                BaseSearchFragment.this.mSearchInput.setSelection(cursor);
            }
        });
        // The suggestion list is pushed down by a dimension resource and given the full display
        // width, so it spans the screen rather than only the input.
        this.mSearchInput.setDropDownVerticalOffset(getResources().getDimensionPixelSize(R.dimen.suggestion_dropdown_vertical_offset));
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        this.mSearchInput.setDropDownWidth(screenWidth);
        // With no keyword argument the input takes focus and the keyboard is shown 400 ms later
        // through mHandler; with a keyword neither happens here.
        if (StringUtils.isEmpty(this.mParamKeyword)) {
            this.mSearchInput.setFocusable(true);
            this.mSearchInput.setFocusableInTouchMode(true);
            this.mSearchInput.requestFocus();
            this.mHandler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39614, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39614, new Class[0], Void.TYPE);
                    } else {
                        KeyboardController.showKeyboard(BaseSearchFragment.this.mContext, BaseSearchFragment.this.mSearchInput);
                    }
                }
            }, 400);
        }
        // The icon and the text search button both call the one-argument handleSearchClick, so an
        // empty box makes these taps close the screen.
        this.mBtnSearch.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 39615, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 39615, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                BaseSearchFragment.this.handleSearchClick((String) null);
            }
        });
        this.mRightBtnSearh.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 39616, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 39616, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                BaseSearchFragment.this.handleSearchClick((String) null);
            }
        });
        this.mBtnClear.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 39617, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 39617, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                BaseSearchFragment.this.handleClearClick();
            }
        });
        this.mSearchCancel.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 39618, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 39618, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                BaseSearchFragment.this.handleSearchCancel();
            }
        });
        // getDrawable returns a Drawable and setAlpha(102) is out of 255, about 40 percent
        // opacity; the null check only guards the alpha call, and the icon is set either way.
        Resources res = this.mContext.getResources();
        Drawable d = res.getDrawable(R.drawable.detail_search_icon);
        if (d != null) {
            d.setAlpha(102);
        }
        this.mBtnSearch.setImageDrawable(d);

    }

    /**
     * Hides the keyboard first, then finishes 100 ms later. The delayed runnable checks
     * isViewValid, so nothing happens if the view has gone in the meantime; an ISearchActivity is
     * asked to doFinish, and any other activity is simply finished.
     */
    public void handleSearchCancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39585, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39585, new Class[0], Void.TYPE);
            return;
        }
        this.mImm.hideSoftInputFromWindow(this.mSearchInput.getWindowToken(), 0);
        this.mHandler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39619, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39619, new Class[0], Void.TYPE);
                } else if (BaseSearchFragment.this.isViewValid()) {
                    FragmentActivity activity = BaseSearchFragment.this.getActivity();
                    if (activity instanceof ISearchActivity) {
                        ((ISearchActivity) activity).doFinish();
                    } else if (BaseSearchFragment.this.getActivity() != null) {
                        BaseSearchFragment.this.getActivity().finish();
                    }
                }
            }

        }, 100);
    }

    /**
     * The text is trimmed, so input of only spaces disables both search buttons, just as an empty
     * box does.
     */
    public void updateStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39586, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39586, new Class[0], Void.TYPE);
            return;
        }
        String content = this.mSearchInput.getText().toString().trim();
        this.mBtnSearch.setEnabled(content.length() > 0);
        this.mRightBtnSearh.setEnabled(content.length() > 0);
    }

    /**
     * A non-empty keyword argument fills the input, becomes mKeyword and, for the sub-entry
     * source, the title too; only when there is no keyword is the search hint used, and only as a
     * hint.
     */
    public void handleParamKeyword() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39587, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39587, new Class[0], Void.TYPE);
            return;
        }
        if (!StringUtils.isEmpty(this.mParamKeyword)) {
            if ("lite_sub_entr".equals(this.mParamFrom)) {
                this.mSubTagTitle.setText(this.mParamKeyword);
            }
            this.mSearchInput.setText(this.mParamKeyword);
            this.mKeyword = this.mParamKeyword;
        } else if (!StringUtils.isEmpty(this.mParamSearchHint)) {
            this.mSearchInput.setHint(this.mParamSearchHint);
        }
    }

    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39588, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39588, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // mFirstResume goes back to true in onActivityCreated, so "enter" is sent once per
        // creation and not again on later resumes.
        if (this.mFirstResume) {
            onEvent("enter");
            this.mFirstResume = false;
        }
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39589, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39589, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
    }

    /**
     * Sends the clear_input event, empties the box, and reopens the soft keyboard on the input.
     */
    public void handleClearClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39590, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39590, new Class[0], Void.TYPE);
            return;
        }
        this.onEvent("clear_input");
        mSearchInput.setText("");
        mImm.showSoftInput(mSearchInput, 0);
    }

    /**
     * Passes isCancelWhenEmpty true, so a search with an empty box closes the screen through
     * handleSearchCancel.
     */
    void handleSearchClick(String newKeyword) {
        if (PatchProxy.isSupport(new Object[]{newKeyword}, this, changeQuickRedirect, false, 39591, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newKeyword}, this, changeQuickRedirect, false, 39591, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.handleSearchClick(newKeyword, true);
    }

    /**
     * A non-empty newKeyword is used as is; otherwise the trimmed input text is used. An empty
     * result either cancels or does nothing, depending on the flag. A real keyword runs
     * resetParam, sends the analytics events, hides the keyboard and saves the keyword to history.
     */
    public void handleSearchClick(String newKeyword, boolean isCancelWhenEmpty) {
        if (PatchProxy.isSupport(new Object[]{newKeyword, new Byte(isCancelWhenEmpty ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39592, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newKeyword, new Byte(isCancelWhenEmpty ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39592, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mSearchInput.dismissDropDown();
        // newKeyword is not trimmed, while the typed text is: passing " a " searches " a ", but
        // typing it searches "a".
        String keyword = StringUtils.isEmpty(newKeyword) ? this.mSearchInput.getText().toString().trim() : newKeyword;
        if (keyword.length() <= 0) {
            if (isCancelWhenEmpty) {
                this.handleSearchCancel();
            }
        } else {
            this.resetParam();
            onEvent("input_keyword_search");
            if ("detail".equals(this.mParamFrom)) {
                MobClickCombiner.onEvent(mContext, "search", "click_search_detail_icon");
            }
            // Style 3 sends one extra event, and its action depends on getTopSearchResultSource
            // being 1 or not.
            if (SearchTypeConfig.getSearchStyle() == 3) {
                if (SearchTypeConfig.getTopSearchResultSource() == 1) {
                    MobClickCombiner.onEvent(getActivity(), "search_tab", "top_bar_bd_search");

                } else {
                    MobClickCombiner.onEvent(getActivity(), "search_tab", "top_bar_tt_search");
                }

            }
            mImm.hideSoftInputFromWindow(mSearchInput.getWindowToken(), 0);
            this.recordSearchWord(keyword);
        }

    }

    /**
     * Saves a non-empty keyword with the current time under this fragment's history type; empty or
     * null keywords are not stored.
     */
    public void recordSearchWord(String keyword) {
        if (PatchProxy.isSupport(new Object[]{keyword}, this, changeQuickRedirect, false, 39593, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyword}, this, changeQuickRedirect, false, 39593, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (!StringUtils.isEmpty(keyword)) {
            DBHelper.getInstance(mContext).insertSearchWord(this.getSearchHistoryType(), keyword,
                    System.currentTimeMillis());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, 39594, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, 39594, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * The input may still be null if this runs before onCreateView, so only the field is updated
     * then.
     */
    public void setIsLoading(boolean isLoading) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39595, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39595, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mIsLoading = isLoading;
        if (this.mSearchInput != null) {
            this.mSearchInput.setIsLoading(isLoading);
        }

    }

    /**
     * The event label comes from mParamFrom: "content" and "tag" get their own labels, and any
     * other value, null included, uses search_tab.
     */
    public void onEvent(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 39596, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 39596, new Class[]{String.class}, Void.TYPE);
            return;
        }
        String label = "search_tab";
        if ("content".equals(this.mParamFrom)) {
            label = "article_keyword_search";
        } else if ("tag".equals(this.mParamFrom)) {
            label = "article_tag_seach";
        }

        MobClickCombiner.onEvent(getActivity(), label, tag);
    }

    /**
     * The event is sent unless the tag is empty and obj is null at once; with a null tag and a
     * non-null obj it is still sent.
     */
    public void onEvent(String tag, JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{tag, obj}, this, changeQuickRedirect, false, 39597, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, obj}, this, changeQuickRedirect, false, 39597, new Class[]{String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        if (!StringUtils.isEmpty(tag) || obj != null) {
            MobClickCombiner.onEvent(getActivity(), "search_tab", tag, 0L, 0L, obj);
        }
    }

    /**
     * Sends nothing unless an ItemIdInfo with a group id above 0 is given; the group id goes as
     * the event value and the item id and aggr type go in the extra JSON.
     */
    public void onEvent(String tag, ItemIdInfo itemIdInfo) {
        if (PatchProxy.isSupport(new Object[]{tag, itemIdInfo}, this, changeQuickRedirect, false, 39598, new Class[]{String.class, ItemIdInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, itemIdInfo}, this, changeQuickRedirect, false, 39598, new Class[]{String.class, ItemIdInfo.class}, Void.TYPE);
            return;
        }
        if (itemIdInfo != null && itemIdInfo.mGroupId > 0L) {
            JSONObject extJson = new JSONObject();
            try {
                extJson.put("item_id", itemIdInfo.mItemId);
                extJson.put("aggr_type", itemIdInfo.mAggrType);
            } catch (JSONException e) {
            }

            MobClickCombiner.onEvent(getActivity(), "search_tab", tag, itemIdInfo.mGroupId, 0L, extJson);
        }

    }

    public void onLogEvent(String tag, String label) {
        if (PatchProxy.isSupport(new Object[]{tag, label}, this, changeQuickRedirect, false, 39599, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, label}, this, changeQuickRedirect, false, 39599, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        this.onLogEvent(tag, (ItemIdInfo) null, label);
    }

    /**
     * Builds the event name from tag, a suffix for the source and then the label. For example, tag
     * "click" with mParamFrom "tag" and label "result" gives "click_tag_result". A source other
     * than the four handled adds no suffix, and an empty tag sends nothing.
     */
    public void onLogEvent(String tag, ItemIdInfo itemIdInfo, String label) {
        if (PatchProxy.isSupport(new Object[]{tag, itemIdInfo, label}, this, changeQuickRedirect, false, 39600, new Class[]{String.class, ItemIdInfo.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, itemIdInfo, label}, this, changeQuickRedirect, false, 39600, new Class[]{String.class, ItemIdInfo.class, String.class}, Void.TYPE);
            return;
        }
        if (!StringUtils.isEmpty(tag)) {
            if ("content".equals(this.mParamFrom)) {
                tag = tag + "_keyword";
            } else if ("tag".equals(this.mParamFrom)) {
                tag = tag + "_tag";
            } else if ("hotword".equals(this.mParamFrom)) {
                tag = tag + "_hotword";
            } else if (StringUtils.isEmpty(this.mParamFrom)) {
                tag = tag + "_tab";
            }

            if (!StringUtils.isEmpty(label)) {
                tag = tag + "_" + label;
            }

            // Without an ItemIdInfo the event still goes out, with group id 0 and item id and aggr
            // type 0 in the JSON.
            long group_id = 0L;
            long ext_value = 0L;
            int aggr_type = 0;
            if (itemIdInfo != null) {
                group_id = itemIdInfo.mGroupId;
                ext_value = itemIdInfo.mItemId;
                aggr_type = itemIdInfo.mAggrType;
            }

            JSONObject extJson = new JSONObject();
            try {
                extJson.put("item_id", ext_value);
                extJson.put("aggr_type", aggr_type);
            } catch (JSONException e) {
            }

            MobClickCombiner.onEvent(getActivity(), "search_data", "search", tag, group_id, 0L, extJson);
        }

    }

    /**
     * Empty hook, called by handleSearchClick before the analytics events once a keyword is
     * non-empty.
     */
    public void resetParam() {
    }

    /**
     * Runs when a suggestion is picked. The raw typed text is read before setText replaces it, so
     * the event records both the typed query and the chosen one. The tag carries the typed length,
     * so "ab" gives inputsug_2. The search then runs with the suggestion, which is written into
     * the box with the cursor at its end.
     */
    public void onSuggestion(String keyword) {
        if (PatchProxy.isSupport(new Object[]{keyword}, this, changeQuickRedirect, false, 39601, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyword}, this, changeQuickRedirect, false, 39601, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (!StringUtils.isEmpty(keyword)) {
            String rawWord = this.mSearchInput.getText().toString();
            JSONObject object = new JSONObject();
            try {
                object.put("raw_query", rawWord);
                object.put("click_query", keyword);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // getText().toString() does not return null here, so in practice the tag always
            // carries the length.
            String tag = "inputsug_" + (rawWord == null ? "0" : String.valueOf(rawWord.length()));
            onEvent(tag, object);
            this.handleSearchClick(keyword);
            this.mSearchInput.setText(keyword);
            this.mSearchInput.setSelection(!TextUtils.isEmpty(keyword) ? keyword.length() : 0);
            this.mSearchInput.dismissDropDown();
        }

    }

    /**
     * Empty callback from the history adapter; this class does nothing when the last history entry
     * is deleted.
     */
    public void onDeleteLastHistory() {
    }

    /**
     * Asks before clearing history. The drop-down is forced to stay visible while the dialog is
     * up, and the dismiss listener turns that off again. Confirming clears this history type in
     * DBHelper and calls afterClearHistory.
     */
    public void onClearHistory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39602, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39602, new Class[0], Void.TYPE);
            return;
        }
        if (this.mSearchInput != null) {
            this.mSearchInput.setDropDownAlwaysVisiable(true);
        }

        AlertDialog.Builder builder = this.mAppData.getThemedAlertDlgBuilder(this.getActivity());
        builder.setTitle(R.string.tip);
        builder.setMessage(R.string.search_clear_confirm_content);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 39609, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 39609, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Both buttons check isViewValid first, so a tap after the view is destroyed sends
                // no event and clears nothing.
                if (!BaseSearchFragment.this.isViewValid()) {
                    return;
                }
                if (getSearchHistoryType() == 0) {
                    MobClickCombiner.onEvent(getActivity(), "search_tab", "clear_history_cancel");
                }

            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 39610, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 39610, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                if (!BaseSearchFragment.this.isViewValid()) {
                    return;
                }
                // Only history types 0 and 2 send a confirm event; other types clear without one.
                if (getSearchHistoryType() == 0) {
                    MobClickCombiner.onEvent(getActivity(), "search_tab", "clear_history_sure");
                } else if (getSearchHistoryType() == 2) {
                    MobClickCombiner.onEvent(getActivity(), "sub_search_tab", "clear_history_confirm");
                }

                // The list is closed before the rows are deleted, so it does not go on showing
                // entries that are gone.
                mSearchInput.dismissDropDown();
                DBHelper.getInstance(mContext).clearSearchWordList(getSearchHistoryType());
                afterClearHistory();
            }
        });
        AlertDialog dialog = builder.create();
        this.mDlgListener = new IDialogListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onShow(DialogInterface dialog) {
            }

            public void onCancel(DialogInterface dialog) {
            }

            public void onDismiss(DialogInterface dialog) {
                if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 39611, new Class[]{DialogInterface.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 39611, new Class[]{DialogInterface.class}, Void.TYPE);
                    return;
                }
                // Runs on any dismiss, whichever button was pressed, so the always-visible
                // drop-down is always reset once the dialog closes.
                if (BaseSearchFragment.this.mSearchInput != null) {
                    BaseSearchFragment.this.mSearchInput.setDropDownAlwaysVisiable(false);
                }

            }
        };
        dialog.setOnDismissListener(new WeakDialogListener(this.mDlgListener));
        dialog.show();
    }

    /**
     * Empty hook, called after the history rows for this type are deleted.
     */
    public void afterClearHistory() {
    }

    /**
     * Forwards history events from the adapter to onEvent, so they take the same label that
     * mParamFrom selects.
     */
    public void onSearchHistoryEvent(String event_type) {
        if (PatchProxy.isSupport(new Object[]{event_type}, this, changeQuickRedirect, false, 39603, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event_type}, this, changeQuickRedirect, false, 39603, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.onEvent(event_type);
    }

    /**
     * This class only closes the suggestion list here; it shows no page itself.
     */
    public void showSearchWebViewOrLoadUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39604, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39604, new Class[0], Void.TYPE);
            return;
        }
        mSearchInput.dismissDropDown();
    }

    /**
     * Empty: no messages are ever sent to mHandler, which is used only for the delayed runnables.
     */
    @Override
    public void handleMsg(Message msg) {
    }

    /**
     * Returns null when there is no keyword or UTF-8 encoding fails. Otherwise the keyword is
     * URL-encoded and put, with mParamFrom, into Constants.WAP_SEARCH_URL, and common params are
     * added. A day-mode flag goes into the fragment part: '&' if a '#' sits past index 0, else a
     * new '#'. So "…?q=x" in night mode ends "…?q=x#tt_daymode=0".
     */
    public String getSearchUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39605, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39605, new Class[0], String.class);
        }
        if (StringUtils.isEmpty(this.mKeyword)) {
            return null;
        }
        String search_url;
        try {
            String searchWord = URLEncoder.encode(this.mKeyword, "UTF-8");
            search_url = String.format(Constants.WAP_SEARCH_URL, this.mParamFrom, searchWord);
            search_url = AppLogNewUtils.addCommonParams(search_url, false);
            StringBuilder sb = new StringBuilder(search_url);
            int index = sb.indexOf("#");
            if (index > 0) {
                sb.append("&");
            } else {
                sb.append("#");
            }

            sb.append("tt_daymode=");
            // The flag is inverted from the night-mode setting: night mode gives '0' and day mode
            // '1'.
            sb.append(AppData.inst().isNightModeToggled() ? '0' : '1');
            search_url = sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            search_url = null;
        }

        return search_url;
    }

    /**
     * Returns a new ArticleBrowserFragment on each call; no instance is cached.
     */
    public BrowserFragment getBrowserFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39606, new Class[0], BrowserFragment.class)) {
            return (BrowserFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39606, new Class[0], BrowserFragment.class);
        } else {
            return new ArticleBrowserFragment();
        }
    }

    /**
     * Never returns null; an empty or null mKeyword gives "".
     */
    public String getKeyword() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39607, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39607, new Class[0], String.class);
        } else {
            return !StringUtils.isEmpty(this.mKeyword) ? this.mKeyword : "";
        }
    }

    /**
     * Chooses which history list the adapter, recordSearchWord and onClearHistory use; the confirm
     * dialog sends events only for types 0 and 2.
     */
    public int getSearchHistoryType() {
        return 0;
    }
}
