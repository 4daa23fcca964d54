/*
 * Gson-mapped cell control values; UgcVideoModel holds one under the cell_ctrls key.
 */
package com.ss.android.ugc.detail.detail.model.ugc;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class CellCtrlsEntity {
    @SerializedName("cell_flag")
    public int cell_flag;
    @SerializedName("cell_layout_style")
    public int cell_layout_style;
}
