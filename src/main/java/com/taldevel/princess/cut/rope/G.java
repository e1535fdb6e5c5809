package com.taldevel.princess.cut.rope;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's globals and its saved progress. The art is made at 1/g_Rate of the sizes the code
 * names.
 */
public class G {
	public static float WIN_W;
	public static float WIN_H;
	public static float g_Rate = 2.0f;
	public static float GRAVITY_RATE = 10.0f;
	/** Box2D works in metres: pixels per metre. */
	public static final float PTM_RATIO = 32.0f;
	public static int g_nGameLevel = 1;

	static SharedPreferences prefs() {
		return PickingMonkey.app.getSharedPreferences("progress", Context.MODE_PRIVATE);
	}

	public static void loadGameData() {
		g_nGameLevel = prefs().getInt("level", 1);
	}

	public static int levelScore(int level) {
		return prefs().getInt("score" + level, 0);
	}

	/** With flag true, a value not above the stored one leaves it as it is. */
	static boolean save(String key, int value, boolean flag) {
		if (flag && value <= prefs().getInt(key, 0))
			return false;
		prefs().edit().putInt(key, value).commit();
		return true;
	}

	public static void saveLevelScore(int level, int score, boolean flag) {
		save("score" + level, score, flag);
	}

	public static void saveGameLevel(int level, boolean flag) {
		if (save("level", level, flag))
			g_nGameLevel = level;
	}
}
