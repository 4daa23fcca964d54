package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The background audio by name: getBgAudioState reads back what setBgAudioState gave the audio service. */
@RunWith(RobolectricTestRunner.class)
public class BgAudioStateApiTest {
    private static final String SONG = "/sdcard/bg.mp3";
    private ServiceApiRuntime runtime;

    private JSONObject call(String api, String json) throws Exception {
        JSONObject[] answer = new JSONObject[1];
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answer[0] = result.toJson())
                .build());
        return answer[0];
    }

    @Test
    public void stateIsWhatWasSetOrFailsWhenNoneWas() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG), new ShadowMediaPlayer.MediaInfo(5000, 0));
        runtime = new LazyRuntimeHolder(new BaseAppContext() {
            final CallbackApi audio = new BgAudioCommandHandler(this);

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == CallbackApi.class ? (T) audio : null;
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
        runtime.registerApiHandlerProvider(info -> info.getApiName().equals("setBgAudioState")
                ? new SetBgAudioStateApi((SandboxAppApiRuntime) runtime, ContextApiInfos.SET_BG_AUDIO_STATE)
                : new GetBackgroundAudioStateApi((SandboxAppApiRuntime) runtime, ContextApiInfos.GET_BG_AUDIO_STATE));

        assertEquals("getBgAudioState:fail Failed to get background audio state.", call("getBgAudioState", "{}").getString("errMsg"));

        assertEquals("setBgAudioState:ok", call("setBgAudioState", "{\"src\":\"" + SONG + "\",\"startTime\":1200,\"title\":\"t\"}").getString("errMsg"));
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject state = call("getBgAudioState", "{}");
        assertEquals("getBgAudioState:ok", state.getString("errMsg"));
        assertTrue(state.getBoolean("paused"));
        assertEquals(1200, state.getInt("currentTime"));
        assertEquals(5000, state.getInt("duration"));
    }
}
