package com.ss.android.wenda.entity;

import com.ss.android.article.common.entity.ShareEntity;
import java.util.List;

/**
 * A question as the Q&A API sends it. Read from JSON by gson under these field names.
 */
public class QuestionEntity {
    public String qid;
    public String title;
    public long create_time;
    public int nice_ans_count;
    public int normal_ans_count;
    public QuestionDescEntity content;
    public UserEntity user;
    public ShareEntity share_data;
    public AnswerFoldReasonEntity fold_reason;
    public int status;
    public List<ConcernTagEntity> concern_tag_list;
    public int follow_count;
    public boolean is_follow;
    public boolean can_delete;
    public boolean can_edit;
    public boolean show_delete;
    public boolean show_edit;
}
