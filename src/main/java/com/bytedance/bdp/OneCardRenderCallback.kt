/*
 * Turns a loaded card template into a displayed view. When the loader reports success, the
 * callback gathers the entity's ids, path and schema, the current activity and the host's options
 * into module parameters. It then builds a view with that module registered and renders the
 * template into it. The new view is handed to the host, then either attached to the given
 * container or passed to a standalone page that is started at once. A load failure is forwarded to
 * the optional open callback as an error, and both callbacks first give a hot patch the chance to
 * replace them.
 */
package com.bytedance.bdp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import com.bytedance.bdp.app.onecard.api.OneCardModule
import com.bytedance.bdp.app.onecard.api.OneCardParams
import com.bytedance.bdp.app.onecard.view.OneCardLoader
import com.bytedance.bdp.app.onecard.view.OneCardPage
import com.bytedance.bdp.app.onecard.view.OneCardView
import com.bytedance.bdp.app.onecard.view.OneCardViewClient
import com.bytedance.bdp.bdlynxapi.LynxApi as BdlynxInfo
import com.lynx.tasm.LynxViewBuilder
import com.lynx.tasm.i
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * The activity is read through a shared reference when loading finishes rather than at
 * construction, so whatever activity is stored there at that moment is used, with context as the
 * fallback whenever it is null.
 */
class OneCardRenderCallback internal constructor(
    private val oneCardEntity: OneCardUriEntity,
    private val activityRef: Ref.ObjectRef<Activity?>,
    private val lynxBridge: BdlynxInfo,
    private val oneCardHost: OneCardContainer,
    private val compFactory: ComponentFactory,
    private val tags: Array<String>,
    private val context: Context,
    private val loadCallback: OpenCallback?,
    private val container: ViewGroup?
) : OneCardLoader.LoadCallback {
    override fun onLoadSucceeded(template: ResourcePackage, verifyUrl: String, lazy: Boolean, pubStage: String) {
        // Robust hot-patch dispatch; the boolean is passed boxed as a Byte
        if (PatchProxy.isSupport(
                arrayOf(template, verifyUrl, (if (lazy) 1 else 0).toByte(), pubStage), this, changeQuickRedirect, false, 5394,
                arrayOf(ResourcePackage::class.java, String::class.java, Boolean::class.javaPrimitiveType, String::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf(template, verifyUrl, (if (lazy) 1 else 0).toByte(), pubStage), this, changeQuickRedirect, false, 5394,
                arrayOf(ResourcePackage::class.java, String::class.java, Boolean::class.javaPrimitiveType, String::class.java),
                Void.TYPE
            )
            return
        }
        // Fields come from the entity plus the loader's verifyUrl, lazy flag and pubStage; this
        // same params object is registered with the module below, so it must be filled in before
        // registerModule.
        val oneCardParams = OneCardParams()
        oneCardParams.groupId = oneCardEntity.groupId
        oneCardParams.cardId = oneCardEntity.cardId
        oneCardParams.extra = oneCardEntity.path
        oneCardParams.schemaEntity = oneCardEntity.schema
        oneCardParams.activity = activityRef.element
        oneCardParams.bdlynxInfo = lynxBridge
        oneCardParams.schema = verifyUrl
        oneCardParams.isLazy = lazy
        oneCardParams.target = pubStage
        // The handler may be null; then setInnerDeveloper is skipped and pageConfig stays null.
        val options = oneCardHost.getViewHandler()
        options?.setInnerDeveloper(lazy)
        oneCardParams.pageConfig = options
        val lynxViewBuilder = LynxViewBuilder()
        lynxViewBuilder.registerModule("BDLynxModule", OneCardModule::class.java, oneCardParams)
        lynxViewBuilder.a(LynxBehaviorRegistry().getBehaviors())
        lynxViewBuilder.a(i.a("onecard", tags))
        val origContext = activityRef.element
        // Prefers the activity over the plain context, the same choice ctx makes below.
        val viewClient = OneCardViewClient(origContext ?: context, oneCardEntity.groupId, oneCardEntity.cardId, loadCallback)
        val imageLoader = FileResourceLoader()
        // Image requests from the card are resolved against the template package's uri.
        imageLoader.setBaseUri(template.uri)
        val ctx: Context = activityRef.element ?: context
        val oneCardView = OneCardView(ctx, null).apply {
            this.lynxViewBuilder = lynxViewBuilder
            // -1 is MATCH_PARENT, so the view fills both dimensions of its parent.
            layoutParams = ViewGroup.LayoutParams(-1, -1)
            addViewClient(viewClient)
            setImageInterceptor(imageLoader)
        }
        oneCardHost.setOneCardView(oneCardView)
        // With no container, the view is parked in the static OneCardPage.pendingView before the page
        // starts, so the page can pick it up once it is created.
        container?.addView(oneCardView) ?: run {
            // Without a container the view is handed over to a standalone page
            OneCardPage.pendingView = oneCardView
            context.startActivity(Intent(context, OneCardPage::class.java).apply {
                // Android needs FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context
                // that is not an Activity.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            })
        }
        // Rendering happens after the view is attached or handed over, with an empty JSON object
        // as initial data; for groupId "g1" and cardId "c2" the url is "onecard/g1/c2".
        oneCardView.renderTemplate(template.data, JSONObject().toString(), "onecard/${oneCardEntity.groupId}/${oneCardEntity.cardId}")
    }

    override fun onLoadFailed() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 5395, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 5395, arrayOf<Class<*>>(), Void.TYPE)
        } else {
            // Reports error code 3; when loadCallback is null nothing is reported.
            loadCallback?.onError(BdpError(3, "load template fail", null))
        }
    }

    companion object {
        /**
         * Static, so it is shared by all instances; both callbacks pass it to their patch checks.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
