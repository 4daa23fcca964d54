package com.tt.miniapphost.process.annotation.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** The data keys a cross-process call type carries: in the call, in a direct result, in the callback. */
@Target(ElementType.FIELD)
public @interface TransferData {
    String[] callKeys() default {};

    String[] resultKeys() default {};

    String[] callbackKeys() default {};
}
