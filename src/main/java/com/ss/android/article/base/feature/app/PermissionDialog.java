/*
 * Shows a permission prompt dialog with a close icon, an image, a title, a text and one bottom
 * button, and logs its showing, opening and cancelling under a caller-given label through
 * MobClickCombiner. The constructors inflate the layout and bind the views. Callers then fill the
 * content with setMidContent, setMidTitle or setMidText and attach the action with setBottomButton
 * before calling show. Both the close icon and the bottom button end in tryDissmiss, which
 * dismisses the dialog only while its context is an Activity that is not finishing.
 */
package com.ss.android.article.base.feature.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.calendar.applog.MobClickCombiner;

public class PermissionDialog extends Dialog {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Event name used for the show and open logs; the cancel log uses the name auth instead.
	 */
	private static final String MOBICLICK_EVENT_NAME = "pop";
	private ImageView mCancleImage;
	private TextView mContentTitle;
	private TextView mContentText;
	private Button mBottomBtn;
	private ImageView mContentImage;
	/**
	 * Label prefixed to every logged value, for example a label of camera gives camera_show,
	 * camera_open and camera_cancel.
	 */
	String mLable;
	Context mContext;

	public PermissionDialog(Context ctx, String lable) {
		// setContentView must run before initViews, because findViewById only finds views in the
		// content already set; the views would be null otherwise.
		super(ctx, R.style.PermissionCustomDialog);
		setContentView(R.layout.permission_alert_dialog);
		initViews();
		// Setting mContext and mLable after initViews works because the listeners read them only
		// when clicked.
		mContext = ctx;
		mLable = lable;
	}

	/**
	 * This constructor does not set mContext or mLable; since tryDissmiss needs mContext to be an
	 * Activity, the close icon and bottom button will not dismiss a dialog built this way.
	 */
	public PermissionDialog(Context context, int theme) {
		super(context, theme);

		setContentView(R.layout.permission_alert_dialog);
		initViews();
	}

	private void initViews() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34322, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34322, new Class[0], Void.TYPE);
			return;
		}

		mCancleImage = (ImageView) this.findViewById(R.id.cancle_image);
		mContentTitle = (TextView) findViewById(R.id.content_title);
		mContentText = (TextView) findViewById(R.id.content_text);
		mContentImage = (ImageView) findViewById(R.id.content_image);
		mBottomBtn = (Button) findViewById(R.id.bottom_button);

		mCancleImage.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 34329, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 34329, new Class[]{View.class}, Void.TYPE);
					return;
				}

				// Cancelling logs the label with _cancel under the auth event, then tries to close
				// the dialog.
				MobClickCombiner.onEvent(mContext, "auth", mLable + "_cancel");
				tryDissmiss();
			}
		});
		// Touching outside the dialog also closes it, but without the cancel log.
		setCanceledOnTouchOutside(true);
	}

	void tryDissmiss() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34323, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34323, new Class[0], Void.TYPE);
			return;
		}

		// Dismisses only for an Activity context that is not finishing while the dialog is
		// visible, so a dialog whose activity is going away is left alone.
		if (mContext instanceof Activity) {
			Activity ac = (Activity) mContext;
			if (!ac.isFinishing() && isShowing()) {
				dismiss();
			}
		}
	}

	/**
	 * txt is a string resource id. listener must be non-null, because it is called on every click.
	 */
	public void setBottomButton(int txt, final View.OnClickListener listener) {
		if (PatchProxy.isSupport(new Object[]{new Integer(txt), listener}, this, changeQuickRedirect, false, 34324, new Class[]{Integer.TYPE, View.OnClickListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(txt), listener}, this, changeQuickRedirect, false, 34324, new Class[]{Integer.TYPE, View.OnClickListener.class}, Void.TYPE);
			return;
		}

		mBottomBtn.setText(txt);

		mBottomBtn.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 34330, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 34330, new Class[]{View.class}, Void.TYPE);
					return;
				}

				// The open event is logged first, then the caller's listener runs, and only after
				// it returns does the dialog try to close.
				MobClickCombiner.onEvent(mContext, MOBICLICK_EVENT_NAME, mLable + "_open");
				listener.onClick(v);
				tryDissmiss();
			}
		});
	}

	/**
	 * All three arguments are resource ids: a drawable for the image and strings for the title and
	 * text.
	 */
	public void setMidContent(int image, int title, int text) {
		if (PatchProxy.isSupport(new Object[]{new Integer(image), new Integer(title), new Integer(text)}, this, changeQuickRedirect, false, 34325, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(image), new Integer(title), new Integer(text)}, this, changeQuickRedirect, false, 34325, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}

		mContentImage.setImageResource(image);
		mContentTitle.setText(title);
		mContentText.setText(text);
	}

	public void setMidTitle(CharSequence text) {
		if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 34326, new Class[]{CharSequence.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 34326, new Class[]{CharSequence.class}, Void.TYPE);
			return;
		}

		mContentTitle.setText(text);
	}

	public void setMidText(CharSequence text) {
		if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 34327, new Class[]{CharSequence.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 34327, new Class[]{CharSequence.class}, Void.TYPE);
			return;
		}

		mContentText.setText(text);
	}

	@Override
	public void show() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34328, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34328, new Class[0], Void.TYPE);
			return;
		}

		// The show event is logged only after super.show has returned.
		super.show();
		MobClickCombiner.onEvent(mContext, MOBICLICK_EVENT_NAME, mLable + "_show");
	}
}
