/*
 * Hosts the game: builds an OpenGLRenderer that holds this activity, shows it in a GLSurfaceView,
 * and passes lifecycle and touch events on to them. The public methods wrap the store, ad, offer,
 * analytics and game-service SDKs, and results reach the engine through the native callbacks at
 * the end. m_IAP_type must be set before onCreate, which reads it.
 */
package com.evletor.pearls2;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;

import com.apsalar.sdk.Apsalar;
import com.google.play.Billing;
import com.google.play.GameServices;
import com.tapjoy.Tapjoy;
import com.wildtangent.brandboost.BrandBoost;

/** Starts the native engine behind OpenGLRenderer and answers the renderer's calls. */
public class Pearls2Activity extends Activity
{
	enum IAPTYPE { GOOGLE, WILDTANGENT }

	static final String LEADERBOARD_ID = "pearls2_leaderboard";

	static {
		// Runs once when the class is loaded, so the native methods resolve before any instance
		// exists; a missing library fails with UnsatisfiedLinkError.
		System.loadLibrary("pearls2");
	}

	IAPTYPE m_IAP_type = IAPTYPE.GOOGLE;
	BrandBoost m_brandBoost;
	/**
	 * Null until ActivateIAP runs; until then prices are empty strings and purchases are ignored.
	 */
	Billing m_store;
	GameServices m_gameServices = new GameServices();
	boolean m_bSignedIn;
	/**
	 * Points taken off the Tapjoy balance but not yet handed to the engine; LaunchTest expects the
	 * next frame to redeem them and reset this to 0.
	 */
	int pointsSpend;

	OpenGLRenderer m_renderer;
	GLSurfaceView m_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (m_IAP_type == IAPTYPE.WILDTANGENT)
			m_brandBoost = new BrandBoost();

		m_renderer = new OpenGLRenderer();
		m_renderer.SetContext(this);
		m_renderer.SetActivity(this);
		m_renderer.SetIsPhone(this);
		m_view = new GLSurfaceView(this);
		m_view.setRenderer(m_renderer);
		setContentView(m_view);
	}

	@Override
	protected void onPause() {
		super.onPause();
		m_view.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_view.onResume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the first pointer's position is passed on; other actions, such as ACTION_CANCEL,
		// are dropped but still consumed by returning true.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: m_renderer.TouchDown(event.getX(), event.getY()); break;
		case MotionEvent.ACTION_MOVE: m_renderer.TouchMove(event.getX(), event.getY()); break;
		case MotionEvent.ACTION_UP: m_renderer.TouchUp(); break;
		}
		return true;
	}

	/* STORE */

	public void ActivateIAP() {
		if (m_store == null)
			m_store = new Billing();
	}

	public String GetItemPrice(String item_id) {
		return m_store == null ? "" : m_store.getPrice(item_id);
	}

	public void PurchaseItem(String item_id) {
		// Only a purchase that the store reports as done reaches the engine; a failed one gives no
		// callback.
		if (m_store != null && m_store.purchase(item_id))
			nativeItemPurchased(item_id);
	}

	/* ADS AND OFFERS */

	public boolean IsNeedChartboost() {
		return m_IAP_type != IAPTYPE.WILDTANGENT;
	}

	public void ShowOfferWall() {
		Tapjoy.showOffers();
	}

	public void GetTapPoints() {
		// Takes the whole balance at once: with 7 points, 7 are spent and added to pointsSpend,
		// and a second call then reads 0 and does nothing.
		int points = Tapjoy.getBalance();
		if (points > 0) {
			Tapjoy.spend(points);
			pointsSpend += points;
		}
	}

	public void ShowHover() {
		if (m_brandBoost != null)
			m_brandBoost.showHover();
	}

	public void HideHover() {
		if (m_brandBoost != null)
			m_brandBoost.hideHover();
	}

	/* APSALAR */

	public static void apsalar_StateEventSimple(String event) {
		Apsalar.event(event);
	}

	public static void apsalar_StateEventMultiple(String event, String arg_name, int arg_value) {
		Apsalar.event(event, arg_name, arg_value);
	}

	public static void apsalar_StateEventMultipleString(String event, String arg_name, String arg_value) {
		Apsalar.event(event, arg_name, arg_value);
	}

	/* GAME SERVICES */

	public void GameServices_SignIn() {
		// UnlockAchievement and SubmitScore do nothing until this is true.
		m_bSignedIn = m_gameServices.signIn();
	}

	public void GameServices_SignOut() {
		m_gameServices.signOut();
		m_bSignedIn = false;
	}

	public void UnlockAchievement(String sAchiID, float fPercent) {
		if (m_bSignedIn)
			m_gameServices.unlockAchievement(sAchiID, fPercent);
	}

	public void SubmitScore(long score) {
		if (m_bSignedIn)
			m_gameServices.submitScore(LEADERBOARD_ID, score);
	}

	public void GameServices_ShowAchievement() {
		startActivity(m_gameServices.getAchievementsIntent());
	}

	public void GameServices_ShowLeaderboard() {
		startActivity(m_gameServices.getLeaderboardIntent(LEADERBOARD_ID));
	}

	public void GameServices_CloudSave(byte aData[]) {
		m_gameServices.save(aData);
	}

	public void GameServices_CloudLoad() {
		nativeCloudLoaded(m_gameServices.load());
	}

	public void GameServices_CloudResolve(byte aData[]) {
		m_gameServices.resolve(aData);
	}

	native void nativeRedeemBalance(int points);
	native void nativeItemPurchased(String item_id);
	native void nativeCloudLoaded(byte data[]);
}
