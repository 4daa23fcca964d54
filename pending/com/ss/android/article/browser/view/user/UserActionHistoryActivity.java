/*
 * Shows two list fragments in a swipeable pager with a tab strip, a custom title bar and a bottom
 * action bar, and lets the user switch the current list into an edit state. The "show_content"
 * extra picks the pair: any positive value gives the downloading and downloaded lists, otherwise
 * the bookmarks pair is built. The field mode holds the state, 0 for browsing and 1 for editing,
 * and refreshState turns it into the right button text, the title, pager swiping, tab clicks and
 * bottom bar visibility. Listener objects receive this activity and reach its package-visible
 * fields and helpers; the back key and resetMode both return to mode 0.
 */
package com.ss.android.article.browser.view.user;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.UserActionTabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.calendar.R;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.ui.view.ScrollControllableViewPager;
import com.ss.android.common.util.ImmersedStatusBarHelper;
import com.ss.android.newmedia.activity.TitleBarActivity;

/**
 * 用户下载列表/收藏历史Activity
 */
public class UserActionHistoryActivity extends TitleBarActivity implements UserActionHost {

    ScrollControllableViewPager viewPager;
    /**
     * Indexed by pager position, so only positions 0 and 1 are valid; init fills both slots before
     * the adapter and page listener are attached.
     */
    Fragment[] fragments = new Fragment[2];
    TextView titleView;
    /**
     * Copied from the intent; refreshState sets the right button only for 0 and 1, so a larger
     * value builds the download pair but leaves that button's text and visibility as they were
     * while browsing.
     */
    int showContent;
    /**
     * Only 0 and 1 are handled by refreshState; any other value leaves the views unchanged.
     */
    int mode;
    boolean swipeRightEnabled;

    private int selectedPage;
    private UserActionTabLayout tabLayout;
    private TextView actionView;
    private LinearLayout bottomBar;

    private View overlayView;

    enum TYPE {
        DOWNLOADING, DOWNLOAD, BOOK_MARKS, HISTORY
    }

    /**
     * Builds a new instance on every call, so each slot of fragments gets its own object.
     */
    private static Fragment createFragment(TYPE type) {
        BaseFragment result = null;
        switch (type) {
            case DOWNLOAD:
                result = new DownloadedFragment();
                break;
            case BOOK_MARKS:
                result = new BookmarksFragment();
                break;
            case DOWNLOADING:
                result = new DownloadingFragment();
                break;
            default:
                result = new DownloadingFragment();
                break;
        }

        return result;
    }

    // Refreshes the title bar state and notifies the fragment of the newly shown page
    static void onPageSwitched(UserActionHistoryActivity activity, int position) {
        activity.refreshState();
        // position must be 0 or 1 to index fragments; only fragments implementing PageSelectable
        // are told they were selected.
        Fragment fragment = activity.fragments[position];
        if (fragment instanceof PageSelectable) {
            ((PageSelectable) fragment).onPageSelected();
        }
    }

    static boolean isDefaultTitle(UserActionHistoryActivity activity) {
        // Compares the shown title with the default title string that showDefaultTitle sets, so it
        // becomes false once showEditTitle has replaced the text.
        return TextUtils.equals(activity.titleView.getText(), activity.getString(R.string.t8));
    }

    @Override
    protected ImmersedStatusBarHelper.Immersion getImmersedStatusBarConfig() {
        // Content is drawn under the status bar (fitsSystemWindows off) and both system bars use
        // light mode over the configured status bar color.
        ImmersedStatusBarHelper.Immersion config = new ImmersedStatusBarHelper.Immersion();
        config.mFitsSystemWindows = false;
        config.mStatusBarLightMode = true;
        config.mNavigationBarLightMode = true;
        config.setStatusBarColor(R.color.wj);
        return config;
    }

    @Override
    protected int getLayout() {
        return R.layout.a5;
    }

