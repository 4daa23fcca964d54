/*
 * Holds four display strings, all public and null until assigned.
 */
package com.ss.android.article.common.model;

public class U11NewBottomInfoData {
   public String mBrandInfo;
   public String mLocationInfo;
   public String mReadNum;
   public String mTime;
}
