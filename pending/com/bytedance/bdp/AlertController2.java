/*
 * Assembles an alert dialog inside a given Window from stored title, message, icon, button texts,
 * list and custom view. setTitle and setIcon store their values and also update the live views
 * once those exist. setupViews installs the layout, runs setupContent and setupTitle, fills or
 * hides each button, title, body and custom panel, and binds the list adapter last. All three
 * buttons share one click listener that sends the clicked button's stored Message and then posts a
 * dismiss message to a ButtonHandler, which keeps the dialog only through a weak reference. Key
 * events are forwarded to the message ScrollView.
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
import android.view.WindowManager;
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
import com.bytedance.sdk.bdlynx.module.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class AlertController2 {
    /**
     * PatchProxy checks this at the top of many methods here; when it reports support, the method
     * returns the dispatched result and its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context context;
    /**
     * Held strongly here and sent as the obj of the dismiss message, so the dismiss path never
     * depends on ButtonHandler's weak reference.
     */
    final DialogInterface dialogInterface;
    private final Window window;
    private CharSequence title;
    private CharSequence message;
    private View customView;
    // Layout ids
    private int alertLayoutId;
    /**
     * The constructor sets this to 0, so setupViews picks the plain alert layout unless this
     * becomes nonzero and sidePanelMode is exactly 1.
     */
    private int sidePanelLayoutId;
    int listLayoutId;
    private int multiChoiceLayoutId;
    private int singleChoiceLayoutId;
    int listItemLayoutId;
    private int sidePanelMode = 0;

    private View customTitleView;

    /*package*/ ListView listView;
    ListAdapter adapter;
    /*package*/ ScrollView scrollView;

    private Button positiveButton;
    private CharSequence positiveButtonText;
    private Message positiveButtonMessage;

    private Button negativeButton;
    private CharSequence negativeButtonText;
    private Message negativeButtonMessage;

    private Button neutralButton;
    private CharSequence neutralButtonText;
    private Message neutralButtonMessage;

    /**
     * Only when true are the four customPadding values applied to the custom frame in setupViews;
     * otherwise that frame keeps its layout padding.
     */
    private boolean viewSpacingSpecified = false;
    private int customPaddingLeft;
    private int customPaddingRight;
    private int customPaddingTop;
    private int customPaddingBottom;

    private TextView titleView;
    private TextView messageView;
    private ImageView iconView;
    private Drawable icon;

    /**
     * A nonzero id wins over the icon drawable in setupTitle; 0 means no resource icon.
     */
    private int iconId = 0;

    /**
     * -1 means no row is checked; any larger value is checked and scrolled to after the adapter is
     * bound in setupViews.
     */
    int checkedItem = -1;
    /**
     * Inflated in setupViews only when customView is null; 0 means no custom layout.
     */
    private int customLayoutId;

    private Handler handler;


    /**
     * Initialize custom layout ids
     */
    public AlertController2(Context context, DialogInterface di, Window window) {
        this.context = context;
        this.dialogInterface = di;
        this.window = window;
        // Handler's no-argument constructor binds to the current thread's Looper, so this object
        // must be built on a thread that has one, normally the UI thread.
        handler = new ButtonHandler(di);

        alertLayoutId = R.layout.bdlynxapi_m_alert_dialog;
        sidePanelLayoutId = 0;

        listLayoutId = R.layout.bdlynxapi_m_select_dialog;
        multiChoiceLayoutId = R.layout.bdlynxapi_m_select_dialog_multichoice;
        singleChoiceLayoutId = R.layout.bdlynxapi_m_select_dialog_singlechoice;
        listItemLayoutId = R.layout.bdlynxapi_m_select_dialog_item;
    }

    /**
     * Shows each scroll indicator only while the view can still scroll in its direction.
     */
    static void updateScrollIndicators(View v, View upIndicator, View downIndicator) {
        // On API levels below 14 the indicators are left as they are. canScrollVertically(-1) is
        // true while content lies above the viewport and (1) while content lies below, so at the
        // very top only the down indicator shows.
        if (Build.VERSION.SDK_INT >= 14) {
            if (upIndicator != null) {
                upIndicator.setVisibility(v.canScrollVertically(-1) ? View.VISIBLE : View.INVISIBLE);
            }
            if (downIndicator != null) {
                downIndicator.setVisibility(v.canScrollVertically(1) ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Walks the view tree depth first, children from last to first, and returns true as soon as
     * any view reports itself a text editor; a plain View that is not an editor, or an empty
     * ViewGroup, yields false. v must not be null. setupViews uses the answer to decide on
     * FLAG_ALT_FOCUSABLE_IM.
     */
    static boolean hasTextEditor(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, null, changeQuickRedirect, true, 5781, new Class[]{View.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, null, changeQuickRedirect, true, 5781, new Class[]{View.class}, Boolean.TYPE)).booleanValue();
        }
        if (v.onCheckIsTextEditor()) {
            return true;
        }
        if (!(v instanceof ViewGroup)) {
            return false;
        }

        ViewGroup vg = (ViewGroup) v;
        int i = vg.getChildCount();
        while (i > 0) {
            i--;
            if (hasTextEditor(vg.getChildAt(i))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Must run after setContentView, since it looks views up through the window. Returns whether
     * the title area stays visible: a custom title view always counts, a text title counts only
     * when non-empty, and an icon alone does not.
     */
    private boolean setupTitle(ViewGroup topPanel) {
        if (PatchProxy.isSupport(new Object[]{topPanel}, this, changeQuickRedirect, false, 5782, new Class[]{ViewGroup.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{topPanel}, this, changeQuickRedirect, false, 5782, new Class[]{ViewGroup.class}, Boolean.TYPE)).booleanValue();
        }
        boolean hasTitle = true;
        if (customTitleView != null) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            topPanel.addView(customTitleView, 0, lp);

            // Hide the title template
            View titleTemplate = window.findViewById(R.id.bdlynxapi_m_title_template);
            titleTemplate.setVisibility(View.GONE);
        } else {
            // iconView is assigned only on this branch, so with a custom title view it stays null
            // and later setIcon calls only store the value.
            iconView = (ImageView) window.findViewById(R.id.bdlynxapi_m_icon);

            boolean hasTextTitle = !TextUtils.isEmpty(title);
            if (hasTextTitle) {
                // Display the title if a title is supplied, else hide it.
                titleView = (TextView) window.findViewById(R.id.bdlynxapi_m_alertTitle);
                titleView.setText(title);

                // Use the icon resource or drawable if one was set; otherwise hide the icon.
                if (iconId != 0) {
                    iconView.setImageResource(iconId);
                } else if (icon != null) {
                    iconView.setImageDrawable(icon);
                } else {
                    // Apply the padding from the icon to the title.
                    titleView.setPadding(iconView.getPaddingLeft(),
                            iconView.getPaddingTop(),
                            iconView.getPaddingRight(),
                            iconView.getPaddingBottom());
                    iconView.setVisibility(View.GONE);
                }
            } else {
                // Hide the title template
                View titleTemplate = window.findViewById(R.id.bdlynxapi_m_title_template);
                titleTemplate.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                // Hiding the whole top panel also hides any icon that was set; the false result
                // stops setupViews from showing a title divider or adding a top-panel margin.
                topPanel.setVisibility(View.GONE);
                hasTitle = false;
            }
        }
        return hasTitle;
    }

    /**
     * Call once, after the content fields are set and before the window is shown: it fixes the
     * layout, looks up every part by id, and decides from the current values which parts are
     * hidden. Order inside matters, because later steps read visibility set by earlier ones.
     */
    public void setupViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5783, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5783, new Class[0], Void.TYPE);
            return;
        }
        // Feature 1 is Window.FEATURE_NO_TITLE, so the layout's own top panel replaces the window
        // title; requestFeature must come before setContentView, which the platform enforces.
        window.requestFeature(1);
        int layoutResId;
        // Both conditions must hold for the side-panel layout; otherwise the standard alert layout
        // is used.
        if (sidePanelLayoutId != 0 && sidePanelMode == 1) {
            layoutResId = sidePanelLayoutId;
        } else {
            layoutResId = alertLayoutId;
        }

        // Install content.
        window.setContentView(layoutResId);

        final ViewGroup contentPanel = (ViewGroup) window.findViewById(R.id.bdlynxapi_m_contentPanel);
        // Runs before the title and buttons, because it may hide contentPanel and that visibility
        // is read again near the end of this method.
        setupContent(contentPanel);

        // Bit mask of the buttons that have text: 1 positive, 2 negative, 4 neutral
        int whichButtons = 0;
        positiveButton = (Button) window.findViewById(R.id.bdlynxapi_m_button1);
        // Each button gets the shared listener even when hidden; its text alone decides whether it
        // shows.
        positiveButton.setOnClickListener(buttonClickListener);
        if (TextUtils.isEmpty(positiveButtonText)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setText(positiveButtonText);
            positiveButton.setVisibility(View.VISIBLE);
            // For example, positive and neutral texts only give 1 | 4 = 5; any nonzero mask means
            // the button panel stays visible.
            whichButtons |= 1;
        }

        negativeButton = (Button) window.findViewById(R.id.bdlynxapi_m_button2);
        negativeButton.setOnClickListener(buttonClickListener);
        if (TextUtils.isEmpty(negativeButtonText)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setText(negativeButtonText);
            negativeButton.setVisibility(View.VISIBLE);
            whichButtons |= 2;
        }

        neutralButton = (Button) window.findViewById(R.id.bdlynxapi_m_button3);
        neutralButton.setOnClickListener(buttonClickListener);
        if (TextUtils.isEmpty(neutralButtonText)) {
            neutralButton.setVisibility(View.GONE);
        } else {
            neutralButton.setText(neutralButtonText);
            neutralButton.setVisibility(View.VISIBLE);
            whichButtons |= 4;
        }

        boolean hasButtons = whichButtons != 0;
        final ViewGroup topPanel = (ViewGroup) window.findViewById(R.id.bdlynxapi_m_topPanel);

        boolean hasTitle = setupTitle(topPanel);

        final View buttonPanel = window.findViewById(R.id.bdlynxapi_m_buttonPanel);
        if (!hasButtons) {
            buttonPanel.setVisibility(View.GONE);
            // With no buttons, no message and the list already moved into place by setupContent,
            // the list's bottom padding is set equal to its top padding.
            if (this.message == null && listView != null && listView.getParent() != null) {
                listView.setPadding(listView.getPaddingLeft(), listView.getPaddingTop(),
                        listView.getPaddingRight(),
                        listView.getPaddingTop());
            }
        }

        FrameLayout customPanel = (FrameLayout) window.findViewById(R.id.bdlynxapi_m_customPanel);

        // Load the custom view
        final View customView;
        // An explicit view beats customLayoutId; inflating with customPanel as parent but
        // attachToRoot false gives it FrameLayout params without attaching it there.
        if (this.customView != null) {
            customView = this.customView;
        } else if (customLayoutId != 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            customView = inflater.inflate(customLayoutId, customPanel, false);
        } else {
            customView = null;
        }

        boolean hasCustomView = customView != null;
        // Setting FLAG_ALT_FOCUSABLE_IM keeps this focusable window from taking the soft input
        // method. It is skipped only when a custom view contains an editor: for example, a
        // LinearLayout holding an EditText makes hasTextEditor true, so the flag stays clear and
        // typing works.
        if (!hasCustomView || !hasTextEditor(customView)) {
            window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        }

        if (hasCustomView) {
            FrameLayout custom = (FrameLayout) window.findViewById(R.id.bdlynxapi_m_custom);
            custom.addView(customView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (viewSpacingSpecified) {
                custom.setPadding(customPaddingLeft, customPaddingTop, customPaddingRight,
                        customPaddingBottom);
            }

            // With both a list and a custom view, the custom panel's layout weight drops to 0 so
            // it stops sharing leftover height by weight; the cast assumes its parent is a
            // LinearLayout.
            if (listView != null) {
                ((LinearLayout.LayoutParams) customPanel.getLayoutParams()).weight = 0;
            }
        } else {
            customPanel.setVisibility(View.GONE);
        }
        if (hasTitle) {
            View divider = null;
            // A title over some body (message, custom view or list) shows titleDivider; a title
            // alone shows titleDividerTop. The null check tolerates a layout that lacks the chosen
            // divider.
            if (message != null || customView != null || listView != null) {
                divider = window.findViewById(R.id.bdlynxapi_m_titleDivider);
            } else {
                divider = window.findViewById(R.id.bdlynxapi_m_titleDividerTop);
            }

            if (divider != null) {
                divider.setVisibility(View.VISIBLE);
            }
        }

        // setupContent hides contentPanel when there is neither message nor list, so this is false
        // in that case.
        boolean hasContentPanel = contentPanel.getVisibility() == View.VISIBLE;
        if (hasButtons && hasTitle && !hasCustomView && !hasContentPanel) {
            // Example: a title plus an OK button and nothing else gives the top panel a bottom
            // margin of 16 dp, converted to pixels by dip2Px.
            DensityUtils.updateLayoutMargin(topPanel, -3, -3, -3, (int) DensityUtils.dip2Px(context, 16.0F));
        }

        if (listView != null && adapter != null) {
            listView.setAdapter(adapter);
            // Bound last so the list already sits in its final parent; with checkedItem 2, row 2
            // is checked and scrolled to, while -1 leaves every row unchecked and the list
            // unscrolled.
            final int checkedItem = this.checkedItem;
            if (checkedItem > -1) {
                listView.setItemChecked(checkedItem, true);
                listView.setSelection(checkedItem);
            }
        }
    }

    /**
     * Fills the body with the message inside the ScrollView, or with the list in the ScrollView's
     * place, or with nothing, in which case contentPanel is hidden. It then wires the scroll
     * indicators to whichever view is showing.
     */
    private void setupContent(final ViewGroup contentPanel) {
        scrollView = (ScrollView) window.findViewById(R.id.bdlynxapi_m_scrollView);
        scrollView.setFocusable(false);

        messageView = (TextView) window.findViewById(R.id.bdlynxapi_m_message);
        // Without a message view the method stops here, so neither the list swap nor the indicator
        // setup happens.
        if (messageView == null) {
            return;
        }

        if (message != null) {
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
            scrollView.removeView(messageView);

            // The list takes the ScrollView's exact index in its parent, keeping the surrounding
            // order, and is sized MATCH_PARENT in both directions.
            if (listView != null) {
                ViewGroup scrollParent = (ViewGroup) scrollView.getParent();
                int childIndex = scrollParent.indexOfChild(scrollView);
                scrollParent.removeViewAt(childIndex);
                scrollParent.addView(listView, childIndex,
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                contentPanel.setVisibility(View.GONE);
            }
        }

        final View indicatorUp = window.findViewById(R.id.bdlynxapi_m_scrollIndicatorUp);
        final View indicatorDown = window.findViewById(R.id.bdlynxapi_m_scrollIndicatorDown);

        if (indicatorUp != null || indicatorDown != null) {
            // With a message, a task is posted to the ScrollView so it runs on a later pass of the
            // UI loop. With a list, a scroll listener keeps the indicators in step and a posted
            // task sets their first state.
            if (message != null) {
                // We're just showing the ScrollView, set up listener.
                scrollView.post(new ViewLayoutTask(this, indicatorUp, indicatorDown));
            } else if (listView != null) {
                // We're using a ListView, set up a change listener.
                listView.setOnScrollListener(
                        new ScrollSyncListener(this, indicatorUp, indicatorDown));

                // Set up the initial indicator state.
                listView.post(new SwapViewsTask(this, indicatorUp, indicatorDown));
            } else {
                // Neither a message nor a ListView is shown: remove the indicators.
                if (indicatorUp != null) {
                    // Removal assumes the indicators are direct children of contentPanel.
                    contentPanel.removeView(indicatorUp);
                }
                if (indicatorDown != null) {
                    contentPanel.removeView(indicatorDown);
                }
            }
        }
    }

    /**
     * Resolve an attribute from the Alert Dialog's theme
     */
    public int resolveThemeAttribute(int attrId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(attrId)}, this, changeQuickRedirect, false, 5786, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(attrId)}, this, changeQuickRedirect, false, 5786, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        TypedValue out = new TypedValue();
        // resolveRefs true follows attribute references to the final value; the result is its
        // resourceId, which stays 0 when the attribute does not resolve or holds no resource
        // reference.
        context.getTheme().resolveAttribute(attrId, out, true);
        return out.resourceId;
    }

    /**
     * Sets the title to display in the dialog.
     *
     * @param title The new title.
     */
    public void setTitle(CharSequence title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 5784, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 5784, new Class[]{CharSequence.class}, Void.TYPE);
            return;
        }
        // titleView exists only if setupTitle found a non-empty title, so a title set after
        // setupViews on an untitled dialog is stored but does not appear.
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Set resId to 0 if you don't want an icon.
     *
     * @param iconId the resourceId of the drawable to use as the icon or 0
     *               if you don't want an icon.
     */
    public void setIcon(int iconId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(iconId)}, this, changeQuickRedirect, false, 5785, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(iconId)}, this, changeQuickRedirect, false, 5785, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Clearing the drawable makes the id the only icon source; passing 0 hides the icon.
        icon = null;
        this.iconId = iconId;

        // Before setupViews, or with a custom title view, iconView is null and only the stored id
        // changes.
        if (iconView != null) {
            if (iconId != 0) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(iconId);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    public boolean handleKeyDown(KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 5787, new Class[]{KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 5787, new Class[]{KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // ScrollView.executeKeyEvent scrolls for keys it handles, such as D-pad up and down, and
        // reports whether it used the event; before setupViews scrollView is null and the result
        // is false.
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    public boolean handleKeyUp(KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 5788, new Class[]{KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 5788, new Class[]{KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
        return scrollView != null && scrollView.executeKeyEvent(event);
    }


    /**
     * Plain holder of dialog options; the constructor makes dialogs cancelable by default and
     * takes the inflater from the context's LAYOUT_INFLATER_SERVICE. checkedItem -1 means no
     * preselected row.
     */
    public static class AlertParams {
        public final Context context;
        public final LayoutInflater inflater;
        public int iconId = 0;

        public int themeId = 0;

        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnDismissListener dismissListener;
        public DialogInterface.OnKeyListener keyListener;
        public boolean recycleOnMeasure;

        public AlertParams(Context context) {
            this.context = context;
            cancelable = true;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public boolean cancelable;
        public boolean checkedItemsSet = false;
        public int checkedItem = -1;

        public CharSequence[] items;

        public DialogInterface.OnClickListener clickListener;
    }

    /**
     * Reports each row's position as its id and declares ids stable, so a row's id is simply its
     * index; for example, row 3 has id 3.
     */
    static class CharSequenceAdapter extends ArrayAdapter<CharSequence> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public CharSequenceAdapter(Context context, int resId, int textViewResId, CharSequence[] objects) {
            super(context, resId, textViewResId, objects);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }

    // Button click listener
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5789, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5789, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Each click copies the clicked button's stored Message with Message.obtain, because
            // sendToTarget hands the copy to its target, which recycles it after handling, leaving
            // the template usable for the next click.
            Message m = null;
            if (v == positiveButton && positiveButtonMessage != null) {
                m = Message.obtain(positiveButtonMessage);
            } else if (v == negativeButton && negativeButtonMessage != null) {
                m = Message.obtain(negativeButtonMessage);
            } else if (v == neutralButton && neutralButtonMessage != null) {
                m = Message.obtain(neutralButtonMessage);
            }
            // A button without a message only dismisses the dialog.
            if (m != null) {
                m.sendToTarget();
            }

            // Post a message so we dismiss after the above handlers are executed
            handler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, dialogInterface)
                    .sendToTarget();
        }
    };

    /**
     * Handles two kinds of message on the constructing thread: button clicks, which call the
     * OnClickListener in msg.obj, and dismissal.
     */
    private static final class ButtonHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        // Button clicks carry a DialogInterface.BUTTON_* constant as Message.what
        private static final int MSG_DISMISS_DIALOG = 1;

        /**
         * Only the click path reads this; get() returns null once the dialog is reclaimed, and the
         * listener then receives a null dialog.
         */
        private WeakReference<DialogInterface> dialogRef;

        public ButtonHandler(DialogInterface dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 5790, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 5790, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            switch (msg.what) {

                // The platform BUTTON_* constants are negative, so they never clash with
                // MSG_DISMISS_DIALOG; for these cases msg.obj must be a
                // DialogInterface.OnClickListener or the cast fails. Any other what value is
                // ignored.
                case DialogInterface.BUTTON_POSITIVE:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_NEUTRAL:
                    ((DialogInterface.OnClickListener) msg.obj).onClick(dialogRef.get(), msg.what);
                    break;

                // Dismisses the dialog passed as msg.obj, which onClick supplies strongly, not the
                // weakly held one.
                case MSG_DISMISS_DIALOG:
                    ((DialogInterface) msg.obj).dismiss();
            }
        }
    }
}
