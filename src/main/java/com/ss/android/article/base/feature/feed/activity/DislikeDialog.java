/*
 * Shows an anchored popup that lists up to six reasons from a feed cell's filterWords, lets the
 * user toggle them, and reports whether the confirm button or a cancel closed it. The constructor
 * inflates the layout, finds its views and sets up a full-width window with top-right gravity. It
 * then fills the grid through setItems, which also sizes the panel in initDislikeDialog.
 * Selections live in the static selectedItemIdContainer keyed by item id, so they survive
 * reopening for the same cell key and are wiped when a different key arrives; each item click
 * updates that map and then the title. Callers pick the arrow with toggle, set its margin and call
 * showAt; closing goes through dismissWithAnim, which scales the panel toward the visible arrow
 * before dismissing.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.feed.IDislikeDialog;
import com.ss.android.article.base.feature.feed.model.FilterWord;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.video.auto.DialogShowHelper;
import com.ss.android.article.base.ui.SSDialog;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.feed.R;
import com.ss.android.theme.ThemeR;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DislikeDialog extends SSDialog implements IDislikeDialog {
    /**
     * Divisor of the content height: the padding added opposite the visible arrow on open is
     * height / 4, e.g. 100 px for a 400 px panel.
     */
    public static final int PADDING_RATIO = 4;
    public static final String TAG = "DislikeDialog";
    /**
     * Passed to PatchProxy.isSupport by this class's methods; the nested and anonymous classes
     * each declare their own such field for their own methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read only by setBackgrundResource to choose the themed background; nothing in this class
     * changes it.
     */
    boolean isNightMode = false;
    /**
     * Theme last applied by tryRefreshTheme; it starts false and also picks the colour of the
     * highlighted title character in setDialogTitle.
     */
    boolean isNight = false;
    /**
     * The Activity given to the constructor; used for resources, strings and event logging.
     */
    Context context;
    Resources res;
    LayoutInflater inflater;
    /**
     * Source of the reason list (filterWords), of the key that scopes saved selections, and of the
     * group id sent with each event.
     */
    private CellRef cellRef;
    /**
     * Sent as category_name with every dislike and cancel_dislike event.
     */
    public String mCategory;

    // 弹窗中展示的不喜欢选项
    public List<FilterWord> dislikeItems = new ArrayList<FilterWord>();
    // 触发Dialog弹出的View的id
    int anchorViewId;

    // 不喜欢理由弹窗,上箭头(指向不喜欢的view)
    public ImageView topArrow;
    /**
     * Panel that holds the title, button and grid; initDislikeDialog sets its width and
     * tryRefreshTheme sets its background.
     */
    LinearLayout mainLayout;
    // "不喜欢"弹窗标题
    TextView titleTv;
    // "确认"按钮
    TextView title_ok_btn;
    // 不喜欢选项内容viewgroup 内容是TextView
    GridView dislikeItemsGridView;
    // 不喜欢理由弹窗,下箭头(指向不喜欢的view)
    public ImageView bottomArrow;

    // 不喜欢弹窗主布局
    DislikeRelativeLayout contentView;

    /**
     * 用于记住从哪个卡片上触发的"不喜欢"弹窗
     */
    public static String lastCellRefKey = "";
    /**
     * 记住已经选中的dislikeItem的ids
     */
    static WeakHashMap<String, Object> selectedItemIdContainer = new WeakHashMap<String, Object>();

    /**
     * 监听窗口的焦点事件
     */
    IDislikeDialog.WindowFocusChangeListener windowFocusChangeListener;

    /**
     * 不喜欢弹窗-"确定"按钮点击监听器
     */
    IDislikeDialog.DislikeBtnClickListener dislikeBtnClickListener;

    /*================= 不喜欢选项部分 ==================*/
    /**
     * "不喜欢"理由选项点击事件,改变item的视觉,更新选中数据
     */
    View.OnClickListener dislikeItemOnClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(final View view) {
            // When PatchProxy reports a dispatch target for this call, the work is done there and
            // the local body is skipped; most methods below open with the same guard.
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 38087, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 38087, new Class[]{View.class}, Void.TYPE);
                return;
            }

            // The toggle runs first so the map size passed to setDialogTitle already includes this
            // click; e.g. selecting a second reason makes the title show a count of 2.
            updateSeletedItem(view);

            //更新标题文字
            setDialogTitle(selectedItemIdContainer.size());
        }
    };

    /**
     * 不喜欢弹窗里的确认按钮点击监听
     */
    View.OnClickListener clickedListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 38086, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 38086, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Any throwable from dismissing or from the caller's listener is logged and swallowed,
            // so the click never propagates an exception.
            try {
                if (v.getId() == R.id.title_ok_btn) {
                    // When the exit animation can run, the listener is called while the dialog is
                    // still showing; the actual dismiss happens when the 300 ms animation ends.
                    dismissWithAnim();
                    if (null != dislikeBtnClickListener) {
                        dislikeBtnClickListener.onDislikeBtnClick();
                    }
                }
            } catch (Throwable e) {
                Logger.e(TAG, "error occurs in DislikeDialog.clickedListener, " + e.toString());
            }
        }
    };

    /**
     * 不喜欢选项的适配器，最多展示6个选项
     */
    public static class DislikeItemAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        LayoutInflater mInflater;
        List<FilterWord> dislikeItemList;
        boolean isNight;
        View.OnClickListener dislikeItemOnClickListener;
        Resources mRes;

        /**
         * Night mode is read once here, so a later theme switch reaches the items only when
         * setItems builds a new adapter.
         */
        public DislikeItemAdapter(Context context, List<FilterWord> dislikeItems, View.OnClickListener dislikeItemOnClickListener) {
            mInflater = LayoutInflater.from(context);
            isNight = AppData.inst().isNightModeToggled();
            mRes = context.getResources();
            this.dislikeItemOnClickListener = dislikeItemOnClickListener;
            // subList is a view over dislikeItems, not a copy; with 8 reasons only indexes 0 to 5
            // appear.
            if (dislikeItems.size() > 6) {
                this.dislikeItemList = dislikeItems.subList(0, 6);
            } else {
                this.dislikeItemList = dislikeItems;
            }
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38092, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38092, new Class[0], Integer.TYPE)).intValue();
            }
            return dislikeItemList.size();
        }

        @Override
        public Object getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 38093, new Class[]{Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 38093, new Class[]{Integer.TYPE}, Object.class);
            }
            return dislikeItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every position reports id 0; BaseAdapter's default hasStableIds() is false, so ids
            // are not used to tell items apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 38090, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 38090, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            FilterWord item = dislikeItemList.get(position);

            // convertView is ignored and a fresh item is inflated each time, so an item's selected
            // state comes only from the shared map, never from a recycled view.
            ViewGroup itemView = (ViewGroup) mInflater.inflate(R.layout.dislike_item_textview, parent, false);
            // The layout's first child is taken as the label; the listener, tag and selection are
            // set on that TextView, not on the returned wrapper.
            TextView label = (TextView) itemView.getChildAt(0);
            label.setText(item.name);

            // Restores the selection for items picked earlier under the same cell key, since the
            // map outlives each dialog.
            label.setSelected(isItemSelected(item.id));
            label.setClickable(true);
            label.setOnClickListener(dislikeItemOnClickListener);
            // updateSeletedItem reads this FilterWord tag back on click and ignores views with any
            // other tag.
            label.setTag(item);
            label.setTextColor(mRes.getColorStateList(ThemeR.getId(R.color.dislike_item_text_selector, isNight)));
            UIUtils.setViewBackgroundWithPadding(label, ThemeR.getId(R.drawable.dislike_item_selector, isNight));

            return itemView;
        }

        /**
         * 判断该id对应的选项是否已被选中
         */
        public boolean isItemSelected(String id) {
            if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 38091, new Class[]{String.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 38091, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
            }
            // Items with an empty id are never reported selected, which matches updateSeletedItem
            // storing only non-empty ids.
            if (TextUtils.isEmpty(id) || selectedItemIdContainer == null) {
                return false;
            }
            return selectedItemIdContainer.containsKey(id);
        }
    }

    /**
     * 点击选项，更新已选数据源
     */
    void updateSeletedItem(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 38066, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 38066, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (null == view) {
            return;
        }
        Object tag = view.getTag();
        if (!(tag instanceof FilterWord)) {
            return;
        }
        FilterWord item = (FilterWord) tag;
        // The view's current state decides the direction. A selected label becomes unselected and
        // its id leaves the map; otherwise the id is added with the FilterWord as its value. The
        // model's isSelected flag is kept equal to the view's.
        boolean isSelected = view.isSelected();
        view.setSelected(!isSelected);
        item.isSelected = !isSelected;

        // An item with an empty id still flips visually, but it is not counted in the title and is
        // not remembered across reopenings.
        if (!StringUtils.isEmpty(item.id)) {
            if (isSelected) {
                selectedItemIdContainer.remove(item.id);

            } else {
                selectedItemIdContainer.put(item.id, tag);

            }
        }
    }

    /**
     * 根据已选中的数量，更新标题
     */
    void setDialogTitle(int selectedCount) {
        if (PatchProxy.isSupport(new Object[]{new Integer(selectedCount)}, this, changeQuickRedirect, false, 38067, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(selectedCount)}, this, changeQuickRedirect, false, 38067, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Returns quietly until the constructor has set res and initViews has found the title and
        // the button.
        if (res == null || titleTv == null || title_ok_btn == null) {
            return;
        }
        String okBtnText;
        String titleText;
        // With a positive count, the button shows the confirm text and the title is the formatted
        // count string, e.g. count 3 formatted into dislike_dlg_title_with_selected_items. With
        // zero, the button shows the delete text and the title is the no-selection string.
        if (selectedCount > 0) {
            okBtnText = res.getString(R.string.dislike_dlg_btn_ok);
            String str = String.format(context.getResources().getString(R.string.dislike_dlg_title_with_selected_items), selectedCount);
            SpannableString spanStr = new SpannableString(str);
            // Colours exactly one character, the one at index 2 of the formatted title, using the
            // colour for the theme last applied by tryRefreshTheme.
            spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(ThemeR.getId(R.color.ssxinzi4, isNight))), 2, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            titleTv.setText(spanStr);
        } else {
            okBtnText = context.getResources().getString(R.string.dislike_dlg_btn_delete);
            titleText = context.getResources().getString(R.string.dislike_dlg_title_no_selected_items);
            titleTv.setText(titleText);
        }
        title_ok_btn.setText(okBtnText);
    }

    @Override
    public void onWindowFocusChanged(boolean isFocused) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFocused ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38068, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFocused ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38068, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The listener receives this dialog on both focus gain and focus loss. The theme is then
        // re-read, so a day/night switch made while the dialog existed gets applied.
        if (null != windowFocusChangeListener) {
            windowFocusChangeListener.onFocusChange(this);
        }
        tryRefreshTheme(AppData.inst().isNightModeToggled());
    }

    @Override
    public void setCallback(IDislikeDialog.WindowFocusChangeListener listener) {
        this.windowFocusChangeListener = listener;
    }

    public void setDislikeBtnClickListener(IDislikeDialog.DislikeBtnClickListener listener) {
        this.dislikeBtnClickListener = listener;
    }
    @Override
    public void toggle(final boolean isTop) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isTop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38069, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isTop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38069, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // After this call exactly one arrow is visible. tryShowAnim reads which one to place the
        // scale pivot, so call toggle before showAt.
        UIUtils.setViewVisibility(topArrow, isTop ? View.VISIBLE : View.GONE);
        UIUtils.setViewVisibility(bottomArrow, isTop ? View.GONE : View.VISIBLE);
        contentView.invalidate();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38070, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38070, new Class[0], Void.TYPE);
            return;
        }
        // Without an inflated content view, every view field stays null.
        if (contentView == null)
            return;
        topArrow = (ImageView) contentView.findViewById(R.id.top_arrow);
        mainLayout = (LinearLayout) contentView.findViewById(R.id.main_layout);
        titleTv = (TextView) contentView.findViewById(R.id.dislike_dialog_title);
        dislikeItemsGridView = (GridView) contentView.findViewById(R.id.dislike_item_gridview);
        title_ok_btn = (TextView) contentView.findViewById(R.id.title_ok_btn);
        bottomArrow = (ImageView) contentView.findViewById(R.id.bottom_arrow);
        contentView.updateJudgeLocationView(mainLayout);
    }

    /**
     * 设置上箭头的右边距
     */
    @Override
    public void setIndicatorRightMarginForUp(int rightMargin) {
        if (PatchProxy.isSupport(new Object[]{new Integer(rightMargin)}, this, changeQuickRedirect, false, 38071, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(rightMargin)}, this, changeQuickRedirect, false, 38071, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Assumes the arrow's parent gives it margin params. The margin is counted from the right
        // edge and also feeds the pivot computed in tryShowAnim.
        ViewGroup.MarginLayoutParams topArrowLp = (ViewGroup.MarginLayoutParams) topArrow.getLayoutParams();
        topArrowLp.rightMargin = rightMargin;
        topArrow.setLayoutParams(topArrowLp);
    }

    /**
     * 设置下箭头的右边距
     */
    @Override
    public void setIndicatorRightMarginForDown(int rightMargin) {
        if (PatchProxy.isSupport(new Object[]{new Integer(rightMargin)}, this, changeQuickRedirect, false, 38072, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(rightMargin)}, this, changeQuickRedirect, false, 38072, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Same as the up variant, for the bottom arrow; tryShowAnim uses this margin when the
        // bottom arrow is the visible one.
        ViewGroup.MarginLayoutParams bottomArrowLp = (ViewGroup.MarginLayoutParams) bottomArrow.getLayoutParams();
        bottomArrowLp.rightMargin = rightMargin;
        bottomArrow.setLayoutParams(bottomArrowLp);
    }

    /**
     * Order matters: initViews must find title_ok_btn and the grid before the listener is set and
     * setItems runs, and setItems in turn calls initDislikeDialog, which needs mainLayout and res.
     */
    public DislikeDialog(Activity context, CellRef cellRef, int anchorViewId, String category) {
        super(context, R.style.dislike_dialog_style);
        this.context = context;
        this.anchorViewId = anchorViewId;
        this.cellRef = cellRef;
        mCategory = category;
        res = context.getResources();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = (DislikeRelativeLayout) inflater.inflate(R.layout.dislike_dialog_layout, null);
        initViews();
        title_ok_btn.setOnClickListener(clickedListener);
        setContentView(contentView);

        // Back presses and outside touches both reach the overridden cancel, which animates out
        // and logs a cancel event.
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        Window win = getWindow();

        WindowManager.LayoutParams lp = win.getAttributes();
        // With TOP|RIGHT gravity, lp.x and lp.y set in showAt are offsets from the right and top
        // edges rather than from the left.
        win.setGravity(Gravity.TOP | Gravity.RIGHT);

        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1f;
        // 0 means no window animation resource, which leaves the scale and fade in tryShowAnim as
        // the visible transition; dimAmount 0.3 sets how dark the area behind gets when dimming is
        // on.
        lp.windowAnimations = 0;
        lp.dimAmount = 0.3f;
        win.setAttributes(lp);

        // The log and setItems below read cellRef directly, so cellRef must not be null; setItems
        // leaves the grid empty when filterWords is null or the key is empty.
        Logger.d(TAG, "cellRef.key" + cellRef.key + "  fs:" + cellRef.filterWords);
        //设置dislike弹窗数据源
        setItems(cellRef.filterWords, cellRef.key);
        // Whenever the content layout invokes this callback, the dialog closes with the exit
        // animation rather than at once.
        contentView.setCallback(new DislikeRelativeLayout.DislikeCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38088, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38088, new Class[0], Void.TYPE);
                } else {
                    dismissWithAnim();
                }
            }
        });
        // Logs the opening as a dislike event labelled menu_no_reason when the cell has no
        // reasons, and menu_with_reason otherwise.
        if (cellRef.filterWords == null || cellRef.filterWords.isEmpty()) {
            onEvent(context, "menu_no_reason");
        } else {
            onEvent(context, "menu_with_reason");
        }
    }

    /**
     * 设置背景资源
     */
    public void setBackgrundResource(int nid) {
        if (PatchProxy.isSupport(new Object[]{new Integer(nid)}, this, changeQuickRedirect, false, 38074, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(nid)}, this, changeQuickRedirect, false, 38074, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Picks the night or day variant from isNightMode, not from isNight.
            UIUtils.setViewBackgroundWithPadding(contentView, ThemeR.getId(nid, isNightMode));
        }
    }

    @Override
    public int getHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38073, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38073, new Class[0], Integer.TYPE)).intValue();
        }
        // Zero until contentView has been measured, so callers get a real height only after a
        // layout pass.
        return contentView.getMeasuredHeight();
    }

    /**
     * 在坐标点显示dialog
     */
    @Override
    public void showAt(int x, int y) {
        if (PatchProxy.isSupport(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 38075, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 38075, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Gravity is set again so that x and y keep their meaning as offsets from the right and
        // top edges.
        win.setGravity(Gravity.TOP | Gravity.RIGHT);
        lp.x = x;
        lp.y = y;
        win.setAttributes(lp);
        // show() runs before the animation. If contentView has not been measured yet, tryShowAnim
        // returns false, and the dialog appears without the scale-in or the padding change.
        show();
        tryShowAnim(true, null);
    }

    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38076, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38076, new Class[0], Void.TYPE);
            return;
        }
        // super.dismiss() runs first and the dialog is unregistered from DialogShowHelper
        // afterwards, the reverse of show(), which registers after super.show().
        super.dismiss();
        DialogShowHelper.getInst().removeDialog(this);
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38077, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38077, new Class[0], Void.TYPE);
            return;
        }
        super.show();
        DialogShowHelper.getInst().addDialog(this);
    }

    /**
     * 是否能够播放动画，只有当view的宽度 高度都>0时才能够播放
     */
    @Override
    public boolean canShowAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38078, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38078, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return contentView.getMeasuredWidth() > 0 && contentView.getMeasuredHeight() > 0;
    }

    /**
     * Builds and starts the open or close animation on contentView and returns whether it started,
     * with the pivot under the visible arrow. Example: width 600, arrow rightMargin 40, arrow
     * width 30 gives 30/3 = 10 by integer division, so pivotX = 1 - 50/600 ≈ 0.917. With a top
     * arrow pivotY stays 0, and a height of 400 gives bottomPadding 100.
     */
    private boolean tryShowAnim(boolean isShow, Animation.AnimationListener listener) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, 38079, new Class[]{Boolean.TYPE, Animation.AnimationListener.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, 38079, new Class[]{Boolean.TYPE, Animation.AnimationListener.class}, Boolean.TYPE)).booleanValue();
        }
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        // Returns false when either measured side is 0; since width is the divisor below, this
        // check also keeps it non-zero.
        if (!canShowAnim())
            return false;

        int indicatorWidth;
        float pivotX = 0;
        float pivotY = 0;
        int bottomPadding = 0;
        int topPadding = 0;
        // The top arrow wins when both arrows are visible. With neither visible, the pivot stays
        // at the top-left corner (0, 0) and both paddings stay 0.
        if (topArrow.getVisibility() == View.VISIBLE && topArrow.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) topArrow.getLayoutParams();
            indicatorWidth = topArrow.getWidth();
            pivotX = 1f - (float) (lp.rightMargin + indicatorWidth / 3) / width;
            bottomPadding = height / PADDING_RATIO;
        } else if (bottomArrow.getVisibility() == View.VISIBLE && bottomArrow.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) bottomArrow.getLayoutParams();
            indicatorWidth = bottomArrow.getWidth();
            pivotX = 1f - (float) (lp.rightMargin + indicatorWidth / 3) / width;
            topPadding = height / PADDING_RATIO;
            // For the bottom arrow, the panel scales from its lower edge and the extra padding
            // goes on top.
            pivotY = 1f;
        }

        // Clamps to [0, 1]: a margin plus a third of the arrow wider than the panel would give a
        // negative pivot, and a negative margin would give one above 1.
        if (pivotX < 0f) {
            pivotX = 0f;
        } else if (pivotX > 1) {
            pivotX = 1f;
        }
        // false lets each child keep its own interpolator: overshoot with tension 1.5 on the
        // scale, decelerate on the fade.
        AnimationSet set = new AnimationSet(false);
        ScaleAnimation ani = new ScaleAnimation(isShow ? 0f : 1f, isShow ? 1f : 0f, isShow ? 0f : 1f, isShow ? 1f : 0f,
                Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
        ani.setInterpolator(new OvershootInterpolator(1.5f));
        // Only the scale animation carries the listener; both last 300 ms, so its end also marks
        // the end of the fade.
        ani.setAnimationListener(listener);
        ani.setDuration(300);

        // Closing adds a fade from opaque to transparent; opening only scales from 0 to 1.
        if (!isShow) {
            AlphaAnimation alphaAni = new AlphaAnimation(1f, 0f);
            alphaAni.setInterpolator(new DecelerateInterpolator(3.0f));
            alphaAni.setDuration(300);
            set.addAnimation(alphaAni);
        }
        set.addAnimation(ani);
        // Stops any running open or close animation before starting this one.
        contentView.clearAnimation();
        contentView.startAnimation(set);

        // Padding is applied only when opening, after the animation has started, and is based on
        // the height measured before the change; closing keeps whatever padding was set at open.
        if (isShow) {
            contentView.setPadding(contentView.getPaddingLeft(), topPadding, contentView.getPaddingRight(),
                    bottomPadding);
        }
        return true;
    }

    public void dismissWithAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38080, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38080, new Class[0], Void.TYPE);
            return;
        }
        // Does nothing unless the dialog is showing and isViewValid() holds.
        if (isShowing() && isViewValid()) {
            if (tryShowAnim(false, new Animation.AnimationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 38089, new Class[]{Animation.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 38089, new Class[]{Animation.class}, Void.TYPE);
                        return;
                    }
                    // Checked again because the dialog may have been dismissed, or its view
                    // invalidated, during the 300 ms animation.
                    if (isShowing() && isViewValid())
                        dismiss();
                }
            })) {

                // The animation started, so dismissal is left to onAnimationEnd.
                return;
            }

            // No animation could run because the content is unmeasured, so the dialog is dismissed
            // at once.
            if (isShowing()) {
                dismiss();
            }
        }
    }

    /**
     * 点击空白处，消失时候需要进行统计
     */
    @Override
    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38081, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38081, new Class[0], Void.TYPE);
            return;
        }
        // Does not call super.cancel(); closing goes through the animated path, then a
        // cancel_dislike event is logged, labelled by whether the cell offered reasons.
        dismissWithAnim();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("category_name", mCategory);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (cellRef.filterWords == null || cellRef.filterWords.isEmpty()) {
            // Group id 0 is sent when the cell has no article.
            MobClickCombiner.onEvent(context, "cancel_dislike", "cancel_dislike_no_reason", cellRef.article != null ? cellRef.article.mGroupId : 0, 0, jsonObject);

        } else {
            MobClickCombiner.onEvent(context, "cancel_dislike", "cancel_dislike_with_reason", cellRef.article != null ? cellRef.article.mGroupId : 0, 0, jsonObject);
        }
    }

    @Override
    public void initDislikeDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38082, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38082, new Class[0], Void.TYPE);
        } else {
            // The title and button text reflect selections already saved for this cell key, e.g.
            // two remembered ids give a count of 2.
            setDialogTitle(selectedItemIdContainer.size());
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
            int dialogMaxWidth = res.getDimensionPixelSize(R.dimen.dislike_dialog_max_width);
            int screenWidth = UIUtils.getScreenWidth(context);
            // The panel gets a fixed width only when the screen fits the maximum width plus the
            // outside padding on both sides. Example: max 300 px and padding 15 px give a 330 px
            // threshold; a 1080 px screen gets a 300 px right-aligned panel, a 320 px screen a
            // full-width one.
            if (screenWidth > dialogMaxWidth + res.getDimensionPixelSize(R.dimen.list_item_horizontal_outside_padding) * 2) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.width = dialogMaxWidth;
            } else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            }
            mainLayout.setLayoutParams(lp);
        }
    }

    public void setItems(List<FilterWord> filterWords, String cellRefKey) {
        if (PatchProxy.isSupport(new Object[]{filterWords, cellRefKey}, this, changeQuickRedirect, false, 38083, new Class[]{List.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filterWords, cellRefKey}, this, changeQuickRedirect, false, 38083, new Class[]{List.class, String.class}, Void.TYPE);
            return;
        }
        // A null list, an empty key or missing views leave the grid untouched; an empty list still
        // proceeds and clears the grid.
        if (context == null || filterWords == null || dislikeItemsGridView == null || StringUtils.isEmpty(cellRefKey)) {
            return;
        }

        // A different cell key wipes the shared selections. The same key keeps them, so reopening
        // the popup for one card restores its earlier picks.
        if (!cellRefKey.equals(lastCellRefKey)) {
            selectedItemIdContainer.clear();
            lastCellRefKey = cellRefKey;//重新赋值
        }

        // The list is refilled in place; the previous adapter's subList view of it is replaced
        // when the new adapter is set below.
        if (null != dislikeItems) {
            dislikeItems.clear();
        } else {
            dislikeItems = new ArrayList<FilterWord>(filterWords.size());
        }

        // Runs before the grid is filled, so the title counts only the ids already kept in the
        // map, which is 0 for a new key.
        initDislikeDialog();

        dislikeItems.addAll(filterWords);
        // Each call creates a new adapter so the grid rebuilds from the refreshed list; the
        // adapter takes mContext rather than the context field.
        DislikeItemAdapter adapter = new DislikeItemAdapter(mContext, dislikeItems, dislikeItemOnClickListener);
        dislikeItemsGridView.setAdapter(adapter);
    }

    public void tryRefreshTheme(boolean isNight) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38084, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38084, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Skips work when the theme is unchanged. Because isNight starts false, a first call with
        // false applies nothing, and the layout's own resources stay.
        if (this.isNight == isNight) {
            return;
        }
        this.isNight = isNight;

        topArrow.setImageResource(ThemeR.getId(R.drawable.arrow_up_popup_textpage, isNight));
        UIUtils.setViewBackgroundWithPadding(mainLayout, ThemeR.getId(R.drawable.dislike_dialog_bg, isNight));
        titleTv.setTextColor(res.getColor(ThemeR.getId(R.color.ssxinzi2, isNight)));
        UIUtils.setViewBackgroundWithPadding(title_ok_btn, ThemeR.getId(R.drawable.dislike_title_btn_background_selector, isNight));
        title_ok_btn.setTextColor(res.getColor(ThemeR.getId(R.color.ssxinzi7, isNight)));
        bottomArrow.setImageResource(ThemeR.getId(R.drawable.arrow_down_popup_textpage, isNight));
    }

    private void onEvent(Context context, String label) {
        if (PatchProxy.isSupport(new Object[]{context, label}, this, changeQuickRedirect, false, 38085, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, label}, this, changeQuickRedirect, false, 38085, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("category_name", mCategory);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Group id falls back to 0 when the cell has no article; category_name comes from
        // mCategory.
        MobClickCombiner.onEvent(context, "dislike", label, cellRef.article != null ? cellRef.article.mGroupId : 0, 0, jsonObject);
    }

    public CellRef getCellRef() {
        return cellRef;
    }
}
