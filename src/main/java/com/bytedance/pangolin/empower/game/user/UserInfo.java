/*
 * Plain data holder for one user's profile, login and session fields, all public and mutable with
 * no validation.
 */
package com.bytedance.pangolin.empower.game.user;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserInfo {
  public static ChangeQuickRedirect changeQuickRedirect;
  public String avatarUrl;
  public String nickName;
  public String gender;
  public String language;
  public String country;
  public boolean isLogin;
  public String userId;
  public String secUID;
  public String sessionId;
  public boolean isVerified;
  public String authInfo;

  @Override
  public String toString() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5466, new Class[0], String.class)) {
      return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5466, new Class[0], String.class);
    } else {
      // Lists all eleven fields. String fields are wrapped in single quotes, and an unset one
      // prints as 'null' inside them, while the two booleans print unquoted. A Robust patch, if
      // installed, replaces this output.
      return "UserInfo{avatarUrl='" + this.avatarUrl + '\'' + ", nickName='" + this.nickName + '\'' + ", gender='" + this.gender + '\'' + ", language='" + this.language + '\'' + ", country='" + this.country + '\'' + ", isLogin=" + this.isLogin + ", userId='" + this.userId + '\'' + ", secUID='" + this.secUID + '\'' + ", sessionId='" + this.sessionId + '\'' + ", isVerified=" + this.isVerified + ", authInfo='" + this.authInfo + '\'' + '}';
    }
  }
}
