/*
 * Stand-in for the Lynx renderer's network response (the Lynx host is not served by any registry), written from the Lynx host (LynxHost, BdpLynxProvider):
 * the a setters take the status code, the headers and the body stream.
 */
package com.lynx.tasm.provider;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class d {
    public int status;
    public Map<String, List<String>> headers;
    public InputStream body;

    public void a(int status) { this.status = status; }

    public void a(Map<String, List<String>> headers) { this.headers = headers; }

    public void a(InputStream body) { this.body = body; }
}
