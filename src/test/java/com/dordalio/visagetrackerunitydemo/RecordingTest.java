/*
 * Drives CameraActivity's screen recording through the consent round trip. While consent is still
 * pending, startRecord returns false and starts the consent screen with request code 1000. Handing
 * a granted result to onActivityResult then prepares and starts the MediaRecorder.
 * ShadowDeviceRecorder adds a device's call-order rules and creates the output file on prepare, so
 * a bad output folder fails as it would on a device. ScreenCaptureStandIn supplies the granted
 * result and can end the projection as the system does. The recorder is reached by reflection on
 * the activity's mMediaRecorder field.
 */
package com.dordalio.visagetrackerunitydemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.Util;

import screencapture.ScreenCaptureStandIn;

/** Screen recording, with the system's consent screen played by ScreenCaptureStandIn. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingTest.ShadowDeviceRecorder.class)
public class RecordingTest {
	/** A recorder with a device's rules: prepare opens the output file, start needs prepare, stop needs start. */
	@Implements(MediaRecorder.class)
	public static class ShadowDeviceRecorder extends ShadowMediaRecorder {
		@Implementation
		protected void prepare() {
			try {
				// Creating the file makes prepare fail when the output path is unusable, for
				// example when its folder is a plain file. sneakyThrow rethrows the IOException
				// unchecked because prepare declares none.
				new RandomAccessFile(getOutputPath(), "rw").close();
			} catch (IOException e) {
				throw Util.sneakyThrow(e);
			}
			super.prepare();
		}

		@Implementation
		protected void start() {
			// start is allowed only from STATE_PREPARED, and stop only from STATE_RECORDING, so
			// calls made out of order throw as they would on a device.
			if (getState() != STATE_PREPARED)
				throw new IllegalStateException("start() before prepare()");
			super.start();
		}

		@Implementation
		protected void stop() {
			if (getState() != STATE_RECORDING)
				throw new IllegalStateException("stop() before start()");
			super.stop();
		}
	}

	private final CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
	/**
	 * Field initializers run in order, so the activity already exists when this asks for its files
	 * directory.
	 */
	private final File folder = new File(activity.getFilesDir(), "videos");
	private final ScreenCaptureStandIn projection = new ScreenCaptureStandIn();

	private ShadowMediaRecorder recorder() {
		// Reads the private recorder field by reflection, so renaming mMediaRecorder breaks these
		// tests.
		return shadowOf((MediaRecorder) ReflectionHelpers.getField(activity, "mMediaRecorder"));
	}

	/** Sets the folder, starts a recording and grants the consent that it asks for. */
	private ShadowMediaRecorder startGranted() {
		activity.setRecordingPath(folder.getPath());
		assertFalse(activity.startRecord(1280, 720, true, 320));
		// 1000 is the request code the activity used when it started the consent screen.
		activity.onActivityResult(1000, Activity.RESULT_OK, projection.consentResult());
		return recorder();
	}

	@Test
	public void firstStartAsksForConsentThenRecords() {
		activity.setRecordingPath(folder.getPath());
		assertTrue(folder.isDirectory());
		assertFalse(activity.startRecord(1280, 720, true, 320));
		// getNextStartedActivityForResult also removes the entry, so later checks only see new
		// starts.
		assertEquals(1000, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		assertTrue(activity.isPreparingForRecording());
		assertFalse(activity.isRecording());

		activity.onActivityResult(1000, Activity.RESULT_OK, projection.consentResult());
		assertFalse(activity.isPreparingForRecording());
		assertTrue(activity.isPreparedForRecording());
		assertTrue(activity.isRecording());
		File video = new File(activity.getVideoSavePath());
		assertEquals(folder, video.getParentFile());
		assertTrue(video.getName().endsWith(".mp4"));

		ShadowMediaRecorder recorder = recorder();
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		assertEquals(video.getPath(), recorder.getOutputPath());
		// Width and height come out swapped: startRecord(1280, 720) gives a video 720 wide and
		// 1280 high.
		assertEquals(720, recorder.getVideoWidth());
		assertEquals(1280, recorder.getVideoHeight());
		// The frame rate of 20 and the bit rate of 512000 are not among the arguments passed to
		// startRecord here.
		assertEquals(20, recorder.getVideoFrameRate());
		assertEquals(512000, recorder.getVideoEncodingBitRate());
	}

	@Test
	public void deniedConsentToastsAndDoesNotRecord() {
		activity.setRecordingPath(folder.getPath());
		activity.startRecord(1280, 720, true, 320);
		// A refused consent arrives as RESULT_CANCELED with no data Intent.
		activity.onActivityResult(1000, Activity.RESULT_CANCELED, null);

		assertEquals("Permission denied. Please allow to record the screen.", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isPreparingForRecording());
		assertFalse(activity.isPreparedForRecording());
		assertFalse(activity.isRecording());
		// The recorder was prepared but never started, so stopping must not stop it.
		assertTrue(activity.stopRecording());
	}

	@Test
	public void failedPrepareIsRepeatedOnTheNextStart() throws Exception {
		// A plain file in place of the folder makes the file creation in prepare throw.
		File notAFolder = new File(activity.getFilesDir(), "file");
		assertTrue(notAFolder.createNewFile());
		activity.setRecordingPath(notAFolder.getPath());
		activity.startRecord(1280, 720, true, 320);
		activity.onActivityResult(1000, Activity.RESULT_OK, projection.consentResult());

		activity.setRecordingPath(folder.getPath());
		// The retry returns true at once, with no new consent needed, and records into the
		// corrected folder. The failed prepare is repeated here rather than left failed.
		assertTrue(activity.startRecord(1280, 720, true, 320));
		assertEquals(folder, new File(activity.getVideoSavePath()).getParentFile());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder().getState());
	}

	@Test
	public void stopEndsTheRecordingAndTheNextStartReplaysTheConsent() {
		assertFalse(activity.stopRecording());
		ShadowMediaRecorder first = startGranted();
		String firstVideo = activity.getVideoSavePath();
		// Drains the first consent request so the null check below sees only starts made after the
		// stop.
		shadowOf(activity).getNextStartedActivityForResult();

		assertTrue(activity.stopRecording());
		assertFalse(activity.isRecording());
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, first.getState());
		// Stopping drops the projection as well as releasing the recorder.
		assertNull(ReflectionHelpers.getField(activity, "mMediaProjection"));

		assertTrue(activity.startRecord(1280, 720, true, 320));
		// No consent screen starts this time: the earlier granted result is reused, and the video
		// goes to a new file name.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertTrue(activity.isRecording());
		assertNotEquals(firstVideo, activity.getVideoSavePath());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder().getState());
	}

	@Test
	public void systemEndingTheProjectionStopsTheRecorder() throws Exception {
		ShadowMediaRecorder recorder = startGranted();
		// stop calls back the callback the activity registered. Idling the main looper runs
		// anything posted there before the asserts.
		projection.stop();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(activity.isRecording());
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		// Nothing is left to stop.
		assertFalse(activity.stopRecording());
	}
}
