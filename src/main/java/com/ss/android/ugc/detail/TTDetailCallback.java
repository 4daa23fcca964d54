/*
 * Single-method callback interface that receives one untyped result object.
 */
package com.ss.android.ugc.detail;

public interface TTDetailCallback {

     void callback(Object object);
}
