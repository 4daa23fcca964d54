/*
 * Applies detail-page text sizes, text colors and backgrounds to views chosen by an int type code.
 * Each method reads the user setting it needs from AppData (font size preference or night mode),
 * asks DetailStyleConfig for the style of that type, and applies it only when a usable value comes
 * back. Overloads with a default argument fall back to that default, while the others leave the
 * view unchanged. Type codes a method's switch does not list get no style from it, and a null view
 * makes every method return at once.
 */
package com.ss.android.article.base.feature.detail2.config;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;

public class DetailStyleConfigUtils {
	private static final String TAG = DetailStyleConfigUtils.class.getSimpleName();

	public static final int TYPE_NATANT = 1;
	/**
	 * Has the same value 1 as TYPE_NATANT, so an int of 1 means natant in the text-size methods
	 * and the detail background in the background-color methods.
	 */
	public static final int TYPE_BACKGROUND_DETAIL = 1;
	public static final int TYPE_VIDEO_TITLE = 2;
	public static final int TYPE_RELATED_VIDEO_TITLE = 3;
	public static final int TYPE_COMMENT = 4;
	public static final int TYPE_COMMENT_USER_NAME = 5;
	public static final int TYPE_SUB_COMMENT_CONTENT = 6;
	public static final int TYPE_SUB_COMMENT_USER_NAME = 7;
	public static final int TYPE_SUB_COMMENT_MORE = 8;
	public static final int TYPE_SUB_COMMENT_CONTAINER = 9;

	public static ChangeQuickRedirect changeQuickRedirect;

