// Stand-in for Android's screen-capture consent and projection service, which Robolectric lacks: the
// projection binder that the system's consent screen hands back. It keeps the callback given to start
// and calls its onStop when stopped, as the system does when it ends a projection.
package screencapture;

import android.app.ActivityOptions;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.media.projection.MediaProjectionManager;
import android.os.RemoteException;

public class ScreenCaptureStandIn extends IMediaProjection.Stub {
	private IMediaProjectionCallback callback;

	/** The result Intent of a granted consent screen, carrying this projection. */
	public Intent consentResult() {
		return new Intent().putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, asBinder());
	}

	@Override
	public void start(IMediaProjectionCallback callback) {
		this.callback = callback;
	}

	@Override
	public void stop() throws RemoteException {
		IMediaProjectionCallback stopped = callback;
		callback = null;
		if (stopped != null)
			stopped.onStop();
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public boolean canProjectAudio() {
		return false;
	}

	@Override
	public boolean canProjectVideo() {
		return true;
	}

	@Override
	public boolean canProjectSecureVideo() {
		return false;
	}

	@Override
	public int applyVirtualDisplayFlags(int flags) {
		return flags;
	}

	@Override
	public void registerCallback(IMediaProjectionCallback c) {
	}

	@Override
	public void unregisterCallback(IMediaProjectionCallback c) {
	}

	@Override
	public ActivityOptions.LaunchCookie getLaunchCookie() {
		return null;
	}

	@Override
	public int getTaskId() {
		return -1;
	}

	@Override
	public void setLaunchCookie(ActivityOptions.LaunchCookie cookie) {
	}

	@Override
	public void setTaskId(int taskId) {
	}

	@Override
	public void notifyVirtualDisplayCreated(int displayId) {
	}
}
