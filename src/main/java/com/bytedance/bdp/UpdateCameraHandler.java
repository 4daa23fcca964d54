/*
 * Handles the updateCamera web API call by checking the camera id in the JSON params and then
 * applying the new properties to the native camera view on the main thread. handle() returns
 * synchronously with an error result when the id is missing or the params fail to parse. Otherwise
 * it returns an empty string while the update runs later. The inner Runnable carries its own patch
 * field, so PatchProxy can replace it separately from handle().
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.WebViewManager;

import org.json.JSONObject;

/**********************************************
 @ClassName: UpdateCameraHandler
 @Description: 修改相机组件的属性
 **********************************************/
public class UpdateCameraHandler extends BaseWebApiHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getApiName() {
        return "updateCamera";
    }

    public UpdateCameraHandler(WebViewManager.Render render, String params, int callbackId) {
        super(render, params, callbackId);
    }

    @Override
    public String handle() {
        //PatchProxy.isSupport静态方法用来判断方法是否有被热修复，如果有修复成功后就使用热修复的方法
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7323, new Class[0], String.class)) {
            //修复后的方法快速执行
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7323, new Class[0], String.class);
        } else {
            //元方法执行
            try {
                JSONObject jsonObject = new JSONObject(this.params);
                // -1 doubles as the missing marker: params without cameraId, with a non-numeric
                // value, or with cameraId -1 all get error code 102.
                final int cameraId = jsonObject.optInt("cameraId", -1);
                if (cameraId == -1) {
                    return Logger2.buildApiCallResult("updateCamera", "invalid camera id", 102);
                } else {
                    // The view update is posted to the main thread, and handle() returns before it
                    // runs, so its outcome is not part of the returned string.
                    ThreadUtils.postOnMain(new Runnable() {
                        //runnable中的change字段
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7324, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7324, new Class[0], Void.TYPE);
                            } else {
                                // The full params string, not just cameraId, is passed to
                                // updateView together with this handler.
                                UpdateCameraHandler.this.host.getNativeViewManager().updateView(cameraId, UpdateCameraHandler.this.params, UpdateCameraHandler.this);
                            }
                        }
                    }, true);
                    return "";
                }
            } catch (Exception e) {
                // Catches parse failures of params, such as malformed JSON, and returns them as
                // error code 2101.
                return Logger2.buildApiErrorResult("updateCamera", e, 2101);
            }
        }
    }
}
