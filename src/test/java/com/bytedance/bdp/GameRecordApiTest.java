package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaCodec;
import android.os.Looper;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.AppbrandConstant;
import com.tt.miniapp.gameRecord.GameRecordImpl;
import com.tt.miniapp.jsbridge.JsRuntimeManager;
import com.tt.miniapp.jsbridge.TMGRuntime;
import com.tt.miniapp.gameRecord.GameRecordManager;
import com.tt.miniapp.permission.BrandPermissionUtils;
import com.tt.miniapphost.AppbrandSupport;
import com.tt.miniapphost.placeholder.MiniappTabHostStackActivity0;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The game's screen recording, called by name through the app context's registry while a game runs
 * on its screen (MiniGameActivity hands its engine, the Helium stand-in, to GameRecordManager):
 * startGameRecord / stopGameRecord write the recording's file, operateScreenRecorder and a video ad
 * over the game pause and resume it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameRecordApiTest.ShadowSurfaceEncoder.class)
public class GameRecordApiTest {
    /** The platform's end of a surface's input: the encoder's last buffer carries end-of-stream. */
    @Implements(MediaCodec.class)
    public static class ShadowSurfaceEncoder extends ShadowMediaCodec {
        @RealObject
        private MediaCodec codec;

        @Implementation
        protected void signalEndOfInputStream() {
            codec.queueInputBuffer(codec.dequeueInputBuffer(0), 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<JSONObject> answers = new CopyOnWriteArrayList<>();
    private Application previousApplication;
    private AppbrandConfig previousConfig;
    private ActivityController<MiniappTabHostStackActivity0> host;

    @Before
    public void setUp() {
        previousApplication = AppbrandManager.getInstance().getApplication();
        previousConfig = AppbrandManager.getInstance().getConfig();
        AppbrandManager.getInstance().withApplication(app).withConfig(new AppbrandConfig.Builder().build()).initAppbrand();
    }

    @After
    public void tearDown() throws Exception {
        GameRecordManager recorder = GameRecordManager.getInst();
        if (recorder.mGameRecordImpl != null && recorder.mGameRecordImpl.getRecordState() != 0) {
            recorder.mGameRecordImpl.stop(null);
            await(() -> recorder.mGameRecordImpl.getRecordState() == 0);
        }
        recorder.mGameRecordImpl = null;
        recorder.mDoraPlatform = null;
        recorder.mNeedAutoResumeRecordWhenEnterForeground = false;
        if (host != null) {
            host.pause().stop().destroy();
        }
        AppbrandManager.getInstance().withApplication(previousApplication).withConfig(previousConfig).initAppbrand();
        AppbrandApplicationImpl.getInst().setAppInfo(null);
        AppbrandApplicationImpl.getInst().setMiniAppContext(null);
    }

    @Test
    public void aRecordingStartedByNameOnTheGameScreenStopsIntoItsFile() throws Exception {
        openGame();
        assertEquals("startGameRecord:ok", call("startGameRecord", "{\"duration\":30}").getString("errMsg"));

        JSONObject stopped = call("stopGameRecord", "{}");
        assertEquals("stopGameRecord:ok", stopped.getString("errMsg"));
        assertEquals(AppbrandConstant.getVideoFilePath(), stopped.getString("videoPath"));
        assertTrue(new File(stopped.getString("videoPath")).exists());
        assertEquals(0, GameRecordManager.getInst().mGameRecordImpl.getRecordState());
    }

    @Test
    public void operateScreenRecorderAndAVideoAdPauseAndResumeTheRecording() throws Exception {
        MiniGameActivity game = openGame();
        call("startGameRecord", "{}");
        GameRecordImpl recording = GameRecordManager.getInst().mGameRecordImpl;

        assertEquals("operateScreenRecorder:ok", call("operateScreenRecorder", "{\"operationType\":\"pause\"}").getString("errMsg"));
        assertTrue(recording.isRecordPaused.get());
        call("operateScreenRecorder", "{\"operationType\":\"resume\"}");
        assertFalse(recording.isRecordPaused.get());
        assertTrue(call("operateScreenRecorder", "{\"operationType\":\"stop\"}").getString("errMsg").startsWith("operateScreenRecorder:fail"));

        // The game screen pauses the recording while a video ad covers the game, and resumes it after.
        game.onAddVideoFragment();
        assertTrue(recording.isRecordPaused.get());
        game.onRemoveVideoFragment();
        assertFalse(recording.isRecordPaused.get());
        // A pause the game asked for outlasts the ad.
        call("operateScreenRecorder", "{\"operationType\":\"pause\"}");
        game.onAddVideoFragment();
        game.onRemoveVideoFragment();
        assertTrue(recording.isRecordPaused.get());
    }

    @Test
    public void stopBeforeStartAndStartWithoutTheScreenRecordScopeFail() throws Exception {
        openGame();
        assertEquals("stopGameRecord:fail record is not start", call("stopGameRecord", "{}").getString("errMsg"));
        BrandPermissionUtils.setPermissionState(BdpPermission.SCREEN_RECORD.getId(), false);
        try {
            assertEquals("startGameRecord:fail no permission to record screen", call("startGameRecord", "{}").getString("errMsg"));
            assertEquals(0, GameRecordManager.getInst().mGameRecordImpl.getRecordState());
        } finally {
            BrandPermissionUtils.setPermissionState(BdpPermission.SCREEN_RECORD.getId(), true);
        }
    }

    @Test
    public void aStartThatFailsLeavesTheRecorderFreeToStartAgain() throws Exception {
        openGame();
        // A file where the recordings' folder goes: the recording's file can't be made.
        File dir = new File(app.getCacheDir(), "game_record");
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        dir.delete();
        assertTrue(dir.createNewFile());
        assertTrue(call("startGameRecord", "{}").getString("errMsg").startsWith("startGameRecord:fail"));
        assertEquals(0, GameRecordManager.getInst().mGameRecordImpl.getRecordState());

        assertTrue(dir.delete());
        assertEquals("startGameRecord:ok", call("startGameRecord", "{}").getString("errMsg"));
    }

    private MiniGameActivity openGame() {
        AppbrandSupport.inst().openAppbrand("sslocal://microgame?version=v2&app_id=tt_game");
        host = Robolectric.buildActivity(MiniappTabHostStackActivity0.class, shadowOf(app).getNextStartedActivity()).setup();
        // The game's JS runtime is up, as once its package is in: the recorder's state events go to it.
        ((TMGRuntime) AppbrandApplicationImpl.getInst().getService(JsRuntimeManager.class).getCurrentRuntime()).prepare();
        return (MiniGameActivity) host.get().getAdHostDelegate();
    }

    /** A call by name through the running app context's registry; waits for its answer. */
    private JSONObject call(String apiName, String json) throws Exception {
        ServiceApiRuntime runtime = (ServiceApiRuntime) AppbrandApplicationImpl.getInst().getMiniAppContext().getService(BaseSandboxApi.class).getSandboxApiRuntime();
        int before = answers.size();
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, apiName, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        assertTrue(apiName + " answered", await(() -> answers.size() > before));
        return answers.get(before);
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
