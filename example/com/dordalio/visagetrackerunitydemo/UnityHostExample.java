/*
 * Drives CameraActivity the way a hosting game would, all under Robolectric. It registers a front
 * camera with its sensor at 270 degrees and a back camera at 90, then starts the activity and asks
 * for 640x480 frames from camera 0. It pushes two preview frames through the camera's callback,
 * prints the preview size the camera settled on and the width the tracker reports, and then takes
 * the activity down.
 */
package com.dordalio.visagetrackerunitydemo;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

/**
 * The start: plays the game's part under Robolectric. Run it with
 * {@code mvn -q test -Dtest=UnityHostExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void run() {
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		front.orientation = 270;
		ShadowCamera.addCameraInfo(0, front);
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		back.orientation = 90;
		ShadowCamera.addCameraInfo(1, back);

		ActivityController<CameraActivity> host = Robolectric.buildActivity(CameraActivity.class).setup();
		CameraActivity activity = host.get();
		activity.GrabFromCamera(640, 480, 0);
		// Each pass hands one of the buffers the activity queued to the preview callback it
		// registered, as a delivered frame would be.
		for (int i = 0; i < 2; i++)
			shadowOf(activity.cam).invokePreviewCallback(shadowOf(activity.cam).getAddedCallbackBuffers().get(i));

		Camera.Size size = activity.cam.getParameters().getPreviewSize();
		System.out.println("preview size: " + size.width + "x" + size.height);
		System.out.println("tracker image width: " + CameraActivity.getImageWidth());
		// Pausing is what releases the camera, as CameraActivityTest checks.
		host.pause().stop().destroy();
	}
}
