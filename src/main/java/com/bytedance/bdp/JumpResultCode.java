/*
 * Outcome codes for a jump to another app that did not go ahead, with one constant for each
 * reason, including cancellation.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public enum JumpResultCode {
    /**
     * 小游戏中不支持跳转
     */
    UN_SUPPORT_ON_GAME,
    /**
     * 不能跳转到自身
     */
    CANNOT_JUMP_SELF,
    /**
     * 跳转的 appID 不在跳转列表中
     */
    NAVIGATE_APP_ID_NOT_IN_JUMP_LIST,
    /**
     * 跳转已取消
     */
    CANCEL;
    public static ChangeQuickRedirect changeQuickRedirect;
}
