/*
 * Holds one shared, process-wide set of notification data: weather, air quality, location, the
 * nonngLi-related texts, a bitmap and a feed cell. Callers fill its public fields and read them
 * back through getInst, and isValied checks that every piece is present.
 */
package com.ss.android.calendar.notification;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.feed.weather.model.Weather;

public class NotificationModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads, so getInst never returns null and all callers share
     * and change the same instance.
     */
    private static NotificationModel sModel = new NotificationModel();
    public CellRef mCellRef;
    public String airQueality;
    public int airWeatherBgResource;
    public Bitmap mBitmap;
    public String location;
    public String nongliLabel;
    public String nonngLi;
    public String shiChenJiXiongTxt;
    public String temp;
    public String tempRange;
    public String weather;
    public int weatherIcResource;
    public Weather weatherModel;

    public static NotificationModel getInst() {
        return sModel;
    }

    public boolean isValied() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44077, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44077, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // True only when both resource ids are nonzero, all eight strings are non-empty, the
        // bitmap exists and is not recycled, and mCellRef and weatherModel are set. Any single
        // missing field makes it false.
        boolean z = (this.weatherIcResource == 0 || this.airWeatherBgResource == 0 || TextUtils.isEmpty(this.temp) || TextUtils.isEmpty(this.location) || TextUtils.isEmpty(this.tempRange) || TextUtils.isEmpty(this.airQueality) || TextUtils.isEmpty(this.nonngLi) || TextUtils.isEmpty(this.weather) || TextUtils.isEmpty(this.nongliLabel) || TextUtils.isEmpty(this.shiChenJiXiongTxt) || this.mBitmap == null || this.mBitmap.isRecycled() || this.mCellRef == null || this.weatherModel == null) ? false : true;
        return z;
    }
}
