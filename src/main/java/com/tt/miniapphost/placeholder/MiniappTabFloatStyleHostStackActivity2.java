/*
 * Host activity variant that reports itself as a tab host whose tab bar is not fixed.
 */
package com.tt.miniapphost.placeholder;

import com.tt.miniapphost.MiniappHostBase;

public class MiniappTabFloatStyleHostStackActivity2 extends MiniappHostBase {
    @Override
    public boolean isTabHost() {
        return true;
    }

    @Override
    public boolean isTabBarFixed() {
        return false;
    }

}
