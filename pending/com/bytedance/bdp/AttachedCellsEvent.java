/*
 * Builds the detail payload of an attached-cells event. onScroll converts scroll offsets and
 * deltas from pixels by dividing them by the screen density, then records the attached cells.
 * onStateChanged records a state integer and, if given, the cells. Both methods go through
 * putAttachedCells, which keeps only the non-null, non-empty cell maps. Each method first asks
 * PatchProxy whether a patch applies; if one does, the call is dispatched there and the local body
 * is skipped.
 */
package com.bytedance.bdp;

import com.lynx.react.bridge.JavaOnlyArray;
import com.lynx.tasm.utils.DisplayMetricsHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 视口区域UI attached事件信息
 * 包括滚动事件和状态事件信息
 */
public class AttachedCellsEvent extends DetailEvent2 {
    /**
     * Read by every PatchProxy.isSupport check in this class to decide whether a method call goes
     * to a patch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public AttachedCellsEvent(int id, String type) {
        super(id, type);
    }

    /**
     * 格式化处理 attachedCells 数组，跳过空项
     */
    private void putAttachedCells(JavaOnlyArray attachedCells) {
        if (PatchProxy.isSupport(new Object[]{attachedCells}, this, changeQuickRedirect, false, 5569,
                new Class[]{JavaOnlyArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{attachedCells}, this, changeQuickRedirect, false, 5569,
                    new Class[]{JavaOnlyArray.class}, Void.TYPE);
            return;
        }
        // The list is always put, even when attachedCells is null, so the key then holds an empty
        // list rather than being absent. For example, [{}, null, {id:1}] becomes [{id:1}].
        List<HashMap<String, Object>> attached = new ArrayList<>();
        if (attachedCells != null) {
            for (int i = 0; i < attachedCells.size(); i++) {
                HashMap<String, Object> item = attachedCells.getMap(i);
                if (item != null && !item.isEmpty()) {
                    attached.add(item);
                }
            }
        }
        putDetail("attachedCells", attached);
    }

    public void onScroll(int scrollLeft, int scrollTop, int scrollDeltaX, int scrollDeltaY, JavaOnlyArray attachedCells) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(scrollLeft), Integer.valueOf(scrollTop), Integer.valueOf(scrollDeltaX), Integer.valueOf(scrollDeltaY), attachedCells}, this, changeQuickRedirect, false, 5570, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, JavaOnlyArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(scrollLeft), Integer.valueOf(scrollTop), Integer.valueOf(scrollDeltaX), Integer.valueOf(scrollDeltaY), attachedCells}, this, changeQuickRedirect, false, 5570, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, JavaOnlyArray.class}, Void.TYPE);
            return;
        }
        // Without display metrics nothing is put at all, including the attached cells.
        if (DisplayMetricsHolder.b() == null) {
            return;
        }
        // 像素值按屏幕密度换算
        float d = DisplayMetricsHolder.b().density;
        // An int divided by a float gives a float, so scrollTop 300 at density 2.0 becomes 150.0.
        putDetail("scrollLeft", Float.valueOf(scrollLeft / d));
        putDetail("scrollTop", Float.valueOf(scrollTop / d));
        putDetail("deltaX", Float.valueOf(scrollDeltaX / d));
        putDetail("deltaY", Float.valueOf(scrollDeltaY / d));
        putAttachedCells(attachedCells);
    }

    public void onStateChanged(int state, JavaOnlyArray attachedCells) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(state), attachedCells}, this, changeQuickRedirect, false, 5571, new Class[]{Integer.TYPE, JavaOnlyArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(state), attachedCells}, this, changeQuickRedirect, false, 5571, new Class[]{Integer.TYPE, JavaOnlyArray.class}, Void.TYPE);
            return;
        }
        putDetail("state", Integer.valueOf(state));
        // Unlike onScroll, a null array adds no attachedCells key here, because putAttachedCells
        // is not called.
        if (attachedCells != null) {
            putAttachedCells(attachedCells);
        }
    }
}
