package com.tt.miniapp.component.nativeview;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.bdp.BaseWebApiHandler;

/**
 * The native views (camera, canvas, map, input ...) a page lays over its web view, by the id the
 * page gave each. Call on the main thread.
 */
public class NativeViewManager {
    /** A native view the page can update with new params; it answers through the handler. */
    public interface Component {
        void update(String params, BaseWebApiHandler handler);
    }

    private final ViewGroup container;
    private final SparseArray<View> views = new SparseArray<>();

    public NativeViewManager(ViewGroup container) {
        this.container = container;
    }

    /** The view of that id; null when there is none. */
    public View getView(int id) {
        return views.get(id);
    }

    public void updateView(int id, String params, BaseWebApiHandler handler) {
        View view = views.get(id);
        if (!(view instanceof Component)) {
            throw new IllegalArgumentException("no native view of id " + id);
        }
        ((Component) view).update(params, handler);
    }

    public void removeView(int id, BaseWebApiHandler handler) {
        View view = views.get(id);
        if (view == null) {
            throw new IllegalArgumentException("no native view of id " + id);
        }
        views.remove(id);
        container.removeView(view);
    }
}
