/*
 * Turns CSS-style timing-function strings into Android interpolators in two steps.
 * parseTimingFunction stores a type code through setHeight, plus any curve or step arguments, in a
 * CameraParams. createInterpolator later switches on getHeight to build the matching Interpolator:
 * codes 0 to 3 give shared presets, 4 and 5 give path interpolators, and 6 gives a
 * StepInterpolator. Parsing has to come first, because creation only reads back what the
 * CameraParams holds.
 */
package com.bytedance.bdp;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.SparseArray;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.lynx.tasm.base.LLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AnimationInterpolators {
    /**
     * Robust patch hook used by the static methods below: when PatchProxy.isSupport reports a
     * patch, accessDispatch handles the call and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keys 0 to 3 are the type codes parseTimingFunction stores, so createInterpolator looks them
     * up directly. Each preset is built once and the same instance goes to every caller.
     */
    private static final SparseArray<BaseInterpolator> interpolators = new SparseArray<BaseInterpolator>() {
        {
            put(0, new LinearInterpolator());
            put(1, new AccelerateInterpolator());
            put(2, new DecelerateInterpolator());
            put(3, new AccelerateDecelerateInterpolator());
        }
    };

    /**
     * 解析 timing function 并写入参数，无法识别时返回 false;
     */
    public static boolean parseTimingFunction(CameraParams cameraParams, String timingFunction) {
        if (PatchProxy.isSupport(new Object[]{cameraParams, timingFunction}, null, changeQuickRedirect, true, 6944, new Class[]{CameraParams.class, String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{cameraParams, timingFunction}, null, changeQuickRedirect, true, 6944, new Class[]{CameraParams.class, String.class}, Boolean.TYPE);
        }
        // A null string still writes code 0, so a caller that ignores the false result falls back
        // to linear.
        if (timingFunction == null) {
            cameraParams.setHeight(0);
            return false;
        } else {
            switch(timingFunction) {
                case "linear":
                    cameraParams.setHeight(0);
                    break;
                // "ease" gets the same code 3 as "ease-in-out", so both yield the
                // accelerate-decelerate preset.
                case "ease":
                    cameraParams.setHeight(3);
                    break;
                case "ease-in":
                    cameraParams.setHeight(1);
                    break;
                case "ease-out":
                    cameraParams.setHeight(2);
                    break;
                case "ease-in-out":
                    cameraParams.setHeight(3);
                    break;
                default:
                    // The code is written before parsing. Input such as "square-bezier" with no
                    // parentheses therefore leaves code 4 set and throws from the array index or
                    // Float.parseFloat instead of returning false.
                    if (timingFunction.startsWith("square-bezier")) {
                        cameraParams.setHeight(4);
                        timingFunction = timingFunction.replace(" ", "");
                        String[] openParts = timingFunction.split("\\(");
                        String[] closeParts = openParts[1].split("\\)");
                        String[] values = closeParts[0].split(",");
                        cameraParams.setZoomRatio(Float.parseFloat(values[0]));
                        cameraParams.setMinZoom(Float.parseFloat(values[1]));
                    } else if (timingFunction.startsWith("cubic-bezier")) {
                        cameraParams.setHeight(5);
                        // Removing spaces first means "cubic-bezier(0.25, 0.1, 0.25, 1)" splits
                        // into "0.25,0.1,0.25,1" and then into four numbers.
                        timingFunction = timingFunction.replace(" ", "");
                        String[] openParts = timingFunction.split("\\(");
                        // 去掉头部的字符和尾巴的）
                        String[] closeParts = openParts[1].split("\\)");
                        String[] values = closeParts[0].split(",");
                        cameraParams.setZoomRatio(Float.parseFloat(values[0]));
                        cameraParams.setMinZoom(Float.parseFloat(values[1]));
                        cameraParams.setMaxZoom(Float.parseFloat(values[2]));
                        cameraParams.setScale(Float.parseFloat(values[3]));
                    } else if (timingFunction.startsWith("steps")) {
                        // steps时先替换所有的空格,去除干扰;
                        timingFunction = timingFunction.replace(" ", "");
                        // Trace: "steps(4, jump-none)" becomes "steps(4,jump-none)". Cutting from
                        // index 6 to one before the end leaves "4,jump-none", so the count is 4
                        // and the keyword is "jump-none". A count that is not an integer throws
                        // from Integer.parseInt.
                        String[] stepValues = timingFunction.substring("steps".length() + 1, timingFunction.length() - 1).split(",");
                        cameraParams.setZoom((float) Integer.parseInt(stepValues[0]));
                        // With no keyword the position defaults to "end", stored as 2.
                        switch(stepValues.length > 1 ? stepValues[1] : "end") {
                            case "start":
                            case "jump-start":
                                cameraParams.setOffsetX(1);
                                break;
                            case "end":
                            case "jump-end":
                                cameraParams.setOffsetX(2);
                                break;
                            case "jump-none":
                                cameraParams.setOffsetX(3);
                                break;
                            case "jump-both":
                                cameraParams.setOffsetX(4);
                                break;
                            // An unknown keyword returns false after the count was already
                            // written. The type code keeps its earlier value, because code 6 is
                            // set only after a keyword matches.
                            default:
                                return false;
                        }
                        cameraParams.setHeight(6);
                    } else {
                        // Any other string returns false and leaves the stored type code
                        // untouched.
                        return false;
                    }
            }
            return true;
        }
    }

    public static Interpolator createInterpolator(CameraParams cameraParams) {
        if (PatchProxy.isSupport(new Object[]{cameraParams}, null, changeQuickRedirect, true, 6943, new Class[]{CameraParams.class}, Interpolator.class)) {
            return (Interpolator) PatchProxy.accessDispatch(new Object[]{cameraParams}, null, changeQuickRedirect, true, 6943, new Class[]{CameraParams.class}, Interpolator.class);
        }
        int height = cameraParams.getHeight();
        switch(height) {
            case 0:
            case 1:
            case 2:
            case 3:
                return interpolators.get(height);
            case 4:
                return PathInterpolatorCompat.create(cameraParams.getZoom(), cameraParams.getMinZoom());
            case 5:
                return PathInterpolatorCompat.create(cameraParams.getZoom(), cameraParams.getMinZoom(), cameraParams.getMaxZoom(), cameraParams.getScale());
            case 6:
                return new AnimationInterpolators.StepInterpolator(cameraParams.getZoomLevel(), cameraParams.getOffsetX());
            // Any other code falls back to the shared linear preset, code 0.
            default:
                new RuntimeException("layout animation don't support interpolator:"+height);
                LLog.c();
                return interpolators.get(0);
        }
    }

    /**
     * Maps progress in [0,1] onto discrete levels, using a step count n and a jump type with the
     * codes parseTimingFunction stores (1 start, 2 end, 3 none, 4 both). Any other jump type
     * yields 0.
     */
    private static class StepInterpolator implements Interpolator {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int stepCount;
        private int jumpType;

        StepInterpolator(int stepCount, int jumpType) {
            this.stepCount = stepCount;
            this.jumpType = jumpType;
        }

        @Override
        public float getInterpolation(float input) {
            switch(this.jumpType) {
                // Jumps at the start of each step. With n = 4, input 0.3 gives floor(1.2) + 1 = 2,
                // so 0.5. Input 1 gives 5, clamped to 4, so 1.
                case 1: {
                    int step = (int)(input * this.stepCount) + 1;
                    return (float)(step <= this.stepCount ? step : this.stepCount) / this.stepCount;
                }
                // With n = 4, input 0.3 gives 1, so 0.25. Input 1 gives 4, reduced to 3, so 0.75;
                // level 1 is never reached.
                case 2: {
                    int step = (int)(input * this.stepCount);
                    return (float)(step == this.stepCount ? step - 1 : step) / this.stepCount;
                }
                // Spreads levels over n - 1 gaps so both 0 and 1 are reached: with n = 4, input
                // 0.3 gives 1/3 and input 1 gives 3/3. With n = 1 the divisor is zero, and float
                // division gives NaN rather than an exception.
                case 3: {
                    int step = (int)(input * this.stepCount);
                    return (float)(step == this.stepCount ? step - 1 : step) / (this.stepCount - 1);
                }
                // Uses n + 1 gaps, so the output never reaches 0 or 1. With n = 4, input 0 gives
                // 1/5 and input 1 gives 4/5.
                case 4: {
                    int step = (int)(input * this.stepCount) + 1;
                    return (float)(step <= this.stepCount ? step : this.stepCount) / (this.stepCount + 1);
                }
                default:
                    return 0.0F;
            }
        }
    }
}
