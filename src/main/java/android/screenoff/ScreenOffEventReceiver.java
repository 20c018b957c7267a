package android.screenoff;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class ScreenOffEventReceiver extends BroadcastReceiver{
	@Override
	    public void onReceive(final Context context, Intent intent)
	    {

		  TelephonyManager telephony = (TelephonyManager)
	                context.getSystemService(Context.TELEPHONY_SERVICE);
	            // Each broadcast registers a new call-state listener; listeners from earlier
	            // broadcasts are not removed here, so several can be active at once.
	            telephony.listen(new ScreenOffPhoneListener(context),
	                         PhoneStateListener.LISTEN_CALL_STATE);
	    }

}
