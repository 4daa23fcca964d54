/*
 * Pairs a FileResultCode with an optional list of strings, which stays null when the one-argument
 * constructor is used; toString prints both.
 */
package com.bytedance.bdp

class FileListResult : ResultHolder {
    private var fileList: List<String>? = null

    constructor(type: FileResultCode) : super(type)

    constructor(type: FileResultCode, fileList: List<String>) : this(type) {
        this.fileList = fileList
    }

    fun getFileList(): List<String>? {
        return fileList
    }

    override fun toString(): String {
        return "Result(type=$type, fileList=$fileList)"
    }
}
