package com.bytedance.bdp

/**
 * The app context's extension service, registered under ExtensionServiceBase.
 */
class ExtensionServiceImpl(context: BaseAppContext) : ExtensionServiceBase(context)
