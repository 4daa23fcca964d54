/*
 * Runs the favorites screen. On init it registers itself as an account listener, wires the title
 * bar and the login-tip banner, and adds one ArticleFavoriteFragment into the favorite_article
 * container. The right title button toggles an edit flag that is passed to the fragment, and the
 * public enableEditBtn can disable that button or reset the flag. On each resume, and on each
 * account refresh that reports a login, updateLoginTipLayout picks one of three actions: open
 * login once, show the banner, or hide it. The listener registered in init is removed in
 * onDestroy.
 */
package com.ss.android.article.base.feature.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.OnAccountRefreshListener;
import com.ss.android.account.v2.IAccountManager;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.account.AccountExtraHelper;
import com.ss.android.article.base.feature.feed.IFavoriteActivity;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.feed.R;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.activity.BaseActivity;

/**
 * 收藏界面
 */
public class FavoriteActivity extends BaseActivity implements OnAccountRefreshListener, IFavoriteActivity {
    AppData mAppData;
    private SpipeData mSpipeData;
    /**
     * Edit-mode flag. The right title button toggles it, and enableEditBtn forces it back to false
     * when it disables the button or is asked to reset.
     */
    boolean mIsEditting = false;
    private View tab_layout_divider;
    ArticleFavoriteFragment mArticleFragment = null;

    protected ImageView mLoginTipCloseBtn;
    protected TextView mLoginTipBtn;
    protected View mLoginTipLayout;

    protected TextView mLoginTipText;
    private ImageInfo mLargeImageInfo;

    private boolean mForceNotShowAdWhenResume = false;
    private NoDataView mNoDataView;
    /**
     * Marks that the banner's login button started the current login, so onAccountRefresh logs the
     * success event only once and then clears the flag.
     */
    boolean mClickBannerLogin = false;

    @Override
    public int getLayout() {
        return R.layout.favorite_activity;
    }

    @Override
    public int getDayBackgroundRes() {
        return R.color.activity_bg_color;
    }

    @Override
    public int getNightBackgroundRes() {
        return R.color.activity_bg_color_night;
    }
    @Override
    public void init() {
        super.init();
        mAppData = AppData.inst();
        mSpipeData = SpipeData.instance();
        // onDestroy removes this listener, so the two calls must stay paired.
        mSpipeData.addAccountListener(this);
        // initView must run before onResume, because updateLoginTipLayout uses mLoginTipLayout,
        // which is looked up there.
        initView();
        initData();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Checked again on every resume so the banner reflects the current login state and stored
        // flags.
        updateLoginTipLayout();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Null until showNoDataView first runs.
        if (mNoDataView != null) {
            mNoDataView.onActivityStop();
        }
    }

