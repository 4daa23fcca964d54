/*
 * Opens a top-anchored dialog with an editable address bar, but only in debug builds or
 * test-channel installs. The dialog is pre-filled with the current article's URL. Submitting from
 * the keyboard opens the typed address in the in-app web browser and closes the dialog. The helper
 * holds only the activity, the detail params and the app data; each call to showAddressEditor
 * builds a new dialog.
 */
package com.ss.android.article.base.feature.detail2.v2;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.utils.URLUtil;
import com.ss.android.detail.R;
import com.ss.android.theme.ThemeR;

/**
 * 地址修改对话框
 *
 */
public class AddressEditorHelper {
    static final String TAG = AddressEditorHelper.class.getSimpleName();
    private Activity mContext;
    private DetailParams mDetailParams;
    private AppData mAppData;

    /**
     * AppData is fetched once here and is reused for both the channel check and the night-mode
     * theme.
     */
    public AddressEditorHelper(Activity context, DetailParams params) {
        mContext = context;
        mDetailParams = params;
        mAppData = AppData.inst();
    }

    /**
     * 显示地址条，允许编辑
     */
    public void showAddressEditor() {
        // Returns without building any views when the build is neither a debug build nor a test
        // channel.
        if (!canShowAddress()) {
            return;
        }

        // 弹出编辑框
        final Dialog addressBarDialog = new Dialog(mContext, R.style.address_bar_dialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.addr_edit_dialog, null);
        final View addressLayout = contentView.findViewById(R.id.address_layout);
        final EditText urlEdit = (EditText) contentView.findViewById(R.id.address_edit);
        final ImageView stopBtn = (ImageView) contentView.findViewById(R.id.address_stop_btn);
        final TextView cancelView = (TextView) contentView.findViewById(R.id.addr_bar_cancel);
        // getAddressUrl can return null when the article has only a null mArticleUrl, so the next
        // line maps null to an empty string before setText.
        String url = getAddressUrl();
        url = String.valueOf(url == null ? "" : url);
        url = "" + url;
        urlEdit.setText(url);
        urlEdit.selectAll();
        // The cursor is placed after the last character, for example at position 20 for a
        // 20-character URL, so typing appends rather than replacing the selection that selectAll
        // made.
        urlEdit.setSelection(url.length());
        // The night-mode flag is read once, and every background, color and icon below is themed
        // from it.
        boolean isNight = mAppData.isNightModeToggled();

        contentView.setBackgroundResource(ThemeR.getId(R.drawable.detail_bg_titlebar, isNight));

        UIUtils.setViewBackgroundWithPadding(addressLayout,
                ThemeR.getId(R.drawable.detail_titlebar_edit_bg, isNight));
        urlEdit.setTextColor(
                mContext.getResources().getColor(ThemeR.getId(R.color.detail_title_bar_url, isNight)));
        stopBtn.setImageResource(ThemeR.getId(R.drawable.titlebar_refresh_detail_cancel, isNight));
        cancelView.setCompoundDrawablesWithIntrinsicBounds(
                ThemeR.getId(R.drawable.btn_back, isNight), 0, 0, 0);

        urlEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 软键盘中的“完成”或回车
                if (6 == actionId || actionId == 0) {
                    Logger.d(TAG, "action id is " + actionId);
                    // The text is read only for the actions that the inline comment above names;
                    // any other action id falls through to return true without navigating.
                    String urlText = urlEdit.getText().toString();
                    // Empty input opens nothing, but the dialog is still dismissed below.
                    if (!TextUtils.isEmpty(urlText)) {
                        if (TTUtils.isHttpUrl(urlText)) {
                            URLUtil.startWebBrowserActivity(mContext, urlText, true);
                        } else {
                            urlText = "http://" + urlText;
                            URLUtil.startWebBrowserActivity(mContext, urlText, true);
                        }
                    }
                    addressBarDialog.dismiss();
                }
                // Returning true consumes every editor action, so the IME performs no default
                // handling for this field.
                return true;
            }
        });
        stopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stop button only clears the field and leaves the dialog open.
                urlEdit.setText("");
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressBarDialog.dismiss();
            }
        });

        // Gravity, width and soft-input mode are set on the window before show so the dialog
        // appears at the top edge at full width with the keyboard already raised.
        addressBarDialog.getWindow().setGravity(Gravity.TOP);
        addressBarDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addressBarDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        addressBarDialog.setContentView(contentView);
        addressBarDialog.setCanceledOnTouchOutside(true);
        addressBarDialog.show();
    }

    /**
     * Gates the editor to debug logging builds or test-channel installs; a null mAppData counts as
     * not a test channel.
     */
    private boolean canShowAddress() {
        return Logger.debug() || (mAppData != null && mAppData.isTestChannel());
    }

    /**
     * Picks the first non-empty field in the order mDisplayUrl, mSrcUrl, mArticleUrl. The last one
     * is returned unchecked, so the result can be empty or null. It also returns an empty string
     * when the params or the article are null.
     */
    private String getAddressUrl() {
        String url = "";
        if (mDetailParams != null && mDetailParams.mArticle != null) {
            if (!TextUtils.isEmpty(mDetailParams.mArticle.mDisplayUrl)) {
                url = mDetailParams.mArticle.mDisplayUrl;
            } else if (!TextUtils.isEmpty(mDetailParams.mArticle.mSrcUrl)) {
                url = mDetailParams.mArticle.mSrcUrl;
            } else {
                url = mDetailParams.mArticle.mArticleUrl;
            }
        }
        return url;
    }
}
