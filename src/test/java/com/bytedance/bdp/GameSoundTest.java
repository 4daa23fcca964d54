package com.bytedance.bdp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tt.miniapphost.entity.QueryInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A game in the background: its playing sounds pause, and coming back plays only those again. */
@RunWith(RobolectricTestRunner.class)
public class GameSoundTest {
    private static final String SONG = "/sdcard/game.mp3";
    private final AudioInstanceManager sounds = AudioInstanceManager.getInstance();
    private final QueryInfo query = new QueryInfo();
    private int playing;
    private int stopped;

    @After
    public void tearDown() {
        sounds.destroyAudio(playing, query, true);
        sounds.destroyAudio(stopped, query, true);
    }

    private int sound() throws Exception {
        int id = sounds.createAudio();
        sounds.setAudioState(id, new JSONObject().put("src", SONG), query);
        return id;
    }

    @Test
    public void backgroundPausesOnlyWhatPlaysAndForegroundResumesIt() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG), new ShadowMediaPlayer.MediaInfo(5000, 0));
        playing = sound();
        stopped = sound();
        shadowOf(Looper.getMainLooper()).idle();
        sounds.play(playing, query);

        sounds.pauseAll();
        assertTrue(sounds.getAudioState(playing, query).getPaused());

        sounds.resumeAll();
        assertFalse(sounds.getAudioState(playing, query).getPaused());
        assertTrue(sounds.getAudioState(stopped, query).getPaused());
    }

    @Test
    public void soundThatCannotLoadDoesNotPlay() throws Exception {
        // no media is known for this path, so the player refuses it
        playing = sounds.createAudio();
        JSONObject missing = new JSONObject().put("src", "/sdcard/missing.mp3");
        assertFalse(sounds.setAudioState(playing, missing, query));

        assertFalse(sounds.setAudioState(playing, missing, query));
        assertFalse(sounds.play(playing, query));
    }
}
