package com.ss.android.article.base.feature.report;

import android.content.res.Resources;

import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.newmedia.activity.social.ReportItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The report reasons for a report type (0 article, 1 user, 2 essay, 4 video, 7 ad): the ones the
 * server's settings gave, else the built-in lists.
 */
public class ReportConfig {
    public static final int TYPE_USER = 1;
    public static final int TYPE_ESSAY = 2;
    public static final int TYPE_VIDEO = 4;

    public List<ReportItem> getReportItems(int reportType) {
        AppData appData = AppData.inst();
        List<ReportItem> options;
        int names;
        int values;
        switch (reportType) {
            case TYPE_USER:
                options = appData.getUserReportOptions();
                names = R.array.report_user_names;
                values = R.array.report_user_values;
                break;
            case TYPE_ESSAY:
                options = appData.getEssayReportOptions();
                names = R.array.report_essay_names;
                values = R.array.report_essay_values;
                break;
            case TYPE_VIDEO:
                options = appData.getVideoReportOptions();
                names = R.array.report_video_names;
                values = R.array.report_video_values;
                break;
            default:
                options = appData.getReportOptions();
                names = R.array.report_names;
                values = R.array.report_values;
                break;
        }
        // Each dialog marks its own selection on the items, so it gets copies.
        List<ReportItem> items = new ArrayList<>();
        if (options != null && !options.isEmpty()) {
            for (ReportItem option : options) {
                ReportItem item = new ReportItem();
                item.content = option.content;
                item.type = option.type;
                items.add(item);
            }
            return items;
        }
        Resources res = AbsApplication.getAppContext().getResources();
        String[] contents = res.getStringArray(names);
        int[] types = res.getIntArray(values);
        for (int i = 0; i < contents.length && i < types.length; i++) {
            ReportItem item = new ReportItem();
            item.content = contents[i];
            item.type = types[i];
            items.add(item);
        }
        return items;
    }
}
