package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;

public class BrotliGzipInterceptorTest {
    private static Response fetch(String encoding, byte[] body, String[] sentEncoding) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new BrotliGzipInterceptor())
                .addInterceptor(chain -> {
                    sentEncoding[0] = chain.request().header("Accept-Encoding");
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK").header("Content-Encoding", encoding)
                            .header("Content-Length", String.valueOf(body.length))
                            .body(ResponseBody.create(MediaType.parse("text/plain"), body)).build();
                }).build();
        return client.newCall(new Request.Builder().url("http://localhost/x").build()).execute();
    }

    @Test
    public void asksForBrotliOrGzipAndDecodesEither() throws Exception {
        String[] sent = new String[1];
        // One uncompressed brotli meta-block holding "hello", then the empty last block.
        byte[] br = {0x40, 0x00, 0x10, 'h', 'e', 'l', 'l', 'o', 0x03};
        Response response = fetch("br", br, sent);
        assertEquals("br, gzip", sent[0]);
        assertEquals("hello", response.body().string());
        assertNull(response.header("Content-Encoding"));
        assertNull(response.header("Content-Length"));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write("mini app".getBytes("UTF-8"));
        }
        response = fetch("gzip", bytes.toByteArray(), sent);
        assertEquals("mini app", response.body().string());
        assertNull(response.header("Content-Encoding"));
    }
}
