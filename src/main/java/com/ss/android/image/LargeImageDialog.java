/*
 * Shows a list of images full screen in a swipeable pager, where each page can be zoomed and can
 * be tapped to close the dialog. Callers stage images with setImageList or setImage, and
 * optionally a loader and a cache, before showing. On show, refreshData copies the staged list
 * into ImageAdapter and jumps to the pending page. Each page is bound by bindImage: a cached
 * bitmap appears at once, otherwise the loader is asked and its result comes back through
 * onImageLoaded, which finds the page by uri. Progress reports go through the WeakHandler to
 * handleMsg, and the save button writes the current page's image through the image manager.
 */
package com.ss.android.image;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.frameworks.baselib.network.http.util.IDownloadPublisher;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.IAppLogService;
import com.ss.android.common.app.permission.PermissionsManager;
import com.ss.android.common.app.permission.PermissionsResultAction;
import com.ss.android.common.imagezoom.ImageViewTouch;
import com.ss.android.common.load.LRUWeakCache;
import com.ss.android.common.ui.view.ImageViewTouchViewPager;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.image.loader.LargeImageLoader;
import com.ss.android.image.model.ImageInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Acts as the handler target for its own WeakHandler, as a progress sink keyed by a string tag,
 * and as the listener for finished large-image loads.
 */
