/*
 * Callback that receives each DetailEvent posted to its implementer.
 */
package com.ss.android.ugc.detail.detail.event;

public interface OnInternalDetailEventListener {
    void onInternalDetailEvent(DetailEvent event);
}
