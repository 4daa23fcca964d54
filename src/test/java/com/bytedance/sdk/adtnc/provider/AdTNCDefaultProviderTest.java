package com.bytedance.sdk.adtnc.provider;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The network settings the content SDK saves come back through the shared provider. */
@RunWith(RobolectricTestRunner.class)
public class AdTNCDefaultProviderTest {
    @Test
    public void savedSettingsReadBackAndMissingKeyGivesDefault() {
        Context context = RuntimeEnvironment.getApplication();
        AdTNCDefaultProvider store = new AdTNCDefaultProvider();
        Map<String, Object> values = new HashMap<>();
        values.put("tnc_config_dp", "{\"host\":\"a.example\"}");
        store.saveMapToProvider(context, values);

        assertEquals("{\"host\":\"a.example\"}", store.getProviderString(context, "tnc_config_dp", ""));
        assertEquals("none", store.getProviderString(context, "tnc_config_other", "none"));
    }
}
