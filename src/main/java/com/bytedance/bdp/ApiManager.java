package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.tt.frontendapiinterface.BaseApi;

/**
 * The runtime's API manager: asked by the program's registry (ApiRegistryService) for a handler
 * that one of the runtime's modules adds for its own API, when the context registry (Logger2) has
 * none for the name. The module APIs are the ones ContextServiceApis describes; a name whose
 * handler this build lacks stays unknown (null).
 */
public final class ApiManager {
    private static final ApiManager INSTANCE = new ApiManager();

    private ApiManager() {
    }

    public static ApiManager getInst() {
        return INSTANCE;
    }

    /**
     * Called by an app context once its services are registered. No module of this build keeps
     * services of its own for the context's APIs, so there is nothing to map.
     */
    public void initServiceMap(BaseTask appContext) {
    }

    public ApiErrors2 fetchModuleSpecificApiHandler(ApiInvokeInfo invokeInfo) {
        AppApiRuntime runtime = invokeInfo.getApiRuntime();
        switch (invokeInfo.getApiName()) {
            case "addAudioTrack":
                return new AddAudioTrackStateChangeApi((SandboxAppApiRuntime) runtime, ContextServiceApis.ADD_AUDIO_TRACK);
            case "setVolumeControlStream":
                return new MediaStreamApi(runtime, ContextServiceApis.SET_VOLUME_CONTROL_STREAM);
            case "getVolumeControlStream":
                return new GetVolumeApi((SandboxAppApiRuntime) runtime, ContextServiceApis.GET_VOLUME_CONTROL_STREAM);
            case "showKeyboard":
                return new FavoriteHandler(runtime, ContextServiceApis.SHOW_KEYBOARD);
            case "updateKeyboard":
                return new ValueCallbackApi((SandboxAppApiRuntime) runtime, ContextServiceApis.UPDATE_KEYBOARD);
            case "getRankData":
                return new RequestApiHandler(runtime, ContextServiceApis.GET_RANK_DATA);
            case "setRankData":
                return new RequestApi((SandboxAppApiRuntime) runtime, ContextServiceApis.SET_RANK_DATA);
            case "showSuspendDialog":
                return new ShowSuspendDialogApi((SandboxAppApiRuntime) runtime, ContextServiceApis.SHOW_SUSPEND_DIALOG);
            case "createLoadSubPackageTask":
                return new LoadSubPackageApiHandler(runtime, ContextServiceApis.CREATE_LOAD_SUB_PACKAGE_TASK);
            case "createInteractiveButton":
                return new CreateInteractiveButtonApi((SandboxAppApiRuntime) runtime, ContextServiceApis.CREATE_INTERACTIVE_BUTTON);
            case "operateInteractiveButton":
                return new GameButtonApi((SandboxAppApiRuntime) runtime, ContextServiceApis.OPERATE_INTERACTIVE_BUTTON);
            case "operateGameBanner":
                return new OperateGameBannerApi((SandboxAppApiRuntime) runtime, ContextServiceApis.OPERATE_GAME_BANNER);
            case "showMoreGamesModal":
                return new ShowMoreGamesApi(runtime, ContextServiceApis.SHOW_MORE_GAMES_MODAL);
            case "getMoreGamesInfo":
                return new MoreGamesInfoApi((SandboxAppApiRuntime) runtime, ContextServiceApis.GET_MORE_GAMES_INFO);
            case "authenticateRealName":
                return new RealNameAuthApi(runtime, ContextServiceApis.AUTHENTICATE_REAL_NAME);
            case "startGameRecord":
                return new StartGameRecordApi(runtime, ContextServiceApis.START_GAME_RECORD);
            case "stopGameRecord":
                return new StopGameRecordApi(runtime, ContextServiceApis.STOP_GAME_RECORD);
            case "operateScreenRecorder":
                return new OperateScreenRecorderApi(runtime, ContextServiceApis.OPERATE_SCREEN_RECORDER);
            case "ucGetOrderStatus":
                return new UcApiHandler(runtime, ContextServiceApis.UC_GET_ORDER_STATUS);
            case "ucPaySuccess":
                return new UcManagerApi((SandboxAppApiRuntime) runtime, ContextServiceApis.UC_PAY_SUCCESS);
            case "ucPayFail":
                return new InitUcApi(runtime, ContextServiceApis.UC_PAY_FAIL);
            case "ucPayComplete":
                return new UcPayCompleteApi((SandboxAppApiRuntime) runtime, ContextServiceApis.UC_PAY_COMPLETE);
            default:
                return null;
        }
    }

    /**
     * The bridge API that a module adds for a name as an async API (the JS bridge's registry,
     * ApiInvokeController, asks before the host's extensions); no module of this build adds one.
     */
    public BaseApi invokeAsyncApi(String apiName, String params, int callbackId, ApiCallback4 apiHost) {
        return null;
    }
}
