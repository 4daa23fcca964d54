/*
 * Binds share-channel keys, given as String items, to rows of the share dialog list. Each row's
 * icon and title come from the key through getIconRes and getTitleRes, and a click on the row
 * passes the key to the listener set with setListener. Keys other than the three known ones map to
 * -1 for both icon and title.
 */
package com.bytedance.sdk.dp.proguard.share;

import android.view.View;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.proguard.adapter2.CommonViewHolder;
import com.bytedance.sdk.dp.proguard.adapter2.ItemDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChannelItemBinder extends ItemDelegate {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null, in which case clicks on a row are ignored; ShareAdapter sets it when its binder
     * already exists.
     */
    private ShareAdapter.ItemClickListener listener;

    public void setListener(ShareAdapter.ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Object getDataType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22572, new Class[0], Object.class)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22572, new Class[0], Object.class);
        }
        return R.layout.ttdp_item_share_dialog;
    }

    @Override
    public boolean isForData(Object item, int position) {
        return item instanceof String;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, Object data, int pos) {
        if (PatchProxy.isSupport(new Object[]{holder, data, Integer.valueOf(pos)}, this, changeQuickRedirect, false, 22573, new Class[]{CommonViewHolder.class, Object.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, data, Integer.valueOf(pos)}, this, changeQuickRedirect, false, 22573, new Class[]{CommonViewHolder.class, Object.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Held in a final local so the click listener reports the key of the row it was bound
        // with.
        final String channel = (String) data;
        holder.setBackgroundRes(R.id.ttdp_iv_icon, getIconRes(channel));
        holder.setTextRes(R.id.ttdp_tv_title, getTitleRes(channel));
        holder.setOnClickListener2(R.id.ttdp_ll_channel, new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22576, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22576, new Class[]{View.class}, Void.TYPE);
                } else if (listener != null) {
                    listener.onItemClick(channel);
                }
            }
        });
    }

    /**
     * Maps the three known keys to drawables; any other key gives -1, which is passed to
     * setBackgroundRes unchanged. A null key throws NullPointerException in the String switch.
     */
    public int getIconRes(String channel) {
        if (PatchProxy.isSupport(new Object[]{channel}, this, changeQuickRedirect, false, 22574, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{channel}, this, changeQuickRedirect, false, 22574, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        switch (channel) {
            case "report":
                return R.drawable.ttdp_share_report;
            case "copy_link":
                return R.drawable.ttdp_share_copylink;
            case "privacy_setting":
                return R.drawable.ttdp_share_privacy_setting;
            default:
                return -1;
        }
    }

    /**
     * Same mapping as getIconRes but to string resources; unknown keys give -1 and a null key
     * throws.
     */
    public int getTitleRes(String channel) {
        if (PatchProxy.isSupport(new Object[]{channel}, this, changeQuickRedirect, false, 22575, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{channel}, this, changeQuickRedirect, false, 22575, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        switch (channel) {
            case "report":
                return R.string.ttdp_str_report;
            case "copy_link":
                return R.string.ttdp_str_copylink;
            case "privacy_setting":
                return R.string.ttdp_str_privacy_setting;
            default:
                return -1;
        }
    }
}
