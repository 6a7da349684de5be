/*
 * Runs a press-and-hold scan screen. Holding the thumb button starts a sweep animation, a scan
 * sound and a timer. If the finger stays down until the timer's third tick and the animation has
 * ended, a randomly drawn number is shown as the body temperature; lifting early shows an error
 * instead. Timer ticks come from a Timer thread and are posted back through a Handler, so the
 * flags fingerup, timer_done and animation_end are only read and written on the main thread, the
 * same thread as the touch events. Interstitial and banner ads load in onCreate, and a second
 * interstitial is shown whenever back opens the menu dialog.
 */
package com.torrilix.temperature.checker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class BodytempMainActivity extends Activity  implements Animation.AnimationListener{

	Button buttonThumb,buttonResult,buttonShare;
	InterstitialAd interstitialAd;
	AdView adView;
	AdRequest adRequest;
	ImageView image_line,more_btn;
	/**
	 * One timer thread serves every scan; each press schedules a new task on it, and onDestroy
	 * cancels it for good.
	 */
	Timer t = new Timer();
	Handler handler = new Handler();
	TimerTask mTimerTask;
	/**
	 * Counts the ticks of the current scan's task; doTimerTask sets it to 0, and it is set to 0
	 * again when it reaches 3.
	 */
	int nCounter = 0;
	Animation Anim_sequential,animationBlink;
	/**
	 * Set by hasEnded from the sequential animation's state; ACTION_UP uses it to choose between
	 * the success cleanup and the error path.
	 */
	boolean animation_end=false;	
	MediaPlayer myPlayer;
	/**
	 * Counts presses since the last press-count interstitial; CallAds resets it at 5.
	 */
	int finger_ads_counter=0;
	/**
	 * Set true by ACTION_UP before its hasEnded call and cleared in both branches that follow;
	 * when the third tick sees it true, the tick resets the flags instead of ending the scan.
	 */
	boolean fingerup=false;
	AdRequest backrequest;
	private InterstitialAd backInterstitial;
	/**
	 * Set on the third tick while the finger is still down, so ACTION_UP skips its own hasEnded
	 * call.
	 */
	boolean timer_done=false;
	float inch;
	String packageName;
	int value;
	int countDialog=0;		
	boolean ads=false;
	
	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bodytempmain);
		
		
		// Shown as soon as it loads, through displayInterstitial, and again from CallAds on every
		// fifth press.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.adid));
		adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		
		interstitialAd.setAdListener(new AdListener() {
			public void onAdLoaded() {
				displayInterstitial();
			}
		});
		// A separate interstitial for the back button; onBackPressed shows it and requests the
		// next one.
		backInterstitial = new InterstitialAd(getApplicationContext());
		backInterstitial.setAdUnitId(getResources().getString(R.string.adid));
		backrequest = new AdRequest.Builder().build();
		backInterstitial.loadAd(backrequest);
		
		
		adView = findViewById(R.id.adView);
		// The banner stays hidden until its listener reports a loaded ad.
		adView.setVisibility(View.GONE);
		adView.loadAd(new AdRequest.Builder().build());
		adView.setAdListener(new AdListener() {
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}
		});
		
		//for your app link and  is used for share button.
		packageName = getApplicationContext().getPackageName();
		
		
		buttonThumb = findViewById(R.id.button_thumb);
		buttonResult = findViewById(R.id.button_result);
		
		image_line=findViewById(R.id.imageView_line);

		//Loading Sequential animation from drawable
		Anim_sequential=AnimationUtils.loadAnimation(getApplicationContext(), R.drawable.sequential1);
		Anim_sequential.setAnimationListener(this);
		
		//loading of blink animation
		animationBlink = AnimationUtils.loadAnimation(getApplicationContext(), R.drawable.blink);
		animationBlink.setAnimationListener(this);
		
		
		buttonThumb.setOnTouchListener(new View.OnTouchListener() {
			
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// A press restarts the scan: it stops any sound already playing, then starts the
				// line animation, a fresh timer task and the progress sound.
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{

					finger_ads_counter++;
					image_line.setVisibility(View.VISIBLE);
					buttonThumb.setBackgroundResource(R.drawable.scaning_selecter);
					image_line.startAnimation(Anim_sequential);
					
					doTimerTask();
					CheckMediaPlayer();
					MusicAcitivity.playAudio(BodytempMainActivity.this, R.raw.scan_inprogress);	
					buttonResult.setText("");
					
					// When five presses have been counted, this press also shows an interstitial.
					CallAds(finger_ads_counter);
					
				}

				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					buttonThumb.setBackgroundResource(R.drawable.scaning);
					// Lifting before the timer's third tick still checks the animation, so a scan
					// whose animation has already ended can finish here.
					if(timer_done==false){
						fingerup=true;
						hasEnded();
						CheckMediaPlayer();
						

					}
					// When animation_end is true, hasEnded has already shown the result, so only
					// the line is hidden; otherwise the scan is reported as an error and its timer
					// task is cancelled.
					if(animation_end==true){

						fingerup=false;
						animation_end=false;
						timer_done=false;
						Log.d("TAG", " finger upifffffffffffff");
						Anim_sequential.cancel();
						image_line.clearAnimation();
						image_line.setVisibility(View.INVISIBLE);

					} else {

						Log.d("TAG", "ended finger up elseeeeeeeeeeeeeeeee");
						CheckMediaPlayer();
						fingerup=false;
						timer_done=false;
						stopTask();
						buttonResult.setBackgroundResource(R.drawable.scan_in_progress);
						buttonResult.setText(R.string.error);
						MusicAcitivity.playAudio(BodytempMainActivity.this, R.raw.error_sound);
						Anim_sequential.cancel();
						image_line.clearAnimation();
						image_line.setVisibility(View.INVISIBLE);
					}
				}
			return true;	
			}
		});


	}
	
	/**
	 * At exactly 5 presses, shows the interstitial, starts loading the next one and resets the
	 * count, so the fifth press after that repeats this.
	 */
	public void CallAds(int pressCount){
		if(pressCount==5){
			finger_ads_counter=0;
			interstitialAd.show();
			interstitialAd.loadAd(adRequest);
		}
	}
	protected void displayInterstitial() {
		
		if(interstitialAd.isLoaded()){
			interstitialAd.show();
			
		}
	}

	public void CheckMediaPlayer(){
		if(MusicAcitivity.IsAudioPlaying()){
			MusicAcitivity.stopAudio();
		}
	}

    /**
     * Ticks fire at 500 ms and then every 1300 ms, so the third tick lands 500 + 2 × 1300 = 3100
     * ms after the press; each tick is posted to the main thread before it touches nCounter or the
     * flags.
     */
    public void doTimerTask() {
    	// The tick count starts from zero here.
    	nCounter=0;
    	

		mTimerTask = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
					public void run() {
						nCounter++;
						if(nCounter==3)
						{
							nCounter=0;
							mTimerTask.cancel();
							// A true fingerup means the finger has lifted, so the tick only resets
							// the flags and does not end the scan.
							if(fingerup!=true){
							timer_done=true;
							CheckMediaPlayer();
							hasEnded();
							
							}
							else
							{
								fingerup=false;
								timer_done=false;
								
								
							}
													}
						
						
						
						
					}});
               ;
            }};
            t.schedule(mTimerTask, 500, 1300);
    }
	/**
	 * The null check covers calls made before any press has created a task.
	 */
	public void stopTask(){
		if (mTimerTask != null) 
		{mTimerTask.cancel();}

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
	@Override
	public void onAnimationEnd(Animation animation) {
		
		
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	/**
	 * Finishes the scan only if the sequential animation has ended; otherwise it just stores false
	 * in animation_end and returns it.
	 */
	public boolean hasEnded()
    {
		animation_end=Anim_sequential.hasEnded();	
		if(animation_end==true){
			
			stopTask();
			CheckMediaPlayer();
			MusicAcitivity.playAudio(BodytempMainActivity.this, R.raw.finish_sound);
			Log.d("TAG", "ended");		
			Anim_sequential.cancel();
			image_line.clearAnimation();
			image_line.setVisibility(View.INVISIBLE);	
			
			Random r = new Random();
			// nextInt(101) gives 0 to 100, so the shown value runs from 10 to 110; a draw of 27,
			// for example, shows 37.
			value=r.nextInt(101) + 10;
			
			showResult(value);
		}
       return animation_end;  
    }
	
	/**
	 * Both branches start the same blinking animation with the same background; the text differs
	 * only in its first letter's case.
	 */
	public void showResult(int num){
	if(num<20){
	buttonResult.setText("your body temperature is ("+num+") degree celsius");
	buttonResult.startAnimation(animationBlink);
	buttonResult.setBackgroundResource(R.drawable.result_age);
	
	}else{
		buttonResult.setText("Your body temperature is ("+num+") degree celsius");
		buttonResult.startAnimation(animationBlink);
		buttonResult.setBackgroundResource(R.drawable.result_age);
		
	}
	
}

	@Override
	protected void onDestroy() {
		// Cancelling the timer keeps any scheduled tick from firing after the activity is gone.
		t.cancel();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

			// While countDialog is 0, back opens the dialog instead of leaving; this class never
			// changes it.
			if(countDialog == 0){
			showMenuDialog();
			// The back interstitial is shown along with the dialog, and another is requested at
			// once.
			backInterstitial.show();
			backInterstitial.loadAd(backrequest);
				
			}else{
				super.onBackPressed();
			}
	}

	/**
	 * Item positions follow the order of R.array.dialog_array. Items 0 and 1 open store pages,
	 * first through the market scheme and, if no app handles that, through the web address; item 2
	 * shares a store link for this package; item 3 closes the activity.
	 */
	public void showMenuDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_name);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setItems(R.array.dialog_array, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					try
					{
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName())));
					}catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+getPackageName())));
					}
					break;
				case 1:
					try
					{
						startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=pub:ExamplePublisher")));
					}catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:ExamplePublisher")));

					}
					break;
				case 2:
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				    sharingIntent.setType("text/plain");
				    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Voice Lie Detector");
				    String shareVal = "https://play.google.com/store/apps/details?id="+packageName;
				    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareVal);
					startActivity(Intent.createChooser(sharingIntent, "Share via"));
					break;
				case 3:
					finish();
					break;
				}
			}
		});
		builder.create().show();
	}
}
