/*
 * A GridView with sticky section headers whose cells can be reordered by dragging. A touch down on
 * a draggable cell posts a long-press runnable. When the runnable fires, it hides the real cell
 * and adds an enlarged floating TextView copy straight to the WindowManager. Each later move
 * repositions that copy, asks the adapter to reorder its data, animates the shifted neighbours
 * after the next layout, and scrolls the grid when the finger nears the top or bottom. Lifting or
 * cancelling shows the cell again and removes the copy. Grid positions count header rows and
 * filler cells, so gridView2DataIndex converts them to data indices first.
 */
package com.ss.android.article.base.feature.category.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.DragSortGridView.DragGridBaseAdapter;
import com.ss.android.DragSortGridView.SortGridViewAnimationController;
import com.ss.android.DragSortGridView.StickyGridHeadersGridView;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.category.presenter.DragSortGridAdapter;
import com.ss.android.article.base.feature.model.CategoryItem;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.feed.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 可拖动排序的gridview
 */
public class DragGridView extends StickyGridHeadersGridView {
    /**
     * Each method first asks PatchProxy whether a replacement is registered on this field. If one
     * is, the call is dispatched there with the same arguments and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /** 拖动到边缘时自动滚动的速度 */
    private final static int speed = 20;

    /**
     * Delay from touch down to the start of a drag. It defaults to the system long-press timeout;
     * in edit mode a sideways move can start the drag before it elapses.
     */
    private long dragResponseMS = ViewConfiguration.getLongPressTimeout();
    /**
     * True from the moment the long-press runnable runs until the finger lifts or the gesture is
     * cancelled. While it is true, onTouchEvent consumes events instead of the grid.
     */
    private boolean isDrag = false;
    private WindowManager mWindowManager;
    /**
     * Layout of the floating drag view. It is created in createDragImage, and its x and y are
     * rewritten on every move so updateViewLayout can reposition the overlay.
     */
    private WindowManager.LayoutParams mWindowLayoutParams;

    /** 正在拖拽的item的position */
    private int mDragPosition;
    /**
     * Same item as mDragPosition, but counted in the adapter's data list without header rows or
     * filler cells. This is the index passed to reorderItems.
     */
    int mDragPositionData;
    /** 刚开始拖拽的item对应的View */
    private View mStartDragItemView = null;
    /** 用于拖拽的View */
    private TextView mDragTextView;

    /** 放大后的高度 */
    private int mDragViewHeight;
    /** 放大后的宽度 */
    private int mDragViewWidth;
    /**
     * Correction added to the overlay position so the enlarged image stays centred over the
     * original cell. It is computed once, together with the enlarged size.
     */
    private int mDragXOffset;
    private int mDragYOffset;

    /** 手指按下时相对于item的X和Y坐标 */
    private int mPoint2ItemLeft;
    private int mPoint2ItemTop;

    /**
     * Scaled distance a finger must travel before it counts as a move. It is used to tell a
     * vertical scroll from a sideways drag start.
     */
    private int mTouchSlop;
    private int mHorizontalSpacing;
    /**
     * Both values are captured from their setters only so onMeasure can work out an auto-fit
     * column count.
     */
    private int mColumnWidth;

    /** 触发自动滚动的上下边界 */
    private int mDownScrollBorder;
    /**
     * Set on every touch down to one fifth and four fifths of the view height, and compared with
     * moveY by mScrollRunnable. Example: a height of 1000 gives 200 and 800.
     */
    private int mUpScrollBorder;
    /** 手指按下时在控件中的X和Y坐标 */
    private int mDownX;
    private int mDownY;
    /** 手指拖动时的X和Y坐标 */
    private int moveX;
    private int moveY;
    /** 控件相对于屏幕的偏移量 */
    private int mOffset2Left;
    private int mOffset2Top;
    /** 状态栏的高度 */
    private int mStatusHeight;

    /**
     * The adapter from setAdapter, kept as its drag interface. The touch code calls it without a
     * null check, so an adapter must be set before touches arrive.
     */
    private DragGridBaseAdapter mDragAdapter;
    /** 列数 */
    private int mNumColumns;
    /** 是否已设置过列数 */
    private boolean mNumColumnsSet;

