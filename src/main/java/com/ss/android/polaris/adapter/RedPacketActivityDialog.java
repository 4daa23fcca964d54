/*
 * Shows a translucent dialog that the back key and outside taps cannot close, with one image and a
 * close button. The constructor builds the layout and finds both views. setPopUpInfo must then be
 * called: it loads the image from a saved local file when one is set, or else from its remote URL,
 * and it wires the close button and the caller's click listener. The close button logs an event
 * for invite-friend pop-ups and then dismisses the dialog.
 */
package com.ss.android.polaris.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.ui.SSDialog;
import com.ss.android.common.util.AppLogCompat;
import com.ss.android.image.AsyncImageView;
import com.ss.android.polaris.adapter.mine.RedPacketPopUpInfo;

public class RedPacketActivityDialog extends SSDialog {

    /**
     * Robust redirect holder; each method first asks PatchProxy whether to hand its call over and,
     * if so, returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private AsyncImageView mImage;
    private View mCloseImg;
    private RedPacketPopUpInfo mPopUpInfo;

    private Context mContext;

    public RedPacketActivityDialog(Activity context) {
        super(context, R.style.Translucent_NoTitle);
        mContext = context;
        // Runs inside the constructor, so both views already exist when setPopUpInfo is called.
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 50826, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 50826, new Class[]{}, Void.TYPE);
            return;
        }

        setContentView(R.layout.dialog_redpacket_activity);
        // With both cancel paths off, the close view and whatever the image listener does are the
        // only ways out shown here.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mImage = (AsyncImageView) findViewById(R.id.dialog_image);
        mCloseImg = findViewById(R.id.dialog_close);
    }

    public void setPopUpInfo(final RedPacketPopUpInfo popUpInfo, final View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{popUpInfo, listener}, this, changeQuickRedirect, false, 50827, new Class[]{RedPacketPopUpInfo.class, View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{popUpInfo, listener}, this, changeQuickRedirect, false, 50827, new Class[]{RedPacketPopUpInfo.class, View.OnClickListener.class}, Void.TYPE);
            return;
        }

        // A null info leaves the dialog without an image and without a close handler.
        if (popUpInfo == null) {
            return;
        }
        mPopUpInfo = popUpInfo;
        if (mImage != null) {
            if (!TextUtils.isEmpty(popUpInfo.localUri)) {
                mImage.setImageURI(Uri.parse("file://" + popUpInfo.localUri));
            } else {
                mImage.setUrl(popUpInfo.imageUrl);
            }
        }
        if (mCloseImg != null) {
            mCloseImg.setOnClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 50828, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 50828, new Class[]{View.class}, Void.TYPE);
                        return;
                    }

                    // Reads the popUpInfo passed to this call, not mPopUpInfo.
                    if (popUpInfo.isInviteFriend()) {
                        AppLogCompat.onEventV3("close_invite_friend_guide");
                    }
                    // Dismisses only while the dialog still has a window.
                    if (getWindow() != null) {
                        dismiss();
                    }
                }
            });
        }
        if (mImage != null) {
            // Image clicks go straight to the caller's listener, which may be null.
            mImage.setOnClickListener(listener);
        }
    }
}
