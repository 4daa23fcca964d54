package com.bytedance.sdk.dp.proguard.response;

/**
 * The answer to a report or upload of a user record.
 */
public class ReportResult extends BaseResponse<Object> {
}
