/*
 * Drives an answer card's bury button. resetState draws the button's selected state, count label,
 * text color and icon from the Answer. When the answer does not show bury, it hides the button and
 * gives the digg button a wider right margin instead. onClick refuses when the answer is already
 * digged or buried. Otherwise it plays the card's bury animation, marks the answer buried through
 * setBuryed, logs an event chosen by the constructor's type and sends the bury request with the
 * API params.
 */
package com.ss.android.wenda.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.view.DrawableCenterTextView;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.ss.android.action.ActionAnimView;
import com.ss.android.article.common.model.ActionResponse;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.ugc.R;
import com.ss.android.ui.presenter.ButtonPresenter;
import com.ss.android.wenda.app.WDApi;
import com.ss.android.wenda.model.Answer;

import org.json.JSONException;
import org.json.JSONObject;

public class BuryAnswerPresenter extends ButtonPresenter {
    private static final String TAG = "BuryAnswerPresenter";
    /**
     * Type 1 and type 2 each pick which analytics event onClick logs, and any other value logs
     * none.
     */
    private int mType;
    private String mApiParams;

    public BuryAnswerPresenter(int type, String apiParams) {
        mType = type;
        mApiParams = apiParams;
    }

    @Override
    public void resetState(Object model) {
        if (!(model instanceof Answer)) {
            return;
        }
        Answer answer = (Answer) model;
        if (answer.mIsShowBury) {
            helper().selected(answer.isBury());
            // A positive count shows as the number, so 12 shows as "12"; zero or less falls back
            // to the bury label.
            if (answer.getBuryCount() > 0) {
                helper().text(String.valueOf(answer.getBuryCount()));
            } else {
                helper().text(R.string.bury);
            }
            // Buried is checked before digged when choosing color and icon, and with neither flag
            // set the neutral color and default bury icon apply.
            if(answer.isBury()){
                ((DrawableCenterTextView)helper().getView()).setTextColor(this.helper().getContext().getResources().getColor(R.color.ssxinzi4));
                ((DrawableCenterTextView)helper().getView()).setCompoundDrawablesWithIntrinsicBounds(R.drawable.digdown_video_pressed, 0, 0, 0);
            }else if(answer.isDigg()){
                ((DrawableCenterTextView)helper().getView()).setTextColor(this.helper().getContext().getResources().getColor(R.color.ssxinzi3));
                ((DrawableCenterTextView)helper().getView()).setCompoundDrawablesWithIntrinsicBounds(R.drawable.digdown_video_normal, 0, 0, 0);
            }else{
                ((DrawableCenterTextView)helper().getView()).setTextColor(this.helper().getContext().getResources().getColor(R.color.digg_count_text));
                ((DrawableCenterTextView)helper().getView()).setCompoundDrawablesWithIntrinsicBounds(R.drawable.video_cover_comm_bury, 0, 0, 0);
            }
        } else {
            // With bury hidden, the card's digg button gets a 15dp right margin, converted to
            // pixels for the screen density.
            TextView view = (TextView) card().mView.findViewById(R.id.digg_btn);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.rightMargin = (int) UIUtils.dip2Px(view.getContext(), 15);
            view.setLayoutParams(layoutParams);
            helper().gone();
        }
    }

    @Override
    public void onClick(View view, Object model) {
        if (!(model instanceof Answer)) {
            return;
        }
        Answer answer = (Answer) model;
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("is_Buryed", answer.mSync.isBury);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Digg and bury exclude each other here: once either flag is set, a click only shows a
        // toast and changes nothing.
        if (answer.isDigg()) {
            ToastUtils.showToast(context(), R.string.already_digg);
            return;
        }
        if (answer.isBury()) {
            ToastUtils.showToast(context(), R.string.already_bury);
            return;
        }

        ((ActionAnimView) card().helper().id(R.id.bury_anim).getView()).showActionAnim();

        // The answer and button change locally before the request is sent, so the count and icon
        // update without waiting for the server.
        setBuryed(answer);
        switch (mType) {
            case 1:
                MobClickCombiner.onEvent(view.getContext(), "question", "Bury");
                break;
            case 2:
                MobClickCombiner.onEvent(view.getContext(), "question", "fold_Bury");
                break;
            default:
                break;
        }

        WDApi.buryAnswer(answer.mAnsId, "question", mApiParams, new Callback<ActionResponse>() {
            @Override
            public void onResponse(Call<ActionResponse> call, SsResponse<ActionResponse> response) {
            }

            @Override
            public void onFailure(Call<ActionResponse> call, Throwable throwable) {
            }
        });
    }

    /**
     * resetState runs after buryAnswer so that the label and icon are redrawn from the model's
     * updated count and flags.
     */
    private void setBuryed(Answer answer) {
        helper().selected(true);
        answer.buryAnswer();
        resetState(answer);
    }
}
