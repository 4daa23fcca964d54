/*
 * Runtime-visible annotation for fields and functions, with a value and options.
 */
package com.bytedance.dataplatform.config

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
annotation class SettingPanel(val option: Array<String> = [], val value: String)
