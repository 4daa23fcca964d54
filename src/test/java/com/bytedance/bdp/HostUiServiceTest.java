package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.bytedance.bdp.service.R;
import com.bytedance.bdp.serviceapi.defaults.ui.listener.DialogCallback;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.page.AppbrandSinglePage;
import com.tt.miniapp.route.PageRouter;
import com.tt.miniapp.webbridge.WebBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The host UI service that AppbrandManager.initAppbrand registers: a toast called by name from a
 * page reaches it and the page hears the answer; its modal answers by the button the user taps, its
 * items dialog by the tapped index, and a finishing activity gets no modal but a confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class HostUiServiceTest {
    private final List<String> answers = new ArrayList<>();
    private final DialogCallback callback = new DialogCallback() {
        @Override
        public void onConfirm() {
            answers.add("confirm");
        }

        @Override
        public void onCancel() {
            answers.add("cancel");
        }
    };
    private ActivityController<Activity> controller;
    private Activity activity;

    @Before
    public void setUp() {
        AppbrandManager.getInstance().withApplication(RuntimeEnvironment.getApplication())
                .withConfig(new AppbrandConfig.Builder().build()).initAppbrand();
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private DialogService service() {
        return BdpManager.getInst().getService(DialogService.class);
    }

    @Test
    public void toastCalledByNameReachesTheServiceAndAnswersThePage() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        PageRouter router = AppbrandApplicationImpl.getInst().getService(PageRouter.class);
        router.getViewWindowRoot().setup(activity, container);
        router.reLaunchByUrl("pages/index");
        AppbrandSinglePage page = router.getViewWindowRoot().getTopView().getCurrentPage();

        assertEquals("", new WebBridge(AppbrandApplicationImpl.getInst(), page).invoke("showToast", "{\"title\":\"Saved\"}", 7));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        String script = shadowOf((WebView) ((ViewGroup) page.getChildAt(1)).getChildAt(0)).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("callbackId: 7") && script.contains("showToast:ok"));
    }

    @Test
    public void modalAnswersByTheTappedButton() {
        service().showModal(activity, null, "Title", "Delete it?", true, "No", null, "Yes", null, callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Delete it?", ((TextView) dialog.findViewById(R.id.bdp_tv_content)).getText().toString());
        dialog.findViewById(R.id.bdp_tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        service().showModal(activity, null, "Title", "Delete it?", true, "No", null, "Yes", null, callback);
        ShadowDialog.getLatestDialog().findViewById(R.id.bdp_tv_cancel).performClick();
        assertEquals("[confirm, cancel]", answers.toString());
    }

    @Test
    public void itemsDialogAnswersTheTappedIndexOrMinusOneWhenCancelled() {
        List<Integer> picked = new ArrayList<>();
        service().showItemsDialog(activity, null, new String[]{"Copy", "Delete"}, picked::add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = findList(dialog.getWindow().getDecorView());
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertFalse(dialog.isShowing());

        service().showItemsDialog(activity, null, new String[]{"Copy"}, picked::add);
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[1, -1]", picked.toString());
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void finishingActivityGetsNoModalButAConfirm() {
        ShadowDialog.reset();
        activity.finish();
        service().showModal(activity, null, null, "Crash", false, null, null, "OK", null, callback);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("[confirm]", answers.toString());
    }
}
