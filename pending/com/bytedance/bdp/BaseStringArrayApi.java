/*
 * Base for APIs whose handle method receives its input as a string array.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class BaseStringArrayApi extends BaseApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void handle(String[] strArr);
}
