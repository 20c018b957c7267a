/*
 * Lets the user resize the home-screen clock and date text with two seek bars, and previews the
 * result on three sample text views. Each bar saves its clamped value through
 * MyLauncherSettingsHelper and then calls configDataChange. configDataChange reads every stored
 * setting back and reapplies font, colours, shadow, sizes and bar positions, so the preview shows
 * what was saved. innit must run before configDataChange, because configDataChange uses the views
 * and bars that innit looks up.
 */
package com.custom.clockscreenhome;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.syderen.smartcode.dmlauncher.Launcher;
import com.syderen.smartcode.dmlauncher.MyLauncherSettingsHelper;
import com.syderen.smartcode.dmlauncher.R;

public class ActivitySettingHomeScreen extends Activity{

	private TextView tv_clock;
	private TextView tv_date;
	private TextView tv_fomat_time;

	private SeekBar seekBarSizeClock;
	private SeekBar seekBarSizeDate;


	Context context=this;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting_home_screen);
		
		
		// Ánh xạ
		innit();
		// Cấu hình dữ liệu
		configDataChange();
	}

	private void innit(){
		
		tv_clock =(TextView)findViewById(R.id.tv_clock);
		tv_date =(TextView)findViewById(R.id.tv_date);
		tv_fomat_time =(TextView)findViewById(R.id.tv_fomat_time);

		seekBarSizeClock = (SeekBar) findViewById(R.id.seekBarSizeClock);  
		
		seekBarSizeClock.setOnSeekBarChangeListener(new OnSeekBarChangeListener() 
		        {  
		      
		            @Override  
		            public void onStopTrackingTouch(SeekBar seekBar) 
		            {  
		            	// The clock size is saved only when the finger lifts, and values below 10
		            	// are raised to 10. A release at 4 stores 10, and the bar jumps back to 10
		            	// on refresh.
		            	int mSize = seekBar.getProgress();
		            	if(mSize<10)
		            		mSize =10;
		            	MyLauncherSettingsHelper.setClockSize(context,mSize);
		            	configDataChange();
		            } 
		              
		            @Override  
		            public void onStartTrackingTouch(SeekBar seekBar) 
		            {  
		            }  
		  
		            @Override  
		            public void onProgressChanged(SeekBar seekBar, int progress,  
		                    boolean fromUtser) 
		            {  
		            	
		            }  
		        }); 
		
		seekBarSizeDate = (SeekBar) findViewById(R.id.seekBarSizeDate);  
		seekBarSizeDate.setOnSeekBarChangeListener(new OnSeekBarChangeListener() 
        {  
      
            @Override  
            public void onStopTrackingTouch(SeekBar seekBar) 
            {  
            	
            } 
              
            @Override  
            public void onStartTrackingTouch(SeekBar seekBar) 
            {  
                
            }  
  
            @Override  
            public void onProgressChanged(SeekBar seekBar, int progress,  
                    boolean fromUtser) 
            {  
            	// Unlike the clock bar, the date size is saved on every progress change, including
            	// ones made by setProgress, with the same floor of 10.
            	int mSize = seekBar.getProgress();
            	if(mSize<10)
            		mSize =10;
            	
            	MyLauncherSettingsHelper.setDayTimeSize(context,mSize);
            	configDataChange();
            	
            }  
        }); 
		
		

	}
	
	
	
	private void configDataChange(){
		
		// These fallbacks apply when reading the stored sizes or colour throws. A failure part way
		// keeps whatever was already read: if the clock size is read but the date size read fails,
		// the date stays at 20 and the colour stays white.
		int mcolor = Color.WHITE ;
		int mSizeTime = 70;
		int mSizeDay = 20;

		
		try{			
			mSizeTime =MyLauncherSettingsHelper.getClockSize(context);
			mSizeDay =MyLauncherSettingsHelper.getDayTimeSize(context);
			mcolor =MyLauncherSettingsHelper.getDesktopLabelColorText(context);
		}catch(Exception e){
			
		}
		// The shadow colour is read outside the try, so a failure here is not absorbed by the
		// fallbacks above.
		int colorShadow =MyLauncherSettingsHelper.getDesktopLabelColorShadow(context);
		if(Launcher.getThemeFont()!=null){
			tv_clock.setTypeface(Launcher.getThemeFont());
			tv_date.setTypeface(Launcher.getThemeFont());
			tv_fomat_time.setTypeface(Launcher.getThemeFont());
		}
		
		tv_clock.setShadowLayer(2, 1, 1,  colorShadow);
		tv_clock.setTextColor(mcolor);
		tv_date.setShadowLayer(2, 1, 1,  colorShadow);
		tv_date.setTextColor(mcolor);
		tv_fomat_time.setShadowLayer(2, 1, 1,  colorShadow);
		tv_fomat_time.setTextColor(mcolor);
		
		// The single-argument setTextSize takes scaled pixels, so a stored 70 renders at 70 sp.
		tv_clock.setTextSize(mSizeTime);
		tv_date.setTextSize(mSizeDay);
		tv_fomat_time.setTextSize(mSizeDay);

		// Pushing the stored values back keeps the bars in line with any clamping done by the
		// listeners.
		seekBarSizeDate.setProgress(mSizeDay);
		seekBarSizeClock.setProgress(mSizeTime);
	}
	
	
	/**
	 * Finishes the screen whenever it stops without already finishing, so it is not kept in the
	 * back stack.
	 */
	protected void onStop() {
		super.onStop();
		if (!isFinishing())
			finish();
	}

	
	@Override
	protected void onPause() {
		super.onPause();
	}
}
