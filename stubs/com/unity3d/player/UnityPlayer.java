// Stand-in for Unity's player, the engine that loads these plug-ins; not Unity itself. It holds
// the current activity and, in place of the game objects, logs and keeps each message sent to
// them, in order, as "gameObjectName#methodName(message)".
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
	public static Activity currentActivity;

	public static final List<String> messages = new ArrayList<String>();

	public static void UnitySendMessage(String gameObjectName, String methodName, String message) {
		String line = gameObjectName + "#" + methodName + "(" + message + ")";
		Log.i("UnityPlayer", line);
		messages.add(line);
	}
}
