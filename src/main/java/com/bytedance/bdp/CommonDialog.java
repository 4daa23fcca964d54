/*
 * Dialog whose layout and key handling are delegated to an AlertController created in its
 * constructor. CommonDialogBuilder collects options in AlertController.AlertParams bound to a
 * themed context. Its create method then builds the dialog and copies the icon, list items, cancel
 * behaviour and listeners into it. When the dialog is created, onCreate has the controller set up
 * its views and makes the window background transparent. Key events and title changes reach the
 * controller first.
 */
package com.bytedance.bdp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.R;

public class CommonDialog extends Dialog implements DialogInterface {
    /**
     * Patch hook: each method that checks PatchProxy.isSupport returns the patch's result and
     * skips its own body when the check succeeds.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built in the constructor from this dialog's context and window. The builder's create method
     * writes list state straight into it.
     */
    private AlertController controller;

    public static class CommonDialogBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Holds every builder setting, and its context wraps the caller's context in the theme
         * passed to the builder.
         */
        private final AlertController.AlertParams params;

        public CommonDialog create() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4260, new Class[0], CommonDialog.class)) {
                return (CommonDialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4260, new Class[0], CommonDialog.class);
            }
            // Theme 0 is passed here, but the constructor ignores its theme argument and always
            // applies microapp_i_dialog_support_rtl.
            CommonDialog dialog = new CommonDialog(this.params.context, 0);
            AlertController.AlertParams p = this.params;
            AlertController controller = dialog.controller;
            // Both icon sources are checked in turn, so when iconId and iconAttrId are both
            // non-zero, the icon resolved from the attribute is set last.
            if (p.iconId != 0) {
                controller.setIcon(p.iconId);
            }
            if (p.iconAttrId != 0) {
                controller.setIcon(controller.resolveAttributeResourceId(p.iconAttrId));
            }
            // A list is built only when items were given. The select layout is inflated, and a
            // CheckedItemAdapter shows each item in bdp_text1 with checkedItem as the preselected
            // index.
            if (p.items != null) {
                ListView listView = (ListView) p.inflater.inflate(controller.selectDialogLayout, null);
                int itemLayout = controller.listItemLayout;
                controller.adapter = new AlertController.CheckedItemAdapter(p.context, itemLayout, com.bytedance.bdp.service.R.id.bdp_text1, p.items);
                controller.checkedItem = p.checkedItem;
                // Without an onClickListener the list still shows, but no item-click listener is
                // attached to it.
                if (p.onClickListener != null) {
                    listView.setOnItemClickListener(new DialogItemClickListener(p, controller));
                }
                controller.listView = listView;
            }
            dialog.setCancelable(this.params.cancelable);
            // A cancelable dialog is also cancelled by a touch outside it. For a non-cancelable
            // dialog the outside-touch setting is left as it was.
            if (this.params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            // Cancel and dismiss listeners are set even when null, while the key listener is set
            // only when it is non-null.
            dialog.setOnCancelListener(this.params.onCancelListener);
            dialog.setOnDismissListener(this.params.onDismissListener);
            if (this.params.onKeyListener != null) {
                dialog.setOnKeyListener(this.params.onKeyListener);
            }
            return dialog;
        }

        public CommonDialogBuilder(Context context, int theme) {
            // Wrapping the context here means the list inflater and the adapter both resolve
            // resources in the given theme.
            this.params = new AlertController.AlertParams(new ContextThemeWrapper(context, theme));
        }

        public CommonDialogBuilder setOnCancelListener(OnCancelListener onCancelListener) {
            this.params.onCancelListener = onCancelListener;
            return this;
        }

        /**
         * Items and their click listener are stored together; create attaches the click handling
         * only when the list exists and the listener is non-null.
         */
        public CommonDialogBuilder setItems(CharSequence[] items, OnClickListener listener) {
            this.params.items = items;
            this.params.onClickListener = listener;
            return this;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4257, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4257, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the controller fills in the views of a dialog whose window
        // already exists.
        this.controller.setupView();
        Window window = getWindow();
        if (window != null) {
            // #00000000 is fully transparent, so the window paints no background of its own behind
            // the content.
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 4258, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 4258, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        } else if (this.controller.handleKeyDown(event)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 4259, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 4259, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        } else if (this.controller.handleKeyUp(event)) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 4256, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 4256, new Class[]{CharSequence.class}, Void.TYPE);
            return;
        }
        super.setTitle(title);
        // The title goes to both the Dialog and the controller, so both hold the same text.
        this.controller.setTitle(title);
    }

    /**
     * themeResId is unused: the style is fixed, and the controller is built only after super has
     * created the dialog's window.
     */
    public CommonDialog(Context context, int themeResId) {
        super(context, R.style.microapp_i_dialog_support_rtl);
        this.controller = new AlertController(getContext(), this, getWindow());
    }
}
