package com.cytara.fakecall.prank;

import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.cytara.fakecallprank.R;

import java.io.IOException;

/**
 * The video call. It plays the video chosen in IkhtiyarVideo, the clip video1 when none is
 * stored, and shows the caller's picture picked in Idadat, if any.
 */
public class calalas extends AppCompatActivity {
    public VideoView callVideo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_call);
        this.callVideo = (VideoView) findViewById(R.id.callVideo);
        this.callVideo.setVideoURI(Uri.parse(PreferenceManager.getDefaultSharedPreferences(this).getString("videoUrl", "android.resource://" + getPackageName() + "/" + R.raw.video1)));
        this.callVideo.start();
        // Idadat puts the picked picture as a String.
        String imageUri = getIntent().getStringExtra("imageUri");
        if (imageUri != null) {
            try {
                ((ImageView) findViewById(R.id.callerImage)).setImageBitmap(Idadat.decodeSampledBitmap(this, Uri.parse(imageUri)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        findViewById(R.id.hangUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calalas.this.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        this.callVideo.stopPlayback();
        finish();
    }
}
