package com.bytedance.bdp;

import android.graphics.Matrix;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;

import java.util.List;
import java.util.Locale;

/**
 * The layer of a CSS radial-gradient(shape?, stops...): the shape is "circle" or "ellipse"
 * (default), its size closest-side, closest-corner, farthest-side or farthest-corner (default), and
 * "at" a position (keywords, percents or pixels; the centre by default). An ellipse's corner sizes
 * keep the aspect of its side sizes, as in CSS. The shader is built for the bounds.
 */
public class RadialGradientLayer extends BackgroundGradientLayer {
    private boolean circle;
    private String size = "farthest-corner";
    private final String[] at = {"center", "center"};

    public RadialGradientLayer(List<String> args) {
        int first = 0;
        String shape = args.isEmpty() ? "" : args.get(0).trim().toLowerCase(Locale.US);
        if (shape.matches("(circle|ellipse|closest-side|closest-corner|farthest-side|farthest-corner|at)\\b.*")) {
            parseShape(shape);
            first = 1;
        }
        parseStops(args, first);
    }

    private void parseShape(String shape) {
        String[] words = shape.split("\\s+");
        for (int i = 0; i < words.length; i++) {
            if (words[i].equals("circle")) {
                circle = true;
            } else if (words[i].endsWith("-side") || words[i].endsWith("-corner")) {
                size = words[i];
            } else if (words[i].equals("at") && i + 1 < words.length) {
                String x = words[i + 1];
                String y = i + 2 < words.length ? words[i + 2] : "center";
                // a vertical keyword given first
                if (x.equals("top") || x.equals("bottom") || y.equals("left") || y.equals("right")) {
                    String swap = x;
                    x = y;
                    y = swap;
                }
                at[0] = x;
                at[1] = y;
                break;
            }
        }
    }

    private static float offset(String value, float length, String start, String end) {
        if (value.equals(start)) {
            return 0f;
        }
        if (value.equals(end)) {
            return length;
        }
        try {
            if (value.endsWith("%")) {
                return Float.parseFloat(value.substring(0, value.length() - 1)) / 100f * length;
            }
            return Float.parseFloat(value.endsWith("px") ? value.substring(0, value.length() - 2) : value);
        } catch (NumberFormatException e) {
            return length / 2;
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        float width = bounds.width();
        float height = bounds.height();
        float x = offset(at[0], width, "left", "right");
        float y = offset(at[1], height, "top", "bottom");
        boolean farthest = size.startsWith("farthest");
        float sideX = farthest ? Math.max(x, width - x) : Math.min(x, width - x);
        float sideY = farthest ? Math.max(y, height - y) : Math.min(y, height - y);
        float radiusX;
        float radiusY;
        if (circle) {
            radiusX = size.endsWith("corner") ? (float) Math.hypot(sideX, sideY) : farthest ? Math.max(sideX, sideY) : Math.min(sideX, sideY);
            radiusY = radiusX;
        } else {
            float scale = size.endsWith("corner") ? (float) Math.sqrt(2) : 1f;
            radiusX = sideX * scale;
            radiusY = sideY * scale;
        }
        if (colors == null || radiusX <= 0 || radiusY <= 0) {
            shader = null;
            return;
        }
        Object[] stops = getNormalizedStops();
        int[] stopColors = stops != null ? (int[]) stops[0] : colors;
        float[] stopPositions = stops != null ? (float[]) stops[1] : positions;
        if (stopColors.length < 2) {
            // one colour fills the layer
            stopColors = new int[]{stopColors[0], stopColors[0]};
            stopPositions = null;
        }
        float centerX = bounds.left + x;
        float centerY = bounds.top + y;
        shader = new RadialGradient(centerX, centerY, radiusX, stopColors, stopPositions, Shader.TileMode.CLAMP);
        if (radiusY != radiusX) {
            Matrix matrix = new Matrix();
            matrix.setScale(1f, radiusY / radiusX, centerX, centerY);
            shader.setLocalMatrix(matrix);
        }
    }
}
