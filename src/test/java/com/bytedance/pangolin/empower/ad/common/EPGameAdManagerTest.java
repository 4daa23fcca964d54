package com.bytedance.pangolin.empower.ad.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.bytedance.bdp.appbase.service.protocol.ad.callback.OnAdStateChangeListener;
import com.bytedance.bdp.appbase.service.protocol.ad.model.GameAdModel;
import com.bytedance.pangolin.empower.EPSettings;
import com.bytedance.pangolin.empower.ad.callback.SimpleAdCallback;
import com.tt.miniapp.ad.context.AdAppContext;
import com.tt.miniapp.ad.manager.GameAdManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A mini game's rewarded video: create loads at once, show needs a loaded ad, failures reach the game. */
@RunWith(RobolectricTestRunner.class)
public class EPGameAdManagerTest {
    private final List<String> states = new ArrayList<>();
    private final List<String> failures = new ArrayList<>();
    private GameAdManager.Callback game;
    private EPGameAdManager manager;

    @Before
    public void setUp() {
        EPSettings.INSTANCE.setExcitingVideoId("fallback-id");
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        game = new GameAdManager.Callback() {
            @Override
            public FragmentActivity getActivity() {
                return activity;
            }

            @Override
            public AdAppContext getAppContext() {
                return new GameContext();
            }

            @Override
            public void onAddVideoFragment() {
            }

            @Override
            public void onRemoveVideoFragment() {
            }
        };
        manager = new EPGameAdManager(game, null);
    }

    private GameAdModel model(String adUnitId, String type) {
        GameAdModel model = new GameAdModel("{\"adUnitId\":\"" + adUnitId + "\",\"type\":\"" + type + "\"}");
        model.setOnAdStateChangeListener(new OnAdStateChangeListener() {
            @Override
            public void onAdStateChange(String adUnitId, String state, JSONObject data) {
                states.add(state + (data.has("errCode") ? ":" + data.optInt("errCode") : ""));
            }
        });
        return model;
    }

    private SimpleAdCallback callback(final String name) {
        return new SimpleAdCallback() {
            @Override
            public void onSuccess(Object result) {
                failures.add(name + " ok");
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, Throwable throwable) {
                failures.add(name + " " + errorCode + " " + errorMsg);
            }
        };
    }

    @Test
    public void createLoadsAndAnUnfilledLoadReachesTheGameWhileShowFails() {
        manager.createVideoAd(model("unit-1", "load"), callback("create"));
        shadowOf(Looper.getMainLooper()).idle();
        // The ad SDK has no ad (20001): the game hears an error state with that code.
        assertEquals("[error:20001]", states.toString());

        manager.operateVideoAd(model("unit-1", "show"), callback("show"));
        assertEquals("[create ok, show 1003 show fail]", failures.toString());
        assertFalse(manager.isShowVideoFragment());
    }

    @Test
    public void operatingAnUnitThatWasNotCreatedIsRefused() {
        manager.operateVideoAd(model("unit-2", "show"), callback("show"));
        manager.createVideoAd(model("", "load"), callback("create"));
        assertEquals("[error:1003, error:1001]", states.toString());
        assertEquals("[show 1003 请先创建广告, create 1001 adUnitId is empty]", failures.toString());
    }

    @Test
    public void code40006RetriesOnceWithTheFallbackIdThenReportsTheMappedError() {
        EPGameVideoAdHelper helper = new EPGameVideoAdHelper(manager, game, null);
        GameAdModel ad = model("unit-3", "load");
        helper.handleError(40006, ad, 1, "server-id", "timeout");
        shadowOf(Looper.getMainLooper()).idle();
        // The retry loaded with the fallback id; the SDK's answer to it is reported as it comes.
        assertEquals("[error:20001]", states.toString());

        helper.handleError(40006, ad, 1, "server-id", "timeout");
        // The fallback id failing with 40006 is not retried either.
        helper.handleError(40006, ad, 1, "fallback-id", "timeout");
        assertEquals("[error:20001, error:1001, error:1001]", states.toString());
    }

    private static class GameContext extends AdAppContext {
        @Override
        public String getAid() {
            return "1221";
        }

        @Override
        public String getTtId() {
            return null;
        }

        @Override
        public String getAppId() {
            return "tt-game";
        }

        @Override
        public String getAppName() {
            return "game";
        }

        @Override
        public String getScene() {
            return null;
        }

        @Override
        public String getLaunchFrom() {
            return null;
        }

        @Override
        public String getLocation() {
            return null;
        }

        @Override
        public boolean isLocalTest() {
            return false;
        }

        @Override
        public boolean isGame() {
            return true;
        }

        @Override
        public boolean isLandscape() {
            return false;
        }

        @Override
        public String getGroupId() {
            return null;
        }

        @Override
        public void sendEvent(String event, JSONObject params) {
        }
    }
}
