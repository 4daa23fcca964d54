/*
 * Holds a tab's root view and its tab_icon image, and stores the given tag string on the root
 * view.
 */
package com.ss.android.article.base.ui;

import android.view.View;
import android.widget.ImageView;

import com.ss.android.article.base.R;

public class Tab {

	// CHECKSTYLE:OFF
	public final ImageView mIcon;
	public final View mView;
	// CHECKSTYLE:ON
	public Tab(String tag,View tabView) {
		mIcon = (ImageView) tabView.findViewById(R.id.tab_icon);
		mView = tabView;
		tabView.setTag(tag);
	}

}
