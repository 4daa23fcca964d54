/*
 * Holds a single shared message code, WHAT_ERROR, set to 1.
 */
package com.ss.android.article.base.feature.mine;

public class ThreadConstants
{
    public static final int WHAT_ERROR = 1;
}
