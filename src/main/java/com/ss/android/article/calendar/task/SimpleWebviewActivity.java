/*
 * Shows a WithDrawFragment under the page's own title bar. init hides the inherited title bar and
 * shows the "title" extra. It places a fragment built from the "webUrl" extra into
 * fragment_container and routes the back button to that fragment. disableSwipeBack and
 * enableSwipeBack switch the inherited swipe overlay and do nothing when it is null.
 */
package com.ss.android.article.calendar.task;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.calendar.R;
import com.ss.android.newmedia.activity.BaseActivity;
import com.ss.android.newmedia.app.ISwipeBackContext;

/**
 * 简易WebView页面
 */
public class SimpleWebviewActivity extends BaseActivity implements ISwipeBackContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mWebViewBack;
    private TextView mWebviewTitle;

    /**
     * Created anew on every init call. The back button acts on this instance.
     */
    private WithDrawFragment simpleFragment;
    /**
     * Tag used to find a fragment already in the container, so init replaces it instead of adding
     * a second one.
     */
    private String BROWSER_FRAGMENT_TAG = "TASK_WITH_DRAW";
    private ViewGroup mWebviewTitlebar;
    private TextView mBrowserBackBtn;

    @Override
    public void disableSwipeBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42316, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42316, new Class[0], Void.TYPE);
            return;
        }
        if (mSwipeOverlay != null) {
            mSwipeOverlay.setSwipeEnabled(false);
        }
    }

    @Override
    public void enableSwipeBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42317, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42317, new Class[0], Void.TYPE);
            return;
        }
        if (mSwipeOverlay != null) {
            mSwipeOverlay.setSwipeEnabled(true);
        }
    }

    @Override
    public int getLayout() {
        // init expects this layout to hold webview_title_bar with webview_back and webview_title
        // inside it, plus fragment_container.
        return R.layout.activity_simple_webview;
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42318, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42318, new Class[0], Void.TYPE);
            return;
        }
        super.init();

        // The inherited title bar is hidden, and the layout's webview_title_bar shows the title
        // and back button instead.
        hideTitleBar();

        WebView mWebView = (WebView) findViewById(R.id.webview);
        mWebviewTitlebar = (ViewGroup) findViewById(R.id.webview_title_bar);
        if (mWebviewTitlebar != null) {
            mWebViewBack = (TextView) mWebviewTitlebar.findViewById(R.id.webview_back);
            mWebviewTitle = (TextView) mWebviewTitlebar.findViewById(R.id.webview_title);
        }
        // A missing "title" extra gives null, which setText shows as empty text.
        String title = getIntent().getStringExtra("title");
        mWebviewTitle.setText(title);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 浏览器
        simpleFragment = WithDrawFragment.getInstance(getIntent().getStringExtra("webUrl"));
        // If a fragment with this tag exists, such as one the system restored when the activity
        // was recreated, it is replaced. Otherwise the new one is added.
        if (getSupportFragmentManager().findFragmentByTag(BROWSER_FRAGMENT_TAG) == null) {
            transaction.add(R.id.fragment_container, simpleFragment, BROWSER_FRAGMENT_TAG);
        } else {
            transaction.replace(R.id.fragment_container, simpleFragment, BROWSER_FRAGMENT_TAG);
        }
        // commit schedules the transaction; it does not run immediately.
        transaction.commit();
        //设置按钮的操作
        mWebViewBack.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 42319, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 42319, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The click is handed to the fragment's gobackOrFinish, and the activity itself
                // does nothing more. If simpleFragment is null, the click is ignored.
                if (simpleFragment != null) {
                    simpleFragment.gobackOrFinish();
                }
            }
        });

    }
}
