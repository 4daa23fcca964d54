/*
 * Builds a red packet guide dialog that cannot be cancelled, and recomputes its sizes from the
 * screen width instead of taking them from the layout. The constructor inflates the layout, looks
 * up the views, applies a bold asset font to the amount text and then rescales the views, so the
 * setters work as soon as the dialog is constructed. Callers fill in the title and amount and
 * attach click handlers for the open and close images. Nothing in the dialog dismisses itself, so
 * dismissal belongs to those handlers.
 */
package com.ss.android.article.freshman;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.R;

public class FreshManRedPacketGuideDialog extends Dialog {
	public static ChangeQuickRedirect changeQuickRedirect;
	private TextView mMoneyText;
	private TextView mRedPacketTitle;
	private TextView dialog_redpacket_money_text;
	private Context mContext;
	private View mOpenImg;
	private View mCloseImg;
	private LinearLayout mDialogTopMoney;
	private View mRoot;
	private View mRootView;

	public FreshManRedPacketGuideDialog(Activity context) {
		super(context, R.style.Translucent_NoTitle);
		this.mContext = context;
		init();
	}

	private void init() {
		// Every method here starts with the same PatchProxy check: when a patch is registered for
		// this call, the call is dispatched there and the body below is skipped.
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 43353, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 43353, new Class[]{}, Void.TYPE);
			return;
		}
		setContentView(com.ss.android.article.calendar.R.layout.dialog_fresh_redpacket_guide);
		// Back key and outside touches are both ignored, so the dialog leaves the screen only when
		// code calls dismiss, such as a close listener.
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		mRoot = findViewById(com.ss.android.ad.R.id.root);
		mRootView = findViewById(com.ss.android.ad.R.id.root_view);
		mOpenImg = findViewById(com.ss.android.article.calendar.R.id.dialog_redpacket_open);
		mMoneyText = (TextView) findViewById(com.ss.android.article.calendar.R.id.dialog_redpacket_money_text);
		mRedPacketTitle = (TextView) findViewById(com.ss.android.article.calendar.R.id.dialog_redpacket_title);
		mCloseImg = findViewById(R.id.dialog_redpacket_close);
		mDialogTopMoney = (LinearLayout) findViewById(com.ss.android.article.calendar.R.id.dialog_top_money);
		// Looks up the same id as mMoneyText, so the bold typeface below lands on the view that
		// setMoneyText fills.
		dialog_redpacket_money_text = (TextView) findViewById(com.ss.android.article.calendar.R.id.dialog_redpacket_money_text);
		// createFromAsset throws if the font asset is missing, which would abort construction.
		Typeface typeFace =Typeface.createFromAsset(mContext.getAssets(),"font/cm_bold.otf");
		dialog_redpacket_money_text.setTypeface(typeFace);
		// Must follow the lookups above, since it reads and changes the found views' layout
		// params.
		initDialogParams();
	}

	private void initDialogParams() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 43354, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 43354, new Class[]{}, Void.TYPE);
			return;
		}
		// 设置window背景
		if (null == getWindow())
			return;
		// A transparent window background and zero decor padding let the computed sizes fill
		// exactly the intended area instead of being inset by the decor view's default padding.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		ViewGroup.LayoutParams params = mRoot.getLayoutParams();
		ViewGroup.LayoutParams rootViewParams = mRootView.getLayoutParams();
		// These casts assume the layout places the title, open image and money block in a
		// RelativeLayout and the close image in a LinearLayout; any other parent type throws
		// ClassCastException here.
		RelativeLayout.LayoutParams mRedPacketTitleParams = (RelativeLayout.LayoutParams) mRedPacketTitle.getLayoutParams();
		RelativeLayout.LayoutParams mOpenParams = (RelativeLayout.LayoutParams) mOpenImg.getLayoutParams();
		RelativeLayout.LayoutParams mDialogTopMoneyParams = (RelativeLayout.LayoutParams) mDialogTopMoney.getLayoutParams();
		LinearLayout.LayoutParams mCloseParams = (LinearLayout.LayoutParams) mCloseImg.getLayoutParams();
		DisplayMetrics dm = new DisplayMetrics();
		int screenWith;
		// getRealMetrics exists from API 17 and reports the full display including system bars;
		// older devices fall back to UIUtils. Only the width is used afterwards.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			getWindow().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
			int screenHeight = dm.heightPixels;
			screenWith = dm.widthPixels;
		} else {
			screenWith = UIUtils.getScreenWidth(mContext);
			int screenHeight = UIUtils.getScreenHeight(mContext);
		}

		// all sizes are scaled from a 304dp-wide design
		int with = (int) (screenWith * 304D / 375D);
		// Width is kept as a double so each scaled size divides in floating point and truncates
		// only once. Example: a 1080 px wide screen gives 1080*304/375 = 875 px, so the root view
		// is 360*875/304 = 1036 px tall and the outer root is 1220 px tall.
		double width = with;
		rootViewParams.width = with;
		rootViewParams.height = (int)(360D * width / 304D);
		// The outer root is 64 design units taller than the root view, which matches the 32-unit
		// close button plus its equal top margin set below.
		params.height = (int)(424D * width / 304D);
		params.width = with;

		mCloseParams.width = (int)(32D * width / 304D);
		mCloseParams.height = (int)(32D * width / 304D);
		mRedPacketTitleParams.topMargin = (int)(42D * width / 304D);
		mDialogTopMoneyParams.topMargin = (int)(35D * width / 304D);
		// At an 875 px width the open image becomes 325 px square and sits 132 px above the
		// bottom.
		mOpenParams.bottomMargin = (int)(46D * width / 304D);
		mOpenParams.width = (int)(width * 113D / 304D);
		mOpenParams.height = (int)(width * 113D / 304D);

		// Reuses the computed width so the gap above the close button equals its size, 92 px in
		// the 875 px example.
		mCloseParams.topMargin = mCloseParams.width;
	}

	public void setRedPacketTitle(String text) {
		if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 43355, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 43355, new Class[]{String.class}, Void.TYPE);
			return;
		}
		// The null checks let the setters do nothing if the layout lacks a view. The text is shown
		// as given, with no formatting of the amount.
		if (mRedPacketTitle != null)
			mRedPacketTitle.setText(text);
	}

	/**
	 * 设置金额
	 */
	public void setMoneyText(String text) {
		if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 43356, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 43356, new Class[]{String.class}, Void.TYPE);
			return;
		}
		if (mMoneyText != null)
			mMoneyText.setText(text);
	}


	public void setOnNegativeListener(View.OnClickListener listener) {
		if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 43357, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 43357, new Class[]{View.OnClickListener.class}, Void.TYPE);
			return;
		}
		// setOnClickListener replaces any earlier listener on the close image.
		if (mCloseImg != null)
			mCloseImg.setOnClickListener(listener);
	}

	public void setOnPositiveListener(View.OnClickListener listener) {
		if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 43358, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 43358, new Class[]{View.OnClickListener.class}, Void.TYPE);
			return;
		}
		// The open image is the positive action; as with close, the click does not dismiss the
		// dialog here.
		if (mOpenImg != null)
			mOpenImg.setOnClickListener(listener);
	}
}
