/*
 * Turns the question-and-answer network entity objects into the model objects the UI reads, with
 * one static method per entity type. Leaf converters (user, concern tag, abstract, question
 * description, fold reason, channel struct) build single objects. List converters loop over a leaf
 * converter and drop its null results. The question converter and the four response converters
 * call these to build nested objects. Every method first offers the call to the Robust patch
 * dispatcher through the shared changeQuickRedirect field, and returns the patched result when one
 * is installed.
 */
package com.ss.android.wenda.model;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.common.model.Converter;
import com.ss.android.wenda.entity.AbstractEntity;
import com.ss.android.wenda.entity.AnswerEntity;
import com.ss.android.wenda.entity.AnswerFoldReasonEntity;
import com.ss.android.wenda.entity.ConcernTagEntity;
import com.ss.android.wenda.entity.QuestionDescEntity;
import com.ss.android.wenda.entity.QuestionEntity;
import com.ss.android.wenda.entity.SimpleQuestionEntity;
import com.ss.android.wenda.entity.UserEntity;
import com.ss.android.wenda.entity.response.WDChannelRecommendStructEntity;
import com.ss.android.wenda.entity.response.WDQuestionAssociationResponseEntity;
import com.ss.android.wenda.entity.response.WDQuestionBrowResponseEntity;
import com.ss.android.wenda.entity.response.WDQuestionLoadMoreResponseEntity;
import com.ss.android.wenda.entity.response.WDQuestionOtherBrowResponseEntity;
import com.ss.android.wenda.entity.response.WDQuestionOtherLoadMoreResponseEntity;
import com.ss.android.wenda.model.response.ChannelRecommendStruct;
import com.ss.android.wenda.model.response.WDQuestionAssociationResponse;
import com.ss.android.wenda.model.response.WDQuestionBrowResponse;
import com.ss.android.wenda.model.response.WDQuestionLoadMoreResponse;
import com.ss.android.wenda.model.response.WDQuestionOtherBrowResponse;
import com.ss.android.wenda.model.response.WDQuestionOtherLoadMoreResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 将一个实体类转换成用于界面展示的类，这里大部分都是实体类对应结构类的拷贝，但是有一部分组件有一定的处理
 */
public class WDConverter {

    /**
     * Robust patch hook shared by every method here; while it is null, PatchProxy.isSupport
     * reports no patch and each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Private so the class is only used through its static converters.
     */
    private WDConverter() {

    }

    public static SimpleQuestion simpleQuestion(SimpleQuestionEntity simpleQuestionEntity) {
        // When a patch is installed, the dispatcher runs it with the same argument array and
        // signature, and its result replaces the conversion below; both calls must carry identical
        // arguments.
        if (PatchProxy.isSupport(new Object[]{simpleQuestionEntity}, null, changeQuickRedirect, true, 58287, new Class[]{SimpleQuestionEntity.class}, SimpleQuestion.class)) {
            return (SimpleQuestion) PatchProxy.accessDispatch(new Object[]{simpleQuestionEntity}, null, changeQuickRedirect, true, 58287, new Class[]{SimpleQuestionEntity.class}, SimpleQuestion.class);
        }
        // A null entity gives a null model, which simpleQuestionList relies on to skip entries.
        if (simpleQuestionEntity == null) {
            return null;
        }
        SimpleQuestion sq = new SimpleQuestion();
        sq.mQid = simpleQuestionEntity.qid;
        sq.mTitle = simpleQuestionEntity.title;
        sq.mSchema = simpleQuestionEntity.schema;
        sq.mAnswerNum = simpleQuestionEntity.ans_count;
        return sq;
    }

    /**
     * Converts each entry in order and keeps only the non-null ones, so a list of three entities
     * with one null yields two SimpleQuestions.
     */
    public static List<SimpleQuestion> simpleQuestionList(List<SimpleQuestionEntity> simpleQuestionEntityList) {
        if (PatchProxy.isSupport(new Object[]{simpleQuestionEntityList}, null, changeQuickRedirect, true, 58288, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{simpleQuestionEntityList}, null, changeQuickRedirect, true, 58288, new Class[]{List.class}, List.class);
        }
        if (simpleQuestionEntityList == null) {
            // Collections.emptyList() is immutable, so callers must not add to the result when the
            // input was null.
            return Collections.emptyList();
        }
        List<SimpleQuestion> list = new ArrayList<>();
        for (SimpleQuestionEntity e : simpleQuestionEntityList) {
            SimpleQuestion sq = simpleQuestion(e);
            if (sq != null) {
                list.add(sq);
            }
        }
        return list;
    }

