/*
 * Empty marker interface; it declares no methods and adds no behavior.
 */
package com.ss.android.util;

public interface Keepable {
}
