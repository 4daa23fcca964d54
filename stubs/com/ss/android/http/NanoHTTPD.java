/*
 * Stand-in for the small embedded HTTP server (NanoHTTPD) that the app carries under its own
 * package, with the app's thread-stop callback; written from the app's callers: one accept thread,
 * one thread per connection, GET/POST request line, headers and query parameters handed to serve().
 */
package com.ss.android.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class NanoHTTPD {

    /** Told when the accept thread ends without stop() having been called. */
    public interface ThreadStopListener {
        void onThreadStop();
    }

    public static class Response {
        public final int status;
        public final String mimeType;
        public final String body;

        public Response(int status, String mimeType, String body) {
            this.status = status;
            this.mimeType = mimeType;
            this.body = body == null ? "" : body;
        }
    }

    private final String mHostname;
    private final int mPort;
    private volatile ServerSocket mServerSocket;
    private volatile Thread mThread;
    private volatile boolean mStopping;
    private ThreadStopListener mStopListener;

    public NanoHTTPD(int port) {
        this(null, port);
    }

    public NanoHTTPD(String hostname, int port) {
        mHostname = hostname;
        mPort = port;
    }

    public int getListeningPort() {
        ServerSocket socket = mServerSocket;
        return socket == null ? -1 : socket.getLocalPort();
    }

    public void setStopListener(ThreadStopListener listener) {
        mStopListener = listener;
    }

    /** Answers one request; uri is the path, params the decoded query (and form) parameters. */
    public abstract Response serve(String method, String uri, Map<String, String> headers, Map<String, String> params);

    public void start() throws IOException {
        final ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(mHostname != null ? new InetSocketAddress(mHostname, mPort) : new InetSocketAddress(mPort));
        mServerSocket = socket;
        mStopping = false;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (!socket.isClosed()) {
                        final Socket client = socket.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                handle(client);
                            }
                        }, "NanoHttpd Request").start();
                    }
                } catch (IOException ignored) {
                    // socket closed
                }
                ThreadStopListener listener = mStopListener;
                if (!mStopping && listener != null) {
                    listener.onThreadStop();
                }
            }
        }, "NanoHttpd Main Listener");
        thread.setDaemon(true);
        mThread = thread;
        thread.start();
    }

    public void stop() {
        mStopping = true;
        try {
            ServerSocket socket = mServerSocket;
            if (socket != null) {
                socket.close();
            }
            Thread thread = mThread;
            if (thread != null && thread != Thread.currentThread()) {
                thread.join();
            }
        } catch (Exception ignored) {
        }
        mServerSocket = null;
        mThread = null;
    }

    public final boolean wasStarted() {
        return mServerSocket != null && mThread != null;
    }

    private void handle(Socket client) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            String requestLine = in.readLine();
            Response response;
            if (requestLine == null || requestLine.split(" ").length < 2) {
                response = new Response(400, "text/plain", "Bad Request");
            } else {
                String[] parts = requestLine.split(" ");
                Map<String, String> headers = new HashMap<>();
                String line;
                while ((line = in.readLine()) != null && !line.isEmpty()) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
                    }
                }
                Map<String, String> params = new HashMap<>();
                String uri = parts[1];
                int q = uri.indexOf('?');
                if (q >= 0) {
                    decodeParams(uri.substring(q + 1), params);
                    uri = uri.substring(0, q);
                }
                String length = headers.get("content-length");
                if ("POST".equals(parts[0]) && length != null) {
                    char[] body = new char[Integer.parseInt(length)];
                    int read = 0;
                    while (read < body.length) {
                        int n = in.read(body, read, body.length - read);
                        if (n < 0) {
                            break;
                        }
                        read += n;
                    }
                    decodeParams(new String(body, 0, read), params);
                }
                response = serve(parts[0], decode(uri), headers, params);
            }
            byte[] body = response.body.getBytes(StandardCharsets.UTF_8);
            OutputStream out = client.getOutputStream();
            out.write(("HTTP/1.1 " + response.status + " " + (response.status < 400 ? "OK" : "Error") + "\r\n"
                    + "Content-Type: " + response.mimeType + "\r\n"
                    + "Content-Length: " + body.length + "\r\n"
                    + "Connection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(body);
            out.flush();
        } catch (Exception ignored) {
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void decodeParams(String query, Map<String, String> params) {
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            params.put(decode(eq >= 0 ? pair.substring(0, eq) : pair), eq >= 0 ? decode(pair.substring(eq + 1)) : "");
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
