/*
 * Gives one shared instance that remembers the most recently set wheel picker. Because the
 * reference is weak, the holder does not keep the picker alive, so getPicker may return null once
 * the picker has been collected.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.bdpplatform.service.ui.picker.wheel.MultiWheelPicker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * Holds a weak reference to the current wheel picker.
 */
public class WheelPickerHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    static class Holder {
        /**
         * Created when Holder is first loaded, which the JVM does once, on the first getInstance
         * call.
         */
        static WheelPickerHolder instance = new WheelPickerHolder();
    }

    public static WheelPickerHolder getInstance() {
        return Holder.instance;
    }

    private WheelPickerHolder() {
    }

    private WeakReference<MultiWheelPicker> pickerRef;

    public void setPicker(MultiWheelPicker picker) {
        if (PatchProxy.isSupport(new Object[]{picker}, this, changeQuickRedirect, false, 7195, new Class[]{MultiWheelPicker.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{picker}, this, changeQuickRedirect, false, 7195, new Class[]{MultiWheelPicker.class}, Void.TYPE);
            return;
        }
        // Each call replaces the previous reference, and passing null stores a reference that
        // yields null.
        pickerRef = new WeakReference<MultiWheelPicker>(picker);
    }

    public MultiWheelPicker getPicker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7196, new Class[0], MultiWheelPicker.class)) {
            return (MultiWheelPicker) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7196, new Class[0], MultiWheelPicker.class);
        }
        // Returns null both before any setPicker call and after the picker has been garbage
        // collected.
        return (pickerRef == null) ? null : pickerRef.get();
    }
}
