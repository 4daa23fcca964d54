/*
 * Opens the agreement dialog when the delayed-init callback fires, reusing one dialog instance.
 * The context is held weakly, and it becomes the dialog's listener only when it implements
 * PrivacyAgreementListener.
 */
package com.ss.android.article.base.feature.policy;

import android.content.Context;

import com.bytedance.common.plugin.BasePluginConfig;
import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.feature.feed.IArticleMainActivity;

import java.lang.ref.WeakReference;

/**
 * 展示协议
 */
public class PrivacyAgreementManager implements IArticleMainActivity.DelayInitCallback {

    private static final String TAG = "PrivacyAgreementManager";
    private WeakReference<Context> mContext;
    private PrivacyAgreementListener listener;
    private PrivacyAgreementDialog dialog;


    public PrivacyAgreementManager(Context context) {
        // The weak reference lets the context be collected; onDelayInit then does nothing.
        mContext = new WeakReference<>(context);
        if (context instanceof PrivacyAgreementListener) {
            // When the context does not implement the interface, the listener stays null: link
            // taps and agree notifications go nowhere.
            listener = (PrivacyAgreementListener) context;
        }
    }

    public void checkShowPolicyAgreementDialog() {
    }

    @Override
    public void onDelayInit() {
        if (mContext.get() != null) {
            String channel = BasePluginConfig.getIPluginDepend().getChannelName(mContext.get().getApplicationContext());
            Logger.d(TAG,"channelName:" + channel );
            // Built once, then shown again on each later callback.
            if (dialog == null)
                dialog = new PrivacyAgreementDialog(mContext.get(), channel, listener);
            dialog.show();
        }
    }

    public interface PrivacyAgreementListener {
        /**
         * Called after the dialog closes through the agree path.
         */
        void agreePrivacyDismiss();

        /**
         * Receives the title and URL of the tapped agreement link.
         */
        void click(String title, String url);
    }
}
