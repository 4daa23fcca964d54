/*
 * Drops an entry name's first segment: "a/b" becomes "/b".
 */
package com.bytedance.bdp

class FileNameResolver : EntryNameMapper {

    override fun mapName(name: String): String {
        var delPrefix = name.split("/")[0]
        return name.removePrefix(delPrefix)
    }

}
