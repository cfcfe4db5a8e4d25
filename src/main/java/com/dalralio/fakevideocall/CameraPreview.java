/*
 * Shows a camera's live preview on a SurfaceView that registers itself for its own surface
 * callbacks. When the surface is created, the current camera is attached and started. Each size or
 * format change stops and restarts it, and restartPreview also lets the owner swap in another
 * camera. No camera is opened or released here; VideoActivity does both.
 */
package com.dalralio.fakevideocall;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder holder = this.getHolder();
    private Camera camera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        holder.addCallback(this);
        // Older platform versions need the push-buffer type for a camera preview surface; newer
        // ones set it themselves.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void restartPreview(Camera camera) {
            // Order matters here: the old preview stops, the new camera is stored, then the
            // surface is attached and the preview started.
            if (holder.getSurface() != null) {
                // Stop the existing preview before starting the new one
                try {
                    this.camera.stopPreview();
                } catch (Exception unused){
                    // ignore: tried to stop a non-existent preview
                }
                setCamera(camera); // set new camera
                try {
                    this.camera.setPreviewDisplay(holder);
                    this.camera.startPreview();
                } catch (Exception e){
                    Log.d(VIEW_LOG_TAG, "Error starting camera preview: " + e.getMessage());
                }
            }
    }
    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (camera != null) {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            }
        } catch (IOException e) {
            Log.d(VIEW_LOG_TAG, "Error setting camera preview: " + e.getMessage());
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        restartPreview(this.camera);
    }

}
