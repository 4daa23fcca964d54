/*
 * Shows a user's avatar, name, verification badge and a set of status texts inside a LinearLayout,
 * and fills them either through individual setters or through bind(UserInfoModel). The setters
 * write straight to the child views and skip absent views and empty strings. bind() registers one
 * callback per view group with the ViewDataBinding taken in init(), and each callback reads a
 * value field and a visibility field from the model. bindVerifiedImage() looks up a JSON config
 * for the auth type, sizes the badge views from the icon's aspect ratio and loads the icons
 * through Fresco. Night-mode colour filters are applied at construction and on every attach unless
 * forbidAutoRefreshNightMode() was called, and most methods first offer the call to PatchProxy,
 * skipping their own body when it takes over.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.article.common.model.authentication.UserAuthInfoHelper;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.databinding.ObservableField;
import com.bytedance.common.databinding.OnDataChangedCallback;
import com.bytedance.common.databinding.ViewDataBinding;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.model.UserInfoModel;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.image.AsyncImageView;
import com.ss.android.newmedia.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * View for avatar, accredit icon and user name, etc.
 */
public class UserAuthView extends LinearLayout {

	/**
	 * Log tag used when bindVerifiedImage prints the chosen icon JSON.
	 */
	private static final String TAG = UserAuthView.class.getSimpleName();

	/**
	 * Passed as verifiedImageType to bindVerifiedImage, where it matches switch case 1 and always
	 * selects the "avatar_icon" entry of the config.
	 */
	public static final int VERIFIED_IMG_TYPE_AVATAR = 1;
	/**
	 * Matches switch case 2 in bindVerifiedImage, which selects "label_icon" only when there is no
	 * avatar view and otherwise falls back to "avatar_icon".
	 */
	public static final int VERIFIED_IMG_TYPE_LABEL = 2;

    /**
     * Passed to each PatchProxy.isSupport check in this class; each anonymous listener below
     * declares its own separate field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Diagonal gain of the day colour matrix: every red, green and blue channel is multiplied by
     * 0.95.
     */
    static final float CF_contr = 0.95f;
    /**
     * Off-diagonal entries of the day matrix; at 0 no channel leaks into another.
     */
    static final float CF_bright = 0.0f;
    /**
     * Filter shared by all instances for night mode; the avatar and both badge views use it when
     * isNightMode is true.
     */
    public static final ColorFilter sNightColorFilter = TTUtils.getNightColorFilter();
    /**
     * Day filter applied only to the avatar: it keeps alpha (row four is identity) and dims each
     * colour channel slightly, e.g. a red value of 200 becomes 190 and 255 becomes about 242.
     */
    public static final ColorFilter sDayColorFilter = new ColorMatrixColorFilter(new float[] {
            CF_contr, CF_bright, CF_bright, 0f, 0f,
            CF_bright, CF_contr, CF_bright, 0f, 0f,
            CF_bright, CF_bright, CF_contr, 0f, 0f,
            0f, 0f, 0f, 1f, 0f,
    });

	/**
	 * Child views that a given layout may lack; most direct uses below check them for null first,
	 * and the visibility toggles pass them to UIUtils.setViewVisibility.
	 */
	private AvatarImageView mAvatarView;
	private AsyncImageView mVerifiedView;
	private View mAvatarWrapper;
	private AsyncImageView mVerifiedWrapperView;
	private TextView mUserName;
	private TextView mVerifiedInfoDesc;
	private TextView mFollowNumView;
	private TextView mRecommendReason;
	private TextView mPublishTime;
	private TextView mFollowTips;
	private TextView mFollowStatus;
	private TextView mVisitTime;
	private TextView mLastUpdateTime;
	private TextView mNewHint;
	private AsyncImageView mVerifiedView2;
	private View mRedDotView;
	private ImageView mPlatformView;
	private ImageView mTouTiaoHaoView;
	private View mDotView;

	/**
	 * Resource id read from the contentLayout styleable attribute; it keeps its default of 0 when
	 * the attribute is absent.
	 */
	private int mContentLayoutID;

	/**
	 * Formats the visit time as hour without padding and two-digit minutes, e.g. 9:05 or 21:30;
	 * the US locale keeps the digits Latin regardless of device language.
	 */
	private SimpleDateFormat mVisitorTimeFormat = new SimpleDateFormat("H:mm", Locale.US);
	/**
	 * Read in init() and onAttachedToWindow(); once true, neither re-applies the night-mode
	 * filters and the caller must call onNightModeChanged itself.
	 */
	private boolean mForbidAutoRefresh = false;
	/**
	 * Obtained in init(); bind() starts, fills and commits it, so bind() relies on the constructor
	 * having run init().
	 */
	private ViewDataBinding mDataBinding;

	public UserAuthView(Context context) {
		this(context, null);
	}

