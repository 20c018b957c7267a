/*
 * On each broadcast, checks the foreground task; when it is a new, ordinary app, records it in a
 * most-used table of the bundled database and redraws the most-used grid. The last seen package is
 * kept in the SYSTEM shared preferences, so an app is counted once per stay in front, not once per
 * broadcast. The launcher's own package, some system packages and the apps bound to the four
 * Launcher shortcut views are ignored and clear the saved package.
 */
package com.custom.clockscreenhome;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.syderen.smartcode.dmlauncher.ItemInfo;
import com.syderen.smartcode.dmlauncher.Launcher;
import com.syderen.smartcode.dmlauncher.LauncherModel;
import com.syderen.smartcode.dmlauncher.MyLauncherSettingsHelper;
import com.syderen.smartcode.dmlauncher.WidgetClockHome;

import java.util.ArrayList;
import java.util.List;

public class CheckRunningApplicationReceiver extends BroadcastReceiver {

	public final String TAG = "CRAR";
	Context context ;
	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context aContext, Intent anIntent) 
	{
		try{

			context =aContext;
			// True when the foreground package equals the one saved on the previous broadcast.
			// Then nothing is counted, and the else branch below only logs.
			Boolean isAppRealy =false;
			ActivityManager am = (ActivityManager) aContext.getSystemService(Context.ACTIVITY_SERVICE);
			// The first in the list of RunningTasks is always the foreground task.
			List<ActivityManager.RunningTaskInfo> alltasks = am.getRunningTasks(1); 
			for (ActivityManager.RunningTaskInfo aTask : alltasks) 
			{	
				String	 strPacketAppIntall = null;

				// The tags of the four shortcut views give item ids whose package names, resolved
				// through LauncherModel, join the excluded list. An empty slot leaves its name
				// null.
				ItemInfo mLAB =(ItemInfo) Launcher.mLAB.getTag();
				ItemInfo mLAB2 =(ItemInfo) Launcher.mLAB2.getTag();
				ItemInfo mRAB =(ItemInfo) Launcher.mRAB.getTag();
				ItemInfo mRAB2 =(ItemInfo) Launcher.mRAB2.getTag();
				
				String mLABpacketname=null;
				String mLAB2packetname=null;
				String mRABpacketname=null;
				String mRAB2packetname=null;
				
				
				
				if(mLAB!=null)
					mLABpacketname =  LauncherModel.loadPacketNameDots(aContext,mLAB.id);
				if(mLAB2!=null)
					mLAB2packetname =  LauncherModel.loadPacketNameDots(aContext,mLAB2.id);
				if(mRAB!=null)
					mRABpacketname =  LauncherModel.loadPacketNameDots(aContext,mRAB.id);
				if(mRAB2!=null)
					mRAB2packetname =  LauncherModel.loadPacketNameDots(aContext,mRAB2.id);
				
				// equalsIgnoreCase returns false for a null argument, so a null shortcut name
				// excludes nothing.
				if(!aTask.topActivity.getPackageName().equalsIgnoreCase(aContext.getPackageName())
						&&!aTask.topActivity.getPackageName().equalsIgnoreCase("com.android.systemui")
						&&!aTask.topActivity.getPackageName().equalsIgnoreCase("com.android.documentsui")
						&&!aTask.topActivity.getPackageName().equalsIgnoreCase("android")
						&&!aTask.topActivity.getPackageName().equalsIgnoreCase("com.android.packageinstaller")
						&&!aTask.topActivity.getPackageName().equalsIgnoreCase("com.android.launcher")
						&&!aTask.topActivity.getPackageName().equalsIgnoreCase(mLABpacketname)
						&&!aTask.topActivity.getPackageName().equalsIgnoreCase(mLAB2packetname)
						&&!aTask.topActivity.getPackageName().equalsIgnoreCase(mRABpacketname)
						&&!aTask.topActivity.getPackageName().equalsIgnoreCase(mRAB2packetname)
						)
				{
					strPacketAppIntall=aTask.topActivity.getPackageName();

					if(restoreOldAppOpen(aContext).equalsIgnoreCase(strPacketAppIntall)){
						isAppRealy =true;
						
					}else{
						isAppRealy =false;
						saveAppCuently(aContext, strPacketAppIntall);
					}
				}else{
					// An excluded package resets the saved value to empty. Switching from app A to
					// the launcher and back to A therefore counts A a second time.
					strPacketAppIntall="";
					saveAppCuently(aContext, strPacketAppIntall);
				}
				
				if(isAppRealy==false){
				if(!strPacketAppIntall.equalsIgnoreCase("")){	

					saveAppCuently(aContext, strPacketAppIntall);

					DatabaseAssets databaseAssets =new DatabaseAssets(aContext, "datalauncher.sqlite");
					databaseAssets.createDatabase();
					ArrayList<ObjectApplication> arrMostUse =databaseAssets.getAppMostUse();
				
					boolean isOldPacket =false;
					boolean isEmpty =false;
					// The table is scanned over desktop columns times two slots; 4 columns gives
					// slots 0 to 7. The list must hold at least that many rows, or get throws and
					// the outer catch logs it.
					int columX2 = MyLauncherSettingsHelper.getDesktopColumns(aContext)*2;
					
					for (int i = 0; i < columX2; i++) {
						if(arrMostUse.get(i).getPacketname().equalsIgnoreCase(strPacketAppIntall)){
							int numberOld =arrMostUse.get(i).getNumberCount();
							numberOld++;
							// A known package has its count raised by one, so 5 becomes 6, and the
							// search stops at the first match.
							databaseAssets.updateNumberTop(i+"", numberOld+"");
							isOldPacket =true;
							break;
						}
					}
				
					if(!isOldPacket){
						for (int i = 0; i < columX2; i++) {
							// Otherwise, the first slot still named empty takes the package with a
							// count of 1.
							if(arrMostUse.get(i).getPacketname().equalsIgnoreCase("empty")){
								databaseAssets.updatePacketname(i+"", strPacketAppIntall);
								databaseAssets.updateNumberTop(i+"", "1");
								isEmpty =true;
								break;
							}
						}
					}
				
					
					if(!isEmpty&&!isOldPacket){	
						// With no match and no free slot, the package overwrites the row whose id
						// comes first in the list that shortData returns for the columX2 slots.
						ArrayList<ObjectApplication> arrMostUse0 =ShowAppMostUse.shortData(databaseAssets.getAppMostUse(), columX2);
						databaseAssets.updatePacketname(arrMostUse0.get(0).getId(), strPacketAppIntall);
					}
					databaseAssets.close();
					// The grid's tiles open apps and dialogs, so they take the launcher's context, not
					// this receiver's.
					ShowAppMostUse.showData(WidgetClockHome.groupAppsMostUse != null
							? WidgetClockHome.groupAppsMostUse.getContext() : aContext, columX2, 2);
				}
			}else{
				Log.e("1993","Old packet");
			}
			}
		}
		catch(Throwable t)
		{
			Log.i(TAG,"Throwable caught: " + t.getMessage(),t);
		}
	}
	/**
	 * Returns the package saved by the last broadcast, or an empty string if none was saved.
	 */
	public String restoreOldAppOpen(Context context){	
		SharedPreferences pre=context.getSharedPreferences("SYSTEM", Context.MODE_PRIVATE);
		return pre.getString("system", "");
	}
	public void saveAppCuently(Context context,String packet){
		SharedPreferences pre=context.getSharedPreferences("SYSTEM", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=pre.edit();
		editor.putString("system", packet);				
		editor.commit();
	}

}
