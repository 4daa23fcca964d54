/*
 * Draws a blurred copy of another view, set with setBlurredView, under a translucent overlay
 * colour. On each frame, prepare sizes a downsampled bitmap to the target view, onDraw draws the
 * target into it through a scaled-down canvas, and blur runs RenderScript's intrinsic blur into a
 * second bitmap. That result is drawn back scaled up by the factor at the target's offset. The
 * bitmaps, allocations and canvas are rebuilt together in prepare and reused while the target's
 * size and the factor stay the same. If setup in the constructor fails, blurAvailable stays false
 * and onDraw adds nothing.
 */
package com.ss.android.charge_lockscreen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.calendar.R;

public class BlurringView extends View {
    public static ChangeQuickRedirect redirector;

    private View blurredView;

    /**
     * Set to true only after RenderScript is created; reset to false if anything later in the
     * constructor throws.
     */
    private boolean blurAvailable = false;

    /**
     * Set by setDownsampleFactor so that the next prepare rebuilds the buffers.
     */
    private boolean downsampleFactorChanged;

    /**
     * Changed only through setDownsampleFactor, which accepts only positive values.
     */
    private int downsampleFactor;

    private int blurredViewWidth;

    private int blurredViewHeight;

    /**
     * Receives the downsampled drawing of the target; blurredBitmap receives the blur output and
     * always has the same size.
     */
    private Bitmap bitmapToBlur;

    private Bitmap blurredBitmap;

    private int overlayColor;

    private RenderScript renderScript;

    private ScriptIntrinsicBlur blurScript;

    private Allocation blurInput;

    private Allocation blurOutput;

    private Canvas blurringCanvas;

    public BlurringView(Context context) {
        // Without an attribute set the styled lookups return their defaults: radius 15, factor 8
        // and the default overlay colour.
        this(context, null);
    }

