package com.ss.android.wenda.entity;

import com.ss.android.article.common.entity.ShareEntity;
import com.ss.android.wenda.model.UserPrivilege;

/**
 * An answer as the Q&A API sends it. Read from JSON by gson under these field names.
 */
public class AnswerEntity {
    public String ansid;
    public String content;
    public String ans_url;
    public long create_time;
    public int digg_count;
    public boolean is_digg;
    public int bury_count;
    public boolean is_buryed;
    public boolean is_show_bury;
    public int read_count;
    public AbstractEntity content_abstract;
    public UserEntity user;
    public ShareEntity share_data;
    public UserPrivilege privilege;
    public String schema;
}
