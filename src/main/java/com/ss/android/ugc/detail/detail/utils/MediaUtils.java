/*
 * Helpers for media on the detail screen. getMediaId maps a null media to -1.
 * getFloatLayerImageUrlJsonString packs a media's cover URL, avatar URL and video size, plus an
 * image view's on-screen bounds, into a JSON string that describes enter and exit transitions.
 * MediaSelectInfo holds a selected media id, its list, and its item position and bounds. It also
 * keeps a weak reference to a cover view, so holding a MediaSelectInfo does not keep that view
 * alive.
 */
package com.ss.android.ugc.detail.detail.utils;

import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.detail.detail.model.Media;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaUtils {
    private static final String TAG = MediaUtils.class.getName();
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class MediaSelectInfo {
        /**
         * Equals the positionType value 2, which getFloatLayerImageUrlJsonString handles
         * specially.
         */
        public static final int POSITION_BOTTOM_EXCEED = 2;
        public static final int POSITION_NORMAL = 0;
        public static final int POSITION_UPPER_EXCEED = 1;
        public WeakReference mCoverViewRef;
        public long mMediaId;
        public int mMediaItemPosition = 0;
        public int mMediaItemTop = 0;
        public int mMediaItemBottom = 0;
        public List<Media> mMediaList;
    }

    /**
     * Returns -1 to mark a null media.
     */
    public static long getMediaId(Media media) {
        if (PatchProxy.isSupport(new Object[]{media}, null, changeQuickRedirect, true, 54723, new Class[]{Media.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{media}, null, changeQuickRedirect, true, 54723, new Class[]{Media.class}, Long.TYPE)).longValue();
        } else if (media == null) {
            return -1;
        } else {
            return media.getId();
        }
    }

    /**
     * Returns null for null media. Otherwise it returns a JSON string holding whatever keys were
     * added before any JSONException.
     */
    public static String getFloatLayerImageUrlJsonString(ImageView imageView, Media media, int positionType, int offset) {
        if (PatchProxy.isSupport(new Object[]{imageView, media, new Integer(positionType), new Integer(offset)}, null, changeQuickRedirect, true, 54724, new Class[]{ImageView.class, Media.class, Integer.TYPE, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{imageView, media, new Integer(positionType), new Integer(offset)}, null, changeQuickRedirect, true, 54724, new Class[]{ImageView.class, Media.class, Integer.TYPE, Integer.TYPE}, String.class);
        } else if (media == null) {
            return null;
        } else {
            JSONObject result = new JSONObject();
            try {
                String coverPath = media.getVideoModel().getCoverModel().getUrls().get(0);
                Logger.d(TAG, "coverPath = " + coverPath);
                // Empty cover or avatar URLs are left out instead of being stored as empty
                // strings.
                if (!TextUtils.isEmpty(coverPath)) {
                    result.put("file_path", coverPath);
                }
                String userAvatarUrl = media.getUserAvatarUrl();
                if (!TextUtils.isEmpty(userAvatarUrl)) {
                    result.put("avatar_url", userAvatarUrl);
                }
                result.put("width", media.getVideoModel().getWidth());
                result.put("height", media.getVideoModel().getHeight());
                // Without an image view only the media data is returned, with no transition
                // objects.
                if (imageView != null) {
                    Rect rect = new Rect();
                    imageView.getGlobalVisibleRect(rect);
                    JSONObject enterTransition = new JSONObject();
                    enterTransition.put("x_location", rect.left);
                    enterTransition.put("y_location", rect.top);
                    // The enter size is the visible part of the view from getGlobalVisibleRect,
                    // while the exit size below is the view's full width and height.
                    enterTransition.put("width", rect.right - rect.left);
                    enterTransition.put("height", rect.bottom - rect.top);
                    result.put("enter_transition", enterTransition);
                    JSONObject exitTransition = new JSONObject();
                    exitTransition.put("x_location", rect.left);
                    exitTransition.put("y_location", rect.top);
                    exitTransition.put("width", imageView.getWidth());
                    exitTransition.put("height", imageView.getHeight());
                    // When the view runs past the bottom edge, the exit y moves up by the hidden
                    // height plus offset. For example, top 100, bottom 300, view height 500 and
                    // offset 20 give 100 - (500 - 200) - 20 = -220.
                    if (positionType == 2) {
                        exitTransition.put("y_location", (rect.top - (imageView.getHeight() - (rect.bottom - rect.top))) - offset);
                    }
                    result.put("exit_transition", exitTransition);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result.toString();
        }
    }
}
