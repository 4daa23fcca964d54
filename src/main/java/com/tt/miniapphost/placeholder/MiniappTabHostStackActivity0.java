/*
 * Host activity variant that overrides only isTabHost, returning true.
 */
package com.tt.miniapphost.placeholder;

import com.tt.miniapphost.MiniappHostBase;

public class MiniappTabHostStackActivity0 extends MiniappHostBase {
      @Override
      public boolean isTabHost() {
        return true;
    }
}
