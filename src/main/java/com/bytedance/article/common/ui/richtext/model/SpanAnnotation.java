package com.bytedance.article.common.ui.richtext.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a RichContent list field with the span dealer that turns its items into spans.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface SpanAnnotation {
    Class<?> parserType();
}
