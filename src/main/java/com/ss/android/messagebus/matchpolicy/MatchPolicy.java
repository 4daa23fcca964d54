package com.ss.android.messagebus.matchpolicy;

import com.ss.android.messagebus.MessageType;

import java.util.List;

/**
 * Decides which subscriber types a posted event reaches.
 */
public interface MatchPolicy {
    List<MessageType> findMatchMessageTypes(MessageType type, Object event);
}
