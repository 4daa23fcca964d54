package com.ss.android.image.fresco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.bytedance.retrofit2.client.OkClient;
import com.facebook.imagepipeline.common.BytesRange;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseConsumer;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.SettableProducerContext;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class FrescoTTNetFetcherTest {
    private HttpServer mServer;

    @After
    public void tearDown() {
        System.clearProperty(OkClient.EXAMPLE_HOST_PROPERTY);
        if (mServer != null) {
            mServer.stop(0);
        }
    }

    @Test
    public void resumedFetchAsksForTheRestFromTheMappedHost() throws Exception {
        final AtomicReference<String> range = new AtomicReference<>();
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/a.jpg", exchange -> {
            range.set(exchange.getRequestHeaders().getFirst("Range"));
            byte[] body = "PART".getBytes("UTF-8");
            exchange.sendResponseHeaders(206, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        mServer.start();
        System.setProperty(OkClient.EXAMPLE_HOST_PROPERTY, "127.0.0.1:" + mServer.getAddress().getPort());

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("http://p3.cdn.example/a.jpg"))
                .setBytesRange(BytesRange.from(10)).build();
        SettableProducerContext context = new SettableProducerContext(request, "1", null, null,
                ImageRequest.RequestLevel.FULL_FETCH, false, false, Priority.HIGH);
        FrescoTTNetFetcher fetcher = new FrescoTTNetFetcher();
        FrescoTTNetFetcher.TTNetFetchState state = fetcher.createFetchState(new BaseConsumer<EncodedImage>() {
            @Override
            protected void onNewResultImpl(EncodedImage newResult, int status) {
            }

            @Override
            protected void onFailureImpl(Throwable t) {
            }

            @Override
            protected void onCancellationImpl() {
            }
        }, context);

        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<String> got = new AtomicReference<>();
        fetcher.fetch(state, new NetworkFetcher.Callback() {
            @Override
            public void onResponse(InputStream response, int responseLength) throws java.io.IOException {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[64];
                for (int n; (n = response.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                got.set(out.toString("UTF-8") + "/" + responseLength);
                done.countDown();
            }

            @Override
            public void onFailure(Throwable throwable) {
                got.set("failed: " + throwable);
                done.countDown();
            }

            @Override
            public void onCancellation() {
                done.countDown();
            }
        });

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("bytes=10-", range.get());
        assertEquals("PART/4", got.get());
    }
}
