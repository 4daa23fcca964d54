package com.ss.android.article.common.model;

/**
 * A user's gender as the server reports it (0, 1, 2).
 */
public enum GenderType {
    UNKNOWN, MALE, FEMALE
}
