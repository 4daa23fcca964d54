/*
 * Holds the parameters for launching a mini program; they are filled through setters and rendered
 * as text by toString.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LaunchParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int miniProgramType;
    private String originArgs;
    private String path;
    private String userName;

    public final void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    public final void setOriginArgs(String originArgs) {
        this.originArgs = originArgs;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Unset fields print as null and the type as 0, e.g. userName "a" and path "p" with
        // nothing else set gives {userName: a,path: p,miniProgramType: 0,originArgs:null}.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4752, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4752, new Class[0], String.class) : "{userName: " + this.userName + ",path: " + this.path + ",miniProgramType: " + this.miniProgramType + ",originArgs:" + this.originArgs + "}";
    }
}
