package com.tt.miniapphost.process.annotation.call;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Marks a cross-process call type whose call waits for its answer. */
@Target(ElementType.FIELD)
public @interface SyncCall {
}
