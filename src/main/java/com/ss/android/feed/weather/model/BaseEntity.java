/*
 * Carries one response's error code, error text and typed payload.
 */
package com.ss.android.feed.weather.model;

public class BaseEntity<T> {
    public int err_no;
    public String err_tips;
    public T data;
}
