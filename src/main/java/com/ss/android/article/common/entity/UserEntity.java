package com.ss.android.article.common.entity;

import com.ss.android.article.common.model.UserIconStruct;

import java.util.List;

/** A user as the server sends it (read with Gson); Converter.user makes the app's User of it. */
public class UserEntity {
    public long user_id;
    public String name;
    public String screen_name;
    public String avatar_url;
    public String desc;
    public String mobile;
    public String verified_content;
    public int gender;
    public int followings_count;
    public int followers_count;
    public int is_friend;
    public int is_blocked;
    public int is_blocking;
    public int is_following;
    public int is_followed;
    public int user_verified;
    public List<UserIconStruct> user_role_icons;
}
