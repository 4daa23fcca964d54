package com.ss.android.newmedia.activity.browser;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.runtime.decouplingframework.ProviderManager;
import com.ss.android.IWebViewProvider;
import com.ss.android.newmedia.R;
import com.ss.android.newmedia.activity.BaseActivity;
import com.ss.android.newmedia.app.BrowserFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The in-app browser screen. It opens the intent's data URL (and title) in the browser fragment
 * the application registers (IWebViewProvider), or in a plain BrowserFragment; every extra of the
 * intent goes to the fragment as its arguments. The right button opens the page's operations
 * (refresh, copy link, open in the system browser, share); a page can choose them and style the
 * back button through BrowserJsCallback. Back goes back in the page's history first, unless the
 * page turned that off.
 */
public class BrowserActivity extends BaseActivity implements BrowserJsCallback {
    static final String FRAGMENT_TAG = "browser_fragment";

    public enum OperationButton {
        REFRESH, COPYLINK, OPEN_WITH_BROWSER, SHARE
    }

    protected IBrowserFragment mBrowserFragment;
    protected String mUrl;
    private final List<OperationButton> mOpButtons = new ArrayList<>(Arrays.asList(OperationButton.values()));
    private boolean mDisableHistory;

    @Override
    public void init() {
        super.init();
        Intent intent = getIntent();
        Uri data = intent == null ? null : intent.getData();
        mUrl = data == null ? null : data.toString();
        if (intent != null) {
            String title = intent.getStringExtra("title");
            if (!StringUtils.isEmpty(title)) {
                setTitle(title);
            }
            int orientation = intent.getIntExtra("orientation", -1);
            if (orientation >= 0) {
                setRequestedOrientation(orientation);
            }
            if (!intent.getBooleanExtra("show_toolbar", true) && mTitleBar != null) {
                mTitleBar.setVisibility(View.GONE);
            }
            mDisableHistory = intent.getBooleanExtra("back_button_disable_history", false);
            if (intent.getBooleanExtra("key_hide_bar", false) && mTitleBar != null) {
                mTitleBar.setVisibility(View.GONE);
            }
            if (intent.getBooleanExtra("hide_status_bar", false)) {
                getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            String statusBarColor = intent.getStringExtra("status_bar_color");
            if (statusBarColor != null) {
                setStatusBarFontColor("black".equals(statusBarColor));
            }
            String icon = intent.getStringExtra("back_button_icon");
            if (icon != null) {
                setBackBtnIconStyle(icon);
            }
            String color = intent.getStringExtra("back_button_color");
            if (color != null) {
                setBackBtnColorStyle(color);
            }
            String position = intent.getStringExtra("back_button_position");
            if (position != null) {
                setBackBtnPositionStyle(position);
            }
        }
        if (mRightBtn != null) {
            boolean hideMore = intent != null && intent.getBooleanExtra("hide_more", false);
            mRightBtn.setText(R.string.browser_more);
            mRightBtn.setVisibility(hideMore ? View.GONE : View.VISIBLE);
            mRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOperations(v);
                }
            });
        }
        Fragment existing = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (existing instanceof IBrowserFragment) {
            mBrowserFragment = (IBrowserFragment) existing;
            return;
        }
        IBrowserFragment fragment = createBrowserFragment();
        Bundle args = intent != null && intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
        args.putString(IBrowserFragment.BUNDLE_URL, mUrl);
        ((Fragment) fragment).setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, (Fragment) fragment, FRAGMENT_TAG)
                .commitAllowingStateLoss();
        mBrowserFragment = fragment;
    }

    private IBrowserFragment createBrowserFragment() {
        IWebViewProvider provider = ProviderManager.getProvider(IWebViewProvider.class);
        IBrowserFragment fragment = provider == null ? null : provider.getBrowserFragment();
        return fragment instanceof Fragment ? fragment : new BrowserFragment();
    }

    /** 1 portrait, 2 landscape (BaseActivity's ORIENTATION_ values); anything else follows the sensor. */
    public void requestOrientation(int orientation) {
        if (orientation == ORIENTATION_PORTRAIT) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    public IBrowserFragment getBrowserFragment() {
        return mBrowserFragment;
    }

    String currentUrl() {
        if (mBrowserFragment != null && mBrowserFragment.getWebView() != null
                && mBrowserFragment.getWebView().getUrl() != null) {
            return mBrowserFragment.getWebView().getUrl();
        }
        return mUrl;
    }

    void showOperations(View anchor) {
        PopupMenu menu = new PopupMenu(this, anchor);
        for (OperationButton button : mOpButtons) {
            menu.getMenu().add(0, button.ordinal(), button.ordinal(), labelOf(button));
        }
        menu.setOnMenuItemClickListener(item -> {
            onOperation(OperationButton.values()[item.getItemId()]);
            return true;
        });
        menu.show();
    }

    private int labelOf(OperationButton button) {
        switch (button) {
            case REFRESH:
                return R.string.browser_refresh;
            case COPYLINK:
                return R.string.browser_copy_link;
            case OPEN_WITH_BROWSER:
                return R.string.browser_open_with_browser;
            default:
                return R.string.browser_share;
        }
    }

    void onOperation(OperationButton button) {
        String url = currentUrl();
        switch (button) {
            case REFRESH:
                if (mBrowserFragment != null) {
                    mBrowserFragment.refreshWeb();
                }
                break;
            case COPYLINK:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null && url != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, url));
                    Toast.makeText(this, R.string.browser_link_copied, Toast.LENGTH_SHORT).show();
                }
                break;
            case OPEN_WITH_BROWSER:
                if (url != null) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception ignored) {
                    }
                }
                break;
            case SHARE:
                if (url != null) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, url);
                    try {
                        startActivity(Intent.createChooser(share, getString(R.string.browser_share)));
                    } catch (Exception ignored) {
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (!mDisableHistory && mBrowserFragment instanceof BrowserFragment
                && ((BrowserFragment) mBrowserFragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void setBrowserOpBtnVisible(List<OperationButton> visibleButtons) {
        mOpButtons.clear();
        if (visibleButtons != null) {
            mOpButtons.addAll(visibleButtons);
        }
        if (mRightBtn != null) {
            mRightBtn.setVisibility(mOpButtons.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /** "close" shows a close label on the back button; anything else the back label. */
    @Override
    public void setBackBtnIconStyle(String iconStyle) {
        if (mBackBtn != null) {
            mBackBtn.setText("close".equals(iconStyle) ? R.string.browser_close : R.string.base_back);
        }
    }

    /** "white" or "black" back button text. */
    @Override
    public void setBackBtnColorStyle(String colorStyle) {
        if (mBackBtn != null) {
            if ("white".equals(colorStyle)) {
                mBackBtn.setTextColor(0xFFFFFFFF);
            } else if ("black".equals(colorStyle)) {
                mBackBtn.setTextColor(0xFF222222);
            }
        }
    }

    /** "top_right" moves the back button to the right end of the title bar. */
    @Override
    public void setBackBtnPositionStyle(String position) {
        if (mBackBtn != null && mBackBtn.getLayoutParams() instanceof android.widget.RelativeLayout.LayoutParams) {
            android.widget.RelativeLayout.LayoutParams lp =
                    (android.widget.RelativeLayout.LayoutParams) mBackBtn.getLayoutParams();
            boolean right = "top_right".equals(position);
            lp.addRule(android.widget.RelativeLayout.ALIGN_PARENT_RIGHT, right ? android.widget.RelativeLayout.TRUE : 0);
            lp.addRule(android.widget.RelativeLayout.ALIGN_PARENT_LEFT, right ? 0 : android.widget.RelativeLayout.TRUE);
            mBackBtn.setLayoutParams(lp);
        }
    }

    @Override
    public void setIsDisableHistory(boolean disableHistory) {
        mDisableHistory = disableHistory;
    }

    @Override
    public void setStatusBarFontColor(boolean isBlack) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = isBlack ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }
}
