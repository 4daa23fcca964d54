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
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** An audio instance by name: created, given a src, its state read back, destroyed; the audio service plays it. */
@RunWith(RobolectricTestRunner.class)
public class AudioApiTest {
    private static final String SONG = "/sdcard/song.mp3";
    private final List<JSONObject> answers = new ArrayList<>();
    private ServiceApiRuntime runtime;

    /** The app: its audio service and its file paths. */
    private static final class App extends BaseTask implements BaseAppContext {
        final AudioServiceImpl audio = new AudioServiceImpl(this);
        final FileSystemAdapter files = new FileSystemAdapter(this);

        @Override
        public AppInfo createTask() {
            return null;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
            return serviceClass == AbstractCommandHandler.class ? (T) audio : serviceClass == FileBase.class ? (T) files : null;
        }

        @Override
        public Activity getCurrentActivity() {
            return null;
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }
    }

    @Before
    public void setUp() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG), new ShadowMediaPlayer.MediaInfo(5000, 0));
        runtime = new LazyRuntimeHolder(new App()).getSandboxApiRuntime();
        runtime.registerApiHandlerProvider(info -> {
            switch (info.getApiName()) {
                case "createAudioInstance":
                    return new ObserveIntValue(runtime, ContextApiInfos.CREATE_AUDIO_INSTANCE);
                case "setAudioState":
                    return new SetAudioStateApiHandler(runtime, ContextApiInfos.SET_AUDIO_STATE);
                case "getAudioState":
                    return new GetAudioStateApiHandler((SandboxAppApiRuntime) runtime, ContextApiInfos.GET_AUDIO_STATE);
                default:
                    return new AudioDestroyApi(runtime, ContextApiInfos.DESTROY_AUDIO_INSTANCE);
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
    public void anInstanceLivesFromCreateToDestroy() throws Exception {
        int id = call("createAudioInstance", "{}").getInt("audioId");
        JSONObject set = call("setAudioState", "{\"audioId\":" + id + ",\"src\":\"" + SONG + "\",\"loop\":true,\"volume\":0.5}");
        assertEquals("setAudioState:ok", set.getString("errMsg"));
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject state = call("getAudioState", "{\"audioId\":" + id + "}");
        assertEquals("getAudioState:ok", state.getString("errMsg"));
        assertEquals(5000, state.getLong("duration"));
        assertEquals(SONG, state.getString("src"));
        assertTrue(state.getBoolean("paused"));
        assertTrue(state.getBoolean("loop"));
        assertEquals(0.5, state.getDouble("volume"), 0.001);

        assertEquals("destroyAudioInstance:ok", call("destroyAudioInstance", "{\"audioId\":" + id + "}").getString("errMsg"));
        assertEquals("getAudioState:fail Failed to get audio state info.", call("getAudioState", "{\"audioId\":" + id + "}").getString("errMsg"));
    }

    @Test
    public void unknownOrMissingInstancesFail() throws Exception {
        assertEquals("destroyAudioInstance:fail Failed to destroy audio instance", call("destroyAudioInstance", "{\"audioId\":999}").getString("errMsg"));
        assertEquals("setAudioState:fail audio instance 999 not found", call("setAudioState", "{\"audioId\":999,\"src\":\"" + SONG + "\"}").getString("errMsg"));
        assertTrue(call("setAudioState", "{\"src\":\"" + SONG + "\"}").getString("errMsg").contains("audioId"));
    }
}
