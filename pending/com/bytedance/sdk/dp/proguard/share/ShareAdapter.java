/*
 * List adapter for the share dialog with a single item type, a ChannelItemBinder that is created
 * lazily and reused. The click listener from the constructor is passed on to that binder.
 */
package com.bytedance.sdk.dp.proguard.share;

import android.content.Context;

import com.bytedance.sdk.dp.proguard.adapter.BaseMultiTypeAdapter;
import com.bytedance.sdk.dp.proguard.adapter2.ItemDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends BaseMultiTypeAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ChannelItemBinder binder;

    public ShareAdapter(Context ctx, ItemClickListener listener) {
        super(ctx);
        // binder is non-null here only if the superclass constructor has already called
        // getItemTypes, which creates it.
        if (binder != null) {
            binder.setListener(listener);
        }
    }

    @Override
    public List<ItemDelegate> getItemTypes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22570, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22570, new Class[0], List.class);
        }
        List<ItemDelegate> itemTypes = new ArrayList<>();
        // Created once and reused, so repeated calls return the same delegate along with its
        // listener.
        if (binder == null) {
            binder = new ChannelItemBinder();
        }
        itemTypes.add(binder);
        return itemTypes;
    }

    /**
     * Receives the key of the channel whose row was clicked.
     */
    public interface ItemClickListener {
        void onItemClick(String channel);
    }
}
