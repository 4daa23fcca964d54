package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.tt.miniapp.gameRecord.GameRecordImpl;
import com.tt.miniapp.gameRecord.GameRecordManager;

/**
 * startGameRecord: starts recording the game's screen (GameRecordManager over the game screen's
 * engine) with the call's "duration"; the recorder's start result is the answer, its error text the
 * failure's message.
 */
public class StartGameRecordApi extends ApiHandlerBase {
    public StartGameRecordApi(AppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    @Override
    public void handleApi(ApiInvokeInfo apiInvokeInfo) {
        Object duration = apiInvokeInfo.getParam("duration", Long.class);
        GameRecordManager.getInst().startRecord(new GameRecordImpl.IRecord() {
            @Override
            public void startResult(boolean result, String data) {
                if (result) {
                    callbackOk();
                } else {
                    callbackFail(data);
                }
            }

            @Override
            public void stopResult(boolean result, String data) {
            }
        }, false, duration instanceof Long ? (Long) duration : 0L);
    }
}
