/*
 * Linear layout usable as a Checkable item that exposes its checked flag as the checked drawable
 * state, so state-list backgrounds and children can react to it. setChecked and toggle store the
 * flag and refresh drawable state, which makes the framework call onCreateDrawableState, where the
 * flag is merged into the state array.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CheckableLinearLayout extends LinearLayout implements Checkable {
    public static ChangeQuickRedirect changeQuickRedirect;
    // android.R.attr.state_checked
    private static final int[] CHECKED_STATE_SET = new int[]{16842912};
    /**
     * Read by onCreateDrawableState, so it must be updated before refreshDrawableState runs, as
     * setChecked does.
     */
    private boolean mIsChecked;

    public CheckableLinearLayout(Context context) {
        super(context);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setChecked(boolean checked) {
        if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41338, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41338, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The refresh and redraw run even when the value is unchanged.
        this.mIsChecked = checked;
        refreshDrawableState();
        invalidate();
    }

    public boolean isChecked() {
        return this.mIsChecked;
    }

    public void toggle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41339, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41339, new Class[0], Void.TYPE);
        } else {
            // Goes through setChecked so toggling also refreshes drawable state and redraws.
            setChecked(!this.mIsChecked);
        }
    }

    public int[] onCreateDrawableState(int extraSpace) {
        if (PatchProxy.isSupport(new Object[]{new Integer(extraSpace)}, this, changeQuickRedirect, false, 41340, new Class[]{Integer.TYPE}, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{new Integer(extraSpace)}, this, changeQuickRedirect, false, 41340, new Class[]{Integer.TYPE}, int[].class);
        }
        // Requests one spare slot from the parent, which mergeDrawableStates needs to append the
        // checked state; without it the merge would have no room in the array.
        int[] res = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(res, CHECKED_STATE_SET);
        }
        return res;
    }
}
