package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;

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

/** setMenuButtonVisibility, called by name, hands the visible flag (true when not given) to the host's connection service. */
@RunWith(RobolectricTestRunner.class)
public class VisibilityApiTest {
    private final List<Boolean> states = new ArrayList<>();
    private final List<JSONObject> answers = new ArrayList<>();
    private ServiceApiRuntime runtime;

    private final class Connection extends NavigationBarService {
        Connection() {
            super(new BaseTask() {
                @Override
                public AppInfo createTask() {
                    return null;
                }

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
            });
        }

        @Override
        public void setActive(boolean active) {
            states.add(active);
        }

        @Override
        public void sendMessage(String message, ServiceCallback apiCallback2) {
        }

        @Override
        public void setNavigationBarLoading(boolean loading, ServiceCallback apiCallback2) {
        }

        @Override
        public void onMessage(ServiceCallback apiCallback2) {
        }

        @Override
        public void onClose(ServiceCallback apiCallback2) {
        }

        @Override
        public void onStateChanged(int nativeState, int httpState, ServiceCallback apiCallback2) {
        }
    }

    @Before
    public void setUp() {
        runtime = new LazyRuntimeHolder(new BaseAppContext() {
            final Connection connection = new Connection();

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == NavigationBarService.class ? (T) connection : null;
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
        runtime.registerApiHandlerProvider(info -> new PreviewApiAdapter(runtime,
                new ApiInfoEntity(info.getApiName(), "", false, ContextQueryResult.EMPTY, ContextFlags.DENIED)));
    }

    private JSONObject call(String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, "setMenuButtonVisibility", new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.get(answers.size() - 1);
    }

    @Test
    public void visibleFlagReachesTheHostAndAbsentMeansVisible() throws Exception {
        assertEquals("setMenuButtonVisibility:ok", call("{\"visible\":false}").getString("errMsg"));
        assertEquals("setMenuButtonVisibility:ok", call("{}").getString("errMsg"));
        assertEquals(2, states.size());
        assertEquals(Boolean.FALSE, states.get(0));
        assertEquals(Boolean.TRUE, states.get(1));
    }
}
