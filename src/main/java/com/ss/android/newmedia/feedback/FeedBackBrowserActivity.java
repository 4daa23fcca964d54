/*
 * Shows a built-in browser page that may turn the title bar's right button into a "我的反馈" (my
 * feedback) link when it is created. It reads two values from the private "sp_feedback"
 * preferences: whether feedback was submitted, and the last question id. It also reads a boolean
 * extra from the launching intent. Only when both flags are true and the button exists is the
 * button shown and set to open FeedbackActivity for that question id.
 */
package com.ss.android.newmedia.feedback;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.feedback.R;
import com.ss.android.newmedia.activity.browser.BrowserActivity;

/**
 * 一个内置的Web浏览器
 */
public class FeedBackBrowserActivity extends BrowserActivity {
    /**
     * Name of the private preferences file that both the feedback flag and the last question id
     * are read from.
     */
    public static final String SP_FEEDBACK = "sp_feedback";
    public static final String KEY_LAST_QUESTION_ID = "key_last_question_id";
    public static final String KEY_HAS_FEEDBACK = "key_has_feedback";

    /**
     * Intent extra that the caller sets to true to allow the feedback entrance; if it is missing,
     * the entrance stays hidden.
     */
    public static final String KEY_SHOW_FEEDBACK_ENTR = "key_show_feedback_entrance";
    /**
     * Hook checked by the patch proxy before each method body; when a patch applies, the call goes
     * to the patch instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If a patch applies, it handles the call and the setup below, including super.onCreate,
        // is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 49646, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 49646, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        SharedPreferences sp = getSharedPreferences(SP_FEEDBACK, MODE_PRIVATE);
        final boolean hasFeedBack = sp.getBoolean(KEY_HAS_FEEDBACK, false);
        // Defaults to 0 when no question id has been stored.
        final int lastQuestionId = sp.getInt(KEY_LAST_QUESTION_ID, 0);
        boolean showEntrance = false;
        if (getIntent() != null) {
            showEntrance = getIntent().getBooleanExtra(KEY_SHOW_FEEDBACK_ENTR, false);
        }

        // All three conditions must hold; otherwise the button is left exactly as the base browser
        // set it.
        if (mRightBtn != null && hasFeedBack && showEntrance) {
            mRightBtn.setText("我的反馈");
            // Clears any inherited icon on all four sides so only the text shows.
            mRightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mRightBtn.setTextColor(getResources().getColor(R.color.bg_feedback_tab_line_selected));
            UIUtils.setViewVisibility(mRightBtn, View.VISIBLE);

            mRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 49647, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 49647, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // lastQuestionId was captured once, at creation, so an id stored later is not
                    // used until the activity is created again.
                    Intent intent = new Intent(FeedBackBrowserActivity.this, FeedbackActivity.class);
                    intent.putExtra("key_appkey", "interesting-news-android");
                    intent.putExtra("key_question_id", lastQuestionId);
                    startActivity(intent);
                }
            });
        }
    }
}
