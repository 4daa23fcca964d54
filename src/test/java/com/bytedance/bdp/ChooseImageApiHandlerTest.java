package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.tt.miniapphost.placeholder.MiniappTabHostStackActivity0;

import org.json.JSONArray;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * chooseImage, called by name: the app's media service (ImageServiceImpl) starts the system picker
 * through MediaChooser, and the chosen images, at most count, are copied into the temp folder and
 * answered; a photo from the camera is answered the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseImageApiHandlerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<JSONObject> answers = new ArrayList<>();
    private ServiceApiRuntime runtime;
    private ActivityController<MiniappTabHostStackActivity0> host;
    private Activity activity;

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

    private final class App extends BaseTask implements BaseAppContext {
        final Folders folders = new Folders(this);
        final ImageServiceImpl images = new ImageServiceImpl(this);

        @Override
        public AppInfo createTask() {
            return null;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
            if (serviceClass == FileBase.class) return (T) folders;
            return serviceClass == AbstractMediaService.class ? (T) images : null;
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
        host = Robolectric.buildActivity(MiniappTabHostStackActivity0.class).setup();
        activity = host.get();
        runtime = new LazyRuntimeHolder(new App()).getSandboxApiRuntime();
        runtime.registerApiHandlerProvider(info -> new ChooseImageApiHandler((SandboxAppApiRuntime) runtime, ContextApiInfos.CHOOSE_IMAGE));
    }

    @After
    public void tearDown() {
        host.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(TaskExecutor.Background.HANDLER.getLooper()).idle();
    }

    private ShadowActivity.IntentForResult call(String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, "chooseImage", new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private File image(String name, int size) throws Exception {
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Test
    public void chosenImagesUpToCountAreCopiedToTemp() throws Exception {
        ShadowActivity.IntentForResult picker = call("{\"count\":2,\"sourceType\":[\"album\"]}");
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        assertTrue(picker.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        ClipData chosen = ClipData.newRawUri(null, Uri.fromFile(image("a.png", 10)));
        chosen.addItem(new ClipData.Item(Uri.fromFile(image("b.jpg", 20))));
        chosen.addItem(new ClipData.Item(Uri.fromFile(image("c.jpg", 30))));
        Intent result = new Intent();
        result.setClipData(chosen);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);
        idle();

        JSONObject answer = answers.get(0);
        assertEquals("chooseImage:ok", answer.getString("errMsg"));
        JSONArray paths = answer.getJSONArray("tempFilePaths");
        assertEquals(2, paths.length());
        assertTrue(paths.getString(1), paths.getString(1).startsWith("ttfile://temp/") && paths.getString(1).endsWith("b.jpg"));
        assertEquals(20, answer.getJSONArray("tempFiles").getJSONObject(1).getLong("size"));
    }

    @Test
    public void photoTakenWithTheCameraIsAnswered() throws Exception {
        ShadowActivity.IntentForResult camera = call("{\"sourceType\":[\"camera\"]}");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(new File(activity.getCacheDir(), "bdp_media_chooser/" + output.getLastPathSegment()))) {
            out.write(new byte[42]);
        }
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();

        JSONObject answer = answers.get(0);
        assertEquals("chooseImage:ok", answer.getString("errMsg"));
        assertEquals(42, answer.getJSONArray("tempFiles").getJSONObject(0).getLong("size"));
    }
}
