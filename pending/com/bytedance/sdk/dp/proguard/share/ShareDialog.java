/*
 * Bottom-anchored dialog that shows share channels in a horizontal list and reports the chosen
 * one. The constructor builds the channel list from AppConfig2's share channels, keeping only
 * valid keys without duplicates, and falls back to three defaults when the config list is empty.
 * setCopyLinkEnabled and setReportEnabled remove keys from that list, and onCreate copies it into
 * the adapter through bindViews. A click on a channel calls the matching ActionListener method and
 * then dismisses, and dismiss clears the listener.
 */
package com.bytedance.sdk.dp.proguard.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.proguard.settings.AppConfig2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog {

    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView cancelLabel;
    private View cancelView;
    private RecyclerView channelList;
    private ShareAdapter adapter;
    /**
     * Channel keys in display order; built in the constructor and copied into the adapter's items
     * in bindViews.
     */
    private List<String> channels;
    /**
     * Cleared by dismiss, so it has to be set again before a dismissed dialog is shown again.
     */
    private ActionListener actionListener;

    /**
     * Shared by both cancel views; it only dismisses and calls no ActionListener method.
     */
    private View.OnClickListener dismissClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22569, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22569, new Class[]{View.class}, Void.TYPE);
            } else {
                ShareDialog.this.dismiss();
            }
        }
    };

    public static ShareDialog create(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 22557, new Class[]{Context.class}, ShareDialog.class)) {
            return (ShareDialog) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 22557, new Class[]{Context.class}, ShareDialog.class);
        }
        return new ShareDialog(context);
    }

    public ShareDialog(Context context) {
        // loadChannels runs here, so the channel list already exists when setCopyLinkEnabled or
        // setReportEnabled is called before show().
        super(context, R.style.ttdp_draw_share_dialog_style);
        loadChannels();
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 22558, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 22558, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttdp_draw_share_layout);
        if (getWindow() != null) {
            // Any failure while setting the animation is swallowed, so the dialog still opens,
            // just without it.
            try {
                getWindow().setWindowAnimations(R.style.ttdp_animation_share_style);
            } catch (Throwable e) {
            }
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Runs after setContentView because bindViews looks its views up in that layout.
        bindViews();
    }

    private void loadChannels() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22559, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22559, new Class[0], Void.TYPE);
            return;
        }
        // Copied into a new list so the filtering in place below changes only this dialog's list.
        channels = new ArrayList<>(AppConfig2.getInstance().getShareChannels());
        // Defaults are used only when the config list is empty; a non-empty list whose keys all
        // fail validation, such as ["x"], leaves channels empty.
        if (!channels.isEmpty()) {
            filterChannels(channels);
        } else {
            channels = defaultChannels();
        }
    }

    /**
     * Rebuilds the list in place, keeping only valid keys and the first copy of each in its
     * original order; ["copy_link","x","report","copy_link"] becomes ["copy_link","report"].
     */
    private void filterChannels(List<String> rawChannels) {
        if (PatchProxy.isSupport(new Object[]{rawChannels}, this, changeQuickRedirect, false, 22560, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rawChannels}, this, changeQuickRedirect, false, 22560, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A snapshot is needed because rawChannels is cleared and refilled from it.
        List<String> temp = new ArrayList<>(rawChannels);
        rawChannels.clear();
        int size = temp.size();
        for (int index = 0; index < size; ++index) {
            String channel = temp.get(index);
            if (ShareChannels.ChannelValidator.isValid(channel) && !rawChannels.contains(channel)) {
                rawChannels.add(channel);
            }
        }
    }

    private List<String> defaultChannels() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22561, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22561, new Class[0], List.class);
        }
        List<String> ret = new ArrayList<>();
        ret.add("report");
        ret.add("copy_link");
        ret.add("privacy_setting");
        return ret;
    }

    private void bindViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22562, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22562, new Class[0], Void.TYPE);
            return;
        }
        cancelView = findViewById(R.id.ttdp_share_layout_cancel1);
        cancelLabel = findViewById(R.id.ttdp_share_layout_cancel2);
        cancelView.setOnClickListener(dismissClickListener);
        cancelLabel.setOnClickListener(dismissClickListener);
        channelList = findViewById(R.id.ttdp_recycler_view);
        // Lays the channels out in one horizontal row.
        channelList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The listener passed here routes each row click to onChannelClicked.
        adapter = new ShareAdapter(getContext(), new ShareAdapter.ItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(String channel) {
                if (PatchProxy.isSupport(new Object[]{channel}, this, changeQuickRedirect, false, 22568, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{channel}, this, changeQuickRedirect, false, 22568, new Class[]{String.class}, Void.TYPE);
                } else {
                    ShareDialog.this.onChannelClicked(channel);
                }
            }
        });
        // The items are a copy of channels taken now, so changes to channels after this point do
        // not reach the adapter.
        List<Object> items = new ArrayList<>();
        items.addAll(channels);
        adapter.setItems(items);
        channelList.setAdapter(adapter);
    }

    private void onChannelClicked(String channel) {
        if (PatchProxy.isSupport(new Object[]{channel}, this, changeQuickRedirect, false, 22563, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{channel}, this, changeQuickRedirect, false, 22563, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // An unknown key calls no listener method but still dismisses; a null key throws
        // NullPointerException.
        switch (channel) {
            case "report":
                if (actionListener != null) {
                    actionListener.onReport();
                }
                break;
            case "copy_link":
                if (actionListener != null) {
                    actionListener.onCopyLink();
                }
                break;
            case "privacy_setting":
                if (actionListener != null) {
                    actionListener.onPrivacySetting();
                }
                break;
        }
        // Runs after every click, and dismiss also drops actionListener.
        dismiss();
    }

    /**
     * Only false has an effect; true does not put back a key that was removed. The removal shows
     * only if made before bindViews copies the list.
     */
    public void setCopyLinkEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22564, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22564, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (!enabled && channels != null) {
            channels.remove("copy_link");
        }
    }

    /**
     * Same rules as setCopyLinkEnabled, applied to the "report" key.
     */
    public void setReportEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22565, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22565, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (!enabled && channels != null) {
            channels.remove("report");
        }
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22566, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22566, new Class[0], Void.TYPE);
            return;
        }
        // The window attributes are changed after super.show(), which runs onCreate on the first
        // show, so the content is already set.
        super.show();
        if (getWindow() != null) {
            try {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                // Anchors the dialog to the bottom at full width with its height wrapping the
                // content; the zero decor padding lets it reach the screen edges.
                params.gravity = Gravity.BOTTOM;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                getWindow().getDecorView().setPadding(0, 0, 0, 0);
                getWindow().setAttributes(params);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22567, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22567, new Class[0], Void.TYPE);
            return;
        }
        super.dismiss();
        // Cleared after super.dismiss(); if the dialog is shown again without a new
        // setActionListener call, clicks only dismiss it.
        actionListener = null;
    }

    /**
     * One callback for each known channel key; onChannelClicked calls at most one of them per
     * click.
     */
    public interface ActionListener {
        void onReport();
        void onCopyLink();
        void onPrivacySetting();
    }
}
