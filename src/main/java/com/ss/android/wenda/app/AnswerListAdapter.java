/*
 * Feeds a question's answers into card views for a list whose mListType is 1 (featured) or 2
 * (other). The view type picks the layout. Only the first row of a type-1 list gets the top layout
 * with a section title; every other row gets the plain layout. Both layouts are built by attaching
 * per-view presenters to a CardPresenter. Each row registers an impression under its answer id,
 * through a recorder created once per adapter from the list type and the question id. The answer
 * count in the title can be set from outside; otherwise it falls back to the adapter's item count.
 */
package com.ss.android.wenda.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.impression.IImpressionRecorder;
import com.ss.android.action.impression.ImpressionHelper;
import com.ss.android.action.impression.ImpressionItemHolder;
import com.ss.android.article.base.feature.detail2.config.DetailStyleConfigUtils;
import com.ss.android.topic.view.TopicImpressionAdapter;
import com.ss.android.ugc.R;
import com.ss.android.ui.CardPresenter;
import com.ss.android.ui.ViewPresenter;
import com.ss.android.ui.tools.ViewInflater;
import com.ss.android.wenda.answer.detail2.WDFontUtils;
import com.ss.android.wenda.model.Answer;
import com.ss.android.wenda.model.response.ChannelRecommendStruct;
import com.ss.android.wenda.presenter.AnswerItemPresenter;
import com.ss.android.wenda.presenter.AnswerListBasicPresenter;
import com.ss.android.wenda.presenter.AnswerThumbGridPresenter;
import com.ss.android.wenda.presenter.BuryAnswerPresenter;
import com.ss.android.wenda.presenter.DiggAnswerPresenter;

public class AnswerListAdapter extends TopicImpressionAdapter<Answer> {
    /**
     * The methods that check this field through PatchProxy.isSupport hand their arguments to
     * PatchProxy.accessDispatch when it reports support, and then skip their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private WDSettingHelper mWDSettingHelper;

    public static final int ANSWER_LIST_TYPE_INVALID = 0;
    public static final int ANSWER_LIST_TYPE_NICE = 1;
    public static final int ANSWER_LIST_TYPE_NORMAL = 2;
    public int mListType = ANSWER_LIST_TYPE_INVALID; // 列表类型：1 - 精选， 2 - 其他
    public static final int ITEM_TYPE_TOP = 0;
    public static final int ITEM_TYPE_NORMAL = 1;
    private static final int ITEM_TYPE_COUNT = 2;

    private String mQuestionId;
    private String mGdExtJson;
    private String mApiParams;
    private ChannelRecommendStruct mChannelRecommendStruct;
    /**
     * This number is printed before the section title. Zero or less means unset, in which case the
     * first title bind fills it from getCount() and keeps that value.
     */
    private int mAnswerNum;

    /**
     * gdExtJson is stored only when it is non-empty. An empty string therefore leaves mGdExtJson
     * null for every presenter built later.
     */
    public AnswerListAdapter(String questionId, int listType, String gdExtJson, String apiParams) {
        super();
        mListType = listType;
        mQuestionId = questionId;
        mWDSettingHelper = WDSettingHelper.newInstance();
        if (!StringUtils.isEmpty(gdExtJson)) {
            mGdExtJson = gdExtJson;
        }
        mApiParams = apiParams;
    }

    public void setChannelRecommendStruct(ChannelRecommendStruct channelRecommendStruct){
        mChannelRecommendStruct = channelRecommendStruct;
    }

