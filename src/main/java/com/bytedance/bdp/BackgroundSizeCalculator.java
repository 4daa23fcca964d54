/*
 * Sizes a background image the way the CSS background-size property does. The constructor
 * collapses whitespace and splits the value: one token goes to parseSize, two tokens each become a
 * SizeSpec for width and height, and any further tokens are ignored. computeSize scales the
 * image's own dimensions against a container, while resolveSize turns explicit lengths into
 * numbers. heightSize stays null for contain and cover, and both methods test the width keyword
 * first and return before reading heightSize in those cases.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BackgroundSizeCalculator {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SizeSpec heightSize = null;
    private SizeSpec widthSize = null;

    public enum SizeKeyword {
        AUTO,
        COVER,
        CONTAIN,
        LENGTH;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    private class SizeSpec {
        public SizeKeyword type;
        public CssValue length;

        /**
         * Two-value form: only the exact token auto becomes AUTO; every other token, cover and
         * contain included, becomes LENGTH with a length from CssValue.parse, which receives the
         * other four arguments unchanged.
         */
        SizeSpec(String str, float f, float f2, int i, int i2) {
            CssValue cssValue;
            String str2 = "auto";
            if (str.hashCode() != 3005871 || !str.equals(str2)) {
                this.type = SizeKeyword.LENGTH;
                cssValue = CssValue.parse(str, f, f2, i, i2);
            } else {
                this.type = SizeKeyword.AUTO;
                cssValue = null;
            }
            this.length = cssValue;
        }

        SizeSpec(SizeKeyword sizeKeyword, CssValue cssValue) {
            this.type = sizeKeyword;
            this.length = cssValue;
        }
    }

    public static class Dimensions {
        float height;
        float width;

        public Dimensions(float f, float f2) {
            this.width = f;
            this.height = f2;
        }
    }

    public BackgroundSizeCalculator(String str, float f, float f2, int i, int i2) {
        // Outer spaces are dropped and inner runs collapse to one space, so " 50%   auto " yields
        // two tokens; an empty string yields one empty token and goes to parseSize.
        String[] split = str.trim().replaceAll("\\s+", " ").split(" ");
        if (split.length == 1) {
            parseSize(split[0], f, f2, i, i2);
        } else {
            this.widthSize = new SizeSpec(split[0], f, f2, i, i2);
            this.heightSize = new SizeSpec(split[1], f, f2, i, i2);
        }
    }

    // Single-value form: "contain" and "cover" leave the height unset, a length implies an automatic height.
    private void parseSize(String str, float f, float f2, int i, int i2) {
        if (PatchProxy.isSupport(new Object[]{str, new Float(f), new Float(f2), new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 7914, new Class[]{String.class, Float.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, new Float(f), new Float(f2), new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 7914, new Class[]{String.class, Float.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        String str2 = "auto";
        String str3 = "cover";
        String str4 = "contain";
        int c = -1;
        // Each hash case is confirmed with equals, so c stays -1 for any string that is not
        // exactly auto, contain or cover, and that string takes the length branch.
        switch (str.hashCode()) {
            case 951526612:
                if (str.equals(str4)) {
                    c = 1;
                }
                break;
            case 3005871:
                if (str.equals(str2)) {
                    c = 0;
                }
                break;
            case 94852023:
                if (str.equals(str3)) {
                    c = 2;
                }
                break;
        }
        SizeSpec sizeSpec;
        if (c == 0) {
            this.widthSize = new SizeSpec(SizeKeyword.AUTO, null);
            sizeSpec = new SizeSpec(SizeKeyword.AUTO, null);
        } else if (c == 1) {
            this.widthSize = new SizeSpec(SizeKeyword.CONTAIN, null);
            return;
        } else if (c == 2) {
            this.widthSize = new SizeSpec(SizeKeyword.COVER, null);
            return;
        } else {
            // A single length sets the width, and the height becomes AUTO so computeSize keeps the
            // image's aspect ratio.
            this.widthSize = new SizeSpec(SizeKeyword.LENGTH, CssValue.parse(str, f, f2, i, i2));
            sizeSpec = new SizeSpec(SizeKeyword.AUTO, null);
        }
        this.heightSize = sizeSpec;
    }

    public Dimensions computeSize(Dimensions dimensions, Dimensions dimensions2) {
        if (PatchProxy.isSupport(new Object[]{dimensions, dimensions2}, this, changeQuickRedirect, false, 7915, new Class[]{Dimensions.class, Dimensions.class}, Dimensions.class)) {
            return (Dimensions) PatchProxy.accessDispatch(new Object[]{dimensions, dimensions2}, this, changeQuickRedirect, false, 7915, new Class[]{Dimensions.class, Dimensions.class}, Dimensions.class);
        }
        // dimensions is the image's own size and dimensions2 the container; an image side at or
        // below 1e-5 is replaced by the container's side, so the ratios below never divide by that
        // zero.
        float f = dimensions.width;
        if (!(f > 1e-05)) {
            f = dimensions2.width;
        }
        float f2 = dimensions.height;
        if (!(f2 > 1e-05)) {
            f2 = dimensions2.height;
        }
        float f3 = 0.0f;
        float f4 = 0.0f;
        SizeKeyword sizeKeyword = this.widthSize.type;
        if (sizeKeyword == SizeKeyword.CONTAIN) {
            // contain picks the smaller ratio so the whole image fits: a 200x100 image in a
            // 100x100 container gives min(0.5, 1.0) = 0.5, so 100x50.
            float min = Math.min(dimensions2.width / f, dimensions2.height / f2);
            f3 = dimensions.width * min;
            f4 = dimensions.height * min;
        } else if (sizeKeyword == SizeKeyword.COVER) {
            // cover picks the larger ratio so the container is filled: the same 200x100 image in
            // 100x100 gives max(0.5, 1.0) = 1.0, so 200x100.
            float max = Math.max(dimensions2.width / f, dimensions2.height / f2);
            f3 = dimensions.width * max;
            f4 = dimensions.height * max;
        } else if (sizeKeyword == SizeKeyword.AUTO && this.heightSize.type == SizeKeyword.AUTO) {
            f3 = dimensions.width;
            f4 = dimensions.height;
        } else {
            SizeKeyword sizeKeyword2 = this.widthSize.type;
            SizeKeyword sizeKeyword3 = SizeKeyword.AUTO;
            // With one axis AUTO, the other is resolved against the container and the auto axis
            // follows the image's ratio: a height resolving to 50 for a 200x100 image gives width
            // (200/100)*50 = 100.
            if (sizeKeyword2 == sizeKeyword3) {
                f4 = this.heightSize.length.resolve(dimensions2.height);
                f3 = (f / f2) * f4;
            } else if (this.heightSize.type == sizeKeyword3) {
                f3 = this.widthSize.length.resolve(dimensions2.width);
                f4 = (f2 / f) * f3;
            } else {
                f3 = this.widthSize.length.resolve(dimensions2.width);
                f4 = this.heightSize.length.resolve(dimensions2.height);
            }
        }
        return new Dimensions(f3, f4);
    }

    public Dimensions resolveSize(Dimensions dimensions) {
        Dimensions dimensions2;
        if (PatchProxy.isSupport(new Object[]{dimensions}, this, changeQuickRedirect, false, 7916, new Class[]{Dimensions.class}, Dimensions.class)) {
            return (Dimensions) PatchProxy.accessDispatch(new Object[]{dimensions}, this, changeQuickRedirect, false, 7916, new Class[]{Dimensions.class}, Dimensions.class);
        }
        SizeKeyword sizeKeyword = this.widthSize.type;
        // For contain and cover the input object itself comes back, with no lengths resolved.
        if (sizeKeyword == SizeKeyword.CONTAIN || sizeKeyword == SizeKeyword.COVER) {
            return dimensions;
        }
        SizeKeyword sizeKeyword2 = SizeKeyword.AUTO;
        boolean z = sizeKeyword == sizeKeyword2;
        boolean z2 = this.heightSize.type == sizeKeyword2;
        // Both AUTO also returns the input object; a fresh Dimensions is made only when at least
        // one axis is a length.
        if (z && z2) {
            return dimensions;
        }
        // Each non-auto axis is resolved against the input's own side, while an auto axis keeps
        // the input value instead of following the aspect ratio as computeSize does.
        Dimensions dimensions3 = new Dimensions(dimensions.width, dimensions.height);
        if (!z) {
            dimensions3.width = this.widthSize.length.resolve(dimensions.width);
        }
        if (!z2) {
            dimensions3.height = this.heightSize.length.resolve(dimensions.height);
        }
        return dimensions3;
    }
}
