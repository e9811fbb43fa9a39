/*
 * Robolectric tests of the two choosers, IkhtiyarAudio and IkhtiyarVideo, and the previews they
 * open. Each chooser's grid is expected to hold exactly one tile, whose isSelected mark follows
 * the value in the default preferences. A tile click opens the preview, and the preview's choose
 * button writes the value back, which the chooser marks again once it resumes. Interstitial ads
 * come from the stubbed ad service, which answers through posts to the main looper.
 */
package com.cytara.fakecall.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.cytara.fakecallprank.R;
import com.marcinmoskala.videoplayview.VideoPlayView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class ChoosersTest {
    /**
     * The app's default preferences, the same store the choosers and previews read and write;
     * Robolectric starts each test with it empty.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void everyClipPlays() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static View onlyTile(GridView grid) {
        // Fails unless the grid has exactly one tile, then builds that tile fresh, with no view to
        // recycle.
        assertEquals(1, grid.getAdapter().getCount());
        return grid.getAdapter().getView(0, null, grid);
    }

    private static <T extends Activity> T open(Class<T> activity, String extra, String value) {
        return Robolectric.buildActivity(activity, new Intent().putExtra(extra, value)).setup().get();
    }

    @Test
    public void voiceTileOpensThePreviewAfterTheAdOrAtOnce() {
        IkhtiyarAudio activity = Robolectric.setupActivity(IkhtiyarAudio.class);
        View tile = onlyTile(activity.voiceGrid);
        assertEquals("ayuwoki talking", ((TextView) tile.findViewById(R.id.voiceDescription)).getText().toString());
        assertEquals(View.VISIBLE, tile.findViewById(R.id.isSelected).getVisibility());

        tile.findViewById(R.id.clickable).performClick();
        // The stubbed ad shows only through a post to the main looper, and the preview opens after
        // the ad closes, so nothing has started until the looper runs.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(VoicePreview.class.getName(), preview.getComponent().getClassName());
        assertEquals("voice1", preview.getStringExtra("voice"));

        // With no ad loaded, the same click opens the preview at once, without waiting on the
        // looper.
        activity.interstitialAd = null;
        tile.findViewById(R.id.clickable).performClick();
        assertEquals("voice1", shadowOf(activity).getNextStartedActivity().getStringExtra("voice"));
    }

    @Test
    public void chosenVoiceIsStoredAndMarked() {
        // Another voice is stored first, so the voice1 tile must show no mark.
        preferences.edit().putString("voice", "voice2").commit();
        ActivityController<IkhtiyarAudio> chooser = Robolectric.buildActivity(IkhtiyarAudio.class).setup();
        View tile = onlyTile(chooser.get().voiceGrid);
        assertEquals(View.INVISIBLE, tile.findViewById(R.id.isSelected).getVisibility());

        VoicePreview preview = open(VoicePreview.class, "voice", "voice1");
        assertEquals(R.raw.voice1, shadowOf(preview.voicePlayer).getSourceResId());
        assertTrue(preview.voicePlayer.isPlaying());
        preview.findViewById(R.id.chooseVoice).performClick();
        assertNull(preview.voicePlayer);
        assertTrue(preview.isFinishing());
        assertEquals("voice1", preferences.getString("voice", null));

        // Pausing and resuming the chooser makes it read the stored voice again and mark its tile.
        chooser.pause().resume();
        assertEquals(View.VISIBLE, onlyTile(chooser.get().voiceGrid).findViewById(R.id.isSelected).getVisibility());
        // A recycled tile is marked anew as well.
        assertEquals(View.VISIBLE, chooser.get().voiceGrid.getAdapter().getView(0, tile, null).findViewById(R.id.isSelected).getVisibility());
    }

    @Test
    public void backLeavesThePreviewWithoutStoring() {
        VoicePreview preview = open(VoicePreview.class, "voice", "voice1");
        preview.onBackPressed();
        assertNull(preview.voicePlayer);
        assertTrue(preview.isFinishing());
        // Back finishes the preview without writing, so the store still has no voice key.
        assertFalse(preferences.contains("voice"));
    }

    @Test
    public void videoTileOpensItsPreviewWhileMusicIsMuted() {
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        ActivityController<IkhtiyarVideo> chooser = Robolectric.buildActivity(IkhtiyarVideo.class).setup();
        View tile = onlyTile(chooser.get().videoGrid);
        String url = ((VideoPlayView) tile.findViewById(R.id.videoPlayer)).getVideoUrl();
        // With nothing stored, the tile's clip URL is the same fallback literal the video call
        // uses, and its mark is shown.
        assertEquals("android.resource://com.cytara.fakecallprank/2131558403", url);
        assertEquals(View.VISIBLE, tile.findViewById(R.id.isSelected).getVisibility());
        // The open video chooser keeps the music stream muted; only destroying it, at the end of
        // this test, unmutes it.
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));

        // A tile recycled from another position plays and opens this position's clip.
        tile = chooser.get().videoGrid.getAdapter().getView(0, View.inflate(chooser.get(), R.layout.viewer_video, null), null);
        assertEquals(url, ((VideoPlayView) tile.findViewById(R.id.videoPlayer)).getVideoUrl());
        tile.findViewById(R.id.clickable).performClick();
        // As with the voice tile, the click waits on the stubbed ad, so the preview starts only
        // after the looper is idled.
        ShadowLooper.idleMainLooper();
        Intent preview = shadowOf(chooser.get()).getNextStartedActivity();
        assertEquals(VideoPreview.class.getName(), preview.getComponent().getClassName());
        assertEquals(url, preview.getStringExtra("videoUrl"));

        chooser.pause().stop().destroy();
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void chosenVideoIsStored() {
        String url = "android.resource://com.cytara.fakecallprank/" + R.raw.video1;
        VideoPreview preview = open(VideoPreview.class, "videoUrl", url);
        ShadowVideoView video = shadowOf((VideoView) preview.findViewById(R.id.previewVideo));
        assertEquals(url, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        preview.findViewById(R.id.chooseVideo).performClick();
        assertTrue(preview.isFinishing());
        // VideoPreview stores with apply, whose in-memory update is seen here straight away.
        assertEquals(url, preferences.getString("videoUrl", null));
    }

    @Test
    public void upFinishesEitherChooser() {
        Activity[] choosers = {Robolectric.setupActivity(IkhtiyarAudio.class), Robolectric.setupActivity(IkhtiyarVideo.class)};
        for (Activity chooser : choosers) {
            // Both choosers finish on the toolbar's up item, android.R.id.home.
            chooser.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertTrue(chooser.isFinishing());
        }
    }
}
