/*
 * Forwards each sub-package load state change to LoadingStateManager, posting the update onto the
 * main thread.
 */
package com.bytedance.bdp

class SwitchApi(context: BaseTask) : SubPkgLoaderBase(context) {
    override fun onLoadStateChanged(downloadRequesting: Boolean) {
        ThreadUtils.postOnMain(Runnable { LoadingStateManager.getInstance().setDownloadRequesting(downloadRequesting) }, true)
    }
}
