package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextFlags;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextQueryResult;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * showModal, called by name without a title or content, answers the failure through the callback and shows nothing;
 * with only a title, the dialog gets the left-out colours' defaults and its answer comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowModalApiTest {
    private static final String API = "showModal";

    private final List<JSONObject> answers = new ArrayList<>();
    private final List<String> shown = new ArrayList<>();
    private ServiceApiRuntime runtime;

    /** The host's dialog: records what it shows and presses confirm. */
    private final class HostDialogs extends BaseAuthApi {
        HostDialogs(com.bytedance.bdp.appbase.base.ApiContext context) {
            super(context);
        }

        @Override
        public void requestPermissions(String[] permissions, PermissionCallback callback) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void requestAuth(String title, String content, String cancelText, String cancelColor, String confirmText,
                                String confirmColor, AuthCallback callback) {
            shown.add(title + "|" + content + "|" + cancelText + "|" + cancelColor + "|" + confirmText + "|" + confirmColor);
            callback.onConfirm();
        }
    }

    @Before
    public void setUp() {
        runtime = new LazyRuntimeHolder(new BaseAppContext() {
            final HostDialogs dialogs = new HostDialogs(this);

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == BaseAuthApi.class ? (T) dialogs : null;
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
        ApiInfoEntity info = new ApiInfoEntity(API, "", false, ContextQueryResult.EMPTY, ContextFlags.DENIED);
        runtime.registerApiHandlerProvider(call -> API.equals(call.getApiName()) ? new ShowModalApi(runtime, info) : null);
    }

    private void call(String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, API, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
    }

    @Test
    public void noTitleNorContentShowsNothing() throws Exception {
        call("{\"confirmText\":\"OK\"}");
        assertEquals(0, shown.size());
        assertEquals(API + ":fail require title or content", answers.get(0).getString("errMsg"));
    }

    @Test
    public void leftOutColoursTakeTheDialogsDefaults() throws Exception {
        call("{\"title\":\"明天立春\"}");
        shadowOf(Looper.getMainLooper()).idle();
        String cancel = RuntimeEnvironment.getApplication().getString(com.bytedance.sdk.bdlynx.module.R.string.bdlynxapi_m_cancel);
        assertEquals("明天立春|null|" + cancel + "|#FF000000|null|#F85959", shown.get(0));
        assertEquals(true, answers.get(0).getBoolean("confirm"));
    }
}
