package com.ss.android.sdk.shrink;

import com.ss.android.common.shrink.CoreThirdLibManager;

/**
 * The app's manager of on-demand third-party libraries: this build ships every library it uses
 * inside the app, so there is nothing extra to fetch or load.
 */
public class DefaultThirdLibManager extends CoreThirdLibManager {
}
