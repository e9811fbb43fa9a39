package com.cytara.fakecall.prank;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cytara.fakecallprank.R;

/**
 * The accepted voice call. It plays the voice chosen in IkhtiyarAudio, "voice1" when none is
 * stored, until hang-up or Back ends the call.
 */
public class IqbalItissal extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.in_call);
        String voice = PreferenceManager.getDefaultSharedPreferences(this).getString("voice", "voice1");
        CallSession.play(this, getResources().getIdentifier(voice, "raw", getPackageName()));
        findViewById(R.id.hangUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IqbalItissal.this.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        CallSession.end();
        finish();
    }
}
