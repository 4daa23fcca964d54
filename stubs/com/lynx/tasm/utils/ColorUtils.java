/*
 * Stand-in for the Lynx renderer's colour parser (the Lynx host is not served by any registry),
 * written from the mini-app runtime's callers (the gradient stops of BackgroundGradientLayer): a
 * parses a CSS colour to ARGB, b tells whether a text is one. CSS colours: #rgb, #rgba, #rrggbb,
 * #rrggbbaa (alpha last), rgb(r, g, b), rgba(r, g, b, alpha 0..1), r/g/b also as percents,
 * "transparent" and the named colours android.graphics.Color knows.
 */
package com.lynx.tasm.utils;

import android.graphics.Color;

import java.util.Locale;

public final class ColorUtils {
    private ColorUtils() {
    }

    /** The colour as ARGB; an IllegalArgumentException (or NumberFormatException) for a text that is none. */
    public static int a(String color) {
        String text = color.trim().toLowerCase(Locale.US);
        if (text.equals("transparent")) {
            return Color.TRANSPARENT;
        }
        if (text.startsWith("#")) {
            String hex = text.substring(1);
            if (hex.length() == 3 || hex.length() == 4) {
                StringBuilder full = new StringBuilder();
                for (char c : hex.toCharArray()) {
                    full.append(c).append(c);
                }
                hex = full.toString();
            }
            if (hex.length() != 6 && hex.length() != 8) {
                throw new IllegalArgumentException("not a colour: " + color);
            }
            long rgba = Long.parseLong(hex, 16);
            if (hex.length() == 6) {
                return (int) (0xff000000L | rgba);
            }
            return (int) (((rgba & 0xff) << 24) | (rgba >>> 8));
        }
        if ((text.startsWith("rgb(") || text.startsWith("rgba(")) && text.endsWith(")")) {
            String[] parts = text.substring(text.indexOf('(') + 1, text.length() - 1).split(",");
            if (parts.length != (text.startsWith("rgba(") ? 4 : 3)) {
                throw new IllegalArgumentException("not a colour: " + color);
            }
            int alpha = parts.length == 4 ? Math.round(clamp(Float.parseFloat(parts[3].trim())) * 255) : 255;
            return Color.argb(alpha, channel(parts[0]), channel(parts[1]), channel(parts[2]));
        }
        return Color.parseColor(text);
    }

    /** Whether a parses the text. */
    public static boolean b(String color) {
        if (color == null) {
            return false;
        }
        try {
            a(color);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static int channel(String part) {
        String value = part.trim();
        if (value.endsWith("%")) {
            return Math.round(clamp(Float.parseFloat(value.substring(0, value.length() - 1)) / 100f) * 255);
        }
        return Math.max(0, Math.min(255, Math.round(Float.parseFloat(value))));
    }

    private static float clamp(float fraction) {
        return Math.max(0f, Math.min(1f, fraction));
    }
}
