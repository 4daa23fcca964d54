/*
 * Hosts the folded-answer list of a question. onCreate sets up the title bar and puts a new
 * FoldAnswerListFragment into the answer_list_activity layout. startActivity packs the question id
 * as qid, plus the optional gd_ext_json and api_param strings, into the launching intent. The
 * title bar must exist before onResume, updateSearchLayout or animateTitleBarExit run, since each
 * uses it directly.
 */
package com.ss.android.wenda.answer.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.detail2.widget.DetailTitleBar;
import com.ss.android.common.util.ImmersedStatusBarHelper;
import com.ss.android.newmedia.activity.SSActivity;
import com.ss.android.ugc.R;

public class FoldAnswerListActivity extends SSActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private DetailTitleBar mTitleBar;

    public DetailTitleBar getTitleBar() {
        return this.mTitleBar;
    }

    public ImmersedStatusBarHelper.ImmersedStatusBarConfig getImmersedStatusBarConfig() {
        // When PatchProxy supplies a replacement for this method, its result is returned instead
        // of the config built below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58167, new Class[0], ImmersedStatusBarHelper.ImmersedStatusBarConfig.class)) {
            return (ImmersedStatusBarHelper.ImmersedStatusBarConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58167, new Class[0], ImmersedStatusBarHelper.ImmersedStatusBarConfig.class);
        }
        // Unlike the main answer list, the status bar colour here is always the white resource,
        // and the content inset is left at the config default.
        return new ImmersedStatusBarHelper.ImmersedStatusBarConfig().setStatusBarColorRes(R.color.status_bar_color_white);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 58168, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 58168, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer_list_activity);
        this.mTitleBar = (DetailTitleBar) findViewById(R.id.title_bar);
        // A fresh fragment is added on each onCreate. commitAllowingStateLoss avoids an exception
        // if state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new FoldAnswerListFragment()).commitAllowingStateLoss();
    }

    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58169, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58169, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Plays the title bar's entry animation on every resume, not only the first.
        this.mTitleBar.animateEnter();
    }

    public static void startActivity(Context context, String questionId, String gdExtJson, String apiParam) {
        if (PatchProxy.isSupport(new Object[]{context, questionId, gdExtJson, apiParam}, null, changeQuickRedirect, true, 58170, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, questionId, gdExtJson, apiParam}, null, changeQuickRedirect, true, 58170, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE);
        } else if (context != null && !StringUtils.isEmpty(questionId)) {
            Intent intent = new Intent(context, FoldAnswerListActivity.class);
            intent.putExtra("qid", questionId);
            if (!StringUtils.isEmpty(gdExtJson)) {
                intent.putExtra("gd_ext_json", gdExtJson);
            }
            if (!StringUtils.isEmpty(apiParam)) {
                intent.putExtra("api_param", apiParam);
            }
            context.startActivity(intent);
        }
    }

    public void updateSearchLayout(View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 58171, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 58171, new Class[]{View.OnClickListener.class}, Void.TYPE);
            return;
        }
        // 0 is View.VISIBLE, so the search icon is shown and wired to the given listener.
        this.mTitleBar.setSearchIconVisibility(0);
        this.mTitleBar.setSearchClickListener(listener);
    }

    public void animateTitleBarExit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58172, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58172, new Class[0], Void.TYPE);
            return;
        }
        // Only the title bar is animated; the activity itself is not finished here.
        this.mTitleBar.animateExit();
    }
}
