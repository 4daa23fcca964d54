package com.bytedance.bdp

import com.tt.miniapp.service.suffixmeta.SuffixMetaServiceBase

/**
 * The app context's suffix-meta service, registered under SuffixMetaServiceBase.
 */
class SuffixMetaOwner(context: BaseAppContext) : SuffixMetaServiceBase(context)
