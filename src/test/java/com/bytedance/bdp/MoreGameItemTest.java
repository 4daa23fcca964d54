package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.tt.miniapphost.entity.AppInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A more-games entry starts with the runtime's default description, read from the app's resources. */
@RunWith(RobolectricTestRunner.class)
public class MoreGameItemTest {
    @Test
    public void newItemHasDefaultDescriptionAndIsKeyedByAppInfo() {
        AppbrandManager.getInstance().withApplication(RuntimeEnvironment.getApplication())
                .withConfig(new AppbrandConfig.Builder().appId("189105").applogProvider((name, params) -> { }).build())
                .initAppbrand();

        MoreGameItem item = MoreGameItem.of(null);
        assertEquals(RuntimeEnvironment.getApplication().getString(com.tt.minigame.R.string.microapp_g_more_game_default_desc), item.desc);
        assertFalse(item.enabled);

        AppInfoEntity game = new AppInfoEntity();
        MoreGameItem a = MoreGameItem.of(game);
        MoreGameItem b = MoreGameItem.of(game);
        b.label = "other";
        assertEquals(a, b);
        assertNotEquals(a, item);
    }
}
