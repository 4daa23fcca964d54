/* Stand-in for the maker's player kernel (com.ss.ttm, not served; a decoder is not rebuilt): one kernel player. No kernel is present here, so none is made. */
package com.ss.ttm.player;

public abstract class TTPlayer {
    /** Whether the kernel fell back to the platform's player. */
    public abstract boolean isSystemPlayer();
}
