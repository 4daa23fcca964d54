/*
 * Shows a swipeable pager of day pages, opened on the date given in the launching intent, and logs
 * analytics for page swipes, notification launches and visible table cells. onCreate builds the
 * pager and its listeners, and it sets a first-start flag so that onResume defers the first
 * visibility check until a layout pass has finished. Swipe direction comes from three fields
 * shared across page-change callbacks: the drag state, the last pixel offset and a direction flag.
 * Visibility logging goes from sendShowHuangliAdEvent, which waits for layout and hooks scrolling,
 * into postShowHuangliAdEvent, which walks the current page's table cells and uses
 * isViewLocationOnScreen.
 */
package com.ss.android.calendar;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.bytedance.article.common.utils.AppLogParamsBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.app.AbsActivity;
import com.ss.android.common.util.ImmersedStatusBarHelper;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.feed.main.CustomScrollView;

import java.util.Calendar;

import org.json.JSONObject;

public class HuangLiActivity extends AbsActivity {
  /**
   * Intent extra holding the date to open, in epoch milliseconds; onCreate reads the same key and
   * falls back to the current time when it is absent.
   */
  public static final String EXTRA_DATE_TIME_MIL = "extra_date_time_mil";
  private static final String TAG = "HuangLiActivity";
  /**
   * When PatchProxy.isSupport finds a replacement registered through this field, each method runs
   * it via accessDispatch instead of its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  private ImageView mBackImg;
  private HuangliPagerAdapter mHuangliPagerAdapter;
  private long mTimeMil;
  private ViewPager mViewPager;
  /**
   * Pixel offset from the previous onPageScrolled call, compared with the next one to tell the
   * swipe direction.
   */
  private int lastScrollValue = 0;
  /**
   * True only while the pager reports state 1 (dragging), so direction is sampled only during a
   * finger drag.
   */
  private boolean isScrolling = false;
  private boolean isLeftScrolled = false;
  private boolean isFormOngoingNotification = false;
  /**
   * Set at the end of onCreate and cleared by the first onResume, so only that resume waits for
   * layout before checking cell visibility.
   */
  private boolean isFisrtStart = false;

  private void checkIsFormOngoingNotification(Intent intent) {
    if (PatchProxy.isSupport(new Object[] {intent}, this, changeQuickRedirect, false, 43753, new Class[] {Intent.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[] {intent}, this, changeQuickRedirect, false, 43753, new Class[] {Intent.class}, void.class);
    } else {
      if (intent == null) return;

      // A missing extra reads as false, so ordinary launches log nothing here; a missing click
      // position is put into the JSON as null.
      isFormOngoingNotification = intent.getBooleanExtra("extra_is_form_ongoing_notification", false);
      if (isFormOngoingNotification) {
        try {
          String click_position = intent.getStringExtra("extra_ongoing_notification_click_position");
          JSONObject params = new JSONObject();
          params.put("click_position", click_position);
          AppLogNewUtils.onEventV3("click_calendar_notification", params);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[] {savedInstanceState}, this, changeQuickRedirect, false, 43754, new Class[] {Bundle.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[] {savedInstanceState}, this, changeQuickRedirect, false, 43754, new Class[] {Bundle.class}, void.class);
    } else {
      super.onCreate(savedInstanceState);
      checkIsFormOngoingNotification(getIntent());
      setContentView(R.layout.huang_li_activity);
      this.mViewPager = ((ViewPager) findViewById(R.id.view_pager));
      this.mBackImg = ((ImageView) findViewById(R.id.back_img));
      // The ad data is parsed before the adapter is created, so it is ready when the pages are
      // built.
      HuangllManager.inst().parseHuangliAdData();
      this.mHuangliPagerAdapter = new HuangliPagerAdapter(this, this.mViewPager);
      this.mViewPager.setAdapter(this.mHuangliPagerAdapter);
      Intent intent = getIntent();
      this.mTimeMil = intent.getLongExtra("extra_date_time_mil", System.currentTimeMillis());
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(this.mTimeMil);
      // The adapter maps the calendar date to a page index, so the pager opens on the requested
      // day and not on page zero.
      this.mViewPager.setCurrentItem(this.mHuangliPagerAdapter.getPosition(calendar));
      this.mBackImg.setOnClickListener(new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View v) {
          if (PatchProxy.isSupport(new Object[] {v}, this, changeQuickRedirect, false, 43761, new Class[] {View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {v}, this, changeQuickRedirect, false, 43761, new Class[] {View.class}, void.class);
          } else {
            finish();
          }
        }
      });
      this.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onPageScrollStateChanged(int state) {
          if (PatchProxy.isSupport(new Object[] {Integer.valueOf(state)}, this, changeQuickRedirect, false, 43764, new Class[] {Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {Integer.valueOf(state)}, this, changeQuickRedirect, false, 43764, new Class[] {Integer.TYPE}, void.class);
            return;
          } else if (state == 1) {
            isScrolling = true;
          } else {
            isScrolling = false;
          }
          // Settling marks the end of a user swipe, so one event is logged per swipe and the flag
          // is reset to its default "r" for the next one.
          if (state == 2) {
            AppLogParamsBuilder paramsB = new AppLogParamsBuilder();
            paramsB.param("direction", isLeftScrolled ? "l" : "r");
            AppLogNewUtils.onEventV3("slide_date_on_almanac", paramsB.toJsonObj());
            isLeftScrolled = false;
          }
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
          if (PatchProxy.isSupport(new Object[] {Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)}, this, changeQuickRedirect, false, 43763, new Class[] {Integer.TYPE, Float.TYPE, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)}, this, changeQuickRedirect, false, 43763, new Class[] {Integer.TYPE, Float.TYPE, Integer.TYPE}, void.class);
            return;
          } else if (isScrolling) {
            // Growing offsets mean a leftward swipe. Example: last 120, now 180 gives "l"; last
            // 180, now 120 gives "r". An equal value also counts as left.
            if (lastScrollValue > positionOffsetPixels) {
              isLeftScrolled = false;
            } else {
              isLeftScrolled = true;
            }
          }
          // Updated even when not dragging, so the first drag sample compares against the latest
          // settled offset.
          lastScrollValue = positionOffsetPixels;
        }

        public void onPageSelected(int position) {
          if (PatchProxy.isSupport(new Object[] {Integer.valueOf(position)}, this, changeQuickRedirect, false, 43762, new Class[] {Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {Integer.valueOf(position)}, this, changeQuickRedirect, false, 43762, new Class[] {Integer.TYPE}, void.class);
          }else {
            // Every newly selected page gets a fresh visibility check once its layout is done.
            sendShowHuangliAdEvent();
          }
        }
      });
      isFisrtStart = true;
    }
  }

