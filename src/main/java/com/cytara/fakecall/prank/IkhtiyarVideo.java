/*
 * Lists the bundled videos in a grid, one tile for each declared RawMedia field whose name starts
 * with "video". Each tile plays its clip in a VideoPlayView, and a tap opens VideoPreview with
 * that player's URL. The tap goes through an interstitial the same way as on the voice screen:
 * shown if loaded, the preview opens on dismissal, and the next ad then loads. STREAM_MUSIC is
 * muted in onCreate and unmuted in onDestroy, so the mute lasts for the whole life of this
 * activity. The adapter is rebuilt on every resume, so the selection markers follow the current
 * "videoUrl" preference.
 */
package com.cytara.fakecall.prank;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.media.res.raw.RawMedia;

import com.cytara.fakecallprank.R;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.marcinmoskala.videoplayview.VideoPlayView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class IkhtiyarVideo extends AppCompatActivity {
    public List<Field> videoFields;
    public GridView videoGrid;

    public class VideoAdapter extends BaseAdapter {
        VideoAdapter() {
        }

        @Override
        public int getCount() {
            return IkhtiyarVideo.this.videoFields.size();
        }

        @Override
        public Object getItem(int position) {
            return IkhtiyarVideo.this.videoFields.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled tiles are reused. The URL, listener and marker are all set again below
                // for the current position.
                convertView = LayoutInflater.from(IkhtiyarVideo.this).inflate(R.layout.viewer_video, null);
            }
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(IkhtiyarVideo.this);
            // Resolves the field name to a raw resource id in this package. getIdentifier returns
            // 0 when no such resource exists.
            int videoId = IkhtiyarVideo.this.getResources().getIdentifier(IkhtiyarVideo.this.videoFields.get(position).getName(), "raw", IkhtiyarVideo.this.getPackageName());
            Display display = IkhtiyarVideo.this.getWindowManager().getDefaultDisplay();
            VideoPlayView videoPlayer = (VideoPlayView) convertView.findViewById(R.id.videoPlayer);
            // Each tile is half the display width and a third of its height. For example, a
            // 1080x1920 display gives 540x640 tiles.
            convertView.setLayoutParams(new AbsListView.LayoutParams(display.getWidth() / 2, display.getHeight() / 3));
            videoPlayer.setVideoUrl(Uri.parse("android.resource://" + IkhtiyarVideo.this.getPackageName() + "/" + videoId).toString());
            ImageView isSelected = (ImageView) convertView.findViewById(R.id.isSelected);
            // A new listener per call binds this tile's player, so the URL read on click is the
            // one just set above.
            convertView.findViewById(R.id.clickable).setOnClickListener(new PreviewClickListener(videoPlayer));
            // The saved value is compared as text. A tile is marked when that text contains its id
            // in decimal. The default is R.raw.video1's id, so that video's tile shows as selected
            // until something else is saved.
            if (sharedPreferences.getString("videoUrl", String.valueOf(R.raw.video1)).contains(videoId+"")) {
                isSelected.setVisibility(View.VISIBLE);
            } else {
                isSelected.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        /**
         * Holds the tile's player so the click handler can read the URL it was given.
         */
        class PreviewClickListener implements View.OnClickListener {
            private final VideoPlayView videoPlayer;

            PreviewClickListener(VideoPlayView videoPlayView) {
                this.videoPlayer = videoPlayView;
            }

            @Override
            public void onClick(View v) {
                // If an ad is loaded it is shown first. The field is cleared once the ad shows, so
                // later taps take the direct path until a reload succeeds.
                if (IkhtiyarVideo.this.interstitialAd != null) {
                    IkhtiyarVideo.this.interstitialAd.show(IkhtiyarVideo.this);
                    IkhtiyarVideo.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Intent intent = new Intent(IkhtiyarVideo.this, VideoPreview.class);
                            intent.putExtra("videoUrl", PreviewClickListener.this.videoPlayer.getVideoUrl());
                            IkhtiyarVideo.this.startActivity(intent);
                            // A replacement ad is requested only after a dismissal.
                            InterstitialAd.load(IkhtiyarVideo.this, IkhtiyarVideo.this.getString(R.string.Interstitial_Ad_Unit_id), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError adError) {
                                    IkhtiyarVideo.this.interstitialAd = null;
                                }

                                @Override
                                public void onAdLoaded(InterstitialAd interstitialAd) {
                                    IkhtiyarVideo.this.interstitialAd = interstitialAd;
                                }
                            });
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            IkhtiyarVideo.this.interstitialAd = null;
                        }
                    });
                    return;
                }
                // With no ad loaded, the preview opens at once with the same URL.
                Intent intent = new Intent(IkhtiyarVideo.this, VideoPreview.class);
                intent.putExtra("videoUrl", PreviewClickListener.this.videoPlayer.getVideoUrl());
                IkhtiyarVideo.this.startActivity(intent);
            }
        }
    }

    public AdView adView;
    public InterstitialAd interstitialAd;

    public void loadAds() {
        // Non-personalized consent is set before the banner request that follows.
        ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        this.adView = (AdView) findViewById(R.id.adView);
        this.adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_chooser);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Choose Video");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.videoGrid = (GridView) findViewById(R.id.videosViewer);
        Field[] fields = RawMedia.class.getDeclaredFields();
        this.videoFields = new ArrayList<>();
        for (Field field : fields) {
            // The prefix filter keeps voice and other fields out of this grid.
            if (field.getName().startsWith("video")) {
                this.videoFields.add(field);
            }
        }
        // After the banner request, STREAM_MUSIC is muted so the tiles' clips play
        // silently. The mute is not tied to this activity, so onDestroy must undo it.
        loadAds();
        ((AudioManager) getSystemService(AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, true);
        // The load is asynchronous. Until onAdLoaded runs, taps open the preview directly.
        InterstitialAd.load(this, getString(R.string.Interstitial_Ad_Unit_id), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                IkhtiyarVideo.this.interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                IkhtiyarVideo.this.interstitialAd = interstitialAd;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new adapter on every resume re-reads the preference for each tile.
        this.videoGrid.setAdapter(new VideoAdapter());
    }

    @Override
    public void onDestroy() {
        // The unmute follows this call and pairs with the mute in onCreate.
        super.onDestroy();
        ((AudioManager) getSystemService(AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow behaves like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
