package com.bytedance.bdp

import android.os.Bundle

/**
 * The container of an opened app or card (OneCardContainer): the schema and params it was opened
 * with, the events it is sent and its release.
 */
abstract class ContainerBase : OpenResult {
    var schema: String? = null

    var paramMap: ParamMap? = null

    abstract fun release()

    abstract fun onEvent(event: String, bundle: Bundle?)
}
