/*
 * A tab strip for a ViewPager: a RelativeLayout holding a horizontal LinearLayout of tab views,
 * with a thin bar pinned to its bottom whose horizontal translation follows page scrolling.
 * setTabs fills the container, measures each tab, sizes the bar to the widest tab, selects tab 0
 * and posts a scrollTo so the bar lines up with the pager's current item once layout has run. As
 * the pager's OnPageChangeListener, onPageScrolled moves the bar between two tabs' left edges,
 * onPageSelected updates the tabs' selected state, and onPageScrollStateChanged records the
 * resting page in mLastPosition. setViewPager is needed before page callbacks arrive:
 * onPageScrolled does nothing without it, and onPageScrollStateChanged reads it directly.
 */
package com.ss.android.article.base.feature.user.social.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class ViewPagerIndicator extends RelativeLayout implements ViewPager.OnPageChangeListener {
	/**
	 * Each method first passes its arguments to PatchProxy.isSupport with this field; when that
	 * reports true, the call goes to accessDispatch and the method body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	public static class ViewPagerTab {
		public static ChangeQuickRedirect changeQuickRedirect;
        public View tabView;
        int viewWidth;
        int selectedColor;
        int color;

        /**
         * Only a TextView is accepted here, but tabView is public and setTabs also handles tabs
         * whose view is not a TextView.
         */
        public ViewPagerTab(TextView textView) {
            this.tabView = textView;
            this.selectedColor = textView.getTextColors().getDefaultColor();
            // color keeps the RGB of the text's default color with alpha 153 of 255, about 60%
            // opacity; for example, opaque black 0xFF000000 becomes 0x99000000.
            color = Color.argb(153, Color.red(this.selectedColor), Color.green(this.selectedColor), Color.blue(this.selectedColor));
        }

        public int getColor() {
            return this.color;
        }

        public void setColor(int color) {
            this.color = color;
        }
	}

	private ViewPager mViewPager;
	private LinearLayout mTabsContainer;
	private LinearLayout mBottomLine;
	/**
	 * setTabs replaces this with the caller's list, so later changes to that list show up here.
	 */
	private ArrayList<ViewPagerTab> mTabs = new ArrayList<ViewPagerTab>();
	/**
	 * -1 means no tab is selected until setTabs or setSelectedPosition picks one.
	 */
	private int mLastSelectedIndex = -1;
	/**
	 * The default of 0 equals ViewPager.SCROLL_STATE_IDLE, so before any state callback
	 * onPageSelected treats the pager as idle.
	 */
	private int mScrollState;
	/**
	 * This is the page the pager last rested on. onPageScrolled compares it with the scroll
	 * position to pick the order of the two tabs it passes to scrollTo.
	 */
	private int mLastPosition;

	public ViewPagerIndicator(Context context) {
		super(context);
		init(null);
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		if (PatchProxy.isSupport(new Object[]{attrs}, this, changeQuickRedirect, false, 40826, new Class[]{AttributeSet.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{attrs}, this, changeQuickRedirect, false, 40826, new Class[]{AttributeSet.class}, Void.TYPE);
			return;
		}
		// The container receives the indicator's own attributes, so XML attributes given to this
		// view also apply to the tab row.
		mTabsContainer = new LinearLayout(getContext(), attrs);
		mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		mTabsContainer.setGravity(Gravity.CENTER);
		mBottomLine = new LinearLayout(getContext());

		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mTabsContainer.setLayoutParams(layoutParams);

		addView(mTabsContainer);

		// 2 dp converted to pixels; at density 3.0 this gives 6 px.
		int lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
				.getDisplayMetrics());
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, lineHeight);
		// The bar sits on the bottom edge, on top of the tab container, which fills the whole
		// view.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mBottomLine.setLayoutParams(layoutParams);

		addView(mBottomLine);
		mBottomLine.setBackgroundColor(Color.WHITE);
	}

	@Override
	public void setGravity(int gravity) {
		if (PatchProxy.isSupport(new Object[]{new Integer(gravity)}, this, changeQuickRedirect, false, 40827, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(gravity)}, this, changeQuickRedirect, false, 40827, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		mTabsContainer.setGravity(gravity);
	}

	public void setLineHeight(int height) {
		if (PatchProxy.isSupport(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, 40828, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, 40828, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		// The existing layout params object is edited in place.
		mBottomLine.getLayoutParams().height = height;
	}

	public void setLineColor(int color) {
		if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 40829, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 40829, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		mBottomLine.setBackgroundColor(color);
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
	}

	public void setTabs(ArrayList<ViewPagerTab> tabs) {
		if (PatchProxy.isSupport(new Object[]{tabs}, this, changeQuickRedirect, false, 40830, new Class[]{ArrayList.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{tabs}, this, changeQuickRedirect, false, 40830, new Class[]{ArrayList.class}, Void.TYPE);
			return;
		}
		mTabs = tabs;
		mTabsContainer.removeAllViews();
		int maxWidth = 0;
		for (ViewPagerTab tab : mTabs) {
			if (tab.tabView instanceof TextView) {
				// TextView tabs are added with whatever layout params they already carry, while
				// other views get wrap_content on both axes.
				mTabsContainer.addView(tab.tabView, tab.tabView.getLayoutParams());
			} else {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				mTabsContainer.addView(tab.tabView, layoutParams);
			}
			// measure(0, 0) passes UNSPECIFIED specs, so the measured width is the tab's natural
			// content width, whatever room the container has.
			tab.tabView.measure(0, 0);
			tab.viewWidth = tab.tabView.getMeasuredWidth();
			maxWidth = Math.max(tab.viewWidth, maxWidth);
		}

		// A non-empty list makes tab 0 the selected index, whatever page the pager is currently
		// showing.
		if (tabs.size() > 0) {
			mLastSelectedIndex = 0;
			if (mTabs.get(0) != null && mTabs.get(0).tabView != null) {
				mTabs.get(0).tabView.setSelected(true);
			}
		}
		// The bar takes the widest tab's width; with tabs of 120 and 180 px it becomes 180 px. If
		// every tab measures 0, the bar keeps its previous width.
		if (maxWidth > 0) {
			adjustLineToTextWidth(maxWidth);
		}

		// Posting defers the alignment until after layout, when the tabs' getLeft values are real;
		// before layout they read 0.
		post(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40838, new Class[0], Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40838, new Class[0], Void.TYPE);
					return;
				}
				int currentItem = mViewPager != null ? mViewPager.getCurrentItem() : 0;
				// Passing the same index twice with percent 0 snaps the bar to that tab's left
				// edge.
				scrollTo(currentItem, currentItem, 0.0f);
			}
		});
	}

	private void adjustLineToTextWidth(int maxWidth) {
		if (PatchProxy.isSupport(new Object[]{new Integer(maxWidth)}, this, changeQuickRedirect, false, 40831, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(maxWidth)}, this, changeQuickRedirect, false, 40831, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		ViewGroup.LayoutParams layoutParams = mBottomLine.getLayoutParams();
		layoutParams.width = maxWidth;
	}

	public void scrollTo(int firstPosition, int secondPosition, float percent) {
		if (PatchProxy.isSupport(new Object[]{new Integer(firstPosition), new Integer(secondPosition), new Float(percent)}, this, changeQuickRedirect, false, 40832, new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(firstPosition), new Integer(secondPosition), new Float(percent)}, this, changeQuickRedirect, false, 40832, new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE}, Void.TYPE);
			return;
		}
		// With no tabs there is nothing to align to, so the bar is left where it is.
		if (mTabs.isEmpty()) {
			return;
		}

		// Both indices are clamped into range, so position + 1 on the last page points to the last
		// tab itself.
		if (firstPosition >= mTabs.size()) {
			firstPosition = mTabs.size() - 1;
		}
		if (firstPosition < 0) {
			firstPosition = 0;
		}

		if (secondPosition >= mTabs.size()) {
			secondPosition = mTabs.size() - 1;
		}
		if (secondPosition < 0) {
			secondPosition = 0;
		}

		View leftView = mTabs.get(firstPosition).tabView;
		View rightView = mTabs.get(secondPosition).tabView;
		float destX = 0;
		// Both branches move from the lower index's left edge toward the higher one by percent.
		// With tab 1 at 200 and tab 2 at 400, scrollTo(1, 2, 0.25) and scrollTo(2, 1, 0.25) both
		// give 250.
		if (firstPosition > secondPosition) {
			destX = (leftView.getLeft() - rightView.getLeft()) * percent + rightView.getLeft();
		} else {
			destX = (rightView.getLeft() - leftView.getLeft()) * percent + leftView.getLeft();
		}
		// Tab lefts are relative to the container, which fills this view, so they serve directly
		// as the bar's offset.
		mBottomLine.setTranslationX((int) destX);
	}

	public void setSelectedPosition(int newSelectedPosition) {
		if (PatchProxy.isSupport(new Object[]{new Integer(newSelectedPosition)}, this, changeQuickRedirect, false, 40833, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(newSelectedPosition)}, this, changeQuickRedirect, false, 40833, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		// Repeating the current index or passing one outside the list does nothing. Otherwise
		// every tab's selected state is rewritten, so exactly one valid tab ends up selected.
		if (newSelectedPosition != mLastSelectedIndex && isValidateIndex(newSelectedPosition)) {
			mLastSelectedIndex = newSelectedPosition;
			for (int i = 0; i < mTabs.size(); i++) {
				if (mTabs.get(i) != null && mTabs.get(i).tabView != null) {
					mTabs.get(i).tabView.setSelected(i == mLastSelectedIndex);
				}
			}
		}
	}

	private boolean isValidateIndex(int newSelectedPosition) {
		if (PatchProxy.isSupport(new Object[]{new Integer(newSelectedPosition)}, this, changeQuickRedirect, false, 40834, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(newSelectedPosition)}, this, changeQuickRedirect, false, 40834, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
		}
		if (newSelectedPosition < 0 || newSelectedPosition >= mTabs.size()) {
			return false;
		}
		return true;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		if (PatchProxy.isSupport(new Object[]{new Integer(arg0), new Float(arg1), new Integer(arg2)}, this, changeQuickRedirect, false, 40835, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(arg0), new Float(arg1), new Integer(arg2)}, this, changeQuickRedirect, false, 40835, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}
		if (mViewPager == null)
			return;

		int leftPosition = 0;
		int rightPosition = 0;

		// When the resting page is at or before the scroll position, the tabs are passed as
		// (position, position + 1); otherwise the order is swapped. Because scrollTo always moves
		// from the lower index toward the higher, both orders place the bar offset of the way from
		// tab position toward tab position + 1. For example, position 1 with offset 0.3 gives 0.3
		// of the gap past tab 1.
		if (mLastPosition <= arg0) {
			leftPosition = arg0;
			rightPosition = leftPosition + 1;
		} else {
			leftPosition = arg0 + 1;
			rightPosition = arg0;
		}

		scrollTo(leftPosition, rightPosition, arg1);
	}

	@Override
	public void onPageSelected(int arg0) {
		if (PatchProxy.isSupport(new Object[]{new Integer(arg0)}, this, changeQuickRedirect, false, 40836, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(arg0)}, this, changeQuickRedirect, false, 40836, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		// While a drag or settle is in progress, mLastPosition is left alone so the direction is
		// still judged from the page where the scroll began. onPageScrollStateChanged updates it
		// on reaching idle.
		if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
			mLastPosition = arg0;
		}

		setSelectedPosition(arg0);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		if (PatchProxy.isSupport(new Object[]{new Integer(arg0)}, this, changeQuickRedirect, false, 40837, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(arg0)}, this, changeQuickRedirect, false, 40837, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		mScrollState = arg0;
		if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
			// Once the pager comes to rest, its current item becomes the reference page for the
			// next scroll.
			mLastPosition = mViewPager.getCurrentItem();
		}
	}
}
