package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.service.protocol.ad.callback.AdCallback;
import com.bytedance.bdp.appbase.service.protocol.ad.model.GameAdModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The ad APIs, called by name, reach the host's ad service and answer by its outcome; an ad's state changes reach the app's JS core. */
@RunWith(RobolectricTestRunner.class)
public class AdApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private final List<String> served = new ArrayList<>();
    /** The host's answer to every ad call: 0 = no ads in this host, otherwise a failure code. */
    private int hostFailure;
    private ServiceApiRuntime runtime;

    /** The host's ad service: answers each ad call at once with the test's outcome. */
    private final class HostAds extends AdServiceBase {
        HostAds(BaseTask task) {
            super(task);
        }

        private void answer(String method, AdCallback callback) {
            served.add(method);
            if (hostFailure == 0) {
                callback.onNotSupported();
            } else {
                callback.onFailure(hostFailure, "host says no", null);
            }
        }

        @Override
        public void requestAd(int type, String adId, JSONObject adMeta, String extraInfo, AdCallback adCallback) {
            answer("requestAd", adCallback);
        }

        @Override
        public void loadAd(GameAdModel gameAdModel, AdCallback adCallback) {
            answer("loadAd", adCallback);
        }

        @Override
        public void showAd(GameAdModel gameAdModel, AdCallback adCallback) {
            answer("showAd", adCallback);
        }

        @Override
        public void closeAd(GameAdModel gameAdModel, AdCallback adCallback) {
            answer("closeAd", adCallback);
        }

        @Override
        public void clickAd(GameAdModel gameAdModel, AdCallback adCallback) {
            answer("clickAd", adCallback);
        }

        @Override
        public void reportAd(GameAdModel gameAdModel, AdCallback adCallback) {
            gameAdModel.onAdStateChanged("show", null);
            answer("reportAd", adCallback);
        }

        @Override
        public void destroyAd(GameAdModel gameAdModel, AdCallback adCallback) {
            answer("destroyAd", adCallback);
        }
    }

    @Before
    public void setUp() {
        runtime = new LazyRuntimeHolder(new BaseTask() {
            final HostAds ads = new HostAds(this);

            @Override
            public AppInfo createTask() {
                return null;
            }

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == AdServiceBase.class ? (T) ads : null;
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
        ServiceApiRuntime appApiRuntime2 = runtime;
        runtime.registerApiHandlerProvider(info -> {
            switch (info.getApiName()) {
                case "createBannerAd":
                    return new ShowBannerAdApi(appApiRuntime2, ContextApiInfos.CREATE_BANNER_AD);
                case "operateVideoAd":
                    return new VideoAdApiHandler(appApiRuntime2, ContextApiInfos.OPERATE_VIDEO_AD);
                case "operateInterstitialAd":
                    return new InterstitialAdHandler((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.OPERATE_INTERSTITIAL_AD);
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
    public void aHostWithoutAdsAnswersNotSupported() throws Exception {
        JSONObject answer = call("createBannerAd", "{\"adUnitId\":\"u1\",\"style\":{}}");
        assertEquals("createBannerAd:fail feature is not supported in app", answer.getString("errMsg"));
        assertEquals(10301, answer.getInt("errNo"));
        assertEquals("[loadAd]", served.toString());
    }

    @Test
    public void anUnknownOperationNeverReachesTheHost() throws Exception {
        JSONObject answer = call("operateVideoAd", "{\"adUnitId\":\"u1\",\"type\":\"play\"}");
        assertTrue(answer.getString("errMsg"), answer.getString("errMsg").startsWith("operateVideoAd:fail params type"));
        assertTrue(served.isEmpty());
    }

    @Test
    public void aVideoAdsStateChangeReachesTheAppsJsCore() throws Exception {
        JsCoreEvents js = JsCoreEvents.listen("onVideoAdStateChange");
        try {
            call("operateVideoAd", "{\"adUnitId\":\"u1\",\"type\":\"show\"}");
            JSONObject shown = js.get(0, "onVideoAdStateChange");
            assertEquals("u1", shown.getString("adUnitId"));
            assertEquals("show", shown.getString("state"));
        } finally {
            JsCoreEvents.stop();
        }
    }

    @Test
    public void aHostFailureCarriesTheHostsCode() throws Exception {
        hostFailure = 1002;
        JSONObject answer = call("operateInterstitialAd", "{\"adUnitId\":\"u1\",\"type\":\"show\"}");
        assertEquals("operateInterstitialAd:fail host says no", answer.getString("errMsg"));
        assertEquals(21301, answer.getInt("errNo"));
        assertEquals(1002, answer.getInt("errCode"));
        assertEquals("[clickAd]", served.toString());
    }
}
