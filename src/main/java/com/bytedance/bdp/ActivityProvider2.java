/*
 * Supplies whichever FragmentActivity is current through its one getter.
 */
package com.bytedance.bdp;

import android.support.v4.app.FragmentActivity;

public interface ActivityProvider2 {
    FragmentActivity getCurrentActivity();
}
