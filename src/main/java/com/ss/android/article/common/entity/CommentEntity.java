package com.ss.android.article.common.entity;

import com.ss.android.article.common.model.UserPosition;

import java.util.List;

/** A comment as the server sends it (read with Gson), with the comment it replies to. */
public class CommentEntity {
    public long comment_id;
    public String content;
    public long create_time;
    public int digg_count;
    public int user_digg;
    public boolean can_delete;
    public UserEntity user;
    public CommentEntity reply_comment;
    public List<UserPosition> user_position;
}
