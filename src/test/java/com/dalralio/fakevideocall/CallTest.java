/*
 * Robolectric checks of the fake-call flow: the SawtKhadamat ring service, the CameraActivity
 * incoming screen and the VideoActivity call screen. Before each test, setUp stores a caller in
 * UserPrefs and registers the ring sound with ShadowMediaPlayer. Each test then builds its own
 * service or activity and drives it through buttons and shadow state. The camera checks register
 * CameraInfo entries first, so the activity has cameras to choose from. The busy-camera check
 * swaps in a Camera shadow whose every open throws.
 */
package com.dalralio.fakevideocall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Vibrator;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class CallTest {
    /**
     * Shadows that record started, stopped and broadcast intents are read through this
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // CameraActivity and VideoActivity read these values in onCreate, so they are stored
        // before any component is built. No number is stored here.
        UserPrefs prefs = new UserPrefs(app);
        prefs.setName("Jethalal");
        prefs.setImageName("vid1");
        prefs.setVideo("vid1");
        // ShadowMediaPlayer only prepares data sources that have registered media info. Here the
        // ring resource gets a 1000 ms duration and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.ring),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void ringLoopsVibratesAndOpensTheIncomingCall() {
        // create() runs onCreate, and startCommand(0, 1) runs onStartCommand with flags 0 and
        // start id 1.
        ServiceController<SawtKhadamat> controller = Robolectric.buildService(SawtKhadamat.class).create().startCommand(0, 1);
        SawtKhadamat service = controller.get();
        // The service's player field is read directly, which works because the test shares the
        // service's package.
        assertTrue(service.player.isPlaying());
        assertTrue(service.player.isLooping());
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        // The vibration pattern set by the service has 17 entries.
        assertEquals(17, shadowOf(vibrator).getPattern().length);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), call.getComponent().getClassName());
        // The flags must match exactly. NEW_TASK lets a service start an activity, and NO_HISTORY
        // keeps the call screen out of the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY, call.getFlags());

        // destroy() runs onDestroy, which must cancel the vibration.
        controller.destroy();
        assertTrue(shadowOf(vibrator).isCancelled());
    }

    @Test
    public void answerStopsTheRingAndOpensTheVideoCall() {
        // setup() takes the activity through create, start, resume and visible, so the buttons are
        // in place.
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        assertEquals("Jethalal", ((TextView) activity.findViewById(R.id.text_name)).getText().toString());
        activity.findViewById(R.id.btn_answer).performClick();
        // getNextStoppedService removes the entry it returns, so each check sees only the stop
        // caused by its own click.
        assertEquals(SawtKhadamat.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(VideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void declineStopsTheRing() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        activity.findViewById(R.id.btn_decline).performClick();
        assertEquals(SawtKhadamat.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // A null result means declining started no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoCallLoopsTheStoredVideoBesideTheCamera() {
        // Camera 0 faces back and camera 1 faces front, so the asserts below can tell which facing
        // was opened.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();

        ShadowVideoView video = shadowOf(activity.videoView);
        // The stored video name "vid1" must resolve to the raw resource R.raw.vid1.
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.vid1, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Pausing and then firing completion by hand proves that the completion listener starts
        // playback again, which is how the video loops.
        activity.videoView.pause();
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // The call opens on the front camera; switch turns to the back one.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // After the switch, id 0 is the last camera opened.
        activity.findViewById(R.id.btnSwitch).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        Button showVideo = activity.findViewById(R.id.btnShowVideo);
        // The video button swaps its background on each click: off after the first click, on again
        // after the second.
        showVideo.performClick();
        assertEquals(R.drawable.ic_videocam_off_24, shadowOf(showVideo.getBackground()).getCreatedFromResId());
        showVideo.performClick();
        assertEquals(R.drawable.ic_videocam_24, shadowOf(showVideo.getBackground()).getCreatedFromResId());
        activity.micButton.performClick();
        assertEquals(R.drawable.ic_mic_off_24, shadowOf(activity.micButton.getBackground()).getCreatedFromResId());

        // Cutting the call opens ListingActivity with FromVideo set to true and finishes the call
        // screen.
        activity.findViewById(R.id.btnCut).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListingActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("FromVideo", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void videoCallPlaysWhenTheCameraIsBusy() {
        // Both CameraInfo objects keep the default facing value.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class).setup();
        controller.get().findViewById(R.id.btnSwitch).performClick();
        // Pausing and resuming makes the activity go through camera release and reopen with a
        // camera that always fails. The video must still be in the START state afterwards.
        controller.pause().resume();
        assertEquals(ShadowVideoView.START, shadowOf(controller.get().videoView).getCurrentVideoState());
    }

    /** A camera that another app holds, or that the user has not allowed: every open fails. */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        /**
         * The no-argument overload throws the exception that a failed camera connection produces.
         */
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }

        @Implementation
        protected static Camera open(int cameraId) {
            // The id-taking overload goes through open(), so both overloads fail the same way.
            return open();
        }
    }
}
