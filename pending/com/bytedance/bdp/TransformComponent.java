/*
 * Applies transform and transform-origin strings, parsed by CssTransform, to the h0() object of a
 * LynxUI that is held through a weak reference, so each method re-reads uiRef and does nothing
 * once the UI is collected. applyTransform resets rotation, scale and translation, builds a matrix
 * from the parsed string and copies its parts onto h0()'s properties. Translation has two sources,
 * the matrix and translationOffset. applyTranslation sums them after every reset, every new
 * transform and every offset change, so neither overwrites the other. createBackgroundDrawable
 * installs a TransformDrawable beneath any existing background.
 */
package com.bytedance.bdp;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;

import com.lynx.tasm.behavior.ui.LynxUI;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class TransformComponent extends BaseBehavior {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Rebuilt by each non-null applyTransform and set to null at each reset.
     */
    private com.lynx.tasm.utils.d.a transformMatrix;
    /**
     * Only the pre-API-21 branch of applyTransform writes this, so on newer API levels
     * getTranslationZ keeps returning its last value.
     */
    private float translationZ;
    /**
     * Added to the matrix translation; null adds nothing.
     */
    private PointF translationOffset = null;
    private WeakReference<LynxUI> uiRef;

    public TransformComponent(LynxUI ui, com.lynx.tasm.behavior.k lynxContext2) {
        super(lynxContext2);
        this.uiRef = new WeakReference<>(ui);
    }

    @Override
    public TransformDrawable createBackgroundDrawable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1791, new Class[0], TransformDrawable.class)) {
            return (TransformDrawable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1791, new Class[0], TransformDrawable.class);
        }
        // Returns null without touching any background if the UI is gone.
        LynxUI ui = this.uiRef.get();
        if (ui == null) {
            return null;
        }
        TransformDrawable bgDrawable = new TransformDrawable(this.context, this.fontSize);
        Drawable background = ui.h0().getBackground();
        BdpUtils.setViewBackground(ui.h0(), null);
        if (background == null) {
            BdpUtils.setViewBackground(ui.h0(), bgDrawable);
        } else {
            // LayerDrawable draws its layers in array order, so bgDrawable is painted beneath the
            // earlier background.
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bgDrawable, background});
            BdpUtils.setViewBackground(ui.h0(), layerDrawable);
        }
        return bgDrawable;
    }

    public void applyTransformOrigin(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 1793, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 1793, new Class[]{String.class}, Void.TYPE);
            return;
        }
        LynxUI ui = this.uiRef.get();
        if (ui != null && str != null) {
            CssTransform parseOrigin = CssTransform.parseOrigin(str, this.context.i().r(), this.fontSize, this.context.i().T(), this.context.i().s(), ui.T(), ui.s());
            ui.h0().setPivotX(parseOrigin.getOriginX());
            ui.h0().setPivotY(parseOrigin.getOriginY());
            ui.h0().invalidate();
        }
    }

    public void applyTransform(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 1794, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 1794, new Class[]{String.class}, Void.TYPE);
            return;
        }
        LynxUI ui = this.uiRef.get();
        if (ui != null) {
            // Everything is reset to identity before the new transform is applied, so properties
            // that the new string leaves out do not keep old values; applyTranslation then leaves
            // only translationOffset in place.
            LynxUI resetUi = this.uiRef.get();
            if (resetUi != null) {
                resetUi.h0().setTranslationX(0.0f);
                resetUi.h0().setTranslationY(0.0f);
                resetUi.h0().setRotation(0.0f);
                resetUi.h0().setRotationX(0.0f);
                resetUi.h0().setRotationY(0.0f);
                resetUi.h0().setScaleX(1.0f);
                resetUi.h0().setScaleY(1.0f);
                this.transformMatrix = null;
                applyTranslation();
            }
            // A null string therefore clears the transform and keeps only the offset.
            if (str == null) {
                return;
            }
            this.transformMatrix = new com.lynx.tasm.utils.d.a();
            this.transformMatrix.a();
            double[] dArr = new double[16];
            CssTransform.parse(str, this.context.i().r(), this.fontSize, this.context.i().T(), this.context.i().s(), ui.T(), ui.s()).applyToMatrix(dArr);
            com.lynx.tasm.utils.d.a(dArr, this.transformMatrix);
            applyTranslation();
            // On API 21 and up the z value, d[2] of the matrix, goes to translationZ after the
            // outline provider is removed; older levels keep it in the field and pass its rounded
            // value to ui.g.
            if (Build.VERSION.SDK_INT >= 21) {
                ui.h0().setOutlineProvider(null);
                ViewCompat.setTranslationZ(ui.h0(), BdpUtils.clampFloat((float) this.transformMatrix.d[2]));
            } else {
                this.translationZ = (float) this.transformMatrix.d[2];
                ui.g(Math.round(this.translationZ));
            }
            // e[2], e[0] and e[1] feed rotation, rotationX and rotationY, and b[0] and b[1] feed
            // the two scales, each passing through BdpUtils.clampFloat.
            ui.h0().setRotation(BdpUtils.clampFloat((float) this.transformMatrix.e[2]));
            ui.h0().setRotationX(BdpUtils.clampFloat((float) this.transformMatrix.e[0]));
            ui.h0().setRotationY(BdpUtils.clampFloat((float) this.transformMatrix.e[1]));
            ui.h0().setScaleX(BdpUtils.clampFloat((float) this.transformMatrix.b[0]));
            ui.h0().setScaleY(BdpUtils.clampFloat((float) this.transformMatrix.b[1]));
            ui.h0().invalidate();
        }
    }

    public float getTranslationZ() {
        return this.translationZ;
    }

    /**
     * Converts an angle to degrees by its suffix, checked in the order deg, rad, turn: "90deg"
     * gives 90, "3.1415927rad" gives 180 and "0.5turn" gives 180. Any other suffix gives 0, and a
     * null string or a non-numeric prefix throws.
     */
    public static float parseAngle(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, 1789, new Class[]{String.class}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, 1789, new Class[]{String.class}, Float.TYPE)).floatValue();
        } else if (str.endsWith("deg")) {
            return Float.valueOf(str.substring(0, str.length() - 3)).floatValue();
        } else {
            if (str.endsWith("rad")) {
                return (Float.valueOf(str.substring(0, str.length() - 3)).floatValue() * 180.0f) / 3.1415927f;
            }
            if (str.endsWith("turn")) {
                return Float.valueOf(str.substring(0, str.length() - 4)).floatValue() * 360.0f;
            }
            return 0.0f;
        }
    }

    /**
     * Example: an offset of (10, 5) with d[0] = 20 and d[1] = -3, unchanged by clampFloat, sets
     * the translation to (30, 2); with neither source present it is (0, 0).
     */
    private void applyTranslation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1790, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1790, new Class[0], Void.TYPE);
            return;
        }
        LynxUI ui = this.uiRef.get();
        if (ui != null) {
            float f = 0.0f;
            float f2 = 0.0f;
            if (this.translationOffset != null) {
                f = 0.0f + this.translationOffset.x;
                f2 = 0.0f + this.translationOffset.y;
            }
            if (this.transformMatrix != null) {
                f += BdpUtils.clampFloat((float) this.transformMatrix.d[0]);
                f2 += BdpUtils.clampFloat((float) this.transformMatrix.d[1]);
            }
            ui.h0().setTranslationX(f);
            ui.h0().setTranslationY(f2);
        }
    }

    /**
     * A null argument clears the offset; translation is reapplied at once and keeps any matrix
     * part.
     */
    public void setTranslationOffset(PointF pointF) {
        if (PatchProxy.isSupport(new Object[]{pointF}, this, changeQuickRedirect, false, 1792, new Class[]{PointF.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pointF}, this, changeQuickRedirect, false, 1792, new Class[]{PointF.class}, Void.TYPE);
            return;
        }
        this.translationOffset = pointF;
        applyTranslation();
    }
}
