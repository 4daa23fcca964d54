/*
 * Bundles per-video values for a short video: its IDs, counts, the current user's digg, follow and
 * repin values, and category and tab context. It is plain data with chained setters, each
 * returning this, so a caller can build one as new
 * ShortVideoDataSyncModel().setVideoID(42).setDiggCount(10). The constructor is the only behaviour
 * beyond storing and returning fields, and it seeds eight fields with -1.
 */
package com.ss.android.article.common.model;

import com.meituan.robust.ChangeQuickRedirect;

public class ShortVideoDataSyncModel {
   public static ChangeQuickRedirect changeQuickRedirect;
   private int commentCount;
   private int commentPublishCount;
   private String category;
   private long detailType;
   private int diggActionCount;
   private int diggCount;
   private int isFollow;
   private boolean isHotsoonTab;
   private int playCount;
   private String subTabName;
   private int userDigg;
   private long userID;
   private int userRepin;
   private long videoID;

   /**
    * videoID, userDigg, isFollow, diggCount, commentCount, playCount, diggActionCount and
    * userRepin start at -1 rather than 0, so a getter returns -1 for any of them never set.
    * commentCount is seeded but commentPublishCount is not and stays 0, as do detailType and
    * userID. isHotsoonTab starts false, and category and subTabName start null.
    */
   public ShortVideoDataSyncModel() {
      this.videoID = -1L;
      this.userDigg = -1;
      this.isFollow = -1;
      this.diggCount = -1;
      this.commentCount = -1;
      this.playCount = -1;
      this.diggActionCount = -1;
      this.userRepin = -1;
   }

   public long getDetailType() {
      return this.detailType;
   }

   public ShortVideoDataSyncModel setDetailType(long detailType) {
      this.detailType = detailType;
      return this;
   }

   public long getUserID() {
      return this.userID;
   }

   public ShortVideoDataSyncModel setUserID(long userID) {
      this.userID = userID;
      return this;
   }

   public boolean isHotsoonTab() {
      return this.isHotsoonTab;
   }

   public ShortVideoDataSyncModel setHotsoonTab(boolean isHotsoonTab) {
      this.isHotsoonTab = isHotsoonTab;
      return this;
   }

   public String getSubTabName() {
      return this.subTabName;
   }

   public ShortVideoDataSyncModel setSubTabName(String subTabName) {
      this.subTabName = subTabName;
      return this;
   }

   public int getDiggActionCount() {
      return this.diggActionCount;
   }

   /**
    * diggActionCount is a separate field from diggCount, and setting one leaves the other
    * unchanged.
    */
   public ShortVideoDataSyncModel setDiggActionCount(int diggActionCount) {
      this.diggActionCount = diggActionCount;
      return this;
   }

   public long getVideoID() {
      return this.videoID;
   }

   public ShortVideoDataSyncModel setVideoID(long videoID) {
      this.videoID = videoID;
      return this;
   }

   public int getUserDigg() {
      return this.userDigg;
   }

   public ShortVideoDataSyncModel setUserDigg(int userDigg) {
      this.userDigg = userDigg;
      return this;
   }

   /**
    * isFollow, userDigg and userRepin are ints, not booleans, so besides whatever values callers
    * pass they can also hold the -1 the constructor sets.
    */
   public int getIsFollow() {
      return this.isFollow;
   }

   public ShortVideoDataSyncModel setIsFollow(int isFollow) {
      this.isFollow = isFollow;
      return this;
   }

   public int getDiggCount() {
      return this.diggCount;
   }

   public ShortVideoDataSyncModel setDiggCount(int diggCount) {
      this.diggCount = diggCount;
      return this;
   }

   public int getCommentCount() {
      return this.commentCount;
   }

   public ShortVideoDataSyncModel setCommentCount(int commentCount) {
      this.commentCount = commentCount;
      return this;
   }

   public int getPlayCount() {
      return this.playCount;
   }

   public ShortVideoDataSyncModel setPlayCount(int playCount) {
      this.playCount = playCount;
      return this;
   }

   public String getCategory() {
      return this.category;
   }

   public ShortVideoDataSyncModel setCategory(String category) {
      this.category = category;
      return this;
   }

   public int getCommentPublishCount() {
      return this.commentPublishCount;
   }

   public ShortVideoDataSyncModel setCommentPublishCount(int commentPublishCount) {
      this.commentPublishCount = commentPublishCount;
      return this;
   }

   public int getUserRepin() {
      return this.userRepin;
   }

   public ShortVideoDataSyncModel setUserRepin(int userRepin) {
      this.userRepin = userRepin;
      return this;
   }
}
