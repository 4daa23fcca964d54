package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.tt.miniapp.gameRecord.GameRecordImpl;
import com.tt.miniapp.gameRecord.GameRecordManager;

/**
 * stopGameRecord: stops the game's screen recording; once the recorder has finished the file, the
 * answer carries its path ("videoPath") and the recording's length in ms ("duration"), else the
 * recorder's error text.
 */
public class StopGameRecordApi extends ApiHandlerBase {
    public StopGameRecordApi(AppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    @Override
    public void handleApi(ApiInvokeInfo apiInvokeInfo) {
        final GameRecordManager manager = GameRecordManager.getInst();
        manager.stopRecord(new GameRecordImpl.IRecord() {
            @Override
            public void startResult(boolean result, String data) {
            }

            @Override
            public void stopResult(boolean result, String data) {
                if (result) {
                    callbackOk(new ParamMap2().put("videoPath", data).put("duration", manager.getRecordDuration()));
                } else {
                    callbackFail(data);
                }
            }
        });
    }
}
