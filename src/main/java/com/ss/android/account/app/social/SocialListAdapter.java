/*
 * Backs social user lists: the constructor builds an image manager, a rounded-avatar loader, a
 * task info and a popup toast, and the lifecycle callbacks drive them. onResume resumes avatar
 * loading and marks the adapter active. onStop pauses loading. onDestroy marks it inactive, stops
 * the loader, destroys the toast and cancels the task info. When a row view goes to the scrap heap
 * and is tagged with a SocialBaseHolder, its avatar image is cleared. Subclasses supply the
 * counting, item and view methods.
 */
package com.ss.android.account.app.social;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.R;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.app.IComponent;
import com.ss.android.common.app.LifeCycleMonitor;
import com.ss.android.image.AvatarLoader;
import com.ss.android.image.BaseImageManager;
import com.ss.android.newmedia.app.PopupToast;

public abstract class SocialListAdapter extends BaseAdapter implements
        AbsListView.RecyclerListener, LifeCycleMonitor {
    /**
     * Static hook checked by every PatchProxy guard below; when a guard reports support, the call
     * is dispatched through it and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts true, is set true again in onResume and false in onDestroy; onPause and onStop leave
     * it unchanged.
     */
    protected boolean mIsActive = true;
    private Context mContext;
    protected LayoutInflater mInflater;
    protected AvatarLoader mAvatarLoader;
    protected TaskInfo mTaskInfo;
    protected BaseImageManager mImageManager;
    protected PopupToast mPopupToast;
    protected View mRootView;


    /**
     * Avatar size and corner radius are read as pixel sizes from dimension resources and passed to
     * the loader; the same TaskInfo given to the loader is the one onDestroy cancels.
     */
    public SocialListAdapter(Context context, IComponent component) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mTaskInfo = new TaskInfo();

        int avatarSize;
        int avatarCorner;
        Resources resources = context.getResources();
        avatarSize = resources.getDimensionPixelSize(R.dimen.social_list_avatar_size);
        avatarCorner = resources.getDimensionPixelSize(R.dimen.social_list_avatar_corner);

        mImageManager = new BaseImageManager(mContext);
        mAvatarLoader = new AvatarLoader(R.drawable.default_round_head, mTaskInfo,
                mImageManager, avatarSize, false, avatarCorner, true);

        mPopupToast = new PopupToast(context);
    }

    /**
     * Row holder that subclasses attach as a view tag; onMovedToScrapHeap only recognises tags of
     * this type.
     */
    public static class SocialBaseHolder {
        public View itemLayout;
        public ImageView head;
        public TextView name;
        public TextView action;
        public TextView lastUpdate;
        public View markV;
        public ProgressBar progressBar;
        public boolean isNightMode = false;

        protected SocialBaseHolder() {
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32384, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32384, new Class[0], Void.TYPE);
            return;
        }
        if (mAvatarLoader != null) {
            mAvatarLoader.resume();
        }
        mIsActive = true;
    }

    /**
     * Nothing happens on pause; the avatar loader is paused only in onStop.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32385, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32385, new Class[0], Void.TYPE);
            return;
        }
        if (mAvatarLoader != null) {
            mAvatarLoader.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32386, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32386, new Class[0], Void.TYPE);
            return;
        }
        // The flag is cleared before the helpers are torn down; each helper is null-checked
        // because a subclass may have replaced or cleared it.
        mIsActive = false;
        if (mAvatarLoader != null) {
            mAvatarLoader.stop();
        }
        if (mPopupToast != null) {
            mPopupToast.onDestroy();
        }
        if (mTaskInfo != null) {
            mTaskInfo.setCanceled();
        }
    }

    /**
     * Every position reports -1, so item ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return -1;
    }

    /**
     * Logs the given event label under the fixed "friends" category, using the context captured in
     * the constructor.
     */
    public void onEvent(String event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 32387, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 32387, new Class[]{String.class}, Void.TYPE);
            return;
        }
        MobClickCombiner.onEvent(mContext, "friends", event);
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 32388, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 32388, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (view == null) {
            return;
        }
        Object tag = view.getTag();
        if (tag == null) {
            return;
        }
        // Clearing both the tag and the drawable of the head view means a recycled row does not
        // keep showing the previous user's avatar.
        if (tag instanceof SocialBaseHolder) {
            ImageView head = ((SocialBaseHolder) view.getTag()).head;
            if (head != null) {
                head.setTag(null);
                head.setImageDrawable(null);
            }
        }
    }
}
