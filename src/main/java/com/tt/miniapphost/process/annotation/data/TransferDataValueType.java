package com.tt.miniapphost.process.annotation.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** The type of the value a cross-process data key holds. */
@Target(ElementType.FIELD)
public @interface TransferDataValueType {
    Class<?> valueType();
}
