/*
 * Runs one background thread that accepts connections on a local socket named after the process id
 * and hands each accepted peer to its own ClientThread. Plain HTTP requests for "/json" and
 * "/json/version" get a debug target list or version object, while WebSocket upgrades on
 * "/app/<appId>" are relayed to that app's loopback debug port. Apps register targets through
 * addDebugInfo, which updates the shared debugInfos object and rebuilds the cached debugListJson;
 * a process death removes its entry. Per appId, one upstream OkHttp WebSocket is kept in
 * webSocketConnections and every DevTools connection is kept in devtoolsSessions, so app messages
 * fan out to all of them. getInstance must be followed by startServer before any connection is
 * accepted.
 */
package com.bytedance.bdp;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.util.Base64;

import com.tt.miniapphost.AppBrandLogger;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.SocketTimeoutException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local socket server that lists mini app debug targets for Chrome DevTools
 * and relays WebSocket messages between DevTools and the app's debug port.
 */
public class DebugServer extends Thread {

    /**
     * Lazily created singleton; getInstance is the only code that assigns it.
     */
    private static DebugServer instance;
    /**
     * Bound by the constructor; if binding throws, the error is only logged and this stays null.
     */
    private static LocalServerSocket localServerSocket;

    /**
     * Group 2 would hold the header value, but the loop below only splits the line on ": ".
     */
    private static final Pattern contentTypePattern = Pattern.compile(
            "([ |\t]*content-type[ |\t]*:)(.*)", Pattern.CASE_INSENSITIVE);

    /**
     * These header patterns are used with find(), so they match anywhere in a line, and the
     * if/else order in the parsing loop decides which one wins.
     */
    private static final Pattern contentLengthPattern = Pattern.compile(
            "Content-Length:", Pattern.CASE_INSENSITIVE);

    private static final Pattern userAgentPattern = Pattern.compile(
            "User-Agent:", Pattern.CASE_INSENSITIVE);

    private static final Pattern hostPattern = Pattern.compile(
            "Host:", Pattern.CASE_INSENSITIVE);

    private static final Pattern connectionPattern = Pattern.compile(
            "Connection:", Pattern.CASE_INSENSITIVE);

    private static final Pattern acceptEncodingPattern = Pattern.compile(
            "Accept-Encoding:", Pattern.CASE_INSENSITIVE);

    private static final Pattern upgradePattern = Pattern.compile(
            "Upgrade:", Pattern.CASE_INSENSITIVE);

    private static final Pattern websocketKeyPattern = Pattern.compile(
            "sec-websocket-key:", Pattern.CASE_INSENSITIVE);

    /**
     * Group 1 is everything after "/app/", e.g. "/app/tt42" yields appId "tt42".
     */
    private static final Pattern appPathPattern = Pattern.compile(
            "/app/(.*)", Pattern.CASE_INSENSITIVE);

    /**
     * Guards startServer and keeps the accept loop alive; nothing shown sets it back to false.
     */
    private static boolean serverStarted = false;

    /**
     * Keyed by appId; each value holds mpId, mpName, mpIcon, debugPort, isDebugGame and
     * isGameCanOuputDebugJson. Writers synchronize on this object.
     */
    private static final JSONObject debugInfos = new JSONObject();
    /**
     * Serialized target list served for "/json"; stays "[]" until the first refresh.
     */
    private static String debugListJson = "[]";
    /**
     * Taken from the Host header of the latest request parsed by any client thread and used in
     * advertised URLs; while null, String.format prints it as "null".
     */
    private static String host = null;

    private String serverName = "TTAppbrand DebugServer";
    /**
     * One open upstream socket per appId, added in onOpen and removed in onFailure or onClosed.
     */
    private Map<String,WebSocket> webSocketConnections = new ConcurrentHashMap<>();
    /**
     * Each WebsocketFrameParser in a set is one DevTools connection for that appId; concurrent
     * sets let the upstream listener iterate while client threads add and remove sessions.
     */
    private Map<String,Set<WebsocketFrameParser>> devtoolsSessions = new ConcurrentHashMap<>();

