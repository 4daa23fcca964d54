/*
 * Asks servers for brotli or gzip and decodes the reply body itself, so later readers see plain
 * bytes. The header change applies only to the request sent on. When the encoding is br or gzip,
 * the returned response is rebuilt from the real one with new headers and body. Otherwise it only
 * has its request reset.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import org.brotli.dec.BrotliInputStream;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.HttpHeaders;
import okhttp3.internal.http.RealResponseBody;
import okio.GzipSource;
import okio.Okio;
import okio.Source;

public class BrotliGzipInterceptor implements Interceptor
{
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Response intercept(final Interceptor.Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, 3377,
                new Class[]{Interceptor.Chain.class}, Response.class)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, 3377,
                    new Class[]{Interceptor.Chain.class}, Response.class);
        }
        final Request request = chain.request();
        final Request.Builder requestBuilder = request.newBuilder();
        // header replaces any Accept-Encoding the caller set, so every request through here offers
        // exactly br and gzip.
        requestBuilder.header("Accept-Encoding", "br, gzip");
        final Response response = chain.proceed(requestBuilder.build());
        // The response is tied back to the caller's original request, so response.request() does
        // not show the added header.
        final Response.Builder responseBuilder = response.newBuilder().request(request);
        final String contentEncoding = response.header("Content-Encoding");
        final String contentType = response.header("Content-Type");
        RealResponseBody body;
        // Decoding only happens when HttpHeaders.hasBody(response) holds. Any other encoding passes
        // through undecoded.
        if ("br".equalsIgnoreCase(contentEncoding) && HttpHeaders.hasBody(response)) {
            // The brotli decoder wraps the raw body stream and decodes as the body is read, not up
            // front.
            final Source source = Okio.source(new BrotliInputStream(response.body().source().inputStream()));
            // Content-Encoding and Content-Length describe the encoded bytes, not the decoded
            // stream, so both are removed when the headers are rebuilt.
            responseBuilder.headers(response.headers().newBuilder().removeAll("Content-Encoding").removeAll("Content-Length").build());
            // A length of -1 marks the decoded size as unknown. The original Content-Type is kept
            // because only the encoding changes.
            body = new RealResponseBody(contentType, -1L, Okio.buffer(source));
            responseBuilder.body(body);
        }
        else if ("gzip".equalsIgnoreCase(contentEncoding) && HttpHeaders.hasBody(response)) {
            // GzipSource reads from the okio source directly and checks the gzip trailer when the
            // stream ends.
            final GzipSource gzipSource = new GzipSource(response.body().source());
            responseBuilder.headers(response.headers().newBuilder().removeAll("Content-Encoding").removeAll("Content-Length").build());
            body = new RealResponseBody(contentType, -1L, Okio.buffer(gzipSource));
            responseBuilder.body(body);
        }
        // Status, headers and body stay as received unless one of the branches above replaced
        // them.
        return responseBuilder.build();
    }
}
