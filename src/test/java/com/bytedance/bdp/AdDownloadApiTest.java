package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextFlags;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextQueryResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The ad-app download APIs (dxppAd, subscribeAppAd, unsubscribeAppAd) reach the host's download manager through AdManager2. */
@RunWith(RobolectricTestRunner.class)
public class AdDownloadApiTest {
    private static final String AD = "{\"cid\":7,\"app_name\":\"a\",\"package_name\":\"p\",\"download_url\":\"http://x/a.apk\"}";
    private final List<JSONObject> answers = new ArrayList<>();
    private final List<String> served = new ArrayList<>();
    /** The host's download manager, or none (ads not supported in this host). */
    private AdSiteDxppManager host;
    /** The code the host's manager answers with. */
    private int hostCode;
    private ServiceApiRuntime runtime;

    private final class HostDownloads implements AdSiteDxppManager {
        @Override
        public void download(AdInfo adInfo, LogCallback<?> callback) {
            served.add("download " + adInfo.packageName);
            callback.log(hostCode, null, null);
        }

        @Override
        public void subscribe(AdInfo adInfo, AdStateListener listener, LogCallback<?> callback) {
            served.add("subscribe " + adInfo.packageName);
            callback.log(hostCode, null, null);
        }

        @Override
        public void unsubscribe(AdInfo adInfo, LogCallback<?> callback) {
            served.add("unsubscribe " + adInfo.packageName);
            callback.log(hostCode, null, null);
        }
    }

    private static ApiInfoEntity api(String name) {
        return new ApiInfoEntity(name, "frontEndEnv", false, ContextQueryResult.EMPTY, ContextFlags.DENIED);
    }

    @Before
    public void setUp() {
        runtime = new LazyRuntimeHolder(new BaseTask() {
            final AdManager2 ads = new AdManager2(this) {
                @Override
                public AdSiteDxppManager createAdService() {
                    return host;
                }
            };

            @Override
            public AppInfo createTask() {
                return null;
            }

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == AdManager2.class ? (T) ads : null;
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
        ServiceApiRuntime appRuntime = runtime;
        runtime.registerApiHandlerProvider(info -> {
            switch (info.getApiName()) {
                case "dxppAd":
                    return new DxppAdApi2((SandboxAppApiRuntime) appRuntime, api("dxppAd"));
                case "subscribeAppAd":
                    return new SubscribeAppAdApi(appRuntime, api("subscribeAppAd"));
                case "unsubscribeAppAd":
                    return new UnsubscribeAppAdApi(appRuntime, api("unsubscribeAppAd"));
                default:
                    return null;
            }
        });
    }

    private JSONObject call(String api, String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.get(answers.size() - 1);
    }

    @Test
    public void theHostsManagerGetsTheAdAndItsCodeIsTheAnswer() throws Exception {
        host = new HostDownloads();
        hostCode = -2;
        JSONObject answer = call("dxppAd", AD);
        assertEquals("dxppAd:fail ipc failure", answer.getString("errMsg"));
        assertEquals(21300, answer.getInt("errNo"));
        hostCode = -1;
        answer = call("subscribeAppAd", AD);
        assertEquals("subscribeAppAd:fail feature is not supported in app", answer.getString("errMsg"));
        hostCode = 0;
        answer = call("unsubscribeAppAd", AD);
        assertEquals("unsubscribeAppAd:fail feature is not supported in app", answer.getString("errMsg"));
        assertEquals("[download p, subscribe p, unsubscribe p]", served.toString());
    }

    @Test
    public void aHostWithoutAdsAnswersNotSupportedBeforeTheParams() throws Exception {
        JSONObject answer = call("subscribeAppAd", "{\"cid\":\"seven\"}");
        assertEquals("subscribeAppAd:fail feature is not supported in app", answer.getString("errMsg"));
        assertEquals(10301, answer.getInt("errNo"));
    }

    @Test
    public void aBadOrMissingFieldNeverReachesTheHost() throws Exception {
        host = new HostDownloads();
        JSONObject typed = call("dxppAd", AD.replace("7", "\"seven\""));
        assertTrue(typed.getString("errMsg"), typed.getString("errMsg").startsWith("dxppAd:fail params"));
        assertTrue(typed.getString("errMsg"), typed.getString("errMsg").contains("cid"));
        JSONObject missing = call("unsubscribeAppAd", "{\"cid\":7}");
        assertTrue(missing.getString("errMsg"), missing.getString("errMsg").contains("app_name"));
        assertTrue(served.isEmpty());
    }
}
