/*
 * Describes one normal or bonus level. The constructor builds the map and thumbnail paths and
 * reads only the wave count. loadLevel parses the tile map once and keeps its filtered wave lists,
 * which the wave getters and getEnemyLevelFactor read afterwards.
 */
package de.prilanor.swampdefense2tv;

import com.prilanor.engine.Texture2D;

import java.util.Vector;

public class CLevel {
	public boolean isBonusLevel = false;
	public String levelFileName;	
	public int maxWaves;
	public int highscore;
	public CLevelTile[][] levelArray;
	public CWaypoints waypoints;
	
	
	public int[] enemyWavesTypes;
	public int enemyWaveTypesCount;
	
	public boolean locked;
	public boolean nextLevelUnlocked;
	
	Texture2D levelThumb = null;
	boolean hard = false;
	
	SwampDefense2Activity mainGame;
	Vector<CEnemyLevelFactor> levelFactor;
	int index;
	String levelNumber;
	
	public int maxWave;
	public String filename;
	public String thumbFilename;
	
	CTiledMap tilemap;
	
	public CLevel(SwampDefense2Activity mainGame, int index, boolean isBonus) {
		this.index = index;
		this.mainGame = mainGame;
		// levelNumber is 1-based, so index 0 gives "level/map1", or "level/smap1" for bonus maps,
		// and thumbnail "gfx/levelThumbs/1" or "gfx/levelThumbs/s1".
		levelNumber = Integer.toString(this.index+1);

		if (!isBonus)
			filename = "level/map";
		else {
			filename = "level/smap";
		}
						
		filename += levelNumber;
		thumbFilename = "gfx/levelThumbs/";
		if (!isBonus)
			thumbFilename += levelNumber;
		else {
			thumbFilename += "s"+levelNumber;				
		}
		
		// This count is read without loading the whole map; loadLevel replaces it with the size of
		// the parsed wave list.
		maxWaves = CTiledMap.loadWaveCount(mainGame, filename);
		locked = true;
		nextLevelUnlocked = false;
		levelFactor = new Vector<CEnemyLevelFactor>();
		
	}	
	
	public void loadLevel() {
		
		// The guard loads each instance at most once, so repeated calls keep the waypoints and
		// filtered waves from the first load.
		if (tilemap != null) return;
			this.tilemap = new CTiledMap(mainGame);
			tilemap.load(this.filename);
			waypoints = tilemap.getWaypoints("Waypoints");			
			tilemap.getLevelArray(this);
			
			// remove all non enemy wave types
			Vector<Integer> marktoRemove = new Vector<Integer>();
			for (Vector<Integer> vector : tilemap.waves) {
				for (Integer i : vector) {
					// Only codes 1 to 11 and 100 to 103 stay in a wave; every other code is
					// collected for removal.
					switch (i) {
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:						
						case 6:
						case 7:
						case 8:
						case 9:
						case 10:
						case 11:
						break;
						case 100:
						case 101:
						case 102:
						case 103:						
						break;
						
						default: {
							marktoRemove.add(i);
						}
					}	
				}								
				// Removal waits until the scan ends because changing the Vector inside its own
				// for-each would throw ConcurrentModificationException; each listed entry removes
				// one equal element, so duplicates are all dropped.
				for (Integer i : marktoRemove) {
					vector.remove(i);
				}				
				marktoRemove.clear();						
			}
			marktoRemove.clear();	
			maxWaves = tilemap.waves.size();
	}
	
	public void loadLevelInfos() {
		levelThumb = mainGame.Content.LoadManagedTexture2D(thumbFilename);
	}
	
	public void freeLevelInfos() { 
		if (levelThumb != null)		
			mainGame.Content.deleteTexture(levelThumb);
		levelThumb = null;
	}
	
	/**
	 * Waves are 1-based, so wave 1 reads element 0; loadLevel must run first because tilemap is
	 * null until then.
	 */
	public Vector<Integer> getEnemyWaveTypes(int wave)
	{
		return tilemap.waves.elementAt(wave-1);
	}
	
	public int getWaveMaxEnemy(int wave) {
		return tilemap.waves.elementAt(wave-1).size();
	}
	
	/**
	 * Entries are read in list order, and the factor of the last entry whose wave is not above the
	 * requested wave wins. With entries (3, 1.5) and (6, 2.0): wave 2 gives 1.0, wave 4 gives 1.5
	 * and wave 7 gives 2.0. An empty list gives 1.0.
	 */
	public float getEnemyLevelFactor(int wave) {
		if (levelFactor.size() > 0) {
			CEnemyLevelFactor lastfac = levelFactor.elementAt(0);
			if (lastfac.wave > wave)
				return 1.0f;
			else {
				for (int i=0;i<levelFactor.size();i++) {
					if (levelFactor.elementAt(i).wave > wave) {
						return lastfac.factor;
					}
					lastfac = levelFactor.elementAt(i);
				}
				return lastfac.factor;
			}
		}
		return 1.0f;
	}

}
