package com.bytedance.bdp

/**
 * Maps a zip entry's name to the path it is written under when unzipping; null keeps the entry's own name.
 */
interface EntryNameMapper {
    fun mapName(name: String): String?
}
