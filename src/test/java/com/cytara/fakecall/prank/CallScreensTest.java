/*
 * Robolectric tests of the three call screens: the ringing screen Intidara, the accepted voice
 * call IqbalItissal with CallSession, and the video call calalas. Each test opens a screen and
 * presses its buttons or drives its lifecycle. It then reads the MediaPlayer and VideoView shadows
 * to check which clip plays and that it is stopped and released when the call ends. A released
 * player shows the shadow state END.
 */
package com.cytara.fakecall.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.cytara.fakecallprank.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {
    @Before
    public void everyClipPlays() {
        // Gives every data source 1000 ms of length and no preparation delay, so each
        // MediaPlayer.create in the screens gets a player that can start.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Opens the ringing screen and checks what it shows. It also checks that ring is already
     * playing on ringPlayer before any button is pressed.
     */
    private static Intidara ringing() {
        Intidara activity = Robolectric.setupActivity(Intidara.class);
        assertEquals("Ayuwoki", ((TextView) activity.findViewById(R.id.name_hero_1)).getText().toString());
        assertEquals("+1 555 0100", ((TextView) activity.findViewById(R.id.num_hero_1)).getText().toString());
        assertEquals(R.raw.ring, shadowOf(activity.ringPlayer).getSourceResId());
        assertTrue(activity.ringPlayer.isPlaying());
        return activity;
    }

    /**
     * Takes the player grabbed before the click, since the screen clears ringPlayer to null; END
     * means it was released, not just stopped.
     */
    private static void assertRingStopped(Intidara activity, MediaPlayer ring) {
        assertNull(activity.ringPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ring).getState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void acceptOpensTheCallAndStopsTheRing() {
        Intidara activity = ringing();
        MediaPlayer ring = activity.ringPlayer;
        activity.acceptButton.performClick();
        assertEquals(IqbalItissal.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertRingStopped(activity, ring);
    }

    @Test
    public void refuseStopsTheRing() {
        Intidara activity = ringing();
        MediaPlayer ring = activity.ringPlayer;
        activity.refuseButton.performClick();
        assertRingStopped(activity, ring);
    }

    @Test
    public void ringLoopsOnOnePlayerUntilTheScreenIsDestroyed() {
        ActivityController<Intidara> screen = Robolectric.buildActivity(Intidara.class).setup();
        MediaPlayer first = screen.get().ringPlayer;
        // Firing the completion listener stands for the ring reaching its end: the first player is
        // released and ringPlayer then holds a fresh one that plays.
        shadowOf(first).invokeCompletionListener();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        MediaPlayer next = screen.get().ringPlayer;
        assertTrue(next.isPlaying());
        // Destroying the screen must release whichever player is current then, not only the first.
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(next).getState());
    }

    @Test
    public void acceptedCallPlaysTheStoredVoiceUntilHangUp() {
        // Any raw clip's name may be stored; ring shows that the stored name is the one played.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("voice", "ring").commit();
        IqbalItissal activity = Robolectric.setupActivity(IqbalItissal.class);
        MediaPlayer voice = CallSession.callPlayer;
        assertEquals(R.raw.ring, shadowOf(voice).getSourceResId());
        assertTrue(voice.isPlaying());
        activity.findViewById(R.id.hangUp).performClick();
        assertNull(CallSession.callPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(voice).getState());
        assertTrue(activity.isFinishing());
        // callPlayer is static and outlives the activity; ending it here keeps no player over into
        // other tests.
        CallSession.end();
    }

    @Test
    public void videoCallPlaysTheChosenVideoWithThePickedPicture() {
        // Nothing is stored under videoUrl yet, so calalas falls back to its built-in resource
        // URI, which this literal has to match.
        ShadowVideoView video = shadowOf((VideoView) Robolectric.setupActivity(calalas.class).findViewById(R.id.callVideo));
        assertEquals("android.resource://com.cytara.fakecallprank/2131558403", video.getVideoURIString());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picture = Uri.parse("content://pictures/1");
        // A supplier rather than one stream, so each open of the picture URI gets a new stream
        // from its first byte.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png.toByteArray()));
        // commit writes at once, so the calalas built next reads this URL instead of the fallback.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("videoUrl", "android.resource://com.cytara.fakecallprank/7").commit();
        calalas activity = Robolectric.buildActivity(calalas.class, new Intent().putExtra("imageUri", picture.toString())).setup().get();
        video = shadowOf(activity.callVideo);
        assertEquals("android.resource://com.cytara.fakecallprank/7", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // 600x300 halves once: another halving would leave a side under 140 px.
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.callerImage)).getDrawable()).getBitmap();
        assertEquals(300, shown.getWidth());
        assertEquals(150, shown.getHeight());

        activity.findViewById(R.id.hangUp).performClick();
        // Hang-up goes through onBackPressed, whose stopPlayback leaves the view in STOP.
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        assertTrue(activity.isFinishing());
    }
}
