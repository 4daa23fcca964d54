/*
 * Shows each ReportItem2 as a radio-button row and keeps one selected position shared by all rows.
 * A click tells the listener the clicked and previous positions, then stores the new one and
 * checks that button. Other rows read the stored position only when they are bound again.
 */
package com.bytedance.sdk.dp.proguard.report;

import android.view.View;
import android.widget.RadioButton;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.proguard.adapter2.CommonViewHolder;
import com.bytedance.sdk.dp.proguard.adapter2.ItemDelegate;
import com.bytedance.sdk.dp.proguard.model.ReportItem2;

public class ReportRadioDelegate extends ItemDelegate {
    /**
     * -1 matches no row position, so no row starts checked.
     */
    private int selectedPosition = -1;
    private ReportAdapter.ReportRadioListener listener;

    ReportRadioDelegate() {
    }

    public void setListener(ReportAdapter.ReportRadioListener listener) {
        this.listener = listener;
    }

    @Override
    public Object getDataType() {
        return R.layout.ttdp_item_report_list;
    }

    @Override
    public boolean isForData(Object data, int position) {
        return data instanceof ReportItem2;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, Object data, int position) {
        if (holder == null || !(data instanceof ReportItem2)) {
            return;
        }
        final ReportItem2 item = (ReportItem2) data;
        holder.setTextRes(R.id.ttdp_item_radio_btn, item.getTitle());
        ((RadioButton) holder.getView(R.id.ttdp_item_radio_btn)).setChecked(position == selectedPosition);
        holder.setOnClickListener2(R.id.ttdp_item_radio_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the listener is told whether the item has type 321
                boolean isPositive = item.getType() == 321;
                // The old selectedPosition is passed before it is overwritten. Clicking row 2
                // after row 0 passes 2 and 0. The listener must be set before any click.
                listener.onItemSelected(position, item, selectedPosition, isPositive);
                selectedPosition = position;
                RadioButton radioButton = (RadioButton) holder.getView(R.id.ttdp_item_radio_btn);
                // Only this button is checked here; the previously checked row is not unchecked.
                radioButton.setChecked(true);
            }
        });
    }
}
