package com.bytedance.bdp.bdpbase.util

/**
 * The key material of an encrypted payload: key, iv and the cipher text, held as given.
 */
class CryptoConfig {
    var key: String? = null
    var iv: String? = null
    var cipherText: String? = null
}
