/*
 * Shows a bar with previous-chapter, next-chapter and catalog buttons for a serialized article.
 * Each constructor calls init, which inflates the layout into this view, finds the three buttons
 * and the divider, paints the background and consumes touches. bindSerial must come next: it sets
 * the catalog text from the chapter count, enables the previous and next buttons only when their
 * schema is non-empty, and attaches click listeners. Each listener opens its schema and logs a
 * "detail" event carrying the group and item ids. onNightModeChanged reapplies the text, divider
 * and background colors from resources.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.detail.R;

public class SerialCatalogView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These fields are set in init and stay null if init's patch guard returns early.
     */
    private TextView mPreChapterTxt;
    private TextView mNextChapterTxt;
    private TextView mCatalogTxt;
    private View mDivider;

    /**
     * Every constructor calls init after super, so the children exist before any other method
     * runs.
     */
    public SerialCatalogView(Context context) {
        super(context);
        init();
    }

    public SerialCatalogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public SerialCatalogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SerialCatalogView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37627, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37627, new Class[0], void.class);
            return;
        }
        // Inflating with this view as the parent attaches the layout's children to it, so the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.serial_catalog_layout, this);
        mPreChapterTxt = (TextView) findViewById(R.id.txt_pre_chapter);
        mNextChapterTxt = (TextView) findViewById(R.id.txt_next_chapter);
        mCatalogTxt = (TextView) findViewById(R.id.txt_catalog);
        mDivider = findViewById(R.id.catalog_divider);
        //consume touches so they don't reach the views below
        setBackgroundColor(getResources().getColor(R.color.ssxinmian4));
        setOnTouchListener(new OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Children still get touches first, because the parent's onTouch runs only for
                // events no child handles.
                return true;
            }
        });
    }

    /**
     * serial must be non-null. Each call replaces the three listeners, and they keep the serial
     * and ids passed to this call.
     */
    public void bindSerial(final ArticleDetail.SerialData serial, final long groudId, final long itemId) {
        if (PatchProxy.isSupport(new Object[]{serial, new Long(groudId), new Long(itemId)}, this, changeQuickRedirect, false, 37628, new Class[]{ArticleDetail.SerialData.class, long.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{serial, new Long(groudId), new Long(itemId)}, this, changeQuickRedirect, false, 37628, new Class[]{ArticleDetail.SerialData.class, long.class, long.class}, void.class);
            return;
        }
        // The catalog string is formatted with serialCount as its argument.
        mCatalogTxt.setText(getResources().getString(R.string.catalog, serial.serialCount));
        // A disabled TextView does not turn taps into clicks, so an empty schema stops that
        // button's listener from firing.
        mPreChapterTxt.setEnabled(!TextUtils.isEmpty(serial.preGroupSchema));
        mNextChapterTxt.setEnabled(!TextUtils.isEmpty(serial.nextGroupSchema));
        mPreChapterTxt.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 37631, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 37631, new Class[]{View.class}, void.class);
                    return;
                }
                // The schema comes from the serial captured when bindSerial ran, not from a later
                // bind.
                AdsAppActivity.startAdsAppActivity(getContext(), serial.preGroupSchema, null);
                onEvent("click_pre_group", groudId, itemId);
            }
        });
        mNextChapterTxt.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 37632, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 37632, new Class[]{View.class}, void.class);
                    return;
                }
                AdsAppActivity.startAdsAppActivity(getContext(), serial.nextGroupSchema, null);
                onEvent("click_next_group", groudId, itemId);
            }
        });
        // The catalog button is never disabled here, unlike the previous and next buttons, so its
        // listener fires whatever catalogSchema holds.
        mCatalogTxt.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 37633, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 37633, new Class[]{View.class}, void.class);
                    return;
                }
                AdsAppActivity.startAdsAppActivity(getContext(), serial.catalogSchema, null);
                onEvent("click_catalog", groudId, itemId);
            }
        });
    }

    /**
     * The event category is always "detail", and the event name is the label passed by each
     * button.
     */
    void onEvent(String event, long groupId, long itemId) {
        if (PatchProxy.isSupport(new Object[]{event, new Long(groupId), new Long(itemId)}, this, changeQuickRedirect, false, 37629, new Class[]{String.class, long.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event, new Long(groupId), new Long(itemId)}, this, changeQuickRedirect, false, 37629, new Class[]{String.class, long.class, long.class}, void.class);
            return;
        }
        MobClickCombiner.onEvent(getContext(), "detail", event, groupId, itemId);
    }

    /**
     * No mode flag is passed in; the colors are whatever the Resources return for these ids at
     * call time.
     */
    public void onNightModeChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37630, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37630, new Class[0], void.class);
            return;
        }
        Resources res = getResources();
        // A ColorStateList lets the text color follow each button's state, including the disabled
        // state set in bindSerial.
        mPreChapterTxt.setTextColor(res.getColorStateList(R.color.ssxinzi6_selector));
        mNextChapterTxt.setTextColor(res.getColorStateList(R.color.ssxinzi6_selector));
        mCatalogTxt.setTextColor(res.getColorStateList(R.color.ssxinzi6_selector));
        mDivider.setBackgroundColor(res.getColor(R.color.ssxinxian1));
        setBackgroundColor(res.getColor(R.color.ssxinmian4));
    }
}
