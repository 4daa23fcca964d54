/*
 * Binds one answer row in a question's answer list. It attaches a click handler that opens the
 * answer's detail screen and, when the row's position equals the channel recommendation's
 * position, inflates a recommendation banner and shows it in place of the divider line. The
 * constructor fixes the recommendation and position, and updatePosition must be called when the
 * row moves so that the position check in bind stays correct. The nested listener is created once
 * and then reused by swapping in each newly bound answer, and tapping the banner opens the
 * recommendation's URL with common parameters added.
 */
package com.ss.android.wenda.presenter;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.category.activity.CommonParamsBrowserFragment;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.util.MiscUtils;
import com.ss.android.newmedia.app.AdsAppBaseActivity;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.ugc.R;
import com.ss.android.ui.ViewPresenter;
import com.ss.android.wenda.answer.detail2.NewAnswerDetailActivity;
import com.ss.android.wenda.answer.list.AnswerListActivity;
import com.ss.android.wenda.answer.list.FoldAnswerListActivity;
import com.ss.android.wenda.model.Answer;
import com.ss.android.wenda.model.response.ChannelRecommendStruct;

public class AnswerItemPresenter extends ViewPresenter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first bind and reused afterwards, so later binds only replace the answer it
     * opens.
     */
    AnswerItemClickListener mItemClickListener;
    ChannelRecommendStruct mChannelRecommendStruct;
    /**
     * Stays null until a matching position first inflates the stub; later binds reuse the same
     * inflated views and the three fields below.
     */
    ViewGroup mChannelRecommendLayout;
    TextView mWendaEnterBtn;
    TextView mWendaIntroduceTv;
    ImageView mWendaLogo;
    /**
     * Compared with the recommendation's position in bind to decide whether this row carries the
     * banner.
     */
    int mPosition;
    String mQid;
    int mListType;
    String mGdExtJson;
    String mApiParams;

    public AnswerItemPresenter(ChannelRecommendStruct channelRecommendStruct, int position, String gdExtJson, String apiParams, int listType, String qid) {
        mChannelRecommendStruct = channelRecommendStruct;
        mPosition = position;
        mGdExtJson = gdExtJson;
        mApiParams = apiParams;
        mListType = listType;
        mQid = qid;
    }

    @Override
    public void bind(Object data) {
        // When a patch redirect supports bind, PatchProxy runs it and none of the binding below
        // happens.
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 58308, new Class[]{Object.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 58308, new Class[]{Object.class}, void.class);
            return;
        }
        // Data that is not an Answer leaves the row as it was, including any listener set by an
        // earlier bind.
        if (!(data instanceof Answer)) {
            return;
        }
        Answer ans = (Answer) data;
        if (mItemClickListener == null) {
            mItemClickListener = new AnswerItemClickListener(ans);
        } else {
            mItemClickListener.setAnswer(ans);
        }
        view().setOnClickListener(mItemClickListener);
        View divideLine = card().view().findViewById(R.id.divider_line);
        // Example: with a recommendation at position 3, only the presenter whose mPosition is 3
        // shows the banner, and all other rows take the else branch and show the divider.
        if (mChannelRecommendStruct != null && mChannelRecommendStruct.position == mPosition && mChannelRecommendStruct != null) {
            if (mChannelRecommendLayout == null) {
                // A ViewStub can be inflated only once, so the inflated layout and its child views
                // are cached and these lookups run only on the first matching bind.
                ViewStub categoryEntranceStub = (ViewStub) view().findViewById(R.id.wenda_category_entrance_stub);
                mChannelRecommendLayout = (ViewGroup) categoryEntranceStub.inflate();
                mWendaLogo = (ImageView) mChannelRecommendLayout.findViewById(R.id.wenda_logo);
                mWendaEnterBtn = (TextView) mChannelRecommendLayout.findViewById(R.id.wenda_category_enter_btn);
                mWendaIntroduceTv = (TextView) mChannelRecommendLayout.findViewById(R.id.wenda_category_introduce_text);
            }
            Resources res = view().getContext().getResources();
            UIUtils.setViewVisibility(mChannelRecommendLayout, View.VISIBLE);
            // The banner takes the divider's place, so the divider is hidden while the banner
            // shows and shown again when it is hidden.
            UIUtils.setViewVisibility(divideLine, View.GONE);
            if (mChannelRecommendLayout != null) {
                mChannelRecommendLayout.setVisibility(View.VISIBLE);
                mWendaLogo.setImageResource(R.drawable.ask_card_logo_wap);
                mWendaEnterBtn.setTextColor(res.getColorStateList(R.color.wenda_category_enter_text_color));
                mWendaIntroduceTv.setText(mChannelRecommendStruct.text);
                mWendaIntroduceTv.setTextColor(res.getColor(R.color.ssxinzi1));
                mChannelRecommendLayout.setBackgroundResource(R.drawable.mian3);
                // A new listener is built on each matching bind, and it reads the struct's openUrl
                // at click time rather than when it is created.
                View.OnClickListener enterClickListener = new View.OnClickListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 58309, new Class[]{View.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 58309, new Class[]{View.class}, void.class);
                            return;
                        }
                        // The URL first goes through scheme conversion, then gets the common
                        // parameters appended, and the activity is started from the clicked view's
                        // context.
                        String openUrl = CommonParamsBrowserFragment.addCommonParams(AdsAppBaseActivity.tryConvertScheme(mChannelRecommendStruct.openUrl));
                        AppUtil.startAdsAppActivity(v.getContext(), openUrl);
                    }
                };
                mWendaEnterBtn.setOnClickListener(enterClickListener);
                mChannelRecommendLayout.setOnClickListener(enterClickListener);
            }
        } else {
            // Hides a banner left visible by an earlier bind at a matching position and brings the
            // divider back.
            UIUtils.setViewVisibility(mChannelRecommendLayout, View.GONE);
            UIUtils.setViewVisibility(divideLine, View.VISIBLE);
        }
    }

    /**
     * Only stores the new position; the banner is shown or hidden on the next bind.
     */
    public void updatePosition(int position) {
        mPosition = position;
    }

    /**
     * Static, so it keeps no reference to the presenter and only needs the answer that is
     * currently bound.
     */
    static class AnswerItemClickListener implements View.OnClickListener {

        public static ChangeQuickRedirect changeQuickRedirect;
        Answer answer;

        public AnswerItemClickListener(Answer ans) {
            answer = ans;
        }

        public void setAnswer(Answer ans) {
            answer = ans;
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 58310, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 58310, new Class[]{View.class}, void.class);
                return;
            }
            // A listener with no answer ignores clicks.
            if (answer == null) {
                return;
            }
            // Logs a different event depending on which list activity hosts the view; any other
            // host logs nothing but still opens the detail screen.
            if (v.getContext() instanceof AnswerListActivity) {
                // The answer id string is parsed to a long, with 0 passed as the fallback value.
                MobClickCombiner.onEvent(v.getContext(), "question", "answer", MiscUtils.parseLong(answer.mAnsId, 0L), 0L);
            } else if (v.getContext() instanceof FoldAnswerListActivity) {
                MobClickCombiner.onEvent(v.getContext(), "question", "fold_answer");
            }
            // The detail screen is opened from the answer's schema whichever logging branch ran.
            NewAnswerDetailActivity.startActivity(v.getContext(), answer.mSchema);
        }
    }
}
