/*
 * Shows a feed item's dislike panel as a dialog pinned to the top-right of the window. The
 * constructor inflates the layout, binds the views, sizes the window and fills a grid of up to
 * eight FilterWord reasons taken from the CellRef. Tapping a reason toggles it in a static id map
 * shared by every instance, and the size of that map drives the title and button text. The map is
 * cleared only when a dialog is filled for a different cell key. Callers position the dialog with
 * showAt, which shows it and scales it out from the visible arrow, while the button, the layout
 * callback and cancel all close it through dismissWithAnim.
 */
package com.ss.android.article.common.article;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.feed.IDislikeDialog;
import com.ss.android.article.base.feature.feed.activity.DislikeRelativeLayout;
import com.ss.android.article.base.feature.feed.model.FilterWord;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.video.auto.DialogShowHelper;
import com.ss.android.article.base.ui.SSDialog;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.theme.ThemeR;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DislikeDialog extends SSDialog implements IDislikeDialog {
    public static final String TAG = "DislikeDialog";
    /**
     * Redirect hook shared by the guarded methods: when PatchProxy.isSupport accepts a call, the
     * method returns PatchProxy.accessDispatch's result and skips its own body, otherwise the body
     * below runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    Context context;
    Resources res;
    LayoutInflater inflater;
    DislikeRelativeLayout contentView; //inflate xml

    /**
     * Static, so selections persist across dialog instances opened for the same cell. Keys are
     * FilterWord ids and values are the tagged FilterWord; the map's size is the selected count
     * shown in the title, and setItems clears it when the cell key differs from lastCellRefKey.
     */
    static WeakHashMap<String, Object> selectedItemIdContainer = new WeakHashMap<>(); //ID与filterword的tag绑定
    public ImageView topArrow;
    public ImageView bottomArrow;
    LinearLayout mainLayout; //对话框主体布局
    TextView title_ok_btn;
    GridView dislikeItemsGridView; // gridview展示不喜欢选项
    TextView titleTv;
    boolean isNightMode = false;
    /**
     * Theme last applied by tryRefreshTheme; it starts false, so a refresh to day mode is skipped
     * as already applied.
     */
    boolean isNight = false;

    /**
     * Reacts only to the title button: it starts the closing animation first, then notifies
     * dislikeBtnClickListener if one is set; any Throwable is logged rather than thrown out of the
     * click.
     */
    View.OnClickListener clickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 42624, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 42624, new Class[]{View.class}, Void.TYPE);
                return;
            }
            try {
                int vId = v.getId();
                if (vId == R.id.title_ok_btn) {
                    dismissWithAnim();
                    if (dislikeBtnClickListener != null) {
                        dislikeBtnClickListener.onDislikeBtnClick();
                    }
                }
            } catch (Throwable t) {
                Logger.e(TAG, "error occurs in DislikeDialog.clickedListener, " + t.toString());
            }
        }
    };

    IDislikeDialog.WindowFocusChangeListener windowFocusChangeListener;

    IDislikeDialog.DislikeBtnClickListener dislikeBtnClickListener;

    public List<FilterWord> dislikeItems = new ArrayList<>();

    /**
     * Cell key from the last setItems call across all instances, compared there to decide whether
     * the shared selection map belongs to another cell.
     */
    public static String lastCellRefKey = "";

    /**
     * Picked once in the constructor from isDln, B when true and A otherwise; setItems takes the
     * grid item layout id from it.
     */
    private final IDislikeDialogConfig mDialogConfig;

    int anchorViewId;
    /**
     * Divisor for the padding tryShowAnim adds on the side away from the visible arrow, e.g. a
     * content height of 200 px gives 50 px.
     */
    public static final int PADDING_RATIO = 4;
    public String mCategory;
    private CellRef cellRef; // 不喜欢的feed

    /**
     * Order matters here: res and inflater must exist before inflation, initViews must bind
     * title_ok_btn before its listener is set, and mainLayout must be bound before setItems, which
     * calls initDislikeDialog. The window starts full width at offset 0,0 from the top-right with
     * no window animation and 30% dim, and showAt moves it later.
     */
    public DislikeDialog(Activity context, CellRef cellref, int anchorViewId, boolean isDln, String category) {
        super(context, R.style.dislike_dialog_style);
        this.context = context;
        this.anchorViewId = anchorViewId;
        cellRef = cellref;
        mCategory = category;
        mDialogConfig = isDln ? DislikeDialogConfigB.getInstance() : DislikeDialogConfigA.getInstance();

        this.res = context.getResources();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The root of this layout must be a DislikeRelativeLayout or the cast throws.
        contentView = (DislikeRelativeLayout) inflater.inflate(R.layout.dislike_dialog_layout, null);
        initViews();
        title_ok_btn.setOnClickListener(clickedListener);

        this.setContentView(contentView);
        // Outside taps and the back key go to cancel(), which is overridden below to animate out
        // and log a cancel event.
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1.0f;

        lp.windowAnimations = 0; // 不使用窗口动画
        lp.dimAmount = 0.3f;

        window.setAttributes(lp);
        // If filterWords is null or the key is empty, setItems returns early and the grid is left
        // without an adapter.
        setItems(cellref.filterWords, cellref.key);

        // The layout's callback closes the dialog with the same animation as the title button.
        contentView.setCallback(new DislikeRelativeLayout.DislikeCallback() {
            @Override
            public void call() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42626, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42626, new Class[0], Void.TYPE);
                    return;
                }
                dismissWithAnim();
            }
        });
        // Logs the open event, using the with-reason tag only when the cell has at least one
        // filter word.
        if (cellref.filterWords != null && cellref.filterWords.isEmpty() == false) {
            onEvent(context, "menu_with_reason");
        } else {
            onEvent(context, "menu_no_reason");
        }
    }

    //维护一个点击了哪些选项的selectedItemIdContainer
    //点击切换选中状态，选中时将item的id添加进selectedItemIdContainer的key，取消时移除
    void updateSeletedItem(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 42604, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 42604, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Only views tagged with a FilterWord are toggled. The view's selected state and the
        // word's isSelected flag flip together, so a row rebuilt by getView shows the same state.
        // A word with an empty id still toggles on screen but never enters
        // selectedItemIdContainer, so it is not counted in the title.
        if (v == null) return;

        Object tag = v.getTag();
        if (tag instanceof FilterWord == false) {
            return;
        }
        FilterWord wordItem = (FilterWord)tag;
        boolean selected = v.isSelected();
        v.setSelected(!selected);
        wordItem.isSelected = !selected;
        if (!StringUtils.isEmpty(wordItem.id)) {
            // selected holds the state before the flip: a word that was selected is removed, and a
            // newly selected one is added with its FilterWord as the value.
            if (selected)
                selectedItemIdContainer.remove(wordItem.id);
            else
                selectedItemIdContainer.put(wordItem.id, tag);
        }
    }

    //点击不喜欢选项时，更新选中状态和标题
    View.OnClickListener dislikeItemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 42625, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 42625, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // The title is recomputed from the shared map after each toggle. For example,
            // selecting two words with ids shows the count form with the ok label, and clearing
            // both returns to the no-selection title with the delete label.
            updateSeletedItem(v);
            setDialogTitle(selectedItemIdContainer.size());
        }
    };

    void setDialogTitle(int filterCount) {
        if (PatchProxy.isSupport(new Object[]{new Integer(filterCount)}, this, changeQuickRedirect, false, 42605, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(filterCount)}, this, changeQuickRedirect, false, 42605, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Does nothing unless res, titleTv and title_ok_btn are all bound. With a positive count,
        // the formatted title gets a color span on the single character at index 2 (start 2, end 3
        // exclusive), using ssxinzi4 resolved for the current isNight theme; with zero, plain text
        // is set.
        if (null != res && null != titleTv && null != title_ok_btn) {
            String cancelText;
            if (filterCount > 0) {
                cancelText = res.getString(R.string.dislike_dlg_btn_ok);
                String sth = String.format(context.getResources().getString(R.string.dislike_dlg_title_with_selected_items), filterCount);
                SpannableString span = new SpannableString(sth);
                span.setSpan(new ForegroundColorSpan(context.getResources().getColor(ThemeR.getId(R.color.ssxinzi4, isNight))), 2, 3,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                titleTv.setText(span);
            } else {
                cancelText = context.getResources().getString(R.string.dislike_dlg_btn_delete);
                String title = context.getResources().getString(R.string.dislike_dlg_title_no_selected_items);
                titleTv.setText(title);
            }

            title_ok_btn.setText(cancelText);
        }
    }

    // 当dialog窗口的focus改变时调用
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42606, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42606, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The listener is told first and the theme is synced after; this runs when focus is gained
        // and when it is lost.
        if (windowFocusChangeListener != null)
            windowFocusChangeListener.onFocusChange(this);
        // Passes the app's current night mode, so the theme follows it.
        tryRefreshTheme(AppData.inst().isNightModeToggled());
    }

    // 设置窗口focus改变时的回调
    @Override
    public void setCallback(IDislikeDialog.WindowFocusChangeListener listener) {
        this.windowFocusChangeListener = listener;
    }

    public void setDislikeBtnClickListener(IDislikeDialog.DislikeBtnClickListener listener) {
        this.dislikeBtnClickListener = listener;
    }

    // 切换上下箭头的显示
    @Override
    public void toggle(boolean isDown) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isDown ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42607, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isDown ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42607, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // isDown true shows the top arrow and hides the bottom one, and false does the reverse.
        // tryShowAnim later reads which arrow is visible to choose its pivot and padding side.
        UIUtils.setViewVisibility(topArrow, isDown ? View.VISIBLE : View.GONE);
        UIUtils.setViewVisibility(bottomArrow, isDown ? View.GONE : View.VISIBLE);
        contentView.invalidate();
    }

    //初始化View
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42608, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42608, new Class[0], Void.TYPE);
            return;
        }
        if (contentView == null) {
            return;
        }

        topArrow= (ImageView) contentView.findViewById(R.id.top_arrow);
        mainLayout = (LinearLayout) contentView.findViewById(R.id.main_layout);
        titleTv = (TextView) contentView.findViewById(R.id.dislike_dialog_title);
        dislikeItemsGridView = (GridView) contentView.findViewById(R.id.dislike_item_gridview);
        title_ok_btn = (TextView)contentView.findViewById(R.id.title_ok_btn);
        bottomArrow= (ImageView) contentView.findViewById(R.id.bottom_arrow);
        contentView.updateJudgeLocationView(mainLayout);
    }

    @Override
    public void setIndicatorRightMarginForUp(int rightMargin) {
        if (PatchProxy.isSupport(new Object[]{new Integer(rightMargin)}, this, changeQuickRedirect, false, 42609, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(rightMargin)}, this, changeQuickRedirect, false, 42609, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The arrow's layout params must be MarginLayoutParams or the cast throws. The margin
        // counts from the right edge, and tryShowAnim converts it into the horizontal pivot.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) topArrow.getLayoutParams();
        lp.rightMargin = rightMargin;
        topArrow.setLayoutParams(lp);
    }

    @Override
    public void setIndicatorRightMarginForDown(int rightMargin) {
        if (PatchProxy.isSupport(new Object[]{new Integer(rightMargin)}, this, changeQuickRedirect, false, 42610, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(rightMargin)}, this, changeQuickRedirect, false, 42610, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Same as for the top arrow, applied to the bottom arrow, which is used when the top one
        // is hidden.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) bottomArrow.getLayoutParams();
        lp.rightMargin = rightMargin;
        bottomArrow.setLayoutParams(lp);
    }

    @Override
    public int getHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42611, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42611, new Class[0], Integer.TYPE)).intValue();
        }
        // Returns 0 until the content has been measured, for example before the first show.
        return contentView.getMeasuredHeight();
    }

    //设置不喜欢面板的背景
    public void setBackgrundResource(int background) {
        if (PatchProxy.isSupport(new Object[]{new Integer(background)}, this, changeQuickRedirect, false, 42612, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(background)}, this, changeQuickRedirect, false, 42612, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        UIUtils.setViewBackgroundWithPadding(contentView, ThemeR.getId(background,isNightMode));
    }

    //DislikeDialog在需要显示的时候，必须先调用showAt函数
    @Override
    public void showAt(int x, int y) {
        if (PatchProxy.isSupport(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 42613, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 42613, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // With the gravity set just before, x and y are offsets from the top-right corner. show()
        // runs before the animation so the dialog is registered with DialogShowHelper. If the
        // content has not been measured yet, tryShowAnim returns false and neither the animation
        // nor the arrow-side padding is applied.
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        lp.x = x;
        lp.y = y;
        window.setAttributes(lp);
        this.show();
        tryShowAnim(true, null);
    }

    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42614, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42614, new Class[0], Void.TYPE);
            return;
        }
        // Every dismissal, including the one at the end of the close animation, unregisters the
        // dialog from DialogShowHelper; show() registers it.
        super.dismiss();
        DialogShowHelper.getInst().removeDialog(this);
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42615, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42615, new Class[0], Void.TYPE);
            return;
        }
        super.show();
        DialogShowHelper.getInst().addDialog(this);
    }

    @Override
    public boolean canShowAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42616, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42616, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Both measured sizes must be positive, because tryShowAnim divides by the width and sizes
        // the padding from the height.
        return 0 < contentView.getMeasuredWidth() && 0 < contentView.getMeasuredHeight();
    }

    private boolean tryShowAnim(boolean show, Animation.AnimationListener l) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0), l}, this, changeQuickRedirect, false, 42617, new Class[]{Boolean.TYPE, Animation.AnimationListener.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0), l}, this, changeQuickRedirect, false, 42617, new Class[]{Boolean.TYPE, Animation.AnimationListener.class}, Boolean.TYPE)).booleanValue();
        }
        // Read before the check below, but only used once canShowAnim confirms that both are
        // positive.
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();

        if (!canShowAnim()) {
            return false;
        }

        ScaleAnimation scale = null;
        AlphaAnimation alpha = null;

        float x = 0;
        float pivotY = 0;
        int bottomPaddingAbsorbFullScreen = 0;
        int topPaddingAbsorbFullScreen = 0;
        // The pivot is placed under the arrow as a fraction of the width from the left. Example:
        // width 400, rightMargin 30, arrow width 31: 31/3 is 10 in integer division, so 1 - 40/400
        // = 0.9. A top arrow pivots at the top edge and pads the bottom; a bottom arrow pivots at
        // the bottom and pads the top. With neither visible, the pivot stays at 0,0 and no padding
        // is added.
        if (topArrow.getVisibility() == View.VISIBLE &&
                topArrow.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) topArrow.getLayoutParams();
            x = 1 - (float) (lp.rightMargin + topArrow.getWidth() / 3) / width;
            bottomPaddingAbsorbFullScreen = height / PADDING_RATIO;
            pivotY = 0f;
        } else if (bottomArrow.getVisibility() == View.VISIBLE &&
                bottomArrow.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) bottomArrow.getLayoutParams();
            x = 1- (float) (lp.rightMargin + bottomArrow.getWidth() / 3) / width;
            topPaddingAbsorbFullScreen = height / PADDING_RATIO;
            pivotY = 1f;
        }
        // Clamps the pivot into 0..1; a margin wider than the content would give a negative value,
        // which becomes 0.
        x = x < 0 ? 0 : x > 1 ? 1 : x;
        // false lets each child keep its own interpolator, so the scale overshoots with tension
        // 1.5 while the fade decelerates.
        AnimationSet set = new AnimationSet(false);

        // 缩放动画
        scale = new ScaleAnimation(show ? 0f : 1f, show ? 1f : 0f, show ? 0f : 1f, show ? 1f : 0f,
                Animation.RELATIVE_TO_SELF, x, Animation.RELATIVE_TO_SELF, pivotY);
        scale.setInterpolator(new OvershootInterpolator(1.5f));
        // The listener is attached to the scale, so the caller's onAnimationEnd fires when the 300
        // ms scale finishes.
        scale.setAnimationListener(l);
        scale.setDuration(300);
        // 渐隐动画
        if (!show) {
            alpha = new AlphaAnimation(1f, 0f);
            alpha.setInterpolator(new DecelerateInterpolator(3.0f));
            alpha.setDuration(300);
            set.addAnimation(alpha);
        }
        set.addAnimation(scale);
        // Clears any running animation so that a close started during the opening replaces it.
        contentView.clearAnimation();
        contentView.startAnimation(set);
        // Padding is set only when opening, so a close keeps the padding of the last open. Each
        // open resets both top and bottom, which leaves 0 on the arrow's side.
        if (show) {
            // 在箭头相对的一侧给contentView加上高度1/4的padding
            contentView.setPadding(contentView.getPaddingLeft(), topPaddingAbsorbFullScreen, contentView.getPaddingRight(), bottomPaddingAbsorbFullScreen);
        }
        return true;
    }

    public void dismissWithAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42618, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42618, new Class[0], Void.TYPE);
            return;
        }
        // tryShowAnim is attempted only while the dialog is showing and its view is valid. If the
        // animation starts, dismissal waits for onAnimationEnd, which rechecks both conditions
        // because the dialog may have been closed in the meantime. If the animation cannot start,
        // the dialog is dismissed at once.
        if (isShowing() && isViewValid() &&
                !tryShowAnim(false, new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 42627, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 42627, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                if (isShowing() && isViewValid())
                    dismiss();
            }
        })) {
            if (isShowing()) {
                dismiss();
            }
        }
    }

    @Override
    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42619, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42619, new Class[0], Void.TYPE);
            return;
        }
        // Closing starts before the event is logged. The event tag mirrors the open event, with or
        // without reasons, and carries the article's group id, or 0 when the cell has no article.
        dismissWithAnim();
        JSONObject extJson = new JSONObject();
        try {
            // putOpt leaves the key out when mCategory is null.
            extJson.putOpt("category_name", mCategory);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (cellRef.filterWords != null && cellRef.filterWords.isEmpty() == false) {
            MobClickCombiner.onEvent(context, "cancel_dislike", "cancel_dislike_with_reason",
                    cellRef.article != null ? cellRef.article.mGroupId : 0L, 0, extJson);
        } else {
            MobClickCombiner.onEvent(context, "cancel_dislike", "cancel_dislike_no_reason",
                    cellRef.article != null ? cellRef.article.mGroupId : 0L, 0, extJson);
        }
    }


    //根据屏幕宽度决定主布局的宽度
    @Override
    public void initDislikeDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42620, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42620, new Class[0], Void.TYPE);
            return;
        }
        // The title follows the shared selection count, so reopening the dialog on the same cell
        // shows the earlier count.
        int selectedCount = selectedItemIdContainer.size();
        setDialogTitle(selectedCount);
        RelativeLayout.LayoutParams wrapLayoutparam = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        int mainLayoutInitWidth = res.getDimensionPixelSize(R.dimen.dislike_dialog_max_width);//主布局的最大宽度
        int scrrenWidth = UIUtils.getScreenWidth(context);
        // Example: with a max width of 900 px and a side padding of 30 px, the threshold is 960
        // px. A 1080 px screen gets a right-aligned 900 px panel and a 720 px screen gets a
        // full-width one. Rules accumulate on the same params object.
        if (scrrenWidth > res.getDimensionPixelSize(R.dimen.list_item_horizontal_outside_padding
        ) * 2 + mainLayoutInitWidth) {//屏幕足够宽时靠右并使用最大宽度
            wrapLayoutparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            wrapLayoutparam.width = mainLayoutInitWidth;
        } else {//否则铺满屏幕宽度
            wrapLayoutparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            wrapLayoutparam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            wrapLayoutparam.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mainLayout.setLayoutParams(wrapLayoutparam);

    }

    //设置不喜欢选项
    public void setItems(List<FilterWord> list, String key) {
        if (PatchProxy.isSupport(new Object[]{list, key}, this, changeQuickRedirect, false, 42621, new Class[]{List.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, key}, this, changeQuickRedirect, false, 42621, new Class[]{List.class, String.class}, Void.TYPE);
            return;
        }
        // Returns without touching the grid when context, list or grid is missing or the key is
        // empty, so the previous items and adapter stay.
        if (context == null || list == null || dislikeItemsGridView == null || StringUtils.isEmpty(key)) {
            return;
        }
        //换了一条feed时清空已选中的选项
        if (!key.equals(lastCellRefKey)) {
            selectedItemIdContainer.clear();
            lastCellRefKey = key;
        }
        // dislikeItems is emptied and refilled in place. The new adapter holds this same list, or
        // a subList view of it, so later changes to it show through the adapter.
        if (null != dislikeItems) {
            dislikeItems.clear();
        } else {
            dislikeItems = new ArrayList<>(list.size());
        }
        // Runs before the items are added; it depends only on the selection count and the screen
        // width, not on the list.
        initDislikeDialog();
        dislikeItems.addAll(list);

        dislikeItemsGridView.setAdapter(new DislikeItemAdapter(mContext, mDialogConfig.getWordItemLayoutId(), dislikeItems, dislikeItemOnClickListener));
    }

    public void tryRefreshTheme(boolean isNight) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42622, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42622, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Skips when the theme already matches, so repeated focus changes do not reload resources.
        if (this.isNight == isNight)
            return;

        this.isNight = isNight;
        // Every themed view resolves its resource through ThemeR for the new mode.
        topArrow.setImageResource(ThemeR.getId(R.drawable.arrow_up_popup_textpage, isNight));
        UIUtils.setViewBackgroundWithPadding(mainLayout, ThemeR.getId(R.drawable.dislike_dialog_bg, isNight));
        titleTv.setTextColor(res.getColor(ThemeR.getId(R.color.ssxinzi2, isNight)));
        UIUtils.setViewBackgroundWithPadding(title_ok_btn, ThemeR.getId(R.drawable.dislike_title_btn_background_selector, isNight));
        title_ok_btn.setTextColor(res.getColor(ThemeR.getId(R.color.ssxinzi7, isNight)));
        bottomArrow.setImageResource(ThemeR.getId(R.drawable.arrow_down_popup_textpage, isNight));
    }

    private void onEvent(Context ctx, String tag) {
        if (PatchProxy.isSupport(new Object[]{ctx, tag}, this, changeQuickRedirect, false, 42623, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ctx, tag}, this, changeQuickRedirect, false, 42623, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        JSONObject extJson = new JSONObject();
        try {
            extJson.putOpt("category_name", mCategory);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same category extra and group-id fallback of 0 as the cancel event, under the dislike
        // event with the caller's tag.
        MobClickCombiner.onEvent(ctx, "dislike", tag, cellRef.article != null ? cellRef.article.mGroupId : 0L, 0, extJson);
    }

    public CellRef getCellRef() {
        return cellRef;
    }

    /**
     * Binds at most MAX_DISLIKE_COUNT FilterWords to grid cells. Each cell's first child carries
     * its word as the tag together with the dialog's click listener, which is how
     * updateSeletedItem finds the word. Night mode is read once, when the adapter is built.
     */
    public static class DislikeItemAdapter extends BaseAdapter {

        public static ChangeQuickRedirect changeQuickRedirect;
        private static final int MAX_DISLIKE_COUNT = 8;
        List<FilterWord> dislikeItemList;
        LayoutInflater mInflater;
        Resources mRes;
        View.OnClickListener dislikeItemOnClickListener;
        boolean isNight;
        int mLayoutId;

        public DislikeItemAdapter(Context context, int layoutId, List<FilterWord> data, View.OnClickListener listener) {
            mInflater = LayoutInflater.from(context);
            this.isNight = AppData.inst().isNightModeToggled();
            mRes = context.getResources();
            mLayoutId = layoutId;
            this.dislikeItemOnClickListener = listener;

            // Only the first eight words are kept, e.g. ten words keep indices 0 to 7. subList
            // returns a view on the caller's list, not a copy.
            if (data.size() > MAX_DISLIKE_COUNT) {
                this.dislikeItemList = data.subList(0, MAX_DISLIKE_COUNT);
            } else {
                this.dislikeItemList = data;
            }
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{index, convertView, parent}, this, changeQuickRedirect, false, 42628, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{index, convertView, parent}, this, changeQuickRedirect, false, 42628, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            FilterWord word = dislikeItemList.get(index);
            // A fresh row is inflated on every call and convertView is not reused, so a cell's
            // selected look comes only from word.isSelected.
            ViewGroup rootView = (ViewGroup) mInflater.inflate(mLayoutId, parent, false);
            // The layout's first child is the clickable item, while the text view is found
            // anywhere in the row by its id.
            View wordItem = rootView.getChildAt(0);

            wordItem.setSelected(word.isSelected);
            wordItem.setClickable(true);
            wordItem.setOnClickListener(dislikeItemOnClickListener);
            wordItem.setTag(word);
            TextView nameTv = (TextView)rootView.findViewById(R.id.textview);
            nameTv.setText(word.name);

            return rootView;
        }

        // 查询某个id的选项是否已被选中
        public boolean isItemSelected(String id) {
            if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 42629, new Class[]{String.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 42629, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
            }
            // Reads the dialog's static selection map, so the answer covers the current cell's
            // selections whichever adapter asks.
            if (TextUtils.isEmpty(id) || selectedItemIdContainer == null) {
                return false;
            }
            return selectedItemIdContainer.containsKey(id);
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42630, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42630, new Class[0], Integer.TYPE)).intValue();
            }
            return dislikeItemList.size();
        }

        @Override
        public Object getItem(int index) {
            if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 42631, new Class[]{Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 42631, new Class[]{Integer.TYPE}, Object.class);
            }
            return dislikeItemList.get(index);
        }

        @Override
        public long getItemId(int index) {
            // Every row reports id 0.
            return 0;
        }
    }

}
