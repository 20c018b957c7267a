/*
 * Call-state listener that ignores its Context and overrides no callbacks, so every call-state
 * event falls through to PhoneStateListener's default handling.
 */
package android.screenoff;

import android.content.Context;
import android.telephony.PhoneStateListener;

/**
 * Call-state listener that ScreenOffEventReceiver registers when the screen goes off. Its only
 * caller makes it with a Context and nothing else about it can be told from the code, so it adds
 * no behaviour of its own.
 */
public class ScreenOffPhoneListener extends PhoneStateListener {

	public ScreenOffPhoneListener(Context context) {
		super();
	}
}
