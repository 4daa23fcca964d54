/*
 * Shows a fixed-width list of recurrence choices taken from the recurrence_type string array and
 * reports which position was tapped. Both constructors run init, which loads the strings, builds
 * the list view and then sets the window width. A tap calls the listener set through
 * setItemClickListener and then dismisses the dialog.
 */
package com.ss.android.event.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.DpUtil;
import com.ss.android.calendar.R;

public class RecurrenceDialog extends Dialog {

    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context mContext;
    private ListView mListView;
    private ItemClickListener mListener;
    private String[] mRecurrenceItems;

    /**
     * Receives the tapped index, which is an index into the recurrence_type array.
     */
    public interface ItemClickListener {
        void onItemClick(int i);
    }

    public RecurrenceDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        init();
    }

    public RecurrenceDialog(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47099, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47099, new Class[0], Void.TYPE);
            return;
        }
        // This must come before initView, because the adapter there is built from this array.
        this.mRecurrenceItems = this.mContext.getResources().getStringArray(R.array.recurrence_type);
        initView();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        WindowManager windowManager = (WindowManager) this.mContext.getSystemService(Context.WINDOW_SERVICE);
        // Width is 252 dp converted to pixels by DpUtil; only the width changes, and the other
        // window attributes are kept.
        params.width = DpUtil.dpToPx(252);
        getWindow().setAttributes(params);
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47100, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47100, new Class[0], Void.TYPE);
            return;
        }
        // The inflated layout must contain a ListView with id list_view, and each row layout must
        // contain a TextView with id item_txt, or setup fails.
        View view = View.inflate(this.mContext, R.layout.recurrence_dialog, null);
        this.mListView = (ListView) view.findViewById(R.id.list_view);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this.mContext, R.layout.recurrence_type_item, R.id.item_txt, this.mRecurrenceItems);
        this.mListView.setAdapter(arrayAdapter);
        setContentView(view);
        this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 47102, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 47102, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    return;
                }
                // A listener is optional; without one, a tap only closes the dialog. When a
                // listener is set, it is called before dismiss.
                if (RecurrenceDialog.this.mListener != null) {
                    RecurrenceDialog.this.mListener.onItemClick(position);
                }
                RecurrenceDialog.this.dismiss();
            }
        });
    }

    /**
     * Can be set at any time before a tap; a later call replaces the earlier listener.
     */
    public void setItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47101, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47101, new Class[0], Void.TYPE);
            return;
        }
        // Apart from the patch check, show behaves like the base Dialog.
        super.show();
    }
}
