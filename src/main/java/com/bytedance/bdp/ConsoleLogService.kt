package com.bytedance.bdp

/**
 * Adds no members; all behaviour comes from AbstractContextCommand.
 */
class ConsoleLogService(context: BaseTask) : AbstractContextCommand(context) {
}