public class LargeImageDialog extends Dialog implements WeakHandler.IHandler, IDownloadPublisher<String>,
        LargeImageLoader.OnImageLoadedListener {

    /**
     * When PatchProxy.isSupport reports support for a method through this field, that method
     * passes its arguments to PatchProxy.accessDispatch and returns without running its own body;
     * each method passes its own number to both calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The only message kind handleMsg acts on; it carries progress in arg1 and the tag string in
     * obj.
     */
    static final int MSG_PROGRESS = 0x101;

    final Context mContext;
    final BaseImageManager mImageMgr;

    ImageViewTouchViewPager mViewPager;
    TextView mPageNumber;
    ImageAdapter mAdapter;
    View mDownloadView;

    /**
     * Delivers messages to handleMsg on the thread that created the dialog, which lets
     * publishProgress be called from elsewhere.
     */
    final WeakHandler mHandler = new WeakHandler(this);
    /**
     * Staged list: it reaches the adapter only when refreshData runs on show, and onStop empties
     * it.
     */
    final List<ImageInfo> mList = new ArrayList<ImageInfo>();

    LargeImageLoader mImageLoader;
    final boolean mFitToScreen;

    /**
     * Page to select on the next refreshData; -1 means none, and refreshData resets it to -1 after
     * each use.
     */
    int mPendingIndex = -1;
    /**
     * Previously selected page, so handlePageChanged can find the page being left; -1 until the
     * first selection.
     */
    int mLastIndex = -1;

    private boolean mShowPageNumber = true;

    /**
     * Bitmaps keyed by image uri; bindImage checks it before asking the loader, and setImage fills
     * it.
     */
    LRUWeakCache<String, Bitmap> mCache;

    /**
     * Thumbnails matched to pages by position; they are used only while mThumbImageLoader is
     * non-null.
     */
    final List<ImageInfo> mThumbImageInfoList = new ArrayList<ImageInfo>();
    ImageLoader mThumbImageLoader;

    public LargeImageDialog(Context context, BaseImageManager imageMgr, boolean fitToScreen) {
        super(context, android.R.style.Theme_NoTitleBar);
        mContext = context;
        mImageMgr = imageMgr;
        mFitToScreen = fitToScreen;
        // A default cache, so mCache is non-null unless setCache(null) is called.
        mCache = new LRUWeakCache<String, Bitmap>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 47667, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 47667, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_image_dlg);

        setCancelable(true);

        mDownloadView = findViewById(R.id.save_textview);
        mPageNumber = (TextView) findViewById(R.id.page_number);
        mViewPager = (ImageViewTouchViewPager) findViewById(R.id.image_pager);
        // The adapter must exist before setAdapter and before any page callback, because
        // handlePageChanged and refreshData use it directly.
        mAdapter = new ImageAdapter(mContext);

        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int arg0) {
                if (PatchProxy.isSupport(new Object[]{arg0}, this, changeQuickRedirect, false, 47684, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{arg0}, this, changeQuickRedirect, false, 47684, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                handlePageChanged(arg0);
            }
        });
        mViewPager.setAdapter(mAdapter);

        mDownloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 47685, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 47685, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // From Android M on, storage writes need a runtime grant, and the request needs an
                // Activity, so with any other context the button does nothing; a denial is
                // ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!(mContext instanceof Activity)) {
                        return;
                    }
                    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity) mContext, new String[]{Manifest.permission
                            .WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
                        @Override
                        public void onGranted() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47686, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47686, new Class[0], Void.TYPE);
                                return;
                            }
                            saveImage();
                            onEvent("download");
                        }

                        @Override
                        public void onDenied(String permission) {
                        }
                    });
                } else {
                    // Before M the permission is granted at install, so the image is saved
                    // directly.
                    saveImage();
                    onEvent("download");
                }
            }
        });
        // The data load is deferred to each show, so a list set after onCreate but before show
        // still appears.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 47687, new Class[]{DialogInterface.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 47687, new Class[]{DialogInterface.class}, Void.TYPE);
                    return;
                }
                refreshData();
            }
        });
    }

    /**
     * Without a loader, bindImage treats any image not in the cache as a failed load.
     */
    public void setImageLoader(LargeImageLoader loader) {
        mImageLoader = loader;
    }

    public void setCache(LRUWeakCache<String, Bitmap> cache) {
        mCache = cache;
    }

    public void setImage(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 47668, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 47668, new Class[]{String.class}, Void.TYPE);
            return;
        }
        setImage(url, null, null);
    }

    public void setImage(String url, String key) {
        if (PatchProxy.isSupport(new Object[]{url, key}, this, changeQuickRedirect, false, 47669, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, key}, this, changeQuickRedirect, false, 47669, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        setImage(url, key, null);
    }

    /**
     * Wraps one uri in a one-item list (or an empty list when url is null) with pending page 0; a
     * given bitmap is cached under the uri so bindImage shows it without loading, and an empty uri
     * is not cached.
     */
    public void setImage(String url, String key, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{url, key, bitmap}, this, changeQuickRedirect, false, 47670, new Class[]{String.class, String.class, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, key, bitmap}, this, changeQuickRedirect, false, 47670, new Class[]{String.class, String.class, Bitmap.class}, Void.TYPE);
            return;
        }

        List<ImageInfo> list = new ArrayList<ImageInfo>();
        if (url != null) {
            ImageInfo info = new ImageInfo(url, key);
            list.add(info);
        }
        setImageList(list, 0);

        if (bitmap != null && !StringUtils.isEmpty(url)) {
            mCache.put(url, bitmap);
        }
    }

    /**
     * Copies the list rather than keeping it, and takes effect only at the next refreshData; an
     * out-of-range index is ignored there.
     */
    public void setImageList(List<ImageInfo> list, int index) {

        if (PatchProxy.isSupport(new Object[]{list, index}, this, changeQuickRedirect, false, 47671, new Class[]{List.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, index}, this, changeQuickRedirect, false, 47671, new Class[]{List.class, int.class}, Void.TYPE);
            return;
        }

        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        mPendingIndex = index;
    }

    /**
     * Runs on each page selection: it updates the counter, then finds the holders of the old and
     * new pages by identity of their ImageInfo. It resets the old page's zoom and restarts a GIF
     * on the new page. For example, moving from page 2 to 3 looks up items 2 and 3 among the
     * attached children.
     */
    void handlePageChanged(int index) {

        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 47672, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 47672, new Class[]{int.class}, Void.TYPE);
            return;
        }

        if (mViewPager == null) {
            return;
        }
        updatePageNumber(index);

        int lastIndex = mLastIndex;
        mLastIndex = index;

        // On the first selection after opening, lastIndex is -1, so only the counter changes; a
        // lastIndex beyond a shortened list is also skipped.
        if (lastIndex < 0 || lastIndex >= mAdapter.getCount()) {
            return;
        }

        ImageInfo lastItem = mAdapter.getItem(lastIndex);
        ImageInfo item = mAdapter.getItem(index);
        if (lastItem == null || item == null) {
            return;
        }

        ViewHolder h, h2;
        h = h2 = null;
        ViewHolder viewHolder;
        // Only attached children (the current page and its kept neighbours) are searched; a page
        // already destroyed leaves its holder null, and that step is skipped.
        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mViewPager.getChildAt(i);
            Object tag = view.getTag();
            viewHolder = tag instanceof ViewHolder ? (ViewHolder) tag : null;
            if (viewHolder != null) {
                if (viewHolder.mItem == lastItem) {
                    h = viewHolder;
                }
                if (viewHolder.mItem == item) {
                    h2 = viewHolder;
                }
            }
        }

        // reset the zoom of the page that was left
        if (h != null && h.mImageView.getDrawable() != null) {
            h.mImageView.zoomTo(1, 300);
        }

        // restart the animation of a GIF on the newly selected page
        if (h2 != null && h2.mImageView.getDrawable() != null && h2.mImageView.getDrawable() instanceof
                GifDrawable) {
            // Any error from GifDrawable is swallowed, so a page change cannot crash on a broken
            // GIF.
            try {
                ((GifDrawable) h2.mImageView.getDrawable()).reset();
                ((GifDrawable) h2.mImageView.getDrawable()).start();
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Empties the adapter and notifies before refilling it. While the list is empty,
     * getItemPosition returns POSITION_NONE, so the first pass makes the pager destroy every old
     * page; the second pass builds fresh pages. Without the empty pass, a list of the same size
     * would keep the stale pages, because the default position is POSITION_UNCHANGED.
     */
    void refreshData() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47673, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47673, new Class[0], Void.TYPE);
            return;
        }

        if (mViewPager == null) {
            return;
        }

        mAdapter.refreshList(null);
        mAdapter.notifyDataSetChanged();

        mAdapter.refreshList(mList);
        mAdapter.notifyDataSetChanged();

        int total = mAdapter.getCount();
        // A pending page is applied only when in range, with no animation; for example, with 3
        // images a pending index of 5 is ignored and the current page stays.
        if (mPendingIndex >= 0 && mPendingIndex < total) {
            mViewPager.setCurrentItem(mPendingIndex, false);
        }
        // Set explicitly, because setCurrentItem on the page already current (such as 0 on a fresh
        // pager) fires no page-selected callback.
        updatePageNumber(mViewPager.getCurrentItem());
        mPendingIndex = -1;
        // The save button is hidden when there is nothing to save.
        if (total > 0) {
            mDownloadView.setVisibility(View.VISIBLE);
        } else {
            mDownloadView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a 1-based "n/total" counter: position 0 of 3 gives "1/3", while position -1, a
     * position at or past total, or an empty list gives empty text.
     */
    void updatePageNumber(int position) {

        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 47674, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 47674, new Class[]{int.class}, Void.TYPE);
            return;
        }

        if (mAdapter == null || mPageNumber == null || !mShowPageNumber) {
            return;
        }

        int total = mAdapter.getCount();
        String text;
        int number = position + 1;
        if (number <= 0 || number > total || total <= 0) {
            text = "";
        } else {
            text = number + "/" + total;
        }

        mPageNumber.setText(text);
    }

    /**
     * Saves the current page's image: the key passed with the uri is the MD5 hex of the uri, and
     * an empty list or empty uri saves nothing.
     */
    void saveImage() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47675, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47675, new Class[0], Void.TYPE);
            return;
        }

        if (mViewPager == null) {
            return;
        }

        int index = mViewPager.getCurrentItem();
        ImageInfo item = mAdapter.getItem(index);
        if (item == null) {
            return;
        }

        String url = item.mUri;
        if (StringUtils.isEmpty(url)) {
            return;
        }
        String key = DigestUtils.md5Hex(url);
        mImageMgr.saveCacheToSdcard(mContext, key, url);
    }


    /**
     * Only posts a message; the view update happens later in handleMsg on the handler's thread.
     */
    @Override
    public void publishProgress(int progress, String tag) {

        if (PatchProxy.isSupport(new Object[]{progress, tag}, this, changeQuickRedirect, false, 47676, new Class[]{int.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{progress, tag}, this, changeQuickRedirect, false, 47676, new Class[]{int.class, String.class}, Void.TYPE);
            return;
        }

        Message msg = mHandler.obtainMessage(MSG_PROGRESS);
        msg.arg1 = progress;
        msg.obj = tag;
        mHandler.sendMessage(msg);
    }

    /**
     * Empties both the staged and the adapter lists, then clears the image of every attached page
     * that still has a uri, so the dialog needs a new list before it is shown again.
     */
    @Override
    public void onStop() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47677, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47677, new Class[0], Void.TYPE);
            return;
        }

        super.onStop();

        if (mViewPager == null) {
            return;
        }

        mList.clear();
        // With the list empty, getItemPosition returns POSITION_NONE, so the notify removes the
        // pages from the pager.
        mAdapter.refreshList(mList);
        mAdapter.notifyDataSetChanged();

        ViewHolder viewHolder;
        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mViewPager.getChildAt(i);
            Object tag = view.getTag();
            viewHolder = tag instanceof ViewHolder ? (ViewHolder) tag : null;
            if (viewHolder != null) {
                if (viewHolder.mItem != null && viewHolder.mItem.mUri != null) {
                    viewHolder.mImageView.clear();
                }
            }
        }
    }

    @Override
    public void handleMsg(Message msg) {

        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 47678, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 47678, new Class[]{Message.class}, Void.TYPE);
            return;
        }

        switch (msg.what) {
            case MSG_PROGRESS:
                if (mViewPager == null || mAdapter == null) {
                    return;
                }

                int progress = msg.arg1;
                String url = msg.obj instanceof String ? (String) msg.obj : null;
                if (url == null) {
                    return;
                }
                // Reports that arrive after the dialog is dismissed are dropped.
                if (!isShowing()) {
                    return;
                }
                // Progress is clamped to 0..99, so 100% is never shown; for example, 120 becomes
                // 99 and -5 becomes 0. The bar is hidden by onImageLoaded when the load ends.
                if (progress < 0) {
                    progress = 0;
                }
                if (progress >= 100) {
                    progress = 99;
                }
                ViewHolder holder;

                int count = mViewPager.getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = mViewPager.getChildAt(i);
                    Object tag = view.getTag();
                    holder = tag instanceof ViewHolder ? (ViewHolder) tag : null;
                    // The match is on mName, which getView derives from the item key, not on the
                    // uri; a page without a key has a null mName and never shows progress.
                    if (holder != null && url.equals(holder.mName)) {
                        holder.mProgress.setProgress(progress);
                        holder.mProgressText.setText(progress + "%");
                    }
                }
                break;
        }
    }

    @Override
    public void onImageLoaded(String url, Object object) {
        if (PatchProxy.isSupport(new Object[]{url, object}, this, changeQuickRedirect, false, 47679, new Class[]{String.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, object}, this, changeQuickRedirect, false, 47679, new Class[]{String.class, Object.class}, Void.TYPE);
            return;
        }
        // Results that arrive after dismissal, or before onCreate built the adapter, are dropped.
        if (!isShowing() || mAdapter == null) {
            return;
        }
        mAdapter.onImageLoaded(url, object);
    }

    public void reload() {

    }

    public void onEvent(String label) {

        if (PatchProxy.isSupport(new Object[]{label}, this, changeQuickRedirect, false, 47680, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{label}, this, changeQuickRedirect, false, 47680, new Class[]{String.class}, Void.TYPE);
            return;
        }

        // Logs under the "image" category; when no log service is registered, the event is
        // skipped.
        IAppLogService iAppLogService = ServiceManager.getService(IAppLogService.class);
        if (iAppLogService != null) {
            iAppLogService.mobOnEvent(mContext, "image", label);
        }
    }

    /**
     * Rebinding reruns the whole bindImage path: the cache lookup, then the loader request.
     */
    void retry(ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 47681, new Class[]{ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 47681, new Class[]{ViewHolder.class}, Void.TYPE);
            return;
        }
        if (mAdapter != null) {
            mAdapter.bindImage(holder);
        }
    }

    /**
     * Field initialisers run during construction, so this listener exists before any
     * ViewHolder.init attaches it.
     */
    final View.OnClickListener mCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 47683, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 47683, new Class[]{View.class}, Void.TYPE);
                return;
            }
            dismiss();
        }
    };

    /**
     * Recycles page views through a scrap list. Each page view is its own pager object and carries
     * its ViewHolder as tag. mImageList is the adapter's own copy and changes only through
     * refreshList.
     */
    class ImageAdapter extends PagerAdapter {

        public static ChangeQuickRedirect changeQuickRedirect;
        LayoutInflater mInflater;
        /**
         * Used last in, first out: destroyItem pushes to the front and instantiateItem takes from
         * the front.
         */
        final LinkedList<View> mScrapViews = new LinkedList<View>();
        final List<ImageInfo> mImageList = new ArrayList<ImageInfo>();

        public ImageAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        void refreshList(List<ImageInfo> list) {
            if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 47688, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 47688, new Class[]{List.class}, Void.TYPE);
                return;
            }
            mImageList.clear();
            if (list != null) {
                mImageList.addAll(list);
            }
        }

        public ImageInfo getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 47689, new Class[]{int.class}, ImageInfo.class)) {
                return (ImageInfo) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 47689, new Class[]{int.class}, ImageInfo.class);
            }
            if (position >= 0 && position < mImageList.size()) {
                return mImageList.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47690, new Class[0], Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47690, new Class[0], Integer.TYPE);
            }
            return mImageList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 47691, new Class[]{Object.class}, Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 47691, new Class[]{Object.class}, Integer.TYPE);
            }
            // When the list is empty, every page reports POSITION_NONE, which makes the pager drop
            // all pages on the next notify; otherwise the default result keeps them.
            if (mImageList.isEmpty()) {
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the view itself, so identity decides
            // ownership.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (PatchProxy.isSupport(new Object[]{container, position}, this, changeQuickRedirect, false, 47692, new Class[]{ViewGroup.class, int.class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{container, position}, this, changeQuickRedirect, false, 47692, new Class[]{ViewGroup.class, int.class}, Object.class);
            }
            View convertView = mScrapViews.size() > 0 ? mScrapViews.removeFirst() : null;
            View view = getView(position, convertView, container);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (PatchProxy.isSupport(new Object[]{container, position, object}, this, changeQuickRedirect, false, 47693, new Class[]{ViewGroup.class, int.class, Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{container, position, object}, this, changeQuickRedirect, false, 47693, new Class[]{ViewGroup.class, int.class, Object.class}, Void.TYPE);
                return;
            }
            if (object == null) {
                return;
            }
            View view = (View) object;
            container.removeView(view);
            mScrapViews.addFirst(view);
            // Unbinding clears the holder's item and image, so a scrapped view keeps no bitmap and
            // matches no later uri or progress lookup.
            unbindView(view);
        }

        /**
         * Inflates a page and its holder only when no scrap view is given, then resets the holder
         * for the new position and starts binding. The item is read from the dialog's mList at the
         * same position, and the thumbnail comes from the same position in mThumbImageInfoList or
         * is null when that list is too short.
         */
        View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 47694, new Class[]{int.class, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 47694, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
            }
            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.full_image_page, parent, false);
                holder.init(view, mFitToScreen);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            ImageInfo item = mList.get(position);
            holder.mLoaded = false;
            holder.mItem = item;
            holder.mName = null;
            if (mThumbImageInfoList != null && mThumbImageInfoList.size() >= position + 1) {
                holder.mThumbImageInfo = mThumbImageInfoList.get(position);
            } else {
                holder.mThumbImageInfo = null;
            }

            // mName is the image manager's name for the key; handleMsg matches progress tags
            // against it.
            if (item.mKey != null) {
                holder.mName = mImageMgr.getImageName(item.mKey);
            }
            bindImage(holder);
            return view;
        }

        void unbindView(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 47695, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 47695, new Class[]{View.class}, Void.TYPE);
                return;
            }
            if (view == null) {
                return;
            }

            ViewHolder holder = null;
            Object tag = view.getTag();
            holder = tag instanceof ViewHolder ? (ViewHolder) tag : null;
            if (holder == null) {
                return;
            }

            holder.mItem = null;
            holder.mName = null;
            holder.mImageView.clear();
        }

        /**
         * Puts the page in loading state (image hidden, progress at 0, save disabled), then takes
         * one of three paths. A cached bitmap is shown at once. With no loader, the page goes
         * through the failure path. Otherwise an available thumbnail is shown and the loader is
         * asked, and its result arrives later through onImageLoaded(url, object).
         */
        void bindImage(final ViewHolder holder) {
            if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 47696, new Class[]{ViewHolder.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 47696, new Class[]{ViewHolder.class}, Void.TYPE);
                return;
            }

            holder.mImageView.setVisibility(View.GONE);

            // A page without a uri shows neither an image nor progress.
            if (holder.mItem == null || holder.mItem.mUri == null) {
                holder.mProgress.setVisibility(View.GONE);
                return;
            }

            holder.mProgress.setVisibility(View.VISIBLE);
            holder.mProgress.setProgress(0);
            holder.mProgressText.setVisibility(View.VISIBLE);
            holder.mProgressText.setText("");
            // The save button is shared by all pages, so its state follows whichever page last
            // bound or finished loading.
            safelySetViewEnabled(mDownloadView, false);
            Bitmap bitmap = mCache != null ? mCache.get(holder.mItem.mUri) : null;
            if (bitmap != null) {
                onImageLoaded(holder, bitmap);
            } else if (mImageLoader == null) {
                onImageLoaded(holder, null);
            } else {
                if (mThumbImageLoader != null && holder.mThumbImageInfo != null) {
                    UIUtils.setViewVisibility(holder.mThumbImageView, View.VISIBLE);
                    holder.mThumbImageView.setImageDrawable(null);
                    mThumbImageLoader.bindImage(holder.mThumbImageView, holder.mThumbImageInfo, false);
                } else {
                    UIUtils.setViewVisibility(holder.mThumbImageView, View.GONE);
                }
                // The loader gets the main uri plus the item's alternative url list.
                mImageLoader.loadImage(holder.mItem.mUri, holder.mItem.mUrlList);
            }
        }

        /**
         * Searches the attached children linearly and returns the first holder whose item uri
         * equals url; it returns null when that page is no longer attached or url is empty.
         */
        ViewHolder getViewHolderByImageUrl(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 47697, new Class[]{String.class}, ViewHolder.class)) {
                return (ViewHolder) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 47697, new Class[]{String.class}, ViewHolder.class);
            }
            if (mViewPager == null || StringUtils.isEmpty(url)) {
                return null;
            }

            ViewHolder holder = null;
            Object tag = null;
            int count = mViewPager.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = mViewPager.getChildAt(i);
                tag = view.getTag();
                holder = tag instanceof ViewHolder ? (ViewHolder) tag : null;
                if (holder == null) {
                    continue;
                }
                if (holder.mItem == null) {
                    continue;
                }
                if (url.equals(holder.mItem.mUri)) {
                    return holder;
                }
            }
            return null;
        }

        void onImageLoaded(String url, Object object) {
            if (PatchProxy.isSupport(new Object[]{url, object}, this, changeQuickRedirect, false, 47698, new Class[]{String.class, Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url, object}, this, changeQuickRedirect, false, 47698, new Class[]{String.class, Object.class}, Void.TYPE);
                return;
            }
            ViewHolder holder = getViewHolderByImageUrl(url);
            // A null holder (the page has scrolled away) makes the next call return at once, so
            // the result is dropped.
            onImageLoaded(holder, object);
        }

        /**
         * A null object is the failure path: the image is hidden, save is disabled, a toast is
         * shown and "fail" is logged. Otherwise the image is shown, the thumbnail is hidden and
         * save is enabled. A Bitmap or GifDrawable is then set; any other type leaves the view
         * visible with its old content.
         */
        void onImageLoaded(ViewHolder holder, Object object) {
            if (PatchProxy.isSupport(new Object[]{holder, object}, this, changeQuickRedirect, false, 47699, new Class[]{ViewHolder.class, Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, object}, this, changeQuickRedirect, false, 47699, new Class[]{ViewHolder.class, Object.class}, Void.TYPE);
                return;
            }

            if (holder == null) {
                return;
            }

            holder.mProgress.setVisibility(View.GONE);
            holder.mProgressText.setVisibility(View.GONE);

            if (object == null) {
                holder.mImageView.setVisibility(View.GONE);

                safelySetViewEnabled(mDownloadView, false);
                Toast.makeText(mContext, R.string.image_loaded_failure, Toast.LENGTH_SHORT).show();
                IAppLogService iAppLogService = ServiceManager.getService(IAppLogService.class);
                if (iAppLogService != null) {
                    iAppLogService.mobOnEvent(mContext, "image", "fail");
                }
            } else {
                holder.mImageView.setVisibility(View.VISIBLE);
                holder.mThumbImageView.setVisibility(View.GONE);
                safelySetViewEnabled(mDownloadView, true);

                if (object instanceof Bitmap) {
                    holder.mImageView.setImageBitmap((Bitmap) object);
                } else if (object instanceof GifDrawable) {
                    holder.mImageView.setImageDrawable((GifDrawable) object);
                }
            }
        }
    }

    /**
     * Per-page state stored as the page view's tag; mItem and mName are null while the view sits
     * in the scrap list.
     */
    class ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        boolean mLoaded = false;
        ImageInfo mItem;
        String mName;
        ProgressBar mProgress;
        TextView mProgressText;
        ImageViewTouch mImageView;
        ImageView mThumbImageView;
        View mRetryView;
        View mDownloadView;
        ImageInfo mThumbImageInfo;

        /**
         * Finds the page's child views and wires them once per inflated view: taps on the page or
         * the image close the dialog, fitToScreen turns on fit-to-width, and the retry view starts
         * hidden.
         */
        public void init(View view, boolean fitToScreen) {
            if (PatchProxy.isSupport(new Object[]{view, new Byte(fitToScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 47700, new Class[]{View.class, boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, new Byte(fitToScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 47700, new Class[]{View.class, boolean.class}, Void.TYPE);
                return;
            }
            view.setOnClickListener(mCloseListener);

            mProgress = (ProgressBar) view.findViewById(R.id.progress);
            mProgressText = (TextView) view.findViewById(R.id.progress_text);

            View retry = view.findViewById(R.id.retry);
            mRetryView = retry;
            UIUtils.setViewVisibility(mRetryView, View.GONE);
            mImageView = (ImageViewTouch) view.findViewById(R.id.full_image);
            mThumbImageView = (ImageView) view.findViewById(R.id.thumb_image);

            if (fitToScreen) {
                mImageView.setFitToWidth(true);
            }
            // The image view is drawn in a software layer.
            ViewCompat.setLayerType(mImageView, ViewCompat.LAYER_TYPE_SOFTWARE, null);
            mProgress.setVisibility(View.GONE);
            mImageView.setMyOnClickListener(mCloseListener);

            // A double tap only logs a "zoom_in" event; the zoom itself is handled by
            // ImageViewTouch.
            mImageView.setDoubleTapListener(new ImageViewTouch.OnImageViewTouchDoubleTapListener() {
                @Override
                public void onDoubleTap() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47701, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47701, new Class[0], Void.TYPE);
                        return;
                    }
                    onEvent("zoom_in");
                }
            });
        }
    }

    /**
     * Tolerates a null view and calls setEnabled only when the state actually changes.
     */
    void safelySetViewEnabled(View view, boolean enable) {
        if (PatchProxy.isSupport(new Object[]{view, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 47682, new Class[]{View.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 47682, new Class[]{View.class, boolean.class}, Void.TYPE);
            return;
        }
        if (view == null) {
            return;
        }
        if (view.isEnabled() != enable) {
            view.setEnabled(enable);
        }
    }
}
