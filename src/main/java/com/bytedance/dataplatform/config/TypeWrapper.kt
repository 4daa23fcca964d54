package com.bytedance.dataplatform.config

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * An anonymous subclass (`object : TypeWrapper<List<String>>() {}`) keeps T in its superclass
 * signature; type reads it back, generic arguments included.
 */
abstract class TypeWrapper<T> {
    val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
}
