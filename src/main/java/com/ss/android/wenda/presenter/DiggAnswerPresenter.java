/*
 * Drives an answer card's digg button in the same way as the bury presenter. resetState sets the
 * selected state, shows the digg count or the default digg label, and picks the text color and
 * icon from the answer's buried and digged flags. onClick ignores a non-Answer model and shows a
 * toast when the answer is already digged or buried. Otherwise it plays the card's digg animation,
 * updates the answer through setDigged, logs an event picked by the constructor's type and sends
 * the digg request. A failed request is only logged, and only in debug builds.
 */
package com.ss.android.wenda.presenter;

import android.util.Log;
import android.view.View;

import com.bytedance.common.utility.Logger;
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

public class DiggAnswerPresenter extends ButtonPresenter {
    private static final String TAG = "DiggAnswerPresenter";
    private int mType;
    private String mApiParams;

    public DiggAnswerPresenter(int type, String apiParams) {
        mType = type;
        mApiParams = apiParams;
    }

    @Override
    public void resetState(Object model) {
        // Unlike onClick, this casts without an instanceof check, so the model passed in must be
        // an Answer.
        Answer answer = (Answer) model;
        helper().selected(answer.isDigg());
        if (answer.getDiggCount() > 0) {
            helper().text(String.valueOf(answer.getDiggCount()));
        } else {
            helper().text(R.string.digg);
        }

        // The buried check comes first, so a buried answer shows the unpressed digg icon even if
        // its digg flag is also set; with neither flag, the neutral color and default icon apply.
        if(answer.isBury()){
            ((DrawableCenterTextView)helper().getView()).setTextColor(this.helper().getContext().getResources().getColor(R.color.ssxinzi3));
            ((DrawableCenterTextView)helper().getView()).setCompoundDrawablesWithIntrinsicBounds(R.drawable.digup_video_normal, 0, 0, 0);
        }else if(answer.isDigg()){
            ((DrawableCenterTextView)helper().getView()).setTextColor(this.helper().getContext().getResources().getColor(R.color.ssxinzi4));
            ((DrawableCenterTextView)helper().getView()).setCompoundDrawablesWithIntrinsicBounds(R.drawable.digup_video_pressed, 0, 0, 0);
        }else{
            ((DrawableCenterTextView)helper().getView()).setTextColor(this.helper().getContext().getResources().getColor(R.color.digg_count_text));
            ((DrawableCenterTextView)helper().getView()).setCompoundDrawablesWithIntrinsicBounds(R.drawable.digup_video, 0, 0, 0);
        }

    }

    @Override
    public void onClick(View view, Object model) {
        if (!(model instanceof Answer)) {
            return;
        }
        final Answer answer = (Answer) model;

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("is_digged", answer.mSync.isDigg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Either flag blocks the click, so this button never sets digg on an answer that is
        // already buried.
        if (answer.isDigg()) {
            ToastUtils.showToast(context(), R.string.already_digg);
            return;
        }
        if (answer.isBury()) {
            ToastUtils.showToast(context(), R.string.already_bury);
            return;
        }

        ((ActionAnimView) card().helper().id(R.id.digg_anim).getView()).showActionAnim();

        setDigged(answer);

        // Type 1 logs "digg", type 2 logs "fold_digg", and any other type logs nothing.
        switch (mType) {
            case 1:
                MobClickCombiner.onEvent(view.getContext(), "question", "digg");
                break;
            case 2:
                MobClickCombiner.onEvent(view.getContext(), "question", "fold_digg");
                break;
            default:
                break;
        }

        WDApi.diggAnswer(answer.mAnsId, "question", mApiParams, new Callback<ActionResponse>() {
            @Override
            public void onResponse(Call<ActionResponse> call, SsResponse<ActionResponse> response) {
            }

            @Override
            public void onFailure(Call<ActionResponse> call, Throwable throwable) {
                // Only the log happens on failure; the local digg already applied to the answer
                // stays as it is.
                if (Logger.debug()) {
                    Log.d(TAG, "digg answer failed, mType = " + mType + ", answer.mAnsId = " + answer.mAnsId);
                }
            }
        });
    }

    /**
     * Selects the button first, then lets resetState redraw the text and icon from the answer
     * after diggAnswer.
     */
    private void setDigged(Answer answer) {
        helper().selected(true);
        answer.diggAnswer();
        resetState(answer);
    }
}
