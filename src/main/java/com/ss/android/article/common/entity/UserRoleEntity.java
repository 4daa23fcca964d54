package com.ss.android.article.common.entity;

/** A user's role badge as the server sends it; role_display_type 1 red, 2 yellow, 3 blue. */
public class UserRoleEntity {
    public String role_name;
    public int role_display_type;
}
