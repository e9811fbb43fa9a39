/*
 * Lets the user set up a fake call, then schedules it. On creation it loads a banner, picks a
 * random voice resource URI by reflection over RawMedia's public fields, and links two radio
 * groups so they act as a single choice. startCall reads the delay and the call type from the
 * radio buttons. It then sets an alarm that opens one of two call activities, passing the delay,
 * the optional image URI and the voice URI as extras. pickImage and onActivityResult fill
 * imageUri, so a picture has to be picked before startCall for it to go into the extras.
 */
package com.cytara.fakecall.prank;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import app.media.res.raw.RawMedia;

import com.cytara.fakecallprank.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Random;

public class Idadat extends Activity {
    public AlarmManager alarmManager;
    public Uri imageUri;
    public Uri voiceUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_settings);

        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());

        // Kept in a field because startCall needs it to set the alarm.
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        // pick a random raw resource, skipping the first two fields
        Field[] voiceFields = RawMedia.class.getFields();
        Random rand = new Random();
        // The index always falls in 2 to length-1, because nextInt(length-2) yields 0 to length-3
        // and then 2 is added. For example, with 5 fields the pick is index 2, 3 or 4. With fewer
        // than 3 fields the bound is zero or negative, and nextInt throws
        // IllegalArgumentException. The chosen field's name is used as the raw resource name in
        // the URI.
        voiceUri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + voiceFields[rand.nextInt(voiceFields.length - 2) + 2].getName());

        ((RadioGroup) findViewById(R.id.radio1)).setOnCheckedChangeListener(radio1Listener);
        ((RadioGroup) findViewById(R.id.radio2)).setOnCheckedChangeListener(radio2Listener);
    }

    /**
     * The two groups act as one choice, so checking in one clears the other. The other group's
     * listener is detached during clearCheck so the clear does not fire it and bounce back here.
     * View.NO_ID is the id reported for a cleared group.
     */
    public RadioGroup.OnCheckedChangeListener radio1Listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId != View.NO_ID) {
                ((RadioGroup) Idadat.this.findViewById(R.id.radio2)).setOnCheckedChangeListener(null);
                ((RadioGroup) Idadat.this.findViewById(R.id.radio2)).clearCheck();
                ((RadioGroup) Idadat.this.findViewById(R.id.radio2)).setOnCheckedChangeListener(radio2Listener);
            }
        }
    };

    public RadioGroup.OnCheckedChangeListener radio2Listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId != View.NO_ID) {
                ((RadioGroup) Idadat.this.findViewById(R.id.radio1)).setOnCheckedChangeListener(null);
                ((RadioGroup) Idadat.this.findViewById(R.id.radio1)).clearCheck();
                ((RadioGroup) Idadat.this.findViewById(R.id.radio1)).setOnCheckedChangeListener(radio1Listener);
            }
        }
    };

    public void startCall(View v) {
        // Ten seconds applies when none of the three delay buttons below is checked. The checks
        // run in the order 30 s, 1 min, 5 min, and the first checked one sets the delay.
        int seconds = 10;
        if (((RadioButton) findViewById(R.id.sec30)).isChecked()) {
            seconds = 30;
        } else if (((RadioButton) findViewById(R.id.min1)).isChecked()) {
            seconds = 60;
        } else if (((RadioButton) findViewById(R.id.min5)).isChecked()) {
            seconds = 300;
        }
        // Intidara is chosen only when voiceCall is checked. Any other state, including nothing
        // checked, opens calalas.
        Intent myIntent = ((RadioButton) findViewById(R.id.voiceCall)).isChecked() ? new Intent(this, Intidara.class) : new Intent(this, calalas.class);
        myIntent.putExtra("seconds", seconds);
        if (this.imageUri != null) {
            myIntent.putExtra("imageUri", this.imageUri.toString());
        }
        // The voice goes in as a Parcelable Uri, while the image goes in as a String. The
        // receiving activity must read each extra with the matching getter.
        myIntent.putExtra("selectedVoice", this.voiceUri);
        // RTC_WAKEUP is measured on the wall clock. Request code 0 with FLAG_UPDATE_CURRENT
        // means scheduling again for the same target activity
        // updates the extras and replaces the earlier alarm.
        alarmManager.set(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis() + seconds * 1000, PendingIntent.getActivity(this, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        myIntent.addCategory("android.intent.category.OPENABLE");
        Toast.makeText(this, "Fake Call Scheduled...!!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Lets the user pick the caller's picture; onActivityResult takes it for request code 134.
     */
    public void pickImage(View v) {
        startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*"), 134);
    }

    /**
     * Decodes the image at uri in two passes, opening a fresh stream for each because the first
     * pass consumes its stream. The first pass reads only the bounds. The sample size then doubles
     * while both halved sides stay at least 140. For example, 1200x800 becomes 600x400 (size 2),
     * then 300x200 (size 4), and stops because 100 < 140. The second pass therefore decodes at
     * about 300x200. If the bounds can't be read, outWidth is -1, the loop stops at once and the
     * size stays 1. An unopenable uri throws from openInputStream.
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri uri) throws IOException {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(stream, null, bmOptions);
        }
        int sampleSize = 1;
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;
        while (true) {
            if (photoW / 2 < 140) {
                break;
            } else if (photoH / 2 < 140) {
                break;
            } else {
                photoW /= 2;
                photoH /= 2;
                sampleSize *= 2;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(stream, null, options);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the image-picker request is handled here.
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result keeps the earlier image.
        if (requestCode == 134 && resultCode == RESULT_OK) {
            this.imageUri = data.getData();
            // Masking keeps only the read grant, so the picked image stays readable after a
            // restart.
            getContentResolver().takePersistableUriPermission(this.imageUri, data.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                decodeSampledBitmap(this, this.imageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
