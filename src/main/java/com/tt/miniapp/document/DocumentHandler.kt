package com.tt.miniapp.document

import com.bytedance.bdp.AsyncApiHandler
import com.bytedance.bdp.BaseTask

/**
 * The app's document service, registered as its AsyncApiHandler: openDocument reads the document's
 * path and the activity to open it on from the app it belongs to.
 */
class DocumentHandler(context: BaseTask) : AsyncApiHandler(context)
