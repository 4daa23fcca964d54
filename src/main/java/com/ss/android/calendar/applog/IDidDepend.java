/*
 * Device id source that DidDependManager delegates getDid and checkDidValid to.
 */
package com.ss.android.calendar.applog;

public interface IDidDepend {
    //获取did
    String getDid();
    //检查did是否有效
    boolean checkDidValid();
}
