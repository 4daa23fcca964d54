/*
 * Builds the short-video detail title bar with close and more buttons, plus a top-type icon that
 * exists only after initLayoutType inflates its view stub. All buttons share one click listener,
 * which dispatches by view id to a ShortVideoTitleBarCallback and does nothing while none is set.
 * The constructors inflate getLayoutId() and widen the buttons' touch areas. initLayoutType must
 * run before the top-type icon field is non-null. setVideoTopTypeImage skips its update until
 * then.
 */
package com.ss.android.ugc.detail.detail.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.article.base.utils.TouchDelegateHelper;
import com.ss.android.ugc.detail.R;

public class ShortVideoTitleBar extends LinearLayout {
    private static final String TAG = "ShortVideoTitleBar";
    private View mClose;
    private ImageView mMore;
    private ImageView mVideoTopType;
    /**
     * Null until setCallback is called; the shared click listener returns early while it is null.
     */
    private ShortVideoTitleBarCallback mCallback;
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface ShortVideoTitleBarCallback {
        void handleClose();
        void handleMoreClick();
        void handleAuthClick(View userInfoView);
        void handleVideoTopTypeClick(View view);
    }

    public ShortVideoTitleBar(Context context) {
        super(context);
        init();
    }

    public ShortVideoTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShortVideoTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setCallback(ShortVideoTitleBarCallback callback) {
        mCallback = callback;
    }

    public ShortVideoTitleBarCallback getCallback() {
        return mCallback;
    }

    /**
     * Affects only the top-type icon; close and more are untouched.
     */
    public void hideContentView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54311, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54311, new Class[0], Void.TYPE);
        } else {
            UIUtils.setViewVisibility(mVideoTopType, View.GONE);
        }
    }

    /**
     * A categoryType of 21 hides the icon, and every other value shows it.
     */
    public void showContentView(int categoryType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(categoryType)}, this, changeQuickRedirect, false, 54312, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(categoryType)}, this, changeQuickRedirect, false, 54312, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            UIUtils.setViewVisibility(mVideoTopType, categoryType == 21 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The ViewStub is replaced in the hierarchy once it is inflated, so its id can no longer be
     * found. Call this at most once per bar; a second call would get null from findViewById and
     * throw on setLayoutResource.
     */
    public void initLayoutType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54313, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54313, new Class[0], Void.TYPE);
        } else {
            ViewStub viewStub = (ViewStub) findViewById(R.id.short_video_title_bar_view_stub);
            viewStub.setLayoutResource(R.layout.short_video_title_bar_new);
            viewStub.inflate();
            mVideoTopType = (ImageView) findViewById(R.id.video_top_type_icon);
            // Reuses the shared listener, so taps on the icon are routed through the same id
            // dispatch as close and more.
            mVideoTopType.setOnClickListener(mClickListener);
        }
    }

    /**
     * Called from every constructor. The layout comes from getLayoutId(), so the R.id.close and
     * R.id.more views must exist in whatever layout that returns.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54314, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54314, new Class[0], Void.TYPE);
        } else {
            LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
            mClose = findViewById(R.id.close);
            mMore = (ImageView) findViewById(R.id.more);
            mMore.setOnClickListener(mClickListener);
            mClose.setOnClickListener(mClickListener);

            // Widens the hit areas of close and more through TouchDelegateHelper, with this bar as
            // the parent that receives the touches.
            TouchDelegateHelper.getInstance(mClose, this).delegate(5);
            TouchDelegateHelper.getInstance(mMore, this).delegate(5);
        }
    }

    /**
     * Field initializers run after super(...) returns and before the rest of each constructor, so
     * this listener already exists when init() attaches it.
     */
    private DebouncingOnClickListener mClickListener = new DebouncingOnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doClick(View view) {
            if(PatchProxy.isSupport(new Object[]{view},this,changeQuickRedirect,false,54316,new Class[]{View.class},Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{view},this,changeQuickRedirect,false,54316,new Class[]{View.class},Void.TYPE);
                return;
            }
            if (mCallback == null) {
                return;
            }
            // Clicks from views whose id matches none of the four branches are ignored.
            int id = view.getId();
            if (id == R.id.close) {
                mCallback.handleClose();
            } else if (id == R.id.video_top_type_icon) {
                mCallback.handleVideoTopTypeClick(view);
            } else if (id == R.id.more) {
                mCallback.handleMoreClick();
            }  else if (id == R.id.avatar) {
                mCallback.handleAuthClick(view);
            }
        }
    };

    /**
     * Public and overridable, but called from the constructor through init(). A subclass override
     * therefore runs before that subclass's own fields are initialized.
     */
    public int getLayoutId() {
        return R.layout.short_video_title_bar_content;
    }

    /**
     * Returns the same layout resource that initLayoutType loads into the stub.
     */
    public int getTitleLayoutId() {
        return R.layout.short_video_title_bar_new;
    }

    public ImageView getVideoTopType() {
        return mVideoTopType;
    }

    /**
     * Does nothing until initLayoutType has assigned mVideoTopType; resId must name a drawable
     * resource.
     */
    public void setVideoTopTypeImage(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 54315, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 54315, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (null != this.mVideoTopType) {
            this.mVideoTopType.setImageDrawable(getResources().getDrawable(resId));
        }
    }
}
