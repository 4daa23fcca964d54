package com.bytedance.bdp;

/**
 * Launch outcome codes; constants carry no fields, so callers compare by identity.
 */
public enum LaunchErrorCode {
    // 应用不存在
    NO_SUCH_APP,

    // 用户取消启动
    USER_CANCEL,

    // 启动失败
    LAUNCH_FAILED,

    // 需要更新
    NEED_UPDATE,
}
