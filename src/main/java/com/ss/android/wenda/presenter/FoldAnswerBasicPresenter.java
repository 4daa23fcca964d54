/*
 * Binds parts of a question's folded-answer section and chooses what to do from the id of the view
 * it is attached to. The container opens the folded answer list. The count text shows the normal
 * answer count joined with a text from settings. The reason layout shows the fold reason title and
 * opens its link. The divider only gets a background color. The gd-ext JSON and API params given
 * to the constructor are passed on when the list is opened.
 */
package com.ss.android.wenda.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.app.AdsAppBaseActivity;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.ugc.R;
import com.ss.android.ui.ViewPresenter;
import com.ss.android.wenda.WDStatistics;
import com.ss.android.wenda.answer.list.FoldAnswerListActivity;
import com.ss.android.wenda.app.WDSettingHelper;
import com.ss.android.wenda.model.Question;

public class FoldAnswerBasicPresenter extends ViewPresenter {
    String mGdExtJson;
    String mApiParams;

    public FoldAnswerBasicPresenter(String gdExtJson, String apiParams) {
        mGdExtJson = gdExtJson;
        mApiParams = apiParams;
    }

    @Override
    public void bind(Object model) {
        if (!(model instanceof Question)) {
            return;
        }
        final Question question = (Question) model;
        Resources resources = view().getResources();
        int id = view().getId();
        // A click logs a fold event, then opens the list for this question id with API params that
        // WDStatistics.getNextPageApiParams derives from the constructor's params.
        if (id == R.id.folder_answer_tv_container) {
            helper().visible().clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobClickCombiner.onEvent(v.getContext(), "question", "fold");
                    final String apiParams = WDStatistics.getNextPageApiParams(mApiParams, "question");
                    FoldAnswerListActivity.startActivity(v.getContext(), question.mQid, mGdExtJson, apiParams);
                }
            });
        }
        if (id == R.id.folder_answer_tv) {
            // This is plain concatenation: a count of 5 followed by the settings text, with no
            // separator added.
            String foldAnswerCountText = question.mNormalAnswerCount + WDSettingHelper.newInstance().getFoldAnswerCountText();
            helper().visible().text(foldAnswerCountText);
        } else if (id == R.id.fold_reason_layout) {
            // A missing reason or an empty title hides the whole reason layout.
            if (question.mAnswerFoldReason == null || StringUtils.isEmpty(question.mAnswerFoldReason.mTitle)) {
                helper().gone();
            } else {
                TextView whyTextView = ((TextView)helper().findView(R.id.fold_reason_tv));
                whyTextView.setText(question.mAnswerFoldReason.mTitle);
                whyTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobClickCombiner.onEvent(v.getContext(), "question", "why");
                        // The open URL is read from the captured question when the click happens
                        // and passes through the scheme conversion before the activity is
                        // launched.
                        String openUrl = AdsAppBaseActivity.tryConvertScheme(question.mAnswerFoldReason.mOpenUrl);
                        AppUtil.startAdsAppActivity(v.getContext(), openUrl);
                    }
                });
            }
        } else if (id == R.id.fold_reason_top_divider) {
            helper().backgroundColor(resources.getColor(R.color.ssxinxian1));
        }
    }

    /**
     * Opens the browser activity on the url and adds the title extra only when it is non-empty; a
     * null context or an empty url does nothing.
     */
    private void startBrowserActivity(Context context, String url, String whyTitle) {
        if (context == null || StringUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.setData(Uri.parse(url));
        if (!StringUtils.isEmpty(whyTitle)) {
            intent.putExtra("title", whyTitle);
        }
        context.startActivity(intent);
    }
}
