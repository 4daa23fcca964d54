/*
 * Inflates a guide banner into this LinearLayout, fills in its logo, main text and hint each time
 * show is called, and passes taps on the banner to a registered callback. Every constructor runs
 * init, so the child views exist before show is called. Both show and the click listener rely on
 * the fields that init sets. The hint reads as open or download depending on whether a given
 * package is installed, and this is checked again on each show call.
 */
package com.ss.android.ugc.detail.detail.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.ugc.detail.R;
import com.ss.android.ugc.detail.detail.utils.HotsoonUtil;

public class GuideFlowLayout extends LinearLayout {

    /**
     * PatchProxy checks this at the top of each method below. When it reports support for that
     * method, the call is dispatched through PatchProxy and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View mGuideFlowRoot;
    private ImageView mGuideFlowLogo;
    private TextView mGuideFlowDownloadText;
    private TextView mGuideFlowDownloadHint;

    /**
     * Stays null until setGuideFlowCallback is called. A tap with no callback set does nothing.
     */
    private GuideFlowCallback mCallback;

    public interface GuideFlowCallback{
        void handleGuideFlowClick();
    }

    public void setGuideFlowCallback(GuideFlowCallback callback){
        this.mCallback = callback;
    }

    public GuideFlowLayout(Context context) {
        super(context);
        init();
    }

    public GuideFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }



    public GuideFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54263, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54263, new Class[0], Void.TYPE);
            return;
        }
        // Inflating with this view as the root attaches the layout's children directly here, so
        // findViewById on this view can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.guide_flow_content_view, this);
        // The root is this view itself, so the listener set below receives taps anywhere on the
        // banner.
        mGuideFlowRoot = this;
        mGuideFlowLogo = (ImageView) findViewById(R.id.guide_flow_logo);
        mGuideFlowDownloadText = (TextView) findViewById(R.id.guide_flow_download_text);
        mGuideFlowDownloadHint = (TextView) findViewById(R.id.guide_flow_download_hint);

        final DebouncingOnClickListener clickListener = new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 54265, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 54265, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The callback is read when the tap happens, not when init runs, so a callback set
                // after construction still receives taps.
                if (mCallback != null) {
                    mCallback.handleGuideFlowClick();
                }
            }
        };
        mGuideFlowRoot.setOnClickListener(clickListener);
    }

    public void show(String text, int position) {
        if (PatchProxy.isSupport(new Object[]{text, new Integer(position)}, this, changeQuickRedirect, false, 54264, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, new Integer(position)}, this, changeQuickRedirect, false, 54264, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The root and the logo are made visible first, so a logo hidden by an earlier call does
        // not stay hidden.
        UIUtils.setViewVisibility(mGuideFlowRoot, View.VISIBLE);
        UIUtils.setViewVisibility(mGuideFlowLogo, View.VISIBLE);
        mGuideFlowDownloadText.setText(text);
        // Strings and drawables come from the application's resources, not from this view's
        // context.
        Resources resources = AbsApplication.getInst().getResources();
        AbsApplication appInst = AbsApplication.getInst();
        // Positions 19 and 16 each pick their own logo and package name. The hint shows the
        // open-app string when that package is installed, and the download string otherwise. For
        // example, show("x", 16) with the package absent sets the second logo and the download
        // hint.
        if (position == 19) {
            mGuideFlowLogo.setImageDrawable(resources.getDrawable(R.drawable.detail_douyin_guide_flow_logo));
            if (HotsoonUtil.isAppInstalled(appInst, "com.ss.android.ugc.aweme")){
                mGuideFlowDownloadHint.setText(resources.getString(R.string.guide_flow_open_app));
            }else{
                mGuideFlowDownloadHint.setText(resources.getString(R.string.guide_flow_download));
            }
        } else if (position == 16){
            mGuideFlowLogo.setImageDrawable(resources.getDrawable(R.drawable.detail_huoshan_guide_flow_logo));
            if (HotsoonUtil.isAppInstalled(appInst, "com.ss.android.ugc.live")){
                mGuideFlowDownloadHint.setText(resources.getString(R.string.guide_flow_open_app));
            }else{
                mGuideFlowDownloadHint.setText(resources.getString(R.string.guide_flow_download));
            }
        }else{
            // Any other position hides the logo and leaves the hint text as it was. The logo is
            // made visible again at the start of each call.
            UIUtils.setViewVisibility(mGuideFlowLogo, View.GONE);
        }
    }
}
