/*
 * Shows a dialog listing more-game entries taken from MiniAppConfigManager's package list, with a
 * title, a close icon, a scrolling list and a "more" button. newInst puts the orientation in the
 * arguments, and onCreate turns it into a ScreenState of pixel sizes. onViewCreated lays out the
 * list from that ScreenState and may mark its height as limited, and onStart reads that mark to
 * size the window, so the three callbacks depend on running in lifecycle order. Scroll callbacks
 * send one exposure event per item, tracked in mShownMap; the reporter is handed to the adapter
 * and is told when the dialog is dismissed.
 */
package com.tt.miniapp.game.more.v1.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdp.AppLaunchHelper;
import com.bytedance.bdp.EventBuilder;
import com.bytedance.bdp.MiniAppConfigManager;
import com.bytedance.bdp.MoreGameItem;
import com.bytedance.bdp.MoreGamesEventReporter;
import com.ss.android.article.calendar.R;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.game.more.MoreGameManager;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.EventParamsUtil;
import com.tt.miniapphost.entity.AppInfoEntity;
import com.tt.miniapphost.util.ProcessUtil;
import com.tt.miniapphost.util.ResourceUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MGListDialog extends DialogFragment {

    public static final String TAG = "_MG_Dialog";
    public TextView mTitle;
    public ImageView mClose;
    public MGDialogAdapter mAdapter;
    /**
     * Lists with more items than these limits get a fixed height and scroll; fewer items let the
     * list wrap its content.
     */
    public static final int LANDSCAPE_MAX_ITEMS = 3;
    public static final int PORTRAIT_MAX_ITEMS = 5;
    /**
     * Built once in onCreate. onViewCreated may set its mDialogHeightLimit, and onStart reads that
     * value.
     */
    public ScreenState mScreenState;
    public static final String KEY_IS_LANDSCAPE = "isLandscape";
    public Map<String, Boolean> mShownMap; // 记录已经汇报过的item
    /** Told of clicks and the close, with the caller in the "from" argument (MoreGamesHelper). */
    public MoreGamesEventReporter mReporter;

    /**
     * Returns this for chaining. Call it before the view is created, because onViewCreated copies
     * the current reporter into the adapter and later calls do not reach it.
     */
    public MGListDialog setEventReporter(MoreGamesEventReporter reporter) {
        mReporter = reporter;
        return this;
    }

    /**
     * Returns null when there are no arguments or they hold no "from" entry; newInst does not put
     * one.
     */
    private String getFrom() {
        Bundle bundle = getArguments();
        return bundle != null ? bundle.getString("from") : null;
    }

    /**
     * The flag goes into the arguments so that onCreate can read it again when the fragment is
     * recreated.
     */
    public static MGListDialog newInst(boolean isLandscapeDialog){
        MGListDialog dialog = new MGListDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_LANDSCAPE, isLandscapeDialog);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate so the theme is in place before onCreateDialog reads getTheme().
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.microapp_m_FullScreenDialog);
        mShownMap = new ConcurrentHashMap<>();

        Bundle bundle = getArguments();
        // With no arguments the flag counts as false, so the dialog falls back to the portrait
        // sizes.
        boolean isLandscapeDialog = bundle != null ? bundle.getBoolean(KEY_IS_LANDSCAPE, false) : false;
        mScreenState = getState(!isLandscapeDialog);
    }


    /**
     * Also needs an attached activity, so a detached fragment whose dialog object still exists
     * reports false.
     */
    public boolean isShowing() {
        return getDialog() != null && getActivity() != null && getDialog().isShowing();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog; its look comes from the no-frame style and full-screen theme set in
        // onCreate.
        return new Dialog(getActivity(), getTheme());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        AppBrandLogger.log(TAG, "onCreateView");
        // Not attached to the container; DialogFragment places the view in its own dialog.
        View view = inflater.inflate(R.layout.microapp_m_dialog_more_game, container, false);

        // 0. set dialog bg
        view.setBackground(MGDialogUIUtil.getDialogBg());
        // 1. title
        mTitle = (TextView) view.findViewById(R.id.microapp_m_dialog_title);
        mTitle.setTextColor(MGDialogUIUtil.getTitleColor());
        // 2. close
        mClose = (ImageView) view.findViewById(R.id.microapp_m_dialog_close);
        mClose.setImageDrawable(MGDialogUIUtil.getCloseDrawable());
        // 3. list
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.microapp_m_dialog_list);
        rv.setBackground(MGDialogUIUtil.getListBg());
        MGDialogUIUtil.updateScrollbarColor(rv);
        // 4. more
        TextView btn = (TextView) view.findViewById(R.id.microapp_m_dialog_btn);
        btn.setBackground(MGDialogUIUtil.getMoreBtnBg());
        btn.setTextColor(MGDialogUIUtil.getMoreBtnTextColor());

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // This is the same object as mScreenState, so setting mDialogHeightLimit below is seen
        // later by onStart.
        final ScreenState type = mScreenState;

        List<MoreGameItem> data = MiniAppConfigManager.getInstance().getPackages();
        mAdapter = new MGDialogAdapter(data, type.mListTopGap, type.mListItemGap, type.mListBottomGap);
        // The adapter gets the reporter and caller as they are now; later changes to mReporter are
        // not passed on.
        mAdapter.mReporter = mReporter;
        mAdapter.mFrom = getFrom();
        ((RelativeLayout.LayoutParams)mTitle.getLayoutParams()).topMargin = type.mTitleListGap;
        ((RelativeLayout.LayoutParams)mClose.getLayoutParams()).topMargin = type.mTitleListGap - dp2px(4);
        // Above, the title takes mTitleListGap as its top margin, and the close icon sits 4dp
        // higher (portrait: 12dp - 4dp = 8dp). The list uses the same gap above it.
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.microapp_m_dialog_list);
        RelativeLayout.LayoutParams rvLP = (RelativeLayout.LayoutParams)rv.getLayoutParams();
        rvLP.topMargin = type.mTitleListGap;
        rvLP.bottomMargin = type.mListMarginBottom;
        rvLP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // item的个数 > 最大显示个数，list的高度固定
        boolean isLimitHeight = mAdapter.getItemCount() > type.mMaxItems;
        // Example: in portrait, 6 items is more than 5, so the list is fixed at 328dp and onStart
        // forces the dialog to 472dp. With 5 items the list wraps its content.
        if(isLimitHeight){
            rvLP.height = type.mListHeight;
            type.mDialogHeightLimit = true;
        }
        rv.setLayoutParams(rvLP);
        rv.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        // item divider
        DividerItemDecoration decoration = new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(MGDialogUIUtil.getDividerDrawable());
        rv.addItemDecoration(decoration);
        rv.setAdapter(mAdapter);
        // 添加item上报
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Lets only the first onScrolled call report, so items on screen before any user
            // scroll are counted once.
            public boolean isFirst = true;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Reports at rest rather than on every scroll step, so only positions where the
                // list settles are counted.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    RecyclerView.LayoutManager lm =  recyclerView.getLayoutManager();
                    if(lm instanceof LinearLayoutManager){
                        onItemsShown((LinearLayoutManager)lm);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if(isFirst) {
                    isFirst = false;
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    if (lm instanceof LinearLayoutManager) {
                        onItemsShown((LinearLayoutManager) lm);
                    }
                }
            }
        });
        // btn more
        view.findViewById(R.id.microapp_m_dialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores clicks that AppLaunchHelper says came too soon after a previous launch.
                if(AppLaunchHelper.shouldThrottle()) return;
                // 跳转到mg所在的小程序
                MoreGameManager manager = MoreGameManager.inst();
                manager.getDialogHelper().jump2GameCenter(getActivity(), mReporter);
            }
        });
        // close
        view.findViewById(R.id.microapp_m_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows a dismiss after the activity state has been saved, where a plain dismiss
                // would throw.
                dismissAllowingStateLoss();
            }
        });

        AppBrandLogger.log(TAG, "onViewCreated.");
    }

    @Override
    public void onDestroyView() {
        // Empties the root view before the base class tears down the view.
        View view = getView();
        if(view instanceof ViewGroup){
            ((ViewGroup)view).removeAllViews();
        }
        super.onDestroyView();
        AppBrandLogger.log(TAG, "onDestroyView.");
        // From here on getAdapter returns null until the view is created again.
        mAdapter = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // 弹窗关闭后的通知
        if (mReporter != null) {
            // Sent on every dismiss, whether it comes from the close icon or from any other path.
            mReporter.reportMoreGamesModalClose(getFrom());
        }

    }

    @Override
    public void onStart() {
        // The window is made non-focusable before super.onStart shows the dialog. Focus is given
        // back only after the immersive flags below are applied, so showing the dialog does not
        // bring back the system bars.
        if(getDialog() != null && getDialog().getWindow() != null){
            Window window = getDialog().getWindow();
            if(window != null){
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
        super.onStart();
        Window window = getDialog().getWindow();
        Context context = getContext();

        if(window != null && context != null) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
            );
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            WindowManager.LayoutParams wlp = window.getAttributes();
            // set width
            wlp.width = mScreenState.mDialogWidth;
            // set height
            int defaultHeight = mScreenState.mDialogHeight;
            // A limited list gets the full ScreenState height. Otherwise the current height is
            // capped at it; WRAP_CONTENT (-2) is smaller, so it stays as wrap.
            if(mScreenState.mDialogHeightLimit){
                wlp.height = defaultHeight;
            }else{
                wlp.height = wlp.height > defaultHeight ? defaultHeight : wlp.height;
            }

            AppBrandLogger.log(TAG, "onStart: isP?"
                    + (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                    + " dw=" + wlp.width + ",dh=" + wlp.height);

            window.setAttributes(wlp);
        }

        // 重新刷新rec_text
        if(!MiniAppConfigManager.getInstance().isLoaded()){
            AppBrandLogger.log(TAG, "onStart: request desc again");
            MoreGameManager manager = MoreGameManager.inst();
            manager.getDialogHelper().refreshRecText();
        }
    }

    private void onItemsShown(LinearLayoutManager layoutManager){
        // Stops once the number of reported ids matches the item count. This also covers an empty
        // list (0 == 0).
        if(mShownMap.keySet().size() == mAdapter.getItemCount()) return;

        int firstPos = layoutManager.findFirstVisibleItemPosition();
        int lastPos = layoutManager.findLastVisibleItemPosition();

        // top & bottom 可见度 >=50%
        double firstPer = getShownPer(layoutManager.findViewByPosition(firstPos));
        double lastPer = getShownPer(layoutManager.findViewByPosition(lastPos));

        // An edge item is skipped unless at least half of it shows. For example, with items 2 to 6
        // visible and item 2 at 40%, only 3 to 6 are considered. A skipped item can still be
        // reported on a later scroll.
        for (int i = firstPos; i <= lastPos; i++) {
            // 可见度不够50%，不汇报
            if(i == firstPos && firstPer < 0.5) continue;
            if(i == lastPos && lastPer < 0.5) continue;

            String scheme = mAdapter.getItemAppId(i);
            // Entries are keyed by app id, so two items with the same id send only one event.
            if(!mShownMap.containsKey(scheme)){
                // App info is only read in the mini-app process; elsewhere the common params are
                // built with null.
                AppInfoEntity appInfoEntity = ProcessUtil.isMiniappProcess() ? AppbrandApplicationImpl.getInst().getAppInfo() : null;
                JSONObject eventJson = EventParamsUtil.appendCommonParams(new JSONObject(), appInfoEntity);
                // 尝试添加数据
                try {
                    if(scheme != null) {
                        eventJson.put("dest_mp_id", scheme);
                    }
                } catch (JSONException e) {
                    AppBrandLogger.stacktrace(android.util.Log.WARN, "tma_Event", e.getStackTrace());
                }
                // 尝试上传
                if (!TextUtils.isEmpty("mp_jump_icon_show")) {
                    new EventBuilder("mp_jump_icon_show", appInfoEntity).addParams(eventJson).send();
                }

                // Recorded even if the log write above failed, so an item is never retried.
                mShownMap.put(scheme, true);
            }
        }
    }

    /**
     * @param view {@link View} to calculate
     * @return shown percent
     */
    private double getShownPer(View view){
        // Divides the on-screen height by the measured height. For example, 40px shown of a 100px
        // item gives 0.4. A missing view or a zero height gives 0.
        double res = 0;
        if(view != null){
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            int shownHeight = rect.bottom - rect.top;
            int realHeight = view.getMeasuredHeight();
            if(realHeight != 0){
                res = shownHeight / (realHeight * 1.0);
            }
        }
        return res;
    }

    public MGDialogAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Portrait: 270x472dp dialog, 328dp list, 12dp title gap, 30dp list bottom margin, item gaps
     * 12/16/8dp. Landscape: 407x294dp dialog, 174dp list, 8dp title gap, 20dp bottom margin, item
     * gaps 11/10/11dp.
     */
    private ScreenState getState(boolean isP){
        if(isP){ // portrait
            return new ScreenState(dp2px(472), dp2px(270), dp2px(328)
                    , dp2px(12), dp2px(30), dp2px(12), dp2px(16), dp2px(8), true);
        }else{ // landscape
            return new ScreenState(dp2px(294), dp2px(407), dp2px(174)
                    , dp2px(8), dp2px(20), dp2px(11), dp2px(10), dp2px(11), false);
        }
    }

    /**
     * Converts with the application context's density and drops any fraction by casting to int.
     */
    private int dp2px(int dp) {
        return (int) ResourceUtils.dip2Px(AppbrandContext.getInst().getApplicationContext(), dp);
    }

    /**
     * Pixel sizes for one orientation; every size is already converted from dp by getState.
     */
    public static class ScreenState {
        public int mDialogHeight;
        public int mDialogWidth;
        public int mListHeight;
        public int mTitleListGap;
        public int mListMarginBottom;
        public int mListTopGap;
        public int mListItemGap;
        public int mListBottomGap;
        public boolean mIsPortrait;
        /**
         * Starts false. onViewCreated sets it when the list is fixed to mListHeight, and onStart
         * then uses the full dialog height.
         */
        public boolean mDialogHeightLimit;
        public int mMaxItems;

        public ScreenState(int dialogHeight, int dialogWidth, int listHeight
                ,int titleListGap, int listMarginBottom, int listTopGap, int listItemGap, int listBottomGap, boolean isPortrait){
            this.mDialogHeight = dialogHeight;
            this.mDialogWidth = dialogWidth;
            this.mListHeight = listHeight;
            this.mTitleListGap = titleListGap;
            this.mListMarginBottom =listMarginBottom;
            this.mListTopGap = listTopGap;
            this.mListItemGap = listItemGap;
            this.mListBottomGap = listBottomGap;
            this.mIsPortrait = isPortrait;
            this.mDialogHeightLimit = false;
            // Portrait allows 5 items before the height is fixed; landscape allows 3.
            this.mMaxItems = isPortrait ? PORTRAIT_MAX_ITEMS : LANDSCAPE_MAX_ITEMS;
        }
    }
}