	public static void updateTextSize(int type, TextView textView) {

		// When Robust's PatchProxy reports a patch for this method, the arguments are forwarded to
		// it and the body below is skipped; every method in this class starts with the same guard.
		if (PatchProxy.isSupport(new Object[]{
				Integer.valueOf(type), textView}, null, changeQuickRedirect, true, 35667, new Class[]{
				Integer.TYPE, TextView.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{
					Integer.valueOf(type), textView}, null, changeQuickRedirect, true, 35667, new Class[]{
					Integer.TYPE, TextView.class}, Void.TYPE);
			return;
		}
		if (textView == null) {
			return;
		}

		int fontSizePref = AppData.inst().getFontSizePref();
		// Out-of-range preferences are reset to 0 before lookup, so a stored 5 or -1 is treated as
		// 0 and DetailStyleConfig only ever gets 0 to 3.
		if (fontSizePref < 0 || fontSizePref > 3) {
			fontSizePref = 0;
		}

		int size = 0;

		// Sub-comment types are not listed here, so for them size stays at 0.
		switch (type) {
			case TYPE_COMMENT_USER_NAME:
				size = DetailStyleConfig.getCommentUserFontSize(fontSizePref);
				break;
			case TYPE_COMMENT:
				size = DetailStyleConfig.getCommentFontSize(fontSizePref);
				break;
			case TYPE_VIDEO_TITLE:
				size = DetailStyleConfig.getVideoTitleFontSize();
				break;
			case TYPE_NATANT:
				size = DetailStyleConfig.getNatantFontSize(fontSizePref);
				break;
			case TYPE_RELATED_VIDEO_TITLE:
				size = DetailStyleConfig.getRelatedVideoTitleFontSize();
				break;
		}

		// A size of 0, from an unlisted type or from a config value of 0 or less, leaves the
		// view's current text size untouched.
		if (size > 0) {
			textView.setTextSize(size);
		}

	}

	public static void updateTextSize(int type, TextView textView, int defaultPixels) {

		if (PatchProxy.isSupport(new Object[]{
				Integer.valueOf(type), textView, Integer.valueOf(defaultPixels)}, null, changeQuickRedirect, true, 35668, new Class[]{
				Integer.TYPE, TextView.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{
					Integer.valueOf(type), textView, Integer.valueOf(defaultPixels)}, null, changeQuickRedirect, true, 35668, new Class[]{
					Integer.TYPE, TextView.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		if (textView == null) {
			return;
		}

		int fontSizePref = AppData.inst().getFontSizePref();
		if (fontSizePref < 0 || fontSizePref > 3) {
			fontSizePref = 0;
		}

		int size = 0;

		// Unlike the two-argument overload, this one covers the three sub-comment types, which
		// share one size, but has no case for TYPE_COMMENT_USER_NAME.
		switch (type) {
			case TYPE_SUB_COMMENT_USER_NAME:
			case TYPE_SUB_COMMENT_CONTENT:
			case TYPE_SUB_COMMENT_MORE:
				size = DetailStyleConfig.getSubCommentFontSize(fontSizePref);
				break;
			case TYPE_COMMENT:
				size = DetailStyleConfig.getCommentFontSize(fontSizePref);
				break;
			case TYPE_VIDEO_TITLE:
				size = DetailStyleConfig.getVideoTitleFontSize();
				break;
			case TYPE_NATANT:
				size = DetailStyleConfig.getNatantFontSize(fontSizePref);
				break;
			case TYPE_RELATED_VIDEO_TITLE:
				size = DetailStyleConfig.getRelatedVideoTitleFontSize();
				break;
		}

		// defaultPixels is used only when the config gave no positive size; if both are 0 or less,
		// the text size is left as it was.
		if (size > 0) {
			textView.setTextSize(size);
		} else if (defaultPixels > 0) {
			textView.setTextSize(defaultPixels);
			return;
		}

	}

	public static void updateTextColor(int type, TextView view) {
		if (PatchProxy.isSupport(new Object[]{type, view}, null, changeQuickRedirect, true, 35669, new Class[]{int.class, TextView.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{type, view}, null, changeQuickRedirect, true, 35669, new Class[]{int.class, TextView.class}, Void.TYPE);
			return;
		}
		if (view == null) {
			return;
		}

		boolean isNightMode = AppData.inst().isNightModeToggled();
		// Unlisted types keep this initial string; whether isEmpty skips it or Color.parseColor
		// rejects it, the view keeps its color.
		String colorStr = " ";

		switch (type) {
			case TYPE_COMMENT_USER_NAME:
				colorStr = DetailStyleConfig.getCommentUserFontColor(isNightMode);
				break;
			case TYPE_COMMENT:
				colorStr = DetailStyleConfig.getCommentContentColor(isNightMode);
				break;
			case TYPE_VIDEO_TITLE:
				colorStr = DetailStyleConfig.getVideoTitleFontColor(isNightMode);
				break;
			case TYPE_RELATED_VIDEO_TITLE:
				colorStr = DetailStyleConfig.getRelatedVideoTitleFontColor(isNightMode);
				break;
		}

		// Color.parseColor throws IllegalArgumentException for a string it cannot read; the catch
		// logs it and leaves the text color unchanged.
		try {
			if(!StringUtils.isEmpty(colorStr)) {
				view.setTextColor(Color.parseColor(colorStr));
			}
		} catch(Exception e) {
			Logger.d(TAG, e.getMessage() + "Exception updateTextColor2 type = " + type);
		}
	}

	public static void updateTextColor(int type, TextView view, int defaultColor) {
		if (PatchProxy.isSupport(new Object[]{type, view, Integer.valueOf(defaultColor)}, null, changeQuickRedirect, true, 35670, new Class[]{int.class, TextView.class, int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{type, view, Integer.valueOf(defaultColor)}, null, changeQuickRedirect, true, 35670, new Class[]{int.class, TextView.class, int.class}, Void.TYPE);
			return;
		}
		if (view == null) {
			return;
		}

		boolean isNightMode = AppData.inst().isNightModeToggled();
		String colorStr = " ";

		// This overload handles TYPE_SUB_COMMENT_CONTENT but not TYPE_COMMENT, the reverse of the
		// two-argument overload.
		switch (type) {
			case TYPE_VIDEO_TITLE:
				colorStr = DetailStyleConfig.getVideoTitleFontColor(isNightMode);
				break;
			case TYPE_RELATED_VIDEO_TITLE:
				colorStr = DetailStyleConfig.getRelatedVideoTitleFontColor(isNightMode);
				break;
			case TYPE_COMMENT_USER_NAME:
				colorStr = DetailStyleConfig.getCommentUserFontColor(isNightMode);
				break;
			case TYPE_SUB_COMMENT_CONTENT:
				colorStr = DetailStyleConfig.getSubCommentContentColor(isNightMode);
				break;
		}

		try {
			if(!StringUtils.isEmpty(colorStr)) {
				view.setTextColor(Color.parseColor(colorStr));
				// Returning here skips the default, so reaching the fallback below means the
				// string was empty or failed to parse.
				return;
			}
		} catch(Exception e) {
			Logger.d(TAG, e.getMessage() + "Exception updateTextColor3: type = " + type);
		}

		view.setTextColor(defaultColor);
	}

	public static void updateTextColor(int type, TextView view, ColorStateList defaultColor) {
		if (PatchProxy.isSupport(new Object[]{type, view, defaultColor}, null, changeQuickRedirect, true, 35671, new Class[]{int.class, TextView.class, ColorStateList.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{type, view, defaultColor}, null, changeQuickRedirect, true, 35671, new Class[]{int.class, TextView.class, ColorStateList.class}, Void.TYPE);
			return;
		}
		if (view == null) {
			return;
		}

		boolean isNightMode = AppData.inst().isNightModeToggled();

		ColorStateList colorStateList = null;

		// Only TYPE_SUB_COMMENT_MORE gets a state list here; any other type, or a null result from
		// the config, applies defaultColor instead.
		switch (type) {
			case TYPE_SUB_COMMENT_MORE:
				colorStateList = DetailStyleConfig.getSubCommenMoreColor(isNightMode);
				break;
		}

		if (colorStateList != null) {
			view.setTextColor(colorStateList);
			return;
		}

		view.setTextColor(defaultColor);
	}


	public static void updateBackgroundDrawable(int type, View view) {
		if (PatchProxy.isSupport(new Object[]{type, view}, null, changeQuickRedirect, true, 35672, new Class[]{int.class, View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{type, view}, null, changeQuickRedirect, true, 35672, new Class[]{int.class, View.class}, Void.TYPE);
			return;
		}
		if (view == null) {
			return;
		}

		boolean isNightMode = AppData.inst().isNightModeToggled();
		StateListDrawable drawable = null;

		switch (type) {
			case TYPE_SUB_COMMENT_CONTAINER:
				drawable = DetailStyleConfig.getSubCommentContainerBgDrawable(isNightMode);
				break;
		}

		// Only TYPE_SUB_COMMENT_CONTAINER can yield a drawable, otherwise the background stays as
		// it was; the drawable goes through UIUtils' helper rather than this class's int-color
		// method.
		if (drawable != null) {
			UIUtils.setViewBackgroundWithPadding(view, drawable);
		}

	}

	public static void updateBackgroundColor(int type, View view) {
		if (PatchProxy.isSupport(new Object[]{type, view}, null, changeQuickRedirect, true, 35673, new Class[]{int.class, View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{type, view}, null, changeQuickRedirect, true, 35673, new Class[]{int.class, View.class}, Void.TYPE);
			return;
		}
		if (view == null) {
			return;
		}

		boolean isNightMode = AppData.inst().isNightModeToggled();
		String colorStr = " ";

		switch (type) {
			case TYPE_BACKGROUND_DETAIL:
				colorStr = DetailStyleConfig.getDetailBackgroundColor(isNightMode);
				break;
		}

		try {
			if(!StringUtils.isEmpty(colorStr)) {
				// Only TYPE_BACKGROUND_DETAIL produces a color; the catch swallows parse failures
				// and logs only the type, not the exception message.
				setViewBackgroundWithPadding(view, Color.parseColor(colorStr));
			}
		} catch(Exception e) {
			Logger.d(TAG, "Exception updateBackgroundColor2 : type = " + type);
		}
	}


	public static void updateBackgroundColor(int type, View view, int defaultColor) {
		if (PatchProxy.isSupport(new Object[]{type, view, Integer.valueOf(defaultColor)}, null, changeQuickRedirect, true, 35674, new Class[]{int.class, View.class, int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{type, view, Integer.valueOf(defaultColor)}, null, changeQuickRedirect, true, 35674, new Class[]{int.class, View.class, int.class}, Void.TYPE);
			return;
		}
		if (view == null) {
			return;
		}

		boolean isNightMode = AppData.inst().isNightModeToggled();
		String colorStr = " ";

		switch (type) {
			case TYPE_BACKGROUND_DETAIL:
				colorStr = DetailStyleConfig.getDetailBackgroundColor(isNightMode);
				break;
		}

		// Parsing is tried only for a non-empty string, and both an empty string and a parse
		// failure fall through to defaultColor.
		if(!StringUtils.isEmpty(colorStr)) {
			try {
				setViewBackgroundWithPadding(view, Color.parseColor(colorStr));
				return;
			} catch (Exception e) {
				Logger.d(TAG, e.toString());
			}
		}
		setViewBackgroundWithPadding(view, defaultColor);
	}

	/**
	 * Sets a solid background color while keeping the view's padding: the four paddings are read
	 * first and written back after setBackgroundColor, so the padding after the call equals the
	 * padding before it.
	 */
	public static void setViewBackgroundWithPadding(View view, int color) {
		if (PatchProxy.isSupport(new Object[]{view, Integer.valueOf(color)}, null, changeQuickRedirect, true, 35675, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{view, Integer.valueOf(color)}, null, changeQuickRedirect, true, 35675, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		if (view == null) {
			return;
		}

		int paddingLeft = view.getPaddingLeft();
		int paddingRight = view.getPaddingRight();
		int paddingTop = view.getPaddingTop();
		int paddingBottom = view.getPaddingBottom();

		view.setBackgroundColor(color);
		// setPadding takes left, top, right, bottom, which is why the order differs from the reads
		// above.
		view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}

}
