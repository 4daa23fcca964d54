package com.tt.miniapp.component.nativeview;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.bdp.BaseWebApiHandler;
import com.tt.frontendapiinterface.ApiCallResult;
import com.tt.miniapp.component.nativeview.camera.Camera;

import org.json.JSONException;
import org.json.JSONObject;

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

    /**
     * Lays a native view of that type ("camera") over the web view under id, at the params'
     * position ({left, top, width, height} in pixels; the whole page without one), and answers
     * the handler with the id ("cameraId").
     */
    public void addView(int id, String type, String params, BaseWebApiHandler handler) throws JSONException {
        if (!"camera".equals(type)) {
            throw new IllegalArgumentException("no native view of type " + type);
        }
        View view = new Camera(container.getContext(), params);
        FrameLayout.LayoutParams layout = layoutOf(new JSONObject(params).optJSONObject("position"));
        container.addView(view, layout);
        views.put(id, view);
        handler.invokeCallback(ApiCallResult.Builder.createOk(handler.getApiName())
                .setExtra(new JSONObject().put(type + "Id", id)).build().toString());
    }

    /** The place of a native view: position {left, top, width, height} in pixels; a null position fills the page. */
    public static FrameLayout.LayoutParams layoutOf(JSONObject position) {
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (position != null) {
            layout.width = position.optInt("width");
            layout.height = position.optInt("height");
            layout.leftMargin = position.optInt("left");
            layout.topMargin = position.optInt("top");
        }
        return layout;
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
