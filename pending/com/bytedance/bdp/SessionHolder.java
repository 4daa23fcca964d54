/*
 * Holds the SessionState it was created with while acting as a session listener.
 */
package com.bytedance.bdp;

public class SessionHolder implements Session.SessionListener {
    final SessionState session;

    SessionHolder(SessionState sessionState) {
        this.session = sessionState;
    }

}
