/*
 * Declares one setup call that initializes weather models from an Android Context.
 */
package com.bytedance.article.common;

import android.content.Context;

public interface ICityPickerDBManager<T> {
    void initWeatherModels(Context context);
}
