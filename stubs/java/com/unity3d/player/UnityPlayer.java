// Stand-in for Unity's player (the host engine is not rebuilt here): only the member CameraActivity uses.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
	public static Activity currentActivity;
}
