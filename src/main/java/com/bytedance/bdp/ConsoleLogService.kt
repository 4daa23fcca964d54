package com.bytedance.bdp

/**
 * Adds no members; all behaviour comes from ConsoleLogServiceBase.
 */
class ConsoleLogService(context: BaseTask) : ConsoleLogServiceBase(context) {
}