    @Override
    public void onDestroy() {
        if (mSpipeData != null) {
            mSpipeData.removeAccountListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A null intent leaves the tab and the flag untouched.
        if (intent == null) {
            return;
        }

        // 切换到收藏Tab
        switchToArticle();

        if (intent.getBooleanExtra("from_notification", false)) {
            mForceNotShowAdWhenResume = true;
        }
    }

    private void initView() {
        initTitle();
        tab_layout_divider = findViewById(R.id.tab_layout_divider);

        mLoginTipCloseBtn = (ImageView) findViewById(R.id.tip_close_btn);
        mLoginTipBtn = (TextView) findViewById(R.id.tip_login_btn);
        mLoginTipLayout = findViewById(R.id.show_login_tip);
        mLoginTipText = (TextView) findViewById(R.id.tip_text);

        mLoginTipBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onEvent("login_tip_banner_click");
                mClickBannerLogin = true;
                // The second label distinguishes this banner entry ("favor_bottom") from the
                // automatic popup entry ("favor_popup") used in updateLoginTipLayout.
                Bundle extras = AccountExtraHelper.makeExtras("title_favor", "favor_bottom");
                ServiceManager.getService(IAccountManager.class).login(FavoriteActivity.this, extras);
            }

        });
        mLoginTipCloseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mLoginTipLayout.setVisibility(View.GONE);
                onEvent("login_tip_banner_close");
                // Persisting false stops the banner from reappearing on later resumes, because
                // updateLoginTipLayout then falls through to hiding it.
                mAppData.setShowLoginTipInFavorite(false);
            }
        });
    }

    private void updateLoginTipLayout() {
        // The cases are checked in order. If logged out on the first visit while logged out, the
        // login screen opens and the first-visit flag is cleared so this never repeats. If logged
        // out with the banner still enabled, the banner shows. Otherwise, meaning logged in or
        // banner closed, it hides. Example: a logged-out user's first visit opens login; if they
        // return still logged out and never closed the banner, they see it.
        if(!mSpipeData.isLogin() && mAppData.isIsFavorFirstUnLogin()) {
            Bundle extras = AccountExtraHelper.makeExtras("title_favor", "favor_popup");
            mSpipeData.gotoLoginActivity(this,extras);
            mAppData.setIsFavorFirstUnLogin(false);
            mLoginTipLayout.setVisibility(View.GONE);
        } else if (!mSpipeData.isLogin() && mAppData.isShowLoginTipInFavorite()) {
            mLoginTipLayout.setVisibility(View.VISIBLE);
        } else {
            mLoginTipLayout.setVisibility(View.GONE);
        }

    }

    private void initTitle() {
        mBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onEvent("back_button");
                onBackBtnClick();
            }
        });
        mTitleView.setText(R.string.title_favorite);
        mRightBtn.setText(R.string.favorite_btn_edit);
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mIsEditting = !mIsEditting;
                if (mIsEditting) {
                    mRightBtn.setText(R.string.favorite_btn_cancel);
                } else {
                    mRightBtn.setText(R.string.favorite_btn_edit);
                }
                // Only a visible fragment receives the new state. If it is hidden, only the
                // activity's flag and button text change.
                if (mArticleFragment != null
                        && !mArticleFragment.isHidden()) {
                    mArticleFragment.setEditStatus(mIsEditting);
                }
            }
        });
        // The button starts disabled with the edit flag cleared, and stays so until
        // enableEditBtn(true, ...) is called.
        enableEditBtn(false, false);
    }
    private void initData() {
        Intent intent = getIntent();
        if (intent != null && intent.getBooleanExtra("from_notification", false)) {
            mForceNotShowAdWhenResume = true;
        }
        addArticleFragment();
    }
    private void switchToArticle() {
        if (mArticleFragment == null) {
            // Disables editing before the new fragment is added, so the button cannot act on a
            // fragment that is not there yet.
            enableEditBtn(false, false);
            addArticleFragment();
        } else {
            // An existing fragment is not recreated; only its edit button state is refreshed.
            mArticleFragment.changeEditBtnStatus(true);
        }
    }
    private void addArticleFragment() {
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        // The replace happens only on the first call. Later calls just show the same instance, so
        // the container never gets a second fragment.
        if (mArticleFragment == null) {
            mArticleFragment = new ArticleFavoriteFragment();
            ft.replace(R.id.favorite_article, mArticleFragment);
        }
        ft.show(mArticleFragment);
        ft.commit();
    }

    /**
     * 隐藏无数据页面
     */
    public void hideNoDataView() {
        if (mNoDataView != null) {
            mNoDataView.setVisibility(View.GONE);
        }
    }


    /**
     * 显示无数据页面
     */
    public void showNoDataView() {
        // Created once and reused. The day/night refresh runs on every show because the theme may
        // have changed while the view was hidden.
        if (mNoDataView == null) {
            mNoDataView = NoDataViewFactory.createView(
                    this,
                    mRootView,
                    NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_FAVORITE),
                    NoDataViewFactory.TextOption.build(getString(R.string.empty_favor)),
                    null);
        }
        mNoDataView.onDayNightModeChanged();
        mNoDataView.setVisibility(View.VISIBLE);
    }
    /**
     * 设置编辑按钮是否可用。
     *
     * @param enable
     *            是否可用
     * @param resetFlag
     *            是否重置标志mIsEditting
     */
    public void enableEditBtn(boolean enable, boolean resetFlag) {
        // enable=false resets the text, clears the flag and disables the button. enable=true with
        // resetFlag=false only enables it and keeps the current edit state. enable=true with
        // resetFlag=true resets, then enables.
        if (!enable || resetFlag) {
            mRightBtn.setText(R.string.favorite_btn_edit);
            mIsEditting = false;
        }
        mRightBtn.setEnabled(enable);
    }

    void onEvent(String tag) {
        MobClickCombiner.onEvent(this, "favorite_tab", tag);
    }

    @Override
    public void onBackPressed() {
        // Skips the extra finish and relaunch if back is pressed while already finishing.
        if (isFinishing()) {
            return;
        }
        Intent intent = null;
        // As the task's only activity, finishing would exit the app, so the launch intent is
        // captured first and started after finish. A null intent just finishes.
        if(isTaskRoot()){
            // 作为任务根返回时，重新打开应用的启动入口
            intent = ToolUtils.getLaunchIntentForPackage(this,getPackageName());
        }
        finish();
        if(intent != null){
            startActivity(intent);
        }
    }

    @Override
    public void onAccountRefresh(boolean login, int scene) {
        // Ignores callbacks once the views are gone. Logouts are ignored too, so the banner is
        // only re-evaluated on the next resume.
        if (!isViewValid()) {
            return;
        }

        if (!login) {
            return;
        }

        updateLoginTipLayout();
        // Logs success only for logins begun from the banner, once per click.
        if(mClickBannerLogin == true){
            mClickBannerLogin = false;
            onEvent("login_tip_banner_success");
        }
    }
}
