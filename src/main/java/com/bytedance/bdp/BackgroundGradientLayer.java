/*
 * Turns stop strings of the form "color [position]" into parallel color and position arrays.
 * Positions that are not given are spaced evenly between the known ones. The stops can also be
 * clipped to the range 0 to 1 by interpolating colors at the cut points. The shader field is not
 * assigned in this class; draw paints whatever it holds through one Paint over the clip path when
 * there is one, or over the bounds otherwise.
 */
package com.bytedance.bdp;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import com.lynx.tasm.base.LLog;
import com.lynx.tasm.utils.ColorUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

public abstract class BackgroundGradientLayer extends BaseDrawableLayer {
    public static ChangeQuickRedirect changeQuickRedirect;
    // marks a stop whose position was not given and still has to be interpolated
    protected static float UNSET_STOP = -2.0f;
    /**
     * Parallel to positions; parseStops rebuilds both and trims them to the number of accepted
     * stops.
     */
    protected int[] colors = null;
    protected int endOffset = 0;
    private final Paint paint = new Paint(1);
    /**
     * Stays null when no stop gives a position; otherwise each entry is a fraction, with 50%
     * stored as 0.5.
     */
    protected float[] positions = null;
    protected Shader shader;
    protected int startOffset = 0;

    // clips the stops to the range [0, 1], returns {colors, positions} or null if nothing to clip
    public Object[] getNormalizedStops() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5816, new Class[0], Object[].class)) {
            return (Object[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5816, new Class[0], Object[].class);
        } else if (this.colors != null && this.positions != null && !(this.positions[0] >= 0.0f && this.positions[this.colors.length - 1] <= 1.0f)) {
            Object[] result = new Object[2];
            int first = 0;
            int[] stopColors;
            float[] stopPositions;
            int last = this.colors.length - 1;
            // first moves forward past stops below 0 and last moves back past stops above 1, and
            // the two never cross.
            while (this.positions[first] < 0.0f && first < last) {
                first++;
            }
            while (this.positions[last] > 1.0f && last > first) {
                last--;
            }
            // One stop is left and it lies outside [0, 1], so it becomes a solid color from 0 to 1.
            // For example, positions {-0.5, -0.2} give color[1] at both ends.
            if (first == last && (this.positions[first] < 0.0f || this.positions[first] > 1.0f)) {
                stopColors = new int[2];
                stopPositions = new float[]{0.0f, 1.0f};
                stopColors[0] = this.colors[first];
                stopColors[1] = this.colors[first];
            } else {
                // An extra slot is needed at each end where a stop was cut off and the kept stop
                // does not sit on 0 or 1; that slot holds the color interpolated at the edge.
                int count = (last - first) + 1;
                if (first > 0 && !Logger2.floatEquals(this.positions[first], 0.0f)) {
                    count++;
                }
                if (last < this.positions.length - 1 && !Logger2.floatEquals(this.positions[last], 1.0f)) {
                    count++;
                }
                stopColors = new int[count];
                stopPositions = new float[count];
                int lastIndex = stopColors.length - 1;
                int index = 1;
                // Example: colors A, B, C at -0.5, 0.5, 1.5 give first = last = 1 and count 3. The
                // start slot is lerpColor(A, B, 0.5) at 0, the end slot is lerpColor(B, C, (1 -
                // 0.5) / (1.5 - 0.5) = 0.5) at 1, and B stays at 0.5 in the middle.
                if (this.positions[first] == 0.0f || first == 0) {
                    stopColors[0] = this.colors[first];
                    stopPositions[0] = this.positions[first];
                    // The copied stop is consumed, so the middle loop does not write it a second
                    // time.
                    first++;
                } else {
                    // The fraction is how far 0 lies between the two neighbouring positions, so
                    // -0.5 and 0.5 give 0.5 / 1.0 = 0.5.
                    stopColors[0] = lerpColor(this.colors[first - 1], this.colors[first], (-this.positions[first - 1]) / (this.positions[first] - this.positions[first - 1]));
                    stopPositions[0] = 0.0f;
                }
                if (this.positions[last] == 1.0f || last == this.positions.length - 1) {
                    stopColors[lastIndex] = this.colors[last];
                    stopPositions[lastIndex] = this.positions[last];
                    last--;
                } else {
                    stopColors[lastIndex] = lerpColor(this.colors[last], this.colors[last + 1], (1.0f - this.positions[last]) / (this.positions[last + 1] - this.positions[last]));
                    stopPositions[lastIndex] = 1.0f;
                }
                // Copies the remaining kept stops, in order, into the slots between the two edge
                // slots, starting at index 1.
                while (first <= last) {
                    stopColors[index] = this.colors[first];
                    stopPositions[index] = this.positions[first];
                    first++;
                    index++;
                }
            }
            result[0] = stopColors;
            result[1] = stopPositions;
            return result;
        } else {
            return null;
        }
    }

    private static int lerpChannel(int from, int to, float fraction) {
        if (PatchProxy.isSupport(new Object[]{new Integer(from), new Integer(to), new Float(fraction)}, null, changeQuickRedirect, true, 5812, new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(from), new Integer(to), new Float(fraction)}, null, changeQuickRedirect, true, 5812, new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE}, Integer.TYPE)).intValue();
        }
        // Rounds the linear blend to the nearest integer: from 0 to 255 at fraction 0.5 gives 0 +
        // round(127.5) = 128.
        return from + Math.round((to - from) * fraction);
    }

    private static int lerpColor(int from, int to, float fraction) {
        if (PatchProxy.isSupport(new Object[]{new Integer(from), new Integer(to), new Float(fraction)}, null, changeQuickRedirect, true, 5813, new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(from), new Integer(to), new Float(fraction)}, null, changeQuickRedirect, true, 5813, new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE}, Integer.TYPE)).intValue();
        }
        // Blends alpha, red, green and blue separately, each with the same fraction.
        return Color.argb(lerpChannel(Color.alpha(from), Color.alpha(to), fraction), lerpChannel(Color.red(from), Color.red(to), fraction), lerpChannel(Color.green(from), Color.green(to), fraction), lerpChannel(Color.blue(from), Color.blue(to), fraction));
    }

    /**
     * Reads stops from list starting at index i and ignores earlier items. Text before the first
     * ')' is kept whole, so spaces inside parentheses do not split the color: "rgba(0, 0, 0, 0.5)
     * 50%" gives the color text "rgba(0, 0, 0, 0.5)" and the position 0.5.
     */
    public void parseStops(List<String> list, int i) {
        if (PatchProxy.isSupport(new Object[]{list, new Integer(i)}, this, changeQuickRedirect, false, 5815, new Class[]{List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, new Integer(i)}, this, changeQuickRedirect, false, 5815, new Class[]{List.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.colors = null;
        this.positions = null;
        int count = 0;
        for (; i < list.size(); i++) {
            String stop = list.get(i);
            int indexOf = stop.indexOf(")");
            String prefix = null;
            if (indexOf > 0) {
                prefix = stop.substring(0, indexOf);
                stop = stop.substring(indexOf);
            }
            String[] split = stop.split(" ");
            StringBuilder sb = new StringBuilder();
            if (prefix == null) {
                prefix = "";
            }
            sb.append(prefix);
            sb.append(split[0]);
            String color = sb.toString();
            // Items for which ColorUtils.b returns false are skipped without advancing count,
            // which keeps colors and positions packed.
            if (ColorUtils.b(color)) {
                if (this.colors == null) {
                    // Sized to the remaining items and trimmed below if some items are
                    // skipped.
                    this.colors = new int[(list.size() - i)];
                }
                this.colors[count] = ColorUtils.a(color);
                int next = count + 1;
                if (split.length > 1) {
                    // A trailing % divides by 100, and a bare number is taken as the fraction
                    // itself. Text that is not a number throws NumberFormatException out of
                    // parseStops.
                    float position = split[1].endsWith("%") ? Float.valueOf(split[1].substring(0, split[1].length() - 1)).floatValue() / 100.0f : Float.valueOf(split[1]).floatValue();
                    if (this.positions == null) {
                        // Positions are allocated when the first explicit one appears: index 0
                        // defaults to 0 and the rest start as UNSET_STOP.
                        this.positions = new float[this.colors.length];
                        for (int j = 1; j < this.positions.length; j++) {
                            this.positions[j] = UNSET_STOP;
                        }
                        this.positions[0] = 0.0f;
                    }
                    this.positions[count] = position;
                    // Finds the run of unset stops before this one and spaces them evenly from the
                    // previous known position up to this one. For example, red, green, blue 60%
                    // give 0, 0.3, 0.6.
                    int firstUnset = 1;
                    while (firstUnset < count && this.positions[firstUnset] != UNSET_STOP) {
                        firstUnset++;
                    }
                    if (firstUnset != count) {
                        float start = this.positions[firstUnset - 1];
                        float end = this.positions[count];
                        float steps = (float) ((count - firstUnset) + 1);
                        for (int j = firstUnset; j < count; j++) {
                            this.positions[j] = start + ((end - start) / steps) * ((float) ((j - firstUnset) + 1));
                        }
                    }
                }
                count = next;
            }
        }
        // The arrays were sized for every remaining item, so copying to count drops the slots of
        // skipped items.
        if (this.colors != null && count < this.colors.length) {
            this.colors = Arrays.copyOf(this.colors, count);
            if (this.positions != null) {
                this.positions = Arrays.copyOf(this.positions, count);
            }
        }
        // A missing last position becomes 1, and the unset run before it is spread up to 1. For
        // example, red 20%, green, blue give 0.2, 0.6, 1.0.
        if (this.positions != null && this.positions[this.positions.length - 1] == UNSET_STOP) {
            int length = this.positions.length - 1;
            this.positions[length] = 1.0f;
            int firstUnset = 1;
            while (firstUnset < length && this.positions[firstUnset] != UNSET_STOP) {
                firstUnset++;
            }
            if (firstUnset != length) {
                float start = this.positions[firstUnset - 1];
                float end = this.positions[length];
                float steps = (float) ((length - firstUnset) + 1);
                for (int j = firstUnset; j < length; j++) {
                    this.positions[j] = start + ((end - start) / steps) * ((float) ((j - firstUnset) + 1));
                }
            }
        }
    }

    public Shader getShader() {
        return this.shader;
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 5814, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 5814, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // A missing shader is only logged, and drawing goes ahead with whatever shader is set,
        // null included.
        if (this.shader == null) {
            LLog.d("gradient", "BackgroundGradientLayer.draw() must be called after setBounds()");
        }
        this.paint.setShader(this.shader);
        // A clip path, when present, limits the fill to its shape instead of the whole bounds
        // rectangle.
        if (getClipPath() != null) {
            canvas.drawPath(getClipPath(), this.paint);
        } else {
            canvas.drawRect(getBounds(), this.paint);
        }
    }
}
