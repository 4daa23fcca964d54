package com.bytedance.bdp;

import android.app.Activity;

/**
 * This host's AppHostCallback: the app has no code scanner and keeps no shipping addresses, so a
 * scan is refused (the screen service reports it as failed) and the address picker is not offered.
 */
public class HostAppCallbackImpl implements AppHostCallback {
    @Override
    public boolean scanCode(Activity activity, ScanCodeCallbackAdapter callback) {
        return false;
    }

    @Override
    public boolean isChooseAddressSupported() {
        return false;
    }

    @Override
    public void chooseAddress(Activity activity, String addressId, RouterCallbackAdapter callback) {
    }
}
