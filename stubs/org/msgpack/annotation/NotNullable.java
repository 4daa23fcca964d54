/*
 * Stand-in for the MessagePack 0.6 annotation (the app only marks fields with it): the field may
 * not be null when the object is packed.
 */
package org.msgpack.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface NotNullable {
}
