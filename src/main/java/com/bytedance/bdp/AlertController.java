/*
 * Builds and drives an alert dialog's view hierarchy inside a given Window. Title, message, button
 * texts and messages, list view, adapter and custom view are held in fields; setupView then
 * inflates the layout, fills or hides each panel and attaches the list adapter. Every button click
 * goes through buttonClickListener, which sends that button's stored Message, if any, and then a
 * dismiss message to ButtonHandler, which holds the dialog only weakly. setTitle and setIcon touch
 * live views only once setupTitle has looked them up; before that they just store values. Key
 * events are forwarded to the scroll view.
 */
package com.bytedance.bdp;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bytedance.bdp.bdpbase.util.DensityUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.bdp.service.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class AlertController {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Drawable iconDrawable;
    private int iconId = 0;
    private boolean hasPadding = false;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private View customTitleView;
    private int customLayoutId;
    private View customView;
    private final Context context;
    final DialogInterface dialogInterface;
    private final Window window;
    private CharSequence title;
    private CharSequence message;
    private TextView titleView;
    private TextView messageView;
    private ImageView iconView;
    private CharSequence positiveButtonText;
    private Button positiveButton;
    private Message positiveButtonMessage;
    private CharSequence negativeButtonText;
    private Button negativeButton;
    private Message negativeButtonMessage;
    private CharSequence neutralButtonText;
    private Button neutralButton;
    private Message neutralButtonMessage;
    /**
     * -1 means no item is checked; setupView checks and selects the item only when this is above
     * -1.
     */
    int checkedItem = -1;
    int selectDialogLayout;
    ListView listView;
    private int alertDialogLayout;
    private int alternateLayout;
    private int singleChoiceLayout;
    private int multiChoiceLayout;
    int listItemLayout;
    ListAdapter adapter;
    private Handler handler;
    /**
     * Only the value 1 matters: it selects alternateLayout in setupView, and only when
     * alternateLayout is non-zero.
     */
    private int layoutMode;
    ScrollView scrollView;

    /**
     * Runs button callbacks and dismissal on the Looper of the thread that created it. The dialog
     * is held through a WeakReference so queued messages do not by themselves keep it reachable.
     */
    private static final class ButtonHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<DialogInterface> dialogRef;

        public ButtonHandler(DialogInterface dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 3119, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 3119, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            // -1, -2 and -3 are DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and
            // BUTTON_NEUTRAL; their obj must be an OnClickListener, which gets the dialog (null if
            // already collected) and that constant. what 1 carries the dialog itself and dismisses
            // it; any other what is ignored.
            switch (msg.what) {
                case -3:
                case -2:
                case -1:
                    ((DialogInterface.OnClickListener) msg.obj).onClick(this.dialogRef.get(), msg.what);
                    return;
                case 1:
                    ((DialogInterface) msg.obj).dismiss();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Holder for builder-time options; cancelable starts true and checkedItem starts at -1,
     * meaning nothing checked.
     */
    public static class AlertParams {
        public final Context context;
        public final LayoutInflater inflater;
        public int iconId = 0;
        public int iconAttrId = 0;
        public boolean forceInverseBackground = false;
        public boolean cancelable;
        public DialogInterface.OnCancelListener onCancelListener;
        public DialogInterface.OnDismissListener onDismissListener;
        public DialogInterface.OnKeyListener onKeyListener;
        public CharSequence[] items;
        public DialogInterface.OnClickListener onClickListener;
        public boolean isSingleChoice;
        public int checkedItem = -1;

        public AlertParams(Context context) {
            this.context = context;
            this.cancelable = true;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            Message m;
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3118, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3118, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // The clicked view is matched against the three buttons. Message.obtain copies the
            // stored template, so the template survives sending and can fire again on a later
            // click.
            if (v == AlertController.this.positiveButton && AlertController.this.positiveButtonMessage != null) {
                m = Message.obtain(AlertController.this.positiveButtonMessage);
            } else if (v == AlertController.this.negativeButton && AlertController.this.negativeButtonMessage != null) {
                m = Message.obtain(AlertController.this.negativeButtonMessage);
            } else if (v == AlertController.this.neutralButton && AlertController.this.neutralButtonMessage != null) {
                m = Message.obtain(AlertController.this.neutralButtonMessage);
            } else {
                m = null;
            }
            if (m != null) {
                m.sendToTarget();
            }
            // Queued after the button's own message, so every button click dismisses the dialog,
            // including one that has no message.
            AlertController.this.handler.obtainMessage(1, AlertController.this.dialogInterface).sendToTarget();
        }
    };

    /**
     * Using the position as id and reporting stable ids lets a ListView track checked items by id.
     */
    static class CheckedItemAdapter extends ArrayAdapter<CharSequence> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public CheckedItemAdapter(Context context, int resource, int textViewResourceId, CharSequence[] objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }

    // Shows each scroll indicator only while the content can still scroll in its direction.
    static void updateScrollIndicators(View content, View indicatorUp, View indicatorDown) {
        // View.canScrollVertically exists only from API 14; on older releases both indicators keep
        // their current visibility.
        if (Build.VERSION.SDK_INT >= 14) {
            if (indicatorUp != null) {
                // 0 is VISIBLE and 4 is INVISIBLE, which keeps the indicator's space so the layout
                // does not shift as it toggles.
                indicatorUp.setVisibility(content.canScrollVertically(-1) ? 0 : 4);
            }
            if (indicatorDown != null) {
                indicatorDown.setVisibility(content.canScrollVertically(1) ? 0 : 4);
            }
        }
    }

    /**
     * Depth-first search that returns true if v or any descendant accepts text input; children are
     * scanned from last to first and the search stops at the first match. v must not be null.
     */
    static boolean containsTextEditor(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, null, changeQuickRedirect, true, 3110, new Class[]{View.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, null, changeQuickRedirect, true, 3110, new Class[]{View.class}, Boolean.TYPE)).booleanValue();
        } else if (v.onCheckIsTextEditor()) {
            return true;
        } else {
            if (!(v instanceof ViewGroup)) {
                return false;
            }
            ViewGroup vg = (ViewGroup) v;
            int i = vg.getChildCount();
            while (i > 0) {
                i--;
                if (containsTextEditor(vg.getChildAt(i))) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Call once, after the fields are set and before the window is shown: requestFeature throws
     * once content has been set, so a second call fails. The layout must contain bdp_contentPanel,
     * bdp_scrollView and the three bdp_button views, which are used without null checks.
     */
    public void setupView() {
        int topPanelId1;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3112, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3112, new Class[0], Void.TYPE);
            return;
        }
        int contentHint = 0;
        int buttonHint = 0;
        // 1 is Window.FEATURE_NO_TITLE; the title is drawn in the layout's own top panel instead.
        this.window.requestFeature(1);
        int layoutResourceId = this.alertDialogLayout;
        // alternateLayout is used only if it is non-zero and layoutMode is 1; otherwise
        // alertDialogLayout.
        if (!(this.alternateLayout == 0 || this.layoutMode != 1)) {
            layoutResourceId = this.alternateLayout;
        }
        this.window.setContentView(layoutResourceId);
        ViewGroup contentPanel = (ViewGroup) this.window.findViewById(R.id.bdp_contentPanel);
        this.scrollView = (ScrollView) this.window.findViewById(R.id.bdp_scrollView);
        this.scrollView.setFocusable(false);
        this.messageView = (TextView) this.window.findViewById(R.id.bdp_message);
        if (this.messageView != null) {
            if (this.message != null) {
                this.messageView.setText(this.message);
            } else {
                // With no message, the message view is hidden (8 is GONE) and removed. A list then
                // takes the scroll view's slot at the same index, filling it with -1
                // (MATCH_PARENT) in both directions; with no list either, the whole content panel
                // is hidden.
                this.messageView.setVisibility(8);
                this.scrollView.removeView(this.messageView);
                if (this.listView != null) {
                    // Put the list where the scroll view was.
                    ViewGroup parent = (ViewGroup) this.scrollView.getParent();
                    int childIndex = parent.indexOfChild(this.scrollView);
                    parent.removeViewAt(childIndex);
                    parent.addView(this.listView, childIndex, new ViewGroup.LayoutParams(-1, -1));
                } else {
                    contentPanel.setVisibility(8);
                }
            }
            View topHint = this.window.findViewById(R.id.bdp_scrollIndicatorUp);
            View bottomHint = this.window.findViewById(R.id.bdp_scrollIndicatorDown);
            // Indicators are handled only when the message view exists: with a message, work is
            // posted to the scroll view's queue; with a list, a scroll listener is set and a
            // runnable posted; with neither, the indicators are removed from the content panel.
            if (topHint != null || bottomHint != null) {
                if (this.message != null) {
                    this.scrollView.post(new DelayedViewTask(this, topHint, bottomHint));
                } else if (this.listView != null) {
                    this.listView.setOnScrollListener(new ScrollSyncListener(this, topHint, bottomHint));
                    this.listView.post(new ViewPairRunnable(this, topHint, bottomHint));
                } else {
                    if (topHint != null) {
                        contentPanel.removeView(topHint);
                    }
                    if (bottomHint != null) {
                        contentPanel.removeView(bottomHint);
                    }
                }
            }
        }
        this.positiveButton = (Button) this.window.findViewById(R.id.bdp_button1);
        this.positiveButton.setOnClickListener(this.buttonClickListener);
        // TextUtils.isEmpty treats null and "" alike, so a button without text is GONE but still
        // carries the click listener.
        if (TextUtils.isEmpty(this.positiveButtonText)) {
            this.positiveButton.setVisibility(8);
        } else {
            this.positiveButton.setText(this.positiveButtonText);
            this.positiveButton.setVisibility(0);
            // buttonHint gathers one bit per visible button: 1 positive, 2 negative, 4 neutral;
            // e.g. positive plus neutral gives 5. Only whether it is non-zero is used below.
            buttonHint = 0 | 1;
        }
        this.negativeButton = (Button) this.window.findViewById(R.id.bdp_button2);
        this.negativeButton.setOnClickListener(this.buttonClickListener);
        if (TextUtils.isEmpty(this.negativeButtonText)) {
            this.negativeButton.setVisibility(8);
        } else {
            this.negativeButton.setText(this.negativeButtonText);
            this.negativeButton.setVisibility(0);
            buttonHint |= 2;
        }
        this.neutralButton = (Button) this.window.findViewById(R.id.bdp_button3);
        this.neutralButton.setOnClickListener(this.buttonClickListener);
        if (TextUtils.isEmpty(this.neutralButtonText)) {
            this.neutralButton.setVisibility(8);
        } else {
            this.neutralButton.setText(this.neutralButtonText);
            this.neutralButton.setVisibility(0);
            buttonHint |= 4;
        }
        // 1 when at least one button is visible, 0 when none are.
        int buttonHint2 = buttonHint != 0 ? 1 : 0;
        ViewGroup topPanel = (ViewGroup) this.window.findViewById(R.id.bdp_topPanel);
        boolean hasTitle = setupTitle(topPanel);
        View buttonPanel = this.window.findViewById(R.id.bdp_buttonPanel);
        if (buttonHint2 == 0) {
            buttonPanel.setVisibility(8);
            // With no buttons and a list standing in for the message, the list's bottom padding is
            // set to its top padding, e.g. top 8 and bottom 0 become 8 and 8.
            if (this.message == null && this.listView != null && this.listView.getParent() != null) {
                this.listView.setPadding(this.listView.getPaddingLeft(), this.listView.getPaddingTop(), this.listView.getPaddingRight(), this.listView.getPaddingTop());
            }
        }
        FrameLayout customPanel = (FrameLayout) this.window.findViewById(R.id.bdp_customPanel);
        // customView takes precedence over customLayoutId. The layout is inflated against
        // customPanel with attachToRoot false, so it gets that parent's layout params but is only
        // added to bdp_custom below.
        View custom = this.customView != null ? this.customView : this.customLayoutId != 0 ? LayoutInflater.from(this.context).inflate(this.customLayoutId, customPanel, false) : null;
        if (custom != null) {
            // topPanelId1 is 1 exactly when a custom view exists and 0 otherwise.
            topPanelId1 = 1;
        } else {
            topPanelId1 = 0;
        }
        // Keep the soft keyboard from showing unless the custom view holds a text editor.
        if (topPanelId1 == 0 || !containsTextEditor(custom)) {
            // 131072 is WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, passed as both value and
            // mask so no other window flag changes.
            this.window.setFlags(131072, 131072);
        }
        if (topPanelId1 != 0) {
            FrameLayout custom2 = (FrameLayout) this.window.findViewById(R.id.bdp_custom);
            custom2.addView(custom, new ViewGroup.LayoutParams(-1, -1));
            if (this.hasPadding) {
                custom2.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
            }
            // With a list also present, the custom panel's LinearLayout weight drops to 0 so it
            // takes no share of leftover height; the cast assumes customPanel sits in a
            // LinearLayout.
            if (this.listView != null) {
                ((LinearLayout.LayoutParams) customPanel.getLayoutParams()).weight = 0.0f;
            }
        } else {
            customPanel.setVisibility(8);
        }
        if (hasTitle) {
            View divider = null;
            // The regular title divider is shown when a message, custom view or list follows the
            // title; with none of these, bdp_titleDividerTop is shown instead if the layout has
            // one.
            if (!(this.message == null && custom == null && this.listView == null)) {
                divider = this.window.findViewById(R.id.bdp_titleDivider);
            } else {
                View divider2 = this.window.findViewById(R.id.bdp_titleDividerTop);
                if (divider2 != null) {
                    divider = divider2;
                }
            }
            if (divider != null) {
                divider.setVisibility(0);
            }
        }
        // The content panel stays VISIBLE unless it was hidden above for having neither message
        // nor list.
        if (contentPanel.getVisibility() == 0) {
            contentHint = 1;
        }
        // Adds 16dp spacing to the title panel when it is followed directly by the buttons.
        if (buttonHint2 != 0 && hasTitle && topPanelId1 == 0 && contentHint == 0) {
            UIUtils.updateLayoutMargin(topPanel, -3, -3, -3, (int) DensityUtils.dpToPx(this.context, 16.0f));
        }
        // The adapter is attached only after the list has been placed. A checkedItem above -1 is
        // both checked and scrolled to; e.g. 2 checks and selects the third row.
        if (!(this.listView == null || this.adapter == null)) {
            this.listView.setAdapter(this.adapter);
            int checkedItem2 = this.checkedItem;
            if (checkedItem2 > -1) {
                this.listView.setItemChecked(checkedItem2, true);
                this.listView.setSelection(checkedItem2);
            }
        }
    }

    /**
     * Only stores references and picks default layout resources; nothing is inflated until
     * setupView. ButtonHandler is created here, so clicks are handled on the constructing thread's
     * Looper.
     */
    public AlertController(Context context2, DialogInterface di, Window window2) {
        this.context = context2;
        this.dialogInterface = di;
        this.window = window2;
        this.handler = new ButtonHandler(di);
        this.alertDialogLayout = R.layout.bdp_alert_dialog;
        this.alternateLayout = 0;
        this.selectDialogLayout = R.layout.bdp_select_dialog;
        this.multiChoiceLayout = R.layout.bdp_select_dialog_multichoice;
        this.singleChoiceLayout = R.layout.bdp_select_dialog_singlechoice;
        this.listItemLayout = R.layout.bdp_select_dialog_item;
    }

    /**
     * Returns whether a title area is shown. A custom title view takes precedence and hides the
     * standard template. Otherwise a non-empty title is shown, with iconId preferred over
     * iconDrawable; with neither icon, the title takes the icon's padding and the icon is hidden.
     * An empty title hides the template, the icon and the whole top panel, then returns false.
     */
    private boolean setupTitle(ViewGroup topPanel) {
        if (PatchProxy.isSupport(new Object[]{topPanel}, this, changeQuickRedirect, false, 3111, new Class[]{ViewGroup.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{topPanel}, this, changeQuickRedirect, false, 3111, new Class[]{ViewGroup.class}, Boolean.TYPE)).booleanValue();
        } else if (this.customTitleView != null) {
            topPanel.addView(this.customTitleView, 0, new ViewGroup.LayoutParams(-1, -2));
            this.window.findViewById(R.id.bdp_title_template).setVisibility(8);
            return true;
        } else {
            // Looked up before the title check so setIcon can reach the view even when the title
            // is empty.
            this.iconView = (ImageView) this.window.findViewById(R.id.bdp_icon);
            if (!TextUtils.isEmpty(this.title)) {
                this.titleView = (TextView) this.window.findViewById(R.id.bdp_alertTitle);
                this.titleView.setText(this.title);
                if (this.iconId != 0) {
                    this.iconView.setImageResource(this.iconId);
                    return true;
                } else if (this.iconDrawable != null) {
                    this.iconView.setImageDrawable(this.iconDrawable);
                    return true;
                } else {
                    this.titleView.setPadding(this.iconView.getPaddingLeft(), this.iconView.getPaddingTop(), this.iconView.getPaddingRight(), this.iconView.getPaddingBottom());
                    this.iconView.setVisibility(8);
                    return true;
                }
            } else {
                this.window.findViewById(R.id.bdp_title_template).setVisibility(8);
                this.iconView.setVisibility(8);
                topPanel.setVisibility(8);
                return false;
            }
        }
    }

    /**
     * Resolves a theme attribute through the context's theme, following references; the result is
     * 0 when the attribute does not resolve to a resource.
     */
    public int resolveAttributeResourceId(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 3115, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 3115, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        TypedValue outValue = new TypedValue();
        this.context.getTheme().resolveAttribute(index, outValue, true);
        return outValue.resourceId;
    }

    /**
     * Before setupView this only stores the title. Afterwards it also updates the shown view, but
     * only if a title was shown then, since titleView is looked up only for a non-empty title; a
     * hidden top panel is not brought back.
     */
    public void setTitle(CharSequence title2) {
        if (PatchProxy.isSupport(new Object[]{title2}, this, changeQuickRedirect, false, 3113, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title2}, this, changeQuickRedirect, false, 3113, new Class[]{CharSequence.class}, Void.TYPE);
            return;
        }
        this.title = title2;
        if (this.titleView != null) {
            this.titleView.setText(title2);
        }
    }

    /**
     * Returns true only when the scroll view exists, which requires setupView, and it consumed the
     * event; false leaves the event to the caller's default handling.
     */
    public boolean handleKeyDown(KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 3116, new Class[]{KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 3116, new Class[]{KeyEvent.class}, Boolean.TYPE)).booleanValue();
        } else if (this.scrollView == null || !this.scrollView.executeKeyEvent(event)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Clearing iconDrawable makes the resource id win in setupTitle. After setupView, 0 hides the
     * icon and any other id shows it; before that the id is only stored.
     */
    public void setIcon(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 3114, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 3114, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.iconDrawable = null;
        this.iconId = resId;
        if (this.iconView == null) {
            return;
        }
        if (resId != 0) {
            this.iconView.setImageResource(resId);
            this.iconView.setVisibility(0);
        } else {
            this.iconView.setVisibility(8);
        }
    }

    /**
     * Same routing as handleKeyDown, applied to key-up events.
     */
    public boolean handleKeyUp(KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 3117, new Class[]{KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 3117, new Class[]{KeyEvent.class}, Boolean.TYPE)).booleanValue();
        } else if (this.scrollView == null || !this.scrollView.executeKeyEvent(event)) {
            return false;
        } else {
            return true;
        }
    }
}
