/*
 * Single-method contract exposing a boolean isUpdateFront query to callers.
 */
package com.bytedance.article.common.pinterface.other;

public interface IUpdateFragment {
    boolean isUpdateFront();
}
