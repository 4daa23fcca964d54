/*
 * Exposes a typed getter for app data bound to MediaAppData subclasses.
 */
package com.ss.android.newmedia;

public interface AppDataProvider<T extends MediaAppData> {
  T getAppData();
}
