package com.tt.option.share;

/** The host's share panel: the channel picked, or the panel closed. */
public interface OnShareDialogEventListener {
    void onItemClick(String channel, boolean withAd);

    void onCancel();
}
