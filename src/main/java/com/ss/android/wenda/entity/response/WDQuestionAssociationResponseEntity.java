package com.ss.android.wenda.entity.response;

import com.ss.android.wenda.entity.QuestionEntity;
import com.ss.android.wenda.entity.SimpleQuestionEntity;
import java.util.List;

/**
 * Questions related to a typed question title. Read from JSON by gson under these field names.
 */
public class WDQuestionAssociationResponseEntity {
    public int err_no;
    public String err_tips;
    public List<SimpleQuestionEntity> question_list;
}
