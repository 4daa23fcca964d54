package com.ss.android.wenda.entity.response;

import com.ss.android.wenda.entity.AnswerEntity;
import java.util.List;

/**
 * The first page of a question's folded answers. Read from JSON by gson under these field names.
 */
public class WDQuestionOtherBrowResponseEntity {
    public int err_no;
    public String err_tips;
    public List<AnswerEntity> ans_list;
    public boolean has_more;
    public int offset;
}
