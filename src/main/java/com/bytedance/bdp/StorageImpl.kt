package com.bytedance.bdp

/**
 * The app context's storage service, registered under StorageBase.
 */
class StorageImpl(context: BaseAppContext) : StorageBase(context)
