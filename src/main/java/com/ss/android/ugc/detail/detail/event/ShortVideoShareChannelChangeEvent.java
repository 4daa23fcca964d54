/*
 * Declares a class with no fields or methods, so an instance carries nothing beyond its type.
 */
package com.ss.android.ugc.detail.detail.event;

public class ShortVideoShareChannelChangeEvent {
}
