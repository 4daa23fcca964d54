package com.ss.android.article.base.feature.detail2.event;

/**
 * 详情页表单dismiss事件消息
 */
public class FormDialogDismissEvent {
}
