/*
 * Collects values for a short-video call: a method name, category and sub-tab, group and user IDs,
 * an enter-from string, offset, position, view height, creation time, detail type, and flags for
 * load-more, last item and current item. Each setter returns this, so an instance can be built in
 * one chain, for example new
 * ShortVideoTransInfoOutModel().setMethodName(name).setGroupID(7).setOffset(20). No method does
 * more than store or return a field, and any field left unset keeps Java's default of 0, false or
 * null.
 */
package com.ss.android.article.common.model;

import com.meituan.robust.ChangeQuickRedirect;

public class ShortVideoTransInfoOutModel {
   public static ChangeQuickRedirect changeQuickRedirect;
   private String catrgoryName;
   private long createTime;
   private long detailType;
   private String enterFrom;
   private long groupID;
   private boolean isHotsoonTab;
   private String methodName;
   private int offset;
   private int position;
   private boolean isLast;
   private boolean getCurrent;
   private boolean isLoadmore;
   private String subTabName;
   private long userID;
   private int viewHeight;

   public String getMethodName() {
      return this.methodName;
   }

   public ShortVideoTransInfoOutModel setMethodName(String methodName) {
      this.methodName = methodName;
      return this;
   }

   public String getCatrgoryName() {
      return this.catrgoryName;
   }

   public ShortVideoTransInfoOutModel setCatrgoryName(String catrgoryName) {
      this.catrgoryName = catrgoryName;
      return this;
   }

   public boolean isHotsoonTab() {
      return this.isHotsoonTab;
   }

   public ShortVideoTransInfoOutModel setHotsoonTab(boolean isHotsoonTab) {
      this.isHotsoonTab = isHotsoonTab;
      return this;
   }

   public boolean isLoadmore() {
      return this.isLoadmore;
   }

   /**
    * setIsLoadmore and isLoadmore work on the same flag, just as setIsLast and isLast do.
    */
   public ShortVideoTransInfoOutModel setIsLoadmore(boolean isLoadmore) {
      this.isLoadmore = isLoadmore;
      return this;
   }

   public String getSubTabName() {
      return this.subTabName;
   }

   public ShortVideoTransInfoOutModel setSubTabName(String subTabName) {
      this.subTabName = subTabName;
      return this;
   }

   /**
    * getGroupId and getGroupID both return the same groupID field, so either name sees a value set
    * through setGroupID.
    */
   public long getGroupId() {
      return this.groupID;
   }

   public long getGroupID() {
      return this.groupID;
   }

   public ShortVideoTransInfoOutModel setGroupID(long groupID) {
      this.groupID = groupID;
      return this;
   }

   public String getEnterFrom() {
      return this.enterFrom;
   }

   public ShortVideoTransInfoOutModel setEnterFrom(String enterFrom) {
      this.enterFrom = enterFrom;
      return this;
   }

   public int getOffset() {
      return this.offset;
   }

   public ShortVideoTransInfoOutModel setOffset(int offset) {
      this.offset = offset;
      return this;
   }

   public int getViewHeight() {
      return this.viewHeight;
   }

   public ShortVideoTransInfoOutModel setViewHeight(int viewHeight) {
      this.viewHeight = viewHeight;
      return this;
   }

   public boolean isGetCurrent() {
      return this.getCurrent;
   }

   /**
    * getCurrent is a boolean field read through isGetCurrent, not a method, and it stays false
    * unless this setter is called.
    */
   public ShortVideoTransInfoOutModel setGetCurrent(boolean getCurrent) {
      this.getCurrent = getCurrent;
      return this;
   }

   public int getPosition() {
      return this.position;
   }

   public ShortVideoTransInfoOutModel setPosition(int position) {
      this.position = position;
      return this;
   }

   public long getCreateTime() {
      return this.createTime;
   }

   public ShortVideoTransInfoOutModel setCreateTime(long createTime) {
      this.createTime = createTime;
      return this;
   }

   public long getUserID() {
      return this.userID;
   }

   /**
    * Writes the field read by getUserID; the setter's name differs from the getter only in letter
    * case.
    */
   public ShortVideoTransInfoOutModel setUserId(long userID) {
      this.userID = userID;
      return this;
   }

   public long getDetailType() {
      return this.detailType;
   }

   public ShortVideoTransInfoOutModel setDetailType(long detailType) {
      this.detailType = detailType;
      return this;
   }

   public boolean isLast() {
      return this.isLast;
   }

   public ShortVideoTransInfoOutModel setIsLast(boolean isLast) {
      this.isLast = isLast;
      return this;
   }
}