	public UserAuthView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * All three constructors funnel here; attributes are read before init() so the content layout
	 * id is known before the binding is fetched.
	 */
	public UserAuthView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Reads only the UserAuthView styleable set; getResourceId keeps the current value of
		// mContentLayoutID when the attribute holds no resource.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UserAuthView);
		if (a.hasValue(R.styleable.UserAuthView_contentLayout)) {
			mContentLayoutID = a.getResourceId(R.styleable.UserAuthView_contentLayout,
					mContentLayoutID);
		}
		// The TypedArray must be recycled before leaving the constructor, since it is a shared
		// pool resource.
		a.recycle();

		// Runs inside the constructor, where mForbidAutoRefresh is still its initial false, so the
		// night-mode filters are always applied here once.
		init();
	}

	/**
	 * Fetches the data binding for this view and applies the current night-mode filters taken from
	 * AppData.
	 */
	private void init() {
        // When PatchProxy reports support, the call goes to PatchProxy.accessDispatch and the body
        // below is skipped; the same guard opens most methods and callbacks in this class.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41782, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41782, new Class[0], Void.TYPE);
            return;
        }
		// Must run before bind(), which calls startBinding, bind and commitBinding on this object.
		mDataBinding = ViewDataBinding.getBinding(this);
		if(!mForbidAutoRefresh)
		{
			boolean isNightMode = AppData.inst().isNightModeToggled();
			onNightModeChanged(isNightMode);
		}
	}

	public AvatarImageView getAvatarView() {
		return mAvatarView;
	}

	public TextView getUserNameView() {
		return mUserName;
	}

	public TextView getFollowNumView() {
		return mFollowNumView;
	}

	/**
	 * True when either badge view is visible: the main verified view or the second label-style
	 * badge that replaces it when the avatar is hidden.
	 */
	public boolean isVerifiedViewVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41783, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41783, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return UIUtils.isViewVisible(mVerifiedView) || UIUtils.isViewVisible(mVerifiedView2);
	}

    /**
     * Delegates loading to the avatar view; nothing happens when this layout has no avatar.
     */
    public void bindAvatar(String avatarUrl) {
        if (PatchProxy.isSupport(new Object[]{avatarUrl}, this, changeQuickRedirect, false, 41784, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{avatarUrl}, this, changeQuickRedirect, false, 41784, new Class[]{String.class}, Void.TYPE);
        } else if (mAvatarView != null) {
            mAvatarView.bindAvatar(avatarUrl);
        }
    }

    /**
     * Installs a listener that opens clickUrl through AppUtil.startAdsAppActivity; a View holds
     * one click listener, so this replaces any set by setAvatarClickListener and the other way
     * round.
     */
    public void setAvatarClickUrl(final String clickUrl) {
        if (PatchProxy.isSupport(new Object[]{clickUrl}, this, changeQuickRedirect, false, 41785, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clickUrl}, this, changeQuickRedirect, false, 41785, new Class[]{String.class}, Void.TYPE);
        } else if (mAvatarView != null) {
            // The URL is captured as a final local, so later calls must set a new listener to
            // change it.
            mAvatarView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 41805, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 41805, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    AppUtil.startAdsAppActivity(UserAuthView.this.getContext(), clickUrl);
                }
            });
        }
    }

    /**
     * Replaces the name view's click listener; ignored when the layout has no name view.
     */
    public void setUserNameClickListener(OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 41786, new Class[]{OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 41786, new Class[]{OnClickListener.class}, Void.TYPE);
        } else if (mUserName != null) {
            mUserName.setOnClickListener(listener);
        }
    }

    /**
     * Replaces the avatar's click listener, overriding any URL listener from setAvatarClickUrl.
     */
    public void setAvatarClickListener(OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 41787, new Class[]{OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 41787, new Class[]{OnClickListener.class}, Void.TYPE);
        } else if (mAvatarView != null) {
            mAvatarView.setOnClickListener(listener);
        }
    }

	/**
	 * Only affects later attachments, because init() has already run with the flag false by the
	 * time any caller can invoke this.
	 */
	public void forbidAutoRefreshNightMode() {
		mForbidAutoRefresh = true;
	}

	/**
	 * Re-applies the night-mode filters each time the view is attached, so a view detached while
	 * the mode changed catches up on reattachment.
	 */
	@Override
	public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41788, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41788, new Class[0], Void.TYPE);
            return;
        }
		// super must run before the filters are applied so the framework attach bookkeeping is
		// done first.
		super.onAttachedToWindow();
		if (!mForbidAutoRefresh) {
			boolean isNightMode = AppData.inst().isNightModeToggled();
			onNightModeChanged(isNightMode);
		}
	}

	public AsyncImageView getVerifiedView() {
		return mVerifiedView;
	}

    /**
     * Loads the verification badge described by the auth-type config and sizes it by the icon's
     * aspect ratio; it does nothing when userAuthType is empty, the verified view is absent or no
     * config exists for the type.
     */
    public void bindVerifiedImage(String userAuthType, int verifiedImageType) {
        if (PatchProxy.isSupport(new Object[]{userAuthType, Integer.valueOf(verifiedImageType)}, this, changeQuickRedirect, false, 41789, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userAuthType, Integer.valueOf(verifiedImageType)}, this, changeQuickRedirect, false, 41789, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        } else if (!StringUtils.isEmpty(userAuthType) && mVerifiedView != null) {
            // The config for the auth type holds the icon entries, read by key below, and a "url"
            // used as the badge's click target.
            JSONObject jo = UserAuthInfoHelper.getConfigObject(userAuthType);
            if (jo != null) {
                String key = null;
                // Chooses which icon entry to read; a type other than 1 or 2 leaves key null.
                switch (verifiedImageType) {
                    case 1:
                        key = "avatar_icon";
                        break;
                    case 2:
                        // With no avatar in this layout the smaller label icon is used; with an
                        // avatar present the avatar-style icon is used even for the label type.
                        key = mAvatarView == null ? "label_icon" : "avatar_icon";
                        break;
                    default:
                        break;
                }
                // A missing icon entry ends the method without touching sizes, images or
                // listeners.
                JSONObject joIcon = jo.optJSONObject(key);
                if (joIcon != null) {
                    Logger.d(TAG, joIcon.toString());
                    // An empty icon string also ends the method, leaving any badge from an earlier
                    // call in place.
                    String url = joIcon.optString("icon");
                    if (!StringUtils.isEmpty(url)) {
                        // optInt returns 0 when "width" is missing; the resulting scale is then
                        // infinite or NaN and the computed view width below becomes 0.
                        int width = joIcon.optInt("width");
                        // Aspect ratio height/width of the icon, e.g. an icon 60 wide and 30 high
                        // gives 0.5.
                        float scale = ((float) joIcon.optInt("height")) * 1.0f/ ((float) width);
                        // The layout height is kept as laid out and only the width is derived from
                        // it.
                        ViewGroup.LayoutParams vwlp = mVerifiedView.getLayoutParams();
                        // Width = height / scale keeps the icon's proportions: with scale 0.5 and
                        // a view height of 20 px the width becomes 40 px.
                        vwlp.width = (int) (((float) vwlp.height) / scale);
                        // The tag holds the URL last loaded, so rebinding the same URL does not
                        // rebuild the controller or restart the animation.
                        if (!url.equals(mVerifiedView.getTag())) {
                            // setOldController lets Fresco reuse the existing controller's
                            // resources; animated icons play automatically.
                            mVerifiedView.setController(Fresco.newDraweeControllerBuilder().setUri(Uri.parse(url)).setAutoPlayAnimations(true).setOldController(mVerifiedView.getController()).build());
                            // Recording the URL here is what lets the check above skip the next
                            // identical call.
                            mVerifiedView.setTag(url);
                            // The wrapper is shown only when a new URL was loaded; with the same
                            // URL its visibility is left as it was.
                            if (mVerifiedWrapperView != null) {
                                mVerifiedWrapperView.setVisibility(VISIBLE);
                            }
                        }
                        // The click URL lives at the top level of the config, not in the icon
                        // entry.
                        final String verifiedViewClickUrl = jo.optString("url");
                        // An empty URL installs nothing, so any listener from an earlier call
                        // stays on the badge.
                        setVerifiedViewClickUrl(verifiedViewClickUrl);
                        // The second badge is filled from "label_icon" whichever key was chosen
                        // above.
                        if (mVerifiedView2 != null) {
                            JSONObject ljo = jo.optJSONObject("label_icon");
                            if (ljo != null) {
                                String iconUrl = ljo.optString("icon");
                                if (!StringUtils.isEmpty(iconUrl)) {
                                    ViewGroup.LayoutParams lp = mVerifiedView2.getLayoutParams();
                                    // Reuses the scale of the icon chosen above rather than
                                    // reading the label icon's own width and height.
                                    lp.width = (int) (((float) lp.height) / scale);
                                    // Same tag check as for the first badge, keyed on the label
                                    // icon URL.
                                    if (!iconUrl.equals(mVerifiedView2.getTag())) {
                                        mVerifiedView2.setController(Fresco.newDraweeControllerBuilder().setUri(Uri.parse(iconUrl)).setAutoPlayAnimations(true).setOldController(mVerifiedView2.getController()).build());
                                        mVerifiedView2.setTag(iconUrl);
                                    }
                                    // The second badge opens the same config URL as the first;
                                    // with an empty URL no listener is set.
                                    if (mVerifiedView2 != null && !StringUtils.isEmpty(verifiedViewClickUrl)) {
                                        mVerifiedView2.setOnClickListener(new OnClickListener() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            public void onClick(View v) {
                                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 41812, new Class[]{View.class}, Void.TYPE)) {
                                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 41812, new Class[]{View.class}, Void.TYPE);
                                                } else {
                                                    AppUtil.startAdsAppActivity(UserAuthView.this.getContext(), verifiedViewClickUrl);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Empty or null names are ignored, so the previously shown name stays.
     */
    public void setUserName(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 41790, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 41790, new Class[]{String.class}, Void.TYPE);
        } else if (!StringUtils.isEmpty(name) && mUserName != null) {
            mUserName.setText(name);
        }
    }

    /**
     * Empty or null text is ignored, leaving the previous description visible.
     */
    public void setVerifiedInfo(String info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 41791, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 41791, new Class[]{String.class}, Void.TYPE);
        } else if (!StringUtils.isEmpty(info) && mVerifiedInfoDesc != null) {
            mVerifiedInfoDesc.setText(info);
        }
    }

    /**
     * Makes the main badge open the given URL through AppUtil.startAdsAppActivity; an empty URL or
     * an absent badge view leaves the current listener unchanged.
     */
    public void setVerifiedViewClickUrl(final String verifiedViewClickUrl) {
        if (PatchProxy.isSupport(new Object[]{verifiedViewClickUrl}, this, changeQuickRedirect, false, 41792, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{verifiedViewClickUrl}, this, changeQuickRedirect, false, 41792, new Class[]{String.class}, Void.TYPE);
        } else if (mVerifiedView != null && !StringUtils.isEmpty(verifiedViewClickUrl)) {
            mVerifiedView.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 41813, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 41813, new Class[]{View.class}, Void.TYPE);
                    } else {
                        AppUtil.startAdsAppActivity(UserAuthView.this.getContext(), verifiedViewClickUrl);
                    }
                }
            });
        }
    }

    /**
     * Ignores an empty time, keeping the previous text.
     */
    public void setPublishTime(String time) {
        if (PatchProxy.isSupport(new Object[]{time}, this, changeQuickRedirect, false, 41793, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{time}, this, changeQuickRedirect, false, 41793, new Class[]{String.class}, Void.TYPE);
        } else if (mPublishTime != null && !StringUtils.isEmpty(time)) {
            mPublishTime.setText(time);
        }
    }

    /**
     * Ignores an empty status, keeping the previous text.
     */
    public void setFollowStatus(String status) {
        if (PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, false, 41794, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, false, 41794, new Class[]{String.class}, Void.TYPE);
        } else if (mFollowStatus != null && !StringUtils.isEmpty(status)) {
            mFollowStatus.setText(status);
        }
    }

    /**
     * Sets the text as given; the binding path in bind() instead formats a seconds timestamp into
     * a localized string.
     */
    public void setVisitTime(String visitTime) {
        if (PatchProxy.isSupport(new Object[]{visitTime}, this, changeQuickRedirect, false, 41795, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{visitTime}, this, changeQuickRedirect, false, 41795, new Class[]{String.class}, Void.TYPE);
        } else if (mVisitTime != null && !StringUtils.isEmpty(visitTime)) {
            mVisitTime.setText(visitTime);
        }
    }

    /**
     * 0 and 8 are View.VISIBLE and View.GONE, so a hidden icon takes no layout space; the other
     * show* methods use the same pair.
     */
    public void showToutiaoHao(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41796, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41796, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            UIUtils.setViewVisibility(this.mTouTiaoHaoView, show ? 0 : 8);
        }
    }

    /**
     * Shows or removes the red dot; the binding path in bind() drives the same view from
     * redDotVisible.
     */
    public void showRedDot(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41797, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41797, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            UIUtils.setViewVisibility(this.mRedDotView, show ? 0 : 8);
        }
    }

    /**
     * Toggles the badge and its wrapper together so the wrapper's border never shows without the
     * badge.
     */
    public void showVerifiedImage(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41798, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41798, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mVerifiedView != null) {
            UIUtils.setViewVisibility(mVerifiedView, show ? 0 : 8);
        }
        if (mVerifiedWrapperView != null) {
            UIUtils.setViewVisibility(mVerifiedWrapperView, show ? 0 : 8);
        }
    }

    /**
     * Only changes visibility; the text set earlier is kept for when the name is shown again.
     */
    public void showUserName(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41799, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41799, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            UIUtils.setViewVisibility(this.mUserName, show ? 0 : 8);
        }
    }

    /**
     * Hides or shows the avatar and its wrapper together.
     */
    public void showAvatar(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41800, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41800, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        UIUtils.setViewVisibility(mAvatarView, show ? 0 : 8);
        if (mAvatarWrapper != null) {
            UIUtils.setViewVisibility(mAvatarWrapper, show ? 0 : 8);
        }
        // When the avatar is hidden while the main badge is visible, the second badge is shown in
        // its place; showing the avatar again does not hide the second badge.
        if (!(mVerifiedView == null || mVerifiedView2 == null || show || mVerifiedView.getVisibility() != 0)) {
            UIUtils.setViewVisibility(mVerifiedView2, 0);
        }
    }

    /**
     * Visibility toggle for the last-update text, using VISIBLE or GONE.
     */
    public void showLastUpdateTime(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41801, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41801, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            UIUtils.setViewVisibility(this.mLastUpdateTime, show ? 0 : 8);
        }
    }

    /**
     * Visibility toggle for the new-content hint, using VISIBLE or GONE.
     */
    public void showNewHint(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41802, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41802, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            UIUtils.setViewVisibility(this.mNewHint, show ? 0 : 8);
        }
    }

    /**
     * Applies colour filters for the given mode: the avatar gets the night or day filter, the two
     * badges get the night filter or none, and the wrapper border is reset in either mode.
     */
    public void onNightModeChanged(boolean isNightMode) {
        // Stays null for day mode, which clears the badge filter below instead of dimming it.
        ColorFilter colorFilter = null;
        if (PatchProxy.isSupport(new Object[]{new Byte(isNightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41803, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41803, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Only the avatar is dimmed by sDayColorFilter in day mode.
        if (mAvatarView != null) {
            mAvatarView.setColorFilter(isNightMode ? sNightColorFilter : sDayColorFilter);
        }
        // The badge is left unfiltered in day mode so its icon colours show as delivered.
        if (mVerifiedView != null) {
            AsyncImageView asyncImageView = mVerifiedView;
            if (isNightMode) {
                colorFilter = sNightColorFilter;
            }
            asyncImageView.setColorFilter(colorFilter);
        }
        // Nothing is changed when the wrapper's hierarchy has no rounding parameters.
        if (mVerifiedWrapperView != null) {
            RoundingParams rp = mVerifiedWrapperView.getHierarchy().getRoundingParams();
            if (rp != null) {
                // Border colour comes from a resource and its width is 1 dp converted to pixels
                // (unit 1 is TypedValue.COMPLEX_UNIT_DIP), e.g. 2 px at density 2.0; a themed
                // colour resource is the only thing that could make it differ by mode.
                rp.setBorder(getContext().getResources().getColor(R.color.ssxinxian11), TypedValue.applyDimension(1, 1.0f, getContext().getResources().getDisplayMetrics()));
                // Padding of 1 dp keeps the icon inside the border.
                rp.setPadding(TypedValue.applyDimension(1, 1.0f, getContext().getResources().getDisplayMetrics()));
                // The modified parameters are set back on the hierarchy so the new border is
                // applied.
                mVerifiedWrapperView.getHierarchy().setRoundingParams(rp);
            }
        }
        // Same rule as the main badge: night filter at night, none by day.
        if (mVerifiedView2 != null) {
            mVerifiedView2.setColorFilter(isNightMode ? sNightColorFilter : null);
        }
    }

    /**
     * Connects each present child view to a pair of observable fields on the model; a null model
     * does nothing, and a view missing from the layout gets no callback.
     */
    public void bind(final UserInfoModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 41804, new Class[]{UserInfoModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 41804, new Class[]{UserInfoModel.class}, Void.TYPE);
        } else if (model != null) {
            // Every bind call below sits between startBinding and commitBinding, so adding a field
            // means registering it inside this bracket.
            this.mDataBinding.startBinding();
            // The name callback is registered even without a name view; it checks mUserName before
            // setting text but passes it unchecked to setViewVisibility.
            this.mDataBinding.bind(new OnDataChangedCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onDataChanged(Object observable, int fieldId) {
                    int i = 0;
                    if (PatchProxy.isSupport(new Object[]{observable, Integer.valueOf(fieldId)}, this, changeQuickRedirect, false, 41814, new Class[]{Object.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{observable, Integer.valueOf(fieldId)}, this, changeQuickRedirect, false, 41814, new Class[]{Object.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    // A field whose get() is null counts as unset and leaves the view as it is;
                    // the same rule holds in every callback below.
                    if (!(UserAuthView.this.mUserName == null || model.name.get() == null)) {
                        UserAuthView.this.mUserName.setText(model.getName());
                    }
                    // Visibility is applied whenever the flag is set, independent of whether a
                    // name arrived.
                    if (model.userNameVisible.get() != null) {
                        TextView userNameView = UserAuthView.this.mUserName;
                        if (!model.isUserNameVisible()) {
                            i = 8;
                        }
                        UIUtils.setViewVisibility(userNameView, i);
                    }
                }
            }, model.name, model.userNameVisible);
            // Registered only when there is an avatar view, since the callback uses it directly.
            if (this.mAvatarView != null) {
                this.mDataBinding.bind(new OnDataChangedCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onDataChanged(Object observable, int fieldId) {
                        if (PatchProxy.isSupport(new Object[]{observable, Integer.valueOf(fieldId)}, this, changeQuickRedirect, false, 41815, new Class[]{Object.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{observable, Integer.valueOf(fieldId)}, this, changeQuickRedirect, false, 41815, new Class[]{Object.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        // For an observable that is not an ObservableField the avatar is rebound
                        // whenever a URL is set; for an ObservableField it is rebound only when
                        // the change came from avatarUrl, so a visibility change does not reload
                        // the image.
                        if (!(observable instanceof ObservableField)) {
                            if (model.avatarUrl.get() != null) {
                                UserAuthView.this.mAvatarView.bindAvatar(model.getAvatarUrl());
                            }
                        } else if (observable.equals(model.avatarUrl) && model.avatarUrl.get() != null) {
                            UserAuthView.this.mAvatarView.bindAvatar(model.getAvatarUrl());
                        }
                        // Avatar and wrapper follow the avatar flag, and the second badge is
                        // re-evaluated from it.
                        if (model.avatarViewVisible.get() != null) {
                            UIUtils.setViewVisibility(UserAuthView.this.mAvatarView, model.getAvatarViewVisible() ? 0 : 8);
                            if (UserAuthView.this.mAvatarWrapper != null) {
                                UIUtils.setViewVisibility(UserAuthView.this.mAvatarWrapper, model.getAvatarViewVisible() ? 0 : 8);
                            }
                            if (UserAuthView.this.mVerifiedView2 != null) {
                                // The second badge is shown only when the avatar is hidden and
                                // verifiedViewVisible exists and is true, e.g. avatar hidden with
                                // the verified flag true gives VISIBLE, and any other combination
                                // gives GONE.
                                if (model.getAvatarViewVisible() || model.verifiedViewVisible == null || !model.isVerifiedViewVisible()) {
                                    UIUtils.setViewVisibility(UserAuthView.this.mVerifiedView2, 8);
                                } else {
                                    UIUtils.setViewVisibility(UserAuthView.this.mVerifiedView2, 0);
                                }
                            }
                        }
                    }
                }, model.avatarUrl, model.avatarViewVisible);
            }
            // Each block below follows one pattern: register only if the view exists, set text
            // when the value field is set, and set VISIBLE or GONE when the flag field is set.
            if (this.mRecommendReason != null) {
                this.mDataBinding.bind(new OnDataChangedCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onDataChanged(Object observable, int fieldId) {
                        int i = 0;
                        if (PatchProxy.isSupport(new Object[]{observable, Integer.valueOf(fieldId)}, this, changeQuickRedirect, false, 41816, new Class[]{Object.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{observable, Integer.valueOf(fieldId)}, this, changeQuickRedirect, false, 41816, new Class[]{Object.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        if (model.recommendReason.get() != null) {
                            UserAuthView.this.mRecommendReason.setText(model.getRecommendReason());
                        }
                        if (model.recommendReasonVisible.get() != null) {
                            TextView recommendReasonView = UserAuthView.this.mRecommendReason;
                            if (!model.isRecommendReasonVisible()) {
                                i = 8;
                            }
                            UIUtils.setViewVisibility(recommendReasonView, i);
                        }
                    }
                }, model.recommendReason, model.recommendReasonVisible);
            }
            // Follow status text and its visibility flag.
            if (this.mFollowStatus != null) {
                this.mDataBinding.bind(new OnDataChangedCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onDataChanged(Object observable, int fieldId) {
                        int i = 0;
                        if (PatchProxy.isSupport(new Object[]{observable, Integer.valueOf(fieldId)}, this, changeQuickRedirect, false, 41817, new Class[]{Object.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{observable, Integer.valueOf(fieldId)}, this, changeQuickRedirect, false, 41817, new Class[]{Object.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        if (model.followStatus.get() != null) {
                            UserAuthView.this.mFollowStatus.setText(model.getFollowStatus());
                        }
                        if (model.followStatusVisible.get() != null) {
                            TextView followStatusView = UserAuthView.this.mFollowStatus;
                            if (!model.isFollowStatusVisible()) {
                                i = 8;
                            }
                            UIUtils.setViewVisibility(followStatusView, i);
                        }
                    }
                }, model.followStatus, model.followStatusVisible);
            }
            // The tips view shows the model's update-count tips and their visibility flag.
            if (this.mFollowTips != null) {
                this.mDataBinding.bind(new OnDataChangedCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onDataChanged(Object observable, int fieldId) {
                        int i = 0;
                        if (PatchProxy.isSupport(new Object[]{observable, Integer.valueOf(fieldId)}, this, changeQuickRedirect, false, 41818, new Class[]{Object.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{observable, Integer.valueOf(fieldId)}, this, changeQuickRedirect, false, 41818, new Class[]{Object.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        if (model.updateCountTips.get() != null) {
                            UserAuthView.this.mFollowTips.setText(model.getUpdateCountTips());
                        }
                        if (model.updateCountTipsVisible.get() != null) {
                            TextView followTipsView = UserAuthView.this.mFollowTips;
                            if (!model.isUpdateCountTipsVisible()) {
                                i = 8;
                            }
                            UIUtils.setViewVisibility(followTipsView, i);
                        }
                    }
                }, model.updateCountTips, model.updateCountTipsVisible);
            }
            // Publish time text and visibility, read through getPublishTimeVisible.
            if (this.mPublishTime != null) {
                this.mDataBinding.bind(new OnDataChangedCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onDataChanged(Object observable, int fieldId) {
                        int i = 0;
                        if (PatchProxy.isSupport(new Object[]{observable, Integer.valueOf(fieldId)}, this, changeQuickRedirect, false, 41819, new Class[]{Object.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{observable, Integer.valueOf(fieldId)}, this, changeQuickRedirect, false, 41819, new Class[]{Object.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        if (model.publishTime.get() != null) {
                            UserAuthView.this.mPublishTime.setText(model.getPublishTime());
                        }
                        if (model.publishTimeVisible.get() != null) {
                            TextView publishTimeView = UserAuthView.this.mPublishTime;
                            if (!model.getPublishTimeVisible()) {
                                i = 8;
                            }
                            UIUtils.setViewVisibility(publishTimeView, i);
                        }
                    }
                }, model.publishTime, model.publishTimeVisible);
            }
            // Last-update text and its visibility flag.
            if (this.mLastUpdateTime != null) {
                this.mDataBinding.bind(new OnDataChangedCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onDataChanged(Object observable, int fieldId) {
                        int i = 0;
                        if (PatchProxy.isSupport(new Object[]{observable, Integer.valueOf(fieldId)}, this, changeQuickRedirect, false, 41806, new Class[]{Object.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{observable, Integer.valueOf(fieldId)}, this, changeQuickRedirect, false, 41806, new Class[]{Object.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        if (model.lastUpdateTime.get() != null) {
                            UserAuthView.this.mLastUpdateTime.setText(model.getLastUpdateTime());
                        }
                        if (model.lastUpdateTimeVisible.get() != null) {
                            TextView lastUpdateTimeView = UserAuthView.this.mLastUpdateTime;
                            if (!model.isLastUpdateTimeVisible()) {
                                i = 8;
                            }
                            UIUtils.setViewVisibility(lastUpdateTimeView, i);
                        }
                    }
                }, model.lastUpdateTime, model.lastUpdateTimeVisible);
            }
            // Verification description text and its visibility flag.
            if (this.mVerifiedInfoDesc != null) {
                this.mDataBinding.bind(new OnDataChangedCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onDataChanged(Object observable, int fieldId) {
                        int i = 0;
                        if (PatchProxy.isSupport(new Object[]{observable, Integer.valueOf(fieldId)}, this, changeQuickRedirect, false, 41807, new Class[]{Object.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{observable, Integer.valueOf(fieldId)}, this, changeQuickRedirect, false, 41807, new Class[]{Object.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        if (model.verifiedInfo.get() != null) {
                            UserAuthView.this.mVerifiedInfoDesc.setText(model.getVerifiedInfo());
                        }
                        if (model.verifiedInfoVisible.get() != null) {
                            TextView verifiedInfoView = UserAuthView.this.mVerifiedInfoDesc;
                            if (!model.isVerifiedInfoVisible()) {
                                i = 8;
                            }
                            UIUtils.setViewVisibility(verifiedInfoView, i);
                        }
                    }
                }, model.verifiedInfo, model.verifiedInfoVisible);
            }
            // The visit time is formatted rather than shown raw.
            if (this.mVisitTime != null) {
                this.mDataBinding.bind(new OnDataChangedCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onDataChanged(Object observable, int fieldId) {
                        int i = 0;
                        if (PatchProxy.isSupport(new Object[]{observable, Integer.valueOf(fieldId)}, this, changeQuickRedirect, false, 41808, new Class[]{Object.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{observable, Integer.valueOf(fieldId)}, this, changeQuickRedirect, false, 41808, new Class[]{Object.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        if (model.visitTime.get() != null) {
                            // The model value is in seconds and is multiplied by 1000L, so the
                            // product is a long and cannot overflow int; e.g. 3600 s becomes
                            // 3,600,000 ms, formatted in the device time zone, which in UTC shows
                            // 1:00.
                            Date date = new Date();
                            // visit time is in seconds
                            date.setTime(model.getVisitTime() * 1000L);
                            // The "H:mm" result is inserted into the
                            // visitors_visit_time_in_one_day string resource.
                            UserAuthView.this.mVisitTime.setText(UserAuthView.this.getContext().getString(R.string.visitors_visit_time_in_one_day, new Object[]{UserAuthView.this.mVisitorTimeFormat.format(date)}));
                        }
                        if (model.visitTimeVisible.get() != null) {
                            TextView visitTimeView = UserAuthView.this.mVisitTime;
                            if (!model.isVisitTimeVisible()) {
                                i = 8;
                            }
                            UIUtils.setViewVisibility(visitTimeView, i);
                        }
                    }
                }, model.visitTime, model.visitTimeVisible);
            }
            // One callback covers both type fields and the visibility flag, so a change to any of
            // them redraws the badge.
            if (this.mVerifiedView != null) {
                this.mDataBinding.bind(new OnDataChangedCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onDataChanged(Object observable, int fieldId) {
                        if (PatchProxy.isSupport(new Object[]{observable, Integer.valueOf(fieldId)}, this, changeQuickRedirect, false, 41809, new Class[]{Object.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{observable, Integer.valueOf(fieldId)}, this, changeQuickRedirect, false, 41809, new Class[]{Object.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        // The badge image is loaded only when both the auth type and the image
                        // type are set.
                        if (model.userAuthType.get() != null && model.verifiedImageType.get() != null) {
                            UserAuthView.this.bindVerifiedImage(model.getUserAuthType(), model.getVerifiedImageType());
                        }
                        if (model.verifiedViewVisible.get() != null) {
                            // The badge and wrapper are hidden when the flag is false, either type
                            // is unset or there is no config for the type, so a true flag alone
                            // cannot show an empty badge.
                            if (!model.isVerifiedViewVisible() || model.userAuthType.get() == null || model.verifiedImageType.get() == null || UserAuthInfoHelper.getConfigObject(model.getUserAuthType()) == null) {
                                UIUtils.setViewVisibility(UserAuthView.this.mVerifiedView, 8);
                                if (UserAuthView.this.mVerifiedWrapperView != null) {
                                    UIUtils.setViewVisibility(UserAuthView.this.mVerifiedWrapperView, 8);
                                    return;
                                }
                                return;
                            }
                            // All conditions hold, so badge and wrapper are shown together.
                            UIUtils.setViewVisibility(UserAuthView.this.mVerifiedView, 0);
                            if (UserAuthView.this.mVerifiedWrapperView != null) {
                                UIUtils.setViewVisibility(UserAuthView.this.mVerifiedWrapperView, 0);
                            }
                        }
                    }
                }, model.userAuthType, model.verifiedImageType, model.verifiedViewVisible);
            }
            // The red dot has only a visibility flag, with no value field.
            if (this.mRedDotView != null) {
                this.mDataBinding.bind(new OnDataChangedCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onDataChanged(Object observable, int fieldId) {
                        int i = 0;
                        if (PatchProxy.isSupport(new Object[]{observable, Integer.valueOf(fieldId)}, this, changeQuickRedirect, false, 41810, new Class[]{Object.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{observable, Integer.valueOf(fieldId)}, this, changeQuickRedirect, false, 41810, new Class[]{Object.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        if (model.redDotVisible.get() != null) {
                            View redDotView = UserAuthView.this.mRedDotView;
                            if (!model.isRedDotVisible()) {
                                i = 8;
                            }
                            UIUtils.setViewVisibility(redDotView, i);
                        }
                    }
                }, model.redDotVisible);
            }
            // The badge icon driven by toutiaohaoImageVisible also has only a visibility flag.
            if (this.mTouTiaoHaoView != null) {
                this.mDataBinding.bind(new OnDataChangedCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onDataChanged(Object observable, int fieldId) {
                        int i = 0;
                        if (PatchProxy.isSupport(new Object[]{observable, Integer.valueOf(fieldId)}, this, changeQuickRedirect, false, 41811, new Class[]{Object.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{observable, Integer.valueOf(fieldId)}, this, changeQuickRedirect, false, 41811, new Class[]{Object.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        if (model.toutiaohaoImageVisible.get() != null) {
                            View touTiaoHaoView = UserAuthView.this.mTouTiaoHaoView;
                            if (!model.getToutiaohaoImageVisible()) {
                                i = 8;
                            }
                            UIUtils.setViewVisibility(touTiaoHaoView, i);
                        }
                    }
                }, model.toutiaohaoImageVisible);
            }
            // Closes the bracket opened by startBinding; the callbacks registered above are part
            // of this binding pass.
            this.mDataBinding.commitBinding();
        }
    }
}
