/*
 * Pairs a tag name with a label name, and its getters return the caller's default whenever the
 * stored value is null.
 */
package com.ss.android.article.common.model;

import com.meituan.robust.ChangeQuickRedirect;

public class LogModel {
    public static ChangeQuickRedirect changeQuickRedirect;

	public String mTagName;
	public String mLabelName;
	
	public LogModel(String tagName, String labelName) {
		mTagName = tagName;
		mLabelName = labelName;
	}
	
	/**
	 * Only null triggers the default; any non-null value is returned unchanged.
	 */
	public String getTagNameIfNotNull(String defaultTag) {
		return mTagName != null ? mTagName : defaultTag;
	}

	/**
	 * Same rule as the tag getter: the default is used only when mLabelName is null.
	 */
	public String getLabelNameIfNotNull(String defaultLabel) {
		return mLabelName != null ? mLabelName : defaultLabel;
	}
}
