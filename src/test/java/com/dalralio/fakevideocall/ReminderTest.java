/*
 * Robolectric checks of the daily reminder and of PermissionHelper. localTimeNow moves the JVM's
 * default time zone so that the local time reads as a chosen hour and minute. scheduleAt uses it,
 * grants both permissions, builds ListingActivity and returns the next alarm the AlarmManager
 * shadow holds. The zone saved in a field is put back after each test, because the default zone is
 * shared by the whole JVM.
 */
package com.dalralio.fakevideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Puts the device in a time zone where the local time is now the given hour and minute. */
    private static void localTimeNow(int hour, int minute) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Worked case: to get 12:00 when UTC reads 09:30, (720 − 570 + 2880) % 1440 = 150, which
        // gives GMT+02:30. The 2 × 1440 term keeps the sum positive before the modulo.
        int offset = ((hour * 60 + minute) - (utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE)) + 2 * 1440) % 1440;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:%02d", offset / 60, offset % 60)));
    }

    private ShadowAlarmManager.ScheduledAlarm scheduleAt(int hour, int minute) {
        localTimeNow(hour, minute);
        // With camera and calendar both granted, building ListingActivity schedules the reminder.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_CALENDAR);
        Robolectric.buildActivity(ListingActivity.class).setup();
        return shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
    }

    /**
     * The calendar uses the current default zone, so hours read back in the zone set by
     * localTimeNow.
     */
    private static Calendar at(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    @Test
    public void grantedPermissionsScheduleTheReminderThatPostsNotificationOne() {
        ShadowAlarmManager.ScheduledAlarm alarm = scheduleAt(12, 0);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The channel ss must exist, and the alarm must be RTC and repeat every half day.
        assertNotNull(notifications.getNotificationChannel("ss"));
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_HALF_DAY, alarm.getIntervalMs());

        // Firing the alarm and draining the looper posts notification 1 on channel ss. Its content
        // intent opens ListingActivity.
        shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("ss", notification.getChannelId());
        assertEquals(ListingActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void firstFiringIsNineTonightOrTomorrowWhenPast() {
        // At 12:00 local the first firing is 21:00 the same day. At 22:30 that hour has passed, so
        // it is 21:00 the next day.
        Calendar fire = at(scheduleAt(12, 0).getTriggerAtMs());
        assertEquals(21, fire.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, fire.get(Calendar.MINUTE));
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), fire.get(Calendar.DAY_OF_YEAR));

        fire = at(scheduleAt(22, 30).getTriggerAtMs());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(21, fire.get(Calendar.HOUR_OF_DAY));
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), fire.get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void permissionHelperGrantsAsksOrDenies() {
        // Slot 0 records the granted callback and slot 1 the denied callback.
        final boolean[] result = new boolean[2];
        PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                result[0] = true;
            }

            @Override
            public void onPermissionsDenied() {
                result[1] = true;
            }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // One of the two missing: the activity is asked, and the callback waits.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        new PermissionHelper(app, callback, activity).checkAndRequestPermissions();
        // The request goes to the activity with request code 1, and neither callback runs yet.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(result[0] || result[1]);

        // No activity to ask: denied.
        new PermissionHelper(app, callback, null).checkAndRequestPermissions();
        assertTrue(result[1]);

        // With both permissions held, the granted callback runs even without an activity.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        new PermissionHelper(app, callback, null).checkAndRequestPermissions();
        assertTrue(result[0]);
    }
}
