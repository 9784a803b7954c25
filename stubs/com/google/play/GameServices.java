/*
 * Logs most calls and keeps the cloud save in memory, copying the array on save, resolve and load.
 */
package com.google.play;

import android.content.Intent;
import android.util.Log;

/** Stand-in for Google Play game services, which can't be had here: sign-in always succeeds, and
 * the cloud slot is kept in memory. */
public class GameServices {
	byte[] slot = new byte[0];

	public boolean signIn() {
		Log.i("GameServices", "signIn");
		return true;
	}

	public void signOut() {
		Log.i("GameServices", "signOut");
	}

	public void unlockAchievement(String id, float percent) {
		Log.i("GameServices", "unlockAchievement " + id + " " + percent);
	}

	public void submitScore(String leaderboard, long score) {
		Log.i("GameServices", "submitScore " + leaderboard + " " + score);
	}

	public Intent getAchievementsIntent() {
		return new Intent("com.google.play.games.SHOW_ACHIEVEMENTS");
	}

	public Intent getLeaderboardIntent(String leaderboard) {
		return new Intent("com.google.play.games.SHOW_LEADERBOARD").putExtra("leaderboard", leaderboard);
	}

	public void save(byte[] data) {
		Log.i("GameServices", "save " + data.length + " bytes");
		slot = data.clone();
	}

	public byte[] load() {
		Log.i("GameServices", "load");
		return slot.clone();
	}

	public void resolve(byte[] data) {
		Log.i("GameServices", "resolve " + data.length + " bytes");
		slot = data.clone();
	}
}
