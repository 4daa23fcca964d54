/*
 * Hosts the answer list for one question. onCreate sets up the title bar and puts an
 * AnswerListFragment into the fragment container. It then reads the question id from the launching
 * intent and logs a go_detail event. The id arrives as the string extra qid, set by startActivity,
 * and is parsed into a long that also serves as the stay-time value. The activity is registered
 * with ActivityStackManager while alive, and a successful result from the write-answer request is
 * passed on to the fragment.
 */
package com.ss.android.wenda.answer.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.presenter.ActivityStackManager;
import com.ss.android.article.base.feature.detail2.widget.DetailTitleBar;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.util.ImmersedStatusBarHelper;
import com.ss.android.topic.forumdetail.StayTimeActivity;
import com.ss.android.topic.utils.SwipeOverlayHelper;
import com.ss.android.ugc.R;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerListActivity extends StayTimeActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * onActivityResult compares against this same value, 100, so a caller starting the
     * write-answer screen must use it for the fragment to learn of a new answer.
     */
    public static final int WRITE_ANSWER_REQUEST_CODE = 100;
    AnswerListFragment mAnswerListFragment;
    private String mQuestionId;
    /**
     * Parsed from qid. It stays 0, or keeps its earlier value, when the extra is missing or not a
     * number.
     */
    private long mQuestionIdLong;
    private DetailTitleBar mTitleBar;

    public DetailTitleBar getTitleBar() {
        return this.mTitleBar;
    }

    public ImmersedStatusBarHelper.ImmersedStatusBarConfig getImmersedStatusBarConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58106, new Class[0], ImmersedStatusBarHelper.ImmersedStatusBarConfig.class)) {
            return (ImmersedStatusBarHelper.ImmersedStatusBarConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58106, new Class[0], ImmersedStatusBarHelper.ImmersedStatusBarConfig.class);
        }
        // The content view is inset under the status bar only when the full-screen setting is off,
        // which matches the window flags set in onCreate.
        int statusBarColor = getResources().getColor(R.color.status_bar_color_white);
        return new ImmersedStatusBarHelper.ImmersedStatusBarConfig().setIsSetContentViewInset(!AppData.inst().getAppSettings().isCalendarActivityFullScreen()).setStatusBarColorInt(statusBarColor);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 58107, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 58107, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Window flags are set before super.onCreate and setContentView so they are in place when
        // the window content is created.
        if (AppData.inst().getAppSettings().isCalendarActivityFullScreen()) {
            getWindow().setFlags(1024, 1024);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer_list_activity);
        this.mTitleBar = (DetailTitleBar) findViewById(R.id.title_bar);
        this.mTitleBar.setMoreBtnVisibility(false);
        this.mAnswerListFragment = new AnswerListFragment();
        // commitAllowingStateLoss lets the transaction run even after state was saved, at the cost
        // that it may not survive a state restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, this.mAnswerListFragment).commitAllowingStateLoss();
        SwipeOverlayHelper.setSwipeListener(this, R.id.fragment_container);
        handleNewIntent();
        // Undone in onDestroy with the same WENDA_ACTIVITY type, so the stack only holds this
        // activity while it is alive.
        ActivityStackManager.addActivity(ActivityStackManager.Type.WENDA_ACTIVITY, this);
    }

    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58108, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58108, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        this.mTitleBar.animateEnter();
    }

    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 58109, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 58109, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        super.onNewIntent(intent);
        // Repeats the intent handling, so each delivery sends the enter and go_detail events
        // again.
        handleNewIntent();
    }

    public static void startActivity(Context context, String questionId, String enterFrom) {
        if (PatchProxy.isSupport(new Object[]{context, questionId, enterFrom}, null, changeQuickRedirect, true, 58110, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, questionId, enterFrom}, null, changeQuickRedirect, true, 58110, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
        } else if (context != null && !StringUtils.isEmpty(questionId)) {
            Intent intent = new Intent(context, AnswerListActivity.class);
            intent.putExtra("qid", questionId);
            intent.putExtra("enter_from", enterFrom);
            context.startActivity(intent);
        }
    }

    /**
     * The parsed question id, or 0 if parsing never succeeded.
     */
    public long getStayTimeEventValue() {
        return this.mQuestionIdLong;
    }

    public String getStayTimeEventName() {
        return "question";
    }

    private void handleNewIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58111, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58111, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            sendEnterEvent();
            this.mQuestionId = intent.getStringExtra("qid");
            try {
                // Long.valueOf throws on a null or non-numeric qid, and the exception is only
                // printed. For example, qid "abc" leaves mQuestionIdLong unchanged, and the events
                // below still carry that value.
                this.mQuestionIdLong = Long.valueOf(this.mQuestionId).longValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When this app setting is on, a single v3 go_detail event carrying group_id is sent
            // and the A/B flags below are not checked. Otherwise the old-format and v3 events are
            // each sent when their own A/B flag is on, so both, one or neither may fire.
            if (AppData.inst().getAppSettings().isFixAppLog()) {
                JSONObject json = getExtJson();
                try {
                    // If group_id cannot be added, the failure is ignored and the event is still
                    // sent without it.
                    json.put("group_id", this.mQuestionIdLong);
                } catch (JSONException e2) {
                }
                sendEventV3("go_detail", json);
                return;
            }
            if (AppData.inst().getAbSettings().isAppLogOld()) {
                MobClickCombiner.onEvent(this, "go_detail", getGoDetailLabel(), this.mQuestionIdLong, 0L, getExtJson());
            }
            if (AppData.inst().getAbSettings().isAppLogNew()) {
                JSONObject json2 = getExtJson();
                try {
                    json2.put("group_id", this.mQuestionIdLong);
                } catch (JSONException e3) {
                }
                sendEventV3("go_detail", json2);
            }
        }
    }

    public void updateSearchLayout(View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 58112, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 58112, new Class[]{View.OnClickListener.class}, Void.TYPE);
            return;
        }
        // 0 is View.VISIBLE, so the search icon is shown and wired to the given listener.
        this.mTitleBar.setSearchIconVisibility(0);
        this.mTitleBar.setSearchClickListener(listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 58113, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 58113, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. The fragment is told of the new answer only when it exists and
        // the activity is not destroyed, so a result arriving during teardown is dropped.
        if (requestCode == 100 && resultCode == -1 && this.mAnswerListFragment != null && !isDestroyed()) {
            this.mAnswerListFragment.onSendAnswerSuccess();
        }
    }

    public void animateTitleBarExit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58114, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58114, new Class[0], Void.TYPE);
            return;
        }
        this.mTitleBar.animateExit();
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58115, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58115, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        ActivityStackManager.removeActivity(ActivityStackManager.Type.WENDA_ACTIVITY, this);
    }
}
