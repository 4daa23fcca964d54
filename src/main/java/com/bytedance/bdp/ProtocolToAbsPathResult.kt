package com.bytedance.bdp

/** The answer to a ProtocolToAbsPathRequest: the path on disk. */
class ProtocolToAbsPathResult(@JvmField val absPath: String)
