/*
 * Shows an incoming-call screen with a fixed picture, name and number from resources, a looping
 * ringtone and a shaking accept button. Accepting starts IqbalItissal, then runs onBackPressed,
 * which ends CallSession, stops the ring and finishes this screen. Refusing shows the interstitial
 * if one has loaded, stops the ring and finishes. ringPlayer is the one shared player: each exit
 * path stops, releases and nulls it, so any later path sees null and skips it.
 */
package com.cytara.fakecall.prank;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cytara.fakecallprank.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class Intidara extends AppCompatActivity {
    public ImageView acceptButton;

    public MediaPlayer ringPlayer;
    public ImageView heroImage;
    public TextView nameText;
    public TextView numberText;
    public ImageView refuseButton;
    public InterstitialAd interstitialAd;

    @Override
    public void onBackPressed() {
        // Back ends the call session before stopping the ring and closing the screen.
        CallSession.end();
        if (this.ringPlayer != null) {
            this.ringPlayer.stop();
            this.ringPlayer.release();
            this.ringPlayer = null;
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.waiting_call);
        // Immersive-sticky, fullscreen and hide-navigation with their layout flags,
        // so the screen shows no system bars.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Loaded in the background. Only the refuse button uses it, and only if it has finished
        // loading by then.
        InterstitialAd.load(this, getString(R.string.Interstitial_Ad_Unit_id), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Intidara.this.interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                Intidara.this.interstitialAd = interstitialAd;
            }
        });
        this.heroImage = (ImageView) findViewById(R.id.img_hero_1);
        this.nameText = (TextView) findViewById(R.id.name_hero_1);
        this.numberText = (TextView) findViewById(R.id.num_hero_1);
        this.heroImage.setBackgroundResource(R.drawable.img_chat);
        this.nameText.setText(getString(R.string.Chat_name));
        this.numberText.setText(getString(R.string.NumberPhone));
        // The ring starts before the buttons are wired, so it is already playing when the screen
        // first shows.
        playRingtone();
        this.acceptButton = (ImageView) findViewById(R.id.accept_call);
        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        // Repeating forever in reverse, the shake swings back and forth
        // for as long as the view shows.
        shakeAnimation.setRepeatCount(Animation.INFINITE);
        shakeAnimation.setRepeatMode(Animation.REVERSE);
        this.acceptButton.startAnimation(shakeAnimation);
        this.acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next screen is started first. onBackPressed then ends the session, stops the
                // ring and finishes this one, so the new screen takes its place.
                Intidara.this.startActivity(new Intent(Intidara.this.getApplicationContext(), IqbalItissal.class));
                Intidara.this.onBackPressed();
            }
        });
        this.refuseButton = (ImageView) findViewById(R.id.video_refus);
        this.refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ad is shown only if it has loaded. The ring is stopped and the screen
                // finished in either case.
                if (Intidara.this.interstitialAd != null) {
                    Intidara.this.interstitialAd.show(Intidara.this);
                }
                if (Intidara.this.ringPlayer != null) {
                    Intidara.this.ringPlayer.stop();
                    Intidara.this.ringPlayer.release();
                    Intidara.this.ringPlayer = null;
                }
                Intidara.this.finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player if no button or Back has already done so, so it doesn't outlive the
        // activity.
        if (this.ringPlayer != null) {
            this.ringPlayer.stop();
            this.ringPlayer.release();
            this.ringPlayer = null;
        }
    }

    public void playRingtone() {
        // MediaPlayer.create returns null when the resource can't be opened. In that case no ring
        // plays and no listener is set.
        this.ringPlayer = MediaPlayer.create(getBaseContext(), R.raw.ring);
        if (this.ringPlayer != null) {
            // loop the ringtone by restarting it when it finishes
            this.ringPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer finishedPlayer) {
                    // Each completion releases the finished player and builds a fresh one, which
                    // keeps the ring going until one of the buttons, Back or destroy stops it.
                    finishedPlayer.release();
                    Intidara.this.playRingtone();
                }
            });
            try {
                this.ringPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Playback starts here, after the loop listener is in place.
            this.ringPlayer.start();
        }
    }
}
