/*
 * Serves host UI requests by packing each show call's arguments into a Runnable task
 * (ShowDialogTask, ShowTimePickerTask and the others) and handing it to the AsyncExecutorService
 * fetched from BdpManager. Results reach the caller later, through the callback stored in the task
 * and the small listener classes each task attaches to its dialog or picker. createDialog and
 * updatePickerData run directly on the calling thread instead. updatePickerData works on whatever
 * MultiWheelPicker WheelPickerHolder returns. Every method other than the constructor first asks
 * PatchProxy whether a replacement should run instead.
 */
package com.bytedance.bdp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.bytedance.bdp.bdpplatform.service.ui.picker.wheel.MultiWheelPicker;
import com.bytedance.bdp.serviceapi.defaults.ui.listener.BdpDatePickerCallback;
import com.bytedance.bdp.serviceapi.defaults.ui.listener.BdpMultiPickerCallback;
import com.bytedance.bdp.serviceapi.defaults.ui.listener.BdpNormalPickerCallback;
import com.bytedance.bdp.serviceapi.defaults.ui.listener.BdpTimePickerCallback;
import com.bytedance.bdp.serviceapi.defaults.ui.listener.DialogCallback;
import com.bytedance.bdp.serviceapi.defaults.ui.listener.ItemsSelectCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class HostBaseUiServiceImpl implements DialogService {
    /**
     * Hook read by the PatchProxy checks in this class's own methods; each anonymous Runnable
     * below declares its own separate hook.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public HostBaseUiServiceImpl() {
    }

    @Override
    public void showDialog(Activity activity, String text, String title, String content, boolean showCancel, String cancelText, String cancelColor, String confirmText, String confirmColor, final DialogCallback dialogCallback) {
        // showCancel goes into the argument array as a Byte, 1 for true and 0 for false, while the
        // type array names boolean; both arrays must change together with the parameter list.
        if (PatchProxy.isSupport(new Object[]{activity, text, title, content, new Byte(showCancel ? (byte) 1 : (byte) 0), cancelText, cancelColor, confirmText, confirmColor, dialogCallback}, this, changeQuickRedirect, false, 1836, new Class[]{Activity.class, String.class, String.class, String.class, Boolean.TYPE, String.class, String.class, String.class, String.class, DialogCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, text, title, content, new Byte(showCancel ? (byte) 1 : (byte) 0), cancelText, cancelColor, confirmText, confirmColor, dialogCallback}, this, changeQuickRedirect, false, 1836, new Class[]{Activity.class, String.class, String.class, String.class, Boolean.TYPE, String.class, String.class, String.class, String.class, DialogCallback.class}, Void.TYPE);
            return;
        }
        // The executor is looked up on each call rather than cached, so whichever service
        // BdpManager holds at call time runs the task.
        AsyncExecutorService asyncExecutorService = BdpManager.getInst().getService(AsyncExecutorService.class);
        // Plain showDialog always builds a dialog that cannot be cancelled; showCancelableDialog
        // is the form that passes the caller's flag through.
        final boolean cancelable = false;
        // ShowDialogTask takes cancelable right after showCancel and before the two button texts,
        // so the order differs from this method's parameters.
        asyncExecutorService.execute(new ShowDialogTask(this, activity, title, content, showCancel, cancelable, cancelText, confirmText, dialogCallback));
    }

    @Override
    public Dialog createDialog(Activity activity, String type) {
        if (PatchProxy.isSupport(new Object[]{activity, type}, this, changeQuickRedirect, false, 1844, new Class[]{Activity.class, String.class}, Dialog.class)) {
            // A patch's result replaces the normal one and is cast to Dialog, so a patch for this
            // method must return a Dialog or null.
            return (Dialog) PatchProxy.accessDispatch(new Object[]{activity, type}, this, changeQuickRedirect, false, 1844, new Class[]{Activity.class, String.class}, Dialog.class);
        }
        return new MessageDialog(activity, type);
    }

    /**
     * Queues a ShowTimePickerTask for the range start to end with the given selection; picks,
     * cancel and dismiss later reach bdpTimePickerCallback through the listeners that task
     * attaches.
     */
    public void showTimePicker(Activity activity, String text, int startHour, int startMinute, int endHour, int endMinute, int selectedHour, int selectedMinute, BdpTimePickerCallback<String> bdpTimePickerCallback) {
        if (PatchProxy.isSupport(new Object[]{activity, text, new Integer(startHour), new Integer(startMinute), new Integer(endHour), new Integer(endMinute), new Integer(selectedHour), new Integer(selectedMinute), bdpTimePickerCallback}, this, changeQuickRedirect, false, 1840, new Class[]{Activity.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, BdpTimePickerCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, text, new Integer(startHour), new Integer(startMinute), new Integer(endHour), new Integer(endMinute), new Integer(selectedHour), new Integer(selectedMinute), bdpTimePickerCallback}, this, changeQuickRedirect, false, 1840, new Class[]{Activity.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, BdpTimePickerCallback.class}, Void.TYPE);
            return;
        }
        AsyncExecutorService asyncExecutorService = BdpManager.getInst().getService(AsyncExecutorService.class);
        // The task takes the six ints in this method's own order, for example a 9:00 to 18:30
        // range with 12:15 selected arrives as 9, 0, 18, 30, 12, 15.
        asyncExecutorService.execute(new ShowTimePickerTask(this, activity, startHour, startMinute, endHour, endMinute, selectedHour, selectedMinute, bdpTimePickerCallback));
    }

    /**
     * Queues a single-wheel picker over options with defaultIndex preselected; picked items reach
     * the callback as Strings.
     */
    public void showNormalPicker(Activity activity, String text, int defaultIndex, List<String> options, BdpNormalPickerCallback<String> bdpNormalPickerCallback) {
        if (PatchProxy.isSupport(new Object[]{activity, text, new Integer(defaultIndex), options, bdpNormalPickerCallback}, this, changeQuickRedirect, false, 1839, new Class[]{Activity.class, String.class, Integer.TYPE, List.class, BdpNormalPickerCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, text, new Integer(defaultIndex), options, bdpNormalPickerCallback}, this, changeQuickRedirect, false, 1839, new Class[]{Activity.class, String.class, Integer.TYPE, List.class, BdpNormalPickerCallback.class}, Void.TYPE);
            return;
        }
        // ShowNormalPickerTask takes the callback before the index, the reverse of this method's
        // parameter order.
        BdpManager.getInst().getService(AsyncExecutorService.class).execute(new ShowNormalPickerTask(this, activity, options, bdpNormalPickerCallback, defaultIndex));
    }

    /**
     * type picks the mode inside ShowDatePickerTask: "year", "month" or "day"; any other value
     * makes the task return without showing a picker or calling callback.
     */
    public void showDatePicker(Activity activity, String text, String type, int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay, int selectedYear, int selectedMonth, int selectedDay, BdpDatePickerCallback<String> callback) {
        if (PatchProxy.isSupport(new Object[]{activity, text, type, new Integer(startYear), new Integer(startMonth), new Integer(startDay), new Integer(endYear), new Integer(endMonth), new Integer(endDay), new Integer(selectedYear), new Integer(selectedMonth), new Integer(selectedDay), callback}, this, changeQuickRedirect, false, 1841, new Class[]{Activity.class, String.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, BdpDatePickerCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, text, type, new Integer(startYear), new Integer(startMonth), new Integer(startDay), new Integer(endYear), new Integer(endMonth), new Integer(endDay), new Integer(selectedYear), new Integer(selectedMonth), new Integer(selectedDay), callback}, this, changeQuickRedirect, false, 1841, new Class[]{Activity.class, String.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, BdpDatePickerCallback.class}, Void.TYPE);
            return;
        }
        AsyncExecutorService asyncExecutorService = BdpManager.getInst().getService(AsyncExecutorService.class);
        // The task constructor groups by field, not by date: start (a, b, c), end (d, e, f) and
        // selected (g, h, i) as year, month, day are passed as a, d, g, b, e, h, c, f, i.
        asyncExecutorService.execute(new ShowDatePickerTask(this, type, activity, startYear, endYear, selectedYear, startMonth, endMonth, selectedMonth, startDay, endDay, selectedDay, callback));
    }

    @Override
    public void showCancelableDialog(Activity activity, String text, String title, String content, boolean showCancel, boolean cancelable, String cancelText, String cancelColor, String confirmText, String confirmColor, DialogCallback dialogCallback) {
        if (PatchProxy.isSupport(new Object[]{activity, text, title, content, new Byte(showCancel ? (byte) 1 : (byte) 0), new Byte(cancelable ? (byte) 1 : (byte) 0), cancelText, cancelColor, confirmText, confirmColor, dialogCallback}, this, changeQuickRedirect, false, 1837, new Class[]{Activity.class, String.class, String.class, String.class, Boolean.TYPE, Boolean.TYPE, String.class, String.class, String.class, String.class, DialogCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, text, title, content, new Byte(showCancel ? (byte) 1 : (byte) 0), new Byte(cancelable ? (byte) 1 : (byte) 0), cancelText, cancelColor, confirmText, confirmColor, dialogCallback}, this, changeQuickRedirect, false, 1837, new Class[]{Activity.class, String.class, String.class, String.class, Boolean.TYPE, Boolean.TYPE, String.class, String.class, String.class, String.class, DialogCallback.class}, Void.TYPE);
            return;
        }
        // Both boolean flags are handed to the task in the same order they appear here:
        // showCancel, then cancelable.
        BdpManager.getInst().getService(AsyncExecutorService.class).execute(new ShowDialogTask(this, activity, title, content, showCancel, cancelable, cancelText, confirmText, dialogCallback));
    }

    /**
     * lists holds one option list per wheel column and selectedIndexes the starting positions;
     * wheel moves, confirm, cancel and dismiss reach callback through listeners set by
     * ShowMultiPickerTask.
     */
    public void showMultiPicker(Activity activity, String type, List<List<String>> lists, int[] selectedIndexes, BdpMultiPickerCallback callback) {
        if (PatchProxy.isSupport(new Object[]{activity, type, lists, selectedIndexes, callback}, this, changeQuickRedirect, false, 1842, new Class[]{Activity.class, String.class, List.class, int[].class, BdpMultiPickerCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, type, lists, selectedIndexes, callback}, this, changeQuickRedirect, false, 1842, new Class[]{Activity.class, String.class, List.class, int[].class, BdpMultiPickerCallback.class}, Void.TYPE);
            return;
        }
        BdpManager.getInst().getService(AsyncExecutorService.class).execute(new ShowMultiPickerTask(this, activity, lists, selectedIndexes, callback));
    }

    @Override
    public void showItemsDialog(Activity activity, String text, String[] items, ItemsSelectCallback itemsSelectCallback) {
        if (PatchProxy.isSupport(new Object[]{activity, text, items, itemsSelectCallback}, this, changeQuickRedirect, false, 1838, new Class[]{Activity.class, String.class, String[].class, ItemsSelectCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, text, items, itemsSelectCallback}, this, changeQuickRedirect, false, 1838, new Class[]{Activity.class, String.class, String[].class, ItemsSelectCallback.class}, Void.TYPE);
            return;
        }
        BdpManager.getInst().getService(AsyncExecutorService.class).execute(new ShowItemsDialogTask(this, activity, items, itemsSelectCallback));
    }

    @Override
    public void reportEvent(final Context context, String label, final String event, final long dur, final String path) {
        if (PatchProxy.isSupport(new Object[]{context, label, event, new Long(dur), path}, this, changeQuickRedirect, false, 1834, new Class[]{Context.class, String.class, String.class, Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, label, event, new Long(dur), path}, this, changeQuickRedirect, false, 1834, new Class[]{Context.class, String.class, String.class, Long.TYPE, String.class}, Void.TYPE);
            return;
        }
        BdpManager.getInst().getService(AsyncExecutorService.class).execute(new Runnable() {
            // This anonymous class keeps its own static hook, separate from the enclosing class's
            // field.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1845, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1845, new Class[0], Void.TYPE);
                    return;
                }
                // The report call itself runs on the executor, not on the thread that called
                // reportEvent.
                HostUiHelper.reportEvent(context, event, dur, path);
            }
        });
    }

    @Override
    public boolean updatePickerData(int columnIndex, List newData, int targetIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(columnIndex), newData, new Integer(targetIndex)}, this, changeQuickRedirect, false, 1843, new Class[]{Integer.TYPE, List.class, Integer.TYPE}, Boolean.TYPE)) {
            // The patched result comes back as an Object and is unboxed here, so a patch must
            // return a non-null Boolean or this line throws NullPointerException.
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(columnIndex), newData, new Integer(targetIndex)}, this, changeQuickRedirect, false, 1843, new Class[]{Integer.TYPE, List.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        MultiWheelPicker picker = WheelPickerHolder.getInstance().getPicker();
        if (picker == null) {
            return false;
        }
        picker.updateData(columnIndex, newData, targetIndex);
        return true;
    }

    @Override
    public void dismissAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1835, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1835, new Class[0], Void.TYPE);
            return;
        }
        BdpManager.getInst().getService(AsyncExecutorService.class).execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1846, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1846, new Class[0], Void.TYPE);
                    return;
                }
                HostUiHelper.dismissAll();
            }
        });
    }
}
