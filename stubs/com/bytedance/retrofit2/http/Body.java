/*
 * Stand-in for the maker's retrofit fork (not served by any registry), written from the app's
 * callers: the parameter is the request body: a TypedOutput as it is, anything else as its JSON text.
 */
package com.bytedance.retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface Body {
}
