/*
 * Stand-in for the AutoLayout library (not served by any registry), written from the app's
 * callers: the library's own scaling layouts are not part of it, so no tag is taken over and
 * the activity inflates every view itself (null); screens scale through AutoUtils.
 */
package im.quar.autolayout.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AutoLayoutHelper {

    public static View createAutoLayoutView(String name, Context context, AttributeSet attrs) {
        return null;
    }
}
