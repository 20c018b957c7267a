/*
 * On each broadcast it receives, this receiver unregisters the call-state listener kept from the
 * previous broadcast and registers a fresh ScreenOffPhoneListener built from the current context,
 * so one listener from this class stays registered.
 */
package android.screenoff;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class ScreenOffEventReceiver extends BroadcastReceiver{
	/**
	 * Static because a receiver object need not outlive one onReceive call; this reference is what
	 * lets the next broadcast unregister the old listener.
	 */
	private static ScreenOffPhoneListener sListener;

	@Override
	    public void onReceive(final Context context, Intent intent)
	    {

		  TelephonyManager telephony = (TelephonyManager)
	                context.getSystemService(Context.TELEPHONY_SERVICE);
	            // Each broadcast replaces the call-state listener of the one before.
	            if (sListener != null) {
	                telephony.listen(sListener, PhoneStateListener.LISTEN_NONE);
	            }
	            sListener = new ScreenOffPhoneListener(context);
	            telephony.listen(sListener,
	                         PhoneStateListener.LISTEN_CALL_STATE);
	    }

}
