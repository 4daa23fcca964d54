package com.tt.option.share;

/** The host's handler of a share, as a share's converter is given it (none in this app). */
public interface ShareHandler {
}