    /**
     * All delayed drag and scroll work is posted here, which lets the touch methods cancel it with
     * removeCallbacks.
     */
    private Handler mHandler = new Handler();
    private OnDragingListener mOnDragingListener;
    /**
     * Set once the finger moves vertically past the touch slop during a gesture. It blocks the
     * edit-mode quick drag start and is reset on every touch down.
     */
    boolean mIsScrolling;
    /**
     * False while a reorder animation runs. onSwapItem makes no further swap until it turns true,
     * so neighbouring cells are not reanimated mid-flight.
     */
    private boolean mAnimationEnd = true;
    /**
     * Data index under the finger from the latest onSwapItem call. The pre-draw callback copies it
     * into mDragPositionData once the swap is laid out.
     */
    int tempPositionData;

    /**
     * Receives true when a drag begins and false when the finger lifts or the gesture is cancelled
     * during a drag.
     */
    public interface OnDragingListener {
        void onDraging(boolean isDraging);
    }

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers run only after the super constructor returns, and mNumColumnsSet and
     * mNumColumns have none. A column count applied during super construction through the
     * overridden setNumColumns therefore survives, and the check below keeps it. Otherwise
     * AUTO_FIT is stored and onMeasure derives the count.
     */
    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mWindowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        mStatusHeight = getStatusHeight(context); // 获取状态栏的高度

