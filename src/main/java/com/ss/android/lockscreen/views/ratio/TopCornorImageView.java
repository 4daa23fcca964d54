/*
 * Image view, with ratio measuring inherited from RatioAsyncImageView, whose top-left and
 * top-right corners are cut away along arcs. init reads the corner sizes and prepares two paints.
 * Each draw renders the whole view into an offscreen ARGB bitmap and erases the two corner regions
 * from it with a DST_OUT paint. It then copies the bitmap onto the real canvas. The corner helpers
 * are only called on that offscreen canvas, so the erasing touches this view's own pixels alone.
 */
package com.ss.android.lockscreen.views.ratio;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.calendar.R;

public class TopCornorImageView extends RatioAsyncImageView {

  //圆角的宽度
  private int cornerWidth = 1;
  //圆角的高度
  private int cornerHeight = 1;
  //画笔
  private Paint cornerPaint;
  private Paint bitmapPaint;
  /**
   * Methods of this class check this field, not the inherited quickRedirect, for a redirect.
   */
  public static ChangeQuickRedirect cornerQuickRedirect;

  public TopCornorImageView(Context context) {
    super(context);
    init(context, null);
  }

  public TopCornorImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public TopCornorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  /**
   * Adds only the redirect check; normal drawing goes straight to ImageView.
   */
  @Override public void onDraw(Canvas canvas) {
    if (PatchProxy.isSupport(new Object[] { canvas }, this, cornerQuickRedirect, false, 28310, new Class[] { Canvas.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { canvas }, this, cornerQuickRedirect, false, 28310, new Class[] { Canvas.class }, Void.TYPE);
      return;
    }
    super.onDraw(canvas);
  }

  private void init(Context context, AttributeSet attrs) {
    if (PatchProxy.isSupport(new Object[] { context, attrs }, this, cornerQuickRedirect, false, 28311, new Class[] { Context.class, AttributeSet.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { context, attrs }, this, cornerQuickRedirect, false, 28311, new Class[] { Context.class, AttributeSet.class }, Void.TYPE);
      return;
    }
    // From XML the sizes are read in pixels, falling back to the unscaled 1-pixel defaults.
    if (attrs != null) {
      TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
      cornerWidth = typedArray.getDimensionPixelSize(R.styleable.RoundAngleImageView_round_width, cornerWidth);
      cornerHeight = typedArray.getDimensionPixelSize(R.styleable.RoundAngleImageView_round_height, cornerHeight);
      typedArray.recycle();
    } else {
      // Without attributes the 1-unit defaults are scaled by density; the int compound assignment
      // truncates, so density 2.75 gives 2 pixels.
      float density = context.getResources().getDisplayMetrics().density;
      cornerWidth *= density;
      cornerHeight *= density;
    }
    cornerPaint = new Paint();
    cornerPaint.setColor(Color.WHITE);
    cornerPaint.setAntiAlias(true);
    // DST_OUT clears the destination wherever this paint is opaque, so filled corner paths become
    // transparent.
    cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    // With no transfer mode this paint draws the finished bitmap over the canvas normally.
    bitmapPaint = new Paint();
    bitmapPaint.setXfermode(null);
  }

  @Override public void draw(Canvas canvas) {
    if (PatchProxy.isSupport(new Object[] { canvas }, this, cornerQuickRedirect, false, 28312, new Class[] { Canvas.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { canvas }, this, cornerQuickRedirect, false, 28312, new Class[] { Canvas.class }, Void.TYPE);
      return;
    }
    // Drawing into this bitmap first keeps the DST_OUT corners from clearing whatever lies beneath
    // the view on the real canvas.
    Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
    Canvas newCanvas = new Canvas(bitmap);
    super.draw(newCanvas);
    drawTopLeftCorner(newCanvas);
    drawTopRightCorner(newCanvas);
    canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
    // The bitmap is freed right after copying, and a new one is created on every draw.
    bitmap.recycle();
  }

  private void drawTopLeftCorner(Canvas canvas) {
    if (PatchProxy.isSupport(new Object[] { canvas }, this, cornerQuickRedirect, false, 28313, new Class[] { Canvas.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { canvas }, this, cornerQuickRedirect, false, 28313, new Class[] { Canvas.class }, Void.TYPE);
      return;
    }
    // The path encloses the area outside the arc, from (0, cornerHeight) up to the origin and
    // right to (cornerWidth, 0), then back along the arc.
    Path path = new Path();
    path.moveTo(0, cornerHeight);
    path.lineTo(0, 0);
    path.lineTo(cornerWidth, 0);
    // The oval is twice the corner size. Starting at -90° and sweeping -90° runs counterclockwise
    // from its top middle to its left middle. With sizes of 8, the oval spans 0..16 and the arc
    // goes from (8, 0) to (0, 8).
    path.arcTo(new RectF(0, 0, cornerWidth * 2, cornerHeight * 2), -90f, -90f);
    path.close();
    canvas.drawPath(path, cornerPaint);
  }

  private void drawTopRightCorner(Canvas canvas) {
    if (PatchProxy.isSupport(new Object[] { canvas }, this, cornerQuickRedirect, false, 28314, new Class[] { Canvas.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { canvas }, this, cornerQuickRedirect, false, 28314, new Class[] { Canvas.class }, Void.TYPE);
      return;
    }
    Path path = new Path();
    path.moveTo(getWidth(), cornerHeight);
    path.lineTo(getWidth(), 0);
    path.lineTo(getWidth() - cornerWidth, 0);
    // This mirrors the left corner. With width 100 and sizes of 8, the oval spans x 84..100 and
    // the clockwise +90° sweep goes from (92, 0) to (100, 8).
    path.arcTo(new RectF(getWidth() - cornerWidth * 2, 0, getWidth(), cornerHeight * 2), -90f, 90f);
    path.close();
    canvas.drawPath(path, cornerPaint);
  }
}
