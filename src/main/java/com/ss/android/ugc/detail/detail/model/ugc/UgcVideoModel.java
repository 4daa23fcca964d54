/*
 * Gson-mapped feed cell that wraps a UgcVideo in raw_data together with the cell type, ordering
 * cursors and logging data.
 */
package com.ss.android.ugc.detail.detail.model.ugc;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class UgcVideoModel {
    @SerializedName("cell_ctrls")
    public CellCtrlsEntity cell_ctrls;
    @SerializedName("cell_type")
    public int cell_type;

    @SerializedName("id")
    public long id;
    @SerializedName("rid")
    public String rid;
    @SerializedName("behot_time")
    public long behot_time;
    @SerializedName("log_pb")
    public LogPb log_pb;
    @SerializedName("raw_data")
    public UgcVideo raw_data;

    /**
     * Gson builds this class through its default constructor, so these initial values, 1 and an
     * empty string, remain when the JSON lacks the keys.
     */
    @SerializedName("show_origin")
    public int show_origin = 1;

    @SerializedName("show_tips")
    public String show_tips = "";

    @SerializedName("action_extra")
    public String actionExtra;

    @SerializedName("data_type")
    public int data_type;

    @SerializedName("cursor")
    public long cursor;

    @SerializedName("top_cursor")
    public long topCursor;

    @SerializedName("schema")
    public String schema;
}