    @Override
    public void onBindImpressionHolder(int position, ImpressionItemHolder holder) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), holder}, this, changeQuickRedirect, false, 58200, new Class[]{Integer.TYPE, ImpressionItemHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), holder}, this, changeQuickRedirect, false, 58200, new Class[]{Integer.TYPE, ImpressionItemHolder.class}, void.class);
        } else if (holder != null) {
            Answer answer = getItem(position);
            if (answer == null) {
                return;
            }
            // Registers the row for impression tracking under type 39 with the answer's id. A
            // position whose item is null is left untracked.
            holder.initImpression(39, answer.mAnsId);
        }
    }

    @Override
    public IImpressionRecorder getImpressionRecorder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58201, new Class[0], IImpressionRecorder.class)) {
            return (IImpressionRecorder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58201, new Class[0], IImpressionRecorder.class);
        }
        // The recorder is created lazily on the first call and reused afterwards. The list type
        // and question id must therefore be set before that first call, because later changes
        // never reach the recorder.
        if (this.mImpRecorder == null) {
            this.mImpRecorder = ImpressionHelper.getInstance().newImpressionRecorder(getImpressionListType(), this.mQuestionId);
        }
        return this.mImpRecorder;
    }

    @Override
    public CardPresenter onCreatePresenter(int position, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), parent}, this, changeQuickRedirect, false, 58202, new Class[]{Integer.TYPE, ViewGroup.class}, CardPresenter.class)) {
            return (CardPresenter) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), parent}, this, changeQuickRedirect, false, 58202, new Class[]{Integer.TYPE, ViewGroup.class}, CardPresenter.class);
        }
        // Type 0 is the first row of a type-1 list. Any type other than 0 or 1 yields no
        // presenter.
        switch (getItemViewType(position)) {
            case 0:
                return onCreateTopItemPresenter(position, parent);
            case ITEM_TYPE_NORMAL:
                return onCreateNormalItemPresenter(position, parent);
            default:
                return null;
        }
    }

    /**
     * Maps the list type to an impression list type: 1 gives 15, 2 gives 16, and anything else,
     * including ANSWER_LIST_TYPE_INVALID, gives 0.
     */
    private int getImpressionListType() {
        switch (this.mListType) {
            case 1:
                return 15;
            case 2:
                return 16;
            default:
                return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The top type goes only to position 0 of a type-1 list. For example, position 0 with
        // mListType 2 returns 1, the normal type, as does position 3 with mListType 1.
        if (position != 0 || this.mListType != 1) {
            return 1;
        }
        return 0;
    }

    public CardPresenter onCreateTopItemPresenter(int position, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), parent}, this, changeQuickRedirect, false, 58203, new Class[]{Integer.TYPE, ViewGroup.class}, CardPresenter.class)) {
            return (CardPresenter) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), parent}, this, changeQuickRedirect, false, 58203, new Class[]{Integer.TYPE, ViewGroup.class}, CardPresenter.class);
        }
        // The background is set through DetailStyleConfigUtils with style 1 before any presenter
        // is attached to the inflated view.
        View view = ViewInflater.inflate(parent, R.layout.answer_list_item_top);
        DetailStyleConfigUtils.updateBackgroundColor(1, view);
        // This row gets the same view presenters as the normal row plus the section title
        // presenter. Each of the four user and abstract views gets its own
        // AnswerListBasicPresenter, all sharing this adapter's settings helper and gd ext json.
        return new CardPresenter(view).add(R.id.user_avatar, (ViewPresenter) new AnswerListBasicPresenter(this.mListType, this.mWDSettingHelper, this.mGdExtJson)).add(R.id.user_name, (ViewPresenter) new AnswerListBasicPresenter(this.mListType, this.mWDSettingHelper, this.mGdExtJson)).add(R.id.user_intro, (ViewPresenter) new AnswerListBasicPresenter(this.mListType, this.mWDSettingHelper, this.mGdExtJson)).add(R.id.abstract_layout, (ViewPresenter) new AnswerListBasicPresenter(this.mListType, this.mWDSettingHelper, this.mGdExtJson)).add(R.id.thumb_container, (ViewPresenter) new AnswerThumbGridPresenter(this.mListType)).add(R.id.digg_btn, (ViewPresenter) new DiggAnswerPresenter(this.mListType, this.mApiParams)).add(R.id.bury_btn, (ViewPresenter) new BuryAnswerPresenter(this.mListType, this.mApiParams)).add(R.id.section_title_tv, (ViewPresenter) new ViewPresenter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void bind(Object itemData) {
                if (PatchProxy.isSupport(new Object[]{itemData}, this, changeQuickRedirect, false, 58206, new Class[]{Object.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{itemData}, this, changeQuickRedirect, false, 58206, new Class[]{Object.class}, void.class);
                } else if (itemData instanceof Answer) {
                    TextView titleTv = (TextView) helper().getView();
                    // The count is computed only when no positive number was set. If setAnswerNum
                    // was never called and 12 answers are loaded at the first bind, the title
                    // reads "12" followed by the section title text, and stays so after more
                    // answers load.
                    if (AnswerListAdapter.this.mAnswerNum <= 0) {
                        AnswerListAdapter.this.mAnswerNum = AnswerListAdapter.this.getCount();
                    }
                    titleTv.setText(new StringBuilder(String.valueOf(AnswerListAdapter.this.mAnswerNum)).append(AnswerListAdapter.this.mWDSettingHelper.getAnswerListSectionTitle()).toString());
                    // The ANSWER_NUM font size is reapplied on every bind of the title.
                    WDFontUtils.updateFontSize(titleTv, WDFontUtils.FontViewType.ANSWER_NUM);
                }
            }
        }).add(new AnswerItemPresenter(this.mChannelRecommendStruct, position, this.mGdExtJson, this.mApiParams, this.mListType, this.mQuestionId));
    }

    /**
     * The plain row uses the same presenters as the top row minus the section title. The
     * AnswerItemPresenter added without a view id receives the position the card was created for.
     */
    public CardPresenter onCreateNormalItemPresenter(int position, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), parent}, this, changeQuickRedirect, false, 58204, new Class[]{Integer.TYPE, ViewGroup.class}, CardPresenter.class)) {
            return (CardPresenter) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), parent}, this, changeQuickRedirect, false, 58204, new Class[]{Integer.TYPE, ViewGroup.class}, CardPresenter.class);
        }
        return new CardPresenter(ViewInflater.inflate(parent, R.layout.answer_list_item)).add(R.id.user_avatar, (ViewPresenter) new AnswerListBasicPresenter(this.mListType, this.mWDSettingHelper, this.mGdExtJson)).add(R.id.user_name, (ViewPresenter) new AnswerListBasicPresenter(this.mListType, this.mWDSettingHelper, this.mGdExtJson)).add(R.id.user_intro, (ViewPresenter) new AnswerListBasicPresenter(this.mListType, this.mWDSettingHelper, this.mGdExtJson)).add(R.id.abstract_layout, (ViewPresenter) new AnswerListBasicPresenter(this.mListType, this.mWDSettingHelper, this.mGdExtJson)).add(R.id.thumb_container, (ViewPresenter) new AnswerThumbGridPresenter(this.mListType)).add(R.id.digg_btn, (ViewPresenter) new DiggAnswerPresenter(this.mListType, this.mApiParams)).add(R.id.bury_btn, (ViewPresenter) new BuryAnswerPresenter(this.mListType, this.mApiParams)).add(new AnswerItemPresenter(this.mChannelRecommendStruct, position, this.mGdExtJson, this.mApiParams, this.mListType, this.mQuestionId));
    }

    @Override
    public void onBindPresenter(int position, CardPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), presenter}, this, changeQuickRedirect, false, 58205, new Class[]{Integer.TYPE, CardPresenter.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), presenter}, this, changeQuickRedirect, false, 58205, new Class[]{Integer.TYPE, CardPresenter.class}, void.class);
        } else if (presenter != null) {
            // The AnswerItemPresenter was built with the position at creation time. When a card is
            // reused for another row, its position is refreshed here, provided the presenter
            // stored under id 0 is that type.
            ViewPresenter item = presenter.getPresenterById(0);
            if (item instanceof AnswerItemPresenter) {
                ((AnswerItemPresenter) item).updatePosition(position);
            }
            // The base binding runs after the position update, so the item presenter binds with
            // the current row's position.
            super.onBindPresenter(position, presenter);
        }
    }

    /**
     * A positive value overrides the count that the section title would otherwise take from
     * getCount(). Zero or a negative value makes the next title bind fall back to getCount().
     */
    public void setAnswerNum(int answerNum) {
        this.mAnswerNum = answerNum;
    }
}
