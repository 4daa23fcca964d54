/*
 * Holds a loaded batch of strings with an optional image-info string. It also carries flags for
 * whether more items exist after and before the current set, whether this load went backward, and
 * whether it failed, plus a method name. Setters return this for chaining. The four METHOD_
 * constants are plain strings, and the class stores whatever setMethod receives without comparing
 * it to them.
 */
package com.ss.android.article.common.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ShortVideoTransInfoInModel {
   public static final String METHOD_NOTIFY_LOAD_MORE = "notifyLoadMoreData";
   public static final String METHOD_NOTIFY_PROFILE_LOAD_MORE = "notifyProfileLoadMoreData";
   public static final String METHOD_NOTIFY_TIKTOK_STORY_LOAD_MORE = "notifyTikTokStoryLoadMoreData";
   public static final String METHOD_NOTIFY_VIEW_LOCATION = "notifyViewLocation";
   public static ChangeQuickRedirect changeQuickRedirect;
   /**
    * The list is stored by reference, not copied, so a caller that later changes it changes what
    * getData returns.
    */
   private List<String> data;
   private boolean hasMore;
   private boolean hasMorePre;
   private String imageInfo;
   private boolean isError;
   private boolean isLoadPre;
   private String mMethod;

   public String getImageInfo() {
      return this.imageInfo;
   }

   public ShortVideoTransInfoInModel setImageInfo(String imageInfo) {
      this.imageInfo = imageInfo;
      return this;
   }

   public List<String> getData() {
      return this.data;
   }

   public ShortVideoTransInfoInModel setData(List<String> data) {
      this.data = data;
      return this;
   }

   public boolean isHasMore() {
      return this.hasMore;
   }

   public ShortVideoTransInfoInModel setHasMore(boolean hasMore) {
      this.hasMore = hasMore;
      return this;
   }

   public boolean isError() {
      return this.isError;
   }

   public ShortVideoTransInfoInModel setError(boolean isError) {
      this.isError = isError;
      return this;
   }

   /**
    * hasMorePre and isLoadPre are independent of hasMore, and each flag stays false until set.
    */
   public boolean isHasMorePre() {
      return this.hasMorePre;
   }

   public ShortVideoTransInfoInModel setHasMorePre(boolean hasMorePre) {
      this.hasMorePre = hasMorePre;
      return this;
   }

   public boolean isLoadPre() {
      return this.isLoadPre;
   }

   public ShortVideoTransInfoInModel setLoadPre(boolean isLoadPre) {
      this.isLoadPre = isLoadPre;
      return this;
   }

   public ShortVideoTransInfoInModel setMethod(String method) {
      this.mMethod = method;
      return this;
   }

   public String getMethod() {
      return this.mMethod;
   }
}
