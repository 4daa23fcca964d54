/*
 * Parses CSS-style transform and transform-origin strings into per-operation values and turns them
 * into either a 4x4 double matrix or an Android Matrix. parse() walks the functions in a transform
 * string and stores each result under a key such as translateX, rotate or scaleY in an
 * insertion-ordered map. For translateX and translateY it also keeps the raw text, so a percentage
 * can later be resolved against a different size. applyToMatrix() and buildMatrix() both replay
 * that map in insertion order. parseOrigin() builds a separate instance that carries only the
 * origin point, resolved against a width and height. Most methods first ask PatchProxy whether a
 * replacement is registered and, if so, return its result instead of running their own body.
 */
package com.bytedance.bdp;

import android.graphics.Matrix;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedHashMap;

public class CssTransform {
    /**
     * Shared by every PatchProxy.isSupport and accessDispatch call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The CSS-style default origin string; parseOrigin falls back to the box center by its own
     * arithmetic and does not read this field.
     */
    public static String defaultOrigin = "50% 50%";
    /**
     * Each thread gets its own 16-element scratch array, so applyToMatrix builds its per-operation
     * step matrix without allocating on every call.
     */
    private static ThreadLocal<double[]> tempMatrix = new ThreadLocal<double[]>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public double[] initialValue() {
            return new double[16];
        }
    };
    /**
     * Working Matrix that buildMatrix pre-concatenates into and returns; the constructor and
     * reset() are the only places that reset it.
     */
    private Matrix matrix = new Matrix();
    /**
     * Set by the constructor only to the field default; parseOrigin is what assigns real origin
     * coordinates.
     */
    private float originX;
    private float originY;
    /**
     * Raw argument text per key, recorded only for translateX and translateY, which lets
     * resolveTranslateX/Y re-resolve percentages.
     */
    private LinkedHashMap<String, String> rawValues;
    /**
     * Parsed numbers keyed by operation name; its insertion order is the order in which both
     * matrix builders apply the operations.
     */
    private LinkedHashMap<String, Float> values;
    /**
     * The unparsed transform string given to parse(); isEmpty() tests this string rather than the
     * parsed map.
     */
    String transform;

    /**
     * Resolves an origin string such as "left 20px" into pixel coordinates within a width x height
     * box, starting from the box center (width/2, height/2). The first token sets x and the second
     * sets y. The keywords left/center/right map x to 0, width/2 and width, while
     * top/center/bottom map y to 0, height/2 and height. Any other token is handed to
     * BdpUtils.parseLength with width or height as the reference size. For example, "right bottom"
     * in a 200 x 100 box gives (200, 100), and "right" alone gives (200, 50).
     */
    public static CssTransform parseOrigin(String origin, float unitArg1, float unitArg2, float unitArg3, float unitArg4, float width, float height) {
        float x;
        float y;
        // If PatchProxy reports a registered replacement for this method, the call is forwarded
        // and its result returned; otherwise the body below runs.
        if (PatchProxy.isSupport(new Object[]{origin, new Float(unitArg1), new Float(unitArg2), new Float(unitArg3), new Float(unitArg4), new Float(width), new Float(height)}, null, changeQuickRedirect, true, 3747, new Class[]{String.class, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, CssTransform.class)) {
            return (CssTransform) PatchProxy.accessDispatch(new Object[]{origin, new Float(unitArg1), new Float(unitArg2), new Float(unitArg3), new Float(unitArg4), new Float(width), new Float(height)}, null, changeQuickRedirect, true, 3747, new Class[]{String.class, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, CssTransform.class);
        }
        CssTransform cssTransform = new CssTransform();
        float centerX = width * 0.5f;
        cssTransform.originX = centerX;
        float centerY = height * 0.5f;
        cssTransform.originY = centerY;
        // A null or empty origin leaves the center defaults set above.
        if (origin != null && !TextUtils.isEmpty(origin)) {
            // Leading whitespace yields an empty first token. A string made only of whitespace
            // yields an empty array, which is why both length checks below are needed.
            String[] parts = origin.split("\\s+");
            if (parts.length > 0) {
                String horizontal = parts[0];
                int keyword = -1;
                // The hash comparison only narrows the candidate; the equals call still confirms
                // the keyword. Anything unmatched leaves keyword at -1 and falls to the length
                // parser.
                int hashCode = horizontal.hashCode();
                if (hashCode != -1364013995) {
                    if (hashCode != 3317767) {
                        if (hashCode == 108511772 && horizontal.equals("right")) {
                            keyword = 2;
                        }
                    } else if (horizontal.equals("left")) {
                        keyword = 0;
                    }
                } else if (horizontal.equals("center")) {
                    keyword = 1;
                }
                // "top" or "bottom" in the first position are not horizontal keywords here and go
                // to the default branch.
                switch (keyword) {
                    case 0:
                        x = 0.0f;
                        break;
                    case 1:
                        parts[0] = "50%";
                        x = centerX;
                        break;
                    case 2:
                        parts[0] = "100%";
                        x = width;
                        break;
                    default:
                        x = BdpUtils.parseLength(parts[0], unitArg1, unitArg2, unitArg3, unitArg4, width, 0.0f);
                        break;
                }
                cssTransform.originX = x;
            }
            // With a single token, originY keeps the height/2 default.
            if (parts.length > 1) {
                String vertical = parts[1];
                int keyword = -1;
                int hashCode = vertical.hashCode();
                // Same hash-then-equals keyword test as for x, but with top/center/bottom.
                if (hashCode != -1383228885) {
                    if (hashCode != -1364013995) {
                        if (hashCode == 115029 && vertical.equals("top")) {
                            keyword = 0;
                        }
                    } else if (vertical.equals("center")) {
                        keyword = 1;
                    }
                } else if (vertical.equals("bottom")) {
                    keyword = 2;
                }
                switch (keyword) {
                    case 0:
                        y = 0.0f;
                        break;
                    case 1:
                        parts[1] = "50%";
                        y = centerY;
                        break;
                    case 2:
                        parts[1] = "100%";
                        y = height;
                        break;
                    default:
                        y = BdpUtils.parseLength(parts[1], unitArg1, unitArg2, unitArg3, unitArg4, height, 0.0f);
                        break;
                }
                cssTransform.originY = y;
            }
        }
        return cssTransform;
    }

    /**
     * The maps must exist before reset() runs because reset clears them. matrix is already
     * non-null here because field initializers run before the constructor body.
     */
    public CssTransform() {
        this.values = new LinkedHashMap<>();
        this.rawValues = new LinkedHashMap<>();
        reset();
    }

    /**
     * Turns a transform string into keyed values. All spaces are removed, the string is split on
     * ")" and then each piece is split on "(" into a name and an argument list. For example,
     * "translate(10px, 20%) rotate(45deg)" becomes the pieces "translate(10px,20%" and
     * "rotate(45deg". Those store translateX, translateY and then rotate = 45. Unknown function
     * names and pieces without "(" are ignored. Re-storing an existing key overwrites its value
     * but keeps that key's first position in the map, which fixes its place in the apply order.
     */
    public static CssTransform parse(String transform, float unitArg1, float unitArg2, float unitArg3, float unitArg4, float width, float height) {
        if (PatchProxy.isSupport(new Object[]{transform, new Float(unitArg1), new Float(unitArg2), new Float(unitArg3), new Float(unitArg4), new Float(width), new Float(height)}, null, changeQuickRedirect, true, 3746, new Class[]{String.class, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, CssTransform.class)) {
            return (CssTransform) PatchProxy.accessDispatch(new Object[]{transform, new Float(unitArg1), new Float(unitArg2), new Float(unitArg3), new Float(unitArg4), new Float(width), new Float(height)}, null, changeQuickRedirect, true, 3746, new Class[]{String.class, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, CssTransform.class);
        }
        CssTransform cssTransform = new CssTransform();
        cssTransform.transform = transform;
        if (transform != null && !TextUtils.isEmpty(transform)) {
            // Java's split drops trailing empty strings, so the final ")" does not produce an
            // extra empty piece. An empty pair like "scale()" leaves only the name, fails the
            // length check and is skipped.
            for (String function : transform.replace(" ", "").split("\\)")) {
                String[] parts = function.split("\\(");
                if (parts.length >= 2) {
                    String name = parts[0];
                    String argument = parts[1];
                    // Splits the argument on commas for the multi-argument functions; the
                    // single-value branches read args[0] or the whole argument.
                    String[] args = argument.split(",");
                    // X values are parsed with width and Y values with height as the reference
                    // size. The raw text is also saved so that percentages can be re-resolved
                    // later.
                    if (name.equals("translate") || name.equals("translate3D") || name.equals("translate3d")) {
                        if (args.length > 0) {
                            Float translateX = Float.valueOf(BdpUtils.parseLength(args[0], unitArg1, unitArg2, unitArg3, unitArg4, width, 0.0f));
                            String rawX = args[0];
                            cssTransform.values.put("translateX", translateX);
                            cssTransform.rawValues.put("translateX", rawX);
                        }
                        if (args.length > 1) {
                            Float translateY = Float.valueOf(BdpUtils.parseLength(args[1], unitArg1, unitArg2, unitArg3, unitArg4, height, 0.0f));
                            String rawY = args[1];
                            cssTransform.values.put("translateY", translateY);
                            cssTransform.rawValues.put("translateY", rawY);
                        }
                        // The third component is stored as translateZ with no raw text, so it
                        // cannot be re-resolved by size later.
                        if (args.length > 2) {
                            Float translateZ = Float.valueOf(BdpUtils.parseLength(args[2], unitArg1, unitArg2, unitArg3, unitArg4, 0.0f));
                            cssTransform.values.put("translateZ", translateZ);
                        }
                    } else if (name.equals("translateX")) {
                        Float translateX = Float.valueOf(BdpUtils.parseLength(args[0], unitArg1, unitArg2, unitArg3, unitArg4, width, 0.0f));
                        String rawX = args[0];
                        cssTransform.values.put("translateX", translateX);
                        cssTransform.rawValues.put("translateX", rawX);
                    } else if (name.equals("translateY")) {
                        Float translateY = Float.valueOf(BdpUtils.parseLength(args[0], unitArg1, unitArg2, unitArg3, unitArg4, height, 0.0f));
                        String rawY = args[0];
                        cssTransform.values.put("translateY", translateY);
                        cssTransform.rawValues.put("translateY", rawY);
                    } else if (name.equals("translateZ")) {
                        Float translateZ = Float.valueOf(BdpUtils.parseLength(args[0], unitArg1, unitArg2, unitArg3, unitArg4, 0.0f));
                        cssTransform.values.put("translateZ", translateZ);
                    } else if (name.equals("rotate") || name.equals("rotateZ")) {
                        Float rotate = Float.valueOf(parseAngle(argument));
                        cssTransform.values.put("rotate", rotate);
                    } else if (name.equals("rotateX")) {
                        Float rotateX = Float.valueOf(parseAngle(argument));
                        cssTransform.values.put("rotateX", rotateX);
                    } else if (name.equals("rotateY")) {
                        Float rotateY = Float.valueOf(parseAngle(argument));
                        cssTransform.values.put("rotateY", rotateY);
                    } else if (name.equals("rotate3d") || name.equals("rotate3D")) {
                        String[] angles = argument.split(",");
                        if (angles.length == 3) {
                            Float rotateX = Float.valueOf(parseAngle(angles[0]));
                            cssTransform.values.put("rotateX", rotateX);
                            Float rotateY = Float.valueOf(parseAngle(angles[1]));
                            cssTransform.values.put("rotateY", rotateY);
                            Float rotate = Float.valueOf(parseAngle(angles[2]));
                            cssTransform.values.put("rotate", rotate);
                        }
                    } else if (name.equals("scale")) {
                        Float scaleX = Float.valueOf(1.0f);
                        if (args.length > 0) {
                            scaleX = Float.valueOf(args[0].isEmpty() ? 1.0f : Float.parseFloat(args[0]));
                        }
                        cssTransform.values.put("scaleX", scaleX);
                        // A single scale argument applies to both axes
                        Float scaleY = scaleX;
                        if (args.length > 1) {
                            scaleY = Float.valueOf(args[1].isEmpty() ? 1.0f : Float.parseFloat(args[1]));
                        }
                        cssTransform.values.put("scaleY", scaleY);
                    } else if (name.equals("scaleX")) {
                        Float scaleX = Float.valueOf(1.0f);
                        if (!argument.isEmpty()) {
                            scaleX = Float.valueOf(Float.parseFloat(argument));
                        }
                        cssTransform.values.put("scaleX", scaleX);
                    } else if (name.equals("scaleY")) {
                        Float scaleY = Float.valueOf(1.0f);
                        if (!argument.isEmpty()) {
                            scaleY = Float.valueOf(Float.parseFloat(argument));
                        }
                        cssTransform.values.put("scaleY", scaleY);
                    }
                }
            }
        }
        return cssTransform;
    }

    /**
     * Converts an angle string to degrees: "deg" is taken as is, "rad" is multiplied by 180/π and
     * "turn" by 360. For example, "0.5turn" gives 180 and "3.1415927rad" gives about 180. A bare
     * number with no unit, or a unit with no number, returns 0. A bad numeric prefix throws
     * NumberFormatException.
     */
    private static float parseAngle(String angle) {
        if (PatchProxy.isSupport(new Object[]{angle}, null, changeQuickRedirect, true, 3745, new Class[]{String.class}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{angle}, null, changeQuickRedirect, true, 3745, new Class[]{String.class}, Float.TYPE)).floatValue();
        }
        // The length check requires at least one character before the three-letter suffix.
        if (angle.length() > 3 && angle.endsWith("deg")) {
            return Float.parseFloat(angle.substring(0, angle.length() - 3));
        }
        if (angle.length() > 3 && angle.endsWith("rad")) {
            return (Float.parseFloat(angle.substring(0, angle.length() - 3)) * 180.0f) / 3.1415927f;
        }
        // Reached when neither "deg" nor "rad" matched; "turn" needs more than four characters to
        // carry a number.
        if (angle.length() <= 4 || !angle.endsWith("turn")) {
            return 0.0f;
        }
        return Float.parseFloat(angle.substring(0, angle.length() - 4)) * 360.0f;
    }

    /**
     * Fills the caller's 16-element row-major array by replaying values in insertion order. For
     * each key it fills the scratch array with that single operation, then left-multiplies it into
     * target, so later operations sit to the left of earlier ones. translate keys write entries 12
     * to 14, rotations write the matching 2x2 block of sines and cosines, and scale writes the
     * diagonal. Keys not named in the switch leave the step as it was after the call on it, before
     * the multiply.
     */
    public void applyToMatrix(double[] target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, false, 3761, new Class[]{double[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, false, 3761, new Class[]{double[].class}, Void.TYPE);
            return;
        }
        // The scratch array is per thread and reused, so it must not be held past this call.
        double[] step = tempMatrix.get();
        com.lynx.tasm.utils.d.c(target);
        for (String key : this.values.keySet()) {
            com.lynx.tasm.utils.d.c(step);
            // Every stored value is a Float from parse(), so the unboxing does not meet a null
            // unless the live map from getValues() was given null values.
            float value = this.values.get(key).floatValue();
            switch (key) {
                case "translateX":
                    // Translation goes in the bottom row (indices 12 to 14) because the product
                    // below treats row 3 as the translation row.
                    step[12] = value;
                    step[13] = 0.0d;
                    break;
                case "translateY":
                    step[12] = 0.0d;
                    step[13] = value;
                    break;
                case "translateZ":
                    step[12] = 0.0d;
                    step[13] = 0.0d;
                    step[14] = value;
                    break;
                // Example: 90 degrees gives step[0] = cos = 0, step[1] = 1, step[4] = -1 and
                // step[5] = 0, a quarter turn in the X/Y block.
                case "rotate":
                case "rotateZ": {
                    double radians = toRadians(value);
                    step[0] = Math.cos(radians);
                    step[1] = Math.sin(radians);
                    step[4] = -Math.sin(radians);
                    step[5] = Math.cos(radians);
                    break;
                }
                // rotateX fills the Y/Z block (indices 5, 6, 9, 10), and rotateY fills the X/Z
                // block with the sine signs placed the other way round.
                case "rotateX": {
                    double radians = toRadians(value);
                    step[5] = Math.cos(radians);
                    step[6] = Math.sin(radians);
                    step[9] = -Math.sin(radians);
                    step[10] = Math.cos(radians);
                    break;
                }
                case "rotateY": {
                    double radians = toRadians(value);
                    step[0] = Math.cos(radians);
                    step[2] = -Math.sin(radians);
                    step[8] = Math.sin(radians);
                    step[10] = Math.cos(radians);
                    break;
                }
                // Only the single diagonal entry changes, so the step scales one axis and leaves
                // the other unchanged.
                case "scaleX":
                    step[0] = value;
                    break;
                case "scaleY":
                    step[5] = value;
                    break;
                default:
                    break;
            }
            // target = step * target (4x4, row-major)
            double m00 = target[0];
            // The old target entries are copied into locals first. Each output row reads a whole
            // column of the old matrix, so writing target in place would mix new and old values.
            double m01 = target[1];
            double m02 = target[2];
            double m03 = target[3];
            double m10 = target[4];
            double m11 = target[5];
            double m12 = target[6];
            double m13 = target[7];
            double m20 = target[8];
            double m21 = target[9];
            double m22 = target[10];
            double m23 = target[11];
            double m30 = target[12];
            double m31 = target[13];
            double m32 = target[14];
            double m33 = target[15];
            double t00 = step[0];
            double t01 = step[1];
            double t02 = step[2];
            double t03 = step[3];
            target[0] = t00 * m00 + t01 * m10 + t02 * m20 + t03 * m30;
            target[1] = t00 * m01 + t01 * m11 + t02 * m21 + t03 * m31;
            target[2] = t00 * m02 + t01 * m12 + t02 * m22 + t03 * m32;
            target[3] = t00 * m03 + t01 * m13 + t02 * m23 + t03 * m33;
            double t10 = step[4];
            double t11 = step[5];
            double t12 = step[6];
            double t13 = step[7];
            target[4] = t10 * m00 + t11 * m10 + t12 * m20 + t13 * m30;
            target[5] = t10 * m01 + t11 * m11 + t12 * m21 + t13 * m31;
            target[6] = t10 * m02 + t11 * m12 + t12 * m22 + t13 * m32;
            target[7] = t10 * m03 + t11 * m13 + t12 * m23 + t13 * m33;
            double t20 = step[8];
            double t21 = step[9];
            double t22 = step[10];
            double t23 = step[11];
            target[8] = t20 * m00 + t21 * m10 + t22 * m20 + t23 * m30;
            target[9] = t20 * m01 + t21 * m11 + t22 * m21 + t23 * m31;
            target[10] = t20 * m02 + t21 * m12 + t22 * m22 + t23 * m32;
            target[11] = t20 * m03 + t21 * m13 + t22 * m23 + t23 * m33;
            double t30 = step[12];
            double t31 = step[13];
            double t32 = step[14];
            double t33 = step[15];
            // Row 3 is the same row-times-matrix product as the rows above, with the factors
            // written in the other order.
            target[12] = m00 * t30 + m10 * t31 + m20 * t32 + m30 * t33;
            target[13] = m01 * t30 + m11 * t31 + m21 * t32 + m31 * t33;
            target[14] = m02 * t30 + m12 * t31 + m22 * t32 + m32 * t33;
            target[15] = t30 * m03 + t31 * m13 + t32 * m23 + t33 * m33;
        }
    }

    /**
     * Degrees to radians; for example, 90 gives π/2, about 1.5708.
     */
    private static double toRadians(float degrees) {
        return (3.141592653589793d * degrees) / 180.0d;
    }

    /**
     * Returns translateX re-resolved against baseSize when its raw text ends in "%", rather than
     * against the width used at parse time. Otherwise it returns the stored number, or 0 when no
     * translateX was parsed.
     */
    public float resolveTranslateX(float baseSize) {
        if (PatchProxy.isSupport(new Object[]{new Float(baseSize)}, this, changeQuickRedirect, false, 3751, new Class[]{Float.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{new Float(baseSize)}, this, changeQuickRedirect, false, 3751, new Class[]{Float.TYPE}, Float.TYPE)).floatValue();
        }
        String raw = this.rawValues.get("translateX");
        if (raw != null && raw.endsWith("%")) {
            return BdpUtils.parsePercent(raw, baseSize, 0.0f);
        }
        Float translateX = this.values.get("translateX");
        return translateX != null ? translateX.floatValue() : 0.0f;
    }

    /**
     * The Y counterpart of resolveTranslateX, using the raw translateY text and the stored value,
     * with 0 as the fallback.
     */
    public float resolveTranslateY(float baseSize) {
        if (PatchProxy.isSupport(new Object[]{new Float(baseSize)}, this, changeQuickRedirect, false, 3753, new Class[]{Float.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{new Float(baseSize)}, this, changeQuickRedirect, false, 3753, new Class[]{Float.TYPE}, Float.TYPE)).floatValue();
        }
        String raw = this.rawValues.get("translateY");
        if (raw != null && raw.endsWith("%")) {
            return BdpUtils.parsePercent(raw, baseSize, 0.0f);
        }
        Float translateY = this.values.get("translateY");
        return translateY != null ? translateY.floatValue() : 0.0f;
    }

    /**
     * Z rotation in degrees, filled by rotate, rotateZ or the third angle of rotate3d; 0 when none
     * was given.
     */
    public float getRotate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3755, new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3755, new Class[0], Float.TYPE)).floatValue();
        }
        Float rotate = this.values.get("rotate");
        return rotate != null ? rotate.floatValue() : 0.0f;
    }

    /**
     * X rotation in degrees from rotateX or the first angle of rotate3d; 0 when absent.
     */
    public float getRotateX() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3756, new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3756, new Class[0], Float.TYPE)).floatValue();
        }
        Float rotateX = this.values.get("rotateX");
        return rotateX != null ? rotateX.floatValue() : 0.0f;
    }

    /**
     * Y rotation in degrees from rotateY or the second angle of rotate3d; 0 when absent.
     */
    public float getRotateY() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3757, new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3757, new Class[0], Float.TYPE)).floatValue();
        }
        Float rotateY = this.values.get("rotateY");
        return rotateY != null ? rotateY.floatValue() : 0.0f;
    }

    /**
     * Falls back to 1, the no-op scale, when scaleX was never stored.
     */
    public float getScaleX() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3758, new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3758, new Class[0], Float.TYPE)).floatValue();
        }
        Float scaleX = this.values.get("scaleX");
        return scaleX != null ? scaleX.floatValue() : 1.0f;
    }

    /**
     * Falls back to 1 when scaleY was never stored; a one-argument scale() has already copied
     * scaleX here.
     */
    public float getScaleY() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3759, new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3759, new Class[0], Float.TYPE)).floatValue();
        }
        Float scaleY = this.values.get("scaleY");
        return scaleY != null ? scaleY.floatValue() : 1.0f;
    }

    /**
     * Origin x in pixels, meaningful on instances built by parseOrigin.
     */
    public float getOriginX() {
        return this.originX;
    }

    public float getOriginY() {
        return this.originY;
    }

    /**
     * Returns the live map, so callers that add, remove or reorder keys change what applyToMatrix
     * and buildMatrix replay.
     */
    public LinkedHashMap<String, Float> getValues() {
        return this.values;
    }

    /**
     * The stored translateX as resolved at parse time; resolveTranslateX is the variant that
     * re-resolves percentages.
     */
    public float getTranslateX() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3750, new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3750, new Class[0], Float.TYPE)).floatValue();
        }
        Float translateX = this.values.get("translateX");
        return translateX != null ? translateX.floatValue() : 0.0f;
    }

    public float getTranslateY() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3752, new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3752, new Class[0], Float.TYPE)).floatValue();
        }
        Float translateY = this.values.get("translateY");
        return translateY != null ? translateY.floatValue() : 0.0f;
    }

    /**
     * translateZ comes from translateZ() or the third translate3d argument; 0 when absent.
     */
    public float getTranslateZ() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3754, new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3754, new Class[0], Float.TYPE)).floatValue();
        }
        Float translateZ = this.values.get("translateZ");
        return translateZ != null ? translateZ.floatValue() : 0.0f;
    }

    /**
     * Tests the original string, not the parsed map. For example, "foo(1)" stores nothing yet is
     * not empty, while any parseOrigin result is empty because its transform stays null.
     */
    public boolean isEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3749, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3749, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return TextUtils.isEmpty(this.transform);
    }

    /**
     * Clears the parsed state and sets the working Matrix back to identity. Clearing the maps also
     * drops what buildMatrix and applyToMatrix would replay.
     */
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3748, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3748, new Class[0], Void.TYPE);
            return;
        }
        this.transform = null;
        this.matrix.reset();
        this.values.clear();
        this.rawValues.clear();
    }

    /**
     * Pre-concatenates translateX/Y, scaleX/Y and rotate onto this.matrix in insertion order,
     * using the given pivot for scale and rotation, and returns that same Matrix instance. Because
     * each step is pre-applied, the last key acts on points first. For example, with {translateX:
     * 10, scaleX: 2} and pivot 0, x = 5 maps to 5·2 + 10 = 20.
     */
    public Matrix buildMatrix(float pivotX, float pivotY) {
        if (PatchProxy.isSupport(new Object[]{new Float(pivotX), new Float(pivotY)}, this, changeQuickRedirect, false, 3760, new Class[]{Float.TYPE, Float.TYPE}, Matrix.class)) {
            return (Matrix) PatchProxy.accessDispatch(new Object[]{new Float(pivotX), new Float(pivotY)}, this, changeQuickRedirect, false, 3760, new Class[]{Float.TYPE, Float.TYPE}, Matrix.class);
        }
        if (this.matrix == null) {
            this.matrix = new Matrix();
        }
        // Keys other than the five in the switch, such as rotateX, rotateY and translateZ, leave
        // this Matrix unchanged.
        for (String key : this.values.keySet()) {
            float value = this.values.get(key).floatValue();
            switch (key) {
                case "translateX":
                    this.matrix.preTranslate(value, 0.0f);
                    break;
                case "translateY":
                    this.matrix.preTranslate(0.0f, value);
                    break;
                case "scaleX":
                    // Scaling one axis about the pivot keeps the pivot point fixed while
                    // stretching along that axis.
                    this.matrix.preScale(value, 1.0f, pivotX, pivotY);
                    break;
                case "scaleY":
                    this.matrix.preScale(1.0f, value, pivotX, pivotY);
                    break;
                case "rotate":
                    this.matrix.preRotate(value, pivotX, pivotY);
                    break;
                default:
                    break;
            }
        }
        return this.matrix;
    }
}
