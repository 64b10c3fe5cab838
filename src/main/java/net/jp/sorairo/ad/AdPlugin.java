/*
 * Base class for banner ad bridges driven from Unity. Each public entry point logs, then posts its
 * work to the current Unity activity's UI thread, where the subclass's underscore hook runs.
 * createBanner first builds or reuses a full-screen RelativeLayout and sets its gravity from a
 * position code, and subclasses add their ad view to that layout. Subclasses report results to the
 * Unity object named gameObjectName through the three send helpers. onDestroy clears layout after
 * the subclass teardown, so a later createBanner builds a fresh one.
 */
package net.jp.sorairo.ad;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;

public abstract class AdPlugin {
	/**
	 * Position codes accepted by createLayout; any other value throws.
	 */
	private static final int POSITION_TOP			= 0;
	private static final int POSITION_BOTTOM		= 1;
	private static final int POSITION_TOP_LEFT		= 2;
	private static final int POSITION_TOP_RIGHT		= 3;
	private static final int POSITION_BOTTOM_LEFT	= 4;
	private static final int POSITION_BOTTOM_RIGHT	= 5;

	protected String gameObjectName;
	protected boolean isDebugBuild;

	protected RelativeLayout layout;

	public AdPlugin(String gameObjectName, boolean isDebugBuild) {
		this.gameObjectName = gameObjectName;
		this.isDebugBuild = isDebugBuild;

		DebugLog(getClass().getSimpleName() + "(" + gameObjectName + "," + isDebugBuild + ")");
	}

	/**
	 * Logs under the concrete class's simple name, and only when isDebugBuild is true.
	 */
	protected void DebugLog(String message) {
		if (isDebugBuild) {
			Log.d(getClass().getSimpleName(), message);
		}
	}

	public final void onDestroy() {
		DebugLog("onDestroy");
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				_onDestroy();
				
				// Cleared only after _onDestroy, so the subclass teardown can still remove its
				// view from layout.
				layout = null;
			}
		});
	}
	public final void onPause(final boolean pause) {
		DebugLog("onPause(pause=" + pause + ")");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_onPause(pause);
			}
		});
	}
	public final void createBanner(final int positionCode) {
		DebugLog("createBanner positionCode=" + positionCode);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The layout must exist before _createBanner, since subclasses add their view to
				// it.
				createLayout(UnityPlayer.currentActivity, positionCode);
				_createBanner();
			}
		});
	}
	public final void destroyBanner() {
		DebugLog("destroyBanner");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_destroyBanner();
			}
		});
	}
	public final void setVisibleBanner(final boolean visible) {
		DebugLog("setVisibleBanner visible=" + visible);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_setVisibleBanner(visible);
			}
		});
	}
	public final void reloadBanner() {
		DebugLog("reloadBanner");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_reloadBanner();
			}
		});
	}
	public abstract void _onDestroy();
	public abstract void _onPause(boolean pause);
	public abstract void _createBanner();
	public abstract void _destroyBanner();
	public abstract void _setVisibleBanner(boolean visible);
	public abstract void _reloadBanner();
	private void sendMessageUnity(String methodName, String message) {
		DebugLog("sendMessageUnity(" + gameObjectName + "#" + methodName + ")");
		// Unity calls the method named methodName on the GameObject gameObjectName with message as
		// its string argument; reload results arrive as "true" or "false".
		UnityPlayer.UnitySendMessage(gameObjectName, methodName, message);
	}
	protected void sendOnFinishCreateBanner() {
		sendMessageUnity("OnFinishCreateBanner", "");
	}
	protected void sendOnFinishReloadBanner(boolean successful) {
		sendMessageUnity("OnFinishReloadBanner", successful ? "true" : "false");
	}
	protected void sendOnClickBanner() {
		sendMessageUnity("OnClickBanner", "");
	}
	public void runOnUiThread(Runnable runnable) {
		Activity activity = UnityPlayer.currentActivity;
		// With no current activity the runnable is dropped, not queued, so the call has no effect.
		if (activity != null) {
			activity.runOnUiThread(runnable);
		}
	}
	public void createLayout(Activity activity, int positionCode) {
		// Created once and then reused, so later createBanner calls only change the gravity of the
		// same layout.
		if (layout == null) {
			layout = new RelativeLayout(activity.getApplicationContext());
			activity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		int gravity;
		// Example: code 4 gives BOTTOM|LEFT; code 6 throws UnsupportedOperationException on the UI
		// thread before the gravity changes.
		switch (positionCode) {
		case POSITION_TOP:
			gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			break;
		case POSITION_BOTTOM:
			gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			break;
		case POSITION_TOP_LEFT:
			gravity = Gravity.TOP | Gravity.LEFT;
			break;
		case POSITION_TOP_RIGHT:
			gravity = Gravity.TOP | Gravity.RIGHT;
			break;
		case POSITION_BOTTOM_LEFT:
			gravity = Gravity.BOTTOM | Gravity.LEFT;
			break;
		case POSITION_BOTTOM_RIGHT:
			gravity = Gravity.BOTTOM | Gravity.RIGHT;
			break;
		default:
			throw new UnsupportedOperationException("positionCode=" + positionCode);
		}
		layout.setGravity(gravity);
	}
}
