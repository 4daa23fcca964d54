package com.bytedance.bdp.bdpplatform.provider;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.bdp.bdpplatform.adapter.ShareEventListener;
import com.tt.option.share.OnShareDialogEventListener;
import com.tt.option.share.ShareInfoModel;

/** The host's sharing: its share panel, the share itself and the share screen's result. */
public interface ShareProvider {
    void showShareDialog(Activity activity, OnShareDialogEventListener listener);

    boolean share(Activity activity, ShareInfoModel shareInfoModel, ShareEventListener listener);

    boolean handleActivityShareResult(int requestCode, int resultCode, Intent data);
}
