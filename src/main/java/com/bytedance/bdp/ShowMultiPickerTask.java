/*
 * Builds a MultiWheelPicker from lists with selectedIndexes preselected, shows it, and then
 * attaches cancel, dismiss, confirm and wheel listeners that each forward to callback. Here the
 * listeners are set after show(), the reverse of the other picker tasks. lists and selectedIndexes
 * are passed to the picker as received.
 */
package com.bytedance.bdp;

import android.app.Activity;

import com.bytedance.bdp.bdpplatform.service.ui.picker.wheel.MultiWheelPicker;
import com.bytedance.bdp.serviceapi.defaults.ui.listener.BdpMultiPickerCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ShowMultiPickerTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Activity activity;
    final BdpMultiPickerCallback callback;
    /**
     * Raw List holding one option list per column, as built by showMultiPicker from a
     * List<List<String>>.
     */
    final List lists;
    final int[] selectedIndexes;

    ShowMultiPickerTask(HostBaseUiServiceImpl hostBaseUiServiceImpl, Activity activity, List list, int[] selectedIndexes, BdpMultiPickerCallback bdpMultiPickerCallback) {
        this.activity = activity;
        this.lists = list;
        this.selectedIndexes = selectedIndexes;
        this.callback = bdpMultiPickerCallback;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1865, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1865, new Class[0], Void.TYPE);
            return;
        }
        MultiWheelPicker multiWheelPicker = new MultiWheelPicker<>(this.activity, this.lists);
        multiWheelPicker.setSelectedIndexes(this.selectedIndexes);
        multiWheelPicker.show();
        // These four listeners are attached after show(), so the picker is already on screen when
        // they are set.
        multiWheelPicker.setOnCancelListener(new MultiPickerCancelListenerImpl(this));
        multiWheelPicker.setOnDismissListener(new MultiPickerDismissListenerImpl(this));
        multiWheelPicker.setOnConfirmListener(new MultiPickerConfirmListenerImpl(this));
        multiWheelPicker.setOnWheelListener(new MultiPickerWheelListenerImpl(this));
    }
}
