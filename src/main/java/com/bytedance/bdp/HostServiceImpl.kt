package com.bytedance.bdp

/**
 * The app context's host service, registered under HostServiceBase.
 */
class HostServiceImpl(context: BaseAppContext) : HostServiceBase(context)
