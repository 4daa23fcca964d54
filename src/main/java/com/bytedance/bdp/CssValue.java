/*
 * Parses a CSS-style length into a unit and a number through Logger2.parseLengthToPx, then
 * resolves it to a concrete size against a parent value.
 */
package com.bytedance.bdp;

import android.text.TextUtils;

public class CssValue {
    Unit unit;
    float value;

    static CssValue parse(String value, float parentSize, float density, int width, int height) {
        // Null or empty input becomes 0%, which resolves to 0 for any parent.
        if (TextUtils.isEmpty(value)) {
            return new CssValue(Unit.PERCENTAGE, 0);
        }
        // Only a trailing "%" selects PERCENTAGE; any other text is treated as a plain number.
        if (value.endsWith("%")) {
            return new CssValue(Unit.PERCENTAGE, Logger2.parseLengthToPx(value, parentSize, density, width, height, 0));
        } else {
            return new CssValue(Unit.NUMBER, Logger2.parseLengthToPx(value, parentSize, density, width, height, 0));
        }

    }

    CssValue(Unit unit, float value) {
        this.unit = unit;
        this.value = value;
    }

    public float resolve(float parentValue) {
        switch (unit) {
            case PERCENTAGE:
                // For example, a stored value of 0.5 with parentValue 200 gives 100.
                return value * parentValue;
            case NUMBER:
                return value;
        }
        return 0;
    }

    public enum Unit {
        NUMBER,
        PERCENTAGE
    }
}
