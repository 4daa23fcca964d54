package com.ss.android.wenda.entity.response;

import com.ss.android.wenda.entity.AnswerEntity;
import java.util.List;

/**
 * A further page of a question's good answers. Read from JSON by gson under these field names.
 */
public class WDQuestionLoadMoreResponseEntity {
    public int err_no;
    public String err_tips;
    public List<AnswerEntity> ans_list;
    public boolean has_more;
    public int offset;
}
