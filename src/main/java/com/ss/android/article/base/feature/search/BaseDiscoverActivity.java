package com.ss.android.article.base.feature.search;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.app.browser.ArticleBrowserFragment;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.common.BaseBrowserFragment;
import com.ss.android.common.app.AbsActivity;

/** The explore screen: the discover web page in the app's browser fragment, with its JS bridge. */
public class BaseDiscoverActivity extends AbsActivity {
    public static final String DISCOVER_URL = Constants.i("/2/wap/discover/");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.discover_content);
        setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString(BaseBrowserFragment.EXTRA_URL, DISCOVER_URL);
            args.putBoolean(BaseBrowserFragment.EXTRA_ENABLE_PULL_REFRESH, true);
            ArticleBrowserFragment fragment = new ArticleBrowserFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(content.getId(), fragment).commit();
        }
    }
}
