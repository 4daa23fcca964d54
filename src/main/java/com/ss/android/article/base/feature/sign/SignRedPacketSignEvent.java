package com.ss.android.article.base.feature.sign;

/**
 * Posted on the message bus when the reader taps to sign in for the daily red packet.
 */
public class SignRedPacketSignEvent {
}
