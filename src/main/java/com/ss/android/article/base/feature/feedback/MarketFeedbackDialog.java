/*
 * Pop-up dialog that asks the user to rate the app, either by opening an app store or by opening
 * the in-app feedback screen. The constructor sets the layout, reads the title, store package and
 * store URI from AppData's feedback config, and then binds the views. Each button first dismisses
 * the dialog, which clears the flag in MarketFeedbackDialogManager, then navigates and logs an
 * event. Every event carries a trigger field taken from the scene that setFrom stored.
 */
package com.ss.android.article.base.feature.feedback;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.newmedia.feedback.FeedbackActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 引导用户好评反馈弹出框
 */
public class MarketFeedbackDialog extends Dialog {
  private LinearLayout mPraiseLayout;
  private ImageView mPraiseImageView;
  private LinearLayout mComplaintLayout;
  private ImageView mComplaintImageview;
  private ImageView mCloseImageView;
  private Context mContext;
  private TextView mTitle;
  private int mFrom;// 在哪个场景 0代表收藏 1代表点赞 2代表分享

  /**
   * Keys read from the JSON object returned by getFeedbackDlgShowConfig.
   */
  private static final String KEY_MARKET_FEEDBACK_URI = "key_market_feedback_uri";

  private static final String KEY_MARKET_FEEDBACK_DIALOG_TITEL
          = "key_market_feedback_dialog_title";
  private static final String KEY_MARKET_FEEDBACK_PKG = "key_market_feedback_pkg";

  /**
   * These three fields default to empty strings, which the code below treats as unset. A missing
   * config or a missing key leaves them empty.
   */
  private String mMarketUri = "";// 应用商店uri
  private String mDialogTitle = "";// 弹框标题
  private String mMarketPkg = "";// 应用商店包名

  public static ChangeQuickRedirect changeQuickRedirect;

