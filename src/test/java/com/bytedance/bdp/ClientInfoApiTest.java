package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.bytedance.bdp.serviceapi.hostimpl.account.model.BdpUserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** getUserStateDirectly called by name answers the host account's user id and login state, read afresh on each call. */
@RunWith(RobolectricTestRunner.class)
public class ClientInfoApiTest {
    @Test
    public void answersTheSignedInUserOfTheHostAccount() throws Exception {
        BdpUserInfo user = new BdpUserInfo();
        BdpManager.getInst().registerService(AccountService.class, () -> user);
        ServiceApiRuntime[] runtime = new ServiceApiRuntime[1];
        runtime[0] = new LazyRuntimeHolder(new BaseAppContext() {
            final ClientInfoService clientInfo = new ClientInfoService(this);

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == ClientInfoService.class ? (T) clientInfo : null;
            }

            @Override
            public Activity getCurrentActivity() {
                return null;
            }

            @Override
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }
        }).getSandboxApiRuntime();
        runtime[0].registerApiHandlerProvider(info -> new GetNetworkInfoApi(runtime[0], ContextApiInfos.GET_USER_STATE_DIRECTLY));
        JSONObject[] answer = new JSONObject[1];
        Runnable call = () -> runtime[0].handleApiInvoke(ApiInvokeInfo.Builder.create(runtime[0], "getUserStateDirectly", new ApiInvokeParam("{}"))
                .setResultCallback(result -> answer[0] = result.toJson())
                .build());

        call.run();
        assertEquals("getUserStateDirectly:ok", answer[0].getString("errMsg"));
        assertEquals(false, answer[0].getBoolean("isLogin"));
        user.userId = "u42";
        user.isLogin = true;
        call.run();
        assertEquals("u42", answer[0].getString("uid"));
        assertEquals(true, answer[0].getBoolean("isLogin"));
    }
}
