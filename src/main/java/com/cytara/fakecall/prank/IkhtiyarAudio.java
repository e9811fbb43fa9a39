/*
 * Lists the voices in a grid, one tile for each declared RawMedia field whose name starts with
 * "voice", and opens VoicePreview with the tapped field's name. A banner and an interstitial are
 * loaded on creation. If an interstitial is loaded, a tap shows it first, and the preview opens
 * only after the ad is dismissed, at which point the next interstitial is loaded. With no ad
 * loaded, the preview opens directly. The adapter is rebuilt in every onResume, so tiles are
 * redrawn against the current "voice" preference each time the screen returns.
 */
package com.cytara.fakecall.prank;

import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.TextView;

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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class IkhtiyarAudio extends AppCompatActivity {
    public List<Field> voiceFields;
    public GridView voiceGrid;
    public String[] descriptions = new String[]{"ayuwoki talking"};

    /**
     * Every tile shows a selection marker and a text from descriptions at the same position.
     */
    public class VoiceAdapter extends BaseAdapter {
        VoiceAdapter() {
        }

        @Override
        public int getCount() {
            return IkhtiyarAudio.this.voiceFields.size();
        }

        @Override
        public Object getItem(int position) {
            return IkhtiyarAudio.this.voiceFields.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused as they are. The click listener and the marker are set
            // again below on every call, so a reused tile always reflects its current position.
            if (convertView == null) {
                convertView = LayoutInflater.from(IkhtiyarAudio.this).inflate(R.layout.viewer_voice, null);
            }
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(IkhtiyarAudio.this);
            Display display = IkhtiyarAudio.this.getWindowManager().getDefaultDisplay();
            // Each tile is a third of the display width and a quarter of its height. For example,
            // a 1080x1920 display gives 360x480 tiles.
            convertView.setLayoutParams(new AbsListView.LayoutParams(display.getWidth() / 3, display.getHeight() / 4));
            ImageView isSelected = (ImageView) convertView.findViewById(R.id.isSelected);
            convertView.findViewById(R.id.clickable).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A loaded ad is shown first. onAdShowedFullScreenContent clears the field, so
                    // taps made before a new ad loads take the direct path below.
                    if (IkhtiyarAudio.this.interstitialAd != null) {
                        IkhtiyarAudio.this.interstitialAd.show(IkhtiyarAudio.this);
                        IkhtiyarAudio.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Intent myIntent = new Intent(IkhtiyarAudio.this, VoicePreview.class);
                                // The tile's position is captured here, so the preview gets the
                                // voice of the tile that was tapped.
                                myIntent.putExtra("voice", IkhtiyarAudio.this.voiceFields.get(position).getName());
                                IkhtiyarAudio.this.startActivity(myIntent);
                                // Reloads only after a dismissal, so each shown ad is replaced by
                                // at most one new request.
                                InterstitialAd.load(IkhtiyarAudio.this, IkhtiyarAudio.this.getString(R.string.Interstitial_Ad_Unit_id), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError adError) {
                                        IkhtiyarAudio.this.interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdLoaded(InterstitialAd interstitialAd) {
                                        IkhtiyarAudio.this.interstitialAd = interstitialAd;
                                    }
                                });
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                IkhtiyarAudio.this.interstitialAd = null;
                            }
                        });
                        return;
                    }
                    // With no ad loaded, the preview opens at once with the same extra.
                    Intent intent = new Intent(IkhtiyarAudio.this, VoicePreview.class);
                    intent.putExtra("voice", IkhtiyarAudio.this.voiceFields.get(position).getName());
                    IkhtiyarAudio.this.startActivity(intent);
                }
            });
            // A tile is marked when its field name contains the saved "voice" value. "voice1" is
            // used when nothing is saved yet.
            if (IkhtiyarAudio.this.voiceFields.get(position).getName().contains(sharedPreferences.getString("voice", "voice1"))) {
                isSelected.setVisibility(View.VISIBLE);
            } else {
                isSelected.setVisibility(View.INVISIBLE);
            }
            ((TextView) convertView.findViewById(R.id.voiceDescription)).setText(IkhtiyarAudio.this.descriptions[position]);
            return convertView;
        }
    }

    public AdView adView;
    public InterstitialAd interstitialAd;

    public void loadAds() {
        // The user is never asked, so non-personalized consent is set before the banner request,
        // and that request is made with it.
        ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        this.adView = (AdView) findViewById(R.id.adView);
        this.adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_chooser);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Choose Call Voice");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.voiceGrid = (GridView) findViewById(R.id.audiosViewer);
        // Class.getDeclaredFields returns fields in no particular order, so the grid order is
        // whatever the runtime returns after filtering.
        Field[] fields = RawMedia.class.getDeclaredFields();
        this.voiceFields = new ArrayList<>();
        for (Field field : fields) {
            if (field.getName().startsWith("voice")) {
                this.voiceFields.add(field);
            }
        }
        // The load is asynchronous. interstitialAd stays null until onAdLoaded runs, and on
        // failure it stays null, so taps then open the preview without an ad.
        InterstitialAd.load(this, getString(R.string.Interstitial_Ad_Unit_id), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                IkhtiyarAudio.this.interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                IkhtiyarAudio.this.interstitialAd = interstitialAd;
            }
        });
        loadAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow behaves like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new adapter on every resume forces all tiles to re-read the preference.
        this.voiceGrid.setAdapter(new VoiceAdapter());
    }
}
