/*
 * Persists the sound and vibration flags and the high score in SharedPreferences as one
 * ten-character string under a single key. saveData rebuilds the string in a reused buffer and
 * commits it; loadData parses it back by fixed positions, falling back to defaultData when nothing
 * is stored.
 */
package com.landalix.ComoComo;

import android.content.Context;

public class KKomoSave {

	private static final String saveName = "KKomoSave";
	// 첫자는 사운드, 두번째는 진동, 나머지 8자는 스코어
	private static final String defaultData = "oo00000000";
	private static final String defaultScore = "00000000";
	private StringBuffer saveData;

	public void saveData(KKomoMainCanvas mc) {

		if (saveData == null) saveData = new StringBuffer(10);

		saveData.setLength(0);
		saveData.append(mc.sound ? "o" : "x");
		saveData.append(mc.vibration ? "o" : "x");

		// The score is zero-padded to eight digits by counting its digits first: 4521 has four, so
		// four '0' precede it, giving "00004521".
		if (mc.highScore != 0) {
			int tempCount = mc.highScore;
			int stringNum = 0;

			do {
				stringNum++;
				tempCount /= 10;
			} while (tempCount != 0);

			for (int i = 0; i < 8 - stringNum; i++) {
				saveData.append('0');
			}

			saveData.append(mc.highScore);
		} else {
			saveData.append(defaultScore);
		}

		mc.app.getSharedPreferences(saveName, Context.MODE_PRIVATE).edit().putString(saveName, saveData.toString()).commit();

	}

	public void loadData(KKomoMainCanvas mc) {

		String stringData = mc.app.getSharedPreferences(saveName, Context.MODE_PRIVATE).getString(saveName,
				defaultData);
		mc.sound = stringData.charAt(0) == 'o';
		mc.vibration = stringData.charAt(1) == 'o';

		// Reads chars 2 to 9 as the score; parseInt accepts the leading zeros.
		mc.highScore = Integer.parseInt(stringData.substring(2, 10));

	}
}
