/*
 * Prepares content for sharing. The image paths decode raw bytes, a disk-cached image or a bundled
 * icon, optionally stamp the wx_share_icon drawable at the center, and re-encode the result as
 * JPEG at quality 85, recycling their bitmaps before returning the bytes. The text helpers trim a
 * string to a byte budget or test for a URL scheme. A WXMediaMessage can take a resource's raw
 * bytes as its thumbnail, and shareContent hands the title and HTML text to the system chooser
 * after dismissing the caller's dialog. Each method first lets PatchProxy supply a patched result
 * when one is registered.
 */
package com.ss.android.article.share.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.share.R;
import com.ss.android.article.share.entity.BaseShareContent;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.image.FrescoUtils;
import com.ss.android.image.ImageUtils;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class ShareUtils {
    /**
     * The compress calls below pass the literal 85 rather than this field, so changing the field
     * alone does not change their output.
     */
    public static final int IMAGE_QUALITY = 85;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Likewise, getCachedImageBytes passes 114.0f directly instead of reading this field.
     */
    public static final int THUMB_MAX_WIDTH = 114;
    public static final int TITLE_MAX_LENGTH = 140;

    /**
     * Decodes thumbData, optionally stamps the icon, and returns fresh JPEG bytes. Null or
     * undecodable data, or an exception while drawing or encoding, gives null. The finally block
     * recycles the bitmaps, so the caller receives only the byte array.
     */
    public static byte[] getCompressImageBytes(Context context, byte[] thumbData, boolean add_app_icon) {
        Bitmap bitmap;
        if (PatchProxy.isSupport(new Object[]{context, thumbData, new Byte(add_app_icon ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 43646, new Class[]{Context.class, byte[].class, Boolean.TYPE}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{context, thumbData, new Byte(add_app_icon ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 43646, new Class[]{Context.class, byte[].class, Boolean.TYPE}, byte[].class);
        } else if (thumbData == null || (bitmap = BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length)) == null) {
            return null;
        } else {
            Bitmap iconBmp = null;
            ByteArrayOutputStream output = null;
            try {
                if (add_app_icon) {
                    // Draw the app icon centered over the thumbnail
                    Bitmap mutableBmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    // Decoded bitmaps are immutable by default, so Canvas needs this mutable
                    // ARGB_8888 copy. The original is freed at once, and reassigning bitmap lets
                    // the finally block recycle the copy.
                    bitmap.recycle();
                    bitmap = mutableBmp;
                    Canvas canvas = new Canvas(bitmap);
                    iconBmp = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.wx_share_icon);
                    if (iconBmp != null) {
                        // Centering uses integer division: a 114 by 114 thumbnail with a 40 by 40
                        // icon places the icon at (37, 37). An icon larger than the thumbnail gets
                        // negative offsets and is clipped.
                        canvas.drawBitmap(iconBmp, (bitmap.getWidth() - iconBmp.getWidth()) / 2, (bitmap.getHeight() - iconBmp.getHeight()) / 2, null);
                    }
                }
                output = new ByteArrayOutputStream();
                // JPEG has no alpha channel, so transparent areas are flattened in the result.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, output);
                return output.toByteArray();
            } catch (Exception e) {
                // The exception goes to Logger.throwException; if that returns, the caller sees
                // null.
                Logger.throwException(e);
                return null;
            } finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e2) {
                    }
                }
                // Freeing here does not affect the result, because toByteArray has already copied
                // the encoded bytes.
                if (bitmap != null) {
                    bitmap.recycle();
                }
                if (iconBmp != null) {
                    iconBmp.recycle();
                }
            }
        }
    }

    /**
     * Uses the same encoding as getCompressImageBytes, but picks the source from a URL. An empty
     * URL without the icon flag gives null, and an empty URL with the flag uses the share_icon
     * resource. A URL found in Fresco's disk cache is decoded as a square bitmap sized for 114 by
     * 114, and a URL not found there falls back to share_icon.
     */
    public static byte[] getCachedImageBytes(Context context, String imageUrl, boolean add_app_icon) {
        Bitmap bitmap;
        if (PatchProxy.isSupport(new Object[]{context, imageUrl, new Byte(add_app_icon ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 43647, new Class[]{Context.class, String.class, Boolean.TYPE}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{context, imageUrl, new Byte(add_app_icon ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 43647, new Class[]{Context.class, String.class, Boolean.TYPE}, byte[].class);
        } else if (TextUtils.isEmpty(imageUrl) && !add_app_icon) {
            return null;
        } else {
            if (TextUtils.isEmpty(imageUrl) && add_app_icon) {
                bitmap = getIconBitmap(context, R.drawable.share_icon);
            } else {
                File file = FrescoUtils.getCachedImageOnDisk(Uri.parse(imageUrl));
                // A null file means the image is not on disk, so the bundled icon becomes the
                // thumbnail.
                if (file != null) {
                    bitmap = ImageUtils.getCompressedSquareBitmap(file.getAbsolutePath(), 114.0f, 114.0f);
                } else {
                    bitmap = getIconBitmap(context, R.drawable.share_icon);
                }
            }
            // Reached when the cached file or the resource could not be decoded.
            if (bitmap == null) {
                return null;
            }
            Bitmap iconBmp = null;
            ByteArrayOutputStream output = null;
            try {
                // This block mirrors the stamping, JPEG encoding and recycling of
                // getCompressImageBytes step for step.
                if (add_app_icon) {
                    // Draw the app icon centered over the thumbnail
                    Bitmap mutableBmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    bitmap.recycle();
                    bitmap = mutableBmp;
                    Canvas canvas = new Canvas(bitmap);
                    iconBmp = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.wx_share_icon);
                    if (iconBmp != null) {
                        canvas.drawBitmap(iconBmp, (bitmap.getWidth() - iconBmp.getWidth()) / 2, (bitmap.getHeight() - iconBmp.getHeight()) / 2, null);
                    }
                }
                output = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, output);
                return output.toByteArray();
            } catch (Exception e) {
                Logger.throwException(e);
                return null;
            } finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e2) {
                    }
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
                if (iconBmp != null) {
                    iconBmp.recycle();
                }
            }
        }
    }

    /**
     * Decodes a resource and returns a mutable ARGB_8888 copy, recycling the decoded original. A
     * resource that cannot be decoded gives null, and an exception is passed to
     * Logger.throwException before null is returned.
     */
    private static Bitmap getIconBitmap(Context context, int id) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(id)}, null, changeQuickRedirect, true, 43648, new Class[]{Context.class, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{context, new Integer(id)}, null, changeQuickRedirect, true, 43648, new Class[]{Context.class, Integer.TYPE}, Bitmap.class);
        }
        Bitmap bitmap = null;
        try {
            Bitmap img = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), id);
            if (img != null) {
                bitmap = img.copy(Bitmap.Config.ARGB_8888, true);
                img.recycle();
            }
        } catch (Exception e) {
            Logger.throwException(e);
        }
        return bitmap;
    }

    /**
     * Cuts content to at most maxLength bytes in the default charset. Null or empty content, or
     * maxLength <= 0, gives "". Example with UTF-8, ten 3-byte characters (30 bytes) and maxLength
     * 12: the first loop stops at 2 characters (6 bytes), the second grows to 5 characters, which
     * take 15 bytes, and 4 characters (12 bytes) are returned.
     */
    public static String getMaxLengthStr(String content, int maxLength) {
        if (PatchProxy.isSupport(new Object[]{content, new Integer(maxLength)}, null, changeQuickRedirect, true, 43649, new Class[]{String.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{content, new Integer(maxLength)}, null, changeQuickRedirect, true, 43649, new Class[]{String.class, Integer.TYPE}, String.class);
        } else if (StringUtils.isEmpty(content) || maxLength <= 0) {
            return "";
        } else {
            // getBytes uses the platform default charset, so the budget is counted in that
            // encoding's bytes, not in chars.
            int len = content.getBytes().length;
            if (len <= maxLength) {
                return content;
            }
            // Halve the length until it fits, then grow it again while the byte length allows
            int retLength = content.length();
            while (len > maxLength) {
                retLength /= 2;
                len = content.substring(0, retLength).getBytes().length;
            }
            // The halving loop left retLength at half of a prefix length L that was over budget,
            // so 2*retLength+1 is at least L. Growth therefore stops at the first over-budget
            // prefix or at L, and either way retLength - 1 is the longest prefix that fits.
            int endIndex = retLength * 2 + 1;
            while (retLength < endIndex && content.substring(0, retLength).getBytes().length <= maxLength) {
                retLength++;
            }
            return content.substring(0, retLength - 1);
        }
    }

    /**
     * Puts the resource's raw encoded bytes into the message thumbnail, without decoding or
     * re-encoding them. Nothing happens for a null context or message, a non-positive id, or a
     * drawable that is not a BitmapDrawable.
     */
    public static void attachThumbToWXShare(Context context, WXMediaMessage mediaMsg, int resId) {
        if (PatchProxy.isSupport(new Object[]{context, mediaMsg, new Integer(resId)}, null, changeQuickRedirect, true, 43650, new Class[]{Context.class, WXMediaMessage.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, mediaMsg, new Integer(resId)}, null, changeQuickRedirect, true, 43650, new Class[]{Context.class, WXMediaMessage.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            if (context != null && mediaMsg != null && resId > 0 && (context.getResources().getDrawable(resId) instanceof BitmapDrawable)) {
                InputStream in = context.getResources().openRawResource(resId);
                try {
                    byte[] buffer = new byte[16384];
                    // A single read of up to 16384 bytes is made. thumbData is set only when fewer
                    // than 16384 bytes come back, so a resource of that size or larger leaves the
                    // thumbnail unset.
                    int bufferSize = in.read(buffer, 0, 16384);
                    if (bufferSize < 16384) {
                        // An empty stream makes read return -1, the array allocation then throws,
                        // and the outer catch prints the trace with thumbData untouched.
                        byte[] original = new byte[bufferSize];
                        System.arraycopy(buffer, 0, original, 0, bufferSize);
                        mediaMsg.thumbData = original;
                    }
                } finally {
                    // Closed in finally so the stream is released even when the copy throws.
                    in.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isUrl(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, null, changeQuickRedirect, true, 43651, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{text}, null, changeQuickRedirect, true, 43651, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (TextUtils.isEmpty(text) || (!text.startsWith("http:") && !text.startsWith("ftp:") && !text.startsWith("https:"))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Acts only while the referenced dialog is still alive and showing; otherwise it returns
     * without sharing anything. shareContent must be non-null, since its text is read once the
     * dialog is dismissed.
     */
    public static void shareContent(Context context, BaseShareContent shareContent, WeakReference<Dialog> dialogWeakReference) {
        Dialog dialog;
        if (PatchProxy.isSupport(new Object[]{context, shareContent, dialogWeakReference}, null, changeQuickRedirect, true, 43652, new Class[]{Context.class, BaseShareContent.class, WeakReference.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, shareContent, dialogWeakReference}, null, changeQuickRedirect, true, 43652, new Class[]{Context.class, BaseShareContent.class, WeakReference.class}, Void.TYPE);
            return;
        }
        if (dialogWeakReference != null) {
            dialog = dialogWeakReference.get();
        } else {
            dialog = null;
        }
        if (dialog != null && dialog.isShowing()) {
            // The dialog is dismissed first, so it closes whether the content is shared or the
            // not-loaded toast is shown.
            dialog.dismiss();
            if (!StringUtils.isEmpty(shareContent.getText())) {
                MobClickCombiner.onEvent(context, "xiangping", "system_share_content");
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The text is parsed as HTML, so markup arrives as styled text rather than raw
                // tags.
                intent.putExtra("android.intent.extra.TEXT", Html.fromHtml(shareContent.getText()));
                intent.putExtra("android.intent.extra.SUBJECT", shareContent.getTitle());
                // message/rfc822 limits the chooser to apps that accept email-style messages.
                intent.setType("message/rfc822");
                Intent chooser = Intent.createChooser(intent, context.getString(R.string.action_html_share));
                // NEW_TASK on both intents lets a non-Activity context start the chooser. Any
                // exception from startActivity, such as no matching app, is swallowed.
                chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(chooser);
                } catch (Exception e) {
                }
            } else {
                UIUtils.displayToastWithIcon(context, R.drawable.close_popup_textpage, R.string.toast_article_content_not_loaded);
            }
        }
    }
}
