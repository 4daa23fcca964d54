package com.bytedance.article.common.jsbridge.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a bridged method's parameter to the JS param of that name, with a default for when the
 * call leaves it out.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface JsParam {
    String value();

    int defaultInt() default 0;

    long defaultLong() default 0L;

    boolean defaultBoolean() default false;

    double defaultDouble() default 0d;

    float defaultFloat() default 0f;

    String defaultString() default "";
}