    /**
     * Both checks run under the same class lock, so every caller gets the same instance.
     */
    public static DebugServer getInstance() {
        synchronized (DebugServer.class) {
            if (instance == null) {
                synchronized (DebugServer.class) {
                    if (instance == null) {
                        instance = new DebugServer();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * The name includes the pid, e.g. pid 1234 gives "miniapp_debug_1234", so each process binds a
     * distinct socket name.
     */
    private DebugServer() {
        try {
            localServerSocket = new LocalServerSocket("miniapp_debug_" + android.os.Process.myPid());
        } catch (Exception e) {
            AppBrandLogger.e("DebugServer", "init", e);
        }
    }

    /**
     * The flag makes repeated calls no-ops, which also keeps Thread.start from being called twice
     * on this thread.
     */
    public void startServer() {
        if (serverStarted) return;
        serverStarted = true;
        AppBrandLogger.i("DebugServer", "startServer");
        start();
        AppProcessManager.addProcessListener(new ProcessLifecycle.Listener() {
                    @Override
                    public void onProcessStarted(AppProcessManager.ProcessInfo processInfo) {

                    }

                    @Override
                    public void onProcessDied(final AppProcessManager.ProcessInfo processInfo) {
                        // Drops the dead process's target so the next "/json" no longer lists it.
                        removeDebugInfo(processInfo.appId);
                        AppBrandLogger.i("DebugServer", processInfo.processName, processInfo.appId, "died");
                    }
                });
    }

    /**
     * Rebuilds debugListJson from debugInfos, turning each app entry into a DevTools target
     * object. An entry whose fields fail with JSONException is logged and left out, and the other
     * entries are still listed.
     */
    private void refreshDebugList() {
        JSONArray debugList = new JSONArray();
        for (Iterator<String> it = debugInfos.keys(); it.hasNext();) {
            String appId = it.next();
            try {
                JSONObject jsonObject = new JSONObject();
                JSONObject debugInfo = debugInfos.getJSONObject(appId);
                String debugPort = debugInfo.optString("debugPort");
                boolean isDebugGame = debugInfo.optBoolean("isDebugGame");
                boolean isGameCanOuputDebugJson = debugInfo.optBoolean("isGameCanOuputDebugJson");
                // A debugPort never given is absent (org.json's put with null removes the key), so
                // optString returns "" and the app is skipped; games are listed only once they can
                // output debug JSON.
                if(debugPort.equals("") || (isDebugGame && !isGameCanOuputDebugJson)){
                    continue;
                }
                String webSocketDebuggerUrl = String.format("ws://%s/app/%s", host, appId);
                String mpName = debugInfo.optString("mpName");
                if(mpName == null || mpName.equals(""))mpName = "Unknown littleapp name";
                String mpId = debugInfo.optString("mpId");
                if(mpId == null || mpId.equals(""))mpId = "Unknown littleapp Id";
                jsonObject.put("title", mpName + "-" + mpId);
                jsonObject.put("id", appId);
                jsonObject.put("faviconUrl", debugInfo.optString("mpIcon"));
                jsonObject.put("devtoolsFrontendUrl", String.format("chrome-devtools://devtools/bundled/js_app.html?experiments=true&v8only=true&ws=%s", webSocketDebuggerUrl.substring(5)));
                jsonObject.put("webSocketDebuggerUrl", webSocketDebuggerUrl);
                jsonObject.put("type", "node");

                jsonObject.put("mpId", debugInfo.optString("mpId"));
                jsonObject.put("isGame", isDebugGame);
                // The loopback address the server itself connects to, as opposed to the
                // webSocketDebuggerUrl DevTools uses.
                jsonObject.put("webSocketInnerUrl", buildWebSocketUrl(isDebugGame, debugPort));
                debugList.put(jsonObject);

            } catch (JSONException e) {
                AppBrandLogger.e("DebugServer", e);
            }
        }
        debugListJson = debugList.toString();
    }

    private String buildWebSocketUrl(boolean isDebugGame, String debugPort) {
        return "ws://127.0.0.1:" + debugPort + "/" + (isDebugGame ? "helium" : "0");
    }

    /**
     * The first call for an appId creates the entry from all arguments, where null arguments leave
     * their keys absent. Later calls merge only the non-null arguments into the existing entry.
     * The list is rebuilt under the same lock so readers see the change.
     */
    public void addDebugInfo(String appId, String mpId, String mpName, String mpIcon, String debugPort, Boolean isDebugGame, Boolean isGameCanOuputDebugJson) {
        AppBrandLogger.i("DebugServer", appId, mpId, mpName, mpIcon, debugPort, isDebugGame,isGameCanOuputDebugJson);

        synchronized (debugInfos) {
            try {
                JSONObject debugInfo = debugInfos.optJSONObject(appId);
                if (debugInfo == null) {
                    debugInfo = new JSONObject();
                    debugInfo.put("mpId", mpId);
                    debugInfo.put("mpName", mpName);
                    debugInfo.put("mpIcon", mpIcon);
                    debugInfo.put("debugPort", debugPort);
                    debugInfo.put("isDebugGame", isDebugGame);
                    debugInfo.put("isGameCanOuputDebugJson", isGameCanOuputDebugJson);
                    debugInfos.put(appId, debugInfo);

                } else {
                    if (mpId != null) debugInfo.put("mpId", mpId);
                    if (mpName != null) debugInfo.put("mpName", mpName);
                    if (mpIcon != null) debugInfo.put("mpIcon", mpIcon);
                    if (debugPort != null) debugInfo.put("debugPort", debugPort);
                    if (isDebugGame != null) debugInfo.put("isDebugGame", isDebugGame);
                    // Only updated while the stored value is false, so once true it stays true for
                    // that appId.
                    if (isGameCanOuputDebugJson != null && !debugInfo.optBoolean("isGameCanOuputDebugJson"))
                        debugInfo.put("isGameCanOuputDebugJson", isGameCanOuputDebugJson);
                }
                refreshDebugList();
            } catch (JSONException e) {
                AppBrandLogger.e("DebugServer", "add debug json", e);
            }
        }
    }

    /**
     * Removing and rebuilding under the lock keeps debugListJson in step with debugInfos.
     */
    private void removeDebugInfo(String appId) {
        synchronized (debugInfos) {
            debugInfos.remove(appId);
            refreshDebugList();
        }
    }

    /**
     * accept blocks until a peer connects; each allowed peer is served on its own thread so one
     * long WebSocket relay does not stop further accepts.
     */
    @Override
    public void run() {
        AppBrandLogger.i("DebugServer", "run");
        while (serverStarted) {
            try {
                // Any exception other than the timeout is logged and the loop goes on to the next
                // accept.
                LocalSocket localsocket = localServerSocket.accept();
                // Only this app, and adb's shell or root user that forwards the debugger, may connect.
                int peerUid = localsocket.getPeerCredentials().getUid();
                if (peerUid != android.os.Process.myUid() && peerUid != android.os.Process.SHELL_UID && peerUid != android.os.Process.ROOT_UID) {
                    localsocket.close();
                    continue;
                }
                ClientThread client = new ClientThread(localsocket);
                client.start();
            } catch (SocketTimeoutException ste) {
            } catch (java.lang.Exception e) {
                AppBrandLogger.e("DebugServer", "accept socket", e);
            }
        }
        AppBrandLogger.i("DebugServer", "run end");
    }

    /**
     * Serves one local socket: reads requests in a loop, answers one HTTP request and closes, or
     * performs a WebSocket handshake and relays frames until the parser returns.
     */
    public class ClientThread extends Thread {

        protected LocalSocket socket;

        ClientThread(LocalSocket socket) {
            this.socket = socket;
        }

        public void run() {
            try {
                final DataInputStream is = new DataInputStream(socket.getInputStream());
                final DataOutputStream os = new DataOutputStream(socket.getOutputStream());
                // Each read is parsed as one whole request; trim() strips the unfilled zero bytes,
                // since they decode to characters below space.
                byte[] bytes = new byte[1500];
                while (is.read(bytes) != -1) {
                    String req = new String(bytes);
                    req = req.trim();
                    String[] reqs = req.split("\\r?\\n");
                    String connection = "keep-alive";
                    String upgrade = "";
                    String websocketKey = "";
                    StringBuilder userAgent = new StringBuilder();
                    // A request line such as "GET /json HTTP/1.1" splits into method, path and
                    // protocol; the path is element 1.
                    String[] firstLine = reqs[0].split(" ");
                    String body = null;
                    for (String s : reqs) {
                        s = s.trim();
                        if (contentLengthPattern.matcher(s).find()) {
                            String l = s.split(": ")[1];
                            l = l.trim();
                        } else if (contentTypePattern.matcher(s).find()) {
                            String contentType = s.split(": ")[1];
                            contentType = contentType.trim();
                        } else if (connectionPattern.matcher(s).find()) {
                            // Defaults to "keep-alive" when no Connection header is present, which
                            // sends the request down the HTTP branch.
                            connection = s.split(": ")[1].trim();
                        } else if (hostPattern.matcher(s).find()) {
                            // Writes the shared static, so every later refreshDebugList uses this
                            // client's Host value.
                            host = s.split(": ")[1].trim();
                        } else if (userAgentPattern.matcher(s).find()) {
                            // Keeps every part after the header name, joined without separators.
                            String[] s1 = s.split(": ");
                            for (String s2 : s1) {
                                if (!s2.equalsIgnoreCase("User-Agent:")) {
                                    userAgent.append(s2.trim());
                                }
                            }
                        } else if (acceptEncodingPattern.matcher(s).find()) {
                            String acceptEncoding = s.split(":")[1];
                            acceptEncoding = acceptEncoding.trim();
                        } else if (upgradePattern.matcher(s).find()) {
                            // Upgrade and the WebSocket key are split on ":" rather than ": ",
                            // then trimmed; a Base64 key contains no colon, so it stays whole.
                            upgrade = s.split(":")[1].trim();
                        } else if (websocketKeyPattern.matcher(s).find()) {
                            websocketKey = s.split(":")[1].trim();
                        }
                    }
                    String path = firstLine[1];

                    // Both values are compared whole and case-insensitively, e.g. "Upgrade" and
                    // "WebSocket" pass; a request path not matching "/app/" gets no reply and the
                    // loop reads again.
                    if (connection.toLowerCase().equals("upgrade") && upgrade.toLowerCase().equals("websocket")) {
                        Matcher appMatcher = appPathPattern.matcher(path);
                        AppBrandLogger.i("DebugServer", path);
                        if(appMatcher.find()) {
                            final String appId = appMatcher.group(1);
                            // May be null for an unknown appId; the session is still registered
                            // but no upstream socket is opened.
                            final JSONObject debugInfo = debugInfos.optJSONObject(appId);
                            // Bridges this DevTools connection: incoming frames go to the app's
                            // upstream socket when one is open and are dropped otherwise, and
                            // sendFrame writes encoded frames back to this client.
                            WebsocketFrameParser.FrameListener frameListener = new WebsocketFrameParser.FrameListener() {
                                @Override
                                public void onTextFrame(String message) {
                                    AppBrandLogger.i("DebugServer", "from devtool", message);
                                    WebSocket appWebSocket = webSocketConnections.get(appId);
                                    if(appWebSocket != null)
                                        appWebSocket.send(message);
                                }

                                @Override
                                public void onBinaryFrame(byte[] cmd) {
                                    AppBrandLogger.i("DebugServer", "from devtool", Arrays.toString(cmd));
                                    WebSocket appWebSocket = webSocketConnections.get(appId);
                                    // Binary frames are forwarded as the text of Arrays.toString,
                                    // e.g. bytes 1 and 2 become "[1, 2]".
                                    if(appWebSocket != null)
                                        appWebSocket.send(Arrays.toString(cmd));
                                }


                                @Override
                                public void sendFrame(byte[] data) {
                                    try {
                                        os.write(data);
                                        os.flush();
                                    } catch (IOException e) {
                                        AppBrandLogger.e("DebugServer", "sendFrame", e);
                                    }
                                }

                                @Override
                                public void onDisconnect(int closeCode, String closeReason) {
                                    AppBrandLogger.e("DebugServer", "onDisconnect", closeCode, closeReason);
                                }
                            };
                            final WebsocketFrameParser currentSession = new WebsocketFrameParser(frameListener);
                            // The session set for an appId is created on first use and shared by
                            // all later DevTools connections to it.
                            Set<WebsocketFrameParser> currentSessions = devtoolsSessions.get(appId);
                            if (currentSessions == null) {
                                currentSessions = Collections.newSetFromMap(new ConcurrentHashMap<WebsocketFrameParser, Boolean>());
                                devtoolsSessions.put(appId, currentSessions);
                            }
                            // Registered before the upstream connects, so messages the app sends
                            // right after onOpen already reach this session.
                            currentSessions.add(currentSession);

                            if(debugInfo != null) {
                                WebSocket appWebSocket = webSocketConnections.get(appId);
                                // Only the first DevTools connection for an appId opens the
                                // upstream socket; later ones reuse it.
                                if (appWebSocket == null) {
                                    final Object syncObject = new Object();
                                    boolean isDebugGame = debugInfo.optBoolean("isDebugGame");
                                    String debugPort = debugInfo.optString("debugPort");
                                    final String webSocketUrl = buildWebSocketUrl(isDebugGame, debugPort);
                                    AppBrandLogger.i("DebugServer", "websocketUrl", webSocketUrl);

                                    new OkHttpClient.Builder()
                                            .build().newWebSocket(
                                                    new Request.Builder().url(webSocketUrl).build(),
                                                    new WebSocketListener() {
                                                        @Override
                                                        public void onOpen(WebSocket webSocket, Response response) {
                                                            AppBrandLogger.i("DebugServer",  webSocketUrl, "open");
                                                            // The connection is stored only here, so the lookup
                                                            // after the wait succeeds only if the open
                                                            // succeeded.
                                                            webSocketConnections.put(appId, webSocket);
                                                            synchronized (syncObject) {
                                                                syncObject.notify();
                                                            }
                                                        }

                                                        @Override
                                                        public void onMessage(WebSocket webSocket, String text) {
                                                            AppBrandLogger.i("DebugServer", webSocketUrl, "to devtool", text);
                                                            // Fans each app message out to every DevTools
                                                            // session currently registered for the appId.
                                                            Set<WebsocketFrameParser> currentSessions = devtoolsSessions.get(appId);
                                                            if(currentSessions != null) {
                                                                for(WebsocketFrameParser s :currentSessions) {
                                                                    s.sendText(text);
                                                                }
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                                                            // Removing the entry lets the next DevTools
                                                            // connection open a fresh upstream socket.
                                                            webSocketConnections.remove(appId);
                                                            AppBrandLogger.e("DebugServer", webSocketUrl,"onFailure", t);
                                                            synchronized (syncObject) {
                                                                syncObject.notify();
                                                            }
                                                        }

                                                        @Override
                                                        public void onClosed(WebSocket webSocket, int code, String reason) {
                                                            webSocketConnections.remove(appId);
                                                            AppBrandLogger.e("DebugServer", webSocketUrl,"onClosed", code, reason);
                                                            synchronized (syncObject) {
                                                                syncObject.notify();
                                                            }
                                                        }
                                                    });
                                    // Blocks this client thread until onOpen, onFailure or
                                    // onClosed calls notify on the same object.
                                    synchronized (syncObject) {
                                        syncObject.wait();
                                    }
                                }
                            }

                            // Still null when the app is unknown or the upstream connect failed;
                            // then no handshake reply is sent and the outer loop reads again.
                            WebSocket appWebSocket = webSocketConnections.get(appId);

                            if (appWebSocket != null) {
                                // The 101 response completes the WebSocket handshake on the
                                // DevTools side.
                                String responseHeader = "HTTP/1.1 101 Switch Protocol\r\n";
                                responseHeader += "Upgrade: websocket\r\n";
                                responseHeader += "Connection: Upgrade\r\n";
                                String secWebSocketAccept = null;
                                try {
                                    // The accept value is SHA-1 of the client key plus the fixed
                                    // WebSocket GUID, Base64-encoded; flag 0 is Base64.DEFAULT,
                                    // which appends a newline, hence the trim.
                                    String secWebSocketKey = websocketKey + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
                                    MessageDigest md = MessageDigest.getInstance("SHA-1");
                                    md.update(secWebSocketKey.getBytes());
                                    secWebSocketAccept = Base64.encodeToString(md.digest(), 0);
                                    secWebSocketAccept = secWebSocketAccept.trim();
                                } catch (Exception e) {
                                    AppBrandLogger.e("DebugServer", "createSecWebSocketAccept", e);
                                }
                                responseHeader += "Sec-Websocket-Accept:" + secWebSocketAccept + "\r\n";
                                final PrintWriter pw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(os)));
                                pw.print(responseHeader);
                                pw.print("\r\n");
                                pw.flush();
                                // Blocks reading WebSocket frames from this client until the
                                // parser returns; afterwards the session is unregistered so app
                                // messages stop going to it.
                                currentSession.parseFrames(is);
                                currentSessions.remove(currentSession);
                            }
                        }
                        // After the relay ends the loop tries to read again instead of closing.
                        continue;
                    }

                    String status = "200";
                    switch(path) {
                        case "/json":
                            // Refreshed here so the list uses the Host just parsed from this
                            // request.
                            refreshDebugList();
                            body = debugListJson;
                            break;
                        case "/json/version":
                            body = "{\"Browser\": \"MiniApp Debugger\", \"Protocol-Version\": \"1.3\"}";
                            break;
                        default:
                            status = "404";
                            body = "404 not found";
                            break;
                    }
                    AppBrandLogger.i("DebugServer", "writeToRes", body, status);
                    PrintWriter pw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(os)), false);
                    // The status line carries no reason phrase, e.g. "HTTP/1.1 200 ".
                    pw.append("HTTP/1.1").append(" ").append(status).append(" ").append("\r\n");
                    pw.append("Connection").append(": ").append("close").append("\r\n");
                    pw.append("Content-Type").append(": ").append("application/json").append("\r\n");
                    // getBytes and OutputStreamWriter both use the default charset, so the length
                    // counts the bytes actually written.
                    String val = "" + body.getBytes().length;
                    pw.append("Content-Length").append(": ").append(val).append("\r\n");
                    pw.append("Server").append(": ").append(serverName).append("\r\n");
                    pw.append("\r\n");
                    pw.append(body);
                    pw.flush();
                    // Each HTTP request gets one response and the connection closes; returning
                    // skips the closing code below.
                    socket.close();
                    return;
                }
            } catch (Exception e) {
                AppBrandLogger.e("DebugServer", "client thread run", e);
            }
            // Reached after an exception or when the peer closes its end, so the socket is always
            // released here.
            try {
                this.socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