    /**
     * Copies concern_id, name and schema across; a null entity gives null.
     */
    public static ConcernTag concernTag(ConcernTagEntity concernTagEntity) {
        if (PatchProxy.isSupport(new Object[]{concernTagEntity}, null, changeQuickRedirect, true, 58289, new Class[]{ConcernTagEntity.class}, ConcernTag.class)) {
            return (ConcernTag) PatchProxy.accessDispatch(new Object[]{concernTagEntity}, null, changeQuickRedirect, true, 58289, new Class[]{ConcernTagEntity.class}, ConcernTag.class);
        }
        if (concernTagEntity == null) {
            return null;
        }
        ConcernTag ct = new ConcernTag();
        ct.mCid = concernTagEntity.concern_id;
        ct.mName = concernTagEntity.name;
        ct.mSchema = concernTagEntity.schema;
        return ct;
    }

    /**
     * Same filtering loop as simpleQuestionList: null entries are dropped and order is kept.
     */
    public static List<ConcernTag> concernTagList(List<ConcernTagEntity> concernTagEntityList) {
        if (PatchProxy.isSupport(new Object[]{concernTagEntityList}, null, changeQuickRedirect, true, 58290, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{concernTagEntityList}, null, changeQuickRedirect, true, 58290, new Class[]{List.class}, List.class);
        }
        if (concernTagEntityList == null) {
            // Returns the immutable shared empty list, so Question.mConcernTags is never null but
            // may not accept additions.
            return Collections.emptyList();
        }
        List<ConcernTag> concernTags = new ArrayList<>();
        for (ConcernTagEntity te : concernTagEntityList) {
            ConcernTag ct = concernTag(te);
            if (ct != null) {
                concernTags.add(ct);
            }
        }
        return concernTags;
    }