  public MarketFeedbackDialog(Context context) {
    super(context);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.market_feedback_dialog);
    this.mContext = context;
    // initConfig must run before initView because initView applies mDialogTitle to the title view.
    initConfig();
    initView();
  }

  /**
   * 初始化view
   */
  private void initView() {
    if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,38973,new Class[0],Void.TYPE)){
      PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,38973,new Class[0],Void.TYPE);
      return;
    }
    mPraiseLayout = (LinearLayout) findViewById(R.id.ll_market_feedback_dialog_praise);
    mPraiseImageView = (ImageView) findViewById(R.id.iv_market_feedback_dialog_praise);
    mComplaintLayout = (LinearLayout) findViewById(R.id.ll_market_feedback_dialog_complaint);
    mComplaintImageview = (ImageView) findViewById(R.id.iv_market_feedback_dialog_complaint);
    mCloseImageView = (ImageView) findViewById(R.id.market_feedback_dialog_close);
    mTitle = (TextView) findViewById(R.id.market_feedback_dialog_title);

    // An empty configured title keeps the title that comes from the layout.
    if (!TextUtils.isEmpty(mDialogTitle)) {
      mTitle.setText(mDialogTitle);
    }

    mCloseImageView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,38982,new Class[]{View.class},Void.TYPE)){
          PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,38982,new Class[]{View.class},Void.TYPE);
          return;
        }
        MarketFeedbackDialog.this.dismiss();
        MarketFeedbackDialog.this.onEvent("evaluate_pop_close");
      }
    });

    //点击好评，跳转应用商店
    mPraiseLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,38983,new Class[]{View.class},Void.TYPE)){
          PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,38983,new Class[]{View.class},Void.TYPE);
          return;
        }
        // The dialog is dismissed before navigating, so the manager flag is cleared even when
        // goToMarket finds no handler and returns early.
        MarketFeedbackDialog.this.dismiss();
        MarketFeedbackDialog.this.goToMarket();
        MarketFeedbackDialog.this.onEvent("evaluate_pop_good");
      }
    });

    //点击吐槽，跳转应用内的应用提建议页面
    mComplaintLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,38984,new Class[]{View.class},Void.TYPE)){
          PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,38984,new Class[]{View.class},Void.TYPE);
          return;
        }
        MarketFeedbackDialog.this.dismiss();
        MarketFeedbackDialog.this.goToAppFeedback();
        MarketFeedbackDialog.this.onEvent("evaluate_pop_bad");
      }
    });

    // In night mode the three images are dimmed to half alpha. Nothing here restores them, because
    // a new dialog is built each time.
    if (AppData.inst().isNightModeToggled()) {
      mPraiseImageView.setAlpha(0.5f);
      mComplaintImageview.setAlpha(0.5f);
      mCloseImageView.setAlpha(0.5f);
    }
  }

  @Override
  public void dismiss() {
    if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,38974,new Class[0],Void.TYPE)){
      PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,38974,new Class[0],Void.TYPE);
       return;
    }
    // The manager is told the dialog is no longer showing, so another one can be shown later;
    // every button path goes through this method.
    super.dismiss();
    MarketFeedbackDialogManager.getInstance(mContext).setIsShowDialog(false);
  }

  /**
   * 读取商店配置
   */
  private void initConfig() {
    if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,38975,new Class[0],Void.TYPE)){
      PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,38975,new Class[0],Void.TYPE);
      return;
    }
    JSONObject config = AppData.inst().getFeedbackDlgShowConfig();
    if (config == null) {
      return;
    }

    // optString with a default returns an empty string for an absent key instead of throwing.
    mDialogTitle = config.optString(KEY_MARKET_FEEDBACK_DIALOG_TITEL, "");
    mMarketPkg = config.optString(KEY_MARKET_FEEDBACK_PKG, "");
    mMarketUri = config.optString(KEY_MARKET_FEEDBACK_URI, "");
  }

  /**
   * 跳转应用商店
   */
  private void goToMarket() {
    if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,38976,new Class[0],Void.TYPE)){
      PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,38976,new Class[0],Void.TYPE);
      return;
    }
    Intent intent = new Intent(Intent.ACTION_VIEW);

    // A configured URI is used only if some app can open it before the package filter is applied.
    // Otherwise the default market details URI for this package is used.
    if (!TextUtils.isEmpty(mMarketUri)) {
      try {
        intent.setData(Uri.parse(mMarketUri));
        if (!canResolveIntent(intent)) {
          intent.setData(getDefaultUri());//当用户的手机没有可处理上述URI Scheme的应用时，使用默认的URI
        }
      } catch (Throwable t) {
      }
    } else {
      intent.setData(getDefaultUri());
    }
    // Limits the intent to the configured store package when one is set.
    if (!TextUtils.isEmpty(mMarketPkg)) {
      intent.setPackage(mMarketPkg);
    }

    // If nothing resolves and no package was set, there is no fallback left. If a package was set,
    // it is removed and the intent is tried once more with any app. For example, a configured
    // store that is not installed falls back to any app that handles the URI.
    boolean canResolveIntent = canResolveIntent(intent);
    if (!canResolveIntent && TextUtils.isEmpty(mMarketPkg)) {
      return;
    }
    if (!canResolveIntent) {
      intent.setPackage(null);
      if (!canResolveIntent(intent)) {
        return;
      }
    }
    //此处是Dialog启动Activity，需要添加FLAG_ACTIVITY_NEW_TASK标记
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    mContext.startActivity(intent);
  }

  private Uri getDefaultUri() {
    if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,38977,new Class[0],Uri.class)){
      return (Uri) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,38977,new Class[0],Uri.class);
    }
    // Builds the market details URI for the running app's own package name.
    return Uri.parse("market://details?id=" + mContext.getPackageName());
  }

  /**
   * 跳转应用内的应用提建议页面
   */
  private void goToAppFeedback() {
    if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,38978,new Class[0],Void.TYPE)){
      PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,38978,new Class[0],Void.TYPE);
      return;
    }
    // Opens FeedbackActivity with key_enter_from set to evaluate, so that screen can tell it was
    // reached from this dialog.
    Intent intent = new Intent(mContext, FeedbackActivity.class);
    intent.putExtra("key_enter_from", "evaluate");
    mContext.startActivity(intent);
  }


  /**
   * Returns true only if the package manager lists at least one activity for the intent under
   * MATCH_DEFAULT_ONLY. A null intent, an empty or null result, or any exception gives false.
   */
  private boolean canResolveIntent(Intent intent) {
    if(PatchProxy.isSupport(new Object[]{intent},this,changeQuickRedirect,false,38979,new Class[]{Intent.class},Boolean.TYPE)){
      return (boolean) PatchProxy.accessDispatch(new Object[]{intent},this,changeQuickRedirect,false,38979,new Class[]{Intent.class},Boolean.TYPE);
    }
    if (intent == null) {
      return false;
    }
    try {
      List<ResolveInfo> list = mContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
      if (list != null && list.size() > 0) {
        return true;
      }
    } catch (Throwable t) {
      t.printStackTrace();
    }
    return false;
  }


  @Override
  public void show() {
    if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,38980,new Class[0],Void.TYPE)){
      PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,38980,new Class[0],Void.TYPE);
      return;
    }
    // Each show logs two events: market_feedback_dialog_show without extras, and evaluate_pop_show
    // with the trigger field.
    super.show();
    MobClickCombiner.onEvent(mContext,"market_feedback_dialog_show");
    this.onEvent("evaluate_pop_show");
  }

  /**
   * Takes 0 for favorite, 1 for like and 2 for share, as read by onEvent.
   */
  public void setFrom(int from) {
    this.mFrom = from;
  }

  public void onEvent(String key) {
    if(PatchProxy.isSupport(new Object[]{key},this,changeQuickRedirect,false,38981,new Class[]{String.class},Void.TYPE)){
      PatchProxy.accessDispatch(new Object[]{key},this,changeQuickRedirect,false,38981,new Class[]{String.class},Void.TYPE);
      return;
    }
    try {
      JSONObject json = new JSONObject();
      // Any scene other than 0, 1 or 2, including the unset default of 0 read as favorite only
      // when actually 0, is sent as an empty trigger.
      String trigger = "";
      if (mFrom == 1) {
        trigger = "like";
      } else if (mFrom == 0) {
        trigger = "favorite";
      } else if (mFrom == 2) {
        trigger = "share";
      }
      json.put("trigger", trigger);

      // Sends the event key with the trigger JSON as extras. JSONException from building the
      // object is printed rather than thrown.
      MobClickCombiner.onEvent(
              mContext, key, null, 0L, 0L, json);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
