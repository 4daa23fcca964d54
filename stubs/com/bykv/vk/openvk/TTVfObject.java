/* Stand-in for the Pangle "vf" ad SDK (outside code, not served; an ad service is not rebuilt): loads no ad and reports "no ad" through the callbacks. */
package com.bykv.vk.openvk;

public interface TTVfObject {
    interface CustomizeVideo {
        String getVideoUrl();

        void reportVideoPause(long position);

        void reportVideoContinue(long position);

        void reportVideoFinish();

        void reportVideoBreak(long position);

        void reportVideoAutoStart();

        void reportVideoStartError(int errorCode, int extraCode);

        void reportVideoError(long stayTime, int errorCode, int extraCode);
    }
}
