/*
 * Runnable that applies its stored locale through the AppLocaleManager singleton whenever it runs.
 */
package com.bytedance.bdp;

import java.util.Locale;

public final class SetLocaleTask implements Runnable {

  final Locale locale;

  SetLocaleTask(Locale locale) {
    this.locale = locale;
  }

  @Override public void run() {
    AppLocaleManager.getInstance().setLocale(locale);
  }
}
