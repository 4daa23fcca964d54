package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.tt.miniapphost.placeholder.MiniappTabHostStackActivity0;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * chooseVideo, called by name: the album scope is asked for, the system picker is started through
 * the app's video service (VideoModule, MediaChooser), and the chosen video is copied into the temp
 * folder and described, or refused when it is longer than maxDuration.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseVideoApiTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<JSONObject> answers = new ArrayList<>();
    private ServiceApiRuntime runtime;
    private ActivityController<MiniappTabHostStackActivity0> host;
    private Activity activity;
    private Application previousApplication;
    private AppbrandConfig previousConfig;

    /** The app's temp folder, shown to the app as ttfile://temp. */
    private final class Folders extends FileBase {
        Folders(BaseTask context) {
            super(context);
        }

        @Override
        public File getTempDir() {
            return new File(tmp.getRoot(), "temp");
        }

        @Override
        public String getTempFilePath(String real) {
            return "ttfile://temp" + real.substring(getTempDir().getPath().length());
        }

        @Override
        public File getRootDir() {
            return tmp.getRoot();
        }

        @Override
        public String getFilePath(String path) {
            return path;
        }

        @Override
        public boolean deleteFile(File file) {
            return true;
        }

        @Override
        public boolean hasFile(String path) {
            return true;
        }

        @Override
        public boolean moveFile(File file) {
            return true;
        }

        @Override
        public boolean deleteFileByPath(String path) {
            return true;
        }

        @Override
        public boolean moveFileByPath(String path) {
            return true;
        }
    }

    /** The running app with its permission, file and video services. */
    private final class App extends BaseTask {
        final PermissionService permissions = new PermissionService(this);
        final Folders folders = new Folders(this);
        final VideoModule videos = new VideoModule(this);

        @Override
        public AppInfo createTask() {
            return new AppInfo() {
                @Override
                public boolean isGame() {
                    return false;
                }

                @Override
                public String getAppId() {
                    return "tt-video-app";
                }

                @Override
                public JSONObject getExtConfigInfoJson() {
                    return new JSONObject();
                }
            };
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
            if (serviceClass == PermissionManager.class) return (T) permissions;
            if (serviceClass == FileBase.class) return (T) folders;
            return serviceClass == AppListService.class ? (T) videos : null;
        }

        @Override
        public Activity getCurrentActivity() {
            return activity;
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }
    }

    @Before
    public void setUp() {
        // The permission step logs its outcome through the host's config: the SDK is started as the host starts it.
        previousApplication = AppbrandManager.getInstance().getApplication();
        previousConfig = AppbrandManager.getInstance().getConfig();
        AppbrandManager.getInstance().withApplication(RuntimeEnvironment.getApplication())
                .withConfig(new AppbrandConfig.Builder().build()).initAppbrand();
        host = Robolectric.buildActivity(MiniappTabHostStackActivity0.class).setup();
        activity = host.get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        runtime = new LazyRuntimeHolder(new App()).getSandboxApiRuntime();
        runtime.registerApiHandlerProvider(info -> new ChooseVideoApi((SandboxAppApiRuntime) runtime, ContextApiInfos.CHOOSE_VIDEO));
    }

    @After
    public void tearDown() {
        host.pause().stop().destroy();
        AppbrandManager.getInstance().withApplication(previousApplication).withConfig(previousConfig).initAppbrand();
    }

    private static void idle() {
        shadowOf(TaskExecutor.Background.HANDLER.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls chooseVideo from the album and answers the scope dialog with the given button. */
    private void callAndAnswerScope(int button) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, "chooseVideo",
                new EmptyDataStore(new JsonDataWrapper(new JSONObject("{\"sourceType\":[\"album\"],\"maxDuration\":30}"))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /** Answers the system picker with a video of the given length in milliseconds. */
    private File pickVideo(String durationMs) throws Exception {
        File video = tmp.newFile("clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[1234]);
        }
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("video/*", picker.intent.getType());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        idle();
        return video;
    }

    @Test
    public void chosenVideoIsCopiedToTempAndDescribed() throws Exception {
        callAndAnswerScope(DialogInterface.BUTTON_POSITIVE);
        pickVideo("12500");
        JSONObject answer = answers.get(0);
        assertEquals("chooseVideo:ok", answer.getString("errMsg"));
        assertEquals(12, answer.getInt("duration"));
        assertEquals(1234, answer.getLong("size"));
        String tempPath = answer.getString("tempFilePath");
        assertTrue(tempPath, tempPath.startsWith("ttfile://temp/") && tempPath.endsWith(".mp4"));
        assertEquals(1234, new File(tmp.getRoot(), "temp" + tempPath.substring(13)).length());
    }

    @Test
    public void videoLongerThanMaxDurationIsRefused() throws Exception {
        callAndAnswerScope(DialogInterface.BUTTON_POSITIVE);
        pickVideo("31000");
        assertEquals("chooseVideo:fail over the maxDuration", answers.get(0).getString("errMsg"));
        assertEquals(21101, answers.get(0).getInt("errNo"));
    }

    @Test
    public void deniedAlbumScopeAnswersAuthDenyWithoutPicker() throws Exception {
        callAndAnswerScope(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("chooseVideo:fail auth deny", answers.get(0).getString("errMsg"));
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }
}
