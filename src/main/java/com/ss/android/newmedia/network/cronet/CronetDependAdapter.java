/*
 * Gives the network plugin's CronetProxy the app and device identity values and a monitoring hook
 * by registering one shared adapter instance with it. inJect hands INSTANCE to CronetProxy.inst().
 * After that, the proxy calls the getters. They read AppLogNewUtils and AbsApplication.getInst()
 * on every call and cache nothing. Each method first asks PatchProxy whether a replacement is
 * active for it. If one is, the method returns that replacement's result and skips its own body.
 */
package com.ss.android.newmedia.network.cronet;

import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.common.plugin.faces.CronetProxy;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.ttnet.cronet.AbsCronetDependAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.app.AbsApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CronetDependAdapter extends AbsCronetDependAdapter {
  /**
   * Patch hook shared by the PatchProxy checks of every method here; it is static so that the
   * static inJect can consult it as well.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  
  /**
   * Created eagerly at class load; with the private constructor this is the only instance, and it
   * is the object handed to CronetProxy.
   */
  public static CronetDependAdapter INSTANCE = new CronetDependAdapter();
  
  /**
   * Must run before the proxy can call back into any getter below; a failure is logged as a
   * warning and then rethrown, so the caller still sees it.
   */
  public static void inJect() throws Throwable {
    // If a patch replaces this method, it runs instead and the registration below is skipped.
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 50305, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 50305, new Class[0], Void.TYPE);
      return;
    } 
    try {
      CronetProxy.inst().setAdapter(INSTANCE);
      return;
    } catch (Throwable throwable) {
      Logger.w("CronetDependAdapter", "load CronetDependManager exception: " + throwable);
      throw throwable;
    } 
  }
  
  /**
   * Private so that INSTANCE stays the only adapter that can be registered.
   */
  private CronetDependAdapter() {}
  
  /**
   * Parses json into a JSONObject and forwards it with logType to MonitorToutiao; malformed input
   * such as "{" throws inside the try and only prints a stack trace, so nothing is sent and the
   * caller never sees an exception.
   */
  public void sendAppMonitorEvent(String json, String logType) {
    if (PatchProxy.isSupport(new Object[] { json, logType }, this, changeQuickRedirect, false, 50306, new Class[] { String.class, String.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { json, logType }, this, changeQuickRedirect, false, 50306, new Class[] { String.class, String.class }, Void.TYPE);
      return;
    } 
    try {
      // Guarded so the message string is only built when debug logging is on.
      if (Logger.debug())
        Logger.d("CronetDependAdapter", "Get monitor json = " + json + " logType = " + logType); 
      MonitorToutiao.monitorLogSend(logType, new JSONObject(json));
      return;
    } catch (Throwable throwable) {
      throwable.printStackTrace();
      return;
    } 
  }
  
  /**
   * True when Logger.debug() is on or the app channel equals "local_test"; a null channel simply
   * compares unequal and gives false.
   */
  public boolean loggerDebug() {
    boolean debug = false;
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50307, new Class[0], Boolean.TYPE))
      return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50307, new Class[0], Boolean.TYPE)).booleanValue(); 
    if (Logger.debug() || "local_test".equals(AbsApplication.getInst().getChannel()))
      debug = true; 
    return debug;
  }
  
  /**
   * Returns the iid from AppLogNewUtils unchanged, so it may be null or empty if that value is not
   * yet known.
   */
  public String getIId() {
    return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50308, new Class[0], String.class) ? (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50308, new Class[0], String.class) : AppLogNewUtils.getIid());
  }
  
  public String getDeviceId() {
    return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50309, new Class[0], String.class) ? (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50309, new Class[0], String.class) : AppLogNewUtils.getDid());
  }
  
  public String getUserId() {
    return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50310, new Class[0], String.class) ? (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50310, new Class[0], String.class) : AppLogNewUtils.getUserID());
  }
  
  /**
   * The aid is converted with String.valueOf, so a numeric id such as 13 is returned as "13".
   */
  public String getAppId() {
    return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50311, new Class[0], String.class) ? (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50311, new Class[0], String.class) : String.valueOf(AppLogNewUtils.getAid()));
  }
  
  public String getAppName() {
    return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50312, new Class[0], String.class) ? (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50312, new Class[0], String.class) : AbsApplication.getInst().getAppName());
  }
  
  public String getChannel() {
    return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50313, new Class[0], String.class) ? (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50313, new Class[0], String.class) : AbsApplication.getInst().getChannel());
  }
  
  /**
   * The numeric version codes here and below are turned into strings with String.valueOf so the
   * proxy always receives text.
   */
  public String getVersionCode() {
    return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50314, new Class[0], String.class) ? (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50314, new Class[0], String.class) : String.valueOf(AbsApplication.getInst().getVersionCode()));
  }
  
  public String getVersionName() {
    return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50315, new Class[0], String.class) ? (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50315, new Class[0], String.class) : AbsApplication.getInst().getVersion());
  }
  
  public String getUpdateVersionCode() {
    return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50316, new Class[0], String.class) ? (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50316, new Class[0], String.class) : String.valueOf(AbsApplication.getInst().getUpdateVersionCode()));
  }
  
  public String getManifestVersionCode() {
    return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50317, new Class[0], String.class) ? (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50317, new Class[0], String.class) : String.valueOf(AbsApplication.getInst().getManifestVersionCode()));
  }
  
  public String getAbVersion() {
    return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50318, new Class[0], String.class) ? (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50318, new Class[0], String.class) : AbsApplication.getInst().getAbVersion());
  }
  
  public String getAbClient() {
    return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50319, new Class[0], String.class) ? (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50319, new Class[0], String.class) : AbsApplication.getInst().getAbClient());
  }
  
  /**
   * The AB flag is also stringified, unlike the other AB getters, which pass their String values
   * through.
   */
  public String getAbFlag() {
    return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50320, new Class[0], String.class) ? (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50320, new Class[0], String.class) : String.valueOf(AbsApplication.getInst().getAbFlag()));
  }
  
  public String getAbFeature() {
    return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50321, new Class[0], String.class) ? (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50321, new Class[0], String.class) : AbsApplication.getInst().getAbFeature());
  }
  
  /**
   * Returns AbsApplication's getDeviceId_2 value, not the device id from AppLogNewUtils that
   * getDeviceId uses.
   */
  public String getUUID() {
    return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50322, new Class[0], String.class) ? (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50322, new Class[0], String.class) : AbsApplication.getInst().getDeviceId_2());
  }
  
  /**
   * Fills a fresh map through AppLogNewUtils.getSsidGroup and reads its "openudid" entry; a
   * missing or empty entry becomes "", so callers never get null from the normal path.
   */
  public String getOpenUdid() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50323, new Class[0], String.class))
      return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50323, new Class[0], String.class); 
    Map<String, String> ssidMap = new HashMap<String, String>();
    AppLogNewUtils.getSsidGroup(ssidMap);
    String openUdid = ssidMap.get("openudid");
    return StringUtils.isEmpty(openUdid) ? "" : openUdid;
  }
}
