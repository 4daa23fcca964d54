package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Saved settings: the first save replaces the stored options, later saves merge over them. */
@RunWith(RobolectricTestRunner.class)
public class PrefsSettingsStoreTest {
    private static SettingsSnapshot snapshot(long time, String ctx, String options) throws Exception {
        SettingsSnapshot s = new SettingsSnapshot();
        s.setTimestamp(time);
        s.setTitle(ctx);
        s.setExtra(new JSONObject("{\"v\":1}"));
        s.setOptions(new JSONObject(options));
        return s;
    }

    @Test
    public void laterSaveMergesOptionsOverTheStoredOnes() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app_bdp_settings_config", Context.MODE_PRIVATE);
        prefs.edit().putString("settings_json", "{\"old\":0}").apply();
        PrefsSettingsStore store = new PrefsSettingsStore(prefs);

        store.save(snapshot(100L, "ctx1", "{\"a\":1,\"b\":2}"));
        assertEquals("{\"a\":1,\"b\":2}", store.load().getOptions().toString());

        SettingsSnapshot next = snapshot(200L, "ctx2", "{\"b\":3}");
        next.setExtra(null);
        store.save(next);

        SettingsSnapshot loaded = store.load();
        assertEquals(1, loaded.getOptions().getInt("a"));
        assertEquals(3, loaded.getOptions().getInt("b"));
        assertEquals("ctx2", loaded.getTitle());
        assertEquals(200L, loaded.getTimestamp());
        assertFalse(prefs.contains("vid_info"));
        assertEquals(0, loaded.getExtra().length());
    }
}
