/*
 * Reports the multi-column picker's confirm, carrying the chosen index for each column, to the
 * BdpMultiPickerCallback of the owning ShowMultiPickerTask.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.bdpplatform.service.ui.picker.wheel.MultiWheelPicker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MultiPickerConfirmListenerImpl implements MultiWheelPicker.OnMultiConfirmListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ShowMultiPickerTask task;

    MultiPickerConfirmListenerImpl(ShowMultiPickerTask showMultiPickerTask) {
        this.task = showMultiPickerTask;
    }

    @Override
    public void onConfirm(int[] iArr) {
        // When PatchProxy has a patch for this method, the patch runs instead and nothing is
        // forwarded.
        if (PatchProxy.isSupport(new Object[]{iArr}, this, changeQuickRedirect, false, 1868, new Class[]{int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iArr}, this, changeQuickRedirect, false, 1868, new Class[]{int[].class}, Void.TYPE);
            return;
        }
        // The index array is passed on as received, with no check on its length or values.
        this.task.callback.onConfirm(iArr);
    }
}
