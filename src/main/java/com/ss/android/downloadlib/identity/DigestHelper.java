/*
 * Computes a MessageDigest with the named algorithm over text, a byte array or a stream. Text is
 * turned into bytes and bytes are wrapped in a ByteArrayInputStream, so digestStream does the
 * hashing for all three entry points.
 */
package com.ss.android.downloadlib.identity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class DigestHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static byte[] digest(CharSequence charSequence, String algorithm) throws Exception {
        // String.getBytes() uses the platform default charset, so for non-ASCII text the digest
        // depends on that charset.
        return PatchProxy.isSupport(new Object[]{charSequence, algorithm}, null, changeQuickRedirect, true, 46140, new Class[]{CharSequence.class, String.class}, byte[].class) ? (byte[]) PatchProxy.accessDispatch(new Object[]{charSequence, algorithm}, null, changeQuickRedirect, true, 46140, new Class[]{CharSequence.class, String.class}, byte[].class) : digest(charSequence.toString().getBytes(), algorithm);
    }

    public static byte[] digest(byte[] data, String algorithm) throws Exception {
        return PatchProxy.isSupport(new Object[]{data, algorithm}, null, changeQuickRedirect, true, 46141, new Class[]{byte[].class, String.class}, byte[].class) ? (byte[]) PatchProxy.accessDispatch(new Object[]{data, algorithm}, null, changeQuickRedirect, true, 46141, new Class[]{byte[].class, String.class}, byte[].class) : digestStream(new ByteArrayInputStream(data), algorithm);
    }

    public static byte[] digestStream(InputStream inputStream, String algorithm) throws Exception {
        if (PatchProxy.isSupport(new Object[]{inputStream, algorithm}, null, changeQuickRedirect, true, 46142, new Class[]{InputStream.class, String.class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{inputStream, algorithm}, null, changeQuickRedirect, true, 46142, new Class[]{InputStream.class, String.class}, byte[].class);
        }
        // An algorithm name that the platform does not know makes getInstance throw, and the
        // exception reaches the caller through the throws clause.
        MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
        byte[] buffer = new byte[4096];
        // Feeds the stream in chunks of up to 4096 bytes. For 10,000 bytes the updates take 4096,
        // 4096 and 1808 bytes, then read returns -1 and the digest is returned. The stream is
        // never closed here, so the caller owns it.
        while (true) {
            int read = inputStream.read(buffer);
            if (read > 0) {
                messageDigest.update(buffer, 0, read);
            } else {
                return messageDigest.digest();
            }
        }
    }
}
