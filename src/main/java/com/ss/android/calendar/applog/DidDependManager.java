/*
 * Eagerly created singleton that forwards device-id lookups to an IDidDepend delegate installed by
 * setIDidDepend. Until a delegate is set, getDid returns null and checkDidValid returns false, so
 * AppLogNewUtils.addCommonParams appends no device id.
 */
package com.ss.android.calendar.applog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DidDependManager implements IDidDepend {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Replaced on each setIDidDepend call; passing null brings back the no-delegate defaults.
     */
    private IDidDepend mDepend;
    public static final DidDependManager instance = new DidDependManager();

    private DidDependManager() {}

    public void setIDidDepend(IDidDepend depend) {
        mDepend = depend;
    }

    @Override
    public String getDid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43956, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43956, new Class[0], String.class);
        } else if (mDepend != null) {
            return mDepend.getDid();
        }
        return null;
    }

    @Override
    public boolean checkDidValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43957, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43957, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (mDepend != null) {
            return mDepend.checkDidValid();
        }
        return false;
    }
}
