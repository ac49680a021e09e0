package de.prilanor.swampdefense2tv;

import com.prilanor.engine.MiscHelper;
import com.prilanor.engine.xmlDoc;
import com.prilanor.engine.xmlDocWriter;

import org.w3c.dom.Element;

/**
 * Play statistics over all levels. They are read from a private file when created and written
 * back by saveStatistics, which the game calls at the end of a level.
 */
public class CStatistics
{
	final String saveDataFilename = "statistics.bin";

	int killedEnemys;
	int failedEnemys;
	float gameTime;		// seconds played
	int wavesCompleted;
	int levelsLosed;
	int spentMoney;

	/**
	 * Reads the file from the activity's private storage (MiscHelper finds it through the running
	 * activity); without one every counter starts at 0.
	 */
	public CStatistics()
	{
		xmlDoc doc = MiscHelper.openDoc(saveDataFilename);
		if (doc != null)
		{
			Element root = MiscHelper.loadDoc(doc);
			killedEnemys = MiscHelper.parseIntegerOfElementAttribute(root, "killedEnemys");
			failedEnemys = MiscHelper.parseIntegerOfElementAttribute(root, "failedEnemys");
			gameTime = MiscHelper.parseFloatOfElementAttribute(root, "gameTime");
			wavesCompleted = MiscHelper.parseIntegerOfElementAttribute(root, "wavesCompleted");
			levelsLosed = MiscHelper.parseIntegerOfElementAttribute(root, "levelsLosed");
			spentMoney = MiscHelper.parseIntegerOfElementAttribute(root, "spentMoney");
		}
	}

	public void addKilledEnemys()
	{
		killedEnemys++;
	}

	public void addFailedEnemys()
	{
		failedEnemys++;
	}

	public void addgameTime(float delta)
	{
		gameTime += delta;
	}

	public void addWavesCompleted()
	{
		wavesCompleted++;
	}

	public void addLevelLosed()
	{
		levelsLosed++;
	}

	public void addSpentMoney(int money)
	{
		spentMoney += money;
	}

	public void saveStatistics()
	{
		xmlDocWriter writer = MiscHelper.startDoc(saveDataFilename, "statistics");
		MiscHelper.writeAttribute(writer, "killedEnemys", Integer.toString(killedEnemys));
		MiscHelper.writeAttribute(writer, "failedEnemys", Integer.toString(failedEnemys));
		MiscHelper.writeAttribute(writer, "gameTime", Float.toString(gameTime));
		MiscHelper.writeAttribute(writer, "wavesCompleted", Integer.toString(wavesCompleted));
		MiscHelper.writeAttribute(writer, "levelsLosed", Integer.toString(levelsLosed));
		MiscHelper.writeAttribute(writer, "spentMoney", Integer.toString(spentMoney));
		MiscHelper.endDoc(writer, saveDataFilename, "statistics");
	}
}
