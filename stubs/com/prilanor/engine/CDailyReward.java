// Stand-in for the maker's engine (com.prilanor.engine): daily-login counter. rewardCount is the number
// of days in a row on which the game was started, kept in the private file "dailyreward"
// (long: local day number of the last start, int: count).
package com.prilanor.engine;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.TimeZone;

public class CDailyReward {
	public static int rewardCount;

	static final String FILENAME = "dailyreward";

	/**
	 * Called by the activity on every start/resume: same day as the last start leaves the count,
	 * the next day adds one, a longer gap (or the first start ever) sets it to 1.
	 */
	public static void update(Context context) {
		long now = System.currentTimeMillis();
		long today = (now + TimeZone.getDefault().getOffset(now)) / 86400000L;
		long lastDay = 0;
		int count = 0;
		try (DataInputStream in = new DataInputStream(context.openFileInput(FILENAME))) {
			lastDay = in.readLong();
			count = in.readInt();
		} catch (IOException e) {
		}
		if (count > 0 && today == lastDay + 1) count++;
		else if (count <= 0 || today != lastDay) count = 1;
		rewardCount = count;
		try (DataOutputStream out = new DataOutputStream(context.openFileOutput(FILENAME, Context.MODE_PRIVATE))) {
			out.writeLong(today);
			out.writeInt(count);
		} catch (IOException e) {
		}
	}
}
