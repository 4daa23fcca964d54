/*
 * Stand-in for the maker's push SDK (not served by any registry), written from the app's
 * callers: the push settings shared between processes, kept in the app's own
 * MultiProcessSharedProvider (same authority, same values).
 */
package com.ss.android.pushmanager.setting;

import com.ss.android.common.util.MultiProcessSharedProvider;

public class PushMultiProcessSharedProvider extends MultiProcessSharedProvider {
}
