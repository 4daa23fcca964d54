/*
 * Shows a non-cancelable dialog from the dialog_gold_ask layout, sized in proportion to the screen
 * width. The constructor calls init, which inflates the layout, finds the two root containers, the
 * close icon and the confirm button, and then calls initDialogParams. initDialogParams scales all
 * three containers from one computed dialog width and attaches listeners that dismiss the dialog.
 * Back presses and outside touches are turned off, so within this class those two listeners are
 * the only way the dialog closes.
 */
package com.bytedance.article.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;

public class GoldAskDialog extends Dialog {
    /**
     * Static handle passed to every PatchProxy guard in this class; when isSupport returns true,
     * the guard calls accessDispatch and returns before the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    private View mRoot;
    private View mRootView;
    private View mCloseImg;
    private Button mConfirmButton;

    public GoldAskDialog(Activity context) {
        super(context, R.style.Translucent_NoTitle);
        mContext = context;
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1288, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1288, new Class[0], Void.TYPE);
            return;
        }
        setContentView(R.layout.dialog_gold_ask);
        // With both of these off, neither the back key nor a touch outside closes the dialog, so
        // it leaves the screen only through the listeners set in initDialogParams.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mRoot = findViewById(R.id.root);
        mRootView = findViewById(R.id.root_view);
        mCloseImg = findViewById(R.id.dialog_redpacket_close);
        mConfirmButton = (Button) findViewById(R.id.common_dialog_confirm);
        initDialogParams();
    }

    private void initDialogParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1289, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1289, new Class[0], Void.TYPE);
            return;
        }
        // Without a window nothing is sized and no click listeners are attached, so the close icon
        // and confirm button would do nothing.
        if(getWindow() == null) return;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().getDecorView().setPadding(0,0,0,0);
        ViewGroup.LayoutParams params = mRoot.getLayoutParams();
        ViewGroup.LayoutParams rootParams = mRootView.getLayoutParams();
        // The cast requires the close icon's parent to be a LinearLayout; any other parent throws
        // ClassCastException here.
        LinearLayout.LayoutParams closeParams = (LinearLayout.LayoutParams) mCloseImg.getLayoutParams();

        int width = 0;
        int height = 0;
        DisplayMetrics dm = new DisplayMetrics();
        // From API 17 getRealMetrics gives the full display size, including system bars; older
        // versions use the UIUtils screen size.
        if(Build.VERSION.SDK_INT >= 17){
            getWindow().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            height = dm.heightPixels; // 屏幕高
            width = dm.widthPixels; // 屏幕宽
        } else {
            width = UIUtils.getScreenWidth(mContext);
            height = UIUtils.getScreenHeight(mContext);
        }

        // 按设计稿宽度 375 缩放，弹窗宽 304
        int dialogWidth = (int) (width * 304.0 / 375.0);
        // Each later size keeps the design's ratio to the 304 width; for a 1080 px screen,
        // dialogWidth is 875, rootHeight is 1036 and closeWidth is 92.
        int rootHeight = (int) (360.0 * dialogWidth / 304.0);
        int closeWidth = (int) (dialogWidth * 32.0 / 304.0);

        rootParams.width = dialogWidth;
        rootParams.height = rootHeight;
        // The outer root uses the design height 424 against 304, taller than the 360 inner root;
        // at 875 px wide this gives 1220 px.
        params.height = (int) (424.0 * dialogWidth / 304.0);
        params.width = dialogWidth;
        closeParams.width = closeWidth;
        closeParams.height = closeWidth;
        // The top margin equals the icon's side, so the gap above the close icon grows with the
        // screen as well.
        closeParams.topMargin = closeWidth;

        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1290, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1290, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                dismiss();
            }
        });

        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1291, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1291, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                dismiss();
            }
        });
    }
}
