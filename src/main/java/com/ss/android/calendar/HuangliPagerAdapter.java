/*
 * Backs a ViewPager with one almanac page per calendar day, counted from a fixed start date in
 * mMinCalendar. instantiateItem turns a position into a date and builds a Lunar for it. It then
 * inflates a page and fills three sections in order: the date and almanac text from Lunar, HuangLi
 * and HuangllManager; a grid of cesuan entries; and a grid of ad entries. Both grids come from
 * HuangllManager lists that are the same for every page. Clicks on grid items log an event through
 * onclickHuangliEvent and then open either an in-app browser or AppUtil.startAdsAppActivity.
 * getPosition performs the reverse mapping, from a time back to a page index.
 */
package com.ss.android.calendar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bytedance.article.common.utils.AppLogParamsBuilder;
import com.bytedance.article.common.utils.TTUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.util.AppUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class HuangliPagerAdapter extends PagerAdapter {
    private static final String TAG = "HuangliPagerAdapter";
    /**
     * Length of one day in milliseconds. Page n is mMinCalendar plus n of these, so consecutive
     * pages are exactly 86,400,000 ms apart.
     */
    public static final long DAY_TIME_MILL = 86400 * 1000;

    /**
     * Column limit that initAdView checks when deciding to close a table row of ad items.
     */
    private static final int AD_MAX_COLUMN = 2;
    /**
     * Number of cesuan items per table row; with 6 items initCesuanView builds one row of 4 and
     * one row of 2.
     */
    private static final int CESUAN_MAX_COLUMN = 4;

    /**
     * Static redirect passed to every PatchProxy.isSupport check below; when a check succeeds, the
     * method returns the result of accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Page 0 is this instant; all page dates and getPosition results are offsets from it in whole
     * days.
     */
    private Calendar mMinCalendar;
    private Calendar mMaxCalendar;
    /**
     * Number of pages, computed once in the constructor from the gap between the two bounds and
     * returned by getCount.
     */
    private int pageSize;
    /**
     * Page view last passed to setPrimaryItem; stays null until the pager first calls it.
     */
    private View mCurrentView;
    /**
     * Hosting pager; the arrow listeners move it and the posted padding runnable reads its
     * measured size.
     */
    private ViewPager mViewPager;

    /**
     * Only the application context is kept; because it is not an activity, the browser launch in
     * the click handlers must add FLAG_ACTIVITY_NEW_TASK.
     */
    public HuangliPagerAdapter(Context context, ViewPager viewPager) {
        mContext = context.getApplicationContext();
        mViewPager = viewPager;
        mMinCalendar = Calendar.getInstance();
        // Calendar months are zero-based, so 0 here is January and 11 below is December.
        mMinCalendar.set(1901, 0, 1, 0, 0, 0);

        mMaxCalendar = Calendar.getInstance();
        mMaxCalendar.set(2100, 11, 1, 0, 0, 0);

        //calculate page size according to the time interval
        pageSize = (int)((mMaxCalendar.getTimeInMillis() - mMinCalendar.getTimeInMillis()) / DAY_TIME_MILL);
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return pageSize;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated page itself as the key, so an identity comparison
        // is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(position)}, this, changeQuickRedirect, false, 43767, new Class[]{ViewGroup.class, int.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(position)}, this, changeQuickRedirect, false, 43767, new Class[]{ViewGroup.class, int.class}, Object.class);
        }
        // The page date is min plus position whole days; for example position 365 gives
        // 1902-01-01, because 1901 has 365 days.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mMinCalendar.getTimeInMillis() + position * DAY_TIME_MILL);
        Log.e(TAG, "instantiateItem: position = " + position + " time =  " + (mMinCalendar.getTimeInMillis() + position * DAY_TIME_MILL) / 1000);
        // Every date and almanac string on the page is derived from this one Lunar instance.
        Lunar lunar = new Lunar(calendar.getTimeInMillis());

        View view = View.inflate(mContext, R.layout.huang_li_page_item, null);
        // The page must be in the container before it is returned, because the same view also
        // serves as the key checked by isViewFromObject.
        viewGroup.addView(view);


        // Only initView depends on the date; the cesuan and ad sections are filled from shared
        // HuangllManager data, so every page shows the same entries.
        initView(view, lunar, position);
        initCesuanView(view);
        initAdView(view);
        return view;
    }

    /**
     * Fills the date header, the yi/ji lists, the almanac fields and the twelve time slots from
     * lunar, and wires the arrows to move to curPos minus or plus one.
     */
    private void initView(View view, Lunar lunar, final int curPos) {
        if (PatchProxy.isSupport(new Object[]{view, lunar, new Integer(curPos)}, this, changeQuickRedirect, false, 43768, new Class[]{View.class, Lunar.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, lunar, new Integer(curPos)}, this, changeQuickRedirect, false, 43768, new Class[]{View.class, Lunar.class, int.class}, void.class);
            return;
        }
        String lunarMonthInChinese = lunar.getLunarMonth();
        String lunarDateInChinese = lunar.getLunarDay();

        TextView dateTxt = (TextView) view.findViewById(R.id.date_txt);
        TextView dateDecTxt = (TextView) view.findViewById(R.id.huang_li_date_desc_txt);
        // Header text is the lunar month followed by the lunar day, each taken as a string from
        // Lunar.
        dateTxt.setText(String.format("%s月%s", lunarMonthInChinese, lunarDateInChinese));
        dateDecTxt.setText(lunar.getCyclicalYear() + " [" + lunar.getZodiac() + "] 年 "
                + "星期" + lunar.getDayOfWeekInChinese() + " " + lunar.getCyclicalMonth() + "月 " + lunar.getCyclicalDay() + "日");

        TextView yiTxt = (TextView) view.findViewById(R.id.yi_txt);
        TextView jiTxt = (TextView) view.findViewById(R.id.ji_txt);
        // A null model or an empty yi/ji string falls back to none_yi_ji; otherwise dots become
        // spaces, so "a.b" is shown as "a b".
        HuangllManager.HuangliModel huangliModel = HuangllManager.inst().getHuangliMode(lunar);
        if (huangliModel != null && !TextUtils.isEmpty(huangliModel.yi)) {
            yiTxt.setText(huangliModel.yi.replace(".", " "));
        } else {
            yiTxt.setText(R.string.none_yi_ji);
        }
        if (huangliModel != null && !TextUtils.isEmpty(huangliModel.ji)) {
            jiTxt.setText(huangliModel.ji.replace(".", " "));
        } else {
            jiTxt.setText(R.string.none_yi_ji);
        }

        ((TextView) view.findViewById(R.id.zhushen_fangwei_txt)).setText(
                HuangLi.getAlmanacZhuShenFangWei(lunar.getHeavenlyAndEarthly()));

        ((ImageView) view.findViewById(R.id.pre_arrow_img)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 43778, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 43778, new Class[]{View.class}, void.class);
                    return;
                }
                // false means the pager jumps without animation. At position 0 the target is -1,
                // which ViewPager clamps to the first page.
                mViewPager.setCurrentItem(curPos - 1, false);
            }
        });

        ((ImageView)view.findViewById(R.id.next_arrow_img)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 43779, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 43779, new Class[]{View.class}, void.class);
                    return;
                }
                // Same as the previous arrow, one page forward; ViewPager clamps a target past
                // getCount() - 1 to the last page.
                mViewPager.setCurrentItem(curPos + 1, false);
            }
        });


        Log.e(TAG, "initView: lunar.getHeavenlyAndEarthly() = " + lunar.getHeavenlyAndEarthly());

        ((TextView)view.findViewById(R.id.lai_shen_txt)).setText(HuangLi.getAlmanacTaiShen(lunar.getHeavenlyAndEarthly()));
        ((TextView)view.findViewById(R.id.xing_xiu_txt)).setText(HuangLi.getAlmanacXingXiu(lunar.getHeavenlyAndEarthly()));
        ((TextView)view.findViewById(R.id.peng_zu_1_txt)).setText(HuangLi.getAlmanacPengZuGan(lunar.getHeavenlyAndEarthly()));
        ((TextView)view.findViewById(R.id.peng_zu_2_txt)).setText(HuangLi.getAlmanacPengZuZhi(lunar.getHeavenlyAndEarthly()));
        ((TextView)view.findViewById(R.id.chong_sa_txt)).setText(HuangLi.getAlmanacChongSha(lunar.getHeavenlyAndEarthly()));
        ((TextView)view.findViewById(R.id.wu_xing_txt)).setText(HuangLi.getAlmanacWuXing(lunar.getHeavenlyAndEarthly()));

        // The current hour is read only to highlight a slot, and the highlight applies only when
        // this page's date is today.
        boolean today = lunar.isToday();
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        // One string per time slot; the switch maps indices 0 to 11 onto the twelve shi_chen text
        // views in the layout.
        String[] shiChenStr = HuangLi.getAlmanacShiChen(lunar.getHeavenlyAndEarthly());
        TextView timeTxt = null;
        for (int i = 0; i < shiChenStr.length; i++) {
            switch (i) {
                case 0:
                    timeTxt = (TextView) view.findViewById(R.id.shi_chen_0_txt);
                    break;
                case 1:
                    timeTxt = (TextView) view.findViewById(R.id.shi_chen_1_txt);
                    break;
                case 2:
                    timeTxt = (TextView) view.findViewById(R.id.shi_chen_2_txt);
                    break;
                case 3:
                    timeTxt = (TextView) view.findViewById(R.id.shi_chen_3_txt);
                    break;
                case 4:
                    timeTxt = (TextView) view.findViewById(R.id.shi_chen_4_txt);
                    break;
                case 5:
                    timeTxt = (TextView) view.findViewById(R.id.shi_chen_5_txt);
                    break;
                case 6:
                    timeTxt = (TextView) view.findViewById(R.id.shi_chen_6_txt);
                    break;
                case 7:
                    timeTxt = (TextView) view.findViewById(R.id.shi_chen_7_txt);
                    break;
                case 8:
                    timeTxt = (TextView) view.findViewById(R.id.shi_chen_8_txt);
                    break;
                case 9:
                    timeTxt = (TextView) view.findViewById(R.id.shi_chen_9_txt);
                    break;
                case 10:
                    timeTxt = (TextView) view.findViewById(R.id.shi_chen_10_txt);
                    break;
                case 11:
                    timeTxt = (TextView) view.findViewById(R.id.shi_chen_11_txt);
                    break;
            }
            timeTxt.setText(shiChenStr[i]);
            // The background is cleared first so that only the slot matching the current hour ends
            // up highlighted.
            timeTxt.setBackgroundDrawable(null);
            // Each slot covers two hours starting at odd hours. Hours 23 and 0 give (24/2)%12 = 0
            // and (1/2)%12 = 0, hour 1 gives 1, hour 2 gives 1, and hour 13 gives 7.
            if (today && i == ((hour + 1) / 2) % 12) {
                timeTxt.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shi_chen_yi_ji_bg));
            }

            final View flipper = view.findViewById(R.id.huang_li_wrap_box);
            // Posting defers the work until after layout, when mViewPager has a measured size. The
            // post happens once per loop pass, so up to twelve runnables are queued per page.
            flipper.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43780, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43780, new Class[0], void.class);
                        return;
                    }
                    int maxHeight = mViewPager.getMeasuredHeight();
                    int maxWidth = mViewPager.getMeasuredWidth();
                    int maxWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST);
                    // Measures the box at most as wide as the pager, with a height spec of 0
                    // (UNSPECIFIED), which gives its natural content height.
                    flipper.measure(maxWidthMeasureSpec, 0);
                    int bottomMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.huang_li_box_min_margin_bottom);
                    int actualHeight = flipper.getMeasuredHeight();
                    // For example, a pager 1200 px tall, content 1000 px tall and a margin of 40
                    // px give a padding of 40 + 200 = 240 px.
                    int needPaddingHeight = maxHeight - actualHeight;
                    View bottomSpaceView = view.findViewById(R.id.bottom_space_view);
                    // The tag marks that padding has been applied, so only the first of the queued
                    // runnables pads the page. If the content is at least as tall as the pager,
                    // nothing is changed.
                    if (bottomSpaceView.getTag() == null && needPaddingHeight > 0) {
                        bottomSpaceView.setTag(true);
                        bottomSpaceView.setPadding(0, bottomMargin + needPaddingHeight, 0, 0);
                    }
                }
            });
        }

    }

    /**
     * Inverse of the page mapping, using integer division. A time 2.5 days after min gives 2; a
     * time half a day before min also gives 0, because Java division truncates toward zero.
     */
    public int getPosition(long mils) {
        if (PatchProxy.isSupport(new Object[]{new Long(mils)}, this, changeQuickRedirect, false, 43769, new Class[]{long.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Long(mils)}, this, changeQuickRedirect, false, 43769, new Class[]{long.class}, Integer.TYPE);
        }
        return (int)((mils - mMinCalendar.getTimeInMillis()) / DAY_TIME_MILL);
    }

    /**
     * Same mapping as getPosition(long), taken from the calendar's millis, with the offset in
     * seconds and the result written to the log.
     */
    public int getPosition(Calendar calendar) {
        if (PatchProxy.isSupport(new Object[]{calendar}, this, changeQuickRedirect, false, 43770, new Class[]{Calendar.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{calendar}, this, changeQuickRedirect, false, 43770, new Class[]{Calendar.class}, Integer.TYPE);
        }
        Log.e(TAG, "getPosition: " + (calendar.getTimeInMillis() - mMinCalendar.getTimeInMillis()) / 1000);
        int position = (int)((calendar.getTimeInMillis() - mMinCalendar.getTimeInMillis()) / DAY_TIME_MILL);
        Log.e(TAG, "getPosition: position = " + position);
        return position;
    }

    /**
     * Returns the field itself, so a caller that changes the returned Calendar shifts every later
     * page date and position.
     */
    public Calendar getMinCalendar() {
        return mMinCalendar;
    }

    /**
     * Later instantiateItem and getPosition calls measure from the new base.
     */
    public void setMinCalendar(Calendar minCalendar) {
        mMinCalendar = minCalendar;
    }

    public Calendar getMaxCalendar() {
        return mMaxCalendar;
    }

    /**
     * Only stores the value; the page count was fixed from the bounds present when the constructor
     * ran.
     */
    public void setMaxCalendar(Calendar maxCalendar) {
        mMaxCalendar = maxCalendar;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 43771, new Class[]{ViewGroup.class, int.class, Object.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 43771, new Class[]{ViewGroup.class, int.class, Object.class}, void.class);
            return;
        }
        // The key is the page view itself, so removing it undoes the addView in instantiateItem.
        container.removeView((View) object);
    }

    /**
     * Lays out the shared cesuan list as a table of CESUAN_MAX_COLUMN-wide rows; a null or empty
     * list hides the table.
     */
    private void initCesuanView(View container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 43772, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 43772, new Class[]{View.class}, void.class);
            return;
        }
        TableLayout tableLayout = (TableLayout) container.findViewById(R.id.cesuan_box);
        ArrayList<HuangllManager.HuangliCesuan> data = HuangllManager.inst().getHuangliCesuanData();
        if (data == null || data.size() == 0) {
            tableLayout.setVisibility(View.GONE);
            return;
        } else {
            tableLayout.setVisibility(View.VISIBLE);
        }
        TableRow currRow = new TableRow(mContext);
        int index = 0;
        for (HuangllManager.HuangliCesuan cesuan : data) {
            // A full row is attached just before the fifth, ninth and later items. With 8 items,
            // the first row is added at index 4 and the second after the loop.
            if (index % CESUAN_MAX_COLUMN == 0 && index > 0) {
                tableLayout.addView(currRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                currRow = new TableRow(mContext);
            }
            View itemView = mInflater.inflate(R.layout.huangli_cesuan_item, currRow, false);
            bindCesuanItem(itemView, cesuan);
            currRow.addView(itemView);
            index++;
        }
        // Attaches the last, possibly partial row; when the count is an exact multiple of four,
        // this adds the last full row.
        if (currRow.getChildCount() > 0) {
            tableLayout.addView(currRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        }

    }

    /**
     * Shows one cesuan entry's title and image, and routes a click on its layout to the entry's
     * URL.
     */
    private void bindCesuanItem(View container, HuangllManager.HuangliCesuan cesuan) {
        if (PatchProxy.isSupport(new Object[]{container, cesuan}, this, changeQuickRedirect, false, 43773, new Class[]{View.class, HuangllManager.HuangliCesuan.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{container, cesuan}, this, changeQuickRedirect, false, 43773, new Class[]{View.class, HuangllManager.HuangliCesuan.class}, void.class);
            return;
        }
        final String adUrl = cesuan.adUrl;
        final String adTitle = cesuan.title;
        final String adEvent = cesuan.adEvent;

        AsyncImageView imageView = (AsyncImageView) container.findViewById(R.id.cesuan_img);
        TextView titleView = (TextView) container.findViewById(R.id.cesuan_title);
        View layout = container.findViewById(R.id.cesuan_layout);
        titleView.setText(cesuan.title);
        imageView.setImageURI(Uri.parse(cesuan.adImgUrl));

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 43781, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 43781, new Class[]{View.class}, void.class);
                    return;
                }
                // The event is logged before any navigation, even when adUrl is empty and nothing
                // opens.
                onclickHuangliEvent("click_luck", adEvent, "click_almanac");
                if (!TextUtils.isEmpty(adUrl)) {
                    Uri uri = Uri.parse(adUrl);
                    // An http URL without a "title" query parameter opens in BrowserActivity after
                    // a toast, with the entry title as an extra; any other non-empty URL goes to
                    // AppUtil.startAdsAppActivity.
                    if (TTUtils.isHttpUrl(adUrl) && TextUtils.isEmpty(uri.getQueryParameter("title"))) {
                        ToastUtils.showToast(mContext, R.string.goto_third_party_web);
                        Intent intent = new Intent(mContext, BrowserActivity.class);
                        // Needed because mContext is the application context, not an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(uri);
                        intent.putExtra("title", adTitle);
                        mContext.startActivity(intent);
                    } else {
                        AppUtil.startAdsAppActivity(mContext, adUrl);
                    }
                }

            }
        });
        // Stores the entry's event name on the item view under tag_adevent_name, where any code
        // holding the view can read it.
        container.setTag(R.id.tag_adevent_name, adEvent);
    }

    /**
     * Builds the ad table from the shared HuangllManager list; a null or empty list hides the
     * table.
     */
    private void initAdView(View container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 43774, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 43774, new Class[]{View.class}, void.class);
            return;
        }
        TableLayout tableLayout = (TableLayout) container.findViewById(R.id.ad_box);
        ArrayList<HuangllManager.HuangliAd> data = HuangllManager.inst().getHuangliAdData();
        if (data == null || data.size() == 0) {
            tableLayout.setVisibility(View.GONE);
            return;
        } else {
            tableLayout.setVisibility(View.VISIBLE);
        }
        TableRow currRow = new TableRow(mContext);

        int index = 0;
        for (HuangllManager.HuangliAd ad : data) {
            // Each item is inflated into the current row before the flush check, so the row that
            // is attached always includes this item.
            View itemView = mInflater.inflate(R.layout.huangli_adsense_item, currRow, false);
            currRow.addView(itemView);
            bindAdItem(itemView, ad);
            if (index == 0 || index % AD_MAX_COLUMN == 0) {
                tableLayout.addView(currRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                currRow = new TableRow(mContext);
            }

            index++;
        }
        // Attaches a row that received items after the last flush; an empty trailing row is
        // dropped.
        if (currRow.getChildCount() > 0) {
            tableLayout.addView(currRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        }


    }

    /**
     * Shows an ad's image, title and content when each is present, and routes a click the same way
     * bindCesuanItem does.
     */
    private void bindAdItem(View container,
                            HuangllManager.HuangliAd ad) {
        if (PatchProxy.isSupport(new Object[]{container, ad}, this, changeQuickRedirect, false, 43775, new Class[]{View.class, HuangllManager.HuangliAd.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{container, ad}, this, changeQuickRedirect, false, 43775, new Class[]{View.class, HuangllManager.HuangliAd.class}, void.class);
            return;
        }
        final String adUrl = ad.adUrl;
        final String adTitle = ad.title;
        final String adEvent = ad.adEvent;
        String imgUrl = ad.adImageUrl;

        View layout = container.findViewById(R.id.ad_layout);
        AsyncImageView imageView = (AsyncImageView) container.findViewById(R.id.ad_img);
        // An empty image URL hides the image view rather than leaving a blank slot.
        if (!TextUtils.isEmpty(imgUrl)) {
            imageView.setImageURI(Uri.parse(imgUrl));
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        View contentLayout = container.findViewById(R.id.ad_content_layout);

        // The content block is made visible if either the title or the content is non-empty; if
        // both are empty, its visibility stays as the layout sets it.
        if (!TextUtils.isEmpty(adTitle)) {
            TextView titleView = (TextView) container.findViewById(R.id.ad_title);
            titleView.setText(ad.title);
            contentLayout.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(ad.content)) {
            TextView contentView = (TextView) container.findViewById(R.id.ad_content);
            contentView.setText(ad.content);
            if (contentLayout.getVisibility() != View.VISIBLE)
                contentLayout.setVisibility(View.VISIBLE);

        }

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 43782, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 43782, new Class[]{View.class}, void.class);
                    return;
                }
                // The event name differs from the cesuan handler; the routing below is the same.
                onclickHuangliEvent("click_ad_almanac", adEvent, "click_almanac");
                if (!TextUtils.isEmpty(adUrl)) {
                    Uri uri = Uri.parse(adUrl);
                    if (TTUtils.isHttpUrl(adUrl) && TextUtils.isEmpty(uri.getQueryParameter("title"))) {
                        ToastUtils.showToast(mContext, R.string.goto_third_party_web);
                        Intent intent = new Intent(mContext, BrowserActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(uri);
                        intent.putExtra("title", adTitle);
                        mContext.startActivity(intent);
                    } else {
                        AppUtil.startAdsAppActivity(mContext, adUrl);
                    }
                }

            }
        });
    }


    /**
     * Sends eventName with category set to the item's event string and enter_from set to
     * enterFrom, converted to JSON by AppLogParamsBuilder.
     */
    private void onclickHuangliEvent(String eventName, String category, String enterFrom) {
        if (PatchProxy.isSupport(new Object[]{eventName, category, enterFrom}, this, changeQuickRedirect, false, 43776, new Class[]{String.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{eventName, category, enterFrom}, this, changeQuickRedirect, false, 43776, new Class[]{String.class, String.class, String.class}, void.class);
            return;
        }
        AppLogParamsBuilder params = new AppLogParamsBuilder();
        params.param("category", category);
        params.param("enter_from", enterFrom);
        AppLogNewUtils.onEventV3(eventName, params.toJsonObj());
    }

    /**
     * Calls super first, then remembers the page the pager treats as current, for getPrimaryItem.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 43777, new Class[]{ViewGroup.class, int.class, Object.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 43777, new Class[]{ViewGroup.class, int.class, Object.class}, void.class);
            return;
        }
        super.setPrimaryItem(container, position, object);
        mCurrentView = (View) object;
    }

    /**
     * Returns the page from the latest setPrimaryItem call, or null if the pager has not made one
     * yet.
     */
    public View getPrimaryItem() {
        return mCurrentView;
    }
}
