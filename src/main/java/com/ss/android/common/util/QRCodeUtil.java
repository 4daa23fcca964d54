package com.ss.android.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.FileOutputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR codes for shared images: the code of a URL as a bitmap, sized to the shared image, and
 * drawn into its lower right corner.
 */
public class QRCodeUtil {
    /** The code's side is this share of the image's width. */
    static final int SIZE_DIVISOR = 5;

    public static int getQRCodeSize(int imageWidth) {
        return Math.max(64, imageWidth / SIZE_DIVISOR);
    }

    /** withMargin: keep the quiet zone around the code. Null when the content can't be encoded. */
    public static Bitmap createQRBitmap(String content, int width, int height, boolean withMargin, Context context) {
        if (content == null || content.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, withMargin ? 1 : 0);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /** Draws the code into the image's lower right corner and writes the image to path (JPEG). */
    public static boolean drawQRCodeInShareImage(Bitmap shareImage, Bitmap qrCode, String path) {
        if (shareImage == null || qrCode == null || path == null) {
            return false;
        }
        Bitmap out = shareImage.isMutable() ? shareImage : shareImage.copy(Bitmap.Config.ARGB_8888, true);
        int margin = qrCode.getWidth() / 8;
        new Canvas(out).drawBitmap(qrCode, out.getWidth() - qrCode.getWidth() - margin,
                out.getHeight() - qrCode.getHeight() - margin, null);
        try (FileOutputStream stream = new FileOutputStream(path)) {
            return out.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (Exception e) {
            return false;
        }
    }
}
