package com.ss.android.account.e;

import com.ss.android.account.utils.DebouncingOnClickListener;

/**
 * The account module's DebouncingOnClickListener under the shrunk name the bottom bar layouts use.
 */
public abstract class e_2 extends DebouncingOnClickListener {
}
