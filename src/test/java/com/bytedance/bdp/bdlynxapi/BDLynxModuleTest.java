package com.bytedance.bdp.bdlynxapi;

import static org.junit.Assert.assertEquals;

import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.lynx.react.bridge.JavaOnlyMap;
import com.lynx.tasm.behavior.LynxContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A card's script calls an API by name through the Lynx module; the answer comes back through the
 * script's callback, and an unknown name answers at once with an error.
 */
@RunWith(RobolectricTestRunner.class)
public class BDLynxModuleTest {
    @Before
    public void setUp() {
        AppbrandManager.getInstance().withApplication(RuntimeEnvironment.getApplication())
                .withConfig(new AppbrandConfig.Builder().build()).initAppbrand();
    }

    @Test
    public void apiByNameAnswersThroughTheCallback() throws Exception {
        List<Object> answers = new ArrayList<>();
        BDLynxModule module = new BDLynxModule(new LynxContext(RuntimeEnvironment.getApplication()));
        String ret = module.invoke("getNetworkType", new JavaOnlyMap(), args -> answers.add(args[0]));
        assertEquals("", ret);
        assertEquals(1, answers.size());
        assertEquals("getNetworkType:ok", new JSONObject((String) answers.get(0)).getString("errMsg"));
    }

    @Test
    public void unknownApiAnswersNoExistApi() throws Exception {
        List<Object> answers = new ArrayList<>();
        BDLynxModule module = new BDLynxModule(new LynxContext(RuntimeEnvironment.getApplication()));
        String ret = module.invoke("noSuchApi", new JavaOnlyMap(), args -> answers.add(args[0]));
        assertEquals("noSuchApi:fail no exist api", new JSONObject(ret).getString("errMsg"));
        assertEquals(0, answers.size());
    }
}