        if (!mNumColumnsSet) {
            mNumColumns = GridView.AUTO_FIT;
        }
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Only one listener is held; a new call replaces the old one, and null stops notifications.
     */
    public void setOnDragingListener(OnDragingListener onDraging){
        mOnDragingListener = onDraging;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, 34769, new Class[]{ListAdapter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, false, 34769, new Class[]{ListAdapter.class}, Void.TYPE);
            return;
        }
        super.setAdapter(adapter);
        // Any adapter that does not implement DragGridBaseAdapter makes this throw
        // IllegalStateException, after the parent has already received it.
        if (!(adapter instanceof DragGridBaseAdapter)) {
            throw new IllegalStateException("the adapter must be implements DragGridAdapter");
        }
        mDragAdapter = (DragGridBaseAdapter) adapter;
    }

    @Override
    public void setNumColumns(int numColumns) {
        if (PatchProxy.isSupport(new Object[]{numColumns}, this, changeQuickRedirect, false, 34770, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{numColumns}, this, changeQuickRedirect, false, 34770, new Class[]{int.class}, Void.TYPE);
            return;
        }
        super.setNumColumns(numColumns);
        // Marks the count as explicit so the constructor does not replace it with AUTO_FIT. The
        // local copy is needed because index mapping and reorder animation divide positions by it.
        mNumColumnsSet = true;
        mNumColumns = numColumns;
    }

    @Override
    public void setColumnWidth(int columnWidth) {
        if (PatchProxy.isSupport(new Object[]{columnWidth}, this, changeQuickRedirect, false, 34771, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{columnWidth}, this, changeQuickRedirect, false, 34771, new Class[]{int.class}, Void.TYPE);
            return;
        }
        super.setColumnWidth(columnWidth);
        mColumnWidth = columnWidth;
    }

    @Override
    public void setHorizontalSpacing(int horizontalSpacing) {
        if (PatchProxy.isSupport(new Object[]{horizontalSpacing}, this, changeQuickRedirect, false, 34772, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{horizontalSpacing}, this, changeQuickRedirect, false, 34772, new Class[]{int.class}, Void.TYPE);
            return;
        }
        super.setHorizontalSpacing(horizontalSpacing);
        mHorizontalSpacing = horizontalSpacing;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 34773, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 34773, new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }
        // With AUTO_FIT the count is derived before the parent measures: 2 when no column width is
        // known, otherwise as many columns as fit with spacing between them. Example: width 1000
        // minus 20 padding on each side gives 960. With column width 230 and spacing 20, 960/230 =
        // 4, but 4*230 + 3*20 = 980 > 960, so it drops to 3. The result goes only into
        // mNumColumns.
        if (mNumColumns == GridView.AUTO_FIT) {
            int numColumns = 2;
            if (mColumnWidth > 0) {
                int gridWidth = Math.max(MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
                        - getPaddingRight(), 0);
                numColumns = gridWidth / mColumnWidth;
                if (numColumns <= 0) {
                    numColumns = 1;
                } else {
                    while (numColumns != 1 && mColumnWidth * numColumns + (numColumns - 1) * mHorizontalSpacing > gridWidth) {
                        numColumns--;
                    }
                }
            }
            mNumColumns = numColumns;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置响应拖拽的毫秒数,默认是系统长按超时时间
     */
    public void setDragResponseMS(long dragResponseMS) {
        // Only touches that start after this call use the new value, since the delay is read when
        // the long press is posted on touch down.
        this.dragResponseMS = dragResponseMS;
    }

    /**
     * Runs before the grid's own handling, so it can record every gesture and schedule the long
     * press while still passing each event to the parent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 34774, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 34774, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = (int) ev.getX();
                mDownY = (int) ev.getY();
                mIsScrolling = false;
                //根据x，y 点击处的位置
                mDragPosition = pointToPosition(mDownX, mDownY);  //gridView's position in grid view, include head and each cell
                mDragPositionData = gridView2DataIndex(mDragPosition); //data's position in list, not include head

                boolean canDrag = mDragAdapter.itemCanDrag(mDragPositionData);
                // Only cells inside the first section that the adapter marks draggable can start a
                // drag. Otherwise the start view is cleared so later moves do nothing.
                if (mDragPositionData == AdapterView.INVALID_POSITION
                        || mDragPositionData >= getCountForHeader(0)|| !canDrag) {  //only list's data can be drag.
                    //无效的位置
                    mStartDragItemView = null;
                    return super.dispatchTouchEvent(ev);
                }
                //使用Handler延迟dragResponseMS执行mLongClickRunnable  设置延迟触发时间
                mHandler.postDelayed(mLongClickRunnable, dragResponseMS);
                //根据position获取该item所对应的View
                mStartDragItemView = getChildAt(mDragPosition - getFirstVisiblePosition());

                if (mStartDragItemView == null) {
                    return super.dispatchTouchEvent(ev);
                }

                // Finger offset inside the cell, then the grid's offset on screen (raw minus local
                // coordinates). createDragImage and onDragItem combine them so the grab point
                // stays under the finger.
                mPoint2ItemTop = mDownY - mStartDragItemView.getTop();
                mPoint2ItemLeft = mDownX - mStartDragItemView.getLeft();
                mOffset2Top = (int) (ev.getRawY() - mDownY);
                mOffset2Left = (int) (ev.getRawX() - mDownX);
                mDownScrollBorder = getHeight() / 5;
                mUpScrollBorder = getHeight() * 4 / 5;
                break;

            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();

                if(mStartDragItemView != null){
                    // A vertical move past the slop counts as scrolling and cancels the pending
                    // long press.
                    if (Math.abs(moveY - mDownY) > mTouchSlop) {
                        mIsScrolling = true;
                        mHandler.removeCallbacks(mLongClickRunnable);
                    } else if(!mIsScrolling && !isDrag && ((DragSortGridAdapter)mDragAdapter).isEdit()
                            && Math.abs(moveX - mDownX) > mTouchSlop && Math.abs(moveY -mDownY)<mTouchSlop){
                        // In edit mode, a sideways move past the slop with little vertical motion
                        // and no scroll so far starts the drag at once. The long-press runnable
                        // runs now instead of after the delay. The cast requires the adapter to be
                        // a DragSortGridAdapter.
                        mHandler.removeCallbacks(mLongClickRunnable);
                        mHandler.post(mLongClickRunnable);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // Lifting or cancelling drops any pending long press and edge scroll; the drag
                // itself is ended in onTouchEvent.
                mHandler.removeCallbacks(mLongClickRunnable);
                mHandler.removeCallbacks(mScrollRunnable);
                mStartDragItemView = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                mHandler.removeCallbacks(mLongClickRunnable);
                mHandler.removeCallbacks(mScrollRunnable);
                mStartDragItemView = null;
                break;

        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 34775, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 34775, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // While a drag is active and the overlay exists, every event is consumed here so the grid
        // neither scrolls nor clicks. Moves drag the overlay, and lift or cancel end the drag and
        // notify the listener.
        if (isDrag && mDragTextView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Stored in fields rather than locals because mScrollRunnable reads moveY on
                    // its later runs.
                    moveX = (int) ev.getX();
                    moveY = (int) ev.getY();
                    // 拖动item
                    onDragItem(moveX, moveY);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    onStopDrag();
                    isDrag = false;
                    if (mOnDragingListener != null){
                        mOnDragingListener.onDraging(false);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }


    /**
     * Queues an animation of a child moving between two grid positions through the inherited
     * controller. It returns false when canChangeChildPos refuses or when either position is off
     * screen. The controller is built once, with the column count at that moment and a fixed 300
     * duration, and is reused afterwards.
     */
    public boolean prepareAnimation(int fromPosition, int toPosition, int animationDuration) {
        if (PatchProxy.isSupport(new Object[]{fromPosition, toPosition, animationDuration}, this, changeQuickRedirect, false, 34776, new Class[]{int.class, int.class, int.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{fromPosition, toPosition, animationDuration}, this, changeQuickRedirect, false, 34776, new Class[]{int.class, int.class, int.class}, Boolean.TYPE);
        }
        if (canChangeChildPos()) {
            final int firstVisiblePosition = getFirstVisiblePosition();
            final int lastVisiblePosition = getLastVisiblePosition();
            if (toPosition < firstVisiblePosition || toPosition > lastVisiblePosition
                    || fromPosition < firstVisiblePosition || fromPosition > lastVisiblePosition) {
                return false;
            }
            if (mChildAnimationController == null) {
                mChildAnimationController = new SortGridViewAnimationController.Builder().numColumns(mNumColumns).sortDragGridView(this).resources(getResources()).animationDuration(300).build();
            }
            mChildAnimationController.addAnimation(fromPosition, toPosition, animationDuration);
            return true;
        }
        return false;
    }

    public void animateFlyOut(final FrameLayout scrollFrame, View deleteView, int animatePosition) {
        if (PatchProxy.isSupport(new Object[]{scrollFrame, deleteView, animatePosition}, this, changeQuickRedirect, false, 34777, new Class[]{FrameLayout.class, View.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{scrollFrame, deleteView, animatePosition}, this, changeQuickRedirect, false, 34777, new Class[]{FrameLayout.class, View.class, int.class}, Void.TYPE);
            return;
        }
        // Example: position 6 gives column 2, so the copy slides two bitmap widths right while
        // rising one bitmap height over 300 ms. Nothing happens when deleteView is null.
        final int column = animatePosition % 4;
        final ImageView flyView = new ImageView(getContext());
        if (deleteView != null) {
            deleteView.setDrawingCacheEnabled(true);
            final Bitmap bitmap = Bitmap.createBitmap(deleteView.getDrawingCache());
            deleteView.destroyDrawingCache();
            flyView.setImageBitmap(bitmap);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
            scrollFrame.addView(flyView, params);
            flyView.setX(deleteView.getX());
            flyView.setY(deleteView.getY());
            flyView.animate().setDuration(300).translationX(column * bitmap.getWidth()).translationY(-bitmap.getHeight()).setListener(new Animator.AnimatorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animator arg0) {
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {
                }

                @Override
                public void onAnimationCancel(Animator arg0) {
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    if (PatchProxy.isSupport(new Object[]{arg0}, this, changeQuickRedirect, false, 34789, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{arg0}, this, changeQuickRedirect, false, 34789, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    // Clearing the image before recycling keeps the ImageView from drawing a
                    // recycled bitmap; the copy is then removed from scrollFrame.
                    flyView.setImageBitmap(null);
                    if (!bitmap.isRecycled())
                        bitmap.recycle();
                    scrollFrame.removeView(flyView);
                }
            }).start();
        }
    }

    /** 用来处理是否为长按的Runnable */
    private Runnable mLongClickRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Runs after dragResponseMS, or immediately on the edit-mode sideways move. It hides the
        // real cell both as a view and in the adapter, so rebinding keeps it hidden, then shows
        // the floating copy at the touch-down point.
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34788, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34788, new Class[0], Void.TYPE);
                return;
            }
            isDrag = true; // 设置可以拖拽
            if (mOnDragingListener != null) {
                mOnDragingListener.onDraging(true);
            }
            if (mStartDragItemView != null) {
                mStartDragItemView.setVisibility(View.INVISIBLE);// 隐藏该item
            }
            if(mDragAdapter != null)
                mDragAdapter.setHideItem(gridView2DataIndex(mDragPosition));//更新adapter，隐藏该按钮
            createDragImage(mDownX, mDownY);// 创建用于拖拽的View
        }
    };

    /**
     * 创建用于拖拽的放大View
     * @param x 手指按下时在控件中的X坐标
     * @param y 手指按下时在控件中的Y坐标
     */
    private void createDragImage(int x, int y) {
        if (PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, false, 34778, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, false, 34778, new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }
        // Zero means no text size was found, which later selects the fixed 15.4sp fallback.
        float dragViewTextSize = 0;
        if(mStartDragItemView != null){
            TextView textView = (TextView)mStartDragItemView.findViewById(R.id.text_item);

            if(textView != null){
                dragViewTextSize = textView.getTextSize();
            }
        }

        // Size and centring offsets are computed once per view, from the first dragged cell with a
        // known size, and reused for later drags. Example at density 3 with a 200 px cell: 6dp is
        // 18 px, the width becomes (200-18)*1.1 ≈ 200, and the x offset is 15 - (200-182)/2 = 6
        // px.
        if(mDragViewWidth == 0 || mDragViewHeight == 0){
            if(mStartDragItemView != null && mStartDragItemView.getWidth()!=0 && mStartDragItemView.getHeight() != 0){
                mDragViewWidth = (int)((mStartDragItemView.getWidth() - UIUtils.dip2Px(getContext(),6))*1.1f);
                mDragViewHeight = (int)((mStartDragItemView.getHeight() - UIUtils.dip2Px(getContext(),6))*1.1f);
                mDragXOffset = (int)UIUtils.dip2Px(getContext(),5) - (mDragViewWidth - (mStartDragItemView.getWidth() - (int)UIUtils.dip2Px(getContext(),6)))/2;
                mDragYOffset = (int)UIUtils.dip2Px(getContext(),1) - (mDragViewHeight - (mStartDragItemView.getHeight() - (int)UIUtils.dip2Px(getContext(),6)))/2;
            }
        }


        mWindowLayoutParams = new WindowManager.LayoutParams();
        mWindowLayoutParams.format = PixelFormat.TRANSLUCENT; // 图片之外的其他地方透明
        mWindowLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // The grid-local finger position minus the grab offset gives the cell's top-left. The raw
        // offset moves that to screen coordinates, the status bar height is taken off y, and the
        // centring offsets are added.
        mWindowLayoutParams.x = x - mPoint2ItemLeft + mOffset2Left + mDragXOffset;
        mWindowLayoutParams.y = y - mPoint2ItemTop + mOffset2Top - mStatusHeight + mDragYOffset;
        mWindowLayoutParams.alpha = 1f;
        mWindowLayoutParams.width = mDragViewWidth;
        mWindowLayoutParams.height = mDragViewHeight;
        // Not focusable and not touchable, so the overlay never takes the touch stream away from
        // this grid while it follows the finger.
        mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

        mDragTextView = new TextView(getContext());
        // The inherited adapter is read with the grid position, header rows included. For anything
        // but a CategoryItem, the TextView is created but never added to the window.
        if (!(mAdapter.getItem(mDragPosition) instanceof CategoryItem)) {
            return;
        }
        AppData.inst().isNightModeToggled();
        CategoryItem item = (CategoryItem) mAdapter.getItem(mDragPosition);
        String text = item != null ?  item.screenName : "";
        mDragTextView.setText(text);
        mDragTextView.setTextColor(getContext().getResources().getColor(R.color.ssxinzi3));
        // Without a size from the original cell, a fixed 15.4sp is used. Otherwise the cell's
        // pixel size is scaled by the same 1.1 as the overlay.
        if(dragViewTextSize <= 0){
            mDragTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.400001f);
        }else{
            mDragTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dragViewTextSize * 1.1f);
        }
        mDragTextView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.dragicon_channel));
        mDragTextView.setGravity(Gravity.CENTER);
        mDragTextView.setIncludeFontPadding(false);
        mDragTextView.setMaxLines(1);
        mDragTextView.setEllipsize(TextUtils.TruncateAt.END);

        // From here the overlay lives in the window rather than in this view hierarchy, so it has
        // to be removed explicitly through removeDragImage.
        mWindowManager.addView(mDragTextView, mWindowLayoutParams);
    }

    /** 从界面上移除拖动镜像 */
    private void removeDragImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34779, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34779, new Class[0], Void.TYPE);
            return;
        }
        // getParent is non-null only once the overlay has been added to the window, so a view that
        // was created but never added is not passed to removeView.
        if (mDragTextView != null && mDragTextView.getParent() != null) {
            mWindowManager.removeView(mDragTextView);
            mDragTextView = null;
        }
    }

    /**
     * Called for every move during a drag. It moves the overlay with the same formula as
     * createDragImage, tries a swap, and reposts the edge-scroll runnable so only one copy is
     * queued.
     */
    private void onDragItem(int moveX, int moveY) {
        if (PatchProxy.isSupport(new Object[]{moveX, moveY}, this, changeQuickRedirect, false, 34780, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{moveX, moveY}, this, changeQuickRedirect, false, 34780, new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }
        if (mDragTextView != null) {
            mWindowLayoutParams.x = moveX - mPoint2ItemLeft + mOffset2Left + mDragXOffset;
            mWindowLayoutParams.y = moveY - mPoint2ItemTop + mOffset2Top - mStatusHeight + mDragYOffset;
            mWindowManager.updateViewLayout(mDragTextView, mWindowLayoutParams); // 更新镜像的位置
        }
        onSwapItem(moveX, moveY);
        mHandler.removeCallbacks(mScrollRunnable);
        mHandler.post(mScrollRunnable);
    }

    /**
     * 适时交换数据，拖动item时，数据实时更新，UI不用实时更新
     */
    private void onSwapItem(int moveX, int moveY) {
        if (PatchProxy.isSupport(new Object[]{moveX, moveY}, this, changeQuickRedirect, false, 34781, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{moveX, moveY}, this, changeQuickRedirect, false, 34781, new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }
        final int tempPosition = pointToPosition(moveX, moveY);
        tempPositionData = gridView2DataIndex(tempPosition);
        boolean canDrag = mDragAdapter.itemCanDrag(tempPositionData);
        // A swap needs a different cell, no reorder animation in progress, and a target in the
        // first section that the adapter allows to move.
        if (tempPosition != mDragPosition && mDragAdapter != null && mAnimationEnd) {
            if (tempPositionData != AdapterView.INVALID_POSITION
                    && tempPositionData < getCountForHeader(0) && canDrag) {  //only data in list can be drag
                // The data moves at once, and the target slot is hidden because the dragged item
                // now lives there; the cell views are animated afterwards.
                mDragAdapter.reorderItems(mDragPositionData, tempPositionData);//改变数据的位置
                mDragAdapter.setHideItem(tempPositionData); // hide target item
                // The pre-draw listener runs after the grid lays out the reordered data but before
                // it draws, so animateReorder can start each shifted view from its old place. It
                // removes itself, so it runs once per swap, and only then updates the drag
                // positions.
                final ViewTreeObserver observer = getViewTreeObserver();
                observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean onPreDraw() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34791, new Class[0], Boolean.TYPE)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34791, new Class[0], Boolean.TYPE);
                        }
                        observer.removeOnPreDrawListener(this);
                        animateReorder(mDragPosition, tempPosition);
                        mDragPosition = tempPosition;
                        mDragPositionData = tempPositionData;
                        return true;
                    }
                });

            }
        }

    }

    /**
     * Returns an unstarted set that animates translationX and translationY together; the caller
     * sets the duration and starts it.
     */
    private AnimatorSet createTranslationAnimations(View view, float startX, float endX, float startY, float endY) {
        if (PatchProxy.isSupport(new Object[]{view, new Float(startX), new Float(endX), new Float(startY), new Float(endY)}, this, changeQuickRedirect, false, 34782, new Class[]{View.class, float.class, float.class, float.class, float.class}, AnimatorSet.class)) {
            return (AnimatorSet) PatchProxy.accessDispatch(new Object[]{view, new Float(startX), new Float(endX), new Float(startY), new Float(endY)}, this, changeQuickRedirect, false, 34782, new Class[]{View.class, float.class, float.class, float.class, float.class}, AnimatorSet.class);
        }
        ObjectAnimator animX = ObjectAnimator.ofFloat(view, "translationX", startX, endX);
        ObjectAnimator animY = ObjectAnimator.ofFloat(view, "translationY", startY, endY);
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(animX, animY);
        return animSetXY;
    }

    /**
     * Animates each visible cell between the old and new drag position from where its item used to
     * be. Moving forward, each item came from the next slot: one width to the right, or for the
     * last column, (n-1) widths left and one row down. Backward is the mirror image. Example with
     * 4 columns, from 2 to 5: slots 2 and 4 start one width right, and slot 3 starts three widths
     * left and one height down.
     */
    private void animateReorder(final int oldPosition, final int newPosition) {
        if (PatchProxy.isSupport(new Object[]{oldPosition, newPosition}, this, changeQuickRedirect, false, 34783, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{oldPosition, newPosition}, this, changeQuickRedirect, false, 34783, new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }
        boolean isForward = newPosition > oldPosition;
        List<Animator> resultList = new LinkedList<Animator>();
        if (isForward) {
            for (int pos = oldPosition; pos < newPosition; pos++) {
                View view = getChildAt(pos - getFirstVisiblePosition());
                if (view != null) {
                    if ((pos + 1) % mNumColumns == 0) {
                        resultList.add(createTranslationAnimations(view, -view.getWidth() * (mNumColumns - 1), 0, view.getHeight(), 0));
                    } else {
                        resultList.add(createTranslationAnimations(view, view.getWidth(), 0, 0, 0));
                    }
                }
            }
        } else {
            for (int pos = oldPosition; pos > newPosition; pos--) {
                View view = getChildAt(pos - getFirstVisiblePosition());
                if (view != null) {
                    // For non-negative positions this equals pos % mNumColumns, so it picks the
                    // first column of a row, whose item came from the end of the row above.
                    if ((pos + mNumColumns) % mNumColumns == 0) {
                        resultList.add(createTranslationAnimations(view, view.getWidth() * (mNumColumns - 1), 0, -view.getHeight(), 0));
                    } else {
                        resultList.add(createTranslationAnimations(view, -view.getWidth(), 0, 0, 0));
                    }
                }
            }
        }

        // The 200 ms set flips mAnimationEnd at start and end, and onSwapItem checks that flag
        // before another swap.
        AnimatorSet resultSet = new AnimatorSet();
        resultSet.playTogether(resultList);
        resultSet.setDuration(200);
        resultSet.setInterpolator(new AccelerateDecelerateInterpolator());
        resultSet.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 34792, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 34792, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                mAnimationEnd = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 34793, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 34793, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                mAnimationEnd = true;
            }
        });
        resultSet.start();

    }

    /** 拖动放手后，停止拖动 */
    private void onStopDrag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34784, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34784, new Class[0], Void.TYPE);
            return;
        }
        // mDragPosition holds the last slot the dragged item moved into, so the view made visible
        // is the one at the drop place. setHideItem(-1) then clears the hidden slot in the
        // adapter.
        View view = getChildAt(mDragPosition - getFirstVisiblePosition());
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        mDragAdapter.setHideItem(-1);
        removeDragImage();
        MobClickCombiner.onEvent(getContext(), "channel_manage", "subscribe_drag");
    }

    /** 该Runnable用来处理拖动到界面最顶端或者底部的时候的gridview自动滚动 */
    private Runnable mScrollRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34790, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34790, new Class[0], Void.TYPE);
                return;
            }
            // The local speed shadows the class constant. While moveY stays below the upper border
            // (four fifths of the height), the list scrolls down 20 px every 25 ms. While it stays
            // above the lower border (one fifth), it scrolls up 20 px. Anywhere between, the
            // runnable stops reposting itself. Example: with a height of 1000, moveY 900 keeps
            // scrolling down until the finger rises above 800.
            int speed = 0;

            if (getFirstVisiblePosition() == 0 || getLastVisiblePosition() == getCount() - 1) {
                mHandler.removeCallbacks(mScrollRunnable);
            }
            if (moveY > mUpScrollBorder) {
                speed = DragGridView.speed;
                mHandler.postDelayed(mScrollRunnable, 25);
            } else if (moveY < mDownScrollBorder) {
                speed = -DragGridView.speed;
                mHandler.postDelayed(mScrollRunnable, 25);

            } else {
                speed = 0;
                mHandler.removeCallbacks(mScrollRunnable);
            }
            smoothScrollBy(speed, 10);
        }
    };

    /** 获取状态栏的高度 */
    private static int getStatusHeight(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 34785, new Class[]{Context.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 34785, new Class[]{Context.class}, Integer.TYPE);
        }
        // Called once from the constructor; the result is subtracted from every overlay y.
        return UIUtils.getStatusBarHeight(context);
    }

    /**
     * 得到对象在数据中的下标(stickGrideView)
     * @param gridViewPosition 在gridview中的位置
     * @return 数据下标，位于头部或空白处时返回INVALID_POSITION
     */
    private int gridView2DataIndex(int gridViewPosition) {
        if (PatchProxy.isSupport(new Object[]{gridViewPosition}, this, changeQuickRedirect, false, 34786, new Class[]{int.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{gridViewPosition}, this, changeQuickRedirect, false, 34786, new Class[]{int.class}, Integer.TYPE);
        }
        // Each section takes one header row of mNumColumns positions, then its items, then filler
        // up to a full row. Header and filler positions give INVALID_POSITION. Example with 4
        // columns and 6 items: 0–3 are the header, 4–9 map to data 0–5, and 10–11 are filler (4 -
        // 6%4 = 2). The next header starts at 12, with data counting from 6. A count that divides
        // evenly gives headerSpace = mNumColumns.
        int headerCount = getHeaderCounts();
        // With no headers every position is reported invalid, so no drag can start.
        if (headerCount == 0) {
            return StickyGridHeadersGridView.INVALID_POSITION;
        }
        int startPos, dataPos;
        dataPos = 0;
        startPos = 0;
        int headerSpace;
        for (int i = 0; i < headerCount; i++) {
            int headerItemCount = getCountForHeader(i);
            //now the header view's index is startPos
            if (gridViewPosition < startPos + mNumColumns) {
                //the position is headerView
                return INVALID_POSITION;
            }
            if ((gridViewPosition - startPos - mNumColumns) < headerItemCount) { //in the data's section:
                return dataPos + gridViewPosition - startPos - mNumColumns;
            } else { //the index is at next header's position
                headerSpace = mNumColumns - (headerItemCount % mNumColumns);
                if ((gridViewPosition - startPos - mNumColumns - headerItemCount) < headerSpace) { //is in header space
                    return INVALID_POSITION;
                } else {
                    dataPos += headerItemCount; // for firstloop this is 0
                    startPos += headerItemCount + headerSpace + mNumColumns; // start pos's record next header:  from grid to grid
                }
            }
        }
        // A position past every section returns the total number of data items.
        return dataPos;
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34787, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34787, new Class[0], Void.TYPE);
            return;
        }
        // Drops every pending long-press and scroll runnable so none runs against a detached view,
        // then removes the overlay from the window.
        super.onDetachedFromWindow();
        mHandler.removeCallbacksAndMessages(null);
        removeDragImage();
        mStartDragItemView = null;
    }
}
