/*
 * Callback for report sends that takes no action beyond writing to the debug log under the report
 * manager's tag: the server response on success, the message on failure.
 */
package com.mintegral.msdk.base.common.report;

import com.mintegral.msdk.base.common.report.ReportSender.ReportCallback;
import com.mintegral.msdk.base.utils.Logger2;

/**
 * Report回调
 */
public final class ReportLogger extends ReportCallback {
    ReportLogger() {
    }

    @Override
    public final void onReportSuccess(String response) {
        Logger2.d(ReportManager.TAG,
                response);
    }

    @Override
    public final void onReportFailure(String msg) {
        Logger2.d(ReportManager.TAG,
                msg);
    }
}
