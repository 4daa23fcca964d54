/*
 * Makes square avatars of mSize pixels with corners rounded by mRadius and a border, serving as
 * the AvatarMaker that AvatarLoader calls. All settings are fixed at construction, so one instance
 * always draws one style.
 */
package com.ss.android.article.base.feature.subscribe.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.AvatarLoader;

public class EntryIconAvatarMaker implements AvatarLoader.AvatarMaker {

    final private int mSize;
    final private int mRadius;
    final private int mStrokeWidth;
    final private int mStrokeColor;

    public EntryIconAvatarMaker(int size, int radius, int strokeWidth) {
        this(size, radius, strokeWidth, false);
    }

    public EntryIconAvatarMaker(int size, int radius, int strokeWidth, boolean isNightMode) {
        mSize = size;
        mRadius = radius;
        mStrokeWidth = strokeWidth;
        // Border color is opaque white in night mode and another fixed opaque color otherwise.
        mStrokeColor = isNightMode ? 0xFFFFFFFF : 0xFFDDDDDD;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public Bitmap makeAvatar(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 39949, new Class[]{Bitmap.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 39949, new Class[]{Bitmap.class}, Bitmap.class);
        }
        if (bitmap == null)
            return null;

        Bitmap output = Bitmap.createBitmap(mSize, mSize,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, mSize, mSize);
        // rect2 covers the whole source, so the bitmap is stretched to mSize by mSize whatever its
        // aspect ratio: a 200x100 source at size 100 is squeezed to half its width.
        final Rect rect2 = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        paint.setDither(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setStyle(Paint.Style.FILL);
        // Only this fill's alpha matters, because the rounded shape becomes the mask for the next
        // draw.
        paint.setColor(color);
        canvas.drawRoundRect(rectF,  mRadius, mRadius, paint);

        // SRC_IN keeps source pixels only where the destination is already opaque, so the image
        // fills the rounded shape and the corners stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect2, rect, paint);

        paint.setColor(mStrokeColor);
        // SRC_IN is still set, so the border paints only inside the rounded shape. A stroke is
        // centred on the edge, so only its inner half shows, over the image's rim.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mStrokeWidth);
        canvas.drawRoundRect(rectF,  mRadius, mRadius, paint);

        return output;
    }

}
