/* Stand-in for the novel reading SDK (outside code, not served): it reaches no novel service, so its channel shows an empty state. */
package com.bytedance.novel.channel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The novel channel's page: without the novel service it has no books to list. */
public class NovelSupportFragment extends Fragment {
    private TextView mEmptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mEmptyView = new TextView(inflater.getContext());
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyView.setText("暂无小说内容");
        return mEmptyView;
    }

    /** Asks again for the channel's content; there is still none to show. */
    public void onRetry() {
        if (mEmptyView != null) {
            mEmptyView.setText("暂无小说内容");
        }
    }
}
