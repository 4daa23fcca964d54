/*
 * Turns a CSS-style position string such as "left 10px top 20%" into an x edge (startEdge) and a y
 * edge (endEdge), each a parsed CssValue plus a flag that measures from the far side. The
 * constructor splits the string into tokens, feeds keyword/value pairs to parseEdge, then fills a
 * missing edge with 50%. calculatePoint later resolves both edges against a width and height to
 * give a point.
 */
package com.bytedance.bdp;

import android.graphics.PointF;

import com.lynx.tasm.behavior.k;
import com.lynx.tasm.behavior.ui.LynxBaseUI;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PositionParser {
    public static ChangeQuickRedirect changeQuickRedirect;
    private k lynxContext;
    private Edge startEdge = null;
    private Edge endEdge = null;
    private float density;

    private class Edge {
        CssValue calculator;
        /**
         * When true, the resolved value is subtracted from the full size, so the offset counts
         * from the right or bottom.
         */
        boolean reverse = false;

        public Edge(CssValue cssValue, boolean reverse) {
            this.calculator = cssValue;
            this.reverse = reverse;
        }
    }

    /**
     * Maps a keyword to its axis: left and right set startEdge, top and bottom set endEdge, and
     * right and bottom are reversed; str2 is the value parsed for that side. Any other token is
     * treated as a bare value with str2 ignored, and center counts as the bare value 50%.
     */
    private void parseEdge(String str, String str2) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect2, false, 7140, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect2, false, 7140, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        LynxBaseUI ui = this.lynxContext.i();
        // c keeps this initial value when no keyword matches, which sends the token down the
        // bare-value path. The hashCode switch only narrows the candidates and equals confirms the
        // match.
        char c = 65535;
        switch (str.hashCode()) {
            case -1364013995:
                if (str.equals("center")) {
                    c = 4;
                    break;
                }
                break;
            case -1383228885:
                if (str.equals("bottom")) {
                    c = 3;
                    break;
                }
                break;
            case 115029:
                if (str.equals("top")) {
                    c = 2;
                    break;
                }
                break;
            case 3317767:
                if (str.equals("left")) {
                    c = 0;
                    break;
                }
                break;
            case 108511772:
                if (str.equals("right")) {
                    c = 1;
                    break;
                }
                break;
        }
        String str3 = null;
        if (c == 0) {
            this.startEdge = new Edge(CssValue.parse(str2, ui.r(), this.density, ui.T(), ui.s()), false);
        } else if (c != 1) {
            if (c != 2) {
                if (c == 3) {
                    this.endEdge = new Edge(CssValue.parse(str2, ui.r(), this.density, ui.T(), ui.s()), true);
                } else if (c != 4) {
                    str3 = str;
                } else {
                    str3 = "50%";
                }
                // A bare value fills the first free axis
                if (str3 != null) {
                    // For "20px 30px" the first value becomes the x edge and the second the y
                    // edge. Once x is set, every further bare value goes to y and overwrites any
                    // earlier y.
                    if (this.startEdge == null) {
                        this.startEdge = new Edge(CssValue.parse(str3, ui.r(), this.density, ui.T(), ui.s()), false);
                    } else {
                        this.endEdge = new Edge(CssValue.parse(str3, ui.r(), this.density, ui.T(), ui.s()), false);
                    }
                }
            } else {
                this.endEdge = new Edge(CssValue.parse(str2, ui.r(), this.density, ui.T(), ui.s()), false);
            }
        } else {
            this.startEdge = new Edge(CssValue.parse(str2, ui.r(), this.density, ui.T(), ui.s()), true);
        }
    }

    /**
     * True only for the five exact lowercase keywords. The constructor uses it to decide whether
     * the middle token of a three-token string starts a new pair.
     */
    private static boolean isEdgeKeyword(String str) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect2, true, 7141, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect2, true, 7141, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        for (String keyword : new String[]{"left", "right", "top", "bottom", "center"}) {
            if (keyword.equals(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * f is the width and f2 the height. A missing edge gives 0 on its axis, which happens only
     * when the constructor set neither edge. Example: for "right 10px top 5px", if 10px resolves
     * to 10 and the width is 100, x = 100 - 10 = 90.
     */
    public PointF calculatePoint(float f, float f2) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(f), Float.valueOf(f2)}, this, changeQuickRedirect2, false, 7142, new Class[]{Float.TYPE, Float.TYPE}, PointF.class)) {
            return (PointF) PatchProxy.accessDispatch(new Object[]{Float.valueOf(f), Float.valueOf(f2)}, this, changeQuickRedirect2, false, 7142, new Class[]{Float.TYPE, Float.TYPE}, PointF.class);
        }
        Edge edge = this.startEdge;
        float f3 = 0.0f;
        float f4 = edge != null ? edge.reverse ? f - edge.calculator.resolve(f) : edge.calculator.resolve(f) : 0.0f;
        Edge edge2 = this.endEdge;
        if (edge2 != null) {
            f3 = edge2.reverse ? f2 - edge2.calculator.resolve(f2) : edge2.calculator.resolve(f2);
        }
        return new PointF(f4, f3);
    }

    /**
     * Runs of whitespace collapse to single spaces before splitting. One token is parsed alone and
     * two tokens each alone; four tokens are parsed as two pairs. Five or more tokens set no edge.
     */
    public PositionParser(String str, k lynxContext, float f) {
        this.lynxContext = lynxContext;
        this.density = f;
        String[] split = str.trim().replaceAll("\\s+", " ").split(" ");
        int length = split.length;
        if (length == 1) {
            parseEdge(split[0], "");
        } else if (length != 2) {
            if (length != 3) {
                if (length == 4) {
                    parseEdge(split[0], split[1]);
                    parseEdge(split[2], split[3]);
                }
            } else if (!isEdgeKeyword(split[1])) {
                parseEdge(split[0], split[1]);
                parseEdge(split[2], "");
            } else {
                parseEdge(split[0], "");
                parseEdge(split[1], split[2]);
            }
        } else if (isEdgeKeyword(split[1])) {
            parseEdge(split[0], "");
            parseEdge(split[1], "");
        } else {
            parseEdge(split[0], "");
            parseEdge(split[1], "");
        }
        // With no edge set, both stay null and calculatePoint returns (0, 0); otherwise the unset
        // axis is centred at 50%.
        if (this.startEdge == null && this.endEdge == null) {
            return;
        }
        LynxBaseUI ui = this.lynxContext.i();
        if (this.startEdge == null) {
            this.startEdge = new Edge(CssValue.parse("50%", ui.r(), this.density, ui.T(), ui.s()), false);
        }
        if (this.endEdge == null) {
            this.endEdge = new Edge(CssValue.parse("50%", ui.r(), this.density, ui.T(), ui.s()), false);
        }
    }
}
