/*
 * Plain stand-in for the maker's TTNet SDK (not served by any registry): the server signs feed
 * answers with its private key and the app decodes the signature with the maker's public key,
 * which is not part of this build. Decoding therefore fails, and the caller treats the answer as
 * unverified.
 */
package com.bytedance.ttnet.utils;

public class RsaDecoder {
    public static String decodeSign(String sign) {
        throw new IllegalStateException("no signature key in this build");
    }
}
