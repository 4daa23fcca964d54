/*
 * Shows a pushed notification as a full-screen card over the lock screen, built from extras on the
 * launching intent. onCreate and onNewIntent both pass the intent to initView. initView checks it,
 * parses the stored open-intent URI, wires click handlers, picks a layout from image presence and
 * style, and installs a swipe-to-dismiss touch handler. A static weak reference to the newest
 * instance lets finishLockScreenNotificationActivity and isFinish reach it from outside. Tapping
 * the card logs a click, cancels the matching status-bar notification and opens the target, while
 * a swipe, the close button or bad extras just finish; onDestroy then saves the show time.
 */
package com.ss.android.newmedia.message.lockscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.AsyncImageView;
import com.ss.android.newmedia.R;
import com.ss.android.newmedia.message.MessageShowHandler;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LockScreenNotificationActivity extends Activity {
    /**
     * Extra keys read by initView. The caller must put the target screen as an Intent URI string
     * under KEY_OPEN_INTENT, and a non-empty title and text, or the activity finishes at once.
     */
    public static final String KEY_IMAGE_URL = "image_url";
    public static final String KEY_LOCK_STYLE = "lock_style";
    public static final String KEY_NOTIFICATION_ID = "notification_id";
    public static final String KEY_OPEN_INTENT = "open_intent";
    public static final String KEY_TEXT = "text";
    public static final String KEY_TIME = "time";
    public static final String KEY_TITLE = "title";
    private static final String TAG = "LockScreenNotificationActivity";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held weakly so the static slot does not keep a destroyed activity alive. It is overwritten
     * by each onCreate, so it always names the latest instance.
     */
    private static WeakReference<LockScreenNotificationActivity> sCurLaunchLockScreenNotificationActivity;
    private String intentString;
    private AsyncImageView mBigImgImageView;
    private ImageView mBtnClose;
    private View mContentView;
    private String mImageUrl;
    /**
     * Y of the last down event. It is the reference point for both the drag fade and the 50 dp
     * dismiss distance.
     */
    private float mInitDownY;
    /**
     * Chooses the layout and line count. A value of 2 uses the small image, 3 uses no image, and 1
     * (the default) or any other value uses the big image with a single text line.
     */
    private int mLockStyle;
    private int mMaximumVelocity;
    private int mMinimumVelocity;
    private View mRootView;
    /**
     * Used as the divisor for the vertical drag fade, so the fade rate depends on screen width
     * rather than height.
     */
    private float mScreenWidth;
    private AsyncImageView mSmallImageView;
    private TextView mTimeTextView;
    private TextView mTitleTextView;
    private TextView mTxtDataView;
    private TextView mTxtTextView;
    private TextView mTxtTimeView;
    /**
     * Obtained lazily on the first touch event of a gesture and recycled and nulled when the
     * gesture ends, so each gesture starts with a fresh tracker.
     */
    protected VelocityTracker mVelocityTracker;
    private int notificationId;
    private String text;
    private String time;
    private String title;

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 50165, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 50165, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Window flags are applied before super.onCreate and setContentView. The first pair is set
        // only on API 19 and above, and the combined flag is added on every version.
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= 19) {
            window.setFlags(67108864, 67108864);
            window.setFlags(134217728, 134217728);
        }
        window.addFlags(4718592);
        super.onCreate(bundle);
        if (Logger.debug()) {
            Logger.d(TAG, "onCreate");
        }
        setContentView(R.layout.lockscreen_notification_text);
        // Every view must be found before initView runs, because initView dereferences them
        // without null checks.
        this.mRootView = findViewById(R.id.root);
        this.mContentView = findViewById(R.id.content);
        this.mSmallImageView = (AsyncImageView) findViewById(R.id.small_image);
        this.mTitleTextView = (TextView) findViewById(R.id.title);
        this.mTimeTextView = (TextView) findViewById(R.id.time);
        this.mTxtTextView = (TextView) findViewById(R.id.text);
        this.mBigImgImageView = (AsyncImageView) findViewById(R.id.big_image);
        this.mTxtTimeView = (TextView) findViewById(R.id.tv_time);
        this.mTxtDataView = (TextView) findViewById(R.id.tv_data);
        this.mBtnClose = (ImageView) findViewById(R.id.btn_close);
        initView(getIntent());
        // Set after initView, so even when initView has already called finish the slot holds this
        // instance, and isFinish then reports it as finishing.
        sCurLaunchLockScreenNotificationActivity = new WeakReference<>(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 50166, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 50166, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        super.onNewIntent(intent);
        if (Logger.debug()) {
            Logger.d(TAG, "onNewIntent");
        }
        // Reuses the same instance. Fields that the new intent lacks become null or their
        // defaults, and all listeners are replaced.
        initView(intent);
    }

    private void initView(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 50167, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 50167, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        if (intent != null) {
            Bundle extras = intent.getExtras();
            // A null intent, or one with no extras, skips the whole block and reaches the finish
            // call at the end of the method.
            if (extras != null && !extras.isEmpty()) {
                this.mImageUrl = intent.getStringExtra(KEY_IMAGE_URL);
                this.title = intent.getStringExtra(KEY_TITLE);
                this.time = intent.getStringExtra(KEY_TIME);
                this.text = intent.getStringExtra(KEY_TEXT);
                this.mImageUrl = intent.getStringExtra(KEY_IMAGE_URL);
                // A missing style defaults to 1, the big-image layout.
                this.mLockStyle = intent.getIntExtra(KEY_LOCK_STYLE, 1);
                this.intentString = intent.getStringExtra(KEY_OPEN_INTENT);
                this.notificationId = intent.getIntExtra("notification_id", 0);
                // The show event is logged before any field is checked, so it is recorded even
                // when the screen then closes for missing data.
                MessageShowHandler.onEvent(getApplicationContext(), "lock_push_show", this.notificationId, -1L, false);
                if (TextUtils.isEmpty(this.intentString)) {
                    finish();
                    return;
                }
                try {
                    // Parsing happens once here, and the parsed intent is captured by the click
                    // listener. A malformed URI throws into the catch below and closes the screen.
                    final Intent openIntent = Intent.parseUri(this.intentString, 0);
                    View.OnClickListener openListener = new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View view) {
                            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 50178, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 50178, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            try {
                                MessageShowHandler.onEvent(LockScreenNotificationActivity.this.getApplicationContext(), "lock_push_click", LockScreenNotificationActivity.this.notificationId, -1L, false);
                                ((NotificationManager) LockScreenNotificationActivity.this.getSystemService("notification")).cancel("app_notify", LockScreenNotificationActivity.this.notificationId);
                                // setFlags replaces any flags decoded from the URI with only
                                // NEW_TASK. That flag is needed because the target is started
                                // outside its own task stack.
                                openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                LockScreenNotificationActivity.this.startActivity(openIntent);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            // Runs even when logging or launching threw, so a tap always closes
                            // the card.
                            LockScreenNotificationActivity.this.finish();
                        }
                    };
                    this.mContentView.setOnClickListener(openListener);
                    this.mBigImgImageView.setOnClickListener(openListener);
                    this.mBtnClose.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View view) {
                            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 50179, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 50179, new Class[]{View.class}, Void.TYPE);
                            } else {
                                LockScreenNotificationActivity.this.finish();
                            }
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                    finish();
                    return;
                }
                // Only a bitmap wallpaper is used. With null, the root keeps whatever background
                // its layout defines.
                Drawable wallpaperDrawable = getWallpaperDrawable();
                if (wallpaperDrawable != null) {
                    this.mRootView.setBackgroundDrawable(wallpaperDrawable);
                }
                this.mContentView.setBackgroundColor(getResources().getColor(R.color.notification_material_background_color));
                // Without an image URL, both image views are hidden whatever the style is. The
                // card is 86 dp tall, which is 258 px on a density-3.0 screen.
                if (TextUtils.isEmpty(this.mImageUrl)) {
                    this.mSmallImageView.setVisibility(8);
                    this.mBigImgImageView.setVisibility(8);
                    this.mContentView.getLayoutParams().height = (int) dp2px(86.0f);
                } else if (this.mLockStyle == 1) {
                    this.mSmallImageView.setVisibility(8);
                    this.mContentView.getLayoutParams().height = (int) dp2px(56.0f);
                    this.mBigImgImageView.setVisibility(0);
                    this.mBigImgImageView.setImageURI(Uri.parse(this.mImageUrl));
                } else if (this.mLockStyle == 2) {
                    this.mContentView.getLayoutParams().height = (int) dp2px(86.0f);
                    this.mBigImgImageView.setVisibility(8);
                    this.mSmallImageView.setVisibility(0);
                    this.mSmallImageView.setImageURI(Uri.parse(this.mImageUrl));
                } else if (this.mLockStyle == 3) {
                    this.mSmallImageView.setVisibility(8);
                    this.mBigImgImageView.setVisibility(8);
                    this.mContentView.getLayoutParams().height = (int) dp2px(86.0f);
                } else {
                    this.mSmallImageView.setVisibility(8);
                    this.mContentView.getLayoutParams().height = (int) dp2px(56.0f);
                    this.mBigImgImageView.setVisibility(0);
                    this.mBigImgImageView.setImageURI(Uri.parse(this.mImageUrl));
                }
                // This check runs after the listeners are set and the image load has started. An
                // empty title or text still closes the screen before any text is bound.
                if (TextUtils.isEmpty(this.title) || TextUtils.isEmpty(this.text)) {
                    finish();
                    return;
                }
                this.mTitleTextView.setText(this.title);
                this.mTxtTextView.setText(this.text);
                // The time is optional; a null value simply shows an empty label.
                this.mTimeTextView.setText(this.time);
                this.mTxtTextView.setMaxLines(getContentMaxLines());
                this.mScreenWidth = (float) getResources().getDisplayMetrics().widthPixels;
                ViewConfiguration viewConfiguration = ViewConfiguration.get(this);
                // Fling thresholds come from the platform and are scaled for density. They are
                // used by the touch handler below.
                this.mMinimumVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
                this.mMaximumVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
                // Vertical drag fades the screen; a fling or a long enough drag dismisses it.
                this.mRootView.setOnTouchListener(new View.OnTouchListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (PatchProxy.isSupport(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 50180, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 50180, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
                        }
                        if (LockScreenNotificationActivity.this.mVelocityTracker == null) {
                            LockScreenNotificationActivity.this.mVelocityTracker = VelocityTracker.obtain();
                        }
                        LockScreenNotificationActivity.this.mVelocityTracker.addMovement(motionEvent);
                        // The mask strips the pointer index, so multi-touch variants fall into the
                        // same cases as their single-pointer actions.
                        switch (motionEvent.getAction() & 255) {
                            case 0:
                                // Records where the gesture began. No drag fade is computed until
                                // moves arrive.
                                LockScreenNotificationActivity.this.mInitDownY = motionEvent.getY();
                                break;
                            case 1:
                            case 3:
                                VelocityTracker velocityTracker = LockScreenNotificationActivity.this.mVelocityTracker;
                                // Velocity is in pixels per second, capped at the platform maximum
                                // fling speed.
                                velocityTracker.computeCurrentVelocity(1000, (float) LockScreenNotificationActivity.this.mMaximumVelocity);
                                int yVelocity = (int) velocityTracker.getYVelocity();
                                // A fast vertical fling in either direction fades the card out
                                // over 300 ms and then finishes it, however short the drag was.
                                if (Math.abs(yVelocity) > LockScreenNotificationActivity.this.mMinimumVelocity) {
                                    LockScreenNotificationActivity.this.mRootView.animate().alpha(0.0f).setDuration(300L).setListener(new AnimatorListenerAdapter() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onAnimationEnd(Animator animator) {
                                            if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 50181, new Class[]{Animator.class}, Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 50181, new Class[]{Animator.class}, Void.TYPE);
                                                return;
                                            }
                                            super.onAnimationEnd(animator);
                                            LockScreenNotificationActivity.this.finish();
                                        }
                                    }).start();
                                } else if (Math.abs(motionEvent.getY() - LockScreenNotificationActivity.this.mInitDownY) > LockScreenNotificationActivity.this.dp2px(50.0f)) {
                                    LockScreenNotificationActivity.this.mRootView.animate().alpha(0.0f).setListener(new AnimatorListenerAdapter() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onAnimationEnd(Animator animator) {
                                            if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 50182, new Class[]{Animator.class}, Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 50182, new Class[]{Animator.class}, Void.TYPE);
                                                return;
                                            }
                                            super.onAnimationEnd(animator);
                                            LockScreenNotificationActivity.this.finish();
                                        }
                                    }).setDuration(300L);
                                } else {
                                    // A short, slow gesture fades the root back to full opacity.
                                    LockScreenNotificationActivity.this.mRootView.animate().alpha(1.0f).setDuration(300L);
                                }
                                // The tracker is released at the end of every gesture, so the next
                                // down event obtains a new one at the top of the handler.
                                if (LockScreenNotificationActivity.this.mVelocityTracker != null) {
                                    LockScreenNotificationActivity.this.mVelocityTracker.recycle();
                                    LockScreenNotificationActivity.this.mVelocityTracker = null;
                                    break;
                                }
                                break;
                            case 2:
                                // Opacity falls with vertical distance relative to screen width.
                                // For example, a 540 px drag on a 1080 px wide screen gives 1 -
                                // 0.5 = 0.5.
                                float alpha = 1.0f - Math.abs((motionEvent.getY() - LockScreenNotificationActivity.this.mInitDownY) / LockScreenNotificationActivity.this.mScreenWidth);
                                // Once the drag reaches the full screen width the value would be 0
                                // or below. It is then pinned to 0.2, so the card jumps back to
                                // faintly visible instead of vanishing.
                                if (alpha <= 0.0f) {
                                    alpha = 0.2f;
                                }
                                LockScreenNotificationActivity.this.mRootView.setAlpha(alpha);
                                break;
                        }
                        // Consuming every event, including the down, keeps the later move and up
                        // events coming to this listener.
                        return true;
                    }
                });
                // Success path. Returning here skips the finish call that every failed check
                // reaches below.
                return;
            }
        }
        finish();
    }

    private float dp2px(float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect, false, 50168, new Class[]{Float.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect, false, 50168, new Class[]{Float.TYPE}, Float.TYPE)).floatValue();
        }
        // Converts density-independent pixels using the system display metrics rather than this
        // activity's. For example, 56 dp at density 2.75 gives 154 px.
        return TypedValue.applyDimension(1, f, Resources.getSystem().getDisplayMetrics());
    }

    private int getContentMaxLines() {
        // Style 1 allows one line of body text, and every other style, including unknown ones,
        // allows two.
        return this.mLockStyle == 1 ? 1 : 2;
    }

    private Drawable getWallpaperDrawable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50169, new Class[0], Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50169, new Class[0], Drawable.class);
        }
        Drawable drawable = null;
        // Reading the wallpaper can throw, for example when access is refused. That is caught and
        // treated as having no wallpaper.
        WallpaperManager instance = WallpaperManager.getInstance(getApplicationContext());
        if (instance != null) {
            try {
                drawable = instance.getDrawable();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Non-bitmap wallpapers yield null, and the caller then leaves the root background
        // unchanged.
        if (drawable instanceof BitmapDrawable) {
            return drawable;
        }
        return null;
    }

    /**
     * Mutates the caller's intent: its component is replaced with this activity and NEW_TASK is
     * added, because the context may not be an activity. A null context does nothing, and any
     * failure to start is only printed.
     */
    public static void startLockScreenNotificationActivity(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, null, changeQuickRedirect, true, 50170, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, null, changeQuickRedirect, true, 50170, new Class[]{Context.class, Intent.class}, Void.TYPE);
        } else if (context != null) {
            try {
                intent.setClass(context, LockScreenNotificationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the latest instance if it is still alive and not already finishing. It does nothing
     * when none was ever created or the reference has been cleared.
     */
    public static void finishLockScreenNotificationActivity(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 50171, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 50171, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        try {
            if (sCurLaunchLockScreenNotificationActivity != null) {
                LockScreenNotificationActivity lockScreenNotificationActivity = sCurLaunchLockScreenNotificationActivity.get();
                if (lockScreenNotificationActivity != null && !lockScreenNotificationActivity.isFinishing()) {
                    lockScreenNotificationActivity.finish();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when no instance was ever created or it has been garbage-collected. Only a live
     * instance can make this false, by not yet finishing.
     */
    public static boolean isFinish() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 50172, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 50172, new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            if (sCurLaunchLockScreenNotificationActivity != null) {
                LockScreenNotificationActivity lockScreenNotificationActivity = sCurLaunchLockScreenNotificationActivity.get();
                if (lockScreenNotificationActivity != null) {
                    return lockScreenNotificationActivity.isFinishing();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50173, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50173, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50174, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50174, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50175, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50175, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // The clock and date are refreshed on each start, not updated while the card stays
        // visible. Both use the default locale, and "hh" gives a 12-hour hour with no AM or PM
        // marker.
        this.mTxtDataView.setText(new SimpleDateFormat("MM月dd日 EEEE").format(new Date()));
        this.mTxtTimeView.setText(new SimpleDateFormat("hh:mm").format(new Date()));
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50176, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50176, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50177, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50177, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        if (Logger.debug()) {
            Logger.d(TAG, "onDestroy");
        }
        // Records the show time on every destroy, whether the card was tapped, swiped away, closed
        // or rejected for bad extras.
        LockScreenNotificationManager.saveShowLockTime(getApplicationContext());
    }
}
