/*
 * Tells a tap from a drag by comparing the down and up points against a touch slop.
 */
package com.ss.android.article.base.helper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InteractionHelper {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static boolean isClickEvent(int downX, int downY, int upX, int upY, int slop) {
		if (PatchProxy.isSupport(new Object[] { new Integer(downX), new Integer(downY), new Integer(upX),
				new Integer(upY), new Integer(slop) }, null, changeQuickRedirect, true, 41179, new Class[] {
				Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE }, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[] { new Integer(downX), new Integer(downY),
					new Integer(upX), new Integer(upY), new Integer(slop) }, null, changeQuickRedirect, true, 41179,
					new Class[] { Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE }, Boolean.TYPE))
					.booleanValue();
		}
		// Each axis must move strictly less than slop: with slop 8, down (10,10) to up (17,12) is
		// a click, but up (18,10) is not.
		return (Math.abs(upX - downX) < slop && Math.abs(upY - downY) < slop) ? true : false;
	}

}
