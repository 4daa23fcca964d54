/*
 * Stand-in for the maker's network dispatcher SDK IRequest (not served by any registry), written
 * from the app's callers: the priority a queued request runs at.
 */
package com.bytedance.frameworks.baselib.network.dispatcher;

public interface IRequest {
    enum Priority {
        LOW, NORMAL, HIGH, IMMEDIATE
    }
}
