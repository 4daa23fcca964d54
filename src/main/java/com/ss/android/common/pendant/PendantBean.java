/*
 * Plain holder for one reading record: a group id plus front and final reading durations and
 * dates. Its field names match the columns of the pendant table created by PendantDBHelper.
 */
package com.ss.android.common.pendant;

import com.meituan.robust.ChangeQuickRedirect;

public class PendantBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Held as long here, while the pendant table declares group_id as TEXT.
     */
    private long group_id;
    private long front_read_duration;
    /**
     * The dates are kept as strings, matching the TEXT date columns.
     */
    private String front_read_date;
    private long final_read_duration;
    private String final_read_date;

    public long getGroup_id() {
        return group_id;
    }

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
    }

    public long getFront_read_duration() {
        return front_read_duration;
    }

    public void setFront_read_duration(long front_read_duration) {
        this.front_read_duration = front_read_duration;
    }

    public String getFront_read_date() {
        return front_read_date;
    }

    public void setFront_read_date(String front_read_date) {
        this.front_read_date = front_read_date;
    }

    public long getFinal_read_duration() {
        return final_read_duration;
    }

    public void setFinal_read_duration(long final_read_duration) {
        this.final_read_duration = final_read_duration;
    }

    public String getFinal_read_date() {
        return final_read_date;
    }

    public void setFinal_read_date(String final_read_date) {
        this.final_read_date = final_read_date;
    }
}
