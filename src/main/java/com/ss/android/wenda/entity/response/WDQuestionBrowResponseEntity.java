package com.ss.android.wenda.entity.response;

import com.ss.android.wenda.entity.AnswerEntity;
import com.ss.android.wenda.entity.QuestionEntity;
import java.util.List;

/**
 * The first page of a question's good answers, with the question. Read from JSON by gson under these field names.
 */
public class WDQuestionBrowResponseEntity {
    public int err_no;
    public String err_tips;
    public List<AnswerEntity> ans_list;
    public boolean has_more;
    public int offset;
    public QuestionEntity question;
    public WDChannelRecommendStructEntity channel_data;
}
