package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.tt.miniapp.document.AppbrandOpenDocumentActivity;
import com.tt.miniapp.document.DocumentHandler;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * openDocument, called by name: a readable document of the app is opened by the document activity,
 * which lends it to a viewer of its type; an unreadable or missing one answers its error.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenDocumentApiTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<JSONObject> answers = new ArrayList<>();
    private ServiceApiRuntime runtime;
    private ActivityController<MiniappTabHostStackActivity0> host;
    private Activity activity;
    private File user;

    /** ttfile://user/... is the app's own, readable folder; other paths are not readable. */
    private final class Folders extends FileBase {
        Folders(BaseTask context) {
            super(context);
        }

        @Override
        public String getFilePath(String path) {
            return path.startsWith("ttfile://user/") ? new File(user, path.substring(14)).getPath() : path;
        }

        @Override
        public boolean moveFileByPath(String path) {
            return path.startsWith("ttfile://user/");
        }

        @Override
        public File getTempDir() {
            return tmp.getRoot();
        }

        @Override
        public File getRootDir() {
            return user;
        }

        @Override
        public String getTempFilePath(String real) {
            return real;
        }

        @Override
        public boolean deleteFile(File file) {
            return false;
        }

        @Override
        public boolean hasFile(String path) {
            return false;
        }

        @Override
        public boolean moveFile(File file) {
            return false;
        }

        @Override
        public boolean deleteFileByPath(String path) {
            return false;
        }
    }

    private final class App extends BaseTask {
        final Folders folders = new Folders(this);
        final DocumentHandler documents = new DocumentHandler(this);

        @Override
        public AppInfo createTask() {
            return null;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
            if (serviceClass == FileBase.class) return (T) folders;
            return serviceClass == AsyncApiHandler.class ? (T) documents : null;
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
    public void setUp() throws Exception {
        user = tmp.newFolder("user");
        host = Robolectric.buildActivity(MiniappTabHostStackActivity0.class).setup();
        activity = host.get();
        runtime = new LazyRuntimeHolder(new App()).getSandboxApiRuntime();
        runtime.registerApiHandlerProvider(info -> new OpenDocumentApi((SandboxAppApiRuntime) runtime, ContextApiInfos.OPEN_DOCUMENT));
    }

    @After
    public void tearDown() {
        host.pause().stop().destroy();
    }

    private JSONObject call(String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, "openDocument", new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.get(answers.size() - 1);
    }

    @Test
    public void readableDocumentIsLentToAViewerOfItsType() throws Exception {
        File report = new File(user, "report.pdf");
        java.nio.file.Files.write(report.toPath(), "%PDF-1.4".getBytes("UTF-8"));
        assertEquals("openDocument:ok", call("{\"filePath\":\"ttfile://user/report.pdf\",\"fileType\":\"pdf\"}").getString("errMsg"));

        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppbrandOpenDocumentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(report.getPath(), open.getStringExtra("filePath"));

        ActivityController<AppbrandOpenDocumentActivity> viewer = Robolectric.buildActivity(AppbrandOpenDocumentActivity.class, open).create();
        Intent view = shadowOf(viewer.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try (Cursor lent = RuntimeEnvironment.getApplication().getContentResolver().query(view.getData(), null, null, null, null)) {
            lent.moveToFirst();
            assertEquals("report.pdf", lent.getString(lent.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(report.length(), lent.getLong(lent.getColumnIndex(OpenableColumns.SIZE)));
        }
        viewer.destroy();
    }

    @Test
    public void unreadableMissingOrUnsupportedDocumentsAnswerTheirErrors() throws Exception {
        JSONObject denied = call("{\"filePath\":\"/data/other/secret.pdf\"}");
        assertEquals("openDocument:fail permission denied, read /data/other/secret.pdf", denied.getString("errMsg"));
        assertEquals(21102, denied.getInt("errNo"));
        assertEquals("openDocument:fail Failed to find file from package by stream loader",
                call("{\"filePath\":\"ttfile://user/gone.doc\"}").getString("errMsg"));
        assertEquals("openDocument:fail params fileType is invalid", call("{\"filePath\":\"ttfile://user/a.txt\",\"fileType\":\"txt\"}").getString("errMsg"));
    }
}
