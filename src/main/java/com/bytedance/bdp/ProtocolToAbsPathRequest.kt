/*
 * Wraps one protocol path as a request value; equality and hashing depend only on that path, so
 * two requests with the same string act as the same map key.
 */
package com.bytedance.bdp

class ProtocolToAbsPathRequest(/**
 * 要解析的协议路径
 */
                                        @JvmField val protocolPath: String) {

    override fun equals(o: Any?): Boolean {
        return when {
            this === o -> true
            o is ProtocolToAbsPathRequest -> protocolPath == o.protocolPath
            else -> false
        }
    }

    override fun hashCode(): Int {
        return protocolPath.hashCode()
    }

    override fun toString(): String {
        return "ProtocolToAbsPathEntity.Request(protocolPath='$protocolPath')"
    }
}
