/*
 * Fetches resources over HTTP for the loader interface, resolving relative paths against the fixed
 * base prefix. Asynchronous loads hand the blocking download to a cached thread pool and report to
 * the Resolver from that worker thread. loadSync blocks the caller instead and returns null on
 * failure. Both paths share loadUrlSync, which reads the whole body into one byte array, while
 * loadMedia only builds a Uri and fetches nothing.
 */
package com.he.impl;

import android.net.Uri;

import com.he.loader.Loader;
import com.he.loader.Resolver;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpLoader implements Loader {
    public final String base;
    public ExecutorService executorService = Executors.newCachedThreadPool();

    public HttpLoader(String base){
        this.base = base;
    }

    /**
     * Returns the complete response body; any status above 299 disconnects and throws IOException
     * before the body is read.
     */
    private byte[] loadUrlSync(String url) throws IOException{
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(1440);
        connection.setReadTimeout(120000);
        connection.setDoOutput(false);
        connection.setDoInput(true);
        connection.connect();
        connection.setInstanceFollowRedirects(true);
        int response = connection.getResponseCode();
        if(response>299){
            connection.disconnect();
            throw new IOException(url + ": bad response status: " + response);
        }
        InputStream input = connection.getInputStream();
        try {
        int bodySize = connection.getContentLength();
        int bufferSize;
        byte[] body;
        // unknown length: start with a small buffer and grow it as needed
        if(bodySize==-1){
            bufferSize = 4096;
        } else {
            // A known length sets the starting buffer size, capped at 4096. For example, a
            // 10000-byte body starts at 4096, doubles to 8192 and then 16384, and the loop stops
            // once offset reaches 10000.
            bufferSize = Math.min(bodySize, 4096);
        }
        body = new byte[bufferSize];
        int offset = 0;
        while(true){
            int read = input.read(body, offset, bufferSize - offset);
            if(read!=-1){
                offset+=read;
                // Stopping as soon as offset equals the declared length avoids one more blocking
                // read. With an unknown length of -1 this never matches, so the loop ends only at
                // end of stream.
                if(offset!=bodySize){
                    if(offset==bufferSize){
                        byte[] oldBody = body;
                        bufferSize = bufferSize<<1;
                        body = new byte[bufferSize];
                        System.arraycopy(oldBody, 0, body, 0, offset);
                    }
                    continue;
                }
            }
            break;
        }
        // Trims the spare capacity so that the returned array's length equals the bytes actually
        // read, which loadUrl passes on as the body size.
        if(bufferSize!=offset){
            body = Arrays.copyOf(body, offset);
        }
        return body;
        } finally {
            input.close();
            connection.disconnect();
        }
    }

    @Override
    public void load(String url, final Resolver resolver){
        loadUrl(base+url, resolver);
    }

    @Override
    public Uri loadMedia(String url){
        // Absolute http, https and file URLs pass through unchanged; anything else is treated as
        // relative to base.
        if(url.startsWith("http://")||url.startsWith("https://")||url.startsWith("file://"))
            return Uri.parse(url);
        return Uri.parse(base+url);
    }

    @Override
    public byte[] loadSync(String url){
        try {
            return loadUrlSync(base+url);
        }catch (IOException e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void loadUrl(final String url, final Resolver resolver){
        // Resolver callbacks run on a pool thread, not on the caller's thread.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    byte[] result = loadUrlSync(url);
                    resolver.resolve(result, 0, result.length);
                } catch (IOException e) {
                    e.printStackTrace();
                    resolver.reject(e);
                }
            }
        });
    }

}
