/*
 * Shows a notice dialog built from a title, body text and an optional image URL, which the setters
 * store. onCreate reads these fields when the dialog is first created, so they need to be set
 * before the first show. Tapping the left button dismisses the dialog and reports a negative
 * click, while tapping the dialog box dismisses it and reports a positive click. The back key can
 * cancel the dialog, but a touch outside cannot.
 */
package com.ss.android.newmedia.message.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.AsyncImageView;
import com.ss.android.newmedia.R;

public class StrongNotifyDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected String mContent;
    protected String mImageUrl;
    protected String mTitle;
    protected NotifyServiceWindow.DialogClickListener mListener;

    public void setTitle(final String title) {
        mTitle = title;
    }

    public void setImage(final String url) {
        mImageUrl = url;
    }

    public void setContent(final String content) {
        mContent = content;
    }

    public void setBtnClickListener(final NotifyServiceWindow.DialogClickListener listener) {
        mListener = listener;
    }

    public StrongNotifyDialog(final Context context) {
        super(context);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 50160, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 50160, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);

        // Must come before setContentView, since requesting a window feature after the content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.alert_notify_strong_dialog);
        TextView content = (TextView) findViewById(R.id.content);
        TextView title = (TextView) findViewById(R.id.title);
        View box = findViewById(R.id.dialog_box);
        // Places the notice vector icon left of the title; VectorDrawableCompat loads the vector
        // resource even where the platform lacks native vector support.
        title.setCompoundDrawablesWithIntrinsicBounds(VectorDrawableCompat.create(getContext().getResources(), R.drawable.ic_push_dialog_notice_feed_svg, null), null, null, null);
        title.setText(mTitle);
        content.setText(mContent);
        AsyncImageView image = (AsyncImageView) findViewById(R.id.image);
        // A null or empty URL hides the image and gives the content the no-image top padding;
        // otherwise the image loads from the URL and the content uses the with-image padding.
        if (TextUtils.isEmpty(mImageUrl)) {
            content.setPadding(0, getContext().getResources().getDimensionPixelOffset(R.dimen.notify_dialog_content_with_no_image_padding_top), 0, 0);
            image.setVisibility(View.GONE);
        } else {
            content.setPadding(0, getContext().getResources().getDimensionPixelOffset(R.dimen.notify_dialog_content_with_image_padding_top), 0, 0);
            image.setVisibility(View.VISIBLE);
            image.setUrl(mImageUrl);
        }


        View mLeftBtn = findViewById(R.id.btn_left);
        findViewById(R.id.btn_right);

        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(final View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 50161, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 50161, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The dialog is dismissed before the callback runs; with no listener set, the tap
                // just closes it.
                StrongNotifyDialog.this.dismiss();
                if (null != mListener) {
                    mListener.onClickNegative(v);
                }
            }
        });

        // Any tap on the box itself counts as the positive action.
        box.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(final View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 50162, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 50162, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                StrongNotifyDialog.this.dismiss();
                if (null != mListener) {
                    mListener.onClickPositive(v);
                }
            }
        });
    }
}
