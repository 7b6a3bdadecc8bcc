/*
 * Calls three of CameraActivity's UI helpers on a freshly set-up activity and inspects what
 * Robolectric's shadows record. That covers the alert dialog's custom title and message views, the
 * latest toast's text and duration, and the progress dialog's state. The activity is built in a
 * field initializer, and JUnit creates a new test instance per test, so each test gets its own
 * activity.
 */
package com.dordalio.visagetrackerunitydemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the game and the tracker library show through CameraActivity. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
	private final CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();

	@Test
	public void licenseWarningShowsTheMessage() {
		activity.AlertDialogFunction("Licence expires soon");

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The title and message are read as custom views rather than the dialog's plain title, so
		// both are expected to be TextViews.
		assertEquals("License warning", ((TextView) shadowOf(dialog).getCustomTitleView()).getText().toString());
		assertEquals("Licence expires soon", ((TextView) shadowOf(dialog).getView()).getText().toString());
	}

	@Test
	public void toastTakesTheTextAndDuration() {
		activity.showToast("Face lost", true);
		assertEquals("Face lost", ShadowToast.getTextOfLatestToast());
		// true gives LENGTH_LONG and false gives LENGTH_SHORT.
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

		activity.showToast("Face found", false);
		assertEquals("Face found", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void nativeLoaderShowsASpinnerAndIsReturned() {
		ProgressDialog loader = activity.showNativeLoader("Loading", "Preparing the tracker");

		assertSame(loader, ShadowDialog.getLatestDialog());
		assertTrue(loader.isShowing());
		// The dialog returned is the one on screen: indeterminate, and not dismissed by a touch
		// outside it.
		assertTrue(loader.isIndeterminate());
		assertFalse(shadowOf(loader).isCancelableOnTouchOutside());
		assertEquals("Loading", shadowOf(loader).getTitle().toString());
	}
}
