package com.bytedance.bdp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.bdp.app.onecard.view.OneCardLoader;
import com.bytedance.bdp.app.onecard.view.OneCardPage;
import com.bytedance.bdp.app.onecard.view.OneCardView;
import com.bytedance.bdp.bdlynxapi.BdLynxApiDispatcher;
import com.bytedance.bdp.bdpbase.manager.BdpManager;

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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kotlin.jvm.internal.Ref;

/**
 * A one-card template is fetched the way OneCardApp's loader does it: the provider chain asks the
 * meta service for the group's package, downloads and checks it by md5, unzips it and reads the
 * card's template named in the group's config.json; the render callback then shows the card in the
 * caller's container, or on its own page when there is none. The host's network service serves the
 * replies.
 */
@RunWith(RobolectricTestRunner.class)
public class OneCardTemplateTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Map<String, byte[]> served = new HashMap<>();
    private final List<String> requested = new ArrayList<>();
    private NetworkService previousNet;
    private AdClickService previousEvents;
    private MetaTemplateStore provider;
    private String result;

    @Before
    public void setUp() throws Exception {
        previousNet = BdpManager.getInst().getService(NetworkService.class);
        previousEvents = BdpManager.getInst().getService(AdClickService.class);
        BdpManager.getInst().registerService(NetworkService.class, new NetworkService() {
            @Override
            public BdpResponse execute(Context context, HttpRequestConfig config) {
                String url = config.getUrl();
                requested.add(url);
                byte[] body = served.get(url.contains("/api/card/group_meta") ? "meta" : url);
                return new BdpResponse().setStatusCode(body == null ? 404 : 200)
                        .setInputStream(body == null ? null : new ByteArrayInputStream(body));
            }

            @Override
            public void executeAsync(Context context, HttpRequestConfig config, HttpCallback callback) {
                callback.onResponse(execute(context, config));
            }
        });
        BdpManager.getInst().registerService(AdClickService.class, new AdClickService() {
            @Override
            public void reportEvent(String eventName, JSONObject params) {
            }

            @Override
            public void reportEvent(String category, String tag, String label, long value, long extValue, JSONObject extJson) {
            }
        });
        provider = new MetaTemplateStore("meta", 4000, RuntimeEnvironment.getApplication(), tmp.getRoot().getPath());
    }

    @After
    public void tearDown() {
        if (previousNet != null) BdpManager.getInst().registerService(NetworkService.class, previousNet);
        if (previousEvents != null) BdpManager.getInst().registerService(AdClickService.class, previousEvents);
    }

    /** Serves a group package holding config.json and the card c1's template under a top folder. */
    private String servePackage(String md5Override) throws Exception {
        return servePackage(md5Override, "");
    }

    /** As above, with more entries (JSON text, each after a comma) in the config's card_list. */
    private String servePackage(String md5Override, String moreCards) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("pkg/config.json"));
            out.write(("{\"version\":\"3\",\"android\":{\"card_list\":[{\"card_id\":\"c1\",\"card_version\":\"1\","
                    + "\"card_template_path\":\"c1/template.js\"}" + moreCards + "]}}").getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("pkg/c1/template.js"));
            out.write("TEMPLATE".getBytes(StandardCharsets.UTF_8));
        }
        byte[] bytes = zip.toByteArray();
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) md5.append(String.format("%02x", b));
        served.put("https://cdn.test/g1.zip", bytes);
        served.put("meta", ("{\"code\":0,\"data\":{\"pkg_paths\":[\"https://cdn.test/g1.zip\"],\"pkg_md5\":\""
                + (md5Override != null ? md5Override : md5) + "\",\"verify_url\":\"https://verify.test/v\",\"inner_developer\":1}}")
                .getBytes(StandardCharsets.UTF_8));
        return md5.toString();
    }

    /** Loads card c1 of group g1 as the one-card view does and waits for the answer on the main thread. */
    private void load(String cardId) throws Exception {
        result = null;
        ExtrasHolder extras = new ExtrasHolder(new ConfigOptions(false, "latest", null));
        OneCardLoader.INSTANCE.loadTemplate(new ProviderChain(Collections.singletonList(provider)),
                new OneCardUriEntity("g1", cardId, extras), new OneCardLoader.LoadCallback() {
                    @Override
                    public void onLoadSucceeded(ResourcePackage template, String version, boolean isLatest, String target) {
                        result = new String(template.getData(), StandardCharsets.UTF_8) + "|" + version + "|" + isLatest + "|" + target;
                    }

                    @Override
                    public void onLoadFailed() {
                        result = "failed";
                    }
                });
        for (int i = 0; i < 250 && result == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer", result);
    }

    @Test
    public void cardTemplateIsDownloadedUnzippedAndLoaded() throws Exception {
        servePackage(null);
        load("c1");
        assertEquals("TEMPLATE|https://verify.test/v|true|latest", result);
        assertTrue(requested.get(0), requested.get(0).startsWith("https://developer.miniapp.example/api/card/group_meta?groupid=g1&version=latest"));
        assertEquals("https://cdn.test/g1.zip", requested.get(1));
    }

    @Test
    public void unchangedMd5KeepsTheUnzippedPackageWithoutDownloadingAgain() throws Exception {
        String md5 = servePackage(null);
        load("c1");
        requested.clear();
        load("c1");
        assertEquals("TEMPLATE|https://verify.test/v|true|latest", result);
        assertEquals(1, requested.size());
        assertArrayEquals("TEMPLATE".getBytes(StandardCharsets.UTF_8),
                java.nio.file.Files.readAllBytes(tmp.getRoot().toPath().resolve("groups/g1/" + md5 + "/c1/template.js")));
    }

    @Test
    public void packageFailingItsMd5OrUnknownCardFails() throws Exception {
        servePackage("0123456789abcdef0123456789abcdef");
        load("c1");
        assertEquals("failed", result);
        assertFalse(tmp.getRoot().toPath().resolve("groups/g1/current.json").toFile().exists());

        servePackage(null);
        load("c9");
        assertEquals("failed", result);
    }

    /** A card listed without a template path fails alone; the group's files stay for its other cards. */
    @Test
    public void cardWithoutTemplatePathLeavesTheGroupsFiles() throws Exception {
        String md5 = servePackage(null, ",{\"card_id\":\"c2\",\"card_version\":\"1\"}");
        load("c2");
        assertEquals("failed", result);
        assertTrue(tmp.getRoot().toPath().resolve("groups/g1/" + md5 + "/c1/template.js").toFile().exists());
        load("c1");
        assertEquals("TEMPLATE|https://verify.test/v|true|latest", result);
    }

    private final List<String> opened = new ArrayList<>();

    /** Loads card c1 as OneCardApp does, with the render callback it makes, and waits for the outcome. */
    private void openCard(ViewGroup container) throws Exception {
        OpenCallback callback = new OpenCallback() {
            public void onEvent(String event, Bundle data) { }
            public void onDismiss() { }
            public void onResume() { }
            public void onPause() { }
            public void onLoadSuccess() { opened.add("loaded"); }
            public void onError(BdpError error) { opened.add("error"); }
        };
        OneCardContainer host = new OneCardContainer();
        host.setViewHandler(new ApiCardInvoker(callback));
        OneCardRenderCallback render = new OneCardRenderCallback(new OneCardUriEntity("g1", "c1", new ExtrasHolder(new ConfigOptions(false, "latest", null))),
                new Ref.ObjectRef<>(), new BdLynxApiDispatcher(), host, new ComponentFactory(), new String[]{"assets://bdlynx_core.js"},
                RuntimeEnvironment.getApplication(), callback, container);
        OneCardLoader.INSTANCE.loadTemplate(new ProviderChain(Collections.singletonList(provider)),
                new OneCardUriEntity("g1", "c1", new ExtrasHolder(new ConfigOptions(false, "latest", null))), render);
        for (int i = 0; i < 250 && opened.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loadedCardIsShownInTheCallersContainer() throws Exception {
        servePackage(null);
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        openCard(container);
        assertEquals("[loaded]", opened.toString());
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof OneCardView);
    }

    @Test
    public void withoutContainerTheCardOpensOnItsOwnPage() throws Exception {
        servePackage(null);
        openCard(null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OneCardPage.class.getName(), started.getComponent().getClassName());
        OneCardView card = (OneCardView) OneCardPage.pendingView;
        org.robolectric.android.controller.ActivityController<OneCardPage> page = Robolectric.buildActivity(OneCardPage.class, started).setup();
        try {
            assertTrue(card.getParent() != null);
            assertFalse(page.get().isFinishing());
        } finally {
            page.pause().stop().destroy();
        }
    }

    @Test
    public void failedLoadIsReportedToTheOpener() throws Exception {
        servePackage("0123456789abcdef0123456789abcdef");
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        openCard(container);
        assertEquals("[error]", opened.toString());
        assertEquals(0, container.getChildCount());
    }
}
