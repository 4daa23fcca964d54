package com.tt.miniapphost.process.annotation.call;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Marks a cross-process call type whose call answers later, through a callback. */
@Target(ElementType.FIELD)
public @interface AsyncCall {
}
