/* Stand-in for the Pangle "vf" ad SDK (outside code, not served; an ad service is not rebuilt): loads no ad and reports "no ad" through the callbacks. */
package com.bykv.vk.openvk;

public interface TTVfDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value);

        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onRefuse();
    }
}
