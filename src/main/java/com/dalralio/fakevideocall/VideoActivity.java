/*
 * Runs the fake call screen: a raw video named in UserPrefs plays in a loop while a live camera
 * preview sits in a CameraPreview. onCreate sets up the camera first, then the buttons, starts an
 * interstitial ad load and sets the video. Playback starts in onResume, which also reopens a
 * camera released by onPause. The camera field and the frontCamera flag are shared: the find
 * methods set the flag, and openCamera reads it to open the other side. Ending the call goes to
 * ListingActivity and shows an ad if one has loaded.
 */
package com.dalralio.fakevideocall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class VideoActivity extends AppCompatActivity {

    private LinearLayout cameraPreviewContainer;
    private Camera camera;
    public VideoView videoView;
    private Context context;
    private Camera.PictureCallback pictureCallback;
    private CameraPreview cameraPreview;
    private Button cutButton;
    private Button switchButton;
    public Button micButton;
    public Button showVideoButton;
    private InterstitialAd interstitialAd;
    /**
     * In this file these flags are read only by their own click handlers, which flip them and swap
     * the button icon.
     */
    public Boolean videoEnabled = true;
    public Boolean micEnabled = true;
    private UserPrefs userPrefs;
    private LinearLayout higherPreviewContainer;
    /**
     * True after findFrontCameraId finds a camera; false after findBackCameraId finds one or
     * onResume reopens the default camera.
     */
    private boolean frontCamera = false;

    /**
     * Must run after interstitialAd holds a loaded ad; onAdLoaded calls it right after storing the
     * ad.
     */
    private void setInterstitialCallback() {
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {

            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Clearing the field means a later goToListing will not show this same ad a second
                // time.
                interstitialAd = null;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Runs when the shown ad is dismissed; a replacement is loaded so a later
                // goToListing has one to show.
                loadInterstitialAd();
            }
        });
    }

    /**
     * Loading is asynchronous: interstitialAd stays null until onAdLoaded runs, and a failed load
     * sets it back to null.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.admob_interstitial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                setInterstitialCallback();
            }
        });
    }

    /**
     * Returns the index of the first back-facing camera, or -1 if there is none; the flag is set
     * here, before openCamera opens the camera.
     */
    private int findBackCameraId() {
        int cameraId = -1;
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                frontCamera = false;
                break;
            }
        }
        return cameraId;
    }

    /**
     * For example, with camera 0 facing back and camera 1 facing front, this returns 1 and sets
     * frontCamera to true.
     */
    private int findFrontCameraId() {
        int cameraId = -1;
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                frontCamera = true;
                break;
            }
        }
        return cameraId;
    }

    /**
     * The callback does nothing with the picture data.
     */
    private Camera.PictureCallback createPictureCallback() {
        return new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {

            }
        };
    }

    private void setupButtons() {
        cutButton = findViewById(R.id.btnCut);
        showVideoButton = findViewById(R.id.btnShowVideo);
        micButton = findViewById(R.id.btnMic);

        cutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToListing();
            }
        });
        showVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoEnabled){
                    showVideoButton.setBackgroundResource( R.drawable.ic_videocam_off_24);
                    videoEnabled = false;
                }else {
                    showVideoButton.setBackgroundResource( R.drawable.ic_videocam_24);
                    videoEnabled = true;
                }
            }
        });
        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (micEnabled){
                    micButton.setBackgroundResource( R.drawable.ic_mic_off_24);
                    micEnabled = false;
                }else {
                    micButton.setBackgroundResource( R.drawable.ic_mic_none_24);
                    micEnabled = true;
                }
            }
        });
    }

    /**
     * Keeps the screen on for the call, opens the default camera and places the preview, then
     * switches so the call starts on the other side.
     */
    private void setupCamera() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        try {
            // If the open fails, camera stays null and no preview starts.
            camera = Camera.open();
            camera.setDisplayOrientation(90);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cameraPreviewContainer = findViewById(R.id.cPreview);
        higherPreviewContainer = findViewById(R.id.cPreviewHiger);
        // The camera may be null here; surfaceCreated then skips starting a preview.
        cameraPreview = new CameraPreview(context, camera);
        // From API 26 the preview goes into the cPreviewHiger container; below that it goes into
        // cPreview.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            higherPreviewContainer.addView(cameraPreview);
        }else {
            cameraPreviewContainer.addView(cameraPreview);
        }
        switchButton = findViewById(R.id.btnSwitch);
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCamera();
            }
        });

        if (camera != null) {
            camera.startPreview();
        }
        // For example, with two cameras: Camera.open() took the back one, and since frontCamera
        // starts false, this switch releases it and opens the front one. With only one camera the
        // switch does nothing.
        switchCamera();
    }

    /**
     * The preview callback is cleared before release, and nulling the field lets onResume see that
     * a camera must be reopened.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    /**
     * The FromVideo extra marks where ListingActivity was opened from. The ad, if loaded, is shown
     * only after this screen has been told to finish.
     */
    @SuppressLint("WrongConstant")
    public void goToListing() {
        Intent intent = new Intent(getApplicationContext(), ListingActivity.class);
        intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("FromVideo", true);
        startActivity(intent);
        finish();
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
    }

    /**
     * The current camera is released before the other is opened, because a camera already open
     * cannot be opened again.
     */
    public void switchCamera() {
        if (Camera.getNumberOfCameras() > 1) {
            releaseCamera();
            try {
                openCamera();
            } catch (Exception e) {
                // A busy or refused camera leaves none open until the next switch or resume.
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the side opposite to frontCamera; if that side has no camera, nothing opens and camera
     * stays null from releaseCamera.
     */
    public void openCamera() {
        if (frontCamera) {
            int backCameraId = findBackCameraId();
            if (backCameraId >= 0) {
                camera = Camera.open(backCameraId); // attempt to get a Camera instance
                camera.setDisplayOrientation(90);
                pictureCallback = createPictureCallback();
                // Hands the new camera to the preview, which stops its old preview and starts this
                // one.
                cameraPreview.restartPreview(camera);
            }
        } else {
            int frontCameraId = findFrontCameraId();
            if (frontCameraId >= 0) {
                camera = Camera.open(frontCameraId); // attempt to get a Camera instance
                camera.setDisplayOrientation(90);
                pictureCallback = createPictureCallback();
                cameraPreview.restartPreview(camera);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
        }
        userPrefs = new UserPrefs(getApplicationContext());
        setupCamera();
        setupButtons();
        loadInterstitialAd();
        videoView = findViewById(R.id.simpleVideoView);
        // The raw resource is looked up by the stored name, "vid4" unless changed; getIdentifier
        // returns 0 when no raw resource has that name.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + getResources().getIdentifier(userPrefs.getVideo(), "raw", getPackageName()));
        videoView.setVideoURI(uri);
        videoView.setMediaController(null);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // Restarting on completion makes the clip loop for the whole call.
            public void onCompletion(MediaPlayer mp) {
                videoView.start();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
        // The camera is released on pause so it is free while this screen is in the background.
        releaseCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback first begins here, because onCreate only sets the URI and onResume follows it.
        if (videoView != null) {
            videoView.start();
        }
        String nullcheck = "no null";
        // The camera is null after onPause released it or when an earlier open failed.
        if (camera == null) {
            nullcheck = "null";
            try {
                // Opens the default (back) camera, not whichever side was active before the pause.
                camera = Camera.open();
                frontCamera = false;
                camera.setDisplayOrientation(90);
                pictureCallback = createPictureCallback();
                cameraPreview.restartPreview(camera);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d("nu",nullcheck);
    }
}
