package com.bytedance.bdp

/**
 * The app context's app service, registered under AppServiceBase.
 */
class AppServiceImpl(context: BaseAppContext) : AppServiceBase(context)
