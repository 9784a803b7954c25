/*
 * Connects a GL surface and a native game library to its hosting activity. The GLSurfaceView
 * callbacks pass surface creation, resizing and each frame to native methods, and touch input goes
 * to static native calls. Most remaining methods post a Runnable to the activity's UI thread and
 * call the matching Pearls2Activity method there; a few read activity fields directly on the
 * calling thread. Every such call casts act_context to Activity or Pearls2Activity, so SetContext
 * must be given that activity before the surface callbacks or any bridge method runs.
 */
package com.evletor.pearls2;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.util.Log;

import com.chartboost.sdk.Chartboost;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class OpenGLRenderer implements GLSurfaceView.Renderer
{
	
	/**
	 * Holds the activity behind every cast in this class; it must be a Pearls2Activity, or the
	 * casts throw ClassCastException.
	 */
	Context act_context;
	Activity act_activity;
	
	/**
	 * Stays false until SetIsPhone runs, so IsPhone reports tablet before then.
	 */
	boolean bIsPhone;

	public void SetContext(Context context) {
		act_context = context;
	}
	
	public void SetActivity(Activity activity) {
		act_activity = activity;
	}
	
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
    	Log.i("pearls2", "OnSurfaceCreated");
        gl.glClearColor(0, 0, 0, 0);
        // GLSurfaceView calls onSurfaceCreated whenever its GL context is created or recreated, so
        // the native side is resumed each time and can rebuild its state.
        this.nativeResume();
    }
    
    
    public void onSurfaceChanged(GL10 gl, int w, int h)
    {

    	// The native side gets the new size before the UI-thread call below is queued; because
    	// this callback repeats on every size change, ActivateIAP can run more than once.
    	this.nativeResize(w, h);	
    	Log.i("pearls2", "Check: nativeResize");
        
        ((Activity) act_context).runOnUiThread(new Runnable() { 
    		public void run() {
    			((Pearls2Activity) act_context).ActivateIAP();
    			}
    		}); 
    	
    }

    public void TouchDown(float x, float y)
    {
        nativeTouchDown(x, y);
    }

    public void TouchMove(float x, float y)
    {
        nativeTouchMove(x, y);
    }

    public void TouchUp()
    {
        nativeTouchUp();
    }
    
    
    public void onDrawFrame(GL10 gl)
    {

    	gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);


        // A false result from the native frame ends the activity, although the rest of this frame
        // still runs.
        if ( !nativeRender() )
        {
        	((Pearls2Activity) act_context).finish();
        }

        // Drains the points the activity has queued: for example, pointsSpend 25 is read, reset to
        // 0, then 25 is redeemed, and the next frame sees 0 and skips.
        if ( ((Pearls2Activity) act_context).pointsSpend > 0 )
        {
        	int points_to_add = ((Pearls2Activity) act_context).pointsSpend;
        	((Pearls2Activity) act_context).pointsSpend = 0;
        	((Pearls2Activity) act_context).nativeRedeemBalance( points_to_add );
        }
        
        
    }

    
    /**
     * item_id is captured by the anonymous Runnable, so the purchase runs later on the UI thread
     * rather than on the caller's thread.
     */
    public void iab_PurchaseItem(String item_id) {
    	
    	((Activity) act_context).runOnUiThread(new Runnable() { 
    		public void run() {
    			Log.i("pearls2", "Purchase item: " + item_id);
    			((Pearls2Activity) act_context).PurchaseItem(item_id);
    			}
    		}); 
    	
    }
    
    public String GetItemPrice(String item_id)
    {
    	// Runs on the calling thread with no UI-thread hop, unlike the purchase above.
    	return ((Pearls2Activity) act_context).GetItemPrice(item_id);   	
    }
    
    
    /**
     * Alternates ad formats: the first shown ad is an interstitial, the second a rewarded video,
     * the third an interstitial again.
     */
    boolean ChartBoost_bShowVideo = false;
    
    public void Chartboost_ShowAd(String location) {
    	
    	// When the activity needs no Chartboost, the method returns before the toggle, so skipped
    	// calls do not change the alternation.
    	if ( !((Pearls2Activity) act_context).IsNeedChartboost() )
    		return;
    	
        Log.i("pearls2", "ChartBoost: ShowAd: " + location);
        
        if ( ChartBoost_bShowVideo ) {
        	Chartboost.showRewardedVideo(location);
        }
        else {
        	Chartboost.showInterstitial(location);
        }
            
        ChartBoost_bShowVideo = ! ChartBoost_bShowVideo;
    }
    
    
    public void OpenURL( String url) {
    	
    	Log.i("pearls2", "OpenURL: " + url);
    	
    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    	// startActivity throws ActivityNotFoundException if no installed app handles the parsed
    	// URI.
    	act_context.startActivity(browserIntent);
    	
    }
 
    
    /* APSALAR CALLS */
    
    public void apsalar_StateEventSimple( String event ) {
    	
    	Log.i("pearls2", "Apsalar(m): StatEventReceived " + event);
    	Pearls2Activity.apsalar_StateEventSimple( event );
    }
    
    public void apsalar_StateEventMultiple( String event, String arg_name, int arg_value) {
    	
    	Log.i("pearls2", "Apsalar(m): StatEventReceived " + event + ":" + arg_name + "=" + arg_value);
    	Pearls2Activity.apsalar_StateEventMultiple( event, arg_name, arg_value  );
    }

    public void apsalar_StateEventMultipleString( String event, String arg_name, String arg_value) {
    	
    	Log.i("pearls2", "Apsalar(m): StatEventReceived " + event + ":" + arg_name + "=" + arg_value);
    	Pearls2Activity.apsalar_StateEventMultipleString( event, arg_name, arg_value  );
    }
    
    /* FUNCTIONS */

    public String GetDateTimeString()
    {
    	// Produces an eight-digit year, month and day string in the default time zone.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    	return sdf.format(new Date());
    }
    
    
    /* IS IT PHONE? */
    public boolean IsPhone( )
    {
    	return bIsPhone;
    }
    
    public void SetIsPhone( Context context )
    {
    	
    	// Any size class other than xlarge counts as a phone.
    	boolean xlarge = ((context.getResources().getConfiguration().screenLayout
    	        & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
    	// DENSITY_DEFAULT and DENSITY_MEDIUM are the same value, so the tablet check accepts three
    	// distinct densities; an xlarge screen at any other density, such as xxhdpi, falls through
    	// and counts as a phone.
    	if (xlarge){
    	    // Only reached for xlarge screens, and then the context must be an Activity for the
    	    // cast below.
    	    DisplayMetrics metrics = new DisplayMetrics();
    	    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	    // Tablet only device
    	    if(metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT || // mdpi
    	            metrics.densityDpi == DisplayMetrics.DENSITY_HIGH || // hdpi
    	            metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM ||  // mdpi
    	            metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH 
    	      ) {
    	        Log.i("pearls2", "Device is tablet!");
    	        bIsPhone = false;
    	        return;
    	    }
    	}
    	
    	
    	
    	Log.i("pearls2", "Device is phone!");
    	bIsPhone = true;
    	
    }
    

    public void AddLocalNotification(int iID, String sText, int delay_in_minutes ) {
    	
    	AlarmManager am =
    	    (AlarmManager) act_context.getSystemService(Context.ALARM_SERVICE);

    	
    	
    	// The alarm is a broadcast with this action string, carrying the title, text and ID as
    	// extras.
    	Intent intent = new Intent("com.evletor.pearls1.TIME_ALARM");
    	intent.putExtra("TITLE", "League of Mermaids");
    	intent.putExtra("MESSAGE", sText);
    	intent.putExtra("MSG_ID", iID);
    	// The request code is iID, so a second call with the same ID matches the earlier
    	// PendingIntent, and AlarmManager replaces the alarm already set for it.
    	PendingIntent pendingIntent = PendingIntent.getBroadcast(act_context, iID, intent, PendingIntent.FLAG_ONE_SHOT );

    	

    	
    	// The delay is multiplied in int before being added to the long time, so 30 minutes gives
    	// 1,800,000 ms, and delays above 35791 minutes overflow; RTC_WAKEUP wakes the device when
    	// the alarm fires.
    	am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+(delay_in_minutes*60*1000), pendingIntent );	
    	
    	Log.i("pearls2", "Local notification added with ID: " + iID + " Text: " + sText);
    }
    
	
	/// GAME SERVICES :: GAME SERVICES :: GAME SERVICES :: GAME SERVICES :: GAME SERVICES :: GAME SERVICES
	
	public void GameServices_UnlockAchievement(String sAchiID, float fPercent)
	{
		((Activity) act_context).runOnUiThread(new Runnable() { 
    		// sAchiID and fPercent are captured values, so the unlock uses what was passed even
    		// though it runs later on the UI thread.
    		public void run() {
    			Log.i("pearls2", "Unlock Achievement: " + sAchiID);
    			((Pearls2Activity) act_context).UnlockAchievement( sAchiID, fPercent);
    			}
    		}); 
	}
	
	public void GameServices_SubmitScore(long score)
	{
		((Activity) act_context).runOnUiThread(new Runnable() { 
    		public void run() {
    			Log.i("pearls2", "Submit score: " + score);
    			((Pearls2Activity) act_context).SubmitScore(score);
    			}
    		}); 
	}
	
	public void GameServices_SignIn()
	{

		((Activity) act_context).runOnUiThread(new Runnable() { 
    		public void run() {
    			((Pearls2Activity) act_context).GameServices_SignIn();
    			}
    		}); 
	}
	
	public void GameServices_SignOut()
	{

		((Activity) act_context).runOnUiThread(new Runnable() { 
    		public void run() {
    			((Pearls2Activity) act_context).GameServices_SignOut();
    			}
    		});
	}
	
	public void GameServices_ShowAchievement()
	{

		((Activity) act_context).runOnUiThread(new Runnable() { 
    		public void run() {
    			((Pearls2Activity) act_context).GameServices_ShowAchievement();
    			}
    		});
	}
	
	public void GameServices_ShowLeaderboard()
	{

		((Activity) act_context).runOnUiThread(new Runnable() { 
    		public void run() {
    			((Pearls2Activity) act_context).GameServices_ShowLeaderboard();
    			}
    		});
	}
	
	public void GameServices_CloudSave(byte aData[])
	{

		((Activity) act_context).runOnUiThread(new Runnable() { 
    		// The array reference is captured rather than copied, so changes the caller makes
    		// before the Runnable runs are saved too.
    		public void run() {
    			((Pearls2Activity) act_context).GameServices_CloudSave(aData);
    			}
    		});
	}
	
	public void GameServices_CloudLoad()
	{
		((Activity) act_context).runOnUiThread(new Runnable() { 
    		public void run() {
    			((Pearls2Activity) act_context).GameServices_CloudLoad();
    			}
    		});
	}
	
	public void GameServices_CloudResolve( byte aData[])
	{

		((Activity) act_context).runOnUiThread(new Runnable() { 
    		public void run() {
    			((Pearls2Activity) act_context).GameServices_CloudResolve(aData);
    			}
    		});
	}
	
	public boolean GameServices_IsSignedIn()
	{
		// Reads the activity's sign-in flag directly on the calling thread; it can be stale while
		// sign-in is still pending on the UI thread.
		return ((Pearls2Activity) act_context).m_bSignedIn;
	}
	
	/// TAP JOY :: TAP JOY :: TAP JOY :: TAP JOY :: TAP JOY :: TAP JOY :: TAP JOY
	
	public void TapJoy_ShowOfferWall()
    {
		((Activity) act_context).runOnUiThread(new Runnable() { 
    		public void run() {
    			((Pearls2Activity) act_context).ShowOfferWall();
    			}
    		});
    }
    
	public void TapJoy_GetTapPoints()
    {
		((Activity) act_context).runOnUiThread(new Runnable() { 
    		public void run() {
    			((Pearls2Activity) act_context).GetTapPoints();
    			}
    		});
    }
	
	
	//*** WILDTANGENT ***
	
	public boolean IsOfferAvailable()
	{
		// An offer counts as available only when the activity uses the WILDTANGENT purchase type
		// and the brand boost returns a non-null, non-empty item key; every other case returns
		// false.
		if ( ((Pearls2Activity) act_context).m_IAP_type == Pearls2Activity.IAPTYPE.WILDTANGENT )
		{
			String item_key = ((Pearls2Activity) act_context).m_brandBoost.retrieveItemKey();
			if ( item_key == null) return false;
			if ( item_key.isEmpty() ) return false;
			
			return true;
		}
		
		return false;
	}
	
	
	
	 public void ShowHover() {
		 
	    	((Activity) act_context).runOnUiThread(new Runnable() { 
	    		public void run() {
	    			((Pearls2Activity) act_context).ShowHover();
	    			}
	    		});
	    }

	    public void HideHover(){
	    	
	    	((Activity) act_context).runOnUiThread(new Runnable() { 
	    		public void run() {
	    			((Pearls2Activity) act_context).HideHover();
	    			}
	    		});
	    	  
	    }
	
	
	
	
    
    /**
     * The touch entry points are static natives, while rendering and lifecycle are instance
     * natives bound to this renderer.
     */
    private static native void nativeTouchDown(float x, float y);
    private static native void nativeTouchMove(float x, float y);
    private static native void nativeTouchUp();


    private native boolean nativeRender();
    private native void nativeBackPressed();
    private native void nativeResize(int w, int h);
    private native void nativeResume();
    private native void nativeDone();
}
