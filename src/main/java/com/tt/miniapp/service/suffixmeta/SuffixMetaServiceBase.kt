package com.tt.miniapp.service.suffixmeta

import com.bytedance.bdp.BaseAppContext
import com.bytedance.bdp.appbase.base.ApiBase

/**
 * The key the app context registers its suffix-meta service under (SuffixMetaOwner).
 */
abstract class SuffixMetaServiceBase(context: BaseAppContext) : ApiBase<BaseAppContext>(context)
