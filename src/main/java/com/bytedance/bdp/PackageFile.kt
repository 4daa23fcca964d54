package com.bytedance.bdp

/**
 * One file of a code package (.ttpkg): its path inside the package and where its bytes lie in the
 * package file (offset from the start of the package, size in bytes).
 */
class PackageFile(val name: String, val offset: Long, val size: Int) {
    override fun toString(): String = "PackageFile(name=$name, offset=$offset, size=$size)"
}
