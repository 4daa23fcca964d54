package com.bytedance.common.plugin.framework.util;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Points a URI at another host: its scheme, host and port are replaced, its path, query and
 * fragment kept.
 */
public class URIUtils {
    public static URI rewriteURI(URI uri, HttpHost target) {
        if (uri == null || target == null) {
            return uri;
        }
        try {
            return new URI(target.schemeName, null, target.hostName, target.port, uri.getPath(),
                    uri.getQuery(), uri.getFragment());
        } catch (URISyntaxException e) {
            return uri;
        }
    }
}
