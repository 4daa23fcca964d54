/*
 * Shows the videos of a related album in a separate window and loads the album's list from the
 * network. The constructor stores sizes, loaders and the current group id. onCreate then binds
 * views, applies night colors and starts a background fetch of the album URL. The fetched JSON
 * array reaches handleMsg on the main looper through mHandler; handleMsg fills mDataList, attaches
 * VideoAdapter and scrolls near the current video. The close button, a drag-down on the list, the
 * item-click hook and a fullscreen change of the host activity each dismiss the window.
 */
package com.ss.android.article.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.detail2.ICompatDetailActivity;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.RelatedVideoAlbum;
import com.ss.android.article.base.feature.video.IVideoFullscreen;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.dialog.WindowBase;
import com.ss.android.common.dialog.WindowBuilder;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.json.JsonUtil;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.theme.ThemeCompat;
import com.ss.android.theme.ThemeR;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoAlbumDialog extends WindowBuilder implements IVideoFullscreen, DragDismissListView.OnDragListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Album being shown. Its title and source fill the header, its url is fetched, and its colNo
     * is passed to each bound row.
     */
    final RelatedVideoAlbum mAlbum;
    private VideoAdapter mAdapter;
    Context mActivity;
    AppData mAppData;
    /**
     * The loaders and the four sizes below are handed unchanged to every row holder the adapter
     * creates.
     */
    public ImageLoader imageLoader;
    public ImageLoader largeImageLoader;
    public final int imageWidth;
    public final int imageHeight;
    public final int largeWidth;
    public final int maxLargeHeight;
    private ImageView mClose;
    private TextView emptyView;
    /**
     * Parsed album entries in server order, minus those without a positive group_id. Only
     * bindListData writes it, on the main thread, and VideoAdapter reads it.
     */
    final List<Article> mDataList = new ArrayList();
    /**
     * Height that showFixHeight writes into the window layout params before showing.
     */
    private int mHeight;
    /**
     * Bound to the main looper, so the message posted by the fetch thread reaches handleMsg on the
     * UI thread.
     */
    WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);
    /**
     * Group id of the video the dialog was opened from. It marks the highlighted row and the
     * scroll target, and it is logged with the close event.
     */
    long mFromGroupId;
    Resources mRes;
    private ImageView mTitleDevider;
    private TextView mTitle;
    private DragDismissListView mVideoContents;
    public final NetworkStatusMonitor networkMonitor;

    /**
     * Set on each row holder. The adapter's implementation ignores the article and closes the
     * dialog.
     */
    public interface OnClickHook {
        void onItemClickHook(Article article);
    }

    /**
     * Adapter over mDataList that builds rows with VideoAlbumItemViewHolder and highlights the
     * title of the current video.
     */
    private class VideoAdapter extends BaseAdapter implements OnClickHook {
        public static ChangeQuickRedirect changeQuickRedirect;
        private LayoutInflater mInflater = LayoutInflater.from(VideoAlbumDialog.this.mActivity);

        public VideoAdapter() {
        }

        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41837, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41837, new Class[0], Integer.TYPE)).intValue();
            }
            return VideoAlbumDialog.this.mDataList.size();
        }

        public Object getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 41838, new Class[]{Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 41838, new Class[]{Integer.TYPE}, Object.class);
            }
            return VideoAlbumDialog.this.mDataList.get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * Returns null when the position is out of range or the entry is null. Otherwise it
         * returns a row, reusing convertView when one is given.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 41839, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 41839, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            View view;
            VideoAlbumItemViewHolder holder;
            boolean isNightModeToggled = VideoAlbumDialog.this.mAppData.isNightModeToggled();
            if (position < 0 || position >= VideoAlbumDialog.this.mDataList.size()) {
                return null;
            }
            Article model = VideoAlbumDialog.this.mDataList.get(position);
            if (model == null) {
                return null;
            }
            // A new row gets a holder that shares the dialog's loaders and sizes and uses this
            // adapter as its click hook. The holder is kept in the view tag, so recycled rows skip
            // inflation.
            if (convertView == null) {
                view = this.mInflater.inflate(R.layout.related_videos_item, parent, false);
                holder = new VideoAlbumItemViewHolder(VideoAlbumDialog.this.mActivity, VideoAlbumDialog.this.networkMonitor, VideoAlbumDialog.this.imageLoader, VideoAlbumDialog.this.largeImageLoader, VideoAlbumDialog.this.imageWidth, VideoAlbumDialog.this.imageHeight, VideoAlbumDialog.this.largeWidth, VideoAlbumDialog.this.maxLargeHeight);
                holder.initView(view);
                holder.setItemClickHook(this);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (VideoAlbumItemViewHolder) convertView.getTag();
            }
            // A recycled view without a holder tag is returned unbound.
            if (holder == null) {
                return view;
            }
            ThemeCompat.setCommonClickableBackground(view, isNightModeToggled);
            holder.bindItem(model, VideoAlbumDialog.this.mFromGroupId, VideoAlbumDialog.this.mAlbum.colNo);
            holder.hideDevider();
            // Both branches set the color because rows are recycled; otherwise a row that once
            // showed the current video would keep its highlight. Both colors are resolved through
            // ThemeR for the current night-mode state.
            if (model.mGroupId == VideoAlbumDialog.this.mFromGroupId) {
                holder.title.setTextColor(VideoAlbumDialog.this.mRes.getColorStateList(ThemeR.getId(R.color.ssxinzi5, isNightModeToggled)));
                return view;
            }
            holder.title.setTextColor(VideoAlbumDialog.this.mRes.getColorStateList(ThemeR.getId(R.color.ssxinzi2, isNightModeToggled)));
            return view;
        }

        public void onItemClickHook(Article model) {
            if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 41840, new Class[]{Article.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 41840, new Class[]{Article.class}, Void.TYPE);
                return;
            }
            // Any item tap closes the album. The article itself is not used here.
            VideoAlbumDialog.this.dismiss();
        }
    }

    /**
     * Inflates the layout once, with no parent and the application context, and returns the cached
     * root on later calls.
     */
    public ViewGroup getRootView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41823, new Class[0], ViewGroup.class)) {
            return (ViewGroup) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41823, new Class[0], ViewGroup.class);
        }
        if (this.mRootView == null) {
            this.mRootView = (ViewGroup) LayoutInflater.from(BaseApplication.getInst()).inflate(R.layout.video_album_dialog, null);
        }
        return this.mRootView;
    }

    /**
     * Only stores its arguments; views are looked up later in onCreate. When the activity is an
     * ICompatDetailActivity, the dialog registers for fullscreen changes so that onFullscreen can
     * close it.
     */
    public VideoAlbumDialog(Activity activity, NetworkStatusMonitor networkStatusMonitor, ImageLoader imageLoader, ImageLoader largeImageLoader, int imageWidth, int imageHeight, int largeWidth, int maxLargeHeight, long groupId, int height, RelatedVideoAlbum album) {
        super(activity);
        this.mActivity = activity;
        this.mRes = activity.getResources();
        this.mAppData = AppData.inst();
        this.networkMonitor = networkStatusMonitor;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.largeWidth = largeWidth;
        this.maxLargeHeight = maxLargeHeight;
        this.imageLoader = imageLoader;
        this.largeImageLoader = largeImageLoader;
        this.mFromGroupId = groupId;
        this.mHeight = height;
        this.mAlbum = album;
        if (activity instanceof ICompatDetailActivity) {
            ((ICompatDetailActivity) activity).addVideoFullListener(this);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 41824, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 41824, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Order matters. onDayNightChange restyles views that initView looks up, and bindListData
        // later relies on the list and empty view that initView set up.
        super.onCreate(savedInstanceState);
        initView();
        onDayNightChange();
        initData();
    }

    /**
     * Builds the window lazily, once, with params from initLayoutParams. The same instance is
     * returned on later calls.
     */
    public WindowBase getWindowBase() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41825, new Class[0], WindowBase.class)) {
            return (WindowBase) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41825, new Class[0], WindowBase.class);
        }
        if (this.mWindowBase == null) {
            this.mWindowBase = new WindowBase(NewMediaApplication.getInst()) {
                public static ChangeQuickRedirect changeQuickRedirect;

                public WindowManager.LayoutParams initLayoutParams() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41834, new Class[0], WindowManager.LayoutParams.class)) {
                        return (WindowManager.LayoutParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41834, new Class[0], WindowManager.LayoutParams.class);
                    }
                    // Returns fresh params on each call. showFixHeight later overwrites the height
                    // field.
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.width = -1;
                    lp.height = -1;
                    lp.x = 0;
                    lp.y = 0;
                    lp.type = 1000;
                    lp.gravity = 80;
                    lp.format = 1;
                    lp.windowAnimations = android.R.style.Animation_InputMethod;
                    lp.flags = 393256;
                    lp.packageName = BaseApplication.getInst().getPackageName();
                    return lp;
                }
            };
        }
        return this.mWindowBase;
    }

    public void showFixHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41826, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41826, new Class[0], Void.TYPE);
            return;
        }
        // Reads mWindowBase directly, so getWindowBase must already have created it. The stored
        // height replaces the one set by initLayoutParams before the window is shown.
        this.mWindowBase.getLayoutParams().height = this.mHeight;
        show();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41827, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41827, new Class[0], Void.TYPE);
            return;
        }
        this.mTitle = (TextView) findViewById(R.id.video_album_title);
        this.mClose = (ImageView) findViewById(R.id.video_album_close);
        this.mTitleDevider = (ImageView) findViewById(R.id.video_album_title_devider);
        this.mVideoContents = (DragDismissListView) findViewById(R.id.video_album_contents);
        this.emptyView = (TextView) findViewById(R.id.empty);
        // With the empty view attached, the list shows it whenever the adapter is missing or has
        // no rows.
        this.mVideoContents.setEmptyView(this.emptyView);
        this.mVideoContents.setOnDrag(this);
        this.mClose.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 41835, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 41835, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Only the close button logs a close_album event with the source group id and
                // tells the album's status listener, if there is one, that it is no longer open.
                // The other dismiss paths skip both steps.
                MobClickCombiner.onEvent(VideoAlbumDialog.this.getContext(), "video", "close_album", VideoAlbumDialog.this.mFromGroupId, 0L);
                if (!(VideoAlbumDialog.this.mAlbum == null || VideoAlbumDialog.this.mAlbum.mIAlbumStatusListener == null)) {
                    VideoAlbumDialog.this.mAlbum.mIAlbumStatusListener.handleAlbumOpenStatusChanged(false);
                }
                VideoAlbumDialog.this.dismiss();
            }
        });
        // The header is the prefixed album title plus a space, then the source in a smaller, muted
        // span; either part is left out when empty. With a 45px title size, the source is drawn at
        // 40px.
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        if (!StringUtils.isEmpty(this.mAlbum.title)) {
            spannable.append(this.mActivity.getString(R.string.album_title_prefix, new Object[]{this.mAlbum.title}));
            spannable.append(" ");
        }
        if (!StringUtils.isEmpty(this.mAlbum.source)) {
            int index = spannable.length();
            spannable.append(this.mAlbum.source);
            spannable.setSpan(new AbsoluteSizeSpan((int) (this.mTitle.getTextSize() - 5.0f)), index, spannable.length(), 33);
            spannable.setSpan(new ForegroundColorSpan(this.mRes.getColor(ThemeR.getId(R.color.ssxinzi3, this.mAppData.isNightModeToggled()))), index, spannable.length(), 33);
        }
        this.mTitle.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    /**
     * Only night mode is handled here. It swaps the background, title, close icon and divider to
     * night resources and refreshes the rows if the adapter exists. In day mode nothing is
     * changed.
     */
    private void onDayNightChange() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41828, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41828, new Class[0], Void.TYPE);
        } else if (this.mAppData.isNightModeToggled()) {
            this.mRootView.setBackgroundResource(ThemeR.getId(R.color.ssxinmian2, true));
            this.mTitle.setTextColor(this.mRes.getColorStateList(ThemeR.getId(R.color.ssxinzi3, true)));
            this.mClose.setBackgroundResource(ThemeR.getId(R.drawable.close_video_details, true));
            this.mTitleDevider.setImageResource(ThemeR.getId(R.color.detail_devider_line_bg, true));
            if (this.mAdapter != null) {
                this.mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41829, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41829, new Class[0], Void.TYPE);
        } else if (this.mAlbum == null || StringUtils.isEmpty(this.mAlbum.url)) {
            dismiss();
        } else {
            // Runs the request off the main thread, passing the URL through Constants.i before the
            // GET. The array under data is posted as message 10 only when the body is non-empty,
            // the API reports success and the array exists. Every other outcome, including an
            // exception, posts nothing and leaves the list empty.
            new ThreadPlus(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41836, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41836, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        String fixedUrl = Constants.i(VideoAlbumDialog.this.mAlbum.url);
                        JSONArray array = null;
                        String content = NetworkUtils.executeGet(-1, fixedUrl);
                        if (!StringUtils.isEmpty(content)) {
                            JSONObject jsonObj = new JSONObject(content);
                            if (AbsApiThread.isApiSuccess(jsonObj)) {
                                array = jsonObj.optJSONArray("data");
                                if (array != null) {
                                    Message msg = VideoAlbumDialog.this.mHandler.obtainMessage(10);
                                    msg.obj = array;
                                    VideoAlbumDialog.this.mHandler.sendMessage(msg);
                                }
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }, "video_album,", true).start();
        }
    }

    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 41830, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 41830, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        super.handleMsg(msg);
        // Only message 10 carrying a JSONArray is used. After binding, the empty view's text
        // becomes the unknown-error string, so that text appears only if the album yielded no
        // rows.
        if (msg.what == 10 && (msg.obj instanceof JSONArray)) {
            bindListData((JSONArray) msg.obj);
            this.emptyView.setText(R.string.ss_error_unknown);
        }
    }

    private void bindListData(JSONArray array) {
        if (PatchProxy.isSupport(new Object[]{array}, this, changeQuickRedirect, false, 41831, new Class[]{JSONArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{array}, this, changeQuickRedirect, false, 41831, new Class[]{JSONArray.class}, Void.TYPE);
        } else if (array != null && array.length() >= 0) {
            int length = array.length();
            int needPosition = -1;
            // Clearing first makes a new response replace the earlier list instead of appending to
            // it.
            this.mDataList.clear();
            int i = 0;
            while (i < length) {
                try {
                    JSONObject obj = array.getJSONObject(i);
                    long groupId = obj.optLong("group_id");
                    // Entries with a missing or non-positive group_id are skipped, since optLong
                    // gives 0 for a missing key.
                    if (groupId > 0) {
                        Article article = new Article(groupId, obj.optLong("item_id"), obj.optInt("aggr_type"));
                        JsonUtil.updateObjectFromJson(obj, article);
                        // The list index, not i: i also counts the dropped entries.
                        if (groupId == this.mFromGroupId) {
                            needPosition = this.mDataList.size();
                        }
                        this.mDataList.add(article);
                    }
                    i++;
                } catch (Exception e) {
                    // stop parsing at the first malformed entry
                    break;
                }
            }
            // The adapter is attached on the first bind; later binds only notify it.
            if (this.mAdapter == null) {
                this.mAdapter = new VideoAdapter();
                this.mVideoContents.setAdapter(this.mAdapter);
            } else {
                this.mAdapter.notifyDataSetChanged();
            }
            // Scrolling happens only when the current video sits past index 3. Away from the list
            // end, the selection moves back two rows so that earlier videos stay visible. For
            // example, index 6 in a 20-item list selects 4, and index 4 selects 2.
            if (needPosition > 3 && needPosition < this.mDataList.size()) {
                if (needPosition > this.mDataList.size() - 3) {
                    this.mVideoContents.setSelection(this.mVideoContents.getBottom());
                } else if (needPosition > 3) {
                    needPosition -= 2;
                }
                this.mVideoContents.setSelection(needPosition);
                this.mAdapter.notifyDataSetInvalidated();
            }
        }
    }

    /**
     * Closes the dialog on any fullscreen change, entering or leaving, because isFull is not
     * checked.
     */
    public void onFullscreen(boolean isFull) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFull ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41832, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFull ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41832, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        dismiss();
    }

    /**
     * Called back through setOnDrag when the list reports a drag-down dismiss; it simply closes
     * the dialog.
     */
    public void onDragDownDismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41833, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41833, new Class[0], Void.TYPE);
        } else {
            dismiss();
        }
    }
}
