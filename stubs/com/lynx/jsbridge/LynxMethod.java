/*
 * Stand-in for the Lynx bridge's marker of a module method the page's script may call (the Lynx
 * host is not served by any registry).
 */
package com.lynx.jsbridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LynxMethod {
}
