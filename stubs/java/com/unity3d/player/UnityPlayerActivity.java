// Stand-in for Unity's player activity (the host engine is not rebuilt here): a plain Activity that
// makes itself UnityPlayer.currentActivity when created, as Unity's does.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
	}
}