    public BlurringView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Read before the try block so it serves as the fallback value for the overlay attribute.
        int color = getResources().getColor(R.color.blur_default_overlay_color);
        try {
            initRenderScript(context);
            this.blurAvailable = true;
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.PxBlurringView);
            // ScriptIntrinsicBlur rejects radii outside (0, 25] with an exception, which the catch
            // below turns into a disabled blur.
            setBlurRadius(obtainStyledAttributes.getInt(R.styleable.PxBlurringView_blurRadius, 15));
            setDownsampleFactor(obtainStyledAttributes.getInt(R.styleable.PxBlurringView_downsampleFactor, 8));
            setOverlayColor(obtainStyledAttributes.getColor(R.styleable.PxBlurringView_overlayColor, color));
            obtainStyledAttributes.recycle();
        } catch (Throwable unused) {
            this.blurAvailable = false;
        }
    }

    /**
     * No invalidate is requested here, so a new target appears at the next draw; null turns off
     * the blurred image and the overlay.
     */
    public void setBlurredView(View view) {
        this.blurredView = view;
    }

    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, redirector, false, 23169, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, redirector, false, 23169, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        if (this.blurAvailable && this.blurredView != null) {
            if (prepare()) {
                // The bitmap is reused across frames, so it is first cleared to transparent, or
                // filled with the target's background when that background is a plain colour.
                if (this.blurredView.getBackground() == null || !(this.blurredView.getBackground() instanceof ColorDrawable)) {
                    this.bitmapToBlur.eraseColor(0);
                } else {
                    this.bitmapToBlur.eraseColor(((ColorDrawable) this.blurredView.getBackground()).getColor());
                }
                this.blurredView.draw(this.blurringCanvas);
                blur();
                canvas.save();
                // getX and getY are relative to each view's parent, so this offset lines the blur
                // up with the target when both views share a parent.
                canvas.translate(this.blurredView.getX() - getX(), this.blurredView.getY() - getY());
                // Scaling up by the factor undoes the 1/factor scale of blurringCanvas, so the
                // small blurred bitmap covers the target's full area.
                canvas.scale((float) this.downsampleFactor, (float) this.downsampleFactor);
                canvas.drawBitmap(this.blurredBitmap, 0.0f, 0.0f, null);
                canvas.restore();
            }
            // The overlay is drawn even when prepare fails, as long as blur is available and a
            // target is set.
            canvas.drawColor(this.overlayColor);
        }
    }

    private void setBlurRadius(int radius) {
        if (PatchProxy.isSupport(new Object[]{new Integer(radius)}, this, redirector, false, 23170, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(radius)}, this, redirector, false, 23170, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.blurScript != null) {
            this.blurScript.setRadius((float) radius);
        }
    }

    /**
     * Zero, negative or unchanged factors are ignored, so no needless rebuild is flagged.
     */
    private void setDownsampleFactor(int factor) {
        if (factor > 0 && this.downsampleFactor != factor) {
            this.downsampleFactor = factor;
            this.downsampleFactorChanged = true;
        }
    }

    private void setOverlayColor(int color) {
        this.overlayColor = color;
    }

    /**
     * Must succeed before blurAvailable becomes true; the blur script works on 8-bit RGBA pixels,
     * matching the ARGB_8888 bitmaps.
     */
    private void initRenderScript(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirector, false, 23171, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirector, false, 23171, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.renderScript = RenderScript.create(context);
        this.blurScript = ScriptIntrinsicBlur.create(this.renderScript, Element.U8_4(this.renderScript));
    }

    /** Recreates the downsampled bitmaps and allocations when the blurred view's size or the factor changed. */
    private boolean prepare() {
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, 23172, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, redirector, false, 23172, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (!this.blurAvailable) {
            return false;
        } else {
            int width = this.blurredView.getWidth();
            int height = this.blurredView.getHeight();
            // A null blurringCanvas marks the first draw.
            if (this.blurringCanvas == null || this.downsampleFactorChanged || this.blurredViewWidth != width || this.blurredViewHeight != height) {
                this.downsampleFactorChanged = false;
                this.blurredViewWidth = width;
                this.blurredViewHeight = height;
                int scaledWidth = width / this.downsampleFactor;
                int scaledHeight = height / this.downsampleFactor;
                // Rounds up past the next multiple of 4, always adding 4. For example, 1080 / 8 =
                // 135 becomes 136, 136 becomes 140, and a width of 0 becomes 4.
                int bitmapWidth = scaledWidth - (scaledWidth % 4) + 4;
                int bitmapHeight = scaledHeight - (scaledHeight % 4) + 4;
                // The bitmaps are reallocated only when the rounded size differs, but the canvas
                // and allocations below are rebuilt on every change.
                if (this.blurredBitmap == null || this.blurredBitmap.getWidth() != bitmapWidth || this.blurredBitmap.getHeight() != bitmapHeight) {
                    this.bitmapToBlur = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                    if (this.bitmapToBlur == null) {
                        return false;
                    }
                    this.blurredBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                    if (this.blurredBitmap == null) {
                        return false;
                    }
                }
                this.blurringCanvas = new Canvas(this.bitmapToBlur);
                // The 1/factor scale lets the target draw at full size into the small bitmap: a
                // 1080 px wide view lands 135 px wide at factor 8.
                this.blurringCanvas.scale(1.0f / ((float) this.downsampleFactor), 1.0f / ((float) this.downsampleFactor));
                this.blurInput = Allocation.createFromBitmap(this.renderScript, this.bitmapToBlur, Allocation.MipmapControl.MIPMAP_NONE, 1);
                // The output takes the input's type, so the blur writes an image of the same size
                // and format that copyTo can put into blurredBitmap.
                this.blurOutput = Allocation.createTyped(this.renderScript, this.blurInput.getType());
            }
            return true;
        }
    }

    private void blur() {
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, 23173, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirector, false, 23173, new Class[0], Void.TYPE);
            return;
        }
        // The order matters: copy the fresh drawing into the input, bind it as the blur input, run
        // the blur into the output, then copy the result back to a bitmap.
        this.blurInput.copyFrom(this.bitmapToBlur);
        this.blurScript.setInput(this.blurInput);
        this.blurScript.forEach(this.blurOutput);
        this.blurOutput.copyTo(this.blurredBitmap);
    }

    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, 23174, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirector, false, 23174, new Class[0], Void.TYPE);
            return;
        }
        // Releases the RenderScript context created in the constructor.
        super.onDetachedFromWindow();
        if (this.renderScript != null) {
            this.renderScript.destroy();
        }
    }
}
