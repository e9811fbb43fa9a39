/*
 * Robolectric tests of the settings screen Idadat: starting a call, the two delay groups and
 * picking the caller's picture. scheduledCall runs startCall and reads back the one alarm it
 * leaves, checking its type, trigger time and seconds extra. It then hands the alarm's intent to
 * the test, which checks its target and extras.
 */
package com.cytara.fakecall.prank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.net.Uri;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cytara.fakecallprank.R;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IdadatTest {
    /**
     * JUnit builds a new test object for each test, so each test gets its own freshly set up
     * screen.
     */
    private final Idadat activity = Robolectric.setupActivity(Idadat.class);

    private Intent scheduledCall(long seconds) {
        activity.startCall(null);
        // Exactly one alarm is expected even on a second start in the same test, so a new start
        // leaves a single pending alarm.
        assertEquals(1, shadowOf(activity.alarmManager).getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(activity.alarmManager).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The trigger time is now plus the delay, within one second: for 10 it lies near now +
        // 10000 ms.
        assertEquals(System.currentTimeMillis() + seconds * 1000, alarm.getTriggerAtMs(), 1000);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(seconds, intent.getIntExtra("seconds", 0));
        return intent;
    }

    @Test
    public void startCallSchedulesTheChosenCall() {
        // The default choices give a voice call to Intidara after 10 seconds.
        Intent voiceCall = scheduledCall(10);
        assertEquals(Intidara.class.getName(), voiceCall.getComponent().getClassName());

        ((RadioButton) activity.findViewById(R.id.min1)).setChecked(true);
        ((RadioButton) activity.findViewById(R.id.videoCall)).setChecked(true);
        Intent videoCall = scheduledCall(60);
        assertEquals(calalas.class.getName(), videoCall.getComponent().getClassName());
        assertEquals(Uri.parse("android.resource://com.cytara.fakecallprank/raw/voice1"), videoCall.getParcelableExtra("selectedVoice"));
        assertEquals("Fake Call Scheduled...!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkingOneDelayGroupClearsTheOther() {
        RadioGroup radio1 = activity.findViewById(R.id.radio1);
        RadioGroup radio2 = activity.findViewById(R.id.radio2);
        ((RadioButton) activity.findViewById(R.id.min5)).setChecked(true);
        // -1 is RadioGroup's value for no button checked, so picking min5 in radio2 has cleared
        // radio1.
        assertEquals(-1, radio1.getCheckedRadioButtonId());
        ((RadioButton) activity.findViewById(R.id.sec30)).setChecked(true);
        assertEquals(-1, radio2.getCheckedRadioButtonId());
        assertEquals(R.id.sec30, radio1.getCheckedRadioButtonId());
    }

    @Test
    public void pickedPictureGoesWithTheNextCall() {
        activity.pickImage(null);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(134, picker.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());

        Uri picture = Uri.parse("content://pictures/1");
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(new byte[0]));
        activity.onActivityResult(134, Activity.RESULT_OK, new Intent().setData(picture).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        // The cancelled result carries another URI and must not replace the picture accepted just
        // before.
        activity.onActivityResult(134, Activity.RESULT_CANCELED, new Intent().setData(Uri.parse("content://pictures/2")));
        // The picture travels as a string extra of the next scheduled call.
        assertEquals(picture.toString(), scheduledCall(10).getStringExtra("imageUri"));
    }
}
