// Stand-in for the Getui push SDK PushManager (not served by any registry): a client id made once per
// process and a push on/off switch; no push service is reached.
package com.igexin.sdk;

import android.content.Context;

import java.util.UUID;

public class PushManager {
	private static final PushManager INSTANCE = new PushManager();
	private final String clientId = UUID.randomUUID().toString().replace("-", "");
	private boolean pushOn = true;

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public String getClientid(Context context) {
		return clientId;
	}

	public void turnOnPush(Context context) {
		pushOn = true;
	}

	public void turnOffPush(Context context) {
		pushOn = false;
	}

	public boolean isPushTurnedOn(Context context) {
		return pushOn;
	}
}
