/*
 * Backs key-value storage calls for a mini-program by picking one of two KVStorage sources per
 * call and turning their results into StatusResult or DataPayload objects. The shared flag selects
 * InternalStorageHelper's storage, otherwise Storage's. The source is looked up afresh on each
 * call, so the module keeps no state of its own. Writes, clears and removals are also passed to
 * the debug storage reporter when debugging is enabled. Quota failures become numbered codes
 * carrying a size limit formatted in megabytes.
 */
package com.bytedance.bdp

import com.tt.miniapp.debug.DebugManager
import com.tt.miniapp.storage.InternalStorageHelper
import com.tt.miniapp.storage.Storage
import java.text.DecimalFormat

class LocalStorageModule(context: BaseAppContext) : SettingsModuleBase(context) {

    override fun updateSettingState(isShared: Boolean): KeyRangeParam {

        val dataSource = getDataSource(isShared)
        // Byte totals are rounded up to whole kilobytes: 1500 bytes gives ceil(1.46) = 2, while 0
        // stays 0.
        val currentSize: Long = Math.ceil((dataSource.getTotalSize() + 0.0) / 1024.0).toLong()
        val limitSize: Long = Math.ceil((dataSource.getTotalLimit() + 0.0) / 1024.0).toLong()

        // 键列表取自与容量相同的数据源
        val keysArray = dataSource.getAllKeys()
        val whiteList = ArrayList<String>()
        // Keys keep their array order, and an empty key array gives an empty list.
        for (i in 0 until keysArray.length()) {
            val key = keysArray.optString(i)
            whiteList.add(key)
        }

        return KeyRangeParam(true, currentSize, limitSize, whiteList)
    }

    /**
     * Turns a byte limit into megabytes for error messages. Exact multiples of 1 MB print as whole
     * numbers (2097152 gives "2"). Anything else gets one decimal place (1572864 gives "1.5",
     * 512000 gives "0.5").
     */
    private fun formatSize(bytes: Long): String {
        val unit = 1024 * 1024
        if (bytes >= unit && bytes % unit == 0L) {
            return (bytes / unit).toString()
        }
        val format = DecimalFormat("0.0")
        return format.format(bytes.toDouble() / (1024 * 1024))
    }

    private fun getDataSource(isShared: Boolean): KVStorage {
        return if (isShared) {
            InternalStorageHelper.getStorage()
        } else {
            Storage.getStorage()
        }
    }

    override fun getSettingDetail(key: String, data: String, dataType: String, isShared: Boolean): StatusResult {
        val dataSource = getDataSource(isShared)
        // In debug mode the old value is read before the write, so the reporter gets the old
        // value, the new value and whether the put returned OK.
        val result = when {
            DebugManager.getInst().debugEnabled -> {
                val debugData = dataSource.getString2(key)
                val resp = dataSource.put(key, data, dataType)
                DebugManager.getInst().getStorageReporter().report(0, resp == QuotaResult.OK, key, debugData, data)
                resp
            }
            else -> {
                dataSource.put(key, data, dataType)
            }
        }
        // Code 2 means the per-item limit was hit and code 3 the total limit, each with that limit
        // in MB. Code 4 is a general failure with an empty message.
        return when (result) {
            QuotaResult.OK -> StatusResult(true)
            QuotaResult.ITEM_LIMIT -> StatusResult(2, formatSize(dataSource.getItemLimit()))
            QuotaResult.TOTAL_LIMIT -> StatusResult(3, formatSize(dataSource.getTotalLimit()))
            QuotaResult.FAIL -> StatusResult(4, "")
        }
    }

    override fun getSettingState(isShared: Boolean): StatusResult {
        // Clears the whole chosen storage; a false result maps to code 4.
        val result = getDataSource(isShared).clear2()
        if (DebugManager.getInst().debugEnabled) {
            DebugManager.getInst().getStorageReporter().report(0, result)
        }
        if (result) {
            return StatusResult(true)
        } else {
            //操作失败，返回4
            return StatusResult(4, "")
        }
    }

    override fun getSettingByName(key: String, isShared: Boolean): DataPayload {
        val source = getDataSource(isShared)
        val dataStatus: String? = source.getString2(key)
        val dataType: String? = source.getType(key)
        // Both value and type must exist; otherwise a failed payload with an empty value and type
        // "String" is returned.
        if (dataStatus != null && dataType != null) {
            return DataPayload(true, dataStatus, dataType )
        }
        return DataPayload(false, "", "String")
    }

    override fun updateSettingByName(key: String, isShared: Boolean): StatusResult {
        // Removes a single key; a false result maps to code 4.
        val result = getDataSource(isShared).remove2(key)
        if (DebugManager.getInst().debugEnabled) {
            DebugManager.getInst().getStorageReporter().report(0, result, key)
        }
        if (result) {
            return StatusResult(true)
        } else {
            //操作失败，返回4
            return StatusResult(4, "")
        }
    }

}
