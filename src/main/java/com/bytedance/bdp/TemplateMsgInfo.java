/*
 * Holds one message template's settings parsed from JSON and writes them back as JSON in toString
 * under the same keys. name is kept apart from the JSON and is not written out. isEnabled treats
 * status 1 as enabled, and isExpired compares lastUpdateTime with the current clock.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateMsgInfo {
  private String name;
  private String title;
  private int timesType;
  private int status;
  private int type;
  private String content;
  private long lastUpdateTime;
  private TemplateMsgLimitInfo limit;
  public static ChangeQuickRedirect changeQuickRedirect;

  public TemplateMsgInfo(String name, JSONObject templateInfoJson) {
    // With a null JSON object every field keeps its default: name, title and limit are null and
    // the numbers are 0, so isExpired then measures against time 0.
    if (templateInfoJson != null) {
      this.name = name;
      this.title = templateInfoJson.optString("title");
      this.content = templateInfoJson.optString("content");
      this.status = templateInfoJson.optInt("status");
      this.type = templateInfoJson.optInt("type");
      this.timesType = templateInfoJson.optInt("times_type");
      // A missing timestamp defaults to the construction time, so a freshly parsed template
      // without one is not expired.
      this.lastUpdateTime = templateInfoJson.optLong("lastUpdateTime", System.currentTimeMillis());
      this.limit = new TemplateMsgLimitInfo(templateInfoJson.optString("limit"));
    }

  }

  public String getName() {
    return this.name;
  }

  public int getTimesType() {
    return this.timesType;
  }

  public String getTitle() {
    return this.title;
  }

  public int getType() {
    return this.type;
  }

  public boolean isEnabled() {
    return this.status == 1;
  }

  public boolean isExpired() {
    // The template is expired when more than 7,200,000 ms (two hours) separate now and
    // lastUpdateTime; because of Math.abs, a timestamp more than two hours in the future also
    // counts as expired.
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7609, new Class[0], Boolean.TYPE) ? (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7609, new Class[0], Boolean.TYPE) : Math.abs(System.currentTimeMillis() - this.lastUpdateTime) > 7200000L;
  }

  @Override
  public String toString() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7610, new Class[0], String.class)) {
      return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7610, new Class[0], String.class);
    } else {
      JSONObject json = new JSONObject();

      try {
        json.put("title", this.title);
        json.put("content", this.content);
        json.put("status", this.status);
        json.put("type", this.type);
        json.put("times_type", this.timesType);
        json.put("lastUpdateTime", this.lastUpdateTime);
        if (this.limit != null) {
          json.put("limit", this.limit.toString());
        }
      } catch (JSONException e) {
        AppBrandLogger.eWithThrowable("TemplateMsgInfo", "", e);
      }

      return json.toString();
    }
  }
}
