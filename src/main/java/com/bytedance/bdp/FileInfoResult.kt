/*
 * Holds a file result code and an optional list of file infos. The list stays null when the object
 * is built with the constructor that takes only the code.
 */
package com.bytedance.bdp

class FileInfoResult : ResultHolder {

    private var fileInfoList: List<FileInfo>? = null

    constructor(type: FileResultCode) : super(type)

    constructor(type: FileResultCode, fileInfoList: List<FileInfo>) : this(type) {
        this.fileInfoList = fileInfoList
    }

    fun getFileInfoList(): List<FileInfo>? {
        return fileInfoList
    }

    override fun toString(): String {
        return "GetFileInfoEntity.Result(type=$type, fileInfoList=$fileInfoList)"
    }
}
