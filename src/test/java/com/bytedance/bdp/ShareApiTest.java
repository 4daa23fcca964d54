package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.bytedance.bdp.bdpplatform.adapter.ShareEventListener;
import com.bytedance.bdp.bdpplatform.provider.ShareProvider;
import com.tt.option.share.OnShareDialogEventListener;
import com.tt.option.share.ShareInfoModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** shareAppMessageDirectly and shareVideo, called by name, share through the host's share and answer its outcome. */
@RunWith(RobolectricTestRunner.class)
public class ShareApiTest {
    private JSONObject answer;
    private ShareInfoModel shared;

    @Test
    public void sharesThroughTheHostAndAnswersItsOutcome() throws Exception {
        ApiManager2 runtime = new LazyRuntimeHolder(new BaseAppContext() {
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return null;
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
        AppApiRuntime appApiRuntime2 = runtime;
        runtime.registerApiHandlerProvider(info -> info.getApiName().equals("shareVideo")
                ? new ShareAppMessageApiHandler((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.SHARE_VIDEO)
                : new ShareAppMessageApiHandler((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.SHARE_APP_MESSAGE_DIRECTLY));

        AppbrandManager.getInstance().withApplication(RuntimeEnvironment.getApplication()).withConfig(new AppbrandConfig.Builder().build()).initAppbrand();
        assertEquals("shareAppMessageDirectly:fail host share is not available",
                call(runtime, "shareAppMessageDirectly", "{\"channel\":\"article\",\"title\":\"t\"}").getString("errMsg"));

        AppbrandManager.getInstance().withApplication(RuntimeEnvironment.getApplication()).withConfig(new AppbrandConfig.Builder().shareProvider(new ShareProvider() {
            @Override
            public void showShareDialog(Activity activity, OnShareDialogEventListener listener) {
            }

            @Override
            public boolean share(Activity activity, ShareInfoModel shareInfoModel, ShareEventListener listener) {
                shared = shareInfoModel;
                if (shareInfoModel.isVideoShare()) {
                    listener.onCancel(null);
                } else {
                    listener.onSuccess(null);
                }
                return true;
            }

            @Override
            public boolean handleActivityShareResult(int requestCode, int resultCode, Intent data) {
                return false;
            }
        }).build()).initAppbrand();
        assertEquals("shareAppMessageDirectly:ok", call(runtime, "shareAppMessageDirectly", "{\"channel\":\"article\",\"title\":\"t\"}").getString("errMsg"));
        assertEquals("article", shared.channel);
        assertEquals("t", shared.title);
        assertEquals("shareVideo:fail cancel", call(runtime, "shareVideo", "{\"videoPath\":\"ttfile://temp/v.mp4\"}").getString("errMsg"));
        assertEquals("video", shared.channel);
        assertEquals("ttfile://temp/v.mp4", new JSONObject(shared.extra).getString("videoPath"));
    }

    private JSONObject call(ApiManager2 runtime, String api, String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answer = result.toJson())
                .build());
        return answer;
    }
}
