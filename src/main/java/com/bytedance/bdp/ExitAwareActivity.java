package com.bytedance.bdp;

/** An activity that tells whether it is on its way out (the more-games jump leaves such a one as it is). */
public interface ExitAwareActivity {
    boolean isExiting();
}
