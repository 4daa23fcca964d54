/*
 * Handles a game-button command by taking the GameViewManager singleton, parsing the button id and
 * branching on the type: show/hide, destroy or update. Each branch ends in callbackOk or a failure
 * result, and a false return from the manager is reported as button-not-found. An update builds a
 * new button from a clone of the current config plus the new text or image and style, with an
 * optional fade. A type that matches none of the branches sends no result at all.
 */
package com.bytedance.bdp

import android.text.TextUtils
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.tt.miniapp.component.game.GameAnimation
import com.tt.miniapp.component.game.GameButtonFactory
import com.tt.miniapp.component.game.GameImageUtil
import com.tt.miniapp.component.game.GameViewManager
import com.tt.miniapp.component.game.IGameButton
import org.json.JSONObject

class GameButtonApi(
    sandboxAppApiRuntime: SandboxAppApiRuntime,
    apiInfoEntity: ApiInfoEntity
) : ButtonApiHandler(sandboxAppApiRuntime, apiInfoEntity) {

    override fun handle(param: ButtonApiHandler.ButtonParams, apiInvokeInfo: ApiInvokeInfo) {
        val gameViewManager: GameViewManager? = GameViewManager.getInstance()
        if (gameViewManager == null) {
            // Without a manager no button can exist, so this fails with code 21101 before the id
            // is read.
            sendResult(ApiResult.Builder.createFail(apiName, String.format("no render found"), 21101).build())
            return
        }
        var buttonId = 0
        try {
            // The id goes through its string form, so "3" gives 3, but a form such as "3.0" or
            // "abc" throws and is reported as button-not-found.
            buttonId = param.buttonId.toString().toInt()
        } catch (e: NumberFormatException) {
            sendButtonNotFound()
            return
        }
        if ("show".equals(param.type, true) || "hide".equals(param.type, true)) {
            // 按钮显隐
            if (gameViewManager.setButtonVisible(buttonId, "show".equals(param.type, true))) {
                callbackOk()
            } else {
                sendButtonNotFound()
            }
        } else if ("destroy".equals(param.type, true)) {
            // 销毁按钮
            if (gameViewManager.destroyButton(buttonId)) {
                callbackOk()
            } else {
                sendButtonNotFound()
            }
        } else if ("update".equals(param.type, true)) {
            // 更新按钮
            updateButton(gameViewManager, buttonId, param)
        }
    }

    /**
     * Rebuilds a button that already exists, keeping its config and swapping in new text or image
     * and style.
     */
    private fun updateButton(gameViewManager: GameViewManager, buttonId: Int, param: ButtonApiHandler.ButtonParams) {
        val style: JSONObject? = param.style
        val buttonType: String = param.buttonType
        val info: IGameButton? = gameViewManager.getButtonInfo(buttonId)
        if (info == null) {
            sendButtonNotFound()
            return
        }
        var imageOrText: String? = param.text
        // The image replaces the text only when the request asks for "image" and the existing
        // button's type is 1; otherwise the text, possibly null, is used.
        if ("image".equals(buttonType, true) && 1 == info.type) {
            imageOrText = param.image
            // An empty image skips resolution and is passed on as it is.
            if (!TextUtils.isEmpty(imageOrText)) {
                val error = StringBuilder()
                imageOrText = GameImageUtil.resolveImagePath(true, imageOrText, error)
                // When the path does not resolve, only the "more_game_define_btn" native type
                // falls back to the configured default image.
                if (TextUtils.isEmpty(imageOrText) && "more_game_define_btn".equals(param.nativeType, true)) {
                    imageOrText = MiniAppConfigManager.getInstance().currentConfig.defButtonImg
                    if (TextUtils.isEmpty(imageOrText)) {
                        error.append("no button image")
                    }
                }
                if (TextUtils.isEmpty(imageOrText)) {
                    // Fails with 21102, carrying whatever text the resolver and the fallback wrote
                    // into error.
                    sendResult(ApiResult.Builder.createFail(apiName, String.format("%s", error.toString()), 21102).build())
                    return
                }
            }
        }
        // The context must be a BaseTask, or the cast throws.
        val newInfo = GameButtonFactory.create(info.config.clone(), (getContext() as BaseTask).createTask(), imageOrText, style)
        if (gameViewManager.updateButtonView(buttonId, newInfo, createFadeAnimation(param.transitionType))) {
            callbackOk()
        } else {
            sendButtonNotFound()
        }
    }

    private fun createFadeAnimation(transitionType: String?): GameAnimation? {
        // The alpha goes from 1.0 to 0.1 over 220 ms, then repeats once in reverse, so it fades
        // out and back in over 440 ms. Any other value, null included, gives no animation.
        return if ("fade".equals(transitionType, true)) {
            val anim = AlphaAnimation(1.0f, 0.1f).apply {
                interpolator = AccelerateInterpolator()
                duration = 220L
                repeatCount = 1
                repeatMode = Animation.REVERSE
            }
            GameAnimation(anim, 220L)
        } else null
    }
}
