/*
 * Implements IMineDepend for the mine module: forwards the network-confirm flag to
 * BaseSettingActivity's static setter and picks which mine fragment class callers should create.
 * getMineFragmentClass consults RedPacketTestHelper on each call, so its answer follows that
 * helper's current state.
 */
package com.ss.android.mine;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.common.module.IMineDepend;
import com.ss.android.polaris.adapter.RedPacketTestHelper;

public class MineDependAdapter implements IMineDepend {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void setConfirmNetWork(boolean flag) {
        if (PatchProxy
                .isSupport(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                        false, 48722, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 48722, new Class[]{boolean.class}, Void.TYPE);
            return;
        }

        // The setter is static, so the flag is shared process-wide rather than held by this
        // adapter.
        BaseSettingActivity.setConfirmNetWork(flag);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Class<?> getMineFragmentClass() {
        if (PatchProxy
                .isSupport(new Object[0], this, changeQuickRedirect, false, 48723, new Class[0],
                        Class.class)) {
            return (Class) PatchProxy
                    .accessDispatch(new Object[0], this, changeQuickRedirect, false, 48723,
                            new Class[0], Class.class);
        }
        // Evaluated per call: NewMineFragment while the red packet check is enabled, MineFragment
        // otherwise; MineActivity creates MineFragment directly and does not go through this
        // choice.
        if (RedPacketTestHelper.getInstance().isRedPacketEnable()) {
            return NewMineFragment.class;
        } else {
            return MineFragment.class;
        }
    }
}
