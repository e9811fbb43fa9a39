/*
 * Plays one candidate voice for the accepted call. The extra's name is looked up as a raw resource
 * and played by voicePlayer, which this screen owns. Choosing stores the name and then goes
 * through onBackPressed, so both exits release the player before finishing, and only the choose
 * button stores anything.
 */
package com.cytara.fakecall.prank;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cytara.fakecallprank.R;

/**
 * Plays the voice named by the extra "voice" (a RawMedia field). Choosing stores that name under
 * "voice", which IkhtiyarAudio marks and the accepted call plays.
 */
public class VoicePreview extends AppCompatActivity {
    public MediaPlayer voicePlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_preview);
        final String voice = getIntent().getStringExtra("voice");
        // create returns null when the clip can't be opened; this check and the one in
        // onBackPressed let the screen stay up without sound.
        this.voicePlayer = MediaPlayer.create(this, getResources().getIdentifier(voice, "raw", getPackageName()));
        if (this.voicePlayer != null) {
            this.voicePlayer.start();
        }
        findViewById(R.id.chooseVoice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceManager.getDefaultSharedPreferences(VoicePreview.this).edit().putString("voice", voice).apply();
                VoicePreview.this.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (this.voicePlayer != null) {
            this.voicePlayer.stop();
            this.voicePlayer.release();
            this.voicePlayer = null;
        }
        finish();
    }
}
