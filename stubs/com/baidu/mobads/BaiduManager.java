/* Stand-in for an ad network SDK (outside code, not served): it loads no ad. */
package com.baidu.mobads;

import android.content.Context;

public class BaiduManager {
    public static void init(Context context) {
    }
}
