package com.bytedance.bdp.bdpbase.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MicroSchemaEntityTest {
    private static final String GAME_SCHEMA = "sslocal://microgame?version=v2&app_id=tt42&scene=131001&version_type=current"
            + "&query=%7B%22activity_id%22%3A%22100008%22%7D&bdp_log=%7B%22launch_from%22%3A%22pangrowth%22%2C%22location%22%3A%22%22%7D&bdpsum=65d2068";

    @Test
    public void parsesTheHostsGameSchemaAndBuildsItBack() {
        MicroSchemaEntity entity = MicroSchemaEntity.parseFromSchema(GAME_SCHEMA);
        assertEquals(MicroSchemaEntity.AppType.MICROGAME, entity.getHost());
        assertEquals("tt42", entity.getAppId());
        assertEquals("131001", entity.getScene());
        assertEquals("100008", entity.getQuery().get("activity_id"));
        assertEquals("pangrowth", entity.getLaunchFrom());
        assertEquals("65d2068", entity.getCustomFields().get("bdpsum"));

        entity.addCustomField("toolbarStyle", "1");
        MicroSchemaEntity again = MicroSchemaEntity.parseFromSchema(entity.toSchema());
        assertEquals("tt42", again.getAppId());
        assertEquals(MicroSchemaEntity.VersionType.current, again.getVersionType());
        assertEquals(entity.getQuery(), again.getQuery());
        assertEquals("pangrowth", again.getLaunchFrom());
        assertEquals("1", again.getCustomFields().get("toolbarStyle"));
    }

    @Test
    public void builtSchemaCarriesLaunchParamsInBdpLog() {
        Map<String, Object> launch = new HashMap<>();
        launch.put("launch_from", "desktop");
        String schema = new com.tt.miniapphost.entity.MicroSchemaEntity.Builder().appId("tt7")
                .appType(MicroSchemaEntity.AppType.MICROAPP).launchParams(launch).build().toSchema();
        assertTrue(schema.startsWith("sslocal://microapp?version=v2&app_id=tt7"));
        assertEquals(MicroSchemaEntity.LaunchFromCheck.OK, MicroSchemaEntity.checkLaunchFrom(schema));
        assertEquals("desktop", com.tt.miniapphost.entity.MicroSchemaEntity.parseFromSchema(schema).getLaunchFrom());
    }

    @Test
    public void rejectsWhatIsNoMiniAppSchema() {
        assertNull(MicroSchemaEntity.parseFromSchema("sslocal://webview?url=x"));
        assertNull(MicroSchemaEntity.parseFromSchema("sslocal://microapp?start_page=index"));
        assertEquals(MicroSchemaEntity.SceneCheck.MISSING, MicroSchemaEntity.checkScene("sslocal://microapp?app_id=a"));
        assertEquals(MicroSchemaEntity.LaunchFromCheck.NOT_IN_BDP_LOG, MicroSchemaEntity.checkLaunchFrom("sslocal://microapp?app_id=a&launch_from=feed"));
    }
}
