/*
 * Fetches the pop-up info for one location key on a background thread, saves its image locally,
 * and delivers the result on the main thread. getPopUpInfo allows at most one request per minute,
 * and only when the app, a network connection and the red-packet switch are all available. It then
 * starts PopUpInfoThread, which calls the API with the key added and parses the data object. It
 * saves the image under an MD5-based file name. Only when that file exists does the thread post
 * message 10023 through the WeakHandler, and handleMsg passes it to the PopUpListener. Errors on
 * the thread are caught and ignored, so the listener simply never hears back.
 */
package com.ss.android.polaris.adapter;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.polaris.utils.RedPacketApiUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.image.BaseImageManager;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.polaris.adapter.mine.RedPacketPopUpInfo;

import java.io.File;

import org.json.JSONObject;

public class RedPacketPopUpInfoManager implements WeakHandler.IHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    public interface PopUpListener {
        void onPopUpInfoReady(RedPacketPopUpInfo popUpInfo);
    }

    /**
     * Bound to the main looper, so handleMsg and the listener run on the UI thread even though the
     * thread posts from the background.
     */
    private final WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);

    /**
     * Start of the current one-minute window; 0 until the first request, so the first call is
     * never throttled.
     */
    private long mLastRefreshTime;
    private String mLocationKey;
    private PopUpListener mPopUpListener;

    RedPacketPopUpInfoManager(String locationKey, PopUpListener listener) {
        mLocationKey = locationKey;
        mPopUpListener = listener;
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 50829, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 50829, new Class[]{Message.class}, Void.TYPE);
            return;
        }

        // The message is forwarded only when both the code and the payload type match.
        if (msg.what == 10023 && msg.obj instanceof RedPacketPopUpInfo) {
            if (mPopUpListener != null) {
                mPopUpListener.onPopUpInfoReady((RedPacketPopUpInfo) msg.obj);
            }
        }
    }


    public void getPopUpInfo() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 50830, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 50830, new Class[]{}, Void.TYPE);
            return;
        }

        // Throttle: a request at t=0 opens the window, a call at t=30000 returns here, and a call
        // at t=60000 goes ahead.
        if (System.currentTimeMillis() - mLastRefreshTime < 60000) {
            return;
        }

        Application app = AppData.inst().getApp();
        if (app == null) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(app)) {
            return;
        }

        if (!RedPacketTestHelper.getInstance().isRedPacketEnable()) {
            return;
        }
        // Stamped only after every check above passes, so a call that fails a check does not use
        // up the minute; an empty key below still does.
        mLastRefreshTime = System.currentTimeMillis();

        if (!TextUtils.isEmpty(mLocationKey)) {
            new PopUpInfoThread(app).start();
        }
    }

    private class PopUpInfoThread extends AbsApiThread {

        public static ChangeQuickRedirect changeQuickRedirect;

        private Context mContext;

        public PopUpInfoThread(Context context) {
            mContext = context;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 50831, new Class[]{}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 50831, new Class[]{}, Void.TYPE);
                return;
            }

            try {
                String url = AppLogNewUtils.addCommonParams(Constants.REDPACKET_POPUP_INFO, true);
                // The location key is added as the key query parameter after the common
                // parameters.
                String urlForApi = new StringBuilder(url).append("&key=").append(mLocationKey).toString();
                String response = NetworkUtils.executeGet(20 * 1024, urlForApi);
                JSONObject json = new JSONObject(response);
                if (RedPacketApiUtils.isApiSuccess(json)) {
                    JSONObject dataObj = json.optJSONObject("data");
                    if (dataObj != null) {
                        RedPacketPopUpInfo popUpInfo = RedPacketPopUpInfo.extract(dataObj);
                        // Only an http image URL goes on; any other value ends the run with
                        // nothing delivered.
                        if (TTUtils.isHttpUrl(popUpInfo.imageUrl)) {
                            String ext = popUpInfo.imageUrl.substring(popUpInfo.imageUrl.lastIndexOf(".") + 1);
                            BaseImageManager manager = new BaseImageManager(mContext);
                            // The MD5 of the URL gives the same file name for the same URL, so an
                            // image already on disk is reused without downloading it again.
                            String key = DigestUtils.md5Hex(popUpInfo.imageUrl);
                            String imagePath = manager.getImagePath(key, ext);
                            String name = manager.getImageName(key, ext);
                            String dir = manager.getImageDir(name);
                            boolean saved = false;
                            // If storage is not writable, saved stays false and nothing is posted.
                            if (manager.isSdcardWritable()) {
                                File file = new File(imagePath);
                                saved = file.isFile();
                                if (!saved) {
                                    // The image is downloaded into dir under name, which is where
                                    // imagePath points. A true result is then checked again
                                    // against the file itself.
                                    saved = (AppUtil.downloadImage(mContext, 5 * 1000 * 1024, popUpInfo.imageUrl, null, dir, null, name, null, null, null));
                                    if (saved) {
                                        saved = file.isFile();
                                    }
                                }
                            }
                            if (saved) {
                                popUpInfo.localUri = imagePath;
                                Message message = mHandler.obtainMessage(10023);
                                message.obj = popUpInfo;
                                mHandler.sendMessage(message);
                            }
                        }
                    }
                }
            } catch (Throwable t) {

            }
        }
    }
}
