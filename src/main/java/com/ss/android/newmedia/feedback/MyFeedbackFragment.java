package com.ss.android.newmedia.feedback;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bytedance.common.utility.collection.WeakHandler;

import java.util.Collections;
import java.util.List;

/**
 * The "my feedback" tab: the conversation with the service, shown from the local table at once
 * and then brought up to date from the server.
 */
public class MyFeedbackFragment extends Fragment implements WeakHandler.IHandler, ShowLargeImageContext {

    private static final int MSG_QUERY_OK = 10;
    private static final int MSG_QUERY_ERROR = 11;
    /** QueryFeedbackObject types: read the local table only / fetch newer and older, then read it. */
    private static final int QUERY_LOCAL = 5;
    private static final int QUERY_SYNC = 4;

    private final WeakHandler mHandler = new WeakHandler(this);
    private String mAppKey = "";
    private FeedbackListAdapter mAdapter;
    private ListView mListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.getString(FeedbackActivity.KEY_APPKEY) != null) {
            mAppKey = args.getString(FeedbackActivity.KEY_APPKEY);
        }
        mAdapter = new FeedbackListAdapter(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = new ListView(getActivity());
        mListView.setDivider(null);
        mListView.setAdapter(mAdapter);
        return mListView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        query(QUERY_LOCAL);
        query(QUERY_SYNC);
    }

    /** Fetches the conversation again, e.g. after the user sent a message. */
    public void refreshList() {
        query(QUERY_SYNC);
    }

    private void query(int type) {
        new FeedbackThread(mHandler, getActivity().getApplicationContext(),
                new QueryFeedbackObject(mAppKey, 0, 0, 50, 0, type)).start();
    }

    @Override
    public void handleMsg(Message msg) {
        if (!isAdded() || !(msg.obj instanceof QueryFeedbackObject)) {
            return;
        }
        if (msg.what != MSG_QUERY_OK && msg.what != MSG_QUERY_ERROR) {
            return;
        }
        QueryFeedbackObject query = (QueryFeedbackObject) msg.obj;
        if (query.data == null) {
            return;
        }
        List<FeedbackItem> tip = query.tip_item != null ? Collections.singletonList(query.tip_item) : null;
        mAdapter.setData(query.data, tip);
        mListView.setSelection(mAdapter.getCount() - 1);
    }

    @Override
    public void showLargeImage(String url, String key, Bitmap bm) {
        if (getActivity() instanceof FeedbackActivity) {
            ((FeedbackActivity) getActivity()).showLargeImage(url, key, bm);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdapter.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        mAdapter.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdapter.onDestroy();
    }
}
