/*
 * Binds image data to AsyncImageView widgets and finds already downloaded image URLs. The
 * bindImage overloads taking an ImageModel all funnel into the six-argument version. That version
 * skips the call unless the view and a non-empty URL list are present, converts the model with
 * getImageFromModel, and picks a size-limited or plain set from the size and limit flag. The
 * String overload instead wraps one URL with getImageFromInput. getImageUrl walks a model's URLs
 * and returns the first one isDownloaded accepts. Every method first lets PatchProxy take over the
 * call when it reports support.
 */
package com.ss.android.ugc.detail.util;

import android.net.Uri;
import android.os.Environment;

import com.facebook.drawee.controller.ControllerListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.FrescoUtils;
import com.ss.android.image.Image;
import com.ss.android.ugc.detail.detail.model.ImageModel;

import java.util.ArrayList;
import java.util.List;

public class FrescoHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Binds with size -1 by -1, so the six-argument overload always takes the plain setImage path.
     */
    public static void bindImage(AsyncImageView imageView, ImageModel model) {
        if (PatchProxy.isSupport(new Object[]{imageView, model}, null, changeQuickRedirect, true, 55027, new Class[]{AsyncImageView.class, ImageModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageView, model}, null, changeQuickRedirect, true, 55027, new Class[]{AsyncImageView.class, ImageModel.class}, Void.TYPE);
            return;
        }
        bindImage(imageView, model, -1, -1, null, false);
    }

    /**
     * Passes limitMaxSize false, so width and height never reach setImageWithRange through this
     * overload.
     */
    public static void bindImage(AsyncImageView imageView, ImageModel model, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{imageView, model, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 55028, new Class[]{AsyncImageView.class, ImageModel.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageView, model, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 55028, new Class[]{AsyncImageView.class, ImageModel.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        bindImage(imageView, model, width, height, null, false);
    }

    /**
     * Forwards with no listener; the size is applied only when limitMaxSize is true and both sides
     * are positive.
     */
    public static void bindImage(AsyncImageView imageView, ImageModel model, int width, int height, boolean limitMaxSize) {
        if (PatchProxy.isSupport(new Object[]{imageView, model, new Integer(width), new Integer(height), new Byte(limitMaxSize ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 55029, new Class[]{AsyncImageView.class, ImageModel.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageView, model, new Integer(width), new Integer(height), new Byte(limitMaxSize ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 55029, new Class[]{AsyncImageView.class, ImageModel.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        bindImage(imageView, model, width, height, null, limitMaxSize);
    }

    /**
     * Binds a single URL with the given size and skips the ImageModel checks, so imageView must be
     * non-null; the Image built here has no url_list.
     */
    public static void bindImage(AsyncImageView imageView, String url, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{imageView, url, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 55030, new Class[]{AsyncImageView.class, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageView, url, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 55030, new Class[]{AsyncImageView.class, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        imageView.setImage(getImageFromInput(url, width, height));
    }

    public static void bindImage(AsyncImageView imageView, ImageModel model, int width, int height, ControllerListener listener, boolean limitMaxSize) {
        if (PatchProxy.isSupport(new Object[]{imageView, model, new Integer(width), new Integer(height), listener, new Byte(limitMaxSize ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 55031, new Class[]{AsyncImageView.class, ImageModel.class, Integer.TYPE, Integer.TYPE, ControllerListener.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageView, model, new Integer(width), new Integer(height), listener, new Byte(limitMaxSize ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 55031, new Class[]{AsyncImageView.class, ImageModel.class, Integer.TYPE, Integer.TYPE, ControllerListener.class, Boolean.TYPE}, Void.TYPE);
        } else if (imageView != null && model != null && model.getUrls() != null && model.getUrls().size() != 0) {
            // Range case only when all three hold. For example, 300 by 200 with limitMaxSize true
            // calls setImageWithRange with 300 and 200, whereas 0 by 200, or any size with
            // limitMaxSize false, calls setImage.
            if (width <= 0 || height <= 0 || !limitMaxSize) {
                imageView.setImage(getImageFromModel(model));
            } else {
                imageView.setImageWithRange(getImageFromModel(model), width, height);
            }
        }
    }

    /**
     * A null uri returns false; otherwise the answer comes from FrescoUtils.isImageDownloaded.
     */
    public static boolean isDownloaded(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, null, changeQuickRedirect, true, 55032, new Class[]{Uri.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{uri}, null, changeQuickRedirect, true, 55032, new Class[]{Uri.class}, Boolean.TYPE)).booleanValue();
        } else if (uri == null) {
            return false;
        } else {
            return FrescoUtils.isImageDownloaded(uri);
        }
    }

    /**
     * Returns an empty string when the model is null, external storage is not in the "mounted"
     * state, the URL list is null or empty, or no URL is downloaded. Otherwise it returns the
     * first downloaded URL in list order. For urls [a, b] where only b is downloaded, a is checked
     * and fails, then b is returned.
     */
    public static String getImageUrl(ImageModel image) {
        if (PatchProxy.isSupport(new Object[]{image}, null, changeQuickRedirect, true, 55033, new Class[]{ImageModel.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{image}, null, changeQuickRedirect, true, 55033, new Class[]{ImageModel.class}, String.class);
        } else if (image == null || !Environment.getExternalStorageState().equals("mounted")) {
            return "";
        } else {
            List<String> urls = image.getUrls();
            if (urls == null || urls.isEmpty()) {
                return "";
            }
            int N = urls.size();
            for (int i = 0; i < N; i++) {
                if (isDownloaded(Uri.parse(urls.get(i)))) {
                    return urls.get(i);
                }
            }
            return "";
        }
    }

    /**
     * Copies the model's uri into url, each string from getUrls into its own UrlItem in the same
     * order, and the width and height. A null model or null URL list throws here, which the
     * bindImage path guards against before calling.
     */
    public static Image getImageFromModel(ImageModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, null, changeQuickRedirect, true, 55034, new Class[]{ImageModel.class}, Image.class)) {
            return (Image) PatchProxy.accessDispatch(new Object[]{model}, null, changeQuickRedirect, true, 55034, new Class[]{ImageModel.class}, Image.class);
        }
        Image image = new Image();
        image.url = model.getUri();
        List<Image.UrlItem> urlList = new ArrayList();
        for (String url : model.getUrls()) {
            Image.UrlItem item = new Image.UrlItem();
            item.url = url;
            urlList.add(item);
        }
        image.url_list = urlList;
        image.height = model.getHeight();
        image.width = model.getWidth();
        return image;
    }

    /**
     * Wraps a bare URL and size in an Image; url_list is left unset, so only the single url field
     * carries the address.
     */
    public static Image getImageFromInput(String url, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{url, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 55035, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Image.class)) {
            return (Image) PatchProxy.accessDispatch(new Object[]{url, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 55035, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Image.class);
        }
        Image image = new Image();
        image.url = url;
        image.height = height;
        image.width = width;
        return image;
    }
}
