/*
 * Shows the list of videos in a related video album inside a detail page and lets the user close
 * it by dragging, by the close button or when the album has no URL. Callers pass loaders, image
 * sizes, the opened group id, a read time and the album through setArgs before the view is
 * created. After the view exists, a delayed runnable starts a background GET of the album URL, and
 * the parsed JSON array comes back through a main-looper handler as message 10. bindListData fills
 * mDataList, which the inner adapter reads directly. The public lookup methods find positions in
 * mDataList by matching mVid.
 */
package com.ss.android.article.base.feature.detail2.video;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.RelatedVideoAlbum;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.ui.DragableRelativeLayout;
import com.ss.android.article.base.ui.OnVideoAlbumItemClickListener;
import com.ss.android.article.base.ui.VideoAlbumItemViewHolder;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.json.JsonUtil;
import com.ss.android.detail.R;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.theme.ThemeCompat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 相关视频专辑
 */

public class VideoAlbumFragment extends AbsFragment implements WeakHandler.IHandler {
    /**
     * Bound to the main looper, so handleMsg and therefore bindListData run on the UI thread even
     * though the request runs on a worker thread.
     */
    private final WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);
    private ListView listView;
    private TextView emptyView;
    private VideoAdapter mAdapter;
    /**
     * Shared by the fragment's lookup methods and VideoAdapter. It is cleared and refilled on each
     * bound response.
     */
    public final List<Article> mDataList = new ArrayList<>();
    private NetworkStatusMonitor networkMonitor;
    private ImageLoader imageLoader;
    private ImageLoader largeImageLoader;
    private int imageWidth;
    private int imageHeight;
    private int largeWidth;
    private int maxLargeHeight;
    /**
     * Group id of the video the album was opened from. It picks the initially selected row, gets
     * the highlight color and is logged when the view closes.
     */
    private long mFromGroupId;
    /**
     * Given to the row of mFromGroupId the first time that row is bound, so that it counts as
     * already read.
     */
    private long mReadTimeStamp;
    private RelatedVideoAlbum mAlbum;

    /**
     * Only stores the values, so it must be called before onViewCreated. With a null album, or one
     * with an empty URL, the fragment dismisses itself as soon as its view is created.
     */
    public void setArgs(final NetworkStatusMonitor networkMonitor,
            final ImageLoader imageLoader,
            final ImageLoader largeImageLoader,
            final int imgWidth,
            final int imgHeight,
            final int largeWidth,
            final int maxLargeHeight,
            final long fromGroupId,
            final long readTimtStamp,
            final RelatedVideoAlbum album) {
        this.networkMonitor = networkMonitor;
        this.imageLoader = imageLoader;
        this.largeImageLoader = largeImageLoader;
        this.imageWidth = imgWidth;
        this.imageHeight = imgHeight;
        this.largeWidth = largeWidth;
        this.maxLargeHeight = maxLargeHeight;
        this.mFromGroupId = fromGroupId;
        this.mReadTimeStamp = readTimtStamp;
        this.mAlbum = album;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_detail_album_page, container, false);
        // The layout root is cast directly, so video_detail_album_page must have a
        // DragableRelativeLayout at its root or this throws ClassCastException.
        DragableRelativeLayout dragLayout = (DragableRelativeLayout) view;
        dragLayout.setOnDragListener(new DragableRelativeLayout.OnDragListener() {
            @Override
            public void onDragReset() {

            }

            @Override
            public void onDragStart() {

            }

            @Override
            public void onDragging() {

            }

            // Only a completed drag-to-dismiss gesture closes the album. The other drag callbacks
            // are ignored.
            @Override
            public void onDragDismiss() {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Nothing can be fetched without an album URL, so the fragment asks its parent to hide it
        // instead of showing an empty list.
        if (mAlbum == null || StringUtils.isEmpty(mAlbum.url)) {
            dismiss();
        } else {
            if(view != null) {
                initView(view);
                // The load starts 350 ms after the view exists. onDestroyView removes it, so a
                // view closed within that window never starts a request.
                view.postDelayed(loadDataCmd, 350);
            }
        }
    }

    /**
     * The getView check skips the load if the view is gone by the time the runnable fires.
     */
    private final Runnable loadDataCmd = new Runnable() {
        @Override
        public void run() {
            if (getView() != null) {
                initData();
            }
        }
    };

    /**
     * Callbacks can only be removed through the view they were posted on, so nothing happens once
     * getView is null.
     */
    private void removeLoadDataCmd() {
        if (getView() != null) {
            getView().removeCallbacks(loadDataCmd);
        }
    }

    @Override
    public void onDestroyView() {
        removeLoadDataCmd();
        // Another component is told to stop its end cover, then a close_album event is logged with
        // the source group id.
        CallbackCenter.notifyCallback(IVideoController.STOP_END_COVER);
        MobClickCombiner.onEvent(getContext(), "video", "close_album", mFromGroupId, 0);
        super.onDestroyView();
    }

    private void initView(View view) {
        Resources res = getResources();
        TextView title = (TextView) view.findViewById(R.id.video_album_title);
        View close = view.findViewById(R.id.video_album_close);
        listView = (ListView) view.findViewById(R.id.video_album_contents);
        emptyView = (TextView) view.findViewById(R.id.empty);
        // The list shows emptyView whenever the adapter is absent or empty. handleMsg later
        // changes its text.
        listView.setEmptyView(emptyView);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                dismiss();
            }
        });
        // Title layout is the formatted prefix with the album title, a space, then the source.
        // Either part is left out when its string is empty.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!StringUtils.isEmpty(mAlbum.title)) {
            builder.append(res.getString(R.string.album_title_prefix, mAlbum.title));
            builder.append(" ");
        }
        if (!StringUtils.isEmpty(mAlbum.source)) {
            int beforeLength = builder.length();
            builder.append(mAlbum.source);
            // The source is drawn 5 px smaller than the title. For example, a 48 px title text
            // size gives a 43 px source.
            builder.setSpan(new AbsoluteSizeSpan((int)(title.getTextSize() - 5)), beforeLength, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(res.getColor(R.color.ssxinzi3)), beforeLength, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        title.setText(builder, TextView.BufferType.SPANNABLE);
        // In day mode the colors from the layout stay. Only night mode repaints the background and
        // title and refreshes any existing rows.
        if (!AppData.inst().isNightModeToggled()) {
            return;
        }
        view.setBackgroundColor(res.getColor(R.color.ssxinmian2));
        title.setTextColor(res.getColorStateList(R.color.ssxinzi3));
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the element after the first one whose mVid equals current.mVid. The loop stops
     * before the last index, so a match on the last video, an unmatched video or a list of fewer
     * than two items gives null.
     */
    public Article getAlbumNextArticle(Article current) {
        if (current == null) {
            return null;
        }
        int size = mDataList.size();
        for (int i = 0, eSize = size - 1; i < eSize; i++) {
            Article item = mDataList.get(i);
            if (item != null && item.mVid != null && item.mVid.equals(current.mVid)) {
                if (i == eSize) { //已经是视频专辑内最后一集视频，返回null
                    return null;
                }
                return mDataList.get(i + 1);
            }
        }
        return null;
    }

    /**
     * Highlights the row of article and scrolls so that a neighbouring row comes into view, with
     * the offset chosen by getScrollToPosition.
     */
    public void scrollToTargetArticle(final Article article, final boolean goNext) {
        if (article == null) {
            return;
        }
        final int selectPos = getScrollToPosition(article, goNext);
        final int currentPosition = getCurrentPosition(article);
        // Both lookups use the same mVid match, so this returns when the article is not in
        // mDataList or has no mVid.
        if (selectPos == -1 || currentPosition == -1) {
            return;
        }
        if (listView != null && mAdapter != null) {
            // Posted to the list view so that it runs on the UI thread after pending layout. The
            // article is marked read now, the adapter highlights its row and the list scrolls.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    article.mReadTimestamp = System.currentTimeMillis();
                    mAdapter.setSelection(currentPosition);
                    listView.smoothScrollToPosition(selectPos);
                }
            });
        }
    }

    /**
     * Finds the first row matching current.mVid, then picks a scroll target. Going forward with 10
     * rows, position 5 gives 7 (5 < 7), while 7, 8 or 9 stay put. Going back, position 4 gives 3,
     * while 0 and 1 stay put.
     */
    private int getScrollToPosition(Article current, boolean next) {
        if (current == null || current.mVid == null) {
            return -1;
        }
        int current_pos = -1;
        int targetPos = -1;
        int size = mDataList.size();
        for (int i = 0; i < size; i++) {
            Article item = mDataList.get(i);
            if (item != null && item.mVid != null && current.mVid != null && mDataList.get(i).mVid.equals(current.mVid)) {
                current_pos = i;
                break;
            }
        }
        if (current_pos == -1) {
            return -1;
        }
        if (next) {
            if (current_pos < size - 3) {
                targetPos = current_pos + 2;
            } else {
                targetPos = current_pos;
            }
        } else {
            if (current_pos > 1) {
                targetPos = current_pos - 1;
            } else {
                targetPos = current_pos;
            }
        }
        return targetPos;
    }

    /**
     * Index of the first non-null element with an equal mVid, or -1 when current or its mVid is
     * null or nothing matches.
     */
    public int getCurrentPosition(Article current) {
        if (current == null || current.mVid == null) {
            return -1;
        }
        int size = mDataList.size();
        for (int i = 0; i < size; i++) {
            Article item = mDataList.get(i);
            if (item != null && item.mVid != null && item.mVid.equals(current.mVid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * True only when the last element has a non-null mVid equal to current.mVid. An empty list
     * gives false.
     */
    public boolean isEndArticleInAlbum(Article current) {
        if (current == null) {
            return false;
        }
        int size = mDataList.size();
        if (size == 0) {
            return false;
        }
        Article lastOne = mDataList.get(size - 1);
        if (lastOne != null && lastOne.mVid != null) {
            return lastOne.mVid.equals(current.mVid);
        }
        return false;
    }

    /**
     * Checks the album again because this runs after the delay. The network request then runs on a
     * ThreadPlus worker so it never blocks the UI thread.
     */
    private void initData() {
        if (mAlbum == null|| StringUtils.isEmpty(mAlbum.url)) {
            dismiss();
        } else {
            final Runnable albumRun = new Runnable() {
                @Override
                public void run() {
                    try {
                        // The album URL is combined with the API host by Constants.prependIbHost
                        // before the GET.
                        final String urlStr = Constants.prependIbHost(mAlbum.url);
                        String response = NetworkUtils.executeGet(-1, urlStr);
                        if (!StringUtils.isEmpty(response)) {
                            JSONObject json = new JSONObject(response);
                            // A message is sent only for a non-empty response that passes
                            // isApiSuccess and has a "data" array. Any other result, or any
                            // exception, leaves the list as it was.
                            if (AbsApiThread.isApiSuccess(json)) {
                                JSONArray data = json.optJSONArray("data");
                                if (data != null) {
                                    Message msg = mHandler.obtainMessage(10);
                                    msg.obj = data;
                                    mHandler.sendMessage(msg);
                                }
                            }
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            };
            new ThreadPlus(albumRun, "video_album,", true).start();
        }
    }

    @Override
    public void handleMsg(Message msg) {
        // Message 10 carries the album array from initData. isViewValid drops results that arrive
        // after the view is gone.
        if (msg.what == 10 && msg.obj instanceof JSONArray) {
            if(isViewValid()) {
                bindListData((JSONArray) msg.obj);
                // Set after binding, so this text only shows if the parsed list turned out empty.
                emptyView.setText(R.string.ss_error_unknown);
            }
        }
    }

    /**
     * Replaces mDataList with one Article per entry that has a positive group_id, then moves the
     * list selection near the source video.
     */
    private void bindListData(JSONArray data) {
        if (data == null || data.length() < 0) {
            return;
        }
        int size = data.length();
        mDataList.clear();
        int selectIdx = -1;
        try {
            for (int i = 0; i < size; ++i) {
                JSONObject obj = data.getJSONObject(i);
                long groupId = obj.optLong("group_id");
                // Entries without a positive group_id are skipped, so list indexes can be lower
                // than JSON indexes.
                if (groupId > 0) {
                    long itemId = obj.optLong("item_id");
                    int aggrType = obj.optInt("aggr_type");
                    Article article = new Article(groupId, itemId, aggrType);
                    JsonUtil.updateObjectFromJson(obj, article);
                    // Remembers the JSON index of the video the album was opened from. It stays -1
                    // when none matches.
                    if (groupId == mFromGroupId) {
                        selectIdx = i;
                    }
                    mDataList.add(article);
                }
            }
        } catch (Exception e) {
            // stop parsing at the first malformed entry and show what was read so far
        }
        // The adapter is created on the first result. Later results refresh it, or attach it to a
        // list view that was created again.
        if (mAdapter == null) {
            mAdapter = new VideoAdapter();
            listView.setAdapter(mAdapter);
        } else if (listView.getAdapter() != mAdapter) {
            listView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // Only a matched index above 3 changes before the final setSelection. With 10 rows, index
        // 6 becomes 4 so two rows show above it. Index 8 is past 7, so the list is first set to
        // listView.getBottom() and then to 8. Indexes 0 to 3, and -1, are passed on unchanged.
        if (selectIdx > 3 && selectIdx < mDataList.size()) {
            if (selectIdx > mDataList.size() - 3) {
                listView.setSelection(listView.getBottom());
            } else if (selectIdx > 3) {
                selectIdx -=  2;
            }
            mAdapter.notifyDataSetInvalidated();
        }
        //update listview selection
        listView.setSelection(selectIdx);
    }

    /**
     * Closing depends on the parent. Only a NewVideoDetailFragment parent is asked to hide this
     * fragment, and any other parent leaves it shown.
     */
    public void dismiss() {
        if (getParentFragment() instanceof NewVideoDetailFragment) {
            ((NewVideoDetailFragment)getParentFragment()).hideAlbumFragment();
        }
    }


    /**
     * Rows read mDataList directly, so each change to the list must be followed by a notify call.
     */
    public class VideoAdapter extends  BaseAdapter implements OnVideoAlbumItemClickListener {
        /**
         * List index of the highlighted row, or -1 until one is chosen. It is kept when the data
         * is rebound, because the adapter is reused.
         */
        private int mSelection = -1;
        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns null for a null article or an out-of-range position. Otherwise a new row with a
         * VideoAlbumItemViewHolder in its tag is inflated, or convertView is reused, and then it
         * is bound.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            boolean isNightMode = AppData.inst().isNightModeToggled();
            if (position >= 0 && position < mDataList.size()) {
                Article article = mDataList.get(position);
                if (article == null) {
                    return null;
                } else if (convertView == null) {
                    view = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.related_videos_item, parent, false);
                    VideoAlbumItemViewHolder mVideoHolder = new VideoAlbumItemViewHolder(getActivity(),
                            networkMonitor, imageLoader, largeImageLoader, imageWidth, imageHeight, largeWidth, maxLargeHeight);
                    mVideoHolder.initView(view);
                    mVideoHolder.setOnVideoAlbumItemClickListener(VideoAdapter.this);
                    view.setTag(mVideoHolder);
                } else {
                    view = convertView;
                }
                VideoAlbumItemViewHolder holder = (VideoAlbumItemViewHolder) view.getTag();
                if (holder != null) {
                    Resources res = getActivity().getResources();
                    ThemeCompat.setCommonClickableBackground(view, isNightMode);
                    holder.bindItem(article, mFromGroupId, mAlbum.colNo);
                    holder.hideDevider();
                    // The first time the source video's row is bound while nothing is selected, it
                    // becomes the selection and gets the read time passed to setArgs.
                    if (article.mGroupId == mFromGroupId && mSelection == -1) {
                        //mFromGroupId has been read so add read time stamp
                        mSelection = position;
                        article.mReadTimestamp = mReadTimeStamp;
                        holder.title.setTextColor(res.getColor(R.color.ssxinzi5));
                    } else if (mSelection != -1 && mDataList.get(mSelection).mGroupId == article.mGroupId) {
                        holder.title.setTextColor(res.getColor(R.color.ssxinzi5));
                    } else if (article.mReadTimestamp > 0) {
                        holder.title.setTextColor(res.getColor(R.color.ssxinzi2_press));
                    } else {
                        holder.title.setTextColor(res.getColor(R.color.ssxinzi2));
                    }
                }
            }
            return view;
        }

        /**
         * Moves the highlight to the first row with the clicked item's group id. Clicking the
         * already selected video does nothing.
         */
        @Override
        public void onItemClick(Article item) {
            if (mSelection != -1 && mDataList.get(mSelection).mGroupId == item.mGroupId) {
                return;
            }
            // With no matching row, mSelection keeps its previous value.
            for (int i = 0, count = mDataList.size(); i < count; i++) {
                if (mDataList.get(i).mGroupId == item.mGroupId) {
                    mSelection = i;
                    break;
                }
            }
            if (mSelection != -1) {
                notifyDataSetChanged();
            }
        }

        /**
         * Sets the highlighted index without checking its range and redraws every row.
         */
        public void setSelection(int selection) {
            mSelection = selection;
            notifyDataSetChanged();
        }
    }

}
