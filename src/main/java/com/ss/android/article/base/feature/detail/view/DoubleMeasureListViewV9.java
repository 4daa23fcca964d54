package com.ss.android.article.base.feature.detail.view;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * List view that also measures itself with the specs given to setAnotherMeasureSpec, and keeps
 * that size, readable later through getAnotherMeasuredWidth and getAnotherMeasuredHeight.
 */
public class DoubleMeasureListViewV9 extends MyListViewV9 {

	private int mAnotherWidthMeasureSpec = 0;
	private int mAnotherHeightMeasureSpec = 0;
	private int mAnotherMeasuredWidth = 0;
	private int mAnotherMeasuredHeight = 0;

	public DoubleMeasureListViewV9(Context context) {
		super(context);
	}
	
	public DoubleMeasureListViewV9(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoubleMeasureListViewV9(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	
	public void setAnotherMeasureSpec(int wms, int hms)
	{
		mAnotherWidthMeasureSpec = wms;
		mAnotherHeightMeasureSpec = hms;
	}
	
	/**
	 * Returns 0 until onMeasure has run at least once.
	 */
	public int getAnotherMeasuredHeight()
	{
		return mAnotherMeasuredHeight;
	}
	
	public int getAnotherMeasuredWidth()
	{
		return mAnotherMeasuredWidth;
	}
	
	/**
	 * Measures with the other specs first and saves that size, then measures with the given specs.
	 * When a patch handles this call instead, the saved size is not updated.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 35186, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 35186, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}
		super.onMeasure(mAnotherWidthMeasureSpec, mAnotherHeightMeasureSpec);
		mAnotherMeasuredWidth = getMeasuredWidth();
		mAnotherMeasuredHeight = getMeasuredHeight();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
	}
	
	public static ChangeQuickRedirect changeQuickRedirect;
}
