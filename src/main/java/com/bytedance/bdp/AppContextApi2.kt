package com.bytedance.bdp

/**
 * Adds no members; all behaviour comes from AbstractContextCommand.
 */
class AppContextApi2(context: BaseTask) : AbstractContextCommand(context) {
}