  public ImmersedStatusBarHelper.ImmersedStatusBarConfig getImmersedStatusBarConfig() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43755, new Class[0], ImmersedStatusBarHelper.ImmersedStatusBarConfig.class)) {
      return (ImmersedStatusBarHelper.ImmersedStatusBarConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43755, new Class[0], ImmersedStatusBarHelper.ImmersedStatusBarConfig.class);
    }
    ImmersedStatusBarHelper.ImmersedStatusBarConfig localImmersedStatusBarConfig = new ImmersedStatusBarHelper.ImmersedStatusBarConfig();
    // Light status bar icons over the activity's background color.
    localImmersedStatusBarConfig.setIsUseLightStatusBar(true).setStatusBarColorRes(R.color.huang_li_activity_bg_color);
    return localImmersedStatusBarConfig;
  }

  public void onDestroy() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43756, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43756, new Class[0], void.class);
    } else {
      // When this activity is the only one left in its task, closing it starts the app's launch
      // intent, so the user lands in the app rather than leaving it.
      if (isTaskRoot()) {
        Intent localIntent = ToolUtils.getLaunchIntentForPackage(this, getPackageName());
        if (localIntent != null) {
          startActivity(localIntent);
        }
      }
      super.onDestroy();
    }
  }

  private void postShowHuangliAdEvent(View currentPagerView, boolean isFromScroll) {
    if (PatchProxy.isSupport(new Object[] {currentPagerView, new Byte(isFromScroll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43757, new Class[] {View.class, boolean.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[] {currentPagerView, new Byte(isFromScroll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43757, new Class[] {View.class, boolean.class}, void.class);
    } else if (currentPagerView == null) {
    } else {
      // Only the table with id cesuan_box is checked; a page without it, or with it not visible,
      // logs nothing.
      TableLayout cesuanBoxLayout = ((TableLayout) currentPagerView.findViewById(R.id.cesuan_box));
      if (cesuanBoxLayout == null || cesuanBoxLayout.getVisibility() != View.VISIBLE) {
        return;
      }
      int tableRowNumber = cesuanBoxLayout.getChildCount();
      for (int i = 0; i < tableRowNumber; i++) {
        TableRow tableRow = (TableRow) cesuanBoxLayout.getChildAt(i);
        if (tableRow == null) {
          continue;
        }
        int tableCellNumber = tableRow.getChildCount();
        for (int j = 0; j < tableCellNumber; j++) {
          View tableCellView = tableRow.getChildAt(j);
          if (tableCellView == null) {
            continue;
          }
          // Each cell is tagged TRUE while on screen and FALSE while off, so a scroll-triggered
          // check logs a cell again only after it has left the screen and come back.
          if (isViewLocationOnScreen(tableCellView)) {
            // Scroll-triggered checks skip cells already tagged as shown. Other checks, such as a
            // page selection or a resume, log every visible cell again.
            if (isFromScroll) {
              Object showedTag = tableCellView.getTag(R.id.tag_adview_show);
              if (Boolean.TRUE != showedTag) {                                                //本次可见区域不含有已发送过的事件
                AppLogParamsBuilder catParams = new AppLogParamsBuilder();
                // The event name comes from a tag on the cell itself.
                catParams.param("ad_name", tableCellView.getTag(R.id.tag_adevent_name));
                catParams.param("ad_from", "almanac");
                AppLogNewUtils.onEventV3("show_luck", catParams.toJsonObj());
              }
            } else {
              AppLogParamsBuilder catParams = new AppLogParamsBuilder();
              catParams.param("ad_name", tableCellView.getTag(R.id.tag_adevent_name));
              catParams.param("ad_from", "almanac");
              AppLogNewUtils.onEventV3("show_luck", catParams.toJsonObj());
            }
            tableCellView.setTag(R.id.tag_adview_show, Boolean.TRUE);
          } else {
            tableCellView.setTag(R.id.tag_adview_show, Boolean.FALSE);
          }
        }
      }
    }
  }

  private void sendShowHuangliAdEvent() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43758, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43758, new Class[0], void.class);
    } else if (mViewPager == null) {
    } else {
      // The listener waits for the next layout pass, because before it the new primary page may
      // not be measured and its visible rects would be wrong.
      ViewTreeObserver observer = mViewPager.getViewTreeObserver();
      observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onGlobalLayout() {
          if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43765, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43765, new Class[0], void.class);
          } else if (mViewPager == null) {
          } else {
            // Before API 16 only the older method name exists, so the listener is removed through
            // it; removal makes it run once per call.
            if (Build.VERSION.SDK_INT < 16) {
              mViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
              mViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            if (mHuangliPagerAdapter == null) return;
            // The primary item is the page the pager is currently showing, as tracked by the
            // adapter.
            final View currentPagerView = mHuangliPagerAdapter.getPrimaryItem();
            if (currentPagerView != null) {
              CustomScrollView rootScrollView = ((CustomScrollView) currentPagerView.findViewById(R.id.root_scroll_view));
              if (rootScrollView != null) {
                // A new listener is set on each call and replaces any earlier one on that scroll
                // view; it checks again only when the scroll position reaches 0.
                rootScrollView.setScrollViewListener(new CustomScrollView.ScrollViewListener() {
                  public static ChangeQuickRedirect changeQuickRedirect;

                  public void onScrollChanged(int scrollTop) {
                    if (PatchProxy.isSupport(new Object[] {Integer.valueOf(scrollTop)}, this, changeQuickRedirect, false, 43766, new Class[] {Integer.TYPE}, void.class)) {
                      PatchProxy.accessDispatch(new Object[] {Integer.valueOf(scrollTop)}, this, changeQuickRedirect, false, 43766, new Class[] {Integer.TYPE}, void.class);
                    } else if (scrollTop == 0) {
                      postShowHuangliAdEvent(currentPagerView, true);
                    }
                  }
                });
              }
              // The immediate check logs every visible cell, which also fills the shown tags that
              // later scroll checks rely on.
              postShowHuangliAdEvent(currentPagerView, false);
            }
          }
        }
      });
    }
  }

  private boolean isViewLocationOnScreen(View view) {
    if (PatchProxy.isSupport(new Object[] {view}, this, changeQuickRedirect, false, 43759, new Class[] {View.class}, boolean.class)) {
      return ((Boolean) PatchProxy.accessDispatch(new Object[] {view}, this, changeQuickRedirect, false, 43759, new Class[] {View.class}, boolean.class)).booleanValue();
    }
    // getGlobalVisibleRect returns false when the view is fully clipped or off screen, which
    // counts as not visible.
    Rect mRect = new Rect();
    boolean in = view.getGlobalVisibleRect(mRect);
    // At least 90% of the height must be visible, and the comparison is strict. Example: measured
    // 200, visible 185 gives 185 > 180, true; visible 180 gives false.
    return in && mRect.height() > view.getMeasuredHeight() * 0.9;
  }

  public void onResume() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43760, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43760, new Class[0], void.class);
    } else {
      super.onResume();
      // The first resume comes before layout, so it takes the deferred path; later resumes find
      // pages already laid out and check directly.
      if (isFisrtStart) {
        sendShowHuangliAdEvent();
        isFisrtStart = false;
      } else {
        // The adapter is set in onCreate, which always runs before onResume.
        View currentPagerView = mHuangliPagerAdapter.getPrimaryItem();
        if (currentPagerView != null) {
          postShowHuangliAdEvent(currentPagerView, false);
        }
      }
    }
  }
}
