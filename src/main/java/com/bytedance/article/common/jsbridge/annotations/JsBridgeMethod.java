/*
 * Marks methods for runtime reflection, each with a required name and an optional privilege string
 * that defaults to empty.
 */
package com.bytedance.article.common.jsbridge.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A annotation to bridge js call.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface JsBridgeMethod {
    String value();

    String privilege() default "";
}
