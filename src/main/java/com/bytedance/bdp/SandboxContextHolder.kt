/*
 * Makes a BaseContextHolder for a BaseTask and adds no behaviour of its own.
 */
package com.bytedance.bdp

class SandboxContextHolder(context: BaseTask) : BaseContextHolder(context)
