package com.bytedance.pangolin.empower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

import org.junit.Test;

/** GET requests answer through the callback: the response on success, the IOException on failure. */
public class EPHttpClientTest {
    private static Object get(String url) throws InterruptedException {
        final BlockingQueue<Object> result = new ArrayBlockingQueue<>(1);
        EPHttpClient.INSTANCE.enqueueGet(url, new HttpCallback() {
            @Override
            public void onFailure(IOException exception) {
                result.add(exception);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    result.add(response.code() + " " + response.body().string());
                } catch (IOException e) {
                    result.add(e);
                }
            }
        });
        return result.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void getAnswersWithBodyOrFailure() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread serve = new Thread(() -> {
                try (Socket socket = server.accept()) {
                    socket.getInputStream().read(new byte[4096]);
                    OutputStream out = socket.getOutputStream();
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                } catch (IOException ignored) {
                }
            });
            serve.start();
            assertEquals("200 ok", get("http://127.0.0.1:" + server.getLocalPort() + "/status"));
            serve.join();
        }
        int closedPort;
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = probe.getLocalPort();
        }
        assertTrue(get("http://127.0.0.1:" + closedPort + "/") instanceof IOException);
    }
}
