/*
 * Exercises CameraActivity against Robolectric's camera shadows with a front camera 0 and a back
 * camera 1. The tests check which camera opens, its preview format and size, and what the tracker
 * is told. They also cover failed opens, pause and resume, and display rotation. Tracker calls are
 * checked as text: System.err is redirected into a buffer before each activity is built, and
 * assertSent looks for one whole line in it. ShadowBrokenCamera lets a test make Camera.open
 * throw.
 */
package com.dordalio.visagetrackerunitydemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.Surface;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

/** Start, camera to tracker, camera lifecycle and rotation. */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
	/** A camera that refuses to open while {@code broken} is set, as one held by another app does. */
	@Implements(Camera.class)
	public static class ShadowBrokenCamera extends ShadowCamera {
		/**
		 * Static, so it outlives a test; tearDown clears it so a later test is not left with a
		 * camera that refuses to open.
		 */
		static boolean broken;

		@Implementation
		protected static Camera open(int cameraId) {
			if (broken)
				throw new RuntimeException("Fail to connect to camera service");
			return ShadowCamera.open(cameraId);
		}
	}

	/**
	 * Every line the tracker writes during a test collects here and is never cleared, so
	 * assertSent also matches lines written earlier in the same test.
	 */
	private final ByteArrayOutputStream tracker = new ByteArrayOutputStream();
	private PrintStream err;
	private ActivityController<CameraActivity> controller;
	private CameraActivity activity;

	@Before
	public void setUp() {
		// Front camera 0 and back camera 1, both with the sensor at 90 degrees.
		for (int id = 0; id < 2; id++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
			info.orientation = 90;
			ShadowCamera.addCameraInfo(id, info);
		}
		// The tracker stand-in writes a line a call to System.err.
		err = System.err;
		// The redirect is set up before the activity is built, so calls made during creation are
		// captured too. The true argument flushes the stream on every println.
		System.setErr(new PrintStream(tracker, true));
		controller = Robolectric.buildActivity(CameraActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		System.setErr(err);
		ShadowBrokenCamera.broken = false;
	}

	private void assertSent(String call) {
		// Requiring the "tracker: " prefix and the trailing newline stops partial matches. For
		// example, a line ending in "480 10" would not satisfy a check for "480 1".
		assertTrue(tracker.toString(), tracker.toString().contains("tracker: " + call + "\n"));
	}

	@Test
	public void launchMakesTheActivityUnitysCurrentOne() {
		assertSame(activity, UnityPlayer.currentActivity);
		assertEquals("com.dordalio.visagetrackerunitydemo", activity.getPackageName());
	}

	@Test
	public void frontCameraFramesReachTheTracker() {
		activity.GrabFromCamera(640, 480, 0);

		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertEquals(ImageFormat.NV21, activity.cam.getParameters().getPreviewFormat());
		// The tracker gets sensor orientation 90 and size 640x480. The last field is 1 here for
		// the front camera and 0 for the back camera in the next test, the same value WriteFrame
		// reports as flip.
		assertSent("setParameters 90 640 480 1");
		assertEquals(640, CameraActivity.getImageWidth());

		List<byte[]> buffers = shadowOf(activity.cam).getAddedCallbackBuffers();
		assertEquals(10, buffers.size());
		byte[] frame = buffers.get(0);
		// NV21 stores 1.5 bytes per pixel: 640*480*3/2 = 460800, the byte count WriteFrame reports
		// below.
		assertEquals(640 * 480 * 3 / 2, frame.length);
		shadowOf(activity.cam).invokePreviewCallback(frame);
		assertSent("WriteFrame 460800 bytes, 640x480, orientation 90, flip 1");
		// After the callback the very same array sits at index 10, so each frame buffer is queued
		// again rather than replaced.
		assertSame(frame, buffers.get(10));
	}

	@Test
	public void pickCameraOneTakesTheBackCameraAndTheNearestSize() {
		// A width of -1 with height 480 on camera 1 opens the back camera, and the tracker is told
		// 320x240.
		activity.GrabFromCamera(-1, 480, 1);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertSent("setParameters 90 320 240 0");

		activity.closeCamera();
		// There is no camera 7, yet camera 0 opens, and the request for 500x380 ends with width
		// 640.
		activity.GrabFromCamera(500, 380, 7);
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertEquals(640, CameraActivity.getImageWidth());
	}

	@Test
	@Config(shadows = ShadowBrokenCamera.class)
	public void cameraThatWillNotOpenToastsAndKeepsTheLastRequest() {
		// Opening fails, so a toast appears. Resume with the camera still broken leaves no camera
		// held.
		ShadowBrokenCamera.broken = true;
		activity.GrabFromCamera(640, 480, 0);
		assertEquals("Unable to open camera", ShadowToast.getTextOfLatestToast());
		controller.pause().resume();
		assertNull(activity.cam);

		ShadowBrokenCamera.broken = false;
		activity.GrabFromCamera(640, 480, 0);
		activity.closeCamera();
		// A successful 640x480 request is followed by a failed 320x240 one. The later resume
		// reopens at width 640, so the failed request does not replace the one that worked.
		ShadowBrokenCamera.broken = true;
		activity.GrabFromCamera(320, 240, 0);
		ShadowBrokenCamera.broken = false;
		controller.pause().resume();
		assertEquals(640, activity.cam.getParameters().getPreviewSize().width);
	}

	@Test
	public void pauseReleasesTheCameraAndResumeReopensIt() {
		activity.GrabFromCamera(640, 480, 1);
		Camera first = activity.cam;

		controller.pause();
		// Pause both releases the camera object and clears the activity's field.
		assertTrue(shadowOf(first).isReleased());
		assertNull(activity.cam);

		controller.resume();
		assertNotNull(activity.cam);
		// Resume reopens the same camera id at the width asked for before the pause.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertEquals(640, activity.cam.getParameters().getPreviewSize().width);

		Camera second = activity.cam;
		activity.closeCamera();
		// Calling closeCamera twice in a row is expected not to throw.
		activity.closeCamera();
		assertTrue(shadowOf(second).isReleased());
		controller.pause().stop().destroy();
	}

	@Test
	public void rotationSendsTheNewRotationForTheOpenCamera() {
		activity.GrabFromCamera(640, 480, 0);
		// With the display at 90 degrees and both sensors at 90, the tracker gets 180 for the
		// front camera and 0 for the back one. The size and flag fields go out as -1.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		landscape.screenWidthDp = 640;
		landscape.screenHeightDp = 360;

		controller.configurationChange(landscape);
		// The same instance survives the configuration change, so the activity is not recreated
		// and keeps its open camera.
		assertSame(activity, controller.get());
		assertSent("setParameters 180 -1 -1 -1");
		assertEquals(640, CameraActivity.getImageWidth());

		activity.GrabFromCamera(640, 480, 1);
		controller.configurationChange(landscape);
		assertSent("setParameters 0 -1 -1 -1");
	}
}
