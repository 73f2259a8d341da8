// Stand-in for the game engine's message bridge: the engine is not part of this project. It
// writes each message it would deliver to the game to the log (tag "UnityPlayer").
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("UnityPlayer", "UnitySendMessage(\"" + gameObject + "\", \"" + method + "\", \"" + message + "\")");
	}
}
