/*
 * Subscribes a cross-process caller to play-state changes of one background audio. run registers a
 * BgAudioCallback for the stored audio id with the BgAudioManager singleton, and each
 * onPlayStateChange puts the state string under the key "bgAudioPlayState" and sends it back over
 * the stored channel. Progress, model and data-source updates are received but not forwarded.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.audio.background.BgAudioCallback;
import com.tt.miniapp.audio.background.BgAudioManager;
import com.tt.miniapp.audio.background.BgAudioModel;
import com.tt.miniapphost.process.data.CrossProcessDataEntity;

public final class BgAudioStateTask implements AsyncTask2 {
  /**
   * Both fields are set once in the constructor and read later by the anonymous callback through
   * BgAudioStateTask.this.
   */
  final int audioId;
  final CrossProcessChannel channel;
  public static ChangeQuickRedirect changeQuickRedirect;

  BgAudioStateTask(int audioId, CrossProcessChannel channel) {
    this.audioId = audioId;
    this.channel = channel;
  }

  @Override
  public void run() {
    // When a Robust patch is installed for this method, PatchProxy dispatches to it and the
    // registration below is skipped.
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7596, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7596, new Class[0], Void.TYPE);
    } else {
      BgAudioManager.getInst().register(this.audioId, new BgAudioCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPlayStateChange(String state, BgAudioModel model, boolean reached) {
          if (PatchProxy.isSupport(new Object[]{state, model, Byte.valueOf(reached ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 7597, new Class[]{String.class, BgAudioModel.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{state, model, Byte.valueOf(reached ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 7597, new Class[]{String.class, BgAudioModel.class, boolean.class}, Void.TYPE);
          } else {
            // Only the state string crosses the process boundary; the model and the reached flag
            // are not sent.
            BgAudioStateTask.this.channel.callback((new CrossProcessDataEntity.Builder()).put("bgAudioPlayState", state).build(), false);
          }

        }

        @Override
        public void onProgressUpdate(int id, BgAudioModel bgAudioModel) {
        }

        @Override
        public void onAudioModelUpdate(BgAudioModel bgAudioModel) {
        }

        @Override
        public void onDataSourceChange(BgAudioModel bgAudioModel, boolean dataSourceChanged) {
        }
      });
    }

  }
}