    /**
     * Builds an Answer keyed by its ansid and nests the abstract, author and share data through
     * their own converters, each of which may return null.
     */
    public static Answer answer(AnswerEntity e) {
        if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, true, 58291, new Class[]{AnswerEntity.class}, Answer.class)) {
            return (Answer) PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, true, 58291, new Class[]{AnswerEntity.class}, Answer.class);
        }
        // An answer without an id is rejected here, so answerList silently drops it: entities with
        // ansid null or "" never reach the UI.
        if (e == null || StringUtils.isEmpty(e.ansid)) {
            return null;
        }
        Answer a = new Answer(e.ansid);
        a.mContent = e.content;
        a.mAnsUrl = e.ans_url;
        a.mCreateTime = e.create_time;
        // Digg, bury and read state go into the nested mSync object rather than onto the Answer
        // itself; only is_show_bury stays on the Answer.
        a.mSync.diggCount = e.digg_count;
        a.mSync.isDigg = e.is_digg;
        a.mSync.buryCount = e.bury_count;
        a.mSync.isBury = e.is_buryed;
        a.mIsShowBury = e.is_show_bury;
        a.mSync.readCount = e.read_count;
        a.mAnswerAbstract = answerAbstract(e.content_abstract);
        a.mUser = user(e.user);
        // Share data is converted by the common article Converter, not by this class.
        a.mShareData = Converter.shareData(e.share_data);
        a.mPrivilege = e.privilege;
        a.mSchema = e.schema;
        return a;
    }

    /**
     * Drops null entries and answers rejected by answer(), keeping server order.
     */
    public static List<Answer> answerList(List<AnswerEntity> answerEntityList) {
        if (PatchProxy.isSupport(new Object[]{answerEntityList}, null, changeQuickRedirect, true, 58292, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{answerEntityList}, null, changeQuickRedirect, true, 58292, new Class[]{List.class}, List.class);
        }
        if (answerEntityList == null) {
            // Unlike the other list converters this returns a fresh mutable list, so every
            // response's mAnsList on the unpatched path is a non-null list the caller may modify.
            return new ArrayList<>();
        }
        List<Answer> list = new ArrayList<>();
        for (AnswerEntity e : answerEntityList) {
            Answer a = answer(e);
            if (a != null) {
                list.add(a);
            }
        }
        return list;
    }

    /**
     * Copies the abstract text with surrounding whitespace removed, and passes the image lists
     * through as the same references.
     */
    public static AnswerAbstract answerAbstract(AbstractEntity ase) {
        if (PatchProxy.isSupport(new Object[]{ase}, null, changeQuickRedirect, true, 58293, new Class[]{AbstractEntity.class}, AnswerAbstract.class)) {
            return (AnswerAbstract) PatchProxy.accessDispatch(new Object[]{ase}, null, changeQuickRedirect, true, 58293, new Class[]{AbstractEntity.class}, AnswerAbstract.class);
        }
        if (ase == null) {
            return null;
        }
        AnswerAbstract aa = new AnswerAbstract();
        aa.mContent = ase.text;
        // Skipped for null or empty text, so a null text stays null rather than failing in
        // replaceFirst.
        if (!StringUtils.isEmpty(aa.mContent)) {
            // The first pattern strips the leading whitespace run and the second the trailing run;
            // for "  hi \n" the text becomes "hi", while inner whitespace such as in "a  b" is
            // kept.
            aa.mContent = aa.mContent.replaceFirst("^\\s*", "");
            aa.mContent = aa.mContent.replaceFirst("\\s*$", "");
        }
        aa.mLargeImageList = ase.large_image_list;
        aa.mThumbImageList = ase.thumb_image_list;
        return aa;
    }

    /**
     * The user id goes into the constructor and the name, avatar, intro and verify flag are copied
     * afterwards; a null entity gives null.
     */
    public static User user(UserEntity ue) {
        if (PatchProxy.isSupport(new Object[]{ue}, null, changeQuickRedirect, true, 58294, new Class[]{UserEntity.class}, User.class)) {
            return (User) PatchProxy.accessDispatch(new Object[]{ue}, null, changeQuickRedirect, true, 58294, new Class[]{UserEntity.class}, User.class);
        }
        if (ue == null) {
            return null;
        }
        User u = new User(ue.user_id);
        u.mUserName = ue.uname;
        u.mAvatarUrl = ue.avatar_url;
        u.mUserIntro = ue.user_intro;
        u.mIsVerify = ue.is_verify;
        return u;
    }

    /**
     * Assembles a full Question from the entity, delegating the description, author, share data,
     * fold reason and concern tags to their converters.
     */
    public static Question question(QuestionEntity qe) {
        if (PatchProxy.isSupport(new Object[]{qe}, null, changeQuickRedirect, true, 58295, new Class[]{QuestionEntity.class}, Question.class)) {
            return (Question) PatchProxy.accessDispatch(new Object[]{qe}, null, changeQuickRedirect, true, 58295, new Class[]{QuestionEntity.class}, Question.class);
        }
        if (qe == null) {
            return null;
        }
        Question q = new Question();
        q.mQid = qe.qid;
        q.mTitle = qe.title;
        q.mCreateTime = qe.create_time;
        q.mNiceAnswerCount = qe.nice_ans_count;
        q.mNormalAnswerCount = qe.normal_ans_count;
        // Each nested converter returns null for a missing sub-object, so mQuestionDesc, mUser,
        // mShareData and mAnswerFoldReason may be null while mConcernTags is at least an empty
        // list.
        q.mQuestionDesc = questionDesc(qe.content);
        q.mUser = user(qe.user);
        q.mShareData = Converter.shareData(qe.share_data);
        q.mAnswerFoldReason = answerFoldReason(qe.fold_reason);
        q.mStatus = qe.status;
        q.mConcernTags = concernTagList(qe.concern_tag_list);
        q.mFollowCount = qe.follow_count;
        q.mIsFollow = qe.is_follow;
        // The can_* and show_* flags are copied separately, so permission and visibility for
        // delete and edit are kept as four independent values.
        q.mCanDelete = qe.can_delete;
        q.mCanEdit = qe.can_edit;
        q.mShowDelete = qe.show_delete;
        q.mShowEdit = qe.show_edit;
        return q;
    }

    /**
     * Maps the recommend entity's open_url, pos and text into openUrl, position and text.
     */
    public static ChannelRecommendStruct channelRecommendStruct(WDChannelRecommendStructEntity entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, null, changeQuickRedirect, true, 58296, new Class[]{WDChannelRecommendStructEntity.class}, ChannelRecommendStruct.class)) {
            return (ChannelRecommendStruct) PatchProxy.accessDispatch(new Object[]{entity}, null, changeQuickRedirect, true, 58296, new Class[]{WDChannelRecommendStructEntity.class}, ChannelRecommendStruct.class);
        }
        if (entity == null) {
            return null;
        }
        ChannelRecommendStruct s = new ChannelRecommendStruct();
        s.openUrl = entity.open_url;
        s.position = entity.pos;
        s.text = entity.text;
        return s;
    }

    /**
     * Unlike answerAbstract, this trims with String.trim(), which also removes other control
     * characters up to U+0020, and it keeps the image lists by reference.
     */
    public static QuestionDesc questionDesc(QuestionDescEntity qd) {
        if (PatchProxy.isSupport(new Object[]{qd}, null, changeQuickRedirect, true, 58297, new Class[]{QuestionDescEntity.class}, QuestionDesc.class)) {
            return (QuestionDesc) PatchProxy.accessDispatch(new Object[]{qd}, null, changeQuickRedirect, true, 58297, new Class[]{QuestionDescEntity.class}, QuestionDesc.class);
        }
        if (qd == null) {
            return null;
        }
        QuestionDesc q = new QuestionDesc();
        // The trimmed text is written back into the entity itself, so the caller's
        // QuestionDescEntity is changed by this conversion.
        if (qd.text != null) {
            qd.text = qd.text.trim();
        }
        q.mContent = qd.text;
        q.mLargeImages = qd.large_image_list;
        q.mThumbImages = qd.thumb_image_list;
        return q;
    }

    /**
     * Copies only the open URL and title of the fold reason; a null entity gives null.
     */
    public static AnswerFoldReason answerFoldReason(AnswerFoldReasonEntity afrd) {
        if (PatchProxy.isSupport(new Object[]{afrd}, null, changeQuickRedirect, true, 58298, new Class[]{AnswerFoldReasonEntity.class}, AnswerFoldReason.class)) {
            return (AnswerFoldReason) PatchProxy.accessDispatch(new Object[]{afrd}, null, changeQuickRedirect, true, 58298, new Class[]{AnswerFoldReasonEntity.class}, AnswerFoldReason.class);
        }
        if (afrd == null) {
            return null;
        }
        AnswerFoldReason afr = new AnswerFoldReason();
        afr.mOpenUrl = afrd.open_url;
        afr.mTitle = afrd.title;
        return afr;
    }

    /**
     * Response for the first page of a question: error fields, the answer page, paging state, the
     * question itself and the channel recommendation.
     */
    public static WDQuestionBrowResponse questionBrowResponse(WDQuestionBrowResponseEntity qbre) {
        if (PatchProxy.isSupport(new Object[]{qbre}, null, changeQuickRedirect, true, 58299, new Class[]{WDQuestionBrowResponseEntity.class}, WDQuestionBrowResponse.class)) {
            return (WDQuestionBrowResponse) PatchProxy.accessDispatch(new Object[]{qbre}, null, changeQuickRedirect, true, 58299, new Class[]{WDQuestionBrowResponseEntity.class}, WDQuestionBrowResponse.class);
        }
        if (qbre == null) {
            return null;
        }
        WDQuestionBrowResponse response = new WDQuestionBrowResponse();
        response.mErrNo = qbre.err_no;
        response.mErrTips = qbre.err_tips;
        // Answers without an id are filtered out here, so the list may be shorter than what the
        // server sent while mOffSet still holds the server's offset.
        response.mAnsList = answerList(qbre.ans_list);
        response.mHasMore = qbre.has_more;
        response.mOffSet = qbre.offset;
        response.mQuestion = question(qbre.question);
        response.mChannelRecommendStruct = channelRecommendStruct(qbre.channel_data);
        return response;
    }

    /**
     * Load-more page of answers: same error, answer and paging fields as the first page but
     * without the question or channel data.
     */
    public static WDQuestionLoadMoreResponse questionLoadMoreResponse(WDQuestionLoadMoreResponseEntity qfme) {
        if (PatchProxy.isSupport(new Object[]{qfme}, null, changeQuickRedirect, true, 58300, new Class[]{WDQuestionLoadMoreResponseEntity.class}, WDQuestionLoadMoreResponse.class)) {
            return (WDQuestionLoadMoreResponse) PatchProxy.accessDispatch(new Object[]{qfme}, null, changeQuickRedirect, true, 58300, new Class[]{WDQuestionLoadMoreResponseEntity.class}, WDQuestionLoadMoreResponse.class);
        }
        if (qfme == null) {
            return null;
        }
        WDQuestionLoadMoreResponse r = new WDQuestionLoadMoreResponse();
        r.mErrNo = qfme.err_no;
        r.mErrTips = qfme.err_tips;
        r.mAnsList = answerList(qfme.ans_list);
        r.mHasMore = qfme.has_more;
        r.mOffSet = qfme.offset;
        return r;
    }

    /**
     * Builds the same five fields as the load-more response, from the other-answers first-page
     * entity.
     */
    public static WDQuestionOtherBrowResponse questionOtherBrowResponse(WDQuestionOtherBrowResponseEntity entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, null, changeQuickRedirect, true, 58301, new Class[]{WDQuestionOtherBrowResponseEntity.class}, WDQuestionOtherBrowResponse.class)) {
            return (WDQuestionOtherBrowResponse) PatchProxy.accessDispatch(new Object[]{entity}, null, changeQuickRedirect, true, 58301, new Class[]{WDQuestionOtherBrowResponseEntity.class}, WDQuestionOtherBrowResponse.class);
        }
        if (entity == null) {
            return null;
        }
        WDQuestionOtherBrowResponse response = new WDQuestionOtherBrowResponse();
        response.mErrNo = entity.err_no;
        response.mErrTips = entity.err_tips;
        response.mAnsList = answerList(entity.ans_list);
        response.mHasMore = entity.has_more;
        response.mOffSet = entity.offset;
        return response;
    }

    /**
     * Builds the same five fields again, from the other-answers load-more entity.
     */
    public static WDQuestionOtherLoadMoreResponse questionOtherLoadMoreResponse(WDQuestionOtherLoadMoreResponseEntity entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, null, changeQuickRedirect, true, 58302, new Class[]{WDQuestionOtherLoadMoreResponseEntity.class}, WDQuestionOtherLoadMoreResponse.class)) {
            return (WDQuestionOtherLoadMoreResponse) PatchProxy.accessDispatch(new Object[]{entity}, null, changeQuickRedirect, true, 58302, new Class[]{WDQuestionOtherLoadMoreResponseEntity.class}, WDQuestionOtherLoadMoreResponse.class);
        }
        if (entity == null) {
            return null;
        }
        WDQuestionOtherLoadMoreResponse response = new WDQuestionOtherLoadMoreResponse();
        response.mErrNo = entity.err_no;
        response.mErrTips = entity.err_tips;
        response.mAnsList = answerList(entity.ans_list);
        response.mHasMore = entity.has_more;
        response.mOffSet = entity.offset;
        return response;
    }

    /**
     * Carries only the error fields and the associated questions; a null question_list gives the
     * immutable empty list, never null.
     */
    public static WDQuestionAssociationResponse questionAssociationResponse(WDQuestionAssociationResponseEntity entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, null, changeQuickRedirect, true, 58303, new Class[]{WDQuestionAssociationResponseEntity.class}, WDQuestionAssociationResponse.class)) {
            return (WDQuestionAssociationResponse) PatchProxy.accessDispatch(new Object[]{entity}, null, changeQuickRedirect, true, 58303, new Class[]{WDQuestionAssociationResponseEntity.class}, WDQuestionAssociationResponse.class);
        }
        if (entity == null) {
            return null;
        }
        WDQuestionAssociationResponse response = new WDQuestionAssociationResponse();
        response.mErrNo = entity.err_no;
        response.mErrTips = entity.err_tips;
        response.mSimpleQuestions = simpleQuestionList(entity.question_list);
        return response;
    }
}
