/*
 * Handles a create-button call for a game. Two native types first hand their launch options to the
 * config manager, and one of them returns right after that. Otherwise an image or text button is
 * built, added to the game view and given a click action that dispatches onClickInteractiveButton
 * with the button id. When no game view manager exists, the call fails instead, and optional
 * preload images are posted as a background task before the id is returned.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.tt.miniapp.component.game.GameButtonFactory
import com.tt.miniapp.component.game.GameButtonInfo
import com.tt.miniapp.component.game.GameImageUtil
import com.tt.miniapp.component.game.GameViewManager
import com.tt.miniapp.game.more.MoreGameManager
import com.tt.miniapphost.AppBrandLogger
import org.json.JSONArray

/**
 * 创建游戏按钮
 */
internal class CreateInteractiveButtonApi(
    sandboxAppApiRuntime: SandboxAppApiRuntime,
    apiInfoEntity: ApiInfoEntity
) : AbstractButtonContextApi(sandboxAppApiRuntime, apiInfoEntity) {

    companion object {
        private const val TAG = "CreateInteractiveButton"
    }

    /**
     * Every return path yields an ApiResult directly: param-missing, ok, fail 21102 for an
     * unresolved image, success with the button id, or fail 21101 when no render view exists.
     */
    override fun buildResult(
        input: AbstractButtonContextApi.ButtonParams,
        apiInvokeInfo: ApiInvokeInfo
    ): ApiResult {
        // The fixed type only stores its launch options and returns ok without creating any
        // button; absent options give a param-missing error naming appLaunchOptions.
        if ("more_game_fixed_btn".equals(
                input.nativeType,
                ignoreCase = true
            )
        ) {
            if (input.appLaunchOptions == null) {
                AppBrandLogger.d(
                    TAG,
                    "handleApi, mg_fixed_btn no appLaunchOptions"
                )
                return ApiErrors.ErrorFactory.buildParamMissing(
                    getApiName(),
                    "appLaunchOptions"
                )
            }
            MiniAppConfigManager.getInstance()
                .putJsonArray(input.appLaunchOptions)
            AppBrandLogger.d(TAG, "handleApi, mg_fixed_btn ok")
            return buildOkResult()
        }
        // The define type passes its launch options on without the null check made above, then
        // falls through to build a real button.
        if ("more_game_define_btn".equals(
                input.nativeType,
                ignoreCase = true
            )
        ) {
            AppBrandLogger.d(
                TAG,
                "handleApi, mg_define_btn init appLaunchOptions"
            )
            MiniAppConfigManager.getInstance()
                .putJsonArray(input.appLaunchOptions)
        }
        // Only a type of exactly "image" builds an image button; this check is case-sensitive,
        // unlike the native type checks, and any other type gets a text button from input.text.
        val buildInfo: GameButtonInfo = if ("image" == input.type) {
            val sb = StringBuilder()
            // sb gathers the reason a path could not be resolved; it becomes the fail message if
            // no path is found.
            var imagePath: String? = GameImageUtil.resolveImagePath(
                true, input.image, sb
            )
            // fall back to the configured button image of the "more games" button
            if (TextUtils.isEmpty(imagePath)
                && "more_game_define_btn".equals(input.nativeType, true)
            ) {
                imagePath =
                    MiniAppConfigManager.getInstance().currentConfig.defButtonImg
                if (TextUtils.isEmpty(imagePath)) {
                    sb.append("no button image")
                }
            }

            if (TextUtils.isEmpty(imagePath)) {
                AppBrandLogger.d(
                    TAG,
                    "handleApi, error image:",
                    input.image
                )
                return ApiResult.ErrorCodes.ErrorBuilder.createFail(
                    getApiName(),
                    sb.toString(),
                    21102
                ).build()
            }
            // Both branches parse the style through the same factory; only the content passed
            // (image path or text) and the create call differ.
            val gameButton = GameButtonFactory.parse(
                null, getContext().getApplicationContext(),
                imagePath, input.style
            )
            GameImageUtil.createImageButton(
                getContext().getApplicationContext(), gameButton
            )
        } else {
            val gameButton = GameButtonFactory.parse(
                null, getContext().getApplicationContext(),
                input.text, input.style
            )
            GameImageUtil.createTextButton(
                getContext().getApplicationContext(), gameButton
            )
        }
        // The button is added, wired and reported only when a game view manager is present;
        // otherwise the built button is dropped and the call fails with 21101.
        val gameViewManager = GameViewManager.get()
        if (gameViewManager != null) {
            // The id from addButton is the one sent in each click event and in the success result,
            // as a string.
            val clickView: Int = gameViewManager.addButton(buildInfo)
            // The click action is set after the button is added and captures input and
            // apiInvokeInfo, so each click rechecks the native type at run time.
            buildInfo.setClickAction(Runnable {
                if ("more_game_define_btn".equals(
                        input.nativeType,
                        ignoreCase = true
                    )
                ) {
                    // Only define-type buttons trigger the more-games entrance, tagged "define",
                    // before the shared click event is sent.
                    val moreGamesEventReporter = MoreGamesEventReporter(
                        apiInvokeInfo.getApiRuntime(), getSandboxAppApiRuntime()
                    )
                    MoreGameManager.inst()
                        .onV2EntranceTrigger(
                            "define",
                            moreGamesEventReporter
                        )
                }
                // Every click, whatever the type, dispatches an onClickInteractiveButton call
                // carrying the button id.
                apiInvokeInfo.getApiRuntime().handleApiInvoke(
                    ApiInvokeInfo.ErrorBuilders.ApiErrorBuilderHolder.create(
                        getSandboxAppApiRuntime(),
                        "onClickInteractiveButton",
                        EmptyDataStore(ButtonIdBuilder.create()
                            .setButtonId(clickView.toString()).build())
                    ).build()
                )
            })
            val data = input.data
            val preloadUrlArray: JSONArray? =
                data?.optJSONArray("preloadImageList")
            // Preloading is optional: a null data object, a missing key or an empty array skips
            // it.
            if (preloadUrlArray != null && preloadUrlArray.length() > 0) {
                val imageUrls: MutableList<String> =
                    ArrayList()
                for (i in 0 until preloadUrlArray.length()) {
                    val path = GameImageUtil.resolveImagePath(
                        true, preloadUrlArray.optString(i), null
                    )
                    // Entries whose path does not resolve are dropped; the task is posted only if
                    // at least one path remains.
                    if (path != null) {
                        imageUrls.add(path)
                    }
                }
                if (!imageUrls.isEmpty()) {
                    val preloadImagesTask =
                        PreloadImagesTask(imageUrls)
                    TaskFacade.postTask(preloadImagesTask)
                }
                AppBrandLogger.d(
                    TAG,
                    "handleApi, preload images:",
                    preloadUrlArray
                )
            }
            AppBrandLogger.d(TAG, "handleApi, handle button ok")
            return buildSuccessResult(
                ButtonIdBuilder.create().setButtonId(
                    clickView.toString()
                ).build()
            )
        }
        return ApiResult.ErrorCodes.ErrorBuilder.createFail(
            getApiName(),
            "render activity not found",
            21101
        ).build()
    }
}
