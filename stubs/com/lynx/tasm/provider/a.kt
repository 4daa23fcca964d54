/*
 * Stand-in for the Lynx renderer's resource provider (the Lynx host is not served by any registry),
 * written from the Lynx host (LynxHost, BdpLynxProvider): a fetches a url and answers through its
 * callback a with the bytes or an error message. Kotlin, since Java refuses a nested class named
 * as its outer one.
 */
package com.lynx.tasm.provider

abstract class a {
    abstract fun a(url: String, callback: com.lynx.tasm.provider.a.a?)

    interface a {
        fun a(data: ByteArray)

        fun a(error: String)
    }
}