    @Override
    protected void init() {
        super.init();

        // Views are looked up before the intent check, so they are bound even when the activity
        // finishes straight away.
        viewPager = (ScrollControllableViewPager) findViewById(R.id.cd);
        tabLayout = (UserActionTabLayout) findViewById(R.id.gt);
        overlayView = findViewById(R.id.gs);
        tabLayout.setLineWidth((int) UIUtils.dip2Px(this, 14));
        bottomBar = (LinearLayout) findViewById(R.id.gv);
        titleView = (TextView) findViewById(R.id.gw);
        actionView = (TextView) findViewById(R.id.gx);
        actionView.setOnClickListener(new ActionClickListener(this));

        Intent intent = getIntent();
        if (intent == null) {
            // Returning here leaves both fragment slots null and no adapter on the pager.
            finish();
            return;
        }
        // Both extras default to 0, which opens the first page of the bookmarks pair.
        selectedPage = intent.getIntExtra("default_select_page", 0);
        showContent = intent.getIntExtra("show_content", 0);

        if (showContent > 0) {
            fragments[0] = createFragment(TYPE.DOWNLOADING);
            fragments[1] = createFragment(TYPE.DOWNLOAD);

            // The binder is not stored; only what its constructor does with the two download
            // fragments lasts.
            new DownloadListBinder((AppBarLayout.a) fragments[0],
                    (AppBarLayout.a) fragments[1]);
        } else {
            fragments[0] = createFragment(TYPE.BOOK_MARKS);
            fragments[1] = createFragment(TYPE.HISTORY);
        }

        viewPager.setAdapter(new UserActionPagerAdapter(this, getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        tabLayout.setupWithViewPager(viewPager);

        // Starts browsing and syncs the title bar before the click listeners are attached.
        mode = 0;
        refreshState();

        mRightBtn.setOnClickListener(rightClickListener);
        titleView.setOnClickListener(new TitleClickListener(this));
        overlayView.setOnClickListener(new OverlayClickListener(this));
        // Must follow setAdapter so the requested page exists; swipe-right is decided from this
        // starting page, e.g. page 0 gives true and page 1 gives false.
        viewPager.setCurrentItem(selectedPage);
        swipeRightEnabled = viewPager.getCurrentItem() <= 0;
        ImmersedStatusBarHelper.setLightStatusBar(this.getWindow(), true);
    }

    /**
     * Instance initializers run during construction, before init, so this listener already exists
     * when init attaches it to mRightBtn.
     */
    private View.OnClickListener rightClickListener = new RightButtonClickListener(this);

    final void refreshState() {
        // While browsing with the bookmarks pair, the right button label depends on the page; with
        // showContent 1 it keeps the first label on both pages.
        if (mode == 0) {
            if (showContent == 0) {
                if (viewPager.getCurrentItem() == 0) {
                    mRightBtn.setText(getString(R.string.b6));
                } else {
                    mRightBtn.setText(getString(R.string.aw));
                }
                UIUtils.setViewVisibility(mRightBtn, View.VISIBLE);
            } else if (showContent == 1) {
                mRightBtn.setText(getString(R.string.b6));
                UIUtils.setViewVisibility(mRightBtn, View.VISIBLE);
            }
            showDefaultTitle();
            viewPager.setScroll(true);
            UIUtils.setViewVisibility(bottomBar, View.GONE);

            tabLayout.setTabClickable(true);
        } else if (mode == 1) {
            mRightBtn.setText(getString(R.string.i4));
            viewPager.setScroll(false);
            UIUtils.setViewVisibility(mRightBtn, View.VISIBLE);
            UIUtils.setViewVisibility(bottomBar, View.VISIBLE);
            tabLayout.setTabClickable(false);
        }
    }

    @Override
    public final void showEditTitle() {
        titleView.setText(getString(R.string.a03));
    }

    @Override
    public final void setActionEnabled(boolean enabled) {
        actionView.setEnabled(enabled);
    }

    @Override
    public final void showDefaultTitle() {
        titleView.setText(getString(R.string.t8));
    }

    @Override
    public final void setRightButtonEnabled(boolean enabled) {
        mRightBtn.setEnabled(enabled);
    }


    @Override
    public final void resetMode() {
        // Unlike the back key, this only resets the activity's state and does not tell the
        // fragment to leave its edit mode.
        mode = 0; //退出编辑态
        refreshState();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // In edit mode, back leaves editing instead of closing: the current fragment, if it is an
        // EditableList, turns its edit mode off, the title bar is refreshed and the event is
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && mode == 1) {
            mode = 0;
            final int index = viewPager.getCurrentItem();
            if (fragments[index] instanceof EditableList) {
                EditableList fragment = (EditableList) fragments[index];
                fragment.setEditMode(false);
            }
            refreshState();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean useSwipeRight() {
        // Fixed in init from the starting page; a left swipe gesture is never offered.
        return swipeRightEnabled;
    }

    @Override
    protected boolean userSwipeLeft() {
        return false;
    }

}
