/*
 * Integer codes for the two comment detail operations, digg and delete.
 */
package com.ss.android.comment;

public class CommentDetailOptType {
    public static final int DELETE = 2;
    public static final int DIGG = 1;
}
