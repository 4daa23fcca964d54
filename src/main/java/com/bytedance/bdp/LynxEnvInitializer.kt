/*
 * Configures the shared Lynx environment from the LynxHost service the first time init is called.
 * The atomic flag is claimed before any work, so repeated or concurrent calls return at once. If
 * the host returns no Application, the flag stays set and setup is never retried. isInitialized
 * queries LynxEnv itself rather than this flag.
 */
package com.bytedance.bdp

import android.app.Application
import android.content.Context
import com.bytedance.bdp.bdpbase.manager.BdpManager
import java.util.concurrent.atomic.AtomicBoolean

class LynxEnvInitializer : AppInitService {


    /**
     * Lets init run its setup at most once, even when called repeatedly or concurrently.
     */
    private val initialized = AtomicBoolean()

    override fun init(context: Context) {
        // Set up the Lynx environment only once
        if (!initialized.compareAndSet(false, true)) {
            return
        }
        val lynxHost = BdpManager.getInst().getService(LynxHost::class.java)
        val application: Application = lynxHost.getApplication2() ?: return

        // These calls run in this order on the LynxEnv singleton.
        com.lynx.tasm.LynxEnv.inst().apply {
            a(lynxHost.getLynxVersionName())
            c(false)
            a(lynxHost.createProvider(context))
            a(lynxHost.getPageConfig())
            a(
                application,
                lynxHost.getEnvironment(),
                lynxHost.getResourceProvider(),
                lynxHost.getBehaviorRegistry(),
                lynxHost.getLynxConfig()
            )
        }
    }

    override fun isInitialized(): Boolean {
        return  com.lynx.tasm.LynxEnv.inst().j()
    }
}
