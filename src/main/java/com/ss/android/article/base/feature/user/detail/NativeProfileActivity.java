/*
 * Hosts a single NativeProfileFragment and passes raw touch input to it. onCreate and onNewIntent
 * both go through handleIntent, which builds a new fragment from the intent's extras and swaps it
 * into the layout, so mNativeProfileFragment always follows the latest intent. dispatchTouchEvent
 * first feeds each event to a GestureDetector, whose fling callback hands the fragment the negated
 * vertical velocity. It also tracks the last touch point so that mostly vertical moves reach the
 * fragment as scroll deltas before normal dispatch. Activities started from here get a default
 * "enter_from" extra.
 */
package com.ss.android.article.base.feature.user.detail;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.common.HandleSchemaBackActivity;
import com.ss.android.common.util.ImmersedStatusBarHelper;
import com.ss.android.mine.R;

public class NativeProfileActivity extends
        HandleSchemaBackActivity {
    /**
     * Checked by PatchProxy at the top of each method: when isSupport returns true, the call goes
     * through accessDispatch and the method body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private View mRootView;

    private boolean isNightMode;
    private ArgbEvaluator evaluator = new ArgbEvaluator();

    public long myUserId;
    private GestureDetector mGestureDetector;
    /**
     * Null until handleIntent first runs and replaced on every new intent, so every use below
     * checks it for null.
     */
    private NativeProfileFragment mNativeProfileFragment;

    public static void startActivity(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 40475, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 40475, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // The intent carries no extras, so the fragment created in handleIntent gets null
        // arguments from getExtras.
        context.startActivity(new Intent(context, NativeProfileActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 40476, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 40476, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The content view must be set first because handleIntent replaces into
        // native_profile_layout, which this layout provides.
        setContentView(R.layout.native_profile_activity);
        mRootView = findViewById(R.id.native_profile_layout);
        handleIntent(getIntent());
        // Created after the fragment is attached; until then dispatchTouchEvent skips the detector
        // through its null check.
        mGestureDetector = new GestureDetector(this, mGestureListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 40477, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 40477, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // The detector sees every event, including a down that is swallowed below, so fling
        // tracking stays complete.
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLaxtX = ev.getX();
                mLastY = ev.getY();
                // When the fragment asks to hide its dialog, the down returns false without
                // reaching super, so the view hierarchy never gets this touch; the last point is
                // still recorded first.
                if (mNativeProfileFragment != null && mNativeProfileFragment.shouldHideDialog(ev)) {
                    return false;
                }
                shouldSlide(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mLaxtX);
                float dy = Math.abs(ev.getY() - mLastY);
                // A move counts as vertical when dy/dx exceeds 1, for example dx 3 and dy 4 gives
                // 1.33. The dx == 0 test also covers a move with no travel, where 0/0 would be NaN
                // and compare false.
                boolean shouldDispatch = dx == 0 || (dy / dx > 1.0);
                if (mNativeProfileFragment != null && shouldDispatch) {
                    // The delta is the previous y minus the current y, so it is positive when the
                    // finger moves up: 500 then 480 gives 20.
                    mNativeProfileFragment.shouldScrollContainer(mLastY - ev.getY(), ev);
                }
                // Updated on every move, horizontal ones included, so the ratio compares
                // consecutive events and not the distance from the down point.
                mLaxtX = ev.getX();
                mLastY = ev.getY();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private float mLaxtX = 0;
    private float mLastY = 0;

    private final GestureDetector.OnGestureListener mGestureListener =
            new GestureDetector.SimpleOnGestureListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (PatchProxy.isSupport(new Object[]{e1, e2, new Float(velocityX), new Float(velocityY)}, this, changeQuickRedirect, false, 40483, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{e1, e2, new Float(velocityX), new Float(velocityY)}, this, changeQuickRedirect, false, 40483, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE)).booleanValue();
                    }
                    if (mNativeProfileFragment != null) {
                        // An upward fling has a negative velocityY, so negating it matches the
                        // positive-when-upward sign of the scroll delta; the int cast truncates
                        // the fraction.
                        mNativeProfileFragment.fling((int) -velocityY, e2);
                        return true;
                    }
                    return false;
                }
            };

    /**
     * Returns false when no fragment is attached yet; otherwise the answer comes from the
     * fragment.
     */
    public boolean shouldSlide(float x, float y) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 40478, new Class[]{Float.TYPE, Float.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 40478, new Class[]{Float.TYPE, Float.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (mNativeProfileFragment != null) {
            return mNativeProfileFragment.shouldSlide(x, y);
        }
        return false;
    }


    @Override
    public ImmersedStatusBarHelper.ImmersedStatusBarConfig getImmersedStatusBarConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40479, new Class[0], ImmersedStatusBarHelper.ImmersedStatusBarConfig.class)) {
            return (ImmersedStatusBarHelper.ImmersedStatusBarConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40479, new Class[0], ImmersedStatusBarHelper.ImmersedStatusBarConfig.class);
        }
        ImmersedStatusBarHelper.ImmersedStatusBarConfig statusBarConfig = new ImmersedStatusBarHelper.ImmersedStatusBarConfig();
        statusBarConfig.setStatusBarColorRes(R.color.profile_status_bar_color);
        return statusBarConfig;
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 40480, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 40480, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        super.onNewIntent(intent);
        // A reused activity instance gets a brand-new fragment with the new extras; the previous
        // one is replaced, not updated.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 40481, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 40481, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        mNativeProfileFragment = new NativeProfileFragment();
        mNativeProfileFragment.setArguments(intent.getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.native_profile_layout, mNativeProfileFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Returns null before the first handleIntent call.
     */
    public Fragment getFragment() {
        return mNativeProfileFragment;
    }

    public void onScrollProgressChanged(float progress) {
        //DO NOTHING
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (PatchProxy.isSupport(new Object[]{intent, new Integer(requestCode), options}, this, changeQuickRedirect, false, 40482, new Class[]{Intent.class, Integer.TYPE, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent, new Integer(requestCode), options}, this, changeQuickRedirect, false, 40482, new Class[]{Intent.class, Integer.TYPE, Bundle.class}, Void.TYPE);
            return;
        }
        // A default is added only when the extra is missing or empty, so a value set by the caller
        // wins. Plain startActivity calls on an Activity also reach this override through the
        // framework.
        if (TextUtils.isEmpty(intent.getStringExtra("enter_from"))) {
            intent.putExtra("enter_from", "pgc_homepage");
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    public void setMyUserId(long userId) {
        this.myUserId = userId;
    }

    public long getMyUserId() {
        return this.myUserId;
    }
}
