/*
 * Shows a single-column NormalWheelPicker over items with selectedIndex preselected, forwarding
 * cancel, dismiss and item picks to callback through three listener classes. All listeners and the
 * selection are set before show().
 */
package com.bytedance.bdp;

import android.app.Activity;

import com.bytedance.bdp.bdpplatform.service.ui.picker.wheel.NormalWheelPicker;
import com.bytedance.bdp.serviceapi.defaults.ui.listener.BdpNormalPickerCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ShowNormalPickerTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Activity activity;
    final BdpNormalPickerCallback callback;
    /**
     * Raw List; PickerItemListenerImpl casts each picked item to String, so items must hold
     * strings.
     */
    final List items;
    final int selectedIndex;

    /**
     * Takes the callback before selectedIndex, the reverse of showNormalPicker's parameter order.
     */
    ShowNormalPickerTask(HostBaseUiServiceImpl hostBaseUiServiceImpl, Activity activity, List list, BdpNormalPickerCallback bdpNormalPickerCallback, int selectedIndex) {
        this.activity = activity;
        this.items = list;
        this.callback = bdpNormalPickerCallback;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1851, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1851, new Class[0], Void.TYPE);
            return;
        }
        NormalWheelPicker normalWheelPicker = new NormalWheelPicker<>(this.activity, this.items);
        normalWheelPicker.setOnCancelListener(new PickerCancelListenerImpl(this));
        normalWheelPicker.setOnDismissListener(new PickerDismissListenerImpl(this));
        normalWheelPicker.setOnItemPickedListener(new PickerItemListenerImpl(this));
        // The index is applied after the listeners are attached and before show().
        normalWheelPicker.setSelectedIndex(this.selectedIndex);
        normalWheelPicker.show();
    }
}
