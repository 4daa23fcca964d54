/*
 * Classifies a Content-Type header value into a ResourceType2 by dropping any parameters after the
 * first ';' and looking the remaining MIME type up in a WildcardRegistry filled by the
 * constructor.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ResourceTypeResolver {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final WildcardRegistry<ResourceType2> typeMap = new WildcardRegistry<>();

    public ResourceType2 resolve(String contentType) {
        if (PatchProxy.isSupport(new Object[]{contentType}, this, changeQuickRedirect, false, 6082, new Class[]{String.class}, ResourceType2.class)) {
            return (ResourceType2) PatchProxy.accessDispatch(new Object[]{contentType}, this, changeQuickRedirect, false, 6082, new Class[]{String.class}, ResourceType2.class);
        }
        // No trimming or case folding is done, so "text/css; charset=utf-8" yields the key
        // "text/css" while "text/css ;x" keeps a trailing space; a null argument throws at
        // indexOf.
        String mimeType = contentType;
        int index = contentType.indexOf(';');
        if (index >= 0) {
            mimeType = contentType.substring(0, index);
        }
        return typeMap.get(mimeType);
    }

    public ResourceTypeResolver() {
        this.typeMap.put("text/css", ResourceType2.STYLESHEET);
        this.typeMap.put("image/*", ResourceType2.IMAGE);
        this.typeMap.put("application/x-javascript", ResourceType2.SCRIPT);
        this.typeMap.put("text/javascript", ResourceType2.XHR);
        this.typeMap.put("application/json", ResourceType2.XHR);
        // FONT and WEBSOCKET are never registered, so resolve cannot return them through this
        // table.
        this.typeMap.put("text/*", ResourceType2.DOCUMENT);
        this.typeMap.put("*", ResourceType2.OTHER);
    }

    public enum ResourceType2 {
        DOCUMENT("Document"),
        STYLESHEET("Stylesheet"),
        IMAGE("Image"),
        FONT("Font"),
        SCRIPT("Script"),
        XHR("XHR"),
        WEBSOCKET("WebSocket"),
        OTHER("Other");
        
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The display name is accepted but not stored.
         */
        ResourceType2(String displayName) {}
    }
}
