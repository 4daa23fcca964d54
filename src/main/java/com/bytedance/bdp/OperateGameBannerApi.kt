/*
 * Carries out banner actions for a game view: create, update, hide, show and destroy, chosen by
 * the request's type string. handle first checks that a GameViewManager exists. It sends create to
 * createBanner when the call comes from the more_game caller. Every other action needs a banner id
 * and calls the matching GameViewManager method, whose boolean decides between an OK result and
 * buildNoTargetBannerFound. createBanner hands creation to GameBannerHandler.operateBanner with a
 * listener that later turns click and state-change events into new API invocations queued through
 * TaskFacade.
 */
package com.bytedance.bdp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tt.miniapphost.AppBrandLogger
import com.tt.miniapp.component.game.GameViewManager
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import org.json.JSONObject

class OperateGameBannerApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity): BaseBannerHandler(sandboxAppApiRuntime, apiInfoEntity) {
    override fun handle(bannerRequest: BaseBannerHandler.BannerRequest, apiInvokeInfo: ApiInvokeInfo): ApiResult {
        // If PatchProxy supports index 4509, its accessDispatch value is returned and nothing
        // below runs; every method here, including the listener callbacks, opens the same way with
        // its own index.
        return if (PatchProxy.isSupport(arrayOf<Any?>(bannerRequest, apiInvokeInfo), this, changeQuickRedirect, false, 4509, arrayOf<Class<*>>(BaseBannerHandler.BannerRequest::class.java, ApiInvokeInfo::class.java), ApiResult::class.java)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(bannerRequest, apiInvokeInfo), this, changeQuickRedirect, false, 4509, arrayOf<Class<*>>(BaseBannerHandler.BannerRequest::class.java, ApiInvokeInfo::class.java), ApiResult::class.java) as ApiResult
        } else {
            AppBrandLogger.d("_MG_banner", "operateGameBanner: " + bannerRequest.type)
            val game: GameViewManager? = GameViewManager.getInstance()
            // Without a GameViewManager nothing can be drawn. Every action then gets "render
            // not ready" with code 21101.
            if (game != null) {
                // Create is the only action that needs no banner id. For example, type create with
                // callFrom more_game reaches createBanner, while type create from any other caller
                // gets "unsupported action" with code 21103.
                return if ("create" == bannerRequest.type) {
                    if ("more_game" == bannerRequest.callFrom) {
                        this.createBanner(apiInvokeInfo, game, bannerRequest)
                    } else {
                        ApiResult.Builder.create(this.getApiName(), String.format("unsupported action"), 21103).build()
                    }
                } else if (bannerRequest.bannerId == null) {
                    this.buildNoTargetBannerFound()
                } else {
                    var bannerId: Int
                    // Dispatch on the action name
                    when (bannerRequest.type.hashCode()) {
                        -838846263 -> {
                            if (bannerRequest.type == "update") {
                                bannerId = bannerRequest.bannerId!!
                                val style: JSONObject? = bannerRequest.style
                                // updateBanner receives the style exactly as sent, which may be
                                // null, and a GameBannerResizeListener bound to this API and the
                                // current invocation; a false return is reported as no target
                                // banner.
                                val updated: Boolean = game.updateBanner(bannerId, style, GameBannerResizeListener(this, apiInvokeInfo))
                                AppBrandLogger.d("_MG_banner", "updateGameBanner: id=" + bannerId + ", res=" + updated + ", style=" + style)
                                if (updated) {
                                    this.makeOkResult()
                                } else {
                                    this.buildNoTargetBannerFound()
                                }
                            } else {
                                this.buildNoTargetBannerFound()
                            }
                        }
                        3202370 -> {
                            if (bannerRequest.type == "hide") {
                                bannerId = bannerRequest.bannerId!!
                                // hide and show share setBannerVisible and differ only in the
                                // flag; a false return means no banner with that id could be
                                // changed.
                                if (game.setBannerVisible(bannerId, false)) {
                                    this.makeOkResult()
                                } else {
                                    this.buildNoTargetBannerFound()
                                }
                            } else {
                                this.buildNoTargetBannerFound()
                            }
                        }
                        3529469 -> {
                            if (bannerRequest.type == "show") {
                                bannerId = bannerRequest.bannerId!!
                                if (game.setBannerVisible(bannerId, true)) {
                                    this.makeOkResult()
                                } else {
                                    this.buildNoTargetBannerFound()
                                }
                            } else {
                                this.buildNoTargetBannerFound()
                            }
                        }
                        1557372922 -> {
                            if (bannerRequest.type == "destroy") {
                                bannerId = bannerRequest.bannerId!!
                                // A false return from destroyBanner is reported the same way as a
                                // missing banner.
                                if (game.destroyBanner(bannerId)) {
                                    this.makeOkResult()
                                } else {
                                    this.buildNoTargetBannerFound()
                                }
                            } else {
                                this.buildNoTargetBannerFound()
                            }
                        }
                        else -> this.buildNoTargetBannerFound()
                    }
                    
                }
            } else {
                ApiResult.Builder.create(this.getApiName(), String.format("render not ready"), 21101).build()
            }
        }
    }
    
    /**
     * Creates a banner and answers at once with OK, wrapping whatever JSONObject operateBanner
     * returns, even null; this method builds no error result itself. The invoking runtime must be
     * a SandboxAppApiRuntime, because the cast passed to operateBanner throws otherwise.
     */
    private fun createBanner(apiInvokeInfo: ApiInvokeInfo, game: GameViewManager, bannerRequest: BaseBannerHandler.BannerRequest): ApiResult {
        return if (PatchProxy.isSupport(arrayOf<Any?>(apiInvokeInfo, game, bannerRequest), this, changeQuickRedirect, false, 4508, arrayOf<Class<*>>(ApiInvokeInfo::class.java, GameViewManager::class.java, BaseBannerHandler.BannerRequest::class.java), ApiResult::class.java)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(apiInvokeInfo, game, bannerRequest), this, changeQuickRedirect, false, 4508, arrayOf<Class<*>>(ApiInvokeInfo::class.java, GameViewManager::class.java, BaseBannerHandler.BannerRequest::class.java), ApiResult::class.java) as ApiResult
        } else {
            // The listener holds on to apiInvokeInfo, so events for this banner reach the runtime
            // that asked for its creation, long after this method has returned.
            val bannerData: JSONObject? = GameBannerHandler.operateBanner(apiInvokeInfo.getRuntime() as SandboxAppApiRuntime, this.getRuntime(), game, bannerRequest.appLaunchOptions, bannerRequest.style, object : BannerParams {
                override fun onClick(gameBannerId: Int) {
                    if (PatchProxy.isSupport(arrayOf<Any?>(gameBannerId), this, changeQuickRedirect, false, 4510, arrayOf<Class<*>>(Int::class.javaPrimitiveType!!), Void.TYPE)) {
                        PatchProxy.accessDispatch(arrayOf<Any?>(gameBannerId), this, changeQuickRedirect, false, 4510, arrayOf<Class<*>>(Int::class.javaPrimitiveType!!), Void.TYPE)
                    } else {
                        // The click is not handled inline. A Runnable is queued through
                        // TaskFacade, and only when it runs does it invoke onClickGameBanner with
                        // the clicked banner's id.
                        TaskFacade.postTaskToQueue(object : Runnable {
                            override fun run() {
                                if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 4512, arrayOf<Class<*>>(), Void.TYPE)) {
                                    PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 4512, arrayOf<Class<*>>(), Void.TYPE)
                                } else {
                                    // The new invocation is built against this API's runtime but
                                    // dispatched through handleApiInvoke of the runtime that made
                                    // the create call.
                                    apiInvokeInfo.getRuntime().handleApiInvoke(ApiInvokeInfo.Builder.create(this@OperateGameBannerApi.getRuntime(), "onClickGameBanner", OnClickGameBannerApiInvokeParamBuilder.create().bannerId(gameBannerId).build()).build())
                                }
                            }
                        })
                    }
                }
                
                override fun onStateChange(bannerId: Int, state: String, data: JSONObject?) {
                    if (PatchProxy.isSupport(arrayOf<Any?>(bannerId, state, data), this, changeQuickRedirect, false, 4511, arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, String::class.java, JSONObject::class.java), Void.TYPE)) {
                        PatchProxy.accessDispatch(arrayOf<Any?>(bannerId, state, data), this, changeQuickRedirect, false, 4511, arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, String::class.java, JSONObject::class.java), Void.TYPE)
                    } else {
                        // State changes take the same queued path as clicks and pass bannerId,
                        // state and the optional data JSON on to onGameBannerStateChange.
                        TaskFacade.postTaskToQueue(object : Runnable {
                            override fun run() {
                                if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 4513, arrayOf<Class<*>>(), Void.TYPE)) {
                                    PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 4513, arrayOf<Class<*>>(), Void.TYPE)
                                } else {
                                    apiInvokeInfo.getRuntime().handleApiInvoke(ApiInvokeInfo.Builder.create(this@OperateGameBannerApi.getRuntime(), "onGameBannerStateChange", OnGameBannerStateChangeApiInvokeParamBuilder.create().bannerId(bannerId).state(state).data(data).build()).build())
                                }
                            }
                        })
                    }
                }
            })
            this.makeOkResult(JsonDataWrapper(bannerData))
        }
    }

    /**
     * Public and mutable; read by the PatchProxy checks in this class.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
