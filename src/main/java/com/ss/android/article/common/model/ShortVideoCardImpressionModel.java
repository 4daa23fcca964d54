/*
 * Holds a category name, a group ID and a list of ImpressionSaveData for one short-video card.
 * Each setter returns this, so values can be set in a chain such as new
 * ShortVideoCardImpressionModel().setGroupID(7).setCatrgoryName(name).
 */
package com.ss.android.article.common.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.model.ImpressionSaveData;

import java.util.List;

public class ShortVideoCardImpressionModel {
   public static ChangeQuickRedirect changeQuickRedirect;
   private String catrgoryName;
   private long groupID;
   private List<ImpressionSaveData> impressionSaveDatas;

   public String getCatrgoryName() {
      return this.catrgoryName;
   }

   public ShortVideoCardImpressionModel setCatrgoryName(String catrgoryName) {
      this.catrgoryName = catrgoryName;
      return this;
   }

   public List<ImpressionSaveData> getImpressionDatas() {
      return this.impressionSaveDatas;
   }

   /**
    * Stores the caller's list reference as it is, so later changes to that list show through
    * getImpressionDatas.
    */
   public ShortVideoCardImpressionModel setImpressionData(List<ImpressionSaveData> impressionSaveDatas) {
      this.impressionSaveDatas = impressionSaveDatas;
      return this;
   }

   public long getGroupID() {
      return this.groupID;
   }

   public ShortVideoCardImpressionModel setGroupID(long groupID) {
      this.groupID = groupID;
      return this;
   }
}
