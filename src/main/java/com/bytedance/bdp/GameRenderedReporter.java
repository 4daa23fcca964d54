package com.bytedance.bdp;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.entity.AppInfoEntity;

/** Reports that the game's main script ran and the game renders. */
public class GameRenderedReporter {
    public void report() {
        AppInfoEntity info = AppbrandApplicationImpl.getInst().getAppInfo();
        new EventBuilder("mp_game_rendered", info).send();
    }
}
