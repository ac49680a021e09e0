// Stand-in for the online game services (sign-in, leaderboards, achievements, cloud saves). There
// is no server here: the state is kept on this machine in the private file "gameservices".
package standin;

import android.content.Context;
import android.util.Base64;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;

public class GameServices {

	static final String FILENAME = "gameservices";

	Context context;
	Properties state = new Properties();

	public GameServices(Context context) {
		this.context = context;
		try (InputStream in = context.openFileInput(FILENAME)) {
			state.load(in);
		} catch (Exception e) {
		}
	}

	void save() {
		try (OutputStream out = context.openFileOutput(FILENAME, Context.MODE_PRIVATE)) {
			state.store(out, null);
		} catch (Exception e) {
		}
	}

	public boolean isSignedIn() {
		return state.containsKey("signedIn");
	}

	public void signIn() {
		state.setProperty("signedIn", "true");
		save();
	}

	/** Keeps the best score of each leaderboard. */
	public void submitScore(String board, long score) {
		String best = state.getProperty("score." + board);
		if (best == null || score > Long.parseLong(best)) {
			state.setProperty("score." + board, Long.toString(score));
			save();
		}
	}

	public SortedMap<String, Long> getScores() {
		SortedMap<String, Long> scores = new TreeMap<String, Long>();
		for (String key : state.stringPropertyNames())
			if (key.startsWith("score."))
				scores.put(key.substring(6), Long.parseLong(state.getProperty(key)));
		return scores;
	}

	public void unlockAchievement(String id) {
		if (!state.containsKey("achievement." + id)) {
			state.setProperty("achievement." + id, "true");
			save();
		}
	}

	public void saveSnapshot(String name, byte[] data) {
		state.setProperty("snapshot." + name, Base64.encodeToString(data, Base64.NO_WRAP));
		save();
	}

	/** null when nothing was saved under this name. */
	public byte[] loadSnapshot(String name) {
		String s = state.getProperty("snapshot." + name);
		return s == null ? null : Base64.decode(s, Base64.NO_WRAP);
	}
}
