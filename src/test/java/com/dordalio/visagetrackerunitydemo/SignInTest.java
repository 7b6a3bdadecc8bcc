/*
 * Checks both sides of sign-in. CameraActivity.googleSignIn starts SignIn for a result with
 * request code 199, and an OK reply is handled without any error log. SignIn itself answers with
 * the first Google-type account, or cancels when there is none. signInWith registers the accounts
 * before building SignIn because SignIn reads them during onCreate.
 */
package com.dordalio.visagetrackerunitydemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** googleSignIn() and the SignIn activity. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	private static SignIn signInWith(Account... accounts) {
		for (Account account : accounts)
			shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(account);
		return Robolectric.buildActivity(SignIn.class).setup().get();
	}

	@Test
	public void googleSignInStartsSignInForItsResult() {
		CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
		activity.googleSignIn();

		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(SignIn.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(199, started.requestCode);

		// This OK result has no account-name extra. The test only requires that nothing is logged
		// at ERROR level under the activity's TAG.
		activity.onActivityResult(199, Activity.RESULT_OK, new Intent());
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(activity.TAG))
			assertFalse(item.msg, item.type == Log.ERROR);
	}

	@Test
	public void signInAnswersTheFirstGoogleAccount() {
		// The first account is skipped because of its type, and of the two Google accounts the
		// first one added is expected back.
		SignIn signIn = signInWith(new Account("other@example.com", "com.example"),
				new Account("player@gmail.com", "com.google"), new Account("second@gmail.com", "com.google"));

		assertTrue(signIn.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
		assertEquals("player@gmail.com", shadowOf(signIn).getResultIntent().getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
	}

	@Test
	public void signInCancelsWithoutAGoogleAccount() {
		// Having no accounts at all and having only a non-Google account both end in
		// RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(signInWith()).getResultCode());
		assertEquals(Activity.RESULT_CANCELED,
				shadowOf(signInWith(new Account("other@example.com", "com.example"))).getResultCode());
	}
}
