package com.ss.android.newmedia.network;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ss.android.common.applog.EstrBean;
import com.ss.android.common.util.MultiProcessSharedProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The estr the server hands out is kept for every process; failed or empty answers keep the last one. */
@RunWith(RobolectricTestRunner.class)
public class AntiSpamManagerTest {

    private static EstrBean bean(String estr) {
        EstrBean bean = new EstrBean();
        bean.setEstr(estr);
        bean.setNext_heartbeat(30);
        return bean;
    }

    @Test
    public void serverEstrIsStoredAndFailuresKeepIt() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MultiProcessSharedProvider.class, MultiProcessSharedProvider.getAuthority(context));
        AntiSpamManager manager = AntiSpamManager.inst(context);
        ToutiaoAnticheat anticheat = ToutiaoAnticheat.inst();
        anticheat.init(manager);

        anticheat.onUpdateEstrFromApiSuccess(bean("e1"));
        assertEquals("e1", manager.readEstrFromSharedPreference());

        anticheat.onUpdateEstrFromApiFail(new Exception("offline"));
        anticheat.onUpdateEstrFromApiSuccess(bean(""));
        assertEquals("e1", manager.readEstrFromSharedPreference());
    }
}
