/*
 * Builds the strip of reaction buttons under an article detail: admire, like (a DiggLayout),
 * report-or-dislike and two share buttons, plus a row of admiring users' avatars with a count.
 * Every constructor sets isReport and then calls init, which inflates the layout into this
 * vertical LinearLayout, caches the children in fields, applies vector icons and attaches one
 * shared touch listener that dims a pressed button. Callers then push state through the setters:
 * liked flag, counts, report mode, click listeners and avatars. setAdmireButtonVisible recomputes
 * widths and margins from the screen width and the share style cached at init, and refreshTheme
 * reloads colours, backgrounds and icons for night mode. Most methods first ask PatchProxy whether
 * to route the call elsewhere.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail2.v2.NewDetailActivity;
import com.ss.android.article.base.feature.update.model.UpdateUser;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.ui.UserAuthView;
import com.ss.android.detail.R;

import im.quar.autolayout.utils.AutoUtils;

import java.util.List;

public class EmotionLayoutV2 extends LinearLayout {
   /**
    * Static slot passed to each PatchProxy.isSupport and accessDispatch call in this class,
    * including the anonymous touch listener's own copy.
    */
   public static ChangeQuickRedirect changeQuickRedirect;
   private View mAdmireLayout;
   private TextView mAdmireTxt;
   /**
    * Last value given to setAdmireNum, returned by getAdmireNum; no layout or text in this class
    * reads it back.
    */
   private int mAdmireNum;
   private View mLikeLayout;
   private DiggLayout mDetailLike;
   private View mReportLayout;
   private TextView mReportTxt;
   private View mAdmireUserLayout;
   private LinearLayout mUserAvatarContainer;
   private TextView mAdmireUserCountTxt;
   /**
    * True selects the report text and icon, false the dislike ones; init, setIsReport and
    * refreshTheme all choose from it.
    */
   private boolean isReport;
   /**
    * Avatar count kept by hand: addAdmireUserAvatar increments it and setRewardUserAvatars
    * overwrites it with the list size, so it is never recomputed from the container's children.
    */
   private int mAvatarCount;
   /**
    * Share style read once in init from the AB settings; value 1 in a NewDetailActivity context
    * selects the four-button layout that includes share buttons.
    */
   private int mArticleDetailShareStyle;
   //条状样式的第一个分享按钮
   private View mFirstShareLayout;
   private TextView mFirstShareTxt;
   
   //条状样式的第二个分享按钮
   private View mSecondShareLayout;
   private TextView mSecondShareTxt;

   public EmotionLayoutV2(Context context) {
      super(context);
      // isReport has to be set before init, because init picks the report label and icon from it;
      // the field's own default is false.
      this.isReport = true;
      this.init();
   }

   public EmotionLayoutV2(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.isReport = true;
      this.init();
   }

   public EmotionLayoutV2(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.isReport = true;
      this.init();
   }

   public EmotionLayoutV2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      this.isReport = true;
      this.init();
   }

   private void init() {
      // When PatchProxy reports support for this method, the call is dispatched there and none of
      // the view setup below runs, leaving the view fields null.
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37574, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37574, new Class[0], Void.TYPE);
      } else {
         // 1 is LinearLayout.VERTICAL.
         this.setOrientation(1);
         // Cached here, so a later change to the AB setting does not reach a view already built;
         // setAdmireButtonVisible relies on this cached value.
         this.mArticleDetailShareStyle = AppData.inst().getAbSettings().getArticleDetailShareStyle();
         // Inflating with this as root attaches the children directly to this view, so every
         // findViewById below must come after it.
         LayoutInflater.from(this.getContext()).inflate(R.layout.emotion_layout_v2, this);
         this.mAdmireLayout = this.findViewById(R.id.layout_admire);
         this.mAdmireTxt = (TextView)this.findViewById(R.id.txt_admire);
         this.mAdmireLayout.setBackgroundResource(R.drawable.detail_emotion_bg_untoggled);
         this.mAdmireTxt.setCompoundDrawablesWithIntrinsicBounds(this.getSvgDrawable(R.drawable.details_admire_icon_svg), (Drawable)null, (Drawable)null, (Drawable)null);
         this.mReportLayout = this.findViewById(R.id.layout_dislike_report);
         this.mReportTxt = (TextView)this.findViewById(R.id.txt_report);
         this.mLikeLayout = this.findViewById(R.id.layout_like);
         this.mDetailLike = (DiggLayout)this.findViewById(R.id.detail_like);
         this.mDetailLike.setTextColor(R.color.ssxinzi4, R.color.ssxinzi1_selector);
         this.mDetailLike.setDiggImageResource(R.drawable.details_like_icon_svg, R.drawable.details_like_icon_press_svg);
         this.mFirstShareLayout = this.findViewById(R.id.layout_share_position1);
         this.mFirstShareTxt = (TextView)this.findViewById(R.id.txt_share_position1);
         this.mFirstShareTxt.setCompoundDrawablesWithIntrinsicBounds(this.getSvgDrawable(R.drawable.tt_share_ic_wx_svg), (Drawable)null, (Drawable)null, (Drawable)null);
         // 0 is VISIBLE and 8 is GONE; the first share button starts shown only for share style 1
         // inside a NewDetailActivity.
         UIUtils.setViewVisibility(this.mFirstShareLayout, mArticleDetailShareStyle == 1 && getContext() instanceof NewDetailActivity ? 0 : 8);
          this.mSecondShareLayout = this.findViewById(R.id.layout_share_position2);
          this.mSecondShareTxt = (TextView)this.findViewById(R.id.txt_share_position2);
          this.mSecondShareTxt.setCompoundDrawablesWithIntrinsicBounds(this.getSvgDrawable(R.drawable.tt_share_ic_wxfriends_svg), (Drawable)null, (Drawable)null, (Drawable)null);
          // The second share button always starts GONE; only setAdmireButtonVisible(false) in the
          // share-style branch shows it.
          UIUtils.setViewVisibility(this.mSecondShareLayout, 8);
         
         this.mAdmireUserLayout = this.findViewById(R.id.admire_users_layout);
         this.mUserAvatarContainer = (LinearLayout)this.findViewById(R.id.user_avatar_container);
         this.mAdmireUserCountTxt = (TextView)this.findViewById(R.id.txt_admire_user_count);
         // One listener instance serves all five buttons; it keeps no per-view state and acts only
         // on the view it is handed.
         OnTouchListener listener = new OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public boolean onTouch(View v, MotionEvent event) {
               if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 37596, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                  return (Boolean)PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 37596, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
               } else {
                  // ACTION_DOWN (0) drops the pressed view to half opacity; ACTION_UP (1) and
                  // ACTION_CANCEL (3) restore full opacity, so a press that slides away and is
                  // cancelled is still undimmed; ACTION_MOVE (2) changes nothing.
                  switch(event.getAction()) {
                  case 0:
                     if (v != null) {
                        v.setAlpha(0.5F);
                     }
                     break;
                  case 1:
                  case 3:
                     if (v != null) {
                        v.setAlpha(1.0F);
                     }
                  case 2:
                  }

                  // Returning false leaves the event unconsumed, so the click listeners attached
                  // through the setOn...ClickListener methods still get the tap.
                  return false;
               }
            }
         };
         // During init isReport is still the true set by the constructor, so this always shows the
         // report label and icon; setIsReport switches it afterwards.
         this.mReportTxt.setText(this.isReport ? R.string.action_report : R.string.article_dislike);
         this.mReportTxt.setCompoundDrawablesWithIntrinsicBounds(this.getSvgDrawable(this.isReport ? R.drawable.details_report_icon_svg : R.drawable.details_delete_icon_svg), (Drawable)null, (Drawable)null, (Drawable)null);
         this.mAdmireLayout.setOnTouchListener(listener);
         this.mLikeLayout.setOnTouchListener(listener);
         this.mReportLayout.setOnTouchListener(listener);
         this.mFirstShareLayout.setOnTouchListener(listener);
         this.mSecondShareLayout.setOnTouchListener(listener);
      }
   }

   /**
    * Loads the resource through VectorDrawableCompat so the vector icons used throughout this
    * class inflate the same way on every supported platform version.
    */
   private Drawable getSvgDrawable(int resId) {
      return PatchProxy.isSupport(new Object[]{resId}, this, changeQuickRedirect, false, 37575, new Class[]{Integer.TYPE}, Drawable.class) ? (Drawable)PatchProxy.accessDispatch(new Object[]{resId}, this, changeQuickRedirect, false, 37575, new Class[]{Integer.TYPE}, Drawable.class) : VectorDrawableCompat.create(this.getResources(), resId, null);
   }

   public void setDiggAnimationView(DiggAnimationView view) {
      if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 37576, new Class[]{DiggAnimationView.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 37576, new Class[]{DiggAnimationView.class}, Void.TYPE);
      } else {
         // A null view is ignored, so any animation view already handed to the DiggLayout stays in
         // place.
         if (view != null) {
            if (this.mDetailLike != null) {
               this.mDetailLike.setDiggAnimationView(view);
            }

         }
      }
   }

   public void setLiked(boolean liked) {
      if (PatchProxy.isSupport(new Object[]{liked ? (byte)1 : 0}, this, changeQuickRedirect, false, 37577, new Class[]{Boolean.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{liked ? (byte)1 : 0}, this, changeQuickRedirect, false, 37577, new Class[]{Boolean.TYPE}, Void.TYPE);
      } else {
         // Sets the selected state directly, without the click handling toggleLikedState goes
         // through; the background is chosen from the same flag.
         this.mDetailLike.setSelected(liked);
         this.mLikeLayout.setBackgroundResource(liked ? R.drawable.detail_emotion_bg_toggled : R.drawable.detail_emotion_bg_untoggled);
      }
   }

   public void toggleLikedState() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37578, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37578, new Class[0], Void.TYPE);
      } else {
         // onDiggClick changes the DiggLayout's selection, so the background is picked afterwards
         // from isDiggSelect rather than from a value computed before the click.
         this.mDetailLike.onDiggClick();
         this.mLikeLayout.setBackgroundResource(this.mDetailLike.isDiggSelect() ? R.drawable.detail_emotion_bg_toggled : R.drawable.detail_emotion_bg_untoggled);
      }
   }

   public boolean isLikeSelected() {
      // Reports false when mDetailLike is null, otherwise the DiggLayout's own selected state.
      return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37579, new Class[0], Boolean.TYPE) ? (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37579, new Class[0], Boolean.TYPE) : this.mDetailLike != null && this.mDetailLike.isDiggSelect();
   }

   public void enableReClick(boolean enableReClick) {
      if (PatchProxy.isSupport(new Object[]{enableReClick ? (byte)1 : 0}, this, changeQuickRedirect, false, 37580, new Class[]{Boolean.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{enableReClick ? (byte)1 : 0}, this, changeQuickRedirect, false, 37580, new Class[]{Boolean.TYPE}, Void.TYPE);
      } else {
         // Passes the flag straight to the DiggLayout; this class keeps no copy of it.
         this.mDetailLike.enableReclick(enableReClick);
      }
   }

   public void setLikeNum(int numLikes) {
      if (PatchProxy.isSupport(new Object[]{numLikes}, this, changeQuickRedirect, false, 37581, new Class[]{Integer.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{numLikes}, this, changeQuickRedirect, false, 37581, new Class[]{Integer.TYPE}, Void.TYPE);
      } else if (numLikes <= 0) {
         this.mDetailLike.setText(R.string.detail_digg);
      } else {
         this.mDetailLike.setText(String.valueOf(numLikes));
      }
   }

   public void setAdmireNum(int numAdmires) {
      if (PatchProxy.isSupport(new Object[]{numAdmires}, this, changeQuickRedirect, false, 37582, new Class[]{Integer.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{numAdmires}, this, changeQuickRedirect, false, 37582, new Class[]{Integer.TYPE}, Void.TYPE);
      } else {
         this.mAdmireNum = numAdmires;
         // The number is formatted into a string resource and shown only in the admire-users count
         // text, not on the admire button itself.
         this.mAdmireUserCountTxt.setText(this.getResources().getString(R.string.detail_admire_count, new Object[]{numAdmires}));
      }
   }

   public int getAdmireNum() {
      return this.mAdmireNum;
   }

   public void setIsReport(boolean isReport) {
      if (PatchProxy.isSupport(new Object[]{isReport ? (byte)1 : 0}, this, changeQuickRedirect, false, 37583, new Class[]{Boolean.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{isReport ? (byte)1 : 0}, this, changeQuickRedirect, false, 37583, new Class[]{Boolean.TYPE}, Void.TYPE);
      } else {
         this.isReport = isReport;
         AppData.inst().getAbSettings().isUseSvgIcon();
         // Guards calls made before init has found the text view; the icon is built here with
         // VectorDrawableCompat just as getSvgDrawable builds it.
         if (this.mReportTxt != null) {
            this.mReportTxt.setText(isReport ? R.string.action_report : R.string.article_dislike);
            int drawableId = isReport ? R.drawable.details_report_icon_svg : R.drawable.details_delete_icon_svg;
            Drawable drawable = VectorDrawableCompat.create(this.getResources(), drawableId, null);
            this.mReportTxt.setCompoundDrawablesWithIntrinsicBounds(drawable, (Drawable)null, (Drawable)null, (Drawable)null);
         }

      }
   }

   public int getAvatarCount() {
      return this.mAvatarCount;
   }

   public void setOnAdmireClickListener(OnClickListener listener) {
      if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 37584, new Class[]{OnClickListener.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 37584, new Class[]{OnClickListener.class}, Void.TYPE);
      } else {
         // Replaces any listener set earlier on the admire button; the same holds for each of the
         // listener setters below.
         this.mAdmireLayout.setOnClickListener(listener);
      }
   }

   public void setOnLikeClickListener(OnClickListener listener) {
      if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 37585, new Class[]{OnClickListener.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 37585, new Class[]{OnClickListener.class}, Void.TYPE);
      } else {
         this.mLikeLayout.setOnClickListener(listener);
      }
   }

   public void setOnReportClickListener(OnClickListener listener) {
      if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 37586, new Class[]{OnClickListener.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 37586, new Class[]{OnClickListener.class}, Void.TYPE);
      } else {
         this.mReportLayout.setOnClickListener(listener);
      }
   }

   public void setOnAvatarClickListener(OnClickListener listener) {
      if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 37587, new Class[]{OnClickListener.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 37587, new Class[]{OnClickListener.class}, Void.TYPE);
      } else {
         // The listener goes on the whole avatar strip, so a tap anywhere on it, not on one
         // particular avatar, triggers it.
         this.mAdmireUserLayout.setOnClickListener(listener);
      }
   }

   public void setOnShareFirstPosClickListener(OnClickListener listener) {
      if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 37588, new Class[]{OnClickListener.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 37588, new Class[]{OnClickListener.class}, Void.TYPE);
      } else {
         this.mFirstShareLayout.setOnClickListener(listener);
      }
   }

   public void setOnShareSecondPosClickListener(OnClickListener listener) {
      if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 37589, new Class[]{OnClickListener.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 37589, new Class[]{OnClickListener.class}, Void.TYPE);
      } else {
         this.mSecondShareLayout.setOnClickListener(listener);
      }
   }

   public void setAdmireButtonVisible(boolean visibility) {
      if (PatchProxy.isSupport(new Object[]{visibility ? (byte)1 : 0}, this, changeQuickRedirect, false, 37590, new Class[]{Boolean.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{visibility ? (byte)1 : 0}, this, changeQuickRedirect, false, 37590, new Class[]{Boolean.TYPE}, Void.TYPE);
      } else {
          // Widths come from the full screen width rather than this view's measured width, so the
          // method works before layout has run.
          int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
              // 15dp of side padding turned into pixels and rounded: at density 3 this is 45.5,
              // cast to 45.
              int padding = (int)(TypedValue.applyDimension(1, 15.0F, this.getResources().getDisplayMetrics()) + 0.5D);
              int reWidth, horGap;// horGap 横向 Button之间的间距
              // Style 1 packs four buttons with a 5dp minimum gap and a narrower base width, other
              // styles three buttons with 7dp; the choice depends on the style alone, so the
              // non-share branch below also uses the style-1 numbers when the context is not a
              // NewDetailActivity.
              if(mArticleDetailShareStyle == 1){
                  horGap = (int)TypedValue.applyDimension(1, 5.0F, this.getResources().getDisplayMetrics());
                  reWidth = AutoUtils.scaleValue(165);
              }else{
                  horGap = (int)TypedValue.applyDimension(1, 7.0F, this.getResources().getDisplayMetrics());
                  reWidth = AutoUtils.scaleValue(214);
              }
              // Every button gets the same fixed 36dp height.
              int reHeight = (int)TypedValue.applyDimension(1, 36.0F, this.getResources().getDisplayMetrics());
              // Share layout keeps four buttons either way: admire, like, report and first share
              // when visibility is true, or like, report, first share and second share when false.
              if (this.mArticleDetailShareStyle == 1 && getContext() instanceof NewDetailActivity) {
                  UIUtils.setViewVisibility(this.mAdmireLayout, visibility ? 0 : 8);
                  UIUtils.setViewVisibility(this.mFirstShareLayout, 0);
                  UIUtils.setViewVisibility(this.mSecondShareLayout, visibility ? 8 : 0);
                  int availableWidth = screenWidth - 2 * padding;
                  // Spare width split across the three gaps between four buttons.
                  int horGap1 = (availableWidth - 4*reWidth )/3;//Button距离
                  // When the spare space would give a gap no larger than the minimum, the gap is
                  // pinned to horGap and the buttons shrink instead: with 990px available, a base
                  // width of 240 and horGap 15, horGap1 = (990 - 960) / 3 = 10, so reWidth becomes
                  // (990 - 45) / 4 = 236 with 15px gaps.
                  if (horGap1 <= horGap) {
                      reWidth = (availableWidth - 3 * horGap) / 4;
                      horGap1 = horGap;
                  }
                  // Admire is sized only while shown; when GONE its params are left untouched.
                  if(visibility){
                      LayoutParams abp1 = (LayoutParams) this.mAdmireLayout.getLayoutParams();
                      abp1.width = reWidth;
                      abp1.height = reHeight;
                      this.mAdmireLayout.setLayoutParams(abp1);
                  }
                  LayoutParams abp2 = (LayoutParams) this.mLikeLayout.getLayoutParams();
                  abp2.width = reWidth;
                  abp2.height = reHeight;
                  // Like takes a leading gap only when admire sits before it; otherwise like is
                  // the first button and starts flush, and its margins are reset in case an
                  // earlier call set them.
                  if(visibility){
                    abp2.setMargins(horGap1, 0, 0, 0);
                  }else{
                    abp2.setMargins(0, 0, 0, 0);
                  }
                  this.mLikeLayout.setLayoutParams(abp2);
                  LayoutParams abp3 = (LayoutParams) this.mReportLayout.getLayoutParams();
                  abp3.width = reWidth;
                  abp3.height = reHeight;
                  abp3.setMargins(horGap1, 0, 0, 0);
                  this.mReportLayout.setLayoutParams(abp3);
                  //分享按钮1
                  LayoutParams abp4 = (LayoutParams) this.mFirstShareLayout.getLayoutParams();
                  abp4.width = reWidth;
                  abp4.height = reHeight;
                  abp4.setMargins(horGap1, 0, 0, 0);
                  this.mFirstShareLayout.setLayoutParams(abp4);
                   //分享按钮2
                  if(!visibility){
                    LayoutParams abp5 = (LayoutParams) this.mSecondShareLayout.getLayoutParams();
                    abp5.width = reWidth;
                    abp5.height = reHeight;
                    abp5.setMargins(horGap1, 0, 0, 0);
                    this.mSecondShareLayout.setLayoutParams(abp5);
                  }
              }else{
                  // Outside the share layout both share buttons are hidden, whatever init left
                  // them as.
                  UIUtils.setViewVisibility(this.mFirstShareLayout, 8);
                  UIUtils.setViewVisibility(this.mSecondShareLayout, 8);
                  if (visibility) {
                      UIUtils.setViewVisibility(this.mAdmireLayout, 0);
                      int availableWidth = screenWidth - 2 * padding;
                      // Three buttons with two gaps, both carried by the like button as left and
                      // right margins. The fallback here triggers only when the gap is zero or
                      // negative, not merely below horGap: 990px with width 340 gives (990 - 1020)
                      // / 2 = -15, so width becomes (990 - 42) / 3 = 316 with the 21px horGap at
                      // density 3.
                      int horGap1 = (availableWidth - 3 * reWidth) / 2;
                      if (horGap1 <= 0) {
                          reWidth = (availableWidth - 2 * horGap) / 3;
                          horGap1 = horGap;
                      }

                      LayoutParams abp1 = (LayoutParams) this.mAdmireLayout.getLayoutParams();
                      abp1.width = reWidth;
                      abp1.height = reHeight;
                      this.mAdmireLayout.setLayoutParams(abp1);
                      LayoutParams abp2 = (LayoutParams) this.mLikeLayout.getLayoutParams();
                      abp2.width = reWidth;
                      abp2.height = reHeight;
                      abp2.setMargins(horGap1, 0, horGap1, 0);
                      this.mLikeLayout.setLayoutParams(abp2);
                      LayoutParams abp3 = (LayoutParams) this.mReportLayout.getLayoutParams();
                      abp3.width = reWidth;
                      abp3.height = reHeight;
                      // Report's margins are zeroed because like already supplies both gaps; this
                      // also clears margins left by an earlier call in a different mode.
                      abp3.setMargins(0, 0, 0, 0);
                      this.mReportLayout.setLayoutParams(abp3);
                  } else {
                      UIUtils.setViewVisibility(this.mAdmireLayout, 8);
                      // Only like and report remain, at the base width with no shrinking. On a
                      // 1080px screen with width 300 and padding 45: dislikeWidth = (1080 - 600) /
                      // 3 = 160, middleWidth = 80 and reWidth2 = 115, so the margins 115 + 80 + 80
                      // + 115 plus 600 of buttons fill the 990px inside the padding, and with 45px
                      // of side padding the outer and middle gaps all come to 160.
                      int dislikeWidth = (screenWidth - 2*reWidth)/3;//只有两个按钮 等间距
                      int middleWidth = dislikeWidth/2;
                      int reWidth2 = dislikeWidth - padding;
                      LayoutParams abp4 = (LayoutParams) this.mLikeLayout.getLayoutParams();
                      abp4.width = reWidth;
                      abp4.height = reHeight;
                      abp4.setMargins(reWidth2, 0,middleWidth, 0);
                      this.mLikeLayout.setLayoutParams(abp4);
                      LayoutParams abp5 = (LayoutParams) this.mReportLayout.getLayoutParams();
                      abp5.width = reWidth;
                      abp5.height = reHeight;
                      abp5.setMargins(middleWidth, 0, reWidth2, 0);
                      this.mReportLayout.setLayoutParams(abp5);
                  }

              }

      }
   }

   public boolean isAdmireButtonVisible() {
      // Reads the live visibility rather than a stored flag, so it reflects both the initial
      // layout and any later setAdmireButtonVisible call.
      return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37591, new Class[0], Boolean.TYPE) ? (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37591, new Class[0], Boolean.TYPE) : this.mAdmireLayout.getVisibility() == 0;
   }

   public void addAdmireUserAvatar(UpdateUser user) {
      if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, 37592, new Class[]{UpdateUser.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, 37592, new Class[]{UpdateUser.class}, Void.TYPE);
      } else {
         // Appends one avatar to the end of the strip and shows the strip if it was hidden; user
         // must be non-null, since makeAvatarView reads its info model.
         ++this.mAvatarCount;
         View avatarView = this.makeAvatarView(user);
         this.mUserAvatarContainer.addView(avatarView);
         if (this.mAdmireUserLayout.getVisibility() != 0) {
            this.mAdmireUserLayout.setVisibility(0);
         }

      }
   }

   public void setRewardUserAvatars(List<UpdateUser> users) {
      if (PatchProxy.isSupport(new Object[]{users}, this, changeQuickRedirect, false, 37593, new Class[]{List.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{users}, this, changeQuickRedirect, false, 37593, new Class[]{List.class}, Void.TYPE);
      } else {
         // The count is the list size, nulls included, while null entries get no avatar: [a, null,
         // b] gives a count of 3 but two views. users itself must not be null.
         this.mAvatarCount = users.size();
         View avatarView;
         if (this.mAvatarCount > 0) {
            if (this.mAdmireUserLayout.getVisibility() != 0) {
               this.mAdmireUserLayout.setVisibility(0);
            }

            // New avatar views are appended after any already in the container.
            for(int i = 0; i < users.size(); ++i) {
               UpdateUser user = users.get(i);
               if (user != null) {
                  avatarView = this.makeAvatarView(user);
                  this.mUserAvatarContainer.addView(avatarView);
               }
            }
         } else if (this.mAdmireUserLayout.getVisibility() == 0) {
            this.mAdmireUserLayout.setVisibility(8);
         }

      }
   }

   private View makeAvatarView(UpdateUser user) {
      if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, 37594, new Class[]{UpdateUser.class}, View.class)) {
         return (View)PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, 37594, new Class[]{UpdateUser.class}, View.class);
      } else {
         LayoutInflater inflater = LayoutInflater.from(this.getContext());
         // Inflated against the container so its layout params fit a child of that container, but
         // not attached; the callers add it themselves.
         View v = inflater.inflate(R.layout.rewards_user_avatar, this.mUserAvatarContainer, false);
         UserAuthView avatarView = (UserAuthView)v.findViewById(R.id.avatar);
         // These calls modify the user's info model object before binding, so the verified-mark
         // settings stay on that object after this returns.
         user.mUserInfoModel.setVerifiedImageType(1);
         user.mUserInfoModel.setVerifiedViewVisible(true);
         avatarView.bind(user.mUserInfoModel);
         return v;
      }
   }

   /**
    * Drawables and colours are fetched again from resources so their theme-dependent values are
    * reloaded; the like background still follows the current selection and the report icon still
    * follows isReport.
    */
   public void refreshTheme(boolean night) {
      if (PatchProxy.isSupport(new Object[]{night ? (byte)1 : 0}, this, changeQuickRedirect, false, 37595, new Class[]{Boolean.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{night ? (byte)1 : 0}, this, changeQuickRedirect, false, 37595, new Class[]{Boolean.TYPE}, Void.TYPE);
      } else {
         this.mAdmireLayout.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.detail_emotion_bg_untoggled));
         this.mAdmireTxt.setTextColor(this.getContext().getResources().getColorStateList(R.color.ssxinzi1));
         this.mAdmireTxt.setCompoundDrawablesWithIntrinsicBounds(this.getSvgDrawable(R.drawable.details_admire_icon_svg), (Drawable)null, (Drawable)null, (Drawable)null);
         this.mLikeLayout.setBackgroundDrawable(this.getContext().getResources().getDrawable(this.mDetailLike.isDiggSelect() ? R.drawable.detail_emotion_bg_toggled : R.drawable.detail_emotion_bg_untoggled));
         // The DiggLayout refreshes its own text colours and icons for the given mode.
         this.mDetailLike.tryRefreshTheme(night);
         this.mReportLayout.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.detail_emotion_bg_untoggled));
         this.mReportTxt.setTextColor(this.getContext().getResources().getColorStateList(R.color.ssxinzi1));
         this.mReportTxt.setCompoundDrawablesWithIntrinsicBounds(this.getSvgDrawable(this.isReport ? R.drawable.details_report_icon_svg : R.drawable.details_delete_icon_svg), (Drawable)null, (Drawable)null, (Drawable)null);
         this.mFirstShareLayout.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.detail_emotion_bg_untoggled));
         this.mFirstShareTxt.setTextColor(this.getContext().getResources().getColorStateList(R.color.ssxinzi1));
         this.mFirstShareTxt.setCompoundDrawablesWithIntrinsicBounds(this.getSvgDrawable(R.drawable.tt_share_ic_wx_svg), (Drawable)null, (Drawable)null, (Drawable)null);
         this.mSecondShareLayout.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.detail_emotion_bg_untoggled));
         this.mSecondShareTxt.setTextColor(this.getContext().getResources().getColorStateList(R.color.ssxinzi1));
         this.mSecondShareTxt.setCompoundDrawablesWithIntrinsicBounds(this.getSvgDrawable(R.drawable.tt_share_ic_wxfriends_svg), (Drawable)null, (Drawable)null, (Drawable)null);
         

         this.mAdmireUserCountTxt.setTextColor(this.getContext().getResources().getColor(R.color.ssxinzi1));
         // Existing avatar views are updated in place rather than rebuilt; a child lacking the
         // avatar or mark view is skipped by the null checks below.
         int childCount = this.mUserAvatarContainer.getChildCount();
         if (childCount > 0) {
            for(int i = 0; i < childCount; ++i) {
               View child = this.mUserAvatarContainer.getChildAt(i);
               UserAuthView avatarView = (UserAuthView)child.findViewById(R.id.avatar);
               if (avatarView != null) {
                  avatarView.onNightModeChanged(night);
               }

               ImageView markV = (ImageView)child.findViewById(R.id.mark_v);
               if (markV != null) {
                  // The small verified mark is reloaded from resources so it picks up the current
                  // theme's drawable.
                  markV.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.all_newv_small));
               }
            }
         }

      }
   }

}
