package com.bytedance.bdp;

import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;

import java.util.List;
import java.util.Locale;

/**
 * The layer of a CSS linear-gradient(direction?, stops...): the direction is an angle (deg, grad,
 * rad, turn; 0deg points up, clockwise) or "to" a side or corner, toward the bottom when none is
 * given. As in CSS, the gradient line runs through the centre and is long enough for the corners
 * to take the end colours; "to" a corner points so that the other two corners share the middle
 * colour. The shader is built for the bounds.
 */
public class LinearGradientLayer extends BackgroundGradientLayer {
    private float angle = 180f;
    private String corner;

    public LinearGradientLayer(List<String> args) {
        int first = 0;
        if (!args.isEmpty() && parseDirection(args.get(0).trim().toLowerCase(Locale.US))) {
            first = 1;
        }
        parseStops(args, first);
    }

    private boolean parseDirection(String direction) {
        if (direction.startsWith("to ")) {
            String[] words = direction.substring(3).trim().split("\\s+");
            boolean top = false, bottom = false, left = false, right = false;
            for (String word : words) {
                top |= word.equals("top");
                bottom |= word.equals("bottom");
                left |= word.equals("left");
                right |= word.equals("right");
            }
            if ((top || bottom) && (left || right)) {
                corner = (top ? "top" : "bottom") + (left ? "left" : "right");
            } else {
                angle = top ? 0f : right ? 90f : left ? 270f : 180f;
            }
            return true;
        }
        String[][] units = {{"deg", "1"}, {"grad", "0.9"}, {"rad", String.valueOf(180 / Math.PI)}, {"turn", "360"}};
        for (String[] unit : units) {
            if (direction.endsWith(unit[0])) {
                try {
                    angle = Float.parseFloat(direction.substring(0, direction.length() - unit[0].length())) * Float.parseFloat(unit[1]);
                    return true;
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        float width = bounds.width();
        float height = bounds.height();
        double radians;
        if (corner != null) {
            // the line is at right angles to the diagonal through the two other corners
            double toRight = Math.atan2(height, width);
            radians = corner.equals("topright") ? toRight : corner.equals("bottomright") ? Math.PI - toRight
                    : corner.equals("bottomleft") ? Math.PI + toRight : -toRight;
        } else {
            radians = Math.toRadians(angle);
        }
        double dx = Math.sin(radians);
        double dy = -Math.cos(radians);
        double half = (Math.abs(width * dx) + Math.abs(height * dy)) / 2;
        float centerX = bounds.exactCenterX();
        float centerY = bounds.exactCenterY();
        shader = makeShader(centerX - (float) (dx * half), centerY - (float) (dy * half),
                centerX + (float) (dx * half), centerY + (float) (dy * half));
    }

    private Shader makeShader(float x0, float y0, float x1, float y1) {
        if (colors == null) {
            return null;
        }
        Object[] stops = getNormalizedStops();
        int[] stopColors = stops != null ? (int[]) stops[0] : colors;
        float[] stopPositions = stops != null ? (float[]) stops[1] : positions;
        if (stopColors.length < 2) {
            // one colour fills the layer
            stopColors = new int[]{stopColors[0], stopColors[0]};
            stopPositions = null;
        }
        return new LinearGradient(x0, y0, x1, y1, stopColors, stopPositions, Shader.TileMode.CLAMP);
    }
}
