/*
 * All the work happens inside onCreate. It queries AccountManager once, sets the result before
 * calling finish, and never shows a layout, so the caller gets its answer as soon as the activity
 * is created.
 */
package com.dordalio.visagetrackerunitydemo;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Started by CameraActivity.googleSignIn(): answers the device's Google account name, or
 * RESULT_CANCELED when it holds none.
 */
public class SignIn extends Activity {
	public final String TAG = "SignIn";

	@Override
	public void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// Only accounts of type com.google are asked for, so accounts of any other type never
		// count.
		Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
		Log.d(TAG, "onCreate() called with: accounts = [" + accounts.length + "]");
		if (accounts.length > 0) {
			// With several Google accounts, the first in the array AccountManager returns wins.
			// SignInTest expects that to be the first one added.
			setResult(RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, accounts[0].name));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
