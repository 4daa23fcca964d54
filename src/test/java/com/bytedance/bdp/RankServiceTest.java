package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.entity.AppInfoEntity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * joinChatGroup by name through the registry of an app context built as the host builds it: the
 * handler asks the context's rank service (RankServiceImpl), which sends no group request without
 * the user's session and answers that the session is invalid, also when the host gives no aid.
 */
@RunWith(RobolectricTestRunner.class)
public class RankServiceTest {
    @After
    public void tearDown() {
        AppbrandApplicationImpl.getInst().setAppInfo(null);
    }

    @Test
    public void joinChatGroupWithoutSessionAnswersSessionInvalid() throws Exception {
        AppbrandManager.getInstance().withApplication(RuntimeEnvironment.getApplication())
                .withConfig(new AppbrandConfig.Builder().build()).initAppbrand();
        AppInfoEntity appInfo = new AppInfoEntity();
        appInfo.appId = "tt01";
        AppbrandApplicationImpl.getInst().setAppInfo(appInfo);
        AppContextImpl context = AppContextImpl.Builder.create(() -> null, RuntimeEnvironment.getApplication()).build();
        ServiceApiRuntime runtime = new ApiRegistryService(context).getSandboxApiRuntime();
        JSONObject[] answer = new JSONObject[1];
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, "joinChatGroup", new ApiInvokeParam("{\"groupId\":\"g1\"}"))
                .setResultCallback(result -> answer[0] = result.toJson()).build());

        assertEquals(21101, answer[0].getInt("errNo"));
        assertTrue(answer[0].getString("errMsg"), answer[0].getString("errMsg").matches("joinChatGroup:fail session =  aId = .* appId = tt01"));
    }
}
