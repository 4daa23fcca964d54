/*
 * Relays a ViewPager's page-change events to a MagicIndicator, so the indicator follows swipes and
 * selections on the pager. Each callback first asks PatchProxy whether a patch covers the method.
 * If one does, the call goes to accessDispatch. Otherwise the same arguments are forwarded
 * unchanged to the indicator.
 */
package com.bytedance.bdp;

import android.support.v4.view.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.titlemenu.Indicator.MagicIndicator;

public class MagicIndicatorPageListener implements ViewPager.OnPageChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final DismissableDialog owner;
    final MagicIndicator indicator;
    MagicIndicatorPageListener(DismissableDialog owner, MagicIndicator mi) {
        this.owner = owner;
        indicator = mi;
    }
    /**
     * ViewPager passes its scroll state to this callback, and the value reaches the indicator
     * untouched.
     */
    @Override
    public void onPageScrollStateChanged(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2345, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2345, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            indicator.onPageScrollStateChanged(position);
        }
    }

    /**
     * Called repeatedly while a page is dragged or settles, with the page index, fraction and
     * pixel offset. Forwarding all three lets the indicator track positions between pages.
     */
    @Override
    public void onPageScrolled(int position,float positionOffset,int positionOffsetPixels) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, changeQuickRedirect, false, 2343, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, changeQuickRedirect, false, 2343, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * Fires when a page becomes selected, so the indicator can mark that page.
     */
    @Override
    public void onPageSelected(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2344, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2344, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            indicator.onPageSelected(position);
        }
    }
}
