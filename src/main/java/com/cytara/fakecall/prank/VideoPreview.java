/*
 * Shows one candidate clip for the video call. onCreate starts the URI from the extra at once, and
 * the choose button stores that same string in the default preferences and closes the screen.
 * Leaving any other way stores nothing.
 */
package com.cytara.fakecall.prank;

import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.cytara.fakecallprank.R;

/**
 * Plays the clip named by the extra "videoUrl". Choosing stores that URL under "videoUrl", which
 * IkhtiyarVideo marks and the video call plays.
 */
public class VideoPreview extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_preview);
        final String videoUrl = getIntent().getStringExtra("videoUrl");
        VideoView previewVideo = (VideoView) findViewById(R.id.previewVideo);
        previewVideo.setVideoURI(Uri.parse(videoUrl));
        previewVideo.start();
        findViewById(R.id.chooseVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply writes to disk later but updates the in-memory preferences at once, so the
                // next screen, or a test, already sees the new URL.
                PreferenceManager.getDefaultSharedPreferences(VideoPreview.this).edit().putString("videoUrl", videoUrl).apply();
                VideoPreview.this.finish();
            }
        });
    }
}
