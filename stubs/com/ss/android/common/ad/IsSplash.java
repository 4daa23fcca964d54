/*
 * Stand-in for the maker's SDK (not served by any registry), written from the app's callers:
 * marks the splash activity, so leaving the background through it counts as a start.
 */
package com.ss.android.common.ad;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IsSplash {
}
