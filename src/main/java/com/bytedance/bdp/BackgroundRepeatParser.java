/*
 * Turns a CSS background-repeat value into bit flags: 1 for x, 2 for y, 3 for both, 4 for round
 * and 8 for space, with 0 for no repeat or an unrecognized value. The constructor normalizes
 * whitespace and picks one- or two-token parsing; getRepeatFlags returns the result.
 */
package com.bytedance.bdp;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Helper class for parsing CSS background-repeat properties.
 */
public class BackgroundRepeatParser {

    public static ChangeQuickRedirect changeQuickRedirect;

    private int repeatFlags = 0;

    BackgroundRepeatParser(String repeatString) {
        // Whitespace runs collapse to single spaces before splitting, so "  repeat-x  " gives one
        // token. An empty string gives one empty token and flags 0, three or more tokens leave
        // flags 0, and null throws.
        String tokens[] = repeatString.trim().replaceAll("\\s+", " ").split(" ");
        switch (tokens.length) {
            case 1:
                parseRepeatKeyword(tokens[0]);
                break;
            case 2:
                // The x bit comes from the first token and the y bit from the second: "repeat-y
                // repeat" yields (2 & 1 = 0) and (3 & 2 = 2), so flags 2. round and space are not
                // accepted here; they log an error and add no bit.
                repeatFlags = ((parseRepeat(tokens[0]) & 1) != 0 ? 1 : 0) |
                              ((parseRepeat(tokens[1]) & 2) != 0 ? 2 : 0);
                break;
        }
    }

    public static int parseRepeat(String tok) {
        if (PatchProxy.isSupport(new Object[]{tok}, null, changeQuickRedirect, true, 7733, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tok}, null, changeQuickRedirect, true, 7733, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        switch (tok) {
            case "repeat-x":
                return 1;
            case "repeat-y":
                return 2;
            case "repeat":
                return 3;
            case "no-repeat":
                return 0;
            // Unknown values log an error and count as no-repeat.
            default:
                Log.e("BackgroundRepeat", "Invalid repeat type: " + tok);
                return 0;
        }
    }

    private void parseRepeatKeyword(String tok) {
        if (PatchProxy.isSupport(new Object[]{tok}, this, changeQuickRedirect, false, 7732, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tok}, this, changeQuickRedirect, false, 7732, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // no-repeat and unknown keywords match no case and leave flags at 0 without logging.
        switch (tok) {
            case "repeat-x":
                repeatFlags = 1;
                break;
            case "repeat-y":
                repeatFlags = 2;
                break;
            case "repeat":
                repeatFlags = 3;
                break;
            case "round":
                repeatFlags = 4;
                break;
            case "space":
                repeatFlags = 8;
                break;
        }
    }

    public int getRepeatFlags() {
        return repeatFlags;
    }
}
