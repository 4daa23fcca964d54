package com.ss.android.article.common.model;

/**
 * Colour a user role badge is shown in (server values 1, 2, 3). Parcelled by ordinal.
 */
public enum UserRoleDisplayType {
    RED, YELLOW, BLUE
}
