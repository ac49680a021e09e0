/*
 * Runs one level of the tower-defence game as a screen. LoadContent and loadSecondData build tower
 * types, enemy types, effect pools and the HUD layout; initGameLoop binds them to a level, and
 * initNewWave prepares each wave's enemy array before update and draw run every frame. Update
 * reads touch and gamepad input, moves the vertical view offset, and then steps particles, wave
 * spawning, enemies and towers one to four times per frame, depending on fastForward. Enemies and
 * towers report back through reportDestroyEnemy, the target searches and the indicate methods,
 * which take objects from fixed pools. Scratch objects such as tmpVec and tmpColor are shared
 * across methods, so a value left in one is only good until the next call. saveGameWave and
 * loadGameWave write and read the same XML attribute names and the same tower codes 1 to 14.
 */
package de.prilanor.swampdefense2tv;

import com.prilanor.engine.BlendState;
import com.prilanor.engine.CAnimObject;
import com.prilanor.engine.CRectangle;
import com.prilanor.engine.CSound;
import com.prilanor.engine.Color;
import com.prilanor.engine.ContentManager;
import com.prilanor.engine.GamePadState;
import com.prilanor.engine.GameScreen;
import com.prilanor.engine.InputState;
import com.prilanor.engine.MathHelper;
import com.prilanor.engine.MiscHelper;
import com.prilanor.engine.SpriteBatch;
import com.prilanor.engine.SpriteEffects;
import com.prilanor.engine.SpriteSortMode;
import com.prilanor.engine.Texture2D;
import com.prilanor.engine.Vector2;
import com.prilanor.engine.xmlDoc;
import com.prilanor.engine.xmlDocWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Main gameplay screen: runs one level. It draws the map, towers, enemies, effects and HUD, and runs
 * wave spawning, enemies, towers, specials and all touch and gamepad input; update is called once
 * per frame. It keeps the level's money, lives, wave, kill and score counts, from which the
 * end-of-level panel and the stamp sequence of a finished level are drawn.
 *
 * LoadContent fills in the tower type definitions, sounds, textures, animations and HUD layout; the
 * heavy assets are loaded once in loadSecondData. The tower types are also what initBonusLevel
 * passes to init when it places the fixed towers of a bonus level. Explosions and destroy
 * indicators come from fixed arrays and are reused; the lists hold only the ones currently shown.
 */
public class CGameLoopScreen extends GameScreen {

    /**
     * Pause overlay text, loaded in loadSecondData and drawn at pausePos, which centres it
     * horizontally on the screen.
     */
    Texture2D pauseTexture;
    Texture2D nextWaveTexture;
    Texture2D textVictoryTexture;
    Texture2D gameOverWavesCompletedTexture;
    Texture2D gameOverKilledEnemiesTexture;
    Texture2D gameOverSpentMoneyTexture;
    Texture2D gameOverGameTimeTexture;
    Texture2D victoryHighScoreTexture;
    Texture2D victoryGamerscoreTexture;
    /**
     * Number graphics for the victory stamps. updateStampCount puts one of these into
     * numStampTexture according to the stamp shown and the difficulty, and drawStampCounter draws
     * it on stampCreditsBack above the stamp label.
     */
    Texture2D creditsBossKillNormalNum;
    Texture2D creditsLevelunlockedNum;
    Texture2D creditsSavedLivesNormalNum;
    // und TEXTUREN
    Texture2D specialPositionerTexture;
    Texture2D iconNoUpgrade;
    Texture2D textDifficultyNormal;
    Texture2D textDifficultyHard;
    Texture2D continueButtonTexture;
    Texture2D detailBackFrameTexture;
    // bullet impact
    Texture2D impactParticle;
    /**
     * Background of the extra-lives panel, drawn at lifePanelPos whenever getLivesPanel is set.
     * Its buy areas are the two fixed rectangles lifePanel1Life and lifePanel5Lives.
     */
    Texture2D lifePanel;
    Texture2D creditsBossKill;
    Texture2D creditsBossKillHardNum;
    Texture2D creditsLevelunlocked;
    Texture2D creditsSavedLives;
    Texture2D creditsSavedLivesHardNum;
    Texture2D stampHard;
    Texture2D stampCreditsBack;
    /**
     * Passed into each CSpecialDropAir that dropSpecial creates. It is loaded in loadSecondData,
     * so an air drop needs that load to have run first.
     */
    public Texture2D airDropTexture;
    Texture2D iconHeart, iconMaxUpgrade, iconMoney, iconPlus, iconUpgrade, iconWaves;
    Texture2D iconSpecialAir0, iconSpecialAir1, iconSpecialAtom0, iconSpecialAtom1, iconSpecialSplash0, iconSpecialSplash1;
    Texture2D specialPositionerText;
    /**
     * Count texts shown under the three special icons, plus the countdown digits. The
     * setSpecial*Count methods rebuild the first three; updateSpecialTimer rebuilds the last one,
     * and only when its whole-second value changes.
     */
    String iconSpecialAirText, iconSpecialAtomText, iconSpecialSplashText, specialTimerText;
    /**
     * Touch area over the heart icon that opens the lives panel. It is 256 by 128 and starts 36
     * pixels above iconLivesPos, and setTilesaveDepends moves its Y with the icon.
     */
    CRectangle getLivesButton;
    /**
     * Screen-space tap areas on the lives panel. The first buys one life for 200 gamer score; the
     * second, 136 pixels lower, buys five lives for 500. Both are literal coordinates, fixed when
     * the object is built.
     */
    CRectangle lifePanel1Life = new CRectangle(659, 603, 730, 131);
    CRectangle lifePanel5Lives = new CRectangle(659, 739, 730, 131);

    ContentManager contentManager;
    //game vars
    //Geld, das man hat
    //Valuess for player
    public int money;
    // already spend money
    public int spentMoney;
    /**
     * Final level score. setLevelDone computes it from kills, losses, play time, wave and lives,
     * and the victory panel shows it.
     */
    int score;
    // Anzahl der Leben bzw. wie oft der Gegner durchkommen darf
    public int lives;
    // aktuelle Welle
    public int wave;
    /**
     * Enemy count that LoadContent gives currentWaveMaxEnemy, before any initNewWave sets the real
     * count for a wave.
     */
    int enemyWave1;
    /**
     * Enemies of the current wave not yet spawned. initNewWave sets it to the wave size and each
     * spawn in update lowers it by one. A wave counts as finished only when this is 0 and no enemy
     * is alive.
     */
    int neededSpawnedEnemies;
    /**
     * Enemies killed in this level, counted in reportDestroyEnemy. setLevelDone scores 20 points
     * for each.
     */
    int killedEnemy;
    // Level daten
    int startMoney;
    /**
     * Enemies that got through. setLevelDone subtracts one score point for each.
     */
    int lostEnemy;
    /**
     * Built in loadSecondData. In pauseMenu, item 0 quits to the level chooser and item 1 resumes.
     * victoryMenu and gameOverMenu each hold a single continue item at index 0.
     */
    public CMenu pauseMenu;
    public CMenu victoryMenu;
    public CMenu gameOverMenu;

    /**
     * Sizes the tower array built in LoadContent, so it must be set before that call. Zero gives
     * no towers, and a negative value throws NegativeArraySizeException.
     * Number of usable slots in tower. The array must hold at least this many non-null entries,
     * because every loop reads tower[i] directly.
     */
    int maxTower;
    /**
     * Copied from the level in initGameLoop. When wave equals it and that wave is cleared, the
     * level is won.
     */
    public int maxWaves;
    /**
     * Next slot of enemiesLevelArray to spawn. It is also passed to CEnemy.init and saved as the
     * enemy's index, which loadGameWave uses to look up the enemy's type again.
     */
    int currentLevelArrayIndex;
    // game time in seconds
    float gameTime;
    /**
     * newWaveTimer counts down the pause before a wave starts spawning. It is refilled from
     * newWaveTime, 5 by default, after each cleared wave and by reset.
     */
    float newWaveTime, newWaveTimer;

    //game lists
    CTower[] tower;
    /**
     * Its length is currentWaveMaxEnemy, and it is reallocated by each initNewWave.
     */
    //game logic
    public CEnemy[] enemy;
    /**
     * Enemy type for each spawn slot of the current wave, in spawn order. initNewWave allocates it
     * with currentWaveMaxEnemy entries, and initEnemysLevelArray fills it.
     */
    CEnemyType[] enemiesLevelArray;

    // enemy types
    //ENEMEiES
    CEnemyType EnemyType1, EnemyType2, EnemyType3, EnemyType4, EnemyType5, EnemyType6, EnemyType7, EnemyType8, EnemyType9, EnemyType10, EnemyType11;
    /**
     * Boss types. reportDestroyEnemy compares against these four to award boss credits, and the
     * level codes 100 to 103 map to them.
     */
    CEnemyType boss1Type, boss2Type, boss3Type, boss4Type;

    // **********************************
    // Turm Typen
    // **********************************
    // bombe
    // artillery
    // Flak
    // raketenturm
    // Canon
    // EMP
    // Feuer
    // Laser
    // Gun
    // tower types
    //Towers
    CTowerType TowerType1, TowerType2, TowerType3, TowerType4, TowerType5, TowerType6, TowerType7, TowerType8, TowerType9;
    // mine
    // wand
    // glue
    //Blocks
    CTowerType BlockTowerType1, BlockTowerType2, BlockTowerType3;
    // range
    // damage
    //Support
    CTowerType SupportTowerType1, SupportTowerType2;
    /**
     * Build-menu icon textures, index 0 to 13 in the same order as tower codes 1 to 14 in the save
     * file. Every entry starts as iconTexture2. A menu slot switched to iconTexture marks that
     * tower as unlocked and affordable, and performeTowerIconClick refuses any slot still showing
     * iconTexture2.
     */
    Texture2D[] towerIconsArray;
    /**
     * Build menu shown over an empty tile. Its textures, pos, tileType and towerRoation are read
     * when a tower is bought.
     */
    CTowerIcons towerIcons;
    /**
     * Option icons for a placed tower: index 0 sells and index 1 upgrades, matching the checkClick
     * results that update handles.
     */
    Texture2D[] towerOptionsIconsArray;

    CTowerIcons towerOptionsIcons;
    /**
     * Scratch vectors. tmpVec in particular is overwritten by the target searches, the indicate
     * methods, drawing and input handling, so a value in it only lasts until the next such call.
     */
    Vector2 pausePos, tmpVec, tmpVec2, tmpVec3, pointerOrigin, fingerPointerOigin, nextWaveTimePos, nextWaveTimeValuePos, textWavePos, positionSquarePos, pauseButtonPos, textMoneyPos, textLivesPos;
    Vector2 iconMoneyPos, iconLivesPos, iconWavePos, iconPlusOrigin, textDifficultyHardPos, textDifficultyNormalPos, iconHeardOrigin, stampPos, detailBackFramePos, iconSpecialAirPos, iconSpecialSplashPos, iconSpecialAtomPos, iconSpecialAirTextPos, iconSpecialSplashTextPos, iconSpecialAtomTextPos, lifePanelPos, lifePanelCoinsPos, lifePanelContinue;
    Vector2 gameOverTextPos, gameOverValueWavesCompletedPos, gameOverWavesCompletedPos, gameOverValueKilledEnemiesPos, gameOverKilledEnemiesPos, gameOverValueSpentMoneyPos, gameOverSpentMoneyPos, gameOverValueGameTimePos, gameOverGameTimePos;
    Vector2 victoryTextPos, victoryValueHighScorePos, victoryHighScorePos, victoryValueGamerscorePos, victoryGamerscorePos;
    /**
     * Top-left corner of the stop icon. performeTileClick places it on a locked tile, and the icon
     * then fades out through stopAlpha.
     */
    Vector2 stopVector;

    Texture2D positionSquare;
    Vector2 drawTowerPos;
    /**
     * Blink timer for the start-point arrow. The arrow is drawn while this is at most 0.5, and
     * update refills it to 1 once it falls below 0, so the arrow shows for half of each cycle.
     */
    float pointerDrawTimer;

    /**
     * Range circle textures. positionCircleTexture is handed to every CTower that LoadContent
     * creates.
     */
    public Texture2D minPositionCircleTexture, positionCircleTexture;
    /**
     * Controller cursor tile.
     */
    int positionXPos, positionYPos;

    /**
     * Pool of effect particles for hits and destroyed enemies. LoadContent sizes it from
     * destroyIndicatorArraySize, and a particle is free while its isThere flag is false.
     */
    CAnimParticle[] destroyIndicatorArray;
    // Speicher Bereiche
    int destroyIndicatorArraySize;
    /**
     * Particles currently shown. Finished ones are collected in removeDestroyIndicator during the
     * update pass and removed afterwards, because removing from an ArrayList while a for-each loop
     * walks it throws ConcurrentModificationException.
     */
    List<CAnimParticle> destroyIndicator;
    List<CAnimParticle> removeDestroyIndicator;

    // Texture
    public Texture2D healthBarTexture;
    Texture2D iconSellTexture;

    /**
     * Difficulty factor of the current wave. initNewWave fetches it from the level for the looped
     * wave number.
     */
    public float enemyLevelFactor;
    // Animationen
    public CAnimObject splashAnim, splashAnim2, fireAnim, atomAnim, enemyExplosionAnim, enemyExplosionAnim2;
    /**
     * Slow-effect animations handed to the enemy types in loadSecondData; the second one goes to
     * the four boss types. LoadContent creates them, so it has to run before loadSecondData.
     */
    CAnimObject speedReducer, speedReducerBoss;
    /**
     * Touch areas for the pause and fast-forward buttons, in screen coordinates.
     * setTilesaveDepends shifts their Y with the safe area.
     */
    CRectangle  pauseButtonRect, fastForwardButtonRect;
    Texture2D fingerAimTexture;
    /**
     * Scratch rectangle for one-off hit tests against buttons and the special positioner; each use
     * sets all four fields first.
     */
    CRectangle tmpRect;
    Texture2D hudSpeedControllerButton, hudSpecialControllerButton, iconPause, iconFastForward0, iconFastForward1, iconFastForward2, textGameOverTexture, stopTexture;
    /**
     * Shot and explosion sounds. update advances each one every frame with the scaled delta,
     * before any of its early returns, so they keep ticking while the game is paused or a menu is
     * open.
     */
    CTimedSound gunSnd, fireSnd, slurpSnd, rocketSnd, flakSnd, laserSnd, canonSnd, artillerySnd, atomSnd, realExplosionSnd;
    // SOUNDS
    CTimedSound explosionSnd[];
    /**
     * Tower the player is aiming by hand, or null. While it is set, the aim point fingerControlPos
     * is clamped to the tower's range and drawn with fingerAimTexture. Releasing the touch or the
     * A button calls disable on it and clears it.
     */
    CTower fingerControledTower;
    /**
     * Time a touch or the A button has been held, in scaled seconds. Manual aiming starts once it
     * passes 0.2.
     */
    float fingerTagetTimer;
    /**
     * Manual aim point in map coordinates. It is kept between the tower's minRadius and its
     * maxRadius times radiusFactor.
     */
    Vector2 fingerControlPos;
    public boolean levelDone;
    /**
     * lastMaxWave and lastHighscore hold the previous records when setLevelDone beats them, and -1
     * otherwise. gameTimeBonus is the time part of the score.
     */
    int lastMaxWave,gameTimeBonus,lastHighscore;
    //Controller Logic
    public int selectedTower;
    /**
     * Positions of the controller hint buttons, which are drawn instead of the pause icon when
     * isControllerControl is set, and the position of the fast-forward icon.
     */
    Vector2 hudSpeedControllerButtonPos, hudSpecialControllerButtonPos,fastForwardButtonPos;
    //0 normal, 1 faster, 2 fastest
    int fastForward;
    // array for explosion objects
    CExplosion[] explosionArray;
    // list to reference visible explosions
    // Liste die ale Explosionen enthält
    public List<CExplosion> explosions, removeExplosions;
    /**
     * Size of the explosion pool that loadSecondData builds; getFreeExplosion scans all of it.
     */
    int explosionArraySize;
    Texture2D pointerTexture;

    /**
     * Heart blink timer, used while lives is at most 2. update lowers it and wraps it from -1 back
     * to 2. While it is positive, drawInGame fades and scales a heart-and-plus overlay from it.
     */
    float iconHeardIndicatorTime;
    /**
     * True while a touch that started on the special positioner is dragging it.
     */
    boolean moveSpecial;
    // paused game
    public boolean pause;
    /**
     * getLivesPanel makes the lives panel modal in update. deaktivateSpecialMove is set by the B
     * button; it stops the stick from moving the special positioner until the drop happens.
     */
    boolean getLivesPanel,deaktivateSpecialMove;
    /**
     * Scratch colour for faded or dimmed drawing. draw overwrites it for the dimmed scene and
     * other code for alpha fades, so it keeps no value between uses.
     */
    Color tmpColor;
    // a grid array to hold the levelgrid
    public CLevelTile[][] levelArray;
    /**
     * Level being played, set by initGameLoop. loadGameWave passes mainGame.currentLevel here, and
     * much of the other code reads mainGame.currentLevel directly.
     */
    CLevel currentLevel;
    /**
     * Length of enemy and enemiesLevelArray for the current wave. Every enemy loop runs up to it.
     */
    public int currentWaveMaxEnemy;
    /**
     * cGamerscore collects boss credits during play, 40 or 60 per boss depending on difficulty,
     * and setLevelDone divides it back into a stamp count. currentLevelDoneGamerScore is the
     * running total shown while the stamps appear.
     */
    int cGamerscore,currentLevelDoneGamerScore;
    // multiplier for bounty
    float bountyFactor;
    /**
     * Drops to remove. They are collected while dropSpecials is being iterated and removed after
     * that loop.
     */
    List<dropSpecialInterface> removeDropSpecials;

    /**
     * Creates the drop object for currentSpecial at pos and adds it to dropSpecials, where update
     * and drawInGame then run it. updateSpecialTimer calls this when the placement countdown ends.
     */
    void dropSpecial(Vector2 pos) {

        dropSpecialInterface dropItem1 = null;

        switch (currentSpecial) {

            case (AIR):
                dropItem1 = new CSpecialDropAir(this.mainGame, pos, this.airDropTexture);
                break;
            case (ATOM):
                dropItem1 = new CSpecialDropAtom(this.mainGame, pos);
                break;
            case (SPLASH):
                dropItem1 = new CSpecialDropSpash(this.mainGame, pos);
                break;
        }
        this.dropSpecials.add(dropItem1);
    }

    /**
     * Starts placing a special. It puts the positioner on the cursor tile or at a fixed point,
     * sets a 6 second countdown and records which kind was chosen. While specialTimer is above 1,
     * placement is active: the stick or a drag moves the positioner, and the special icons are
     * shown greyed.
     */
    void activateSpecial(int currentSpecial) {
        // with a controller the special starts on the selected tile, otherwise at the screen centre
        if (this.mainGame.isControllerControl) {
            // Centers the positioner on the selected tile. With a tile width of 128 and
            // positionXPos 10, X = 1280 + 64 = 1344.
            this.specialPositioner.X = this.positionXPos * this.mainGame.TILESIZE.X + this.mainGame.TILESIZE.X / 2.0f;
            this.specialPositioner.Y = this.positionYPos * this.mainGame.TILESIZE.Y + this.mainGame.TILESIZE.Y / 2.0f;
        } else {
            this.specialPositioner.X = 1024.0f;
            this.specialPositioner.Y = 768.0f;
        }
        // updateSpecialTimer drops the special at 1, so placement lasts 5 units of the delta it
        // receives. update passes a delta already scaled by 1.2, so that comes to about 4.2 real
        // seconds.
        this.specialTimer = 6.0f;
        this.currentSpecial = currentSpecial;
    }

    /**
     * Advances the placement countdown and rebuilds the digits only when the whole-second part
     * changes. From 6.0 the text is 6, and after a further 0.01 it becomes 5. At or below 1 it
     * drops the special once, then pins the timer so that later placement checks read as finished.
     */
    void updateSpecialTimer(float elapsed) {
        this.specialTimer -= elapsed;
        if ((int) this.specialTimer != this.lastSpecialTimer) {
            this.lastSpecialTimer = (int) this.specialTimer;
            this.specialTimerText = Integer.toString(this.lastSpecialTimer);
        }
        // countdown finished: drop the special at the positioner
        if (this.specialTimer <= 1.0f) {
            // Pinning the timer at exactly 1 ends placement, because every check uses specialTimer
            // > 1. Setting lastSpecialTimer to -1 makes the next activation rebuild its text.
            this.specialTimer = 1.0f;
            this.lastSpecialTimer = -1;
            dropSpecial(this.specialPositioner);
            this.deaktivateSpecialMove = false;
        }
    }

    /**
     * The zero-delta update builds the countdown text for the new timer at once, so the first
     * frame already shows 6. The two methods below do the same for atom and splash.
     */
    void activateSpecialAir() {
        activateSpecial(AIR);
        updateSpecialTimer(0.0f);
    }

    void activateSpecialAtom() {
        activateSpecial(ATOM);
        updateSpecialTimer(0.0f);
    }

    void activateSpecialSplash() {
        activateSpecial(SPLASH);
        updateSpecialTimer(0.0f);
    }
    
        /**
         * Writes the running state as a SaveGame document: the counters as root attributes, then
         * one Tower element per placed tower and one Enemy element per live enemy. The attribute
         * names and tower codes have to match what loadGameWave reads.
         */
        public void saveGameWave(String docUri) {
        xmlDocWriter writer;
        writer = MiscHelper.startDoc(docUri, "SaveGame");
        MiscHelper.writeAttribute(writer, "money", Integer.toString(money));
        MiscHelper.writeAttribute(writer, "money", Integer.toString(money));
        MiscHelper.writeAttribute(writer, "spentMoney", Integer.toString(spentMoney));
        MiscHelper.writeAttribute(writer, "cGamerscore", Integer.toString(cGamerscore));
        MiscHelper.writeAttribute(writer, "lives", Integer.toString(lives));
        MiscHelper.writeAttribute(writer, "killedEnemy", Integer.toString(killedEnemy));
        MiscHelper.writeAttribute(writer, "lostEnemy", Integer.toString(lostEnemy));
        MiscHelper.writeAttribute(writer, "gameTime", Float.toString(gameTime));
        MiscHelper.writeAttribute(writer, "wave", Integer.toString(wave));
        MiscHelper.writeAttribute(writer, "newWaveTimer", Float.toString(newWaveTimer));
        MiscHelper.writeAttribute(writer, "neededSpawnedEnemies", Integer.toString(neededSpawnedEnemies));
        MiscHelper.writeAttribute(writer, "currentLevelArrayIndex", Integer.toString(currentLevelArrayIndex));

        for (int i = 0; i < this.maxTower; i++) {
            if (tower[i].isThere) {
                // Tower codes: 1 to 9 for TowerType1 to 9, 10 to 12 for the three block types, 13
                // and 14 for the two support types. A type not in this list stays 0, and
                // loadGameWave's switch has no case for 0.
                int towerNum = 0;
                if (tower[i].type == TowerType1) {
                    towerNum = 1;
                } else if (tower[i].type == TowerType2) {
                    towerNum = 2;
                } else if (tower[i].type == TowerType3) {
                    towerNum = 3;
                } else if (tower[i].type == TowerType4) {
                    towerNum = 4;
                } else if (tower[i].type == TowerType5) {
                    towerNum = 5;
                } else if (tower[i].type == TowerType6) {
                    towerNum = 6;
                } else if (tower[i].type == TowerType7) {
                    towerNum = 7;
                } else if (tower[i].type == TowerType8) {
                    towerNum = 8;
                } else if (tower[i].type == TowerType9) {
                    towerNum = 9;
                } else if (tower[i].type == BlockTowerType1) {
                    towerNum = 10;
                } else if (tower[i].type == BlockTowerType2) {
                    towerNum = 11;
                } else if (tower[i].type == BlockTowerType3) {
                    towerNum = 12;
                } else if (tower[i].type == SupportTowerType1) {
                    towerNum = 13;
                } else if (tower[i].type == SupportTowerType2) {
                    towerNum = 14;
                }
                MiscHelper.startElement(writer, "Tower");
                MiscHelper.writeAttribute(writer, "type", Integer.toString(towerNum));
                MiscHelper.writeAttribute(writer, "level", Integer.toString(tower[i].level));
                MiscHelper.writeAttribute(writer, "lifeTime", Float.toString(tower[i].lifeTime));
                // Tile coordinates are written as whole numbers; loadGameWave hands them back to
                // setTilePos.
                MiscHelper.writeAttribute(writer, "XPos", Integer.toString((int) tower[i].tilePos.X));
                MiscHelper.writeAttribute(writer, "YPos", Integer.toString((int) tower[i].tilePos.Y));
                MiscHelper.writeAttribute(writer, "rotation", Float.toString(tower[i].rotation));
                MiscHelper.writeAttribute(writer, "currentRotation", Float.toString(tower[i].currentRotation));
                MiscHelper.endElement(writer, "Tower");
            }
        }
        // Walks the whole enemy array of the current wave and writes only the slots whose isThere
        // flag is set.
        for (int i = 0; i < this.currentWaveMaxEnemy; i++) {
            if (enemy[i].isThere) {
                MiscHelper.startElement(writer, "Enemy");
                MiscHelper.writeAttribute(writer, "health", Float.toString(enemy[i].currentHealth));
                MiscHelper.writeAttribute(writer, "currentShield", Float.toString(enemy[i].currentShield));
                // Spawn index. On load it picks the enemy's type out of enemiesLevelArray.
                MiscHelper.writeAttribute(writer, "index", Integer.toString(enemy[i].index));
                MiscHelper.writeAttribute(writer, "slowtime", Float.toString(enemy[i].slowTime));
                MiscHelper.writeAttribute(writer, "rotation", Float.toString(enemy[i].rotation));
                MiscHelper.writeAttribute(writer, "currentRotation", Float.toString(enemy[i].currentRotation));
                MiscHelper.writeAttribute(writer, "waypoint", Integer.toString(enemy[i].currentWayPoint));
                MiscHelper.writeAttribute(writer, "XPos", Float.toString(enemy[i].pos.X));
                MiscHelper.writeAttribute(writer, "YPos", Float.toString(enemy[i].pos.Y));
                MiscHelper.endElement(writer, "Enemy");
            }
        }
        MiscHelper.endDoc(writer, docUri, "SaveGame");
    }
    /**
     * Kind of special to drop: AIR, ATOM or SPLASH. The constructor sets 4, which matches none of
     * them, so dropSpecial's switch takes no case for it.
     */
    int currentSpecial; //1=air
    final int AIR = 1;
    final int ATOM = 2;
    final int SPLASH = 3;
    /**
     * Controller selection among the specials: 0 is splash, 1 air and 2 atom. Both the highlight
     * in drawInGame and the activation in update use this order, and stepping past either end
     * wraps round.
     */
    int specialButtonsActivatedIndex;
    boolean specialButtonsActivated;
    /**
     * Highlight blink phase from 0 to 2, advanced with the unscaled frame time. drawInGame turns
     * it into an alpha that rises to 1 and falls back.
     */
    float specialButtonsActivatedAlpha;
    float specialTimer;
    int lastSpecialTimer;
    /**
     * Difficulty multiplier that initGameLoop computes from the difficulty and the level index.
     */
    float levelfactor;
    /**
     * specialPositioner is the drop target in map coordinates. specialPositionerOrigin is the
     * centre of its texture, set in loadSecondData.
     */
    Vector2 specialPositioner, specialPositionerOrigin;
    // Liste der Specials
    List<dropSpecialInterface> dropSpecials;
    /**
     * Guards loadSecondData so that its assets and pools are built only once.
     */
    boolean secondDataLoaded;
    /**
     * nextLevelUnlocked and hardUnlocked are set by unLockNextLevel and decide the last victory
     * stamps. isBossinWave is set by initNewWave when the wave has a boss code, and update clears
     * it when the countdown ends.
     */
    boolean nextLevelUnlocked,hardUnlocked, isBossinWave;
    /**
     * Fade of the stop icon. It is set to 1 on a locked tile and lowered by 2 per scaled second in
     * each simulation pass.
     */
    float stopAlpha;
    /**
     * Time until the next spawn. After each spawn it is set to addEnemyTime, or to 0.5 for
     * EnemyType10.
     */
    float addEnemyTimer;
    float addEnemyTime;
    /**
     * Set when a held touch moves more than 10 pixels vertically between frames. The map then
     * follows the finger until release.
     */
    boolean isMapDrag;
    /**
     * Vertical view offset. It is added to every map-space draw position and subtracted from touch
     * positions to get map coordinates, and input handling clamps it to plus or minus
     * tileSafeArea.Y.
     */
    float globalDrawYOffset;
    /**
     * Horizontal view offset, added to map-space draw positions in the same way as the vertical
     * one.
     */
    float globalDrawXOffset;
    /**
     * Target view offset for the controller cursor. update moves globalDrawYOffset toward it at
     * 300 pixels per scaled second.
     */
    float currentGlobalDrawYOffset;
    /**
     * Set by the enemy scan in each simulation pass when no enemy is alive. Together with
     * neededSpawnedEnemies at 0, it ends the wave on a later pass.
     */
    boolean allEnemydeath;
    /**
     * Fade of the current victory stamp. It drops from 1, or from 2 for the hard stamp, toward 0,
     * and each time it reaches 0 updateStampCount picks the next stamp.
     */
    float stampAlpha;
    int levelDoneBossCount;
    int levelDoneLivesCount;
    /**
     * Set after the last stamp of a group, so that the next time stampAlpha runs out, one empty
     * fade passes before the next group starts.
     */
    boolean nextStamp;
    /**
     * Set when the stamp sequence is over; update then runs the victory menu.
     */
    boolean stampDone;
    Texture2D currentStampTexture;
    Texture2D numStampTexture;
    /**
     * Must be assigned before LoadContent runs, which dereferences it throughout, beginning with
     * languageGFXPath.
     */
    SwampDefense2Activity mainGame;
    /**
     * Set once ten frames in a row arrive with a delta equal to mainGame.maxTime. reset clears it.
     */
    public boolean lowFrame;
    int lowFrameCount;
    /**
     * True while the map scrolls in from tileSafeArea.Y at level start. update handles nothing
     * else until the scroll ends.
     */
    boolean startMap;
    SpriteBatch spriteBatch;

    /**
     * Sets defaults that LoadContent and loadSecondData read, such as the pool sizes and maxTower,
     * so construction has to come before loading.
     */
    public CGameLoopScreen(SwampDefense2Activity mainGame) {
        super();
        this.positionSquarePos = new Vector2();
        // Starting cursor tile. reset moves it to 7, 6.
        this.positionXPos = 10;
        this.positionYPos = 10;
        this.lifePanelPos = new Vector2(647.0f, 470.0f);
        this.lifePanelCoinsPos = new Vector2(780.0f, 512.0f);
        this.lifePanelContinue = new Vector2(817.0f, 935.0f);
        this.explosions = new ArrayList<>();
        this.removeExplosions = new ArrayList<>();
        // Explosion pool size, read when loadSecondData builds that pool. The destroy-indicator
        // size set below is read by LoadContent.
        this.explosionArraySize = 50;
        this.tmpRect = new CRectangle();
        this.fingerControlPos = new Vector2();
        this.destroyIndicatorArraySize = 30;
        this.destroyIndicator = new ArrayList<>();
        this.removeDestroyIndicator = new ArrayList<>();
        // Per-level starting values. reset restores most of them before each level.
        this.startMoney = 300;
        this.maxTower = 100;
        this.lives = 10;
        this.wave = 1;
        this.enemyWave1 = 10;
        this.newWaveTime = 5.0f;
        this.newWaveTimer = 5.0f;
        // -1 makes the first updateSpecialTimer call rebuild the countdown text.
        this.lastSpecialTimer = -1;
        this.levelfactor = 1.5f;
        this.specialPositioner = new Vector2(1024.0f, 768.0f);
        this.specialPositionerOrigin = new Vector2();
        this.dropSpecials = new ArrayList<>();
        this.removeDropSpecials = new ArrayList<>();
        // no special selected
        this.currentSpecial = 4;
        this.addEnemyTime = 1.0f;
        this.stampPos = new Vector2(874.0f, 864.0f);
        this.stampAlpha = 1.0f;
        this.startMap = true;
        // -1 means no tower has its options open. The options code indexes tower with this value
        // directly, so it must be a valid index whenever towerOptionsIcons is visible.
        this.selectedTower = -1;
        this.mainGame = mainGame;
        // Shared sprite batch of the activity, used by every draw call in this class.
        this.spriteBatch = SwampDefense2Activity.spriteBatch;
        this.tmpVec = new Vector2();
        this.tmpVec2 = new Vector2();
        this.tmpVec3 = new Vector2();
        this.bountyFactor = 1.0f;
    }

    /**
     * Difficulty factors. initGameLoop scales levelfactor by one of them, and setLevelDone
     * multiplies a hard-mode score by hardFactor.
     */
    final float normalFactor = 0.8f;
    final float hardFactor = 1.7f;
    /**
     * Refreshes the air-special count text and centres it under its icon, then does the same for
     * the matching label on the shop screen. The text comes from shopScreen.specialAir. For an
     * icon 128 wide and a text 40 wide, X = (128 - 40) / 2 + 1752 = 1796.
     */
    void setSpecialAirCount(int aircount) {
        this.iconSpecialAirText = Integer.toString(this.mainGame.shopScreen.specialAir);
        this.iconSpecialAirTextPos.X = (this.iconSpecialAir0.Width - this.mainGame.Font.MeasureString(this.iconSpecialAirText).X) / 2;
        this.iconSpecialAirTextPos.X += this.iconSpecialAirPos.X;
        
        this.mainGame.shopScreen.aircount.setText(this.iconSpecialAirText);
        // Centres the shop label under the shop image: the image's left edge plus half the
        // difference between the two widths.
        tmpVec.X = this.mainGame.shopScreen.specialair.Left + (this.mainGame.shopScreen.specialair.image.Width - this.mainGame.shopScreen.aircount.Width)/2;
        tmpVec.Y = this.mainGame.shopScreen.aircount.Top;
        this.mainGame.shopScreen.aircount.setPos(tmpVec);
    }

    /**
     * Same as setSpecialAirCount, for the splash special; it reads shopScreen.specialSplash.
     */
    void setSpecialSplashCount(int splashcount) {
        this.iconSpecialSplashText = Integer.toString(this.mainGame.shopScreen.specialSplash);
        this.iconSpecialSplashTextPos.X = (this.iconSpecialSplash0.Width - this.mainGame.Font.MeasureString(this.iconSpecialSplashText).X) / 2;
        this.iconSpecialSplashTextPos.X += this.iconSpecialSplashPos.X;
        
        this.mainGame.shopScreen.splashcount.setText(this.iconSpecialSplashText);
        tmpVec.X = this.mainGame.shopScreen.specialsplash.Left + (this.mainGame.shopScreen.specialsplash.image.Width - this.mainGame.shopScreen.splashcount.Width)/2;
        tmpVec.Y = this.mainGame.shopScreen.splashcount.Top;
        this.mainGame.shopScreen.splashcount.setPos(tmpVec);
    }

    /**
     * Same as setSpecialAirCount, for the atom special; it reads shopScreen.specialAtom.
     */
    void setSpecialAtomCount(int atomcount) {
        this.iconSpecialAtomText = Integer.toString(this.mainGame.shopScreen.specialAtom);
        this.iconSpecialAtomTextPos.X = (this.iconSpecialAtom0.Width - this.mainGame.Font.MeasureString(this.iconSpecialAtomText).X) / 2;
        this.iconSpecialAtomTextPos.X += this.iconSpecialAtomPos.X;
        
        this.mainGame.shopScreen.atomcount.setText(this.iconSpecialAtomText);
        tmpVec.X = this.mainGame.shopScreen.specialatom.Left + (this.mainGame.shopScreen.specialatom.image.Width - this.mainGame.shopScreen.atomcount.Width)/2;
        tmpVec.Y = this.mainGame.shopScreen.atomcount.Top;
        this.mainGame.shopScreen.atomcount.setPos(tmpVec);
    }

    /**
     * Restores a saved game from the document named by docUri. It returns false only when the document
     * cannot be opened. initGameLoop runs first, so every value read afterwards replaces what it
     * set up.
     */
    public boolean loadGameWave(String docUri) {
        xmlDoc doc = MiscHelper.openDoc(docUri);
        if (doc != null) {
            Element root = MiscHelper.loadDoc(doc);
            // Rebuilds level state, enemy waypoints and tower factors first; the counters read
            // next overwrite the values it left.
            initGameLoop(mainGame.currentLevel);
            money = MiscHelper.parseIntegerOfElementAttribute(root, "money");
            spentMoney = MiscHelper.parseIntegerOfElementAttribute(root, "spentMoney");
            cGamerscore = MiscHelper.parseIntegerOfElementAttribute(root, "cGamerscore");
            lives = MiscHelper.parseIntegerOfElementAttribute(root, "lives");
            wave = MiscHelper.parseIntegerOfElementAttribute(root, "wave");
            killedEnemy = MiscHelper.parseIntegerOfElementAttribute(root, "killedEnemy");
            lostEnemy = MiscHelper.parseIntegerOfElementAttribute(root, "lostEnemy");
            gameTime = MiscHelper.parseFloatOfElementAttribute(root, "gameTime");
            // Each Tower element takes the first tower slot whose isThere flag is clear. The inner
            // break stops after that slot, so one element fills exactly one slot, and an element
            // finding no free slot is skipped.
            NodeList list = root.getElementsByTagName("Tower");
            for (int i = 0; i < list.getLength(); i++) {
                NamedNodeMap attributes = list.item(i).getAttributes();
                for (int ii = 0; ii < maxTower; ii++) {
                    if (!tower[ii].isThere) {
                        switch (MiscHelper.parseIntegerOfNamedNodeMapItem(attributes, "type")) {
                            case 1:
                                tower[ii].init(TowerType1);
                                break;

                            case 2:
                                tower[ii].init(TowerType2);
                                break;

                            case 3:
                                tower[ii].init(TowerType3);
                                break;

                            case 10:
                                tower[ii].init(BlockTowerType1);
                                break;

                            case 4:
                                tower[ii].init(TowerType4);
                                break;

                            case 5:
                                tower[ii].init(TowerType5);
                                break;

                            case 6:
                                tower[ii].init(TowerType6);
                                break;

                            case 7:
                                tower[ii].init(TowerType7);
                                break;

                            case 8:
                                tower[ii].init(TowerType8);
                                break;

                            case 9:
                                tower[ii].init(TowerType9);
                                break;

                            case 11:
                                tower[ii].init(BlockTowerType2);
                                break;

                            case 12:
                                tower[ii].init(BlockTowerType3);
                                break;

                            case 13:
                                tower[ii].init(SupportTowerType1);
                                break;
                            case 14:
                                tower[ii].init(SupportTowerType2);
                                break;
                        }
                        // Tile position, level, lifetime and rotations come from the element's
                        // attributes. setTilePos takes the tile indices that saveGameWave wrote.
                        int xPos = MiscHelper.parseIntegerOfNamedNodeMapItem(attributes, "XPos");
                        int yPos = MiscHelper.parseIntegerOfNamedNodeMapItem(attributes, "YPos");
                        tower[ii].setTilePos(xPos, yPos);
                        tower[ii].upgrade(MiscHelper.parseIntegerOfNamedNodeMapItem(attributes, "level"));
                        tower[ii].lifeTime = MiscHelper.parseFloatOfNamedNodeMapItem(attributes, "lifeTime");
                        tower[ii].setRotation(MiscHelper.parseFloatOfNamedNodeMapItem(attributes, "rotation"));
                        tower[ii].currentRotation = MiscHelper.parseFloatOfNamedNodeMapItem(attributes, "currentRotation");
                        break;
                    }
                }
            }
            // initNewWave allocates fresh enemy arrays and the spawn order for the saved wave
            // number. It therefore has to run after wave is read and before the enemies are
            // restored.
            initNewWave(wave);
            // These three are read after initNewWave so that the saved values win over the
            // fresh-wave values it writes.
            this.newWaveTimer = MiscHelper.parseFloatOfElementAttribute(root, "newWaveTimer");
            this.neededSpawnedEnemies = MiscHelper.parseIntegerOfElementAttribute(root, "neededSpawnedEnemies");
            this.currentLevelArrayIndex = MiscHelper.parseIntegerOfElementAttribute(root, "currentLevelArrayIndex");
            // Each Enemy element fills the first free slot of the new array. Its saved index
            // selects the type from enemiesLevelArray, so the index has to be below
            // currentWaveMaxEnemy.
            list = root.getElementsByTagName("Enemy");
            for (int i = 0; i < list.getLength(); i++) {
                NamedNodeMap attributes = list.item(i).getAttributes();
                for (int ii = 0; ii < this.currentWaveMaxEnemy; ii++) {
                    if (!this.enemy[ii].isThere) {
                        float health = MiscHelper.parseFloatOfNamedNodeMapItem(attributes, "health");
                        float currentShield = MiscHelper.parseFloatOfNamedNodeMapItem(attributes, "currentShield");
                        int index = MiscHelper.parseIntegerOfNamedNodeMapItem(attributes, "index");
                        float slowtime = MiscHelper.parseFloatOfNamedNodeMapItem(attributes, "slowtime");
                        float rotation = MiscHelper.parseFloatOfNamedNodeMapItem(attributes, "rotation");
                        float currentRotation = MiscHelper.parseFloatOfNamedNodeMapItem(attributes, "currentRotation");
                        int waypoint = MiscHelper.parseIntegerOfNamedNodeMapItem(attributes, "waypoint");
                        float xPos = MiscHelper.parseFloatOfNamedNodeMapItem(attributes, "XPos");
                        float yPos = MiscHelper.parseFloatOfNamedNodeMapItem(attributes, "YPos");
                        this.enemy[ii].init(this.enemiesLevelArray[index], index);
                        // These fields are set after init, so they replace whatever init gave the
                        // enemy.
                        this.enemy[ii].currentWayPoint = waypoint;
                        this.enemy[ii].slowTime = slowtime;
                        this.enemy[ii].setPos(xPos, yPos);
                        this.enemy[ii].rotation = rotation;
                        this.enemy[ii].currentRotation = currentRotation;
                        this.enemy[ii].setCurrentHealth(health);
                        this.enemy[ii].currentShield = currentShield;
                        break;
                    }
                }
            }
            return true;
        }
        return false;
    }


    /**
     * Returns the damage halved by integer division when the enemy's type lists this bullet type
     * as resisted, and unchanged otherwise; for example, 45 becomes 22. A type with no resistance
     * array always takes full damage.
     */
    public int getDamage(CEnemy enemy, CBulletType bulletType, int damage) {
        if (enemy.type.bulletResistend == null) {
            return damage;
        }
        for (int i = 0; i < enemy.type.bulletResistend.length; i++) {
            if (enemy.type.bulletResistend[i] == bulletType) {
                return damage / 2;
            }
        }
        return damage;
    }


    /**
     * Returns the live enemy farthest from curPos whose distance is still below radius, or null.
     * Here radius is compared with the plain distance, not the squared one.
     */
    public CEnemy getFarestEnemy(Vector2 curPos, float radius) {
        CEnemy result = null;
        float farestLength = 0.0f;
        for (int i = 0; i < this.currentWaveMaxEnemy; i++) {
            if (this.enemy[i].isThere) {
                // tmpVec is shared by all these searches.
                Vector2.Sub(this.enemy[i].pos, curPos, this.tmpVec);
                float curLength = this.tmpVec.Length();
                if (curLength > farestLength && curLength < radius) {
                    farestLength = curLength;
                    result = this.enemy[i];
                }
            }
        }
        return result;
    }


    /**
     * Among live enemies between minRadius and maxRadius of curPos, keeps the one nearest towerPos
     * whose fireTime is at most 0. If none qualifies, it falls back to getNearestEnemy, which
     * ignores fireTime.
     */
    public CEnemy getNearestNotFlameEnemy(Vector2 curPos, float minRadius, float maxRadius, Vector2 towerPos) {
        CEnemy result = null;
        float nearestLength = 1.0E9f;
        float nearestShooterLength = 1.0E9f;
        for (int i = 0; i < this.currentWaveMaxEnemy; i++) {
            if (this.enemy[i].isThere) {
                Vector2.Sub(this.enemy[i].pos, curPos, this.tmpVec);
                float curLength = this.tmpVec.Length();
                if (curLength < nearestLength) {
                    if (curLength <= maxRadius && curLength >= minRadius) {
                        Vector2.Sub(towerPos, this.enemy[i].pos, this.tmpVec);
                        // Squared distance is enough for ranking and saves a square root.
                        float curShooterLength = this.tmpVec.LengthSquared();
                        if (curShooterLength < nearestShooterLength && this.enemy[i].fireTime <= 0.0f) {
                            nearestShooterLength = curShooterLength;
                            nearestLength = curLength;
                            result = this.enemy[i];
                            continue;
                        }
                    }
                    nearestLength = curLength;
                }
            }
        }
        if (result == null) {
            return getNearestEnemy(curPos, minRadius, maxRadius, towerPos);
        }
        return result;
    }


    /**
     * Returns the live enemy between minRadius and maxRadius of curPos that lies nearest to
     * towerPos by squared distance, or null. Both radii are compared with the plain distance, and
     * an enemy exactly on either edge counts.
     */
    public CEnemy getNearestEnemy(Vector2 curPos, float minRadius, float maxRadius, Vector2 towerPos) {
        CEnemy result = null;
        float nearestLength = 1.0E9f;
        float nearestShooterLength = 1.0E9f;
        for (int i = 0; i < this.currentWaveMaxEnemy; i++) {
            if (this.enemy[i].isThere) {
                Vector2.Sub(this.enemy[i].pos, curPos, this.tmpVec);
                float curLength = this.tmpVec.Length();
                if (curLength < nearestLength) {
                    if (curLength <= maxRadius && curLength >= minRadius) {
                        Vector2.Sub(towerPos, this.enemy[i].pos, this.tmpVec);
                        float curShooterLength = this.tmpVec.LengthSquared();
                        if (curShooterLength < nearestShooterLength) {
                            nearestShooterLength = curShooterLength;
                            nearestLength = curLength;
                            result = this.enemy[i];
                            continue;
                        }
                    }
                    nearestLength = curLength;
                }
            }
        }
        return result;
    }


    /**
     * Prefers enemies that are not slowed: within range it returns the nearest one with slowTime
     * at most 0. Only when every enemy in range is slowed does it return the one with the highest
     * walkSpeed, and it returns null when none is in range. radius is compared with the squared
     * distance, so a reach of 200 pixels needs 40000.
     */
    public CEnemy getFastestEnemy(Vector2 curPos, float radius) {
        // Two new lists are allocated on every call.
        List<CEnemy> allFastCandidates = new ArrayList<>();
        List<CEnemy> allCandidates = new ArrayList<>();
        for (int i = 0; i < this.currentWaveMaxEnemy; i++) {
            if (this.enemy[i].isThere) {
                Vector2.Sub(this.enemy[i].pos, curPos, this.tmpVec);
                if (this.tmpVec.LengthSquared() <= radius) {
                    if (this.enemy[i].slowTime <= 0.0f) {
                        allFastCandidates.add(this.enemy[i]);
                    }
                    allCandidates.add(this.enemy[i]);
                }
            }
        }
        CEnemy result = null;
        float nearestLength = 1.0E9f;
        for (CEnemy entry : allFastCandidates) {
            Vector2.Sub(entry.pos, curPos, this.tmpVec);
            float curLength = this.tmpVec.LengthSquared();
            if (curLength < nearestLength) {
                nearestLength = curLength;
                result = entry;
            }
        }
        if (result != null) {
            return result;
        }
        float maxSpeed = 0.0f;
        for (CEnemy entry : allCandidates) {
            if (entry.walkSpeed > maxSpeed) {
                maxSpeed = entry.walkSpeed;
                result = entry;
            }
        }
        return result;
    }


    /**
     * Returns the live enemy with the lowest walkSpeed whose squared distance is within radius, or
     * null. As in getFastestEnemy, radius is in squared pixels.
     */
    public CEnemy getSlowestEnemy(Vector2 curPos, float radius) {
        CEnemy result = null;
        float minSpeed = 9999999.0f;
        for (int i = 0; i < this.currentWaveMaxEnemy; i++) {
            if (this.enemy[i].isThere) {
                Vector2.Sub(this.enemy[i].pos, curPos, this.tmpVec);
                if (this.tmpVec.LengthSquared() <= radius && this.enemy[i].walkSpeed < minSpeed) {
                    minSpeed = this.enemy[i].walkSpeed;
                    result = this.enemy[i];
                }
            }
        }
        return result;
    }


    /**
     * Called when an enemy dies or gets through. A kill pays bounty times bountyFactor, truncated
     * (15 at factor 1.2 gives 18), adds boss credits and plays one of three explosion sounds. A
     * loss is counted and drops the game to normal speed. In both cases every placed tower is told
     * to clear this enemy as target, and a destroy effect is shown.
     */
    public void reportDestroyEnemy(CEnemy enemy, boolean isLost) {
        if (!isLost) {
            this.money = (int) (this.money + (enemy.bounty * bountyFactor));
            this.mainGame.statistics.addKilledEnemys();
            if (enemy.type == this.boss1Type || enemy.type == this.boss2Type || enemy.type == this.boss3Type || enemy.type == this.boss4Type) {
                if (this.currentLevel.hard) {
                    this.cGamerscore += 60;
                } else {
                    this.cGamerscore += 40;
                }
            }
            this.killedEnemy++;
            // A value above 66 picks the first sound, above 33 the second, and anything else the
            // third.
            int rnd = SwampDefense2Activity.randomNext(100);
            if (rnd > 66) {
                this.explosionSnd[0].play();
            } else if (rnd > 33) {
                this.explosionSnd[1].play();
            } else {
                this.explosionSnd[2].play();
            }
        } else {
            this.lostEnemy++;
            this.fastForward = 0;
            this.mainGame.statistics.addFailedEnemys();
        }
        for (int i = 0; i < this.maxTower; i++) {
            if (this.tower[i].isThere) {
                this.tower[i].clearTarget(enemy);
            }
        }
        // Effect size is 1.5 times the width of the enemy's hit box: a width of 64 gives 96.
        indicateDestroy((int) (enemy.pointRect.Width * 1.5f), enemy.pos);
    }


    /**
     * Maps the level's type codes to enemy types in order: 1 to 11 go to EnemyType1 to 11, and 100
     * to 103 go to the four bosses. Only known codes take a slot, so unknown codes do not shift
     * the ones after them. initNewWave sizes the array to the wave's enemy count.
     */
    public void initEnemysLevelArray(Vector<Integer> enemyWaveTypes) {
        int ii = 0;
        for (Integer type : enemyWaveTypes) {
            switch (type.intValue()) {
                case 1:
                    this.enemiesLevelArray[ii] = this.EnemyType1;
                    ii++;
                    break;
                case 2:
                    this.enemiesLevelArray[ii] = this.EnemyType2;
                    ii++;
                    break;
                case 3:
                    this.enemiesLevelArray[ii] = this.EnemyType3;
                    ii++;
                    break;
                case 4:
                    this.enemiesLevelArray[ii] = this.EnemyType4;
                    ii++;
                    break;
                case 5:
                    this.enemiesLevelArray[ii] = this.EnemyType5;
                    ii++;
                    break;
                case 6:
                    this.enemiesLevelArray[ii] = this.EnemyType6;
                    ii++;
                    break;
                case 7:
                    this.enemiesLevelArray[ii] = this.EnemyType7;
                    ii++;
                    break;
                case 8:
                    this.enemiesLevelArray[ii] = this.EnemyType8;
                    ii++;
                    break;
                case 9:
                    this.enemiesLevelArray[ii] = this.EnemyType9;
                    ii++;
                    break;
                case 10:
                    this.enemiesLevelArray[ii] = this.EnemyType10;
                    ii++;
                    break;
                case 11:
                    this.enemiesLevelArray[ii] = this.EnemyType11;
                    ii++;
                    break;
                case 100:
                    this.enemiesLevelArray[ii] = this.boss1Type;
                    ii++;
                    break;
                case 101:
                    this.enemiesLevelArray[ii] = this.boss2Type;
                    ii++;
                    break;
                case 102:
                    this.enemiesLevelArray[ii] = this.boss3Type;
                    ii++;
                    break;
                case 103:
                    this.enemiesLevelArray[ii] = this.boss4Type;
                    ii++;
                    break;
            }
        }
    }


    /**
     * Prepares wave newWave. It looks up the enemy count and level factor, replaces the enemy
     * array with fresh CEnemy objects and builds the spawn order. Waves beyond the level's
     * maxWaves wrap round the level data.
     */
    public void initNewWave(int newWave) {
        this.wave = newWave;
        // Maps the wave onto a 1-based index into the level's waves. With 10 waves, wave 12 gives
        // (11 % 10) + 1 = 2, and wave 10 gives 10.
        int loopWave = ((newWave - 1) % this.mainGame.currentLevel.maxWaves) + 1;
        this.currentWaveMaxEnemy = this.mainGame.currentLevel.getWaveMaxEnemy(loopWave);
        this.neededSpawnedEnemies = this.currentWaveMaxEnemy;
        this.enemyLevelFactor = this.mainGame.currentLevel.getEnemyLevelFactor(loopWave);
        this.enemy = new CEnemy[this.currentWaveMaxEnemy];
        // Spawning starts again from the first slot of the new order.
        this.currentLevelArrayIndex = 0;
        this.enemiesLevelArray = new CEnemyType[this.currentWaveMaxEnemy];
        for (int ix = 0; ix < this.currentWaveMaxEnemy; ix++) {
            this.enemy[ix] = new CEnemy(this.mainGame);
        }
        Vector<Integer> enemyWaveTypes = this.mainGame.currentLevel.getEnemyWaveTypes(loopWave);
        // Any code of 100 or more is a boss. The loop stops at the first one; the flag is cleared
        // in update when the wave countdown ends.
        for (Integer type : enemyWaveTypes) {
            if (type.intValue() >= 100) {
                this.isBossinWave = true;
                break;
            }
        }
        initEnemysLevelArray(enemyWaveTypes);
    }


	/**
	 * Builds everything that does not depend on a level: tower animations, bullet types, tower
	 * types with their stat ranges, the tower pool, special icons, HUD positions and the
	 * destroy-indicator pool. It reads maxTower, destroyIndicatorArraySize and mainGame, so those
	 * must be set first. It must run before loadSecondData, which uses the slow animations and
	 * tower icons made here.
	 */
	@Override
	public void LoadContent(ContentManager cm) {
		contentManager = cm;

		// Gives the enemy count a starting value until the first initNewWave.
		currentWaveMaxEnemy = enemyWave1;

		// **********************************
		// für die Einblendungen
		// **********************************
		lifePanel = cm.LoadTexture2D("gfx/lifePanel");

		// Credit graphics are loaded from the language folder, number graphics from the gfx
		// folder.
		creditsBossKill = cm.LoadTexture2D(mainGame.languageGFXPath + "creditsBossKill");
		creditsLevelunlocked = cm.LoadTexture2D(mainGame.languageGFXPath + "creditsLevelunlocked");
		creditsSavedLives = cm.LoadTexture2D(mainGame.languageGFXPath + "creditsSavedLives");

		stampHard = cm.LoadTexture2D(mainGame.languageGFXPath + "stampHard");
		textDifficultyNormal = cm.LoadTexture2D(mainGame.languageGFXPath + "textDifficultyNormal");
		textDifficultyHard = cm.LoadTexture2D(mainGame.languageGFXPath + "textDifficultyHard");

		creditsBossKillNormalNum = cm.LoadTexture2D("gfx/numCreditBossNormal");
		creditsBossKillHardNum = cm.LoadTexture2D("gfx/numCreditBossHard");
		creditsLevelunlockedNum = cm.LoadTexture2D("gfx/numCreditsLevelUnlocked");
		creditsSavedLivesNormalNum = cm.LoadTexture2D("gfx/numCreditSavedNormal");
		creditsSavedLivesHardNum = cm.LoadTexture2D("gfx/numCreditsSavedHard");

		stampCreditsBack = cm.LoadTexture2D("gfx/stampCreditBack");

		positionCircleTexture = cm.LoadTexture2D("gfx/positionCircle");
		minPositionCircleTexture = cm.LoadTexture2D("gfx/tower8/circle");

		impactParticle = cm.LoadTexture2D("gfx/particle/hit");

		// **********************************
		// Ziel Cursor laden
		// **********************************
		fingerAimTexture = cm.LoadTexture2D("gfx/aim");
		// Centre of the aim cursor, used as the draw origin so the cursor sits centred on
		// fingerControlPos.
		fingerPointerOigin = new Vector2((fingerAimTexture.Width/2), (fingerAimTexture.Height/2));

		// **********************************
		// TÜRME Laden
		// **********************************

		// Turm erzeugen
		tower = new CTower[maxTower];

		// *************************
		// ANIMATION DER TÜRME
		// *************************
		
		// = Gun Anim ====================
		CAnimObject[] ga1 = new CAnimObject[3];
		// Three animation objects, one per tower level, each loaded from its own folder.
		ga1[0] = new CAnimObject(mainGame);
		ga1[1] = new CAnimObject(mainGame);
		ga1[2] = new CAnimObject(mainGame);
		
		CAnimObject gbAnim = new CAnimObject(mainGame);
		
		// anim 1 der Gun laden gfx/tower1/
		ga1[0].init("gfx/tower1/1", 15, 0);
		// anim 2 der Gun laden gfx/tower1/
		ga1[1].init("gfx/tower1/2", 15, 0);
		// anim 3 der Gun laden gfx/tower1/
		ga1[2].init("gfx/tower1/3", 15, 0);
		
		// gunBullet anim 
		Texture2D[] gunBulletAnimFrames = new Texture2D[1];
		gunBulletAnimFrames[0] = cm.LoadTexture2D("gfx/tower1/bullet1_1");

		gbAnim.init(gunBulletAnimFrames, 1, 5, -1);
		
		
		// ===Emp Anim === gfx/tower4/
		CAnimObject[] ea1 = new CAnimObject[3];
		ea1[0] = new CAnimObject(mainGame);
		ea1[1] = new CAnimObject(mainGame);
		ea1[2] = new CAnimObject(mainGame);

		// anim 1 der Emp laden	
		ea1[0].init("gfx/tower4/1", 15, 0);
		// anim 2 der Emp laden
		ea1[1].init("gfx/tower4/2", 15, 0);
		// anim 3 der Emp laden
		ea1[2].init("gfx/tower4/3", 15, 0);
		
		
		// ==========================
		// ANIMATION DER COMPANION
		// ==========================
		// 1 = Mine
		// ==========================
		
		
		CAnimObject[] c1Anim = new CAnimObject[3];
		// The mine uses a single animation object for all three levels.
		c1Anim[0] = new CAnimObject(mainGame);
		
		Texture2D[] c1AnimFrames = new Texture2D[2];
		c1AnimFrames[0] = cm.LoadTexture2D("gfx/companion1/1");
		c1AnimFrames[1] = cm.LoadTexture2D("gfx/companion1/2");
		
		
		c1Anim[0].init(c1AnimFrames, 2, 5, -1);
		// alle Stufen verwenden dieselbe Animation
		c1Anim[1] = c1Anim[0];
		c1Anim[2] = c1Anim[0];
		
		
		// ==========================
		// 2 = Wall
		// ==========================
		
		CAnimObject[] cwAnim1 = new CAnimObject[1];
		// The wall has a separate one-frame animation per level. They are combined into one array
		// when BlockTowerType2 is built.
		cwAnim1[0] = new CAnimObject(mainGame);
		
		Texture2D[] cwAnimFrames1 = new Texture2D[1];
		cwAnimFrames1[0] = cm.LoadTexture2D("gfx/companion2/1");
		
		
		cwAnim1[0].init(cwAnimFrames1, 1, 5, -1);
		
		
		CAnimObject[] cwAnim2 = new CAnimObject[1];
		cwAnim2[0] = new CAnimObject(mainGame);
		
		Texture2D[] cwAnimFrames2 = new Texture2D[1];
		cwAnimFrames2[0] = cm.LoadTexture2D("gfx/companion2/2");
		
		
		cwAnim2[0].init(cwAnimFrames2, 1, 5, -1);
		
		
		CAnimObject[] cwAnim3 = new CAnimObject[1];
		cwAnim3[0] = new CAnimObject(mainGame);
		
		Texture2D[] cwAnimFrames3 = new Texture2D[1];
		cwAnimFrames3[0] = cm.LoadTexture2D("gfx/companion2/3");
		
		
		cwAnim3[0].init(cwAnimFrames3, 1, 5, -1);
		
		// ==========================
		// 3 = Glue
		// ==========================
		
		CAnimObject[] cgAnim1 = new CAnimObject[1];
		// The glue tower likewise has one animation per level, combined into an array when
		// BlockTowerType3 is built.
		cgAnim1[0] = new CAnimObject(mainGame);
		
		Texture2D[] cgAnimFrames1 = new Texture2D[1];
		cgAnimFrames1[0] = cm.LoadTexture2D("gfx/companion3/1");
		
		
		cgAnim1[0].init(cgAnimFrames1, 1, 5, -1);
		
		
		CAnimObject[] cgAnim2 = new CAnimObject[1];
		cgAnim2[0] = new CAnimObject(mainGame);
		
		Texture2D[] cgAnimFrames2 = new Texture2D[1];
		cgAnimFrames2[0] = cm.LoadTexture2D("gfx/companion3/2");
		
		
		cgAnim2[0].init(cgAnimFrames2, 1, 5, -1);
		
		
		CAnimObject[] cgAnim3 = new CAnimObject[1];
		cgAnim3[0] = new CAnimObject(mainGame);
		
		Texture2D[] cgAnimFrames3 = new Texture2D[1];
		cgAnimFrames3[0] = cm.LoadTexture2D("gfx/companion3/3");
		
		
		cgAnim3[0].init(cgAnimFrames3, 1, 5, -1);
		
		
		
		// Muzzle animation, passed only to BlockTowerType3.
		CAnimObject[] cgMuzzleAnim = new CAnimObject[1];
		cgMuzzleAnim[0] = new CAnimObject(mainGame);
		
		Texture2D[] cgMuzzleAnimFrames = new Texture2D[1];
		cgMuzzleAnimFrames[0] = cm.LoadTexture2D("gfx/companion3/muzzle");
		
		
		cgMuzzleAnim[0].init(cgMuzzleAnimFrames, 1, 5, -1);
		
		// ==========================
		// 5= Range Support
		// ==========================
		
		CAnimObject[] csrAnim = new CAnimObject[3];
		 // Stand animation of the range support tower, shared by all three levels, as the damage
		 // support one below is.
		 csrAnim[0] = new CAnimObject(mainGame);
		
		Texture2D[] csrAnimFrames = new Texture2D[1];
		csrAnimFrames[0] = cm.LoadTexture2D("gfx/supportTower2/stand");
		
		
		csrAnim[0].init(csrAnimFrames, 1, 5, -1);
		csrAnim[1] = csrAnim[0];
		csrAnim[2] = csrAnim[0];
		
		// ==========================
		// 6= Damage Support
		// ==========================
		
		CAnimObject[] csdAnim = new CAnimObject[3];
		 csdAnim[0] = new CAnimObject(mainGame);
		
		Texture2D[] csdAnimFrames = new Texture2D[1];
		csdAnimFrames[0] = cm.LoadTexture2D("gfx/supportTower1/stand");
		
		
		csdAnim[0].init(csdAnimFrames, 1, 5, -1);
		csdAnim[1] = csdAnim[0];
		csdAnim[2] = csdAnim[0];
		
		
	
		
		// **********************************
		// Waffen laden
		// **********************************
		
		// **********************************
		// Gunner
		// **********************************
		
		// bulletType erstellen
		CBulletType gunnerBullet1 = new CBulletType(EBULLETTYPE.DAMAGE, 0, 0, 13, 40, gbAnim, 500, false, 0, null, 0);	
		// The three gun bullets differ only in their fourth constructor value (13, 43 and 56);
		// each sets scaleSplashRadiusDamage to 1.
		gunnerBullet1.scaleSplashRadiusDamage = 1f;
		CBulletType gunnerBullet2 = new CBulletType(EBULLETTYPE.DAMAGE, 0, 0, 43, 40, gbAnim, 500, false, 0, null, 0);	
		gunnerBullet2.scaleSplashRadiusDamage = 1f;
		CBulletType gunnerBullet3 = new CBulletType(EBULLETTYPE.DAMAGE, 0, 0, 56, 40, gbAnim, 500, false, 0, null, 0);	
		gunnerBullet3.scaleSplashRadiusDamage = 1f;
		
		// sound erstellen
		gunSnd = new CTimedSound(new CSound(mainGame, "snd/gunShot"));
		
		// towerType erstellen
		TowerType1 = new CTowerType(ELOCKINGMODE.NEAREST_TILLDEATH,34, 3, 35, 0.5f, 0.0f,		
				1.4f, 0.1f, ga1, null,gunSnd, 175,
				 new int[]{150,200, 250},
				 new CBulletType[]{gunnerBullet1,gunnerBullet2,gunnerBullet3},
				 cm.LoadTexture2D("gfx/icons/iconGun1"),
				 cm.LoadTexture2D("gfx/icons/iconGun0"),null);
		
		// Stat ranges: a start, shop and end value per stat. initGameLoop turns end minus shop
		// into factors; for this type, range gives 1.3 - (6 - 3) * 0.1 = 1.0.
		TowerType1.startDamage = 2;
		TowerType1.shopDamage = 2;
		TowerType1.endDamage = 5;
		
		TowerType1.startFireRate = 7;
		TowerType1.shopFireRate = 7;
		TowerType1.endFireRate = 10;
		
		TowerType1.startRange = 3;
		TowerType1.shopRange = 3;
		TowerType1.endRange = 6;
		
		// **********************************
		// Laser
		// **********************************
		// sound erstellen
		laserSnd = new CTimedSound(new CSound(mainGame, "snd/laserShot"));
		
		// anims erstellen	
				CAnimObject[] la = new CAnimObject[3];
				// Laser tower animations, one per level.
				la[0] = new CAnimObject(mainGame);
				la[1] = new CAnimObject(mainGame);
				la[2] = new CAnimObject(mainGame);
				
				la[0].init("gfx/tower2/1", 15, 0);
				la[1].init("gfx/tower2/2", 15, 0);
				la[2].init("gfx/tower2/3", 15, 0);
				
				
				// One bullet animation is shared by all three laser bullet types, which are built
				// with identical values.
				CAnimObject laserBulletAnim1 = new CAnimObject(mainGame);
				// Animation 1 des Laser Geschosses wird generiert.
				Texture2D[] frames1 = new Texture2D[1];
				// Bild 1 vom Laser Geschoss
				frames1[0] = cm.LoadTexture2D("gfx/tower2/bullet1_1");
				laserBulletAnim1.init(frames1, 1, 5, -1);
				
				
		// bulletType erstellen
		CBulletType laserBullet1 = new CBulletType(EBULLETTYPE.LEADING, 0, 0, 25, 25, laserBulletAnim1, 400, false, 0, null, 0);		
		CBulletType laserBullet2 = new CBulletType(EBULLETTYPE.LEADING, 0, 0, 25, 25,laserBulletAnim1, 400, false, 0, null, 0);	
		CBulletType laserBullet3 = new CBulletType(EBULLETTYPE.LEADING, 0, 0, 25, 25,laserBulletAnim1, 400, false, 0, null, 0);	
		
		// towerType erstellen
		TowerType2 = new CTowerType(ELOCKINGMODE.NEAREST_TILLDEATH,34, 3, 4, 2.0f, 0.8f,		
				1.2f, 0.1f, la, null,laserSnd, 175,
				 new int[]{200,300, 400},
				 new CBulletType[]{laserBullet1,laserBullet2,laserBullet3},
				 cm.LoadTexture2D("gfx/icons/iconLaser1"),
				 cm.LoadTexture2D("gfx/icons/iconLaser0"),null);
		
		// Same pattern as TowerType1; initGameLoop gives a damage factor of 1.3 - (7 - 4) * 0.1 =
		// 1.0.
		TowerType2.startDamage = 4;
		TowerType2.shopDamage = 4;
		TowerType2.endDamage = 7;
		
		TowerType2.startFireRate = 3;
		TowerType2.shopFireRate = 3;
		TowerType2.endFireRate = 6;
		
		TowerType2.startRange = 3;
		TowerType2.shopRange = 3;
		TowerType2.endRange = 6;
		
		
		
		// **********************************
		// Flame Thrower
		// **********************************
		// sound erstellen
		fireSnd = new CTimedSound(new CSound(mainGame, "snd/fireShot"));
		
		// anims erstellen	
				CAnimObject[] fa = new CAnimObject[3];
				fa[0] = new CAnimObject(mainGame);
				fa[1] = new CAnimObject(mainGame);
				fa[2] = new CAnimObject(mainGame);
				
				fa[0].init("gfx/tower3/1", 15, 0);
				fa[1].init("gfx/tower3/2", 15, 0);
				fa[2].init("gfx/tower3/3", 15, 0);
				
				
				// Flame bullet animation, shared by the three identical flame bullets.
				CAnimObject fbAnim1 = new CAnimObject(mainGame);
				// Animation 1 des Feuer Geschosses wird generiert.
				Texture2D[] fbAnimContent1 = new Texture2D[1];
				// Bild 1 vom Feuer Geschoss
				fbAnimContent1[0] = cm.LoadTexture2D("gfx/tower3/bullet1_1");
				fbAnim1.init(fbAnimContent1, 1, 5, -1);
				
				
		// bulletType erstellen
		CBulletType fbullet1 = new CBulletType(EBULLETTYPE.DAMAGE, 0, 0, 60, 60, fbAnim1, 400, false, 0, null, 0);		
		CBulletType fbullet2 = new CBulletType(EBULLETTYPE.DAMAGE, 0, 0, 60, 60,fbAnim1, 400, false, 0, null, 0);	
		CBulletType fbullet3 = new CBulletType(EBULLETTYPE.DAMAGE, 0, 0, 60, 60,fbAnim1, 400, false, 0, null, 0);	
		
		// towerType erstellen
		TowerType3 = new CTowerType(ELOCKINGMODE.NEAREST_NOTFLAME_FLAMER,34, 3, 30, 2.0f, 0.8f,		
				1.2f, 0.1f, fa, null,fireSnd, 175,
				 new int[]{250,375, 500},
				 new CBulletType[]{fbullet1,fbullet2,fbullet3},
				 cm.LoadTexture2D("gfx/icons/iconFire1"),
				 cm.LoadTexture2D("gfx/icons/iconFire0"),null);
		
		// TowerType3 is the only type built with the NEAREST_NOTFLAME_FLAMER locking mode. Its
		// stat ranges follow the same start, shop and end pattern.
		TowerType3.startDamage = 3;
		TowerType3.shopDamage = 3;
		TowerType3.endDamage = 6;
		
		TowerType3.startFireRate = 2;
		TowerType3.shopFireRate = 2;
		TowerType3.endFireRate = 5;
		
		TowerType3.startRange = 3;
		TowerType3.shopRange = 3;
		TowerType3.endRange = 6;
		
		
		// **********************************
		// EMP WAFFE
		// **********************************
		
		CAnimObject empBulletAnim = new CAnimObject(mainGame);
		// Animation des EMP Geschosses wird generiert.
		Texture2D[] empBulletFrames = new Texture2D[1];
		// The EMP bullets are of the SPEEDREDUCER type and share one animation.
		empBulletFrames[0] = cm.LoadTexture2D("gfx/tower4/bullet1_1");
		empBulletAnim.init(empBulletFrames, 1, 5, -1);
		
		// bulletType erstellen
		CBulletType empBullet1 = new CBulletType(EBULLETTYPE.SPEEDREDUCER, 0, 0, 20, 50, empBulletAnim, 400, false, 0, null, 0);	
		
		CBulletType empBullet2 = new CBulletType(EBULLETTYPE.SPEEDREDUCER, 0, 0, 40, 42, empBulletAnim, 400, false, 0, null, 0);	
		
		CBulletType empBullet3 = new CBulletType(EBULLETTYPE.SPEEDREDUCER, 0, 0, 48, 48, empBulletAnim, 400, false, 0, null, 0);	
		
		// sound erstellen
		slurpSnd = new CTimedSound(new CSound(mainGame, "snd/slurpSnd"));
		
		// towerType erstellen
		TowerType4 = new CTowerType(ELOCKINGMODE.FAREST,34, 3, 7, 1.0f, 0.1f,		
				1.1f, 0.1f, ea1, null,slurpSnd, 175,
				 new int[]{150,225, 300},
				 new CBulletType[]{empBullet1,empBullet2,empBullet3},
				 cm.LoadTexture2D("gfx/icons/iconEmp1"),
				 cm.LoadTexture2D("gfx/icons/iconEmp0"),null);
		
		// For this type, initGameLoop uses a gentler damage factor: 1.15 - (4 - 1) * 0.05 = 1.0.
		TowerType4.startDamage = 1;
		TowerType4.shopDamage = 1;
		TowerType4.endDamage = 4;
		
		TowerType4.startFireRate = 2;
		TowerType4.shopFireRate = 2;
		TowerType4.endFireRate = 5;
		
		TowerType4.startRange = 3;
		TowerType4.shopRange = 3;
		TowerType4.endRange = 6;
		
		
		// **********************************
		// Canon Waffe
		// **********************************
		
		// sound erstellen
		canonSnd = new CTimedSound(new CSound(mainGame, "snd/canonShot"));
		// anims erstellen	
		CAnimObject[] ca = new CAnimObject[3];
		ca[0] = new CAnimObject(mainGame);
		ca[1] = new CAnimObject(mainGame);
		ca[2] = new CAnimObject(mainGame);
		
		ca[0].init("gfx/tower5/1", 15, 0);
		ca[1].init("gfx/tower5/2", 15, 0);
		ca[2].init("gfx/tower5/3", 15, 0);
		
		CAnimObject cBullet = new CAnimObject(mainGame);
		// Animation 1 des Canon Geschosses wird generiert.
		Texture2D[] cBulletFrames = new Texture2D[1];
		// Bild 1 vom Canon Geschoss
		cBulletFrames[0] = cm.LoadTexture2D("gfx/tower5/bullet1");
		cBullet.init(cBulletFrames, 1, 5, -1);
		
		
        // The three canon bullets differ only in their last value: 50, 70 and 100.
        CBulletType canonBullet1 = new CBulletType(EBULLETTYPE.DAMAGE,0,0, 48, 48, cBullet, 400, false, 1.5f,null,50);
        CBulletType canonBullet2 = new CBulletType(EBULLETTYPE.DAMAGE,0,0, 48, 48, cBullet, 400, false, 1.5f, null,70);
        CBulletType canonBullet3 = new CBulletType(EBULLETTYPE.DAMAGE,0,0, 48, 48, cBullet, 400, false, 1.5f, null,100);
        
        // towerType erstellen
     		TowerType5 = new CTowerType(ELOCKINGMODE.NEAREST_TILLDEATH,34, 3, 120, 1.0f, 0.5f,		
     				1.2f, 0.2f, ca, null,canonSnd, 175,
     				 new int[]{300,450, 600},
     				 new CBulletType[]{canonBullet1,canonBullet2,canonBullet3},
     				 cm.LoadTexture2D("gfx/icons/iconCanon1"),
     				 cm.LoadTexture2D("gfx/icons/iconCanon0"),null);
     		
     		TowerType5.startDamage = 5;
     		TowerType5.shopDamage = 5;
     		TowerType5.endDamage = 8;
     		
     		TowerType5.startFireRate = 4;
     		TowerType5.shopFireRate = 4;
     		TowerType5.endFireRate = 7;
     		
     		TowerType5.startRange = 3;
     		TowerType5.shopRange = 3;
     		TowerType5.endRange = 6;
		
		
		
		// **********************************
		// Raketen Waffe
		// **********************************
		
		// sound erstellen
		rocketSnd = new CTimedSound(new CSound(mainGame, "snd/rocketShot"));
		// anims erstellen	
		CAnimObject[] ra = new CAnimObject[3];
		ra[0] = new CAnimObject(mainGame);
		ra[1] = new CAnimObject(mainGame);
		ra[2] = new CAnimObject(mainGame);
		
		ra[0].init("gfx/tower6/1", 15, 0);
		ra[1].init("gfx/tower6/2", 15, 0);
		ra[2].init("gfx/tower6/3", 15, 0);
					
		CAnimObject rBullet = new CAnimObject(mainGame);
		// Animation 1 des Raketen Geschosses wird generiert.
		Texture2D[] rBulletFrames = new Texture2D[1];
		// Bild 1 vom Raketen Geschoss
		rBulletFrames[0] = cm.LoadTexture2D("gfx/tower6/bullet1_1");
		rBullet.init(rBulletFrames, 1, 5, -1);
		
		// Rocket PARTICLE ANIM
		CAnimObject rBulletRepeat = new CAnimObject(mainGame);		
		Texture2D[] rparticleAnimFrames = new Texture2D[1];
		rparticleAnimFrames[0] = cm.LoadTexture2D("gfx/tower6/particle");
		rBulletRepeat.init(rparticleAnimFrames, 1, 5, -1);
		
		
        // Unlike the bullet types above, the rocket bullets pass true and a particle animation.
        CBulletType rocketBullet1 = new CBulletType(EBULLETTYPE.DAMAGE,0,0, 60, 60, rBullet,300,true,0,rBulletRepeat,100);
        CBulletType rocketBullet2 = new CBulletType(EBULLETTYPE.DAMAGE,0,0,  60, 60, rBullet,300,true,0,rBulletRepeat,100);
        CBulletType rocketBullet3 = new CBulletType(EBULLETTYPE.DAMAGE,0,0,  60, 60, rBullet,300,true,0,rBulletRepeat,100);
        
        // towerType erstellen
     		TowerType6 = new CTowerType(ELOCKINGMODE.NEAREST_TILLDEATH,34, 3, 155, 1.1f, 0.8f,		
     				1.2f, 0.3f, ra, null,rocketSnd, 220,
     				 new int[]{400,600, 800},
     				 new CBulletType[]{rocketBullet1,rocketBullet2,rocketBullet3},
     				 cm.LoadTexture2D("gfx/icons/iconRocket1"),
     				 cm.LoadTexture2D("gfx/icons/iconRocket0"),null);
     		
     		TowerType6.startDamage = 5;
     		TowerType6.shopDamage = 5;
     		TowerType6.endDamage = 8;
     		
     		TowerType6.startFireRate = 4;
     		TowerType6.shopFireRate = 4;
     		TowerType6.endFireRate = 7;
     		
     		TowerType6.startRange = 6;
     		TowerType6.shopRange = 6;
     		TowerType6.endRange = 9;
		
     	// **********************************
        // FLAK CANON 
        // **********************************
     		
     	// sound erstellen
     	flakSnd = new CTimedSound(new CSound(mainGame, "snd/flakShot"));
     	// anims erstellen	
		CAnimObject[] fsa = new CAnimObject[3];
		fsa[0] = new CAnimObject(mainGame);
		fsa[1] = new CAnimObject(mainGame);
		fsa[2] = new CAnimObject(mainGame);
		
		// Flak animations are initialised with 25 where the other towers use 15.
		fsa[0].init("gfx/tower7/1", 25, 0);
		fsa[1].init("gfx/tower7/2", 25, 0);
		fsa[2].init("gfx/tower7/3", 25, 0);
        
		CAnimObject flakBullet = new CAnimObject(mainGame);
		// Animation 1 des Flak Geschosses wird generiert.
		Texture2D[] flakAnimFrames1 = new Texture2D[1];
		// Bild 1 vom Flak Geschoss
		flakAnimFrames1[0] = cm.LoadTexture2D("gfx/tower7/bullet1_1");
		
		flakBullet.init(flakAnimFrames1, 1, 5, -1);
		
        CBulletType flakBullet1 = new CBulletType(EBULLETTYPE.DAMAGE, 0, 0,  40, 40, flakBullet, 700, false, 0, null,200);
        CBulletType flakBullet2 = new CBulletType(EBULLETTYPE.DAMAGE, 0, 0,  40, 40, flakBullet, 700, false, 0, null,200);
        CBulletType flakBullet3 = new CBulletType(EBULLETTYPE.DAMAGE, 0, 0,  40, 40, flakBullet, 700, false, 0, null,200);
        flakBullet1.scaleSplashRadiusDamage = 1f;
        flakBullet2.scaleSplashRadiusDamage = 1f;
        flakBullet3.scaleSplashRadiusDamage = 1f;
		
		// towerType erstellen
		TowerType7 = new CTowerType(ELOCKINGMODE.NEAREST_TILLDEATH,34, 3, 15, 0.5f, 0.8f,		
				1.2f, 0.1f, fsa, null, flakSnd, 350,
				 new int[]{600,900, 1200},
				 new CBulletType[]{flakBullet1,flakBullet2,flakBullet3},
				 cm.LoadTexture2D("gfx/icons/iconFlak1"),
				 cm.LoadTexture2D("gfx/icons/iconFlak0"),null);
		// When a flak tower is aimed by hand, the aim point stays at least 200 pixels away, and a
		// controller aim starts 200 pixels above the tower.
		TowerType7.minRadius = 200;
		
		TowerType7.startDamage = 2;
		TowerType7.shopDamage = 2;
		TowerType7.endDamage = 5;
		
		TowerType7.startFireRate = 7;
		TowerType7.shopFireRate = 7;
		TowerType7.endFireRate = 10;
		
		TowerType7.startRange = 6;
		TowerType7.shopRange = 6;
		TowerType7.endRange = 9;     
     	
		
		// **********************************
        // Artillery 
        // **********************************
     	
     		
     	// sound erstellen
        artillerySnd = new CTimedSound(new CSound(mainGame, "snd/artilleryShot"));
        // anims erstellen	
		CAnimObject[] aa = new CAnimObject[3];
		aa[0] = new CAnimObject(mainGame);
		aa[1] = new CAnimObject(mainGame);
		aa[2] = new CAnimObject(mainGame);
		
		aa[0].init("gfx/tower8/1", 15, 0);
		aa[1].init("gfx/tower8/2", 15, 0);
		aa[2].init("gfx/tower8/3", 15, 0);
        
		CAnimObject artilleryBullet = new CAnimObject(mainGame);
		// Animation 1 des Artillery Geschosses wird generiert.
		Texture2D[] artilleryAnimFrames1 = new Texture2D[1];
		// Bild 1 vom Artillery Geschoss
		artilleryAnimFrames1[0] = cm.LoadTexture2D("gfx/tower8/bullet1_1");
		
		artilleryBullet.init(artilleryAnimFrames1, 1, 15, -1);
		
		
		// Artillery PARTICLE ANIM
		CAnimObject artilleryParticleAnim = new CAnimObject(mainGame);		
		Texture2D[] apparticleAnimFrames = new Texture2D[1];
		apparticleAnimFrames[0] = cm.LoadTexture2D("gfx/tower8/particle");
		artilleryParticleAnim.init(apparticleAnimFrames, 1, 5, -1);
		
		
        CBulletType artilleryBullet1 = new CBulletType(EBULLETTYPE.DAMAGE, 0, 0, 100, 100, artilleryBullet, 1500, false, 0, artilleryParticleAnim, 80);
        CBulletType artilleryBullet2 = new CBulletType(EBULLETTYPE.DAMAGE, 0, 0,  100, 100, artilleryBullet, 1500, false, 0,artilleryParticleAnim, 80);
        CBulletType artilleryBullet3 = new CBulletType(EBULLETTYPE.DAMAGE, 0, 0,  100, 100, artilleryBullet, 1500, false, 0,artilleryParticleAnim, 80);
        artilleryBullet1.scaleSplashRadiusDamage = 1f;
        artilleryBullet2.scaleSplashRadiusDamage = 1f;
        artilleryBullet3.scaleSplashRadiusDamage = 1f;
		
		// towerType erstellen
		TowerType8 = new CTowerType(ELOCKINGMODE.NEAREST_TILLDEATH,34, 3, 1500, 4.0f, 0.8f,		
				1.0f, 0.1f, aa, null,  artillerySnd, 400,
				 new int[]{800,1200, 1600},
				 new CBulletType[]{artilleryBullet1,artilleryBullet2,artilleryBullet3},
				 cm.LoadTexture2D("gfx/icons/iconArtillery1"),
				 cm.LoadTexture2D("gfx/icons/iconArtillery0"),null);
		// Only the artillery type sets tailTime and tailLifeTime here. Like the flak, it has
		// minRadius 200, which applies to manual aiming in the same way.
		TowerType8.tailTime = 0.01f;
		TowerType8.tailLifeTime = 5;
		TowerType8.minRadius = 200;
		
		TowerType8.startDamage = 7;
		TowerType8.shopDamage = 7;
		TowerType8.endDamage = 10;
		
		TowerType8.startFireRate = 1;
		TowerType8.shopFireRate = 1;
		TowerType8.endFireRate = 4;
		
		TowerType8.startRange = 7;
		TowerType8.shopRange = 7;
		TowerType8.endRange = 10;
     
		
		// **********************************
        // Bomb
        // **********************************
		
		
     	// anims erstellen	
		CAnimObject[] ba = new CAnimObject[3];
		ba[0] = new CAnimObject(mainGame);
		ba[1] = new CAnimObject(mainGame);
		ba[2] = new CAnimObject(mainGame);
		
		ba[0].init("gfx/tower9/1", 15, 0);
		ba[1].init("gfx/tower9/2", 15, 0);
		ba[2].init("gfx/tower9/3", 15, 0);
        
		CAnimObject bombBullet = new CAnimObject(mainGame);
		// Animation  des Bomb Geschosses wird generiert.
		Texture2D[] bombAnimFrames1 = new Texture2D[1];
		// Bild  vom Bomb Geschoss
		bombAnimFrames1[0] = cm.LoadTexture2D("gfx/tower9/bullet1_1");
		
		bombBullet.init(bombAnimFrames1, 1, 15, -1);
		
        // Bomb bullets are of the ADHESIVEBOMB type. The bomb tower built below reuses canonSnd
        // rather than a sound of its own.
        CBulletType bombBullet1 = new CBulletType(EBULLETTYPE.ADHESIVEBOMB, 0, 0, 60, 60, bombBullet, 200, false, 1.5f, null,250);
        CBulletType bombBullet2 = new CBulletType(EBULLETTYPE.ADHESIVEBOMB, 0, 0,  60, 60, bombBullet, 200, false, 1.5f, null,250);
        CBulletType bombBullet3 = new CBulletType(EBULLETTYPE.ADHESIVEBOMB, 0, 0,  60, 60, bombBullet, 200, false, 1.5f, null,250);
        
        
		
		// towerType erstellen
		TowerType9 = new CTowerType(ELOCKINGMODE.NEAREST_TILLDEATH,34, 3, 150, 2.0f, 0.8f,		
				1.2f, 0.15f, ba, null, canonSnd, 180,
				 new int[]{200,300, 400},
				 new CBulletType[]{bombBullet1,bombBullet2,bombBullet3},
				 cm.LoadTexture2D("gfx/icons/iconBomb1"),
				 cm.LoadTexture2D("gfx/icons/iconBomb0"),null);
		
		TowerType9.startDamage = 7;
		TowerType9.shopDamage = 7;
		TowerType9.endDamage = 10;
		
		TowerType9.startFireRate = 1;
		TowerType9.shopFireRate = 1;
		TowerType9.endFireRate = 4;
		
		TowerType9.startRange = 7;
		TowerType9.shopRange = 7;
		TowerType9.endRange = 10;
		     
		
		// **********************************
        // Mine = Blocking Tower Type Type
        // **********************************
     	
     		
     	// sound erstellen
     	explosionSnd = new CTimedSound[3];
     	// Three explosion sounds that reportDestroyEnemy picks between at random. atomSnd and
     	// realExplosionSnd are single sounds.
     	explosionSnd[0] =  new CTimedSound(new CSound(mainGame, "snd/explosion"));
     	explosionSnd[1] =  new CTimedSound(new CSound(mainGame, "snd/explosion2"));
     	explosionSnd[2] =  new CTimedSound(new CSound(mainGame, "snd/explosion3"));
     	atomSnd = new CTimedSound(new CSound(mainGame, "snd/explosionAtom"));
     	realExplosionSnd = new CTimedSound(new CSound(mainGame, "snd/realExplosion"));
     	
        // The mine has one cost entry and one bullet type, repeated for all three levels.
        CBulletType mineBullet1 = new CBulletType(EBULLETTYPE.DAMAGE, 0, 0,  20, 50, null, 0,false, 0, null,250);
        
		// towerType erstellen
		BlockTowerType1 = new CTowerType(ELOCKINGMODE.NONE,34, 1, 1500, 3.0f, 0.8f,		
				1.2f, 0.3f, c1Anim, null, realExplosionSnd, 250,
				 new int[]{50},
				 new CBulletType[]{mineBullet1,mineBullet1,mineBullet1},
				 cm.LoadTexture2D("gfx/icons/iconMine1"),
				 cm.LoadTexture2D("gfx/icons/iconMine0"),null);
		
		
     	
	// **********************************
    // Wall = Blocking Tower Type Type
    // **********************************
 		
 		
        CBulletType wallBullet1 = new CBulletType(EBULLETTYPE.STOPWALL, 0, 0,  20, 50, null , 0,false, 0, null,0);
        
        
        
        		 	
	
	// towerType erstellen
	BlockTowerType2 = new CTowerType(ELOCKINGMODE.NONE,34, 1, 1500, 3.0f, 0.8f,		
			1.2f, 0.3f, new CAnimObject[]{cwAnim1[0], cwAnim2[0], cwAnim3[0]}, null, null, 250,
			 new int[]{50},
			 new CBulletType[]{wallBullet1,wallBullet1,wallBullet1},
			 cm.LoadTexture2D("gfx/icons/iconBlockWall1"),
			 cm.LoadTexture2D("gfx/icons/iconBlockWall0"),null);
	
	BlockTowerType2.lifeTime = 5;
 		
	// **********************************
    // Glue = Blocking Tower Type Type
    // **********************************
 		
 		
        CBulletType glueBullet1 = new CBulletType(EBULLETTYPE.SPEEDREDUCER, 0, 0,  20, 50, null , 0,false, 0, null,0);
        	
	// towerType erstellen
	BlockTowerType3 = new CTowerType(ELOCKINGMODE.NONE,34, 1, 12, 3.0f, 0.1f,		
			1.2f, 0.3f, new CAnimObject[]{cgAnim1[0], cgAnim2[0], cgAnim3[0]}, cgMuzzleAnim, null, 1,
			 new int[]{50},
			 new CBulletType[]{glueBullet1,glueBullet1,glueBullet1},
			 cm.LoadTexture2D("gfx/icons/iconEField1"),
			 cm.LoadTexture2D("gfx/icons/iconEField0"),null);
	
	BlockTowerType3.lifeTime = 5;
 		 	
	// **********************************
    // Range Support Tower Type
    // **********************************
	
	
    CBulletType rangeBullet = new CBulletType(EBULLETTYPE.RANGEENHANCER, 0, 0,  20, 50, null , 0,false, 0, null,0);
        
		// towerType erstellen
	SupportTowerType1 = new CTowerType(ELOCKINGMODE.NONE,34,1, 12, 3.0f, 0.1f,		
			1.2f, 0.3f, csrAnim, null, null, 175,
			 new int[]{1000},
			 new CBulletType[]{rangeBullet,rangeBullet,rangeBullet},
			 cm.LoadTexture2D("gfx/icons/iconSupportRange1"),
			 cm.LoadTexture2D("gfx/icons/iconSupportRange0"),null);
	
	// **********************************
    // Damage Support Tower Type
    // **********************************
	
	
    CBulletType damageBullet = new CBulletType(EBULLETTYPE.POWERENHANCER, 0, 0,  20, 50, null , 0,false, 0, null,0);
        
		// towerType erstellen
	SupportTowerType2 = new CTowerType(ELOCKINGMODE.NONE,34, 1, 12, 3.0f, 0.1f,		
			1.2f, 0.3f, csdAnim, null, null, 175,
			 new int[]{1000},
			 new CBulletType[]{damageBullet,damageBullet,damageBullet},
			 cm.LoadTexture2D("gfx/icons/iconSupportDamage1"),
			 cm.LoadTexture2D("gfx/icons/iconSupportDamage0"),null);
	
	
	// **********************************
	// Turm erzeugen
	// **********************************
	
	healthBarTexture = cm.LoadTexture2D("gfx/healthBar");
	
	
	// Fills the whole pool. From here on every slot holds an object, marked used or free by its
	// isThere flag, so every loop can read tower[i] without a null check.
	for (int i = 0; i < maxTower; i++) {
		// Turm Instanz erzeugen
		tower[i] = new CTower(mainGame, positionCircleTexture);

	}
	
	
	// Slow-effect animations for normal enemies and for bosses, which loadSecondData hands to the
	// enemy types.
	speedReducer = new CAnimObject(mainGame);
	speedReducerBoss = new CAnimObject(mainGame);
	
	// *********************************
    // ANIMATION DES SPEED REDUCER FÜR die Normalen und Boss
	Texture2D[] speedReducerFrames = new Texture2D[1];
	speedReducerFrames[0] = cm.LoadTexture2D("gfx/tower4/glue1");
	
	speedReducer.init(speedReducerFrames, 1, 10, -1);
	
	Texture2D[] speedReducerBFrames = new Texture2D[1];
	speedReducerBFrames[0] = cm.LoadTexture2D("gfx/tower4/glue2");
	
	speedReducerBoss.init(speedReducerBFrames, 1, 10, -1);
	
	// **************************************************
	// SPECIAL ICONS
	// **************************************************
	iconSpecialAir0 = cm.LoadTexture2D("gfx/icons/iconSpecialAir0");
	iconSpecialAir1 = cm.LoadTexture2D("gfx/icons/iconSpecialAir1");
	iconSpecialAtom0 = cm.LoadTexture2D("gfx/icons/iconSpecialAtom0");
	iconSpecialAtom1 = cm.LoadTexture2D("gfx/icons/iconSpecialAtom1");
	iconSpecialSplash0 = cm.LoadTexture2D("gfx/icons/iconSpecialSplash0");
	iconSpecialSplash1 = cm.LoadTexture2D("gfx/icons/iconSpecialSplash1");
	
	// The special icons sit 148 pixels apart, 20 pixels below the top safe margin.
	// setTilesaveDepends later re-applies these Y values.
	iconSpecialAirPos = new Vector2(1752, 20 + mainGame.tileSafeArea.Y);
	iconSpecialAtomPos = new Vector2(1900, 20 + mainGame.tileSafeArea.Y);
	iconSpecialSplashPos = new Vector2(1604, 20 + mainGame.tileSafeArea.Y);
	
	// The count texts sit 98 pixels below the icon tops. Their X is set separately for each count
	// by the setSpecial*Count methods.
	iconSpecialAirTextPos = new Vector2(0, 98 + 20 + mainGame.tileSafeArea.Y );
	iconSpecialAtomTextPos = new Vector2(0, 98 + 20 + mainGame.tileSafeArea.Y );
	iconSpecialSplashTextPos = new Vector2(0, 98 + 20 + mainGame.tileSafeArea.Y);
	
	// **************************************************
	// INFO AREA ICONS
	// **************************************************
	iconMoneyPos = new Vector2(60 * 4,28 + mainGame.tileSafeArea.Y);
	iconWavePos = new Vector2(500,36  + mainGame.tileSafeArea.Y);
	iconLivesPos = new Vector2(870, 36 + mainGame.tileSafeArea.Y);
	
	getLivesButton = new CRectangle(iconLivesPos.X, iconLivesPos.Y - 36, 256, 128);
	
	textMoneyPos = new Vector2(240 + 68, 40 + mainGame.tileSafeArea.Y);
	textWavePos = new Vector2(564 + 32, 40 +  mainGame.tileSafeArea.Y);
	textLivesPos = new Vector2(850 + 110, 40 + mainGame.tileSafeArea.Y);
	
	nextWaveTexture = cm.LoadManagedTexture2D(mainGame.languageGFXPath + "textNextWave");
	
	nextWaveTimePos = new Vector2(60, 80 + 40 + mainGame.tileSafeArea.Y);
	// The countdown digits start 35 pixels to the right of the label.
	nextWaveTimeValuePos = new Vector2(60 + nextWaveTexture.Width + 35, 110 + mainGame.tileSafeArea.Y);
	
	
	// **************************************************
    // Buttons
    // ************************************************** 
	pauseButtonPos = new Vector2(60, 40 + mainGame.tileSafeArea.Y);
	// Pause hit area: the top-left 128 by 168 pixels below the safe margin.
	pauseButtonRect = new CRectangle(0, 0 +  mainGame.tileSafeArea.Y, 128, 168); 
	
	fastForwardButtonPos = new Vector2(1120, 20  + mainGame.tileSafeArea.Y);
	// Extends the hit area 20 pixels above and to the left of the button, starting at X 1100 with
	// a size of 167 by 108. For a 107 by 88 button image, this
	// leaves 40 extra pixels on the right and none below.
	fastForwardButtonRect = new CRectangle((int)fastForwardButtonPos.X - 20,  (int)fastForwardButtonPos.Y - 20, 107 + 60, 88  + 20); 
	
	// **************************************************
	// Full Animation
	// **************************************************
	enemyExplosionAnim = new CAnimObject(mainGame);
	// Two explosion templates for the destroy-indicator pool.
	enemyExplosionAnim.init("gfx/particle/explosion1", 20, -1); 
	
	enemyExplosionAnim2 = new CAnimObject(mainGame);
	enemyExplosionAnim2.init("gfx/particle/explosion3", 20, -1); 
	
	destroyIndicatorArray = new CAnimParticle[destroyIndicatorArraySize];
	
	CAnimObject destroyIndicatorActiveAnimation;
	
	CAnimObject ind;
	// Even slots are built from the first template and odd slots from the second, so the pool
	// alternates between two explosion looks.
	for (int i = 0; i < destroyIndicatorArraySize; i++) {
		// abwechselnd enemyExplosionAnim und enemyExplosionAnim2 als Vorlage verwenden
		destroyIndicatorActiveAnimation = (i % 2 == 0) ? enemyExplosionAnim : enemyExplosionAnim2;
		ind = new CAnimObject(destroyIndicatorActiveAnimation, mainGame);
		
		destroyIndicatorArray[i] = new CAnimParticle(ind, 0, 0);
		
	}
	
	splashAnim = new CAnimObject(mainGame);
	splashAnim.init("gfx/particle/explosion2", 20, -1); 
	
	// Positions of the controller hint buttons. setTilesaveDepends later moves the Y of
	// hudSpecialControllerButtonPos.
	hudSpecialControllerButtonPos = new Vector2(1597,160);
	hudSpeedControllerButtonPos = new Vector2(1290,34);
}


    /**
     * Second loading stage, guarded by secondDataLoaded: enemy and boss types, HUD and menu
     * textures, the menus, the end-panel layout and the explosion pool. It reads the tower types
     * and slow animations made in LoadContent, and it must run before initGameLoop, which gives
     * these enemy types their waypoints.
     */
    void loadSecondData(ContentManager content) {

        // the second data set is loaded only once
        if (secondDataLoaded)
            return;

        CAnimObject ani = new CAnimObject(mainGame);
        ani.init("gfx/enemy1", 10, -1);
        // The four boss types below take speedReducerBoss; all others take speedReducer. The
        // remaining constructor values are passed through as given.
        EnemyType1 = new CEnemyType(1, 75, 0.35f, 128, ani, speedReducer, 15, null);

        ani = new CAnimObject(mainGame);
        ani.init("gfx/enemy2", 10, -1);
        EnemyType2 = new CEnemyType(1, 50, 0.35f, 240, ani, speedReducer, 15, null);

        ani = new CAnimObject(mainGame);
        ani.init("gfx/enemy3", 10, -1);
        EnemyType3 = new CEnemyType(1, 540, 0.35f, 128, ani, speedReducer, 20, null);

        ani = new CAnimObject(mainGame);
        ani.init("gfx/enemy4", 10, -1);
        EnemyType4 = new CEnemyType(1, 200, 0.35f, 160, ani, speedReducer, 15, null);

        ani = new CAnimObject(mainGame);
        ani.init("gfx/enemy5", 10, -1);
        EnemyType5 = new CEnemyType(1, 150, 0.35f, 112, ani, speedReducer, 15, null);

        ani = new CAnimObject(mainGame);
        ani.init("gfx/enemy6", 10, -1);
        EnemyType6 = new CEnemyType(1, 720, 0.35f, 136, ani, speedReducer, 20, null);

        ani = new CAnimObject(mainGame);
        ani.init("gfx/enemy7", 10, -1);
        EnemyType7 = new CEnemyType(1, 100, 0.35f, 144, ani, speedReducer, 15, null);

        ani = new CAnimObject(mainGame);
        ani.init("gfx/enemy8", 10, -1);
        EnemyType8 = new CEnemyType(1, 1000, 0.35f, 104, ani, speedReducer, 20, null);

        ani = new CAnimObject(mainGame);
        ani.init("gfx/enemy9", 10, -1);
        EnemyType9 = new CEnemyType(1, 300, 0.35f, 120, ani, speedReducer, 15, null);

        ani = new CAnimObject(mainGame);
        ani.init("gfx/enemy10", 10, -1);
        EnemyType10 = new CEnemyType(1, 10, 0.35f, 96, ani, speedReducer, 2, null);

        ani = new CAnimObject(mainGame);
        ani.init("gfx/enemy11", 10, -1);
        EnemyType11 = new CEnemyType(1, 220, 0.35f, 152, ani, speedReducer, 15, null);

        ani = new CAnimObject(mainGame);
        ani.init("gfx/boss1", 10, -1);
        boss1Type = new CEnemyType(1, 2070, 0.17f, 64, ani, speedReducerBoss, 100, null);

        ani = new CAnimObject(mainGame);
        ani.init("gfx/boss2", 10, -1);
        boss2Type = new CEnemyType(1, 2430, 0.17f, 80, ani, speedReducerBoss, 120, null);

        ani = new CAnimObject(mainGame);
        ani.init("gfx/boss3", 10, -1);
        boss3Type = new CEnemyType(1, 2700, 0.17f, 80, ani, speedReducerBoss, 150, null);

        ani = new CAnimObject(mainGame);
        ani.init("gfx/boss4", 10, -1);
        boss4Type = new CEnemyType(1, 2430, 0.17f, 96, ani, speedReducerBoss, 120, null);

        positionSquare = content.LoadTexture2D("gfx/icons/positionSquare");
        hudSpecialControllerButton = content.LoadTexture2D("gfx/hudSpecialControllerButton");
        hudSpeedControllerButton = content.LoadTexture2D("gfx/hudSpeedControllerButton");
        iconPause = content.LoadTexture2D("gfx/icons/iconPause");

        iconSellTexture = content.LoadTexture2D("gfx/icons/iconSell");
        iconUpgrade = content.LoadTexture2D("gfx/icons/iconUpgrade");
        iconNoUpgrade = content.LoadTexture2D("gfx/icons/iconNoUpgrade");
        iconMaxUpgrade = content.LoadTexture2D("gfx/icons/iconMaxUpgrade");

        iconFastForward0 = content.LoadTexture2D("gfx/icons/iconMaxSpeed0");
        iconFastForward1 = content.LoadTexture2D("gfx/icons/iconMaxSpeed1");
        iconFastForward2 = content.LoadTexture2D("gfx/icons/iconMaxSpeed2");

        iconHeart = content.LoadTexture2D("gfx/icons/iconHeart");
        // Heart and plus are drawn about their centres, so the blink overlay scales in place.
        iconHeardOrigin = new Vector2(iconHeart.halfWidth, iconHeart.halfHeight);
        iconPlus = content.LoadTexture2D("gfx/plus");
        iconPlusOrigin = new Vector2(iconPlus.halfWidth, iconPlus.halfHeight);
        iconMoney = content.LoadTexture2D("gfx/icons/iconMoney");
        iconWaves = content.LoadTexture2D("gfx/icons/iconWaves");

        specialPositionerTexture = content.LoadTexture2D("gfx/specialPositioner");
        // Centre of the positioner texture, used as the draw origin so the positioner is centred
        // on its map point.
        specialPositionerOrigin.X = specialPositionerTexture.Width / 2;
        specialPositionerOrigin.Y = specialPositionerTexture.Height / 2;
        specialPositionerText = content.LoadTexture2D(mainGame.languageGFXPath + "targetPlacingText");

        pointerTexture = content.LoadTexture2D("gfx/pointer");
        pointerOrigin = new Vector2(pointerTexture.Width / 2, pointerTexture.Height / 2);

        textGameOverTexture = content.LoadTexture2D(mainGame.languageGFXPath + "textGameOver");
        textVictoryTexture = content.LoadTexture2D(mainGame.languageGFXPath + "textVictory");
        pauseTexture = content.LoadTexture2D(mainGame.languageGFXPath + "textPause");
        // The pause text is centred horizontally: (screen width - texture width) / 2. For example,
        // with a screen 2048 wide and a texture 400 wide, X = (2048 - 400) / 2 = 824.
        pausePos = new Vector2((mainGame.screenSize.X - pauseTexture.Width) / 2f, 519);

        stopTexture = content.LoadTexture2D("gfx/icons/stop");
        stopVector = new Vector2(0, 0);
        stopAlpha = 0f;

        // Every build icon starts on iconTexture2. update and performeTileClick switch in
        // iconTexture for unlocked, affordable towers.
        towerIconsArray = new Texture2D[]{
                TowerType1.iconTexture2,
                TowerType2.iconTexture2,
                TowerType3.iconTexture2,
                TowerType4.iconTexture2,
                TowerType5.iconTexture2,
                TowerType6.iconTexture2,
                TowerType7.iconTexture2,
                TowerType8.iconTexture2,
                TowerType9.iconTexture2,
                BlockTowerType1.iconTexture2,
                BlockTowerType2.iconTexture2,
                BlockTowerType3.iconTexture2,
                SupportTowerType1.iconTexture2,
                SupportTowerType2.iconTexture2,
        };

        towerOptionsIconsArray = new Texture2D[]{
                iconSellTexture,
                iconUpgrade
        };

        // Starting money for the first load. reset sets money again before each later level.
        money = startMoney;

        continueButtonTexture = content.LoadTexture2D(mainGame.languageGFXPath + "buttonContinue");
        // Menu item positions are fixed screen coordinates.
        pauseMenu = new CMenu(mainGame, 2);
        pauseMenu.setMenuItem(0, new Vector2(526, 760), content.LoadTexture2D(mainGame.languageGFXPath + "buttonQuitLevel"), 1.2f, mainGame.buttonShopBuyActive);
        pauseMenu.setMenuItem(1, new Vector2(1080, 760), continueButtonTexture, 1.2f, mainGame.buttonShopBuyActive);

        victoryMenu = new CMenu(mainGame, 1);
        victoryMenu.setMenuItem(0, new Vector2(807, 1050), continueButtonTexture, 1.2f, mainGame.buttonShopBuyActive);

        gameOverMenu = new CMenu(mainGame, 1);
        gameOverMenu.setMenuItem(0, new Vector2(807, 1050), continueButtonTexture, 1.2f, mainGame.buttonShopBuyActive);


        // Titles are centred horizontally on the screen width, in the same way as pausePos.
        gameOverTextPos = new Vector2((mainGame.screenSize.X - textGameOverTexture.Width) / 2f, 328);
        victoryTextPos = new Vector2((mainGame.screenSize.X - textVictoryTexture.Width) / 2f, 328);
        textDifficultyHardPos = new Vector2((mainGame.screenSize.X - textDifficultyHard.Width) / 2f, 509);
        textDifficultyNormalPos = new Vector2((mainGame.screenSize.X - textDifficultyNormal.Width) / 2f, 509);

        gameOverKilledEnemiesTexture = content.LoadTexture2D(mainGame.languageGFXPath + "textEndKilled");
        gameOverWavesCompletedTexture = content.LoadTexture2D(mainGame.languageGFXPath + "textEndWaves");
        gameOverGameTimeTexture = content.LoadTexture2D(mainGame.languageGFXPath + "textEndTimePlayed");
        gameOverSpentMoneyTexture = content.LoadTexture2D(mainGame.languageGFXPath + "textEndSpendMoney");
        victoryHighScoreTexture = content.LoadTexture2D(mainGame.languageGFXPath + "textEndHighscore");
        victoryGamerscoreTexture = content.LoadTexture2D(mainGame.languageGFXPath + "textEndCredits");

        // End-panel grid: labels at X 752 and values at X 1150, with rows from Y 597 down to 958,
        // between 69 and 76 pixels apart.
        gameOverKilledEnemiesPos = new Vector2(752, 597);
        gameOverWavesCompletedPos = new Vector2(752, 671);
        gameOverGameTimePos = new Vector2(752, 740);
        gameOverSpentMoneyPos = new Vector2(752, 813);
        gameOverValueKilledEnemiesPos = new Vector2(1150, 597);
        gameOverValueWavesCompletedPos = new Vector2(1150, 671);
        gameOverValueGameTimePos = new Vector2(1150, 740);
        gameOverValueSpentMoneyPos = new Vector2(1150, 813);
        victoryGamerscorePos = new Vector2(752, 889);
        victoryValueGamerscorePos = new Vector2(1150, 889);
        victoryHighScorePos = new Vector2(752, 958);
        victoryValueHighScorePos = new Vector2(1150, 958);

        detailBackFrameTexture = content.LoadManagedTexture2D("gfx/detailBackFrame.png");
        detailBackFramePos = new Vector2(647, 301);

        drawTowerPos = new Vector2(-1f, -1f);

        towerIcons = new CTowerIcons(mainGame, 128, 300, positionSquare, null, true, mainGame.towerIconActive);
        towerOptionsIcons = new CTowerIcons(mainGame, 128, 128, mainGame.upgradeSellActive);

        tmpColor = new Color(Color.White);
        splashAnim2 = new CAnimObject(mainGame);
        splashAnim2.init("gfx/particle/hitSplash", 20, -1);
        fireAnim = new CAnimObject(mainGame);
        fireAnim.init("gfx/particle/explosion5", 20, -1);
        airDropTexture = content.LoadTexture2D("gfx/air/1");
        atomAnim = new CAnimObject(mainGame);
        atomAnim.init("gfx/particle/explosion4", 20, -1);

        // Explosion pool. indicateImpact takes free entries from it, and reset and update return
        // used ones.
        explosionArray = new CExplosion[explosionArraySize];
        for (int i = 0; i < explosionArraySize; i++) {
            explosionArray[i] = new CExplosion(mainGame);
        }
        secondDataLoaded = true;

    }


    /**
     * Puts every build icon back to iconTexture2, the unbuyable look. The callers then switch in
     * iconTexture where a tower is unlocked and affordable.
     */
    void resetTowerIcons() {
        towerIconsArray[0] = TowerType1.iconTexture2;
        towerIconsArray[1] = TowerType2.iconTexture2;
        towerIconsArray[2] = TowerType3.iconTexture2;
        towerIconsArray[3] = TowerType4.iconTexture2;
        towerIconsArray[4] = TowerType5.iconTexture2;
        towerIconsArray[5] = TowerType6.iconTexture2;
        towerIconsArray[6] = TowerType7.iconTexture2;
        towerIconsArray[7] = TowerType8.iconTexture2;
        towerIconsArray[8] = TowerType9.iconTexture2;
        towerIconsArray[9] = BlockTowerType1.iconTexture2;
        towerIconsArray[10] = BlockTowerType2.iconTexture2;
        towerIconsArray[11] = BlockTowerType3.iconTexture2;
        towerIconsArray[12] = SupportTowerType1.iconTexture2;
        towerIconsArray[13] = SupportTowerType2.iconTexture2;
    }

    /**
     * Binds the screen to a level. It loads the level, sets the bounty factor, derives the tower
     * stat factors, computes levelfactor and gives every enemy type the level's waypoints. It
     * needs the types from both loading stages. It clears only levelDone and leaves the other
     * per-level state to reset.
     */
    public void initGameLoop(CLevel pLevel) {
        currentLevel = pLevel;
        currentLevel.loadLevel();
        // Bounty is 20% higher when specialMoney is set: a bounty of 15 pays 18.
        if (mainGame.specialMoney) {
            bountyFactor = 1.2f;
        } else
            bountyFactor = 1.0f;

        // Each factor falls as the shop value approaches the end value. With the loaded values,
        // range gives 1.3 - (6 - 3) * 0.1 = 1.0 and fire rate 1.15 - (10 - 7) * 0.05 = 1.0; a shop
        // range of 5 would give 1.2.
        TowerType1.rangeFactor = 1.3f - ((TowerType1.endRange - TowerType1.shopRange) * 0.1f);
        TowerType1.damageFactor = 1.3f - ((TowerType1.endDamage - TowerType1.shopDamage) * 0.1f);
        TowerType1.fireRateFactor = 1.15f - ((TowerType1.endFireRate - TowerType1.shopFireRate) * 0.05f);

        TowerType2.rangeFactor = 1.3f - ((TowerType2.endRange - TowerType2.shopRange) * 0.1f);
        TowerType2.damageFactor = 1.3f - ((TowerType2.endDamage - TowerType2.shopDamage) * 0.1f);
        TowerType2.fireRateFactor = 1.15f - ((TowerType2.endFireRate - TowerType2.shopFireRate) * 0.05f);

        TowerType3.rangeFactor = 1.3f - ((TowerType3.endRange - TowerType3.shopRange) * 0.1f);
        TowerType3.damageFactor = 1.3f - ((TowerType3.endDamage - TowerType3.shopDamage) * 0.1f);
        TowerType3.fireRateFactor = 1.15f - ((TowerType3.endFireRate - TowerType3.shopFireRate) * 0.05f);

        TowerType4.rangeFactor = 1.3f - ((TowerType4.endRange - TowerType4.shopRange) * 0.1f);
        TowerType4.damageFactor = 1.15f - ((TowerType4.endDamage - TowerType4.shopDamage) * 0.05f);
        TowerType4.fireRateFactor = 1.15f - ((TowerType4.endFireRate - TowerType4.shopFireRate) * 0.05f);

        TowerType5.rangeFactor = 1.3f - ((TowerType5.endRange - TowerType5.shopRange) * 0.1f);
        TowerType5.damageFactor = 1.3f - ((TowerType5.endDamage - TowerType5.shopDamage) * 0.1f);
        TowerType5.fireRateFactor = 1.15f - ((TowerType5.endFireRate - TowerType5.shopFireRate) * 0.05f);

        TowerType6.rangeFactor = 1.3f - ((TowerType6.endRange - TowerType6.shopRange) * 0.1f);
        TowerType6.damageFactor = 1.3f - ((TowerType6.endDamage - TowerType6.shopDamage) * 0.1f);
        TowerType6.fireRateFactor = 1.15f - ((TowerType6.endFireRate - TowerType6.shopFireRate) * 0.05f);

        TowerType7.rangeFactor = 1.3f - ((TowerType7.endRange - TowerType7.shopRange) * 0.1f);
        TowerType7.damageFactor = 1.3f - ((TowerType7.endDamage - TowerType7.shopDamage) * 0.1f);
        TowerType7.fireRateFactor = 1.15f - ((TowerType7.endFireRate - TowerType7.shopFireRate) * 0.05f);

        TowerType8.rangeFactor = 1.3f - ((TowerType8.endRange - TowerType8.shopRange) * 0.1f);
        TowerType8.damageFactor = 1.3f - ((TowerType8.endDamage - TowerType8.shopDamage) * 0.1f);
        TowerType8.fireRateFactor = 1.15f - ((TowerType8.endFireRate - TowerType8.shopFireRate) * 0.05f);

        TowerType9.rangeFactor = 1.3f - ((TowerType9.endRange - TowerType9.shopRange) * 0.1f);
        TowerType9.damageFactor = 1.3f - ((TowerType9.endDamage - TowerType9.shopDamage) * 0.1f);
        TowerType9.fireRateFactor = 1.15f - ((TowerType9.endFireRate - TowerType9.shopFireRate) * 0.05f);

        // Difficulty base is 0.8 on normal and 1.7 on hard, multiplied by a step that grows with
        // the level index. Index 30 on normal gives 0.8 * 2.3 = 1.84; below index 4 the step stays
        // 1.5.
        float tmpfactor = normalFactor;
        if (currentLevel.hard)
            tmpfactor = hardFactor;

        levelfactor = 1.5f * tmpfactor;

        if (!mainGame.currentLevel.isBonusLevel) {
            if (mainGame.currentLevel.index >= 49) {
                levelfactor = tmpfactor * 3.3f;
            } else if (mainGame.currentLevel.index >= 44)
                levelfactor = tmpfactor * 3.0f;
            else if (mainGame.currentLevel.index >= 29)
                levelfactor = tmpfactor * 2.3f;
            else if (mainGame.currentLevel.index >= 24)
                levelfactor = tmpfactor * 2.1f;
            else if (mainGame.currentLevel.index >= 19)
                levelfactor = tmpfactor * 1.9f;
            else if (mainGame.currentLevel.index >= 14)
                levelfactor = tmpfactor * 1.8f;
            else if (mainGame.currentLevel.index >= 9)
                levelfactor = tmpfactor * 1.7f;
            else if (mainGame.currentLevel.index >= 4)
                levelfactor = tmpfactor * 1.6f;
        } else {
            // Bonus levels use their own steps: index 0 to 2 gives 1.7, 3 to 5 gives 2.1, and 6
            // and above give 3.0.
            if (mainGame.currentLevel.index >= 6)
                levelfactor = tmpfactor * 3.0f;
            else if (mainGame.currentLevel.index >= 3)
                levelfactor = tmpfactor * 2.1f;
            else
                levelfactor = tmpfactor * 1.7f;
        }

        // The level's own grid array is used, so the towerPlaced flags that performeTileClick
        // reads are the level's flags.
        levelArray = currentLevel.levelArray;
        maxWaves = currentLevel.maxWaves;

        levelDone = false;

        // set waypoints for enemy types
        EnemyType1.setWaypoints(currentLevel.waypoints.generateWaypointsWithOffset(0, 0));
        EnemyType2.setWaypoints(currentLevel.waypoints.generateWaypointsWithOffset(0, 0));
        EnemyType3.setWaypoints(currentLevel.waypoints.generateWaypointsWithOffset(0, 0));
        EnemyType4.setWaypoints(currentLevel.waypoints.generateWaypointsWithOffset(0, 0));
        EnemyType5.setWaypoints(currentLevel.waypoints.generateWaypointsWithOffset(0, 0));
        EnemyType6.setWaypoints(currentLevel.waypoints.generateWaypointsWithOffset(0, 0));
        EnemyType7.setWaypoints(currentLevel.waypoints.generateWaypointsWithOffset(0, 0));
        EnemyType8.setWaypoints(currentLevel.waypoints.generateWaypointsWithOffset(0, 0));
        EnemyType9.setWaypoints(currentLevel.waypoints.generateWaypointsWithOffset(0, 0));
        EnemyType10.setWaypoints(currentLevel.waypoints.generateWaypointsWithOffset(0, 0));
        EnemyType11.setWaypoints(currentLevel.waypoints.generateWaypointsWithOffset(0, 0));

        boss1Type.setWaypoints(currentLevel.waypoints.generateWaypointsWithOffset(0, 0));
        boss2Type.setWaypoints(currentLevel.waypoints.generateWaypointsWithOffset(0, 0));
        boss3Type.setWaypoints(currentLevel.waypoints.generateWaypointsWithOffset(0, 0));
        boss4Type.setWaypoints(currentLevel.waypoints.generateWaypointsWithOffset(0, 0));
    }


    // indicate damage hit
    public void indicateDamage(Vector2 hitpos) {
        // Shows a hit spark on the first free pooled particle, moved up to 10 pixels each way.
        // userData 1 tells drawInGame to use impactParticle and tells update to skip the
        // animation. With every particle busy, no spark is shown.
        for (int i = 0; i < destroyIndicatorArraySize; i++) {
            if (!destroyIndicatorArray[i].isThere) {
                tmpVec.X = hitpos.X + mainGame.randomNext(-10, 10);
                tmpVec.Y = hitpos.Y + mainGame.randomNext(-10, 10);

                destroyIndicatorArray[i].init(tmpVec, 0.25f, impactParticle.Width, impactParticle.Height, 1.0f);
                destroyIndicatorArray[i].userData = 1;
                destroyIndicator.add(destroyIndicatorArray[i]);
                break;
            }
        }
    }


    // find an unused destroy indicator
    CAnimParticle getFreeDestroyIndicator() {
        // Linear scan of the pool; returns null when every pooled particle is busy.
        for (int i = 0; i < destroyIndicatorArraySize; i++) {
            if (!destroyIndicatorArray[i].isThere) {
                return destroyIndicatorArray[i];
            }
        }
        return null;
    }


    // indicate enemy destruction
    public void indicateDestroy(int pSize, Vector2 destructionPos) {
        // Starts an explosion effect on a free pooled particle, scaled so that its width comes out
        // at pSize pixels and moved up to 10 pixels each way. Does nothing when the pool is full.
        CAnimParticle destroyparticleObject;

        destroyparticleObject = getFreeDestroyIndicator();

        if (destroyparticleObject != null) {
            // pSize times 1 / width gives scale pSize / width. For example, pSize
            // 96 on a 64-pixel texture gives 1.5.
            float scaleF = 1.0f / destroyparticleObject.anim.getTexture().Width;

            tmpVec.X = destructionPos.X + mainGame.randomNext(-10, 10);
            tmpVec.Y = destructionPos.Y + mainGame.randomNext(-10, 10);

            destroyparticleObject.init(tmpVec, -1.0f, destroyparticleObject.anim.getTexture().Width,
                    destroyparticleObject.anim.getTexture().Height, pSize * scaleF);

            destroyIndicator.add(destroyparticleObject);

            destroyparticleObject.anim.play(1);
        }
    }


    /**
     * First free explosion in the pool, or null when all are in use.
     */
    CExplosion getFreeExplosion() {
        for (int i = 0; i < explosionArraySize; i++) {
            if (!explosionArray[i].isThere) {
                return explosionArray[i];
            }
        }
        return null;
    }


    // impact
    public void indicateImpact(Vector2 explosionPosition, float bulletTypeScaleFactor, CAnimObject explosionAnim,
            BlendState blendS) {
        CExplosion explosionObject = getFreeExplosion();
        // all explosions in use
        if (explosionObject == null)
            return;

        // Scale is twice the bullet factor divided by the texture width: a factor of 1.5 on a
        // 128-pixel texture gives 3 / 128, about 0.023.
        float scaleF = 2.0f * bulletTypeScaleFactor * (1.0f / explosionAnim.getTexture().Width);

        explosionObject.init(explosionPosition, scaleF, explosionAnim, blendS);

        // This list drives both drawing and updates; entries leave it through removeExplosions.
        explosions.add(explosionObject);
    }


    /**
     * Formats gameTime as minutes:seconds without padding. For example, 125.7 seconds truncates to
     * 125, which gives 2 and 5 and the text 2:5.
     */
    public String getLevelTimeString() {
        int minutes = ((int) gameTime) / 60;
        int seconds = ((int) gameTime) - (minutes * 60);

        return Integer.toString(minutes) + ":" + Integer.toString(seconds);
    }


    /**
     * Draws the scene, then whichever overlays apply: the lives panel, the pause text and menu,
     * and the end panel with its menu. Everything sits in one Begin and End pair, although
     * drawInGame restarts the batch around additive explosions.
     */
    @Override
    public void draw(Color color) {
        spriteBatch.Begin();
        if (levelDone || pause) {
            // When paused or finished, the scene is drawn opaque in grey, at half the incoming alpha's
            // brightness. With alpha 1.0 this is a 0.5 tint. The overlays below still use the full color.
            tmpColor.r = tmpColor.g = tmpColor.b = color.a / 2.0f;
            tmpColor.a = 1.0f;
            drawInGame(tmpColor);
        } else
            drawInGame(color);
        if (getLivesPanel) {
            spriteBatch.Draw(lifePanel, lifePanelPos, color);
            spriteBatch.Draw(continueButtonTexture, lifePanelContinue, color);
            spriteBatch.DrawString(mainGame.Font, Integer.toString(mainGame.shopScreen.gamerScore), lifePanelCoinsPos,
                    color);
            if (mainGame.shopScreen.purchasePanel.visible)
                mainGame.shopScreen.purchasePanel.drawAll(color);
        }
        if (pause) {
            spriteBatch.Draw(pauseTexture, pausePos, color);
            pauseMenu.draw(color);
        }

        if (levelDone) {
            levelDoneDraw(color);

            // More than 0 lives here means the level was won.
            if (lives > 0) {
                victoryMenu.draw(color);
            } else {
                gameOverMenu.draw(color);
            }
        }

        spriteBatch.End();
    }


    /**
     * Draws the map layers in order: ground tilemap, range circles, lower tower parts, enemies,
     * towers, bullets, the aim marker, particles, explosions, health bars and the upper tilemap,
     * then the HUD. Map-space positions get the global draw offsets added; HUD positions do not.
     */
    public void drawInGame(Color color) {
        mainGame.currentLevel.tilemap.draw(color, true);

        for (int i = 0; i < maxTower; i++) {
            tower[i].drawcircle(color);
        }

       //---- ZEICHNE DEN FRUEHEN TOWER TEIL ----//
        for (int i = 0; i < maxTower; i++) {
            tower[i].drawBeforeEnemy(color);

        }


       //---- ENEMY ZEICHNEN ----//

        for (int i = 0; i < currentWaveMaxEnemy; i++) {
            if (enemy[i].isThere) enemy[i].draw(color);
        }
        //---- TOWER ZEICHNEN ----//
        for (int i = 0; i < maxTower; i++) {
            tower[i].draw(color);
        }

        for (int i = 0; i < maxTower; i++) {
            if (tower[i].isThere)  tower[i].drawBullets(color);
        }
        //<editor-fold desc="Finger an gesteuerter Pfeil">
        if(fingerControledTower!= null) {

            tmpVec.X = (fingerControlPos.X + globalDrawXOffset);
            tmpVec.Y  =(fingerControlPos.Y + globalDrawYOffset);
            spriteBatch.Draw(fingerAimTexture,tmpVec,null, color, 0, fingerPointerOigin, 1, SpriteEffects.None, 0);
        }
        else  if(mainGame.isControllerControl  && (specialTimer<= 1 ||deaktivateSpecialMove)) {
            // The controller cursor is hidden while a special is being placed and the stick is
            // still free to move it.
            tmpVec.X = (positionSquarePos.X + globalDrawXOffset);
            tmpVec.Y  =(positionSquarePos.Y + globalDrawYOffset);
            spriteBatch.Draw(positionSquare,tmpVec, color);

        }
        //</editor-fold>

        //---- ZEICHNE PARTICLE ----//
        for (CAnimParticle particle : destroyIndicator) {
            //---- ZEICHNE EFFEKT, DER ÜBER DEN GEGNERN LIEGT ----//
            if (particle.alpha.a > color.a) {
                // A particle more opaque than the screen alpha has its colour rebuilt from color
                // at color.a, so particles fade together with the screen.
                MiscHelper.getNewColorFromAlpha(color, particle.alpha,
                        color.a);
            }
            tmpVec.X = (particle.pos.X + globalDrawXOffset);
            tmpVec.Y  =(particle.pos.Y + globalDrawYOffset);

            if (particle.userData == 1) {
                spriteBatch.Draw(impactParticle, tmpVec,
                        null, particle.alpha, particle.rotation, particle.origin,
                        particle.scale, SpriteEffects.None, 0);
            } else {
                spriteBatch.Draw(particle.anim.getTexture(), tmpVec,
                        null, particle.alpha, particle.rotation, particle.origin,
                        particle.scale, SpriteEffects.None, 0);
            }
        }

        //---- ZEICHNE EXPLOSIONS ----//
        for (CExplosion explosion : explosions) {
            // An additive explosion needs its own batch settings. The batch is ended and restarted
            // in Immediate mode with additive blending, then restarted in default mode, which
            // costs two restarts per additive explosion.
            if (explosion.blend == BlendState.Additive) {
                spriteBatch.End();
                spriteBatch.Begin(SpriteSortMode.Immediate, BlendState.Additive);
            }
            tmpVec.X = (explosion.pos.X + globalDrawXOffset);
            tmpVec.Y  =(explosion.pos.Y + globalDrawYOffset);

            spriteBatch.Draw(explosion.anim.getTexture(), tmpVec,
                    null, color, 0, explosion.origin, explosion.scale, SpriteEffects.None, 0);
            if (explosion.blend == BlendState.Additive) {
                spriteBatch.End();
                spriteBatch.Begin();
            }

        }


        //---- HEALTHBAR ZEICHNEN ----//
        for (int i = 0; i < currentWaveMaxEnemy; i++) {
            // Health bars are drawn after the explosions so they stay on top.
            if (enemy[i].isThere) enemy[i].drawHealthBar(color);
        }

        // Second tilemap pass, with false, drawn over the units.
        mainGame.currentLevel.tilemap.draw(color,false);

        //<editor-fold desc="Running GUI">

        //----------------------------------------------------------------------------------------//

        //<editor-fold desc="DropSpecialAnimation am Interface">
        //---------------------------------SPECIALDROP--------------------------------------------
        if (stopAlpha >0) {
            MiscHelper.getNewColorFromAlpha(color,tmpColor, stopAlpha);
            tmpVec.X = stopVector.X + globalDrawXOffset;
            tmpVec.Y  =stopVector.Y + globalDrawYOffset;
            spriteBatch.Draw(stopTexture, tmpVec, tmpColor);
        }


        for (dropSpecialInterface dsi : dropSpecials) {
            dsi.draw(color);
        }
        //</editor-fold>


        towerIcons.draw(color);
        towerOptionsIcons.draw(color);

        //<editor-fold desc="Specials Anzeige">
        if(dropSpecials.size() == 0 && ! (specialTimer > 1)){
            // This block runs only when no drop is in progress and no placement is open. Otherwise
            // all three special icons are drawn in their inactive look below.
            if (mainGame.shopScreen.specialAir > 0) {
                spriteBatch.Draw(iconSpecialAir1, iconSpecialAirPos, color);
                spriteBatch.DrawString(mainGame.Font, iconSpecialAirText, iconSpecialAirTextPos, color);
            } else {
                spriteBatch.Draw(iconSpecialAir0, iconSpecialAirPos, color);
            }


            if (mainGame.shopScreen.specialAtom > 0) {
                spriteBatch.Draw(iconSpecialAtom1, iconSpecialAtomPos, color);
                spriteBatch.DrawString(mainGame.Font, iconSpecialAtomText, iconSpecialAtomTextPos, color);
            } else {
                spriteBatch.Draw(iconSpecialAtom0, iconSpecialAtomPos, color);
            }

            if (mainGame.shopScreen.specialSplash > 0) {
                spriteBatch.Draw(iconSpecialSplash1, iconSpecialSplashPos, color);
                spriteBatch.DrawString(mainGame.Font, iconSpecialSplashText, iconSpecialSplashTextPos, color);
            } else {
                spriteBatch.Draw(iconSpecialSplash0, iconSpecialSplashPos, color);
            }

            if (specialButtonsActivated) {
                // Turns the 0 to 2 phase into a rise and fall: 0.5 and 1.5 both give 0.5, and 2
                // gives 0.
                float a = specialButtonsActivatedAlpha > 1 ? 1 - (specialButtonsActivatedAlpha -1) : specialButtonsActivatedAlpha;
                MiscHelper.getNewColorFromAlpha(color,tmpColor, a);

                switch (specialButtonsActivatedIndex) {
                    case 0:
                        // Centres the highlight on the icon using the difference of their half
                        // sizes.
                        tmpVec.X  =iconSpecialSplashPos.X + (iconSpecialSplash0.halfWidth - mainGame.upgradeSellActive.halfWidth);
                        tmpVec.Y  =iconSpecialSplashPos.Y + (iconSpecialSplash0.halfHeight - mainGame.upgradeSellActive.halfHeight);
                        spriteBatch.Draw(mainGame.upgradeSellActive, tmpVec, tmpColor);
                        break;
                    case 1:
                        tmpVec.X  =iconSpecialAirPos.X + (iconSpecialAir0.halfWidth - mainGame.upgradeSellActive.halfWidth);
                        tmpVec.Y  =iconSpecialAirPos.Y + (iconSpecialAir0.halfHeight - mainGame.upgradeSellActive.halfHeight);
                        spriteBatch.Draw(mainGame.upgradeSellActive, tmpVec, tmpColor);
                        break;
                    case 2:
                        tmpVec.X  =iconSpecialAtomPos.X + (iconSpecialAtom0.halfWidth - mainGame.upgradeSellActive.halfWidth);
                        tmpVec.Y  =iconSpecialAtomPos.Y + (iconSpecialAtom0.halfHeight - mainGame.upgradeSellActive.halfHeight);
                        spriteBatch.Draw(mainGame.upgradeSellActive, tmpVec, tmpColor);
                        break;
                }
            }
        }
        else {
            spriteBatch.Draw(iconSpecialAir0, iconSpecialAirPos, color);
            spriteBatch.Draw(iconSpecialAtom0, iconSpecialAtomPos, color);
            spriteBatch.Draw(iconSpecialSplash0, iconSpecialSplashPos, color);
        }
        //</editor-fold>

        //<editor-fold desc="Gui">
        spriteBatch.Draw(iconMoney, iconMoneyPos, color);
        spriteBatch.DrawString(mainGame.Font, Integer.toString(money), textMoneyPos, color);

        spriteBatch.Draw(iconWaves, iconWavePos, color);
        spriteBatch.DrawString(mainGame.Font, Integer.toString(wave) + "/" + Integer.toString(maxWaves)
                , textWavePos, color);

        //---- NEXT WAVE ----//
        if (newWaveTimer > 0) {
            // During the wave countdown the HUD shows the label, the whole seconds left and a
            // blinking arrow at the first waypoint that points along the path.
            spriteBatch.Draw(nextWaveTexture, nextWaveTimePos, color);
            spriteBatch.DrawString(mainGame.Font, Integer.toString((int) newWaveTimer), nextWaveTimeValuePos, color);

            if (pointerDrawTimer <= 0.5f) {
                // Direction from waypoint 0 to waypoint 1. A component beyond 0.9 picks one of
                // four rotations; a diagonal path keeps rotation 0.
                Vector2.Sub(currentLevel.waypoints.getWaypoint(1),currentLevel.waypoints.getWaypoint(0), tmpVec2);
                tmpVec2.Normalize();
                float rotation =0;
                if (tmpVec2.Y < -0.9f) {
                    rotation = (float) -Math.PI;
                } else if (tmpVec2.Y > 0.9f) {
                    rotation = 0;
                } else if (tmpVec2.X > 0.9f) {
                    rotation = (float) -Math.PI / 2;
                } else if (tmpVec2.X < -0.9f) {
                    rotation = (float) Math.PI / 2;
                }

                // Keeps the arrow vertically inside the safe area and horizontally inside the
                // screen, with the right edge kept two origins in.
                tmpVec.Y  =(MathHelper.Clamp(currentLevel.waypoints.getWaypoint(0).Y, pointerOrigin.Y + mainGame.tileSafeArea.Y, mainGame.tileSafeArea.Height + mainGame.tileSafeArea.Y - pointerOrigin.Y));
                tmpVec.X = MathHelper.Clamp(currentLevel.waypoints.getWaypoint(0).X, pointerOrigin.X, mainGame.screenSize.X - pointerOrigin.X * 2);
                tmpVec.X +=globalDrawXOffset;
                tmpVec.Y +=globalDrawYOffset;
                spriteBatch.Draw(pointerTexture, tmpVec, null, color, rotation, pointerOrigin, 1, SpriteEffects.None, 0);
            }
        }
        spriteBatch.Draw(iconHeart, iconLivesPos, color);

        //<editor-fold desc="Allign Leben beim Sammeln">
        if (iconHeardIndicatorTime > 0) {
            // Overlay centred on the heart. alpha is the timer capped at 1. The scale line parses
            // as (2 - t > 1) ? 1 : t, so the scale is 1 for t below 1 and t itself from 1 to 2;
            // for example, 1.5 at t = 1.5.
            tmpVec.X = iconLivesPos.X + iconHeardOrigin.X;
            tmpVec.Y  =iconLivesPos.Y + iconHeardOrigin.Y;
            float alpha = iconHeardIndicatorTime > 1 ? 1 : iconHeardIndicatorTime;
            float scale = 2 - iconHeardIndicatorTime > 1 ? 1 : iconHeardIndicatorTime;
            MiscHelper.getNewColorFromAlpha(color,tmpColor, alpha);
            spriteBatch.Draw(iconHeart, tmpVec, null, tmpColor, 0, iconHeardOrigin, scale, SpriteEffects.None, 0);
            spriteBatch.Draw(iconPlus, tmpVec, null, tmpColor, 0, iconPlusOrigin, scale, SpriteEffects.None, 0);
        }
        //</editor-fold>

        spriteBatch.DrawString(mainGame.Font, Integer.toString(lives), textLivesPos, color);

        // The icon shows the current speed step, 0 to 2.
        switch (fastForward) {
            case 0:
                spriteBatch.Draw(iconFastForward0, fastForwardButtonPos, color);
                break;
            case 1:
                spriteBatch.Draw(iconFastForward1, fastForwardButtonPos, color);
                break;
            case 2:
                spriteBatch.Draw(iconFastForward2, fastForwardButtonPos, color);
                break;
            default:
                break;
        }

        // With a controller, button hints replace the touch pause icon.
        if(mainGame.isControllerControl)
        {
            spriteBatch.Draw(hudSpecialControllerButton, hudSpecialControllerButtonPos, color);
            spriteBatch.Draw(hudSpeedControllerButton, hudSpeedControllerButtonPos, color);
        }
        else {
            spriteBatch.Draw(iconPause, pauseButtonPos, color);
        }
        //</editor-fold>

        //<editor-fold desc="Special Taste Right Controller">
        if (specialTimer > 1) {

            // Placement display: the instruction text is centred on X 1024, the positioner is
            // drawn at its map position, and the countdown digits sit 14 pixels left of and 33
            // pixels above the positioner's centre.
            tmpVec.X  =(1024 - specialPositionerText.halfWidth);
            tmpVec.Y  =(mainGame.tileSafeArea.Y + 200);
            spriteBatch.Draw(specialPositionerText, tmpVec, color);

            tmpVec.X  =specialPositioner.X + globalDrawXOffset;
            tmpVec.Y  =specialPositioner.Y + globalDrawYOffset;
            spriteBatch.Draw(specialPositionerTexture, tmpVec,
                    null, color, 0, specialPositionerOrigin, 1, SpriteEffects.None, 0);
            tmpVec2.X  =(tmpVec.X - 14);
            tmpVec2.Y  =(tmpVec.Y - 33);
            spriteBatch.DrawString(mainGame.Font, specialTimerText, tmpVec2, color);

        }
        //</editor-fold>
        //</editor-fold>
    }



    //<editor-fold desc="DRAW METHODEN">
    void drawStampCounter(Color color) {
        // Draws the current victory stamp, faded by stampAlpha capped at 1. The hard stamp is
        // drawn on its own at 771, 864. The other stamps sit on stampCreditsBack, with the number
        // graphic centred at Y 1005 and the label centred just below the back.
        if (currentStampTexture != null) {
            MiscHelper.getNewColorFromAlpha(color, tmpColor, stampAlpha > 1 ? 1 : stampAlpha);
            if (currentStampTexture != stampHard) {
                spriteBatch.Draw(stampCreditsBack, stampPos, tmpColor);


                if (numStampTexture != null) {
                    tmpVec.X  =stampPos.X + stampCreditsBack.halfWidth - numStampTexture.halfWidth;
                    tmpVec.Y  =1005;
                    spriteBatch.Draw(numStampTexture,tmpVec ,tmpColor);
                }

                tmpVec.X  =stampPos.X + stampCreditsBack.halfWidth - currentStampTexture.halfWidth;
                tmpVec.Y  =stampPos.Y + stampCreditsBack.Height;
                spriteBatch.Draw(currentStampTexture,tmpVec ,tmpColor);
            }
            else {
                tmpVec.X  =771;
                tmpVec.Y  =864;
                spriteBatch.Draw(currentStampTexture,tmpVec,tmpColor);
            }
        }

    }


    //</editor-fold>


    void updateStampCount(float delta) {
        // Runs the victory stamp sequence: one stamp per boss kill, one per saved life, then the
        // level unlock, then the hard-mode stamp, each adding its credits to
        // currentLevelDoneGamerScore. A stamp fades from 1 over one scaled second, twice as fast
        // while the screen is touched or A is held. With 2 boss kills and 3 lives on normal, the
        // tally reads 40, 80, 90, 100, 110.
        boolean press = mainGame.isControllerControl && mainGame.currentCommonGamePadState.isButtonPressed(GamePadState.BUTTON_A);
        if (mainGame.currentToucheState.AnyTouch() || press==true)
            stampAlpha -= delta * 2;
        else stampAlpha -= delta;
        // When a fade ends, the code either clears the screen for one gap after a finished group
        // or starts the next stamp.
        if (stampAlpha <= 0) {
            if (nextStamp) {
                currentStampTexture = null;
                numStampTexture = null;
                nextStamp = false;
            } else {
                if (levelDoneBossCount > 0) {
                    currentStampTexture = creditsBossKill;
                    levelDoneBossCount--;
                    if (!currentLevel.hard){
                        currentLevelDoneGamerScore +=40;
                        numStampTexture = creditsBossKillNormalNum;}

                    else {
                        numStampTexture = creditsBossKillHardNum;
                        currentLevelDoneGamerScore +=60;}
                    gunSnd.sound.play();
                    if (levelDoneBossCount == 0) nextStamp = true;
                } else if (levelDoneLivesCount > 0) {
                    currentStampTexture = creditsSavedLives;
                    levelDoneLivesCount--;

                    if (!currentLevel.hard)
                    {
                        currentLevelDoneGamerScore +=10;
                        numStampTexture = creditsSavedLivesNormalNum;
                    }
                    else {
                        currentLevelDoneGamerScore +=15;
                        numStampTexture = creditsSavedLivesHardNum;
                    }

                    gunSnd.sound.play();
                    if (levelDoneLivesCount == 0) nextStamp = true;
                } else if (nextLevelUnlocked) {
                    nextLevelUnlocked = false;
                    numStampTexture = creditsLevelunlockedNum;
                    currentStampTexture = creditsLevelunlocked;
                    currentLevelDoneGamerScore +=100;
                    gunSnd.sound.play();
                    nextStamp = true;
                } else if (hardUnlocked) {
                    // The hard stamp stays for a fade starting at 2, fully opaque for the first
                    // scaled second because drawing caps alpha at 1. The next expiry ends the
                    // sequence.
                    if (currentStampTexture == stampHard) {

                        currentStampTexture = null;
                        numStampTexture = null;
                        stampDone = true;
                    } else {
                        currentStampTexture = stampHard;
                        gunSnd.sound.play();
                        stampAlpha = 2;
                    }
                    return;

                } else {

                    currentStampTexture = null;
                    numStampTexture = null;
                    stampDone = true;
                    return;
                }
            }

            // Each new stamp from the boss, lives and unlock branches starts fully visible; the
            // two return paths above skip this.
            stampAlpha = 1;
        }


    }


    /**
     * End panel over the detail frame. With no lives left it shows the game-over stats, with waves
     * reached taken from the current wave. Otherwise it shows the victory stats with maxWaves of
     * maxWaves, the credits tally, the score and the stamps.
     */
    public void levelDoneDraw(Color color) {
        spriteBatch.Draw(detailBackFrameTexture, detailBackFramePos, color);

        if (lives == 0) {
            spriteBatch.Draw(textGameOverTexture, gameOverTextPos, color);

            if (!currentLevel.hard) {
                spriteBatch.Draw(textDifficultyNormal, textDifficultyNormalPos, color);
            } else {
                spriteBatch.Draw(textDifficultyHard, textDifficultyHardPos, color);
            }

            spriteBatch.Draw(gameOverKilledEnemiesTexture, gameOverKilledEnemiesPos, color);
            spriteBatch.DrawString(mainGame.Font, Integer.toString(killedEnemy), gameOverValueKilledEnemiesPos, color);
            spriteBatch.Draw(gameOverWavesCompletedTexture, gameOverWavesCompletedPos, color);
            spriteBatch.DrawString(mainGame.Font, Integer.toString(wave), gameOverValueWavesCompletedPos, color);
            spriteBatch.Draw(gameOverGameTimeTexture, gameOverGameTimePos, color);
            spriteBatch.DrawString(mainGame.Font, getLevelTimeString(), gameOverValueGameTimePos, color);
            spriteBatch.Draw(gameOverSpentMoneyTexture, gameOverSpentMoneyPos, color);
            spriteBatch.DrawString(mainGame.Font, Integer.toString(spentMoney), gameOverValueSpentMoneyPos, color);

        } else {
            spriteBatch.Draw(textVictoryTexture, victoryTextPos, color);
            if (!currentLevel.hard) {
                spriteBatch.Draw(textDifficultyNormal, textDifficultyNormalPos, color);
            } else {
                spriteBatch.Draw(textDifficultyHard, textDifficultyHardPos, color);
            }

            spriteBatch.Draw(gameOverKilledEnemiesTexture, gameOverKilledEnemiesPos, color);
            spriteBatch.DrawString(mainGame.Font, Integer.toString(killedEnemy), gameOverValueKilledEnemiesPos, color);
            spriteBatch.Draw(gameOverWavesCompletedTexture, gameOverWavesCompletedPos, color);
            spriteBatch.DrawString(mainGame.Font, mainGame.currentLevel.maxWaves + "/" + mainGame.currentLevel.maxWaves, gameOverValueWavesCompletedPos, color);
            spriteBatch.Draw(gameOverGameTimeTexture, gameOverGameTimePos, color);
            spriteBatch.DrawString(mainGame.Font, getLevelTimeString(), gameOverValueGameTimePos, color);
            spriteBatch.Draw(gameOverSpentMoneyTexture, gameOverSpentMoneyPos, color);
            spriteBatch.DrawString(mainGame.Font, Integer.toString(spentMoney), gameOverValueSpentMoneyPos, color);
            spriteBatch.Draw(victoryGamerscoreTexture, victoryGamerscorePos, color);
            spriteBatch.DrawString(mainGame.Font,Integer.toString(currentLevelDoneGamerScore), victoryValueGamerscorePos, color);
            spriteBatch.Draw(victoryHighScoreTexture, victoryHighScorePos, color);
            spriteBatch.DrawString(mainGame.Font,Integer.toString(score), victoryValueHighScorePos, color);

            drawStampCounter(color);

        }

    }


    /**
     * Clears per-level state before a new level: HUD flags, camera, cursor, pools, specials,
     * counters, icons and all towers. Pooled explosions and particles are returned to their pools
     * before the lists are cleared. wave is left at 0; initNewWave sets it when a wave is built.
     */
    public void reset() {
        lowFrameCount = 0;
        lowFrame = false;
        getLivesPanel = false;
        iconHeardIndicatorTime = 0.0f;
        startMap = true;
        deaktivateSpecialMove = false;
        // The map starts shifted down by the safe margin and scrolls up while startMap is set.
        currentGlobalDrawYOffset = globalDrawYOffset = mainGame.tileSafeArea.Y;
        positionXPos = 7;
        positionYPos = 6;
        // The marker sits at tile (7, 6), so a 128-pixel tile puts it at 896, 768.
        positionSquarePos.X = mainGame.TILESIZE.X * positionXPos;
        positionSquarePos.Y = mainGame.TILESIZE.Y * positionYPos;
        isMapDrag = false;
        fingerControledTower = null;
        fingerTagetTimer = 0.0f;
        cGamerscore = 0;
        for (CExplosion explosion : explosions) {
            explosion.reset();
        }
        explosions.clear();
        removeExplosions.clear();
        for (CParticle particle : destroyIndicator) {
            particle.isThere = false;
        }
        destroyIndicator.clear();
        removeDestroyIndicator.clear();

        for (dropSpecialInterface specialItem : dropSpecials) {

        }
        dropSpecials.clear();
        removeDropSpecials.clear();
        specialTimer = 0.0f;
        lastSpecialTimer = -1;
        newWaveTimer = newWaveTime;
        wave = 0;
        lives = 10;
        money = startMoney;
        killedEnemy = 0;
        spentMoney = 0;
        lostEnemy = 0;
        gameTime = 0.0f;
        towerIcons.hideIcons();
        resetTowerIcons();
        towerOptionsIcons.hideIcons();
        pause = false;
        levelDone = false;
        fastForward = 0;

        // Every pool slot is emptied, whether placed or not.
        for (int i = 0; i < maxTower; i++) {
            tower[i].removeTower();
        }

    }


    /**
     * Ends the level and scores it. On a win it sets up the stamps and adds gamer score: 100 for
     * an unlock, the boss credits, and 10 or 15 per life. Score = 20 per kill, minus one per loss,
     * plus the time bonus, plus wave * 600 * lives / 10, times 1.7 on hard. Example: 100 kills, 2
     * lost, 600 s, wave 10 and 8 lives give 2000 - 2 + 6000 + 4800 = 12798, or 21756 on hard. It
     * must run after unLockNextLevel.
     */
    public void setLevelDone() {
        levelDone = true;
        int killScore = killedEnemy * 20;
        if (lives > 0) {
            stampDone = false;
            stampAlpha = 1.0f;
            nextStamp = false;
            // Turns boss credits back into a stamp count: 120 credits on normal make 3 stamps.
            levelDoneBossCount = cGamerscore / (currentLevel.hard == false ? 40 : 60);
            levelDoneLivesCount = lives;
            if (nextLevelUnlocked) {
                mainGame.shopScreen.gamerScore += 100;
                mainGame.setUnlockAchievements();
            }
            currentStampTexture = null;
            mainGame.shopScreen.gamerScore += cGamerscore;
            if (currentLevel.hard) {
                mainGame.shopScreen.gamerScore += lives * 15;
            } else {
                mainGame.shopScreen.gamerScore += lives * 10;
            }

            mainGame.shopScreen.save();
            currentLevelDoneGamerScore = 0;
        }
        int lostPenalty = -lostEnemy;
        if (lives > 0) {
            // The time bonus is 3600 divided by the seconds played, truncated, then multiplied by
            // 1000: 600 s gives 6000 and 601 s gives 5000.
            gameTimeBonus = (int) (3600.0f / gameTime);
            if (gameTimeBonus < 0) gameTimeBonus = 0;
            gameTimeBonus *= 1000;
        } else {
            gameTimeBonus = 0;
        }
        int waveScore = wave * 600;
        float percentLives = lives / 10.0f;
        int livesScore = (int) (percentLives * waveScore);
        score = killScore + lostPenalty + gameTimeBonus + livesScore;
        // The compound multiplication converts the product back to int, dropping the fraction.
        if (currentLevel.hard) {
            score *= hardFactor;
        }
        lastHighscore = -1;
        lastMaxWave = -1;
        // lastHighscore keeps the old record only when it is beaten. The new record is stored on
        // the level before the scores are sent.
        if (score > mainGame.currentLevel.highscore) {
            lastHighscore = mainGame.currentLevel.highscore;
            mainGame.currentLevel.highscore = score;
        }
        mainGame.sendAllScore();

        // The best wave reached is recorded in the same way.
        if (wave > mainGame.currentLevel.maxWave) {
            lastMaxWave = mainGame.currentLevel.maxWave;
            mainGame.currentLevel.maxWave = wave;
        }
        mainGame.saveGameState();
        mainGame.statistics.saveStatistics();

    }


	/**
	 * Per-frame driver. After the sound updates it handles, in priority order and often returning
	 * early: the lives panel, pause, the start scroll, the end screens, controller input and touch
	 * input. Then it runs one to four simulation passes of particles, wave logic, enemies and
	 * towers. Game time runs 1.2 times faster than real time.
	 */
	@Override
	public void update(float delta)
	{
		
		
		// Counts frames whose delta equals mainGame.maxTime; ten in a row set lowFrame. A shorter
		// frame resets the count only while it is below 10, so once the count reaches 10 it stays
		// there.
		if(!startMap)
		{
			if(delta==mainGame.maxTime)
			{
				if(lowFrameCount<10)lowFrameCount++;
			}
			else if(lowFrameCount<10)
			{
				lowFrameCount=0;
			}
			
			if(lowFrameCount>=10)lowFrame=true;

		}
		
		// Read before any early return, so the menus below have input.
		InputState inputState=mainGame.getGamePadInputState(delta);
		float frameDelta=delta;
		// Game time runs 20% fast: a frame of 1/60 second becomes 0.02. frameDelta keeps the real
		// value for the special-selection blink.
		delta*=1.2f;
		//sound updates
		artillerySnd.update(delta);
		canonSnd.update(delta);
		slurpSnd.update(delta);
		fireSnd.update(delta);
		flakSnd.update(delta);
		gunSnd.update(delta);
		laserSnd.update(delta);
		rocketSnd.update(delta);
		atomSnd.update(delta);
		
		for(int i=0;i<explosionSnd.length;i++)
		{
			explosionSnd[i].update(delta);
		}
		
		// Nothing below runs until the screen timer reaches 0.1.
		if(mainGame.globalScreenTimer<0.1  )
		{
			return;
		}
			
			//CHECK LIVE PANEL
			if(getLivesPanel)
			{
				pause=false;
			}
			// The lives panel is modal. Back closes the purchase panel first, then the lives
			// panel. Taps are taken on release, using the previous frame's touch position, and
			// nothing else in update runs while the panel is open.
			if(getLivesPanel )
			{
				if(mainGame.isPressedBack())
				{
					if(mainGame.shopScreen.purchasePanel.visible)
					{
						mainGame.shopScreen.purchasePanel.visible=false;
					}
					else getLivesPanel = false;
				}
				else if( !mainGame.currentToucheState.AnyTouch() && mainGame.previousToucheState.AnyTouch() )
				{
					Vector2 pp = mainGame.previousToucheState.Position(0);
					if(!mainGame.shopScreen.purchasePanel.visible )
					{
						tmpRect.X=(int)lifePanelContinue.X;
						tmpRect.Y=(int)lifePanelContinue.Y;
						tmpRect.Width=continueButtonTexture.Width;
						tmpRect.Height=continueButtonTexture.Height;
						if(tmpRect.Intersects(pp))
						{
							getLivesPanel = false;
							
						}
						else if(lifePanel1Life.Intersects(pp))
						{
							// A purchase spends gamer score and saves the shop at once. Without
							// enough score, the purchase panel opens, and only when a billing
							// service exists.
							if(mainGame.shopScreen.gamerScore>=200 )
							{
								mainGame.shopScreen.gamerScore=mainGame.shopScreen.gamerScore-200;
								mainGame.shopScreen.save();
								lives++;
								getLivesPanel = false;
								
							}
							else if(mainGame.mBillingService!=null)
							{
								mainGame.shopScreen.purchasePanel.visible=true;
							}
						}
						else if(lifePanel5Lives.Intersects(pp))
						{
							if(mainGame.shopScreen.gamerScore>=500 )
							{
								mainGame.shopScreen.gamerScore=mainGame.shopScreen.gamerScore-500;
								mainGame.shopScreen.save();
								lives=lives+5;
								getLivesPanel = false;
								
							}
							else if(mainGame.mBillingService!=null)
							{
								mainGame.shopScreen.purchasePanel.visible=true;
							}
						}
					}
					else
					{
						mainGame.shopScreen.checkPurchasePanel(pp);
					}
				}
				return;
			}
			//CHECK BACK BUTTON
			if(mainGame.isPressedBack() && !levelDone)
			{
				// Back toggles pause, except while an end screen is showing.
				if(  !pause)
				{
					pause=true;
				}
				else pause=false;
			}
			//CHECK PAUSE CONDITION
			if(pause)
			{
				//pause menu here
				pauseMenu.update(delta,inputState);
				// A choice is acted on only once the menu reports ready.
				if(pauseMenu.selectedItem!=-1 && pauseMenu.ready)
				{
					switch(pauseMenu.selectedItem)
					{

						case 0://MAIN MENU
							pauseMenu.reset();
							// Quitting still records the best wave reached, then switches to the
							// level chooser and saves state and statistics.
							if( wave>mainGame.currentLevel.maxWave)
							{
								lastMaxWave=mainGame.currentLevel.maxWave;
								mainGame.currentLevel.maxWave=wave;
							}
							mainGame.switchGameMode(SwampDefense2Activity.EGMODE.GMODE_LEVELCHOOSER);
							mainGame.saveGameState();
							mainGame.statistics.saveStatistics();
							break;
						case 1:
							pauseMenu.reset();
							pause=false;//go further
							break;
					}
				}
				// B also resumes; the return below keeps the game frozen while paused.
				if(inputState!=null && inputState.gamepadButton2)
				{
					//go back
					pause=false;
				}
				return;
			}
			
			//DEC ICON TIME ONLY IF LIVES LOW - BLINK ANIMATION
			if(lives<=2)
			{
				// Blink cycle: the timer runs from 2 down to -1, then back to 2, three scaled
				// seconds per cycle, and the heart is drawn for the positive part. With more than
				// 2 lives the timer is held at 0.
				iconHeardIndicatorTime -=delta;
				if(iconHeardIndicatorTime <=-1.0f)iconHeardIndicatorTime=2.0f;
			}
			else iconHeardIndicatorTime=0;
			
			
			//CHECK PAUSE BTN
			if(  !mainGame.currentToucheState.AnyTouch() && mainGame.previousToucheState.AnyTouch() )
			{
				Vector2 pp = mainGame.previousToucheState.Position(0);
				// The pause tap is tested on release, using the last touch position.
				if(pauseButtonRect.Intersects(pp))
				{
					pause=true;
					return;
				}
			}
			//SCROLL THE MAP IN AT LEVEL START
			if(startMap){
				// Start scroll at 250 pixels per scaled second; a 64-pixel margin takes about 0.26
				// scaled seconds. With no margin, the scroll ends at once.
				if(mainGame.tileSafeArea.Y>0)
				{
					globalDrawYOffset-=250*delta;
					if(globalDrawYOffset<=0){
						startMap=false;
						globalDrawYOffset=0;
						currentGlobalDrawYOffset=0;
					}
					return;
				}
				else startMap=false;
			}
			
			if(levelDone)
			{
				if(lives>0)
				{
					// On victory the stamps play first; only after them are the continue menu,
					// back and B accepted.
					if(!stampDone)
					{
						updateStampCount(delta);
					}
					else
					{
					  //victory screen
						victoryMenu.update(delta,inputState);
						if(victoryMenu.selectedItem!=-1 && victoryMenu.ready)
						{
							switch(victoryMenu.selectedItem)
							{
								case 0://main menu
									victoryMenu.reset();
									mainGame.switchGameMode(SwampDefense2Activity.EGMODE.GMODE_LEVELCHOOSER);
									break;
							}
						}
						if(mainGame.isPressedBack() || ( inputState!=null && inputState.gamepadButton2))
						{
							mainGame.switchGameMode(SwampDefense2Activity.EGMODE.GMODE_LEVELCHOOSER);
							return;
						}

					}
				}
				else
				{
					gameOverMenu.update(delta,inputState);
					if(gameOverMenu.selectedItem!=-1 && gameOverMenu.ready)
					{
						switch(gameOverMenu.selectedItem)
						{
							case 0:
								gameOverMenu.reset();
								mainGame.switchGameMode(SwampDefense2Activity.EGMODE.GMODE_LEVELCHOOSER);
								break;
						}
					}
					if(mainGame.isPressedBack() || ( inputState!=null && inputState.gamepadButton2))
					{
						mainGame.switchGameMode(SwampDefense2Activity.EGMODE.GMODE_LEVELCHOOSER);
						
					}
				}
				return;
			}
			
			// Controller input. Special selection mode takes precedence over everything else in
			// this block.
			if(inputState!=null)
			{
				if(specialButtonsActivated)
				{
					if(inputState.gamepadButton2)
					{
						specialButtonsActivated=false;
					}
					if( inputState.xaxis >0)
					{
						specialButtonsActivatedIndex++;
					}
					else if( inputState.xaxis <0)
					{
						specialButtonsActivatedIndex--;
					}
					// Wraps the selection: left from 0 gives 2, right from 2 gives 0.
					if(specialButtonsActivatedIndex<0) specialButtonsActivatedIndex=2;
					if(specialButtonsActivatedIndex>2) specialButtonsActivatedIndex=0;
					if(inputState.gamepadButton)
					{
						// A special is used only when no drop is running or a placement is still
						// open. A count of 0 does nothing, and the selection closes either way.
						if(dropSpecials.size()==0 || specialTimer>1.0f)
						{
							switch(specialButtonsActivatedIndex)
							{
							case 0:
								if(mainGame.shopScreen.specialSplash>0)
								{
									mainGame.shopScreen.specialSplash--;
									setSpecialSplashCount(mainGame.shopScreen.specialSplash);
									activateSpecialSplash();
									mainGame.shopScreen.save();
								}
									break;
							case 1:
								if(mainGame.shopScreen.specialAir>0)
								{
									mainGame.shopScreen.specialAir--;
									setSpecialAirCount(mainGame.shopScreen.specialAir);
									activateSpecialAir();
									mainGame.shopScreen.save();
								}
								break;
							case 2:
								if(mainGame.shopScreen.specialAtom>0)
								{
									mainGame.shopScreen.specialAtom--;
									setSpecialAtomCount(mainGame.shopScreen.specialAtom);
									activateSpecialAtom();
									mainGame.shopScreen.save();
								}
								break;
							}
						}
						specialButtonsActivated=false;
					}
				}
				else
				{
					// Button 4 opens special selection only when idle, with no placement open and
					// no drop running.
					if(inputState.gamepadButton4 && specialTimer<=1.0f  && dropSpecials.size()==0)
					{
						specialButtonsActivated=true;
						specialButtonsActivatedAlpha=0;
					}
					if(inputState.gamepadButton3)
					{
						// Button 3 cycles the speed through 0, 1, 2 and back to 0.
						fastForward++;
						if( fastForward>2)
						{
							fastForward=0;
						}
					}
					if(fingerControledTower==null)
					{
						// With no manual aim, the first matching state handles the buttons: an
						// open placement, then the build menu, then the options menu, else the
						// free cursor. In the cursor state, A clicks the cursor tile at its
						// top-left pixel, which opens the build menu on an empty buildable tile.
						if(specialTimer>1.0f && !deaktivateSpecialMove)
						{
							if(inputState.gamepadButton2)
							{
								deaktivateSpecialMove=true;
							}
						}
						else if(towerIcons.visible)
						{
							if(inputState.gamepadButton2)
							{
								towerIcons.hideIcons();
							}
							else if(inputState.gamepadButton )
							{
								towerIcons.hideIcons();
								// The menu is hidden before the purchase, and the frame ends
								// there.
								performeTowerIconClick(towerIcons.checkClick());
								return;
							}
						}
						else if(towerOptionsIcons.visible)
						{
							if(inputState.gamepadButton2)
							{
								performeDisableOptionsIcons();
							}
							else if(inputState.gamepadButton)
							{
								int index=towerOptionsIcons.checkClick();
								if ( index == 0) 
								{
									performeSellSelectedTower();
									return;
								}//sell
								else if( index == 1) 
								{
									performeUpgradeSelectedTower();
									return;
								}//upgrade
							}
						}
						else
						{
							if(inputState.gamepadButton2)
							{
								if(!levelDone)
								{
									if( !pause)
									{
										pause=true;
									}
									else pause=false;
								}
								return;
							}
							else if(inputState.gamepadButton)
							{
								//set new tower
								
								performeTileClick((int)(positionXPos*mainGame.TILESIZE.X),(int)(positionYPos*mainGame.TILESIZE.Y));
								
								
							}
							// Moves the cursor one tile per stick direction and updates the camera
							// target.
							performeControllerPosition(inputState);
						}
						// A also tests for a tower at the cursor and opens its options. On a tile
						// that already has a tower, performeTileClick does nothing, so only this
						// test responds.
						if(inputState.gamepadButton)
						{
							tmpVec.X=positionXPos*mainGame.TILESIZE.X;
							tmpVec.Y=positionYPos*mainGame.TILESIZE.Y;
							checkTowerClick(tmpVec);
						}
					}
					else if(!mainGame.currentCommonGamePadState.isButtonPressed(GamePadState.BUTTON_A))
					{
						// Manual aim ends as soon as A is no longer held.
						fingerControledTower.disable();
						fingerControledTower=null;
						fingerTagetTimer=0;
					}
				}
			}
			
			if(mainGame.isControllerControl)
			{
				// Long press: when A is held across two frames over an aimable tower for more than
				// 0.2 scaled seconds, manual aim starts. Any open option or build icons are closed
				// first, and the aim starts minRadius straight above the tower.
				if(fingerControledTower==null && mainGame.currentCommonGamePadState.isButtonPressed(GamePadState.BUTTON_A) && mainGame.previousCommonGamePadState.isButtonPressed(GamePadState.BUTTON_A))
				{
					tmpVec.X=positionXPos*mainGame.TILESIZE.X;
					tmpVec.Y=positionYPos*mainGame.TILESIZE.Y;
					CTower pressedTower=checkTowerLongPress(tmpVec);
					if( pressedTower != null)
					{
						fingerTagetTimer+=delta;
						if(fingerTagetTimer>0.2f )
						{
							if(this.selectedTower!=-1)
							{
								tower[this.selectedTower].disable();
								if(!towerOptionsIcons.isHidden)towerOptionsIcons.hideIcons();
								this.selectedTower=-1;
							}
							if(!towerIcons.isHidden)towerIcons.hideIcons();
							fingerControledTower=pressedTower;
							fingerControlPos.X=pressedTower.pos.X;
							fingerControlPos.Y=pressedTower.pos.Y-fingerControledTower.type.minRadius;
							// A zero offset from the tower would leave the radius clamping below
							// with no direction to normalise.
							if( fingerControlPos.X==fingerControledTower.pos.X && fingerControlPos.Y==fingerControledTower.pos.Y)//avoid twofing  error
							{
								fingerControlPos.Y=fingerControledTower.pos.Y-1;// minimun move
							}
							pressedTower.activate();
							mainGame.currentCommonGamePadState.vibrate(30);
						}
					}
					else
					{
						fingerTagetTimer=0;
					}
				}
				
				else if(fingerControledTower!=null && mainGame.currentCommonGamePadState.isButtonPressed(GamePadState.BUTTON_A) && mainGame.previousCommonGamePadState.isButtonPressed(GamePadState.BUTTON_A))
				{
					//apply controll
					float xAxis=mainGame.currentCommonGamePadState.getAxisValue(GamePadState.AXIS_STICK_LEFT_X);
					float yAxis=mainGame.currentCommonGamePadState.getAxisValue(GamePadState.AXIS_STICK_LEFT_Y);
					// The stick moves the aim up to 15 pixels per frame; readings between -0.3 and
					// 0.3 are treated as 0.
					if(xAxis>-0.3f && xAxis<0.3f)xAxis=0.0f;
					if(yAxis>-0.3f && yAxis<0.3f)yAxis=0.0f;
					
					tmpVec.X=fingerControlPos.X+xAxis*15.0f;
					tmpVec.Y=fingerControlPos.Y+yAxis*15.0f;

					Vector2.Sub(tmpVec, fingerControledTower.pos,tmpVec3);
					
					
						// Clamps the aim to the ring between minRadius and maxRadius times
						// radiusFactor. With maxRadius 300 and a factor of 1.2, an aim 400 away is
						// pulled in to 360.
						float maxRadius=fingerControledTower.maxRadius*fingerControledTower.radiusFactor;
						float currentRadius=tmpVec3.Length();
						
						if( currentRadius>maxRadius)
						{
							tmpVec3.Normalize();
							tmpVec3.Mul(maxRadius);
						}
						if(  fingerControledTower.type.minRadius>0 && currentRadius<fingerControledTower.type.minRadius)
						{
							tmpVec3.Normalize();
							tmpVec3.Mul(fingerControledTower.type.minRadius);
						}	
					tmpVec3.Add(fingerControledTower.pos);
					
					fingerControlPos.X=tmpVec3.X;
					fingerControlPos.Y=tmpVec3.Y;
					
					if( fingerControlPos.X==fingerControledTower.pos.X && fingerControlPos.Y==fingerControledTower.pos.Y)//avoid twofing affect;
					{
						fingerControlPos.Y=fingerControledTower.pos.Y-1;// minimun move
					}
					// The camera follows the aim: offset = 768 - aimY + half a tile, clamped to
					// ±tileSafeArea.Y. With a 128 px tile and aimY 600: 768 - 600 + 64 = 232.
					globalDrawYOffset=768.0f-fingerControlPos.Y+mainGame.TILESIZE.Y/2.0f;
					if(globalDrawYOffset>mainGame.tileSafeArea.Y)
					{
						globalDrawYOffset=mainGame.tileSafeArea.Y;
					}
					else if(globalDrawYOffset<-mainGame.tileSafeArea.Y)
					{
						globalDrawYOffset=-mainGame.tileSafeArea.Y;
					}
				}
				//nothing touched or pressed
				
				else
				{
					fingerTagetTimer=0;
				}
				
				///Special move
				if(specialTimer>1.0f && !deaktivateSpecialMove)
				{
					// The stick moves the positioner up to 10 pixels per frame, with the same dead
					// zone, and the camera follows it.
					float xAxis=mainGame.currentCommonGamePadState.getAxisValue(GamePadState.AXIS_STICK_LEFT_X);
					float yAxis=mainGame.currentCommonGamePadState.getAxisValue(GamePadState.AXIS_STICK_LEFT_Y);
					if(xAxis>-0.3f && xAxis<0.3f)xAxis=0.0f;
					if(yAxis>-0.3f && yAxis<0.3f)yAxis=0.0f;
					specialPositioner.X+=xAxis*10.0f;
					specialPositioner.Y+=yAxis*10.0f;
					globalDrawYOffset=768.0f-specialPositioner.Y+mainGame.TILESIZE.Y/2.0f;
					if(globalDrawYOffset>mainGame.tileSafeArea.Y)
					{
						globalDrawYOffset=mainGame.tileSafeArea.Y;
					}
					else if(globalDrawYOffset<-mainGame.tileSafeArea.Y)
					{
						globalDrawYOffset=-mainGame.tileSafeArea.Y;
					}
				}
				else if(fingerControledTower==null && currentGlobalDrawYOffset>globalDrawYOffset)
				{
					// Otherwise the camera eases toward the cursor target at 300 pixels per scaled
					// second and stops exactly on it.
					globalDrawYOffset+=300.0f*delta;
					if( currentGlobalDrawYOffset<globalDrawYOffset )
					{
						globalDrawYOffset=currentGlobalDrawYOffset;
					}
				}
				else if(fingerControledTower==null && currentGlobalDrawYOffset<globalDrawYOffset)
				{
					globalDrawYOffset-=300.0f*delta;
					if( currentGlobalDrawYOffset>globalDrawYOffset )
					{
						globalDrawYOffset=currentGlobalDrawYOffset;
					}
				}
				
			}
			
			//SPECIAL WEAPON SELECTION BY CONTROLLER
			if( specialButtonsActivated)
			{
				if(mainGame.isControllerControl)
				{
					// Selection mode freezes the game: the highlight blinks on real time and
					// update returns. In touch mode the selection is cancelled instead.
					specialButtonsActivatedAlpha+=frameDelta;
					if(specialButtonsActivatedAlpha>2.0f)
					{
						specialButtonsActivatedAlpha=0.0f;
					}
					return;
				}
				else
				{
					specialButtonsActivated=false;
				}
			}
			// Game time advances once per frame, so the extra fast-forward passes do not add to
			// it.
			mainGame.statistics.addgameTime(delta);
			gameTime+=delta;
		
			for(CExplosion explosion:explosions)
			{
				explosion.update(delta);
			}
			// Finished explosions are reset and removed after the loop, because removing from an
			// ArrayList inside its own for-each loop throws ConcurrentModificationException.
			for(CExplosion explosion:removeExplosions)
			{
				explosion.reset();
				explosions.remove(explosion);
			}
			
			removeExplosions.clear();
			
			towerOptionsIcons.update(delta,inputState);
			towerIcons.update(delta,inputState);
			if( towerOptionsIcons.visible)
			{
				// Refreshes the option texts every frame: the sell value, the next upgrade cost,
				// and the upgrade icon shown as maxed, unaffordable or available. This reads
				// tower[selectedTower], so selectedTower must be valid while the options are
				// visible.
				towerOptionsIcons.setText(0,Integer.toString((tower[selectedTower].getSellMoney())));
							
				if( tower[selectedTower].level < tower[selectedTower].type.maxLevel)
				{
					// cost is indexed by the tower's current level, so cost[level] is the price of
					// its next upgrade.
					towerOptionsIcons.setText(1,Integer.toString(tower[selectedTower].type.cost[tower[selectedTower].level]));
				}
				
				if( tower[selectedTower].level == tower[selectedTower].type.maxLevel)
				{
					towerOptionsIcons.textures[1]=iconMaxUpgrade;
				}
				else if( money < tower[selectedTower].type.cost[tower[selectedTower].level])
				{
					towerOptionsIcons.textures[1]=iconNoUpgrade;
				}
				else towerOptionsIcons.textures[1]=iconUpgrade;
			}
			
			    // firstPass is the start index of the simulation loop below. 3 gives 1 pass
			    // per frame, 2 gives 2 passes, 0 gives 4 passes.
			    int firstPass=3;
			// Lights affordable, unlocked build icons every frame, so an icon lights up as soon as
			// money reaches its cost. This block only switches icons on; resetTowerIcons switches
			// them back when the menu opens.
			if( towerIcons.visible)
			{
				if( towerIcons.tileType == tileType.GROUND)
				{
					if(TowerType1.cost[0]<=money)towerIcons.textures[0]=TowerType1.iconTexture;
					if(mainGame.shopScreen.laser.visible)
					{
						if(TowerType2.cost[0]<=money)towerIcons.textures[1]=TowerType2.iconTexture;
					}
					if(mainGame.shopScreen.fire.visible)
					{
						if(TowerType3.cost[0]<=money)towerIcons.textures[2]=TowerType3.iconTexture;
					}
					if(TowerType4.cost[0]<=money)towerIcons.textures[3]=TowerType4.iconTexture;
					if(TowerType5.cost[0]<=money)towerIcons.textures[4]=TowerType5.iconTexture;
					if(mainGame.shopScreen.rocket.visible)
					{
						if(TowerType6.cost[0]<=money)towerIcons.textures[5]=TowerType6.iconTexture;
					}
					if(mainGame.shopScreen.flak.visible)
					{
						if(TowerType7.cost[0]<=money)towerIcons.textures[6]=TowerType7.iconTexture;
					}
					if(mainGame.shopScreen.artillery.visible)
					{
						if( TowerType8.cost[0]<=money) towerIcons.textures[7]=TowerType8.iconTexture;
					}
					if(  mainGame.shopScreen.bomb.visible)
					{
						if(TowerType9.cost[0]<=money)towerIcons.textures[8]=TowerType9.iconTexture;
					}
					if(mainGame.shopScreen.supportrange.visible)
					{
						if(SupportTowerType1.cost[0]<=money)towerIcons.textures[12]=SupportTowerType1.iconTexture;
					}
					if(mainGame.shopScreen.supportdamage.visible)
					{
						if(SupportTowerType2.cost[0]<=money)towerIcons.textures[13]=SupportTowerType2.iconTexture;
					}
						
				}
				else if( towerIcons.tileType == tileType.PATH)
				{
					if( mainGame.shopScreen.mine.visible)
					{
						if( BlockTowerType1.cost[0]<=money)
						{
							towerIcons.textures[9]=BlockTowerType1.iconTexture;
						}
					}
					if( mainGame.shopScreen.wall.visible)
					{
						if( BlockTowerType2.cost[0]<=money)
						{
							towerIcons.textures[10]=BlockTowerType2.iconTexture;
						}
					}
					if( mainGame.shopScreen.efield.visible)
					{
						if( BlockTowerType3.cost[0]<=money)
						{
							towerIcons.textures[11]=BlockTowerType3.iconTexture;
						}
					}
				}
			}
			if(specialTimer>1.0f)
			{
				// A press that starts inside the 256 by 256 box around the positioner begins a
				// drag. The drag ends once the previous frame had no touch.
				if(!mainGame.previousToucheState.AnyTouch() && mainGame.currentToucheState.AnyTouch())
				{
					
					tmpRect.X=(int) (specialPositioner.X-specialPositionerOrigin.X+globalDrawXOffset);
					tmpRect.Y=(int) (specialPositioner.Y-specialPositionerOrigin.Y+globalDrawYOffset);
					
					tmpRect.Width=256;
					tmpRect.Height=256;
					if(tmpRect.Intersects(mainGame.currentToucheState.Position(0)))
					{
						moveSpecial=true;
					}
					
				}
				else if(!mainGame.previousToucheState.AnyTouch())
				{
					moveSpecial=false;
				}
					
				// The countdown runs during placement whatever the input.
				updateSpecialTimer(delta);
				
			}
			else
			{
				moveSpecial=false;
			}
			
			
			for(dropSpecialInterface dsi:dropSpecials)
			{
				dsi.update(delta);
			}
			// Removal waits until the update loop is done, as with explosions.
			for(dropSpecialInterface dsi:removeDropSpecials)
			{
				dropSpecials.remove(dsi);
			}
			removeDropSpecials.clear();
			
			boolean touchedTower=false;
			
			// A map drag moves the view by the finger's vertical motion, clamped to the safe
			// margin. On release the frame ends without a simulation pass.
			if(isMapDrag)
			{
				if(mainGame.currentToucheState.AnyTouch())
				{
					globalDrawYOffset += mainGame.currentToucheState.Position(0).Y - mainGame.previousToucheState.Position(0).Y;
				}
				else
				{
					isMapDrag=false;
					return;
				}
				
				
				if(globalDrawYOffset>mainGame.tileSafeArea.Y)
				{
					globalDrawYOffset=mainGame.tileSafeArea.Y;
				}
				else if(globalDrawYOffset<-mainGame.tileSafeArea.Y)
				{
					globalDrawYOffset=-mainGame.tileSafeArea.Y;
				}
			}
			else if(moveSpecial)
			{
				// The positioner follows the finger in map coordinates.
				specialPositioner.X=mainGame.currentToucheState.Position(0).X-globalDrawXOffset;
				specialPositioner.Y=mainGame.currentToucheState.Position(0).Y-globalDrawYOffset;
				
			}
			else if( mainGame.previousToucheState.AnyTouch() && !mainGame.currentToucheState.AnyTouch() )
			{
				// On touch release, the first match wins, in this order: end manual aim,
				// fast-forward button, lives button, special icons, option icons, build icons,
				// then the tile.
				if( fingerControledTower!=null)
				{
					//disable tower
					fingerControledTower.disable();
					fingerControledTower=null;
					fingerTagetTimer=0;
					return;
				}
				else if(fastForwardButtonRect.Intersects(mainGame.previousToucheState.Position(0)))
				{
					fastForward++;
					if( fastForward>2)
					{
						fastForward=0;
					}
					return;
				}
				else if(getLivesButton.Intersects(mainGame.previousToucheState.Position(0)))
				{
					getLivesPanel=true;
					return;
				}
				else
				{
					int x=(int) (mainGame.previousToucheState.Position(0).X);
					// Release point with the vertical view offset removed.
					int y=(int) (mainGame.previousToucheState.Position(0).Y-globalDrawYOffset);
					
					if( dropSpecials.size()==0 || specialTimer>1.0f)
					{
						// Special icons are hit-tested as 128 by 128 squares in screen
						// coordinates, with the same rules as the controller path; a count of 0
						// just swallows the tap.
						tmpRect.X=(int) iconSpecialAirPos.X;
						tmpRect.Y=(int) iconSpecialAirPos.Y;
						tmpRect.Width=128;
						tmpRect.Height=128;
						
						if(tmpRect.Intersects(mainGame.previousToucheState.Position(0)))
						{
							if(mainGame.shopScreen.specialAir>0)
							{
								mainGame.shopScreen.specialAir--;
								setSpecialAirCount(mainGame.shopScreen.specialAir);
								activateSpecialAir();
								mainGame.shopScreen.save();
							}
							return;
						}
						tmpRect.X=(int) iconSpecialAtomPos.X;
						tmpRect.Y=(int) iconSpecialAtomPos.Y;
						if(tmpRect.Intersects(mainGame.previousToucheState.Position(0)))
						{
							if(mainGame.shopScreen.specialAtom>0)
							{
								mainGame.shopScreen.specialAtom--;
								setSpecialAtomCount(mainGame.shopScreen.specialAtom);
								activateSpecialAtom();
								mainGame.shopScreen.save();
							}
							return;
						}
						tmpRect.X=(int) iconSpecialSplashPos.X;
						tmpRect.Y=(int) iconSpecialSplashPos.Y;
						if(tmpRect.Intersects(mainGame.previousToucheState.Position(0)))
						{
							if(mainGame.shopScreen.specialSplash>0)
							{
								mainGame.shopScreen.specialSplash--;
								setSpecialSplashCount(mainGame.shopScreen.specialSplash);
								activateSpecialSplash();
								mainGame.shopScreen.save();
							}
							return;
						}
					}
					
					if( towerOptionsIcons.visible )
					{
						tmpVec.X=mainGame.previousToucheState.Position(0).X;
						tmpVec.Y= mainGame.previousToucheState.Position(0).Y;
						
						tmpVec.Y -= globalDrawYOffset;
						// Option icons are hit-tested in map coordinates. A tap outside them
						// closes the options.
						int id=towerOptionsIcons.checkClick(tmpVec);
						switch(id)
						{
						case 0://SELL
							performeSellSelectedTower();
						    return;
						case 1:
							performeUpgradeSelectedTower();
						return;
						default:
							performeDisableOptionsIcons();
						break;
						}
					}
					else
					{
						if( towerIcons.visible)
						{
							// The build menu closes on any tap; a tap on one of its icons buys
							// that tower.
							towerIcons.hideIcons();
							tmpVec.X=mainGame.previousToucheState.Position(0).X;
							tmpVec.Y= mainGame.previousToucheState.Position(0).Y;
							
							int iconIndex=towerIcons.checkClick(tmpVec);
							if(iconIndex != -1)
							{
								performeTowerIconClick(iconIndex);
								return;
							}
						}
						else
						{
							// Snaps to the tile grid, e.g. with a 128 px tile x = 150 becomes 128.
							performeTileClick(x-x%(int)mainGame.TILESIZE.X,y-y%(int)mainGame.TILESIZE.Y);
						}
					}
					
					// Whatever was handled above, a tap on a tower then opens its options.
					tmpVec.X=mainGame.previousToucheState.Position(0).X;
					tmpVec.Y= mainGame.previousToucheState.Position(0).Y;
					tmpVec.Y -= globalDrawYOffset;
					checkTowerClick(tmpVec);
				}
			}
			else
			{
				// A touch held across two frames decides between dragging the map and aiming a
				// tower.
				if(mainGame.currentToucheState.AnyTouch()  && mainGame.previousToucheState.AnyTouch())
				{
					if(fingerControledTower==null)
					{
						tmpVec.X=mainGame.currentToucheState.Position(0).X;
						tmpVec.Y=mainGame.currentToucheState.Position(0).Y;
						tmpVec2.X=mainGame.previousToucheState.Position(0).X;
						tmpVec2.Y=mainGame.previousToucheState.Position(0).Y;
						
						tmpVec.Y-=globalDrawYOffset;
						tmpVec2.Y-=globalDrawYOffset;
						// Touching a placed tower or an open menu icon blocks map dragging.
						for(int i=0;i<maxTower;i++)
						{
							
							if(tower[i].isThere && tower[i].clickRect.Intersects(tmpVec))
							{
								touchedTower=true;
							}
						}
						
						if( !touchedTower)
						{
							if( towerIcons.visible )
							{
								if( towerIcons.checkClick(tmpVec) !=-1)
								{
									touchedTower=true;
								}
							}
							if( towerOptionsIcons.visible )
							{
								if( towerOptionsIcons.checkClick(tmpVec) !=-1)
								{
									touchedTower=true;
								}
							}
						}
					}
					
					// More than 10 pixels of vertical motion between two frames starts a drag.
					if(!touchedTower && fingerControledTower ==null)//move map
					{
						//test if distance greater than
						float distance = tmpVec.Y-tmpVec2.Y;
						if(Math.abs(distance)>10)
						{
							isMapDrag=true;
						}
					}
					else if( fingerTagetTimer>=0.2f)
					{
					
						if ( fingerControledTower==null )
						{
							tmpVec.X=mainGame.currentToucheState.Position(0).X-globalDrawXOffset;
							tmpVec.Y=mainGame.currentToucheState.Position(0).Y-globalDrawYOffset;
							//check if new tower targeted
								for(int i=0;i<maxTower;i++)
								{
									// Only aimable towers qualify, those whose locking mode is
									// neither NONE nor ETERNALLY.
									if(tower[i].clickRect.Intersects(tmpVec) && tower[i].isThere && (tower[i].type.lockingMode!= ELOCKINGMODE.NONE && tower[i].type.lockingMode!= ELOCKINGMODE.ETERNALLY ))
									{
										if(selectedTower != -1) 
										{
											tower[selectedTower].disable();
											if(!towerOptionsIcons.isHidden)towerOptionsIcons.hideIcons();
											selectedTower=-1;
										}
										if(!towerIcons.isHidden)towerIcons.hideIcons();
										fingerControledTower=tower[i];
										// A far-off point, off screen for this one frame. On the
										// next frame, while the finger is still down, it is
										// replaced by the clamped touch point.
										fingerControlPos.X=4000;
										fingerControlPos.Y=4000;
										tower[i].activate();
										mainGame.vibrate(30);
										return;
									}
								}
						}
						
						if (  fingerControledTower!=null)
						{
							// The aim follows the finger, clamped to the tower's ring as in the
							// controller code.
							tmpVec.X=mainGame.currentToucheState.Position(0).X-globalDrawXOffset;
							tmpVec.Y=mainGame.currentToucheState.Position(0).Y-globalDrawYOffset;

							Vector2.Sub(tmpVec, fingerControledTower.pos,tmpVec3);
							
							
								float maxRadius=fingerControledTower.maxRadius*fingerControledTower.radiusFactor;
								float currentRadius=tmpVec3.Length();
								
								if( currentRadius>maxRadius)
								{
									tmpVec3.Normalize();
									tmpVec3.Mul(maxRadius);
								}
								if(  fingerControledTower.type.minRadius>0 && currentRadius<fingerControledTower.type.minRadius)
								{
									tmpVec3.Normalize();
									tmpVec3.Mul(fingerControledTower.type.minRadius);
								}
							tmpVec3.Add(fingerControledTower.pos);
							
							fingerControlPos.X=tmpVec3.X;
							fingerControlPos.Y=tmpVec3.Y;
							if( fingerControlPos.X==fingerControledTower.pos.X && fingerControlPos.Y==fingerControledTower.pos.Y)//avoid twofing affect;
							{
								fingerControlPos.Y=fingerControledTower.pos.Y-1;// minimun move
							}
						}
						
					}
					else
					{
						fingerTagetTimer+=delta;
					}
				
				
				}
				else if(!mainGame.isControllerControl)
				{
					// In touch mode the hold timer resets when the finger lifts; the controller
					// code manages its own timer.
					fingerTagetTimer=0;
				}
			}
			
			// more loop passes mean a faster game
			if(fastForward==1)
			{
				firstPass=2;
			}
			else if(fastForward==2)
			{
				firstPass=0;//set fastest
			}
			// Each pass runs the simulation with the same delta: speed 0 runs 1 pass, speed 1 runs
			// 2 and speed 2 runs 4.
			for(int pass=firstPass;pass<4;pass++)
			{
			// Particles advance; those with userData 1 have no animation to step.
			for(CAnimParticle particle:destroyIndicator)
			{
				particle.update(delta);
				if(particle.userData!=1) particle.anim.update(delta);
				if( !particle.isThere )
				{
					removeDestroyIndicator.add(particle);
				}
			}
			for(CAnimParticle particle:removeDestroyIndicator)
			{
				destroyIndicator.remove(particle);
			}
			removeDestroyIndicator.clear();
			
			if(stopAlpha>0)
			{
				stopAlpha-=delta*2.0f;
				if(stopAlpha<0) stopAlpha=0;
			}
			
			
			//NEW WAVE MSG
				//ADD ENEMYS TO WAVE
				if(newWaveTimer>0)
				{
					// Wave countdown. Spawning and enemy updates wait until it reaches 0.
					newWaveTimer-=delta;
					if(newWaveTimer<=0)
					{
						newWaveTimer=0;
						if(isBossinWave)
						{
							isBossinWave=false;
						}
					}
					// Arrow blink: the timer is refilled to 1 once it falls below 0.
					if(pointerDrawTimer<0)pointerDrawTimer=1;
					pointerDrawTimer-=delta;
				}
				else
				{
					
					// allEnemydeath comes from an earlier pass's scan, so a cleared wave ends at
					// least one pass after its last enemy is gone. On the last wave the level is
					// unlocked and then scored; otherwise the next wave gets a fresh countdown.
					if( allEnemydeath && neededSpawnedEnemies==0)
					{
						if( wave==maxWaves)
						{
							unLockNextLevel();
							setLevelDone();
						}
						else
						{
							wave++;
							newWaveTimer=newWaveTime;
							initNewWave(wave);
						}
						mainGame.statistics.addWavesCompleted();
						return;
					}
					if(neededSpawnedEnemies>0)
					{
						// Spawns one enemy per interval into the first free slot, taking the next
						// type in spawn order.
						if(addEnemyTimer<=0)
						{
							for(int i=0;i<currentWaveMaxEnemy;i++)
							{
								if(!enemy[i].isThere)
								{
									
									enemy[i].init(enemiesLevelArray[currentLevelArrayIndex],currentLevelArrayIndex);
									// The first enemy of wave 1 on bonus level 1 gets five times
									// its health.
									if(currentLevel.isBonusLevel && currentLevel.index==1 && (wave==1 && currentLevelArrayIndex==0))
									{
										enemy[i].currentHealth=enemy[i].health=enemy[i].health*5;
									}
									if(enemiesLevelArray[currentLevelArrayIndex]==EnemyType10)
									{
										addEnemyTimer=0.5f;
									}
									else addEnemyTimer=addEnemyTime;
									
									currentLevelArrayIndex++;
									neededSpawnedEnemies--;
									break;
								}
							}
						}
						else
						{
							addEnemyTimer-=delta;
						}
					}
					allEnemydeath=true;
					// Live enemies are updated, and the same scan decides whether the wave is
					// clear.
					for( int i=0;i<currentWaveMaxEnemy;i++)
					{
						if(enemy[i].isThere )
						{
							allEnemydeath=false;
							enemy[i].update(delta);
						}
					}
				}
			
			//UPDATE TOWERS
			
			if(lives<=0)
			{
				// Checked in every pass after the wave block and before the towers update, so the
				// pass that loses the last life ends the level at once.
				lives=0;
				mainGame.statistics.addLevelLosed();
				setLevelDone();
				return;
			}
			// Every pool slot is updated, whether placed or not.
			for(int i=0;i<maxTower;i++)
			{
				tower[i].update(delta);
			}
			
			}
	}



    /**
     * Returns the first placed tower whose locking mode is neither NONE nor ETERNALLY and whose
     * click area holds pos, or null. pos is in map coordinates.
     */
    private CTower checkTowerLongPress(Vector2 pos)
    {    //find if there is a tower on that place and if tower is pressable
        for (int i = 0; i < this.maxTower; i++)
        {
            if (this.tower[i].isThere && this.tower[i].type.lockingMode != ELOCKINGMODE.NONE && this.tower[i].type.lockingMode != ELOCKINGMODE.ETERNALLY && this.tower[i].checkClick(pos))
            {
                return this.tower[i];
            }
        }
        return null;
    }


    /**
     * Opens the option icons for the first clickable tower under pos; aimable towers and the two
     * support types are clickable. Eligible towers tested before the hit are disabled, or all of
     * them when there is no hit, and the scan stops at the hit. The upgrade text is the next cost,
     * or null at maxLevel.
     */
    private void checkTowerClick(Vector2 pos)
    {
        for (int i = 0; i < this.maxTower; i++)
        {
            if (this.tower[i].isThere && (this.tower[i].type.lockingMode != ELOCKINGMODE.NONE || this.tower[i].type.bulletType[0].bulletType == EBULLETTYPE.POWERENHANCER || this.tower[i].type.bulletType[0].bulletType == EBULLETTYPE.RANGEENHANCER))
            {
                if (this.tower[i].checkClick(pos))
                {
                    this.towerOptionsIcons.showIcons(0, towerOptionsIconsArray, towerOptionsIconsArray.length, (int) this.tower[i].pos.X, (int) this.tower[i].pos.Y, 0);

                    if (this.tower[i].level != this.tower[i].type.maxLevel)
                        this.towerOptionsIcons.setText(1, Integer.toString(this.tower[i].type.cost[this.tower[i].level]));
                    else
                        this.towerOptionsIcons.setText(1, null);

                    this.tower[i].activate();


                    this.selectedTower = i;
                    if (this.towerIcons.visible)
                        this.towerIcons.hideIcons();
                    return;


                } else
                {
                    this.tower[i].disable();
                }
            }
        }


    }


    /**
     * Handles a tap on the tile whose top-left pixel is posx, posy. An empty buildable tile opens
     * the build menu with its unlocked, affordable icons lit; a locked tile flashes the stop icon;
     * a tile with a tower is left alone here.
     */
    private void performeTileClick(int posx, int posy)
    {
        // Check for where screen is touched and show the build icons if there is no tower
        if (posy / this.mainGame.TILESIZE.X < this.mainGame.MAXTILES.Y && posx / this.mainGame.TILESIZE.Y < this.mainGame.MAXTILES.X && posy / this.mainGame.TILESIZE.Y >= 0 && posx / this.mainGame.TILESIZE.X >= 0)
        {

            if (this.levelArray[posx / (int) this.mainGame.TILESIZE.X][posy / (int) this.mainGame.TILESIZE.Y].towerPlaced == false)
            {
                int clickedTileType = (this.levelArray[posx / (int) this.mainGame.TILESIZE.X][posy / (int) this.mainGame.TILESIZE.Y].type);
                if (clickedTileType != tileType.LOCKED)// tiles where nothing can be built
                {
                    // Starts from all icons unbuyable, then lights ground or path towers according
                    // to the tile type.
                    resetTowerIcons();
                    towerIcons.showIcons(clickedTileType, towerIconsArray, towerIconsArray.length, posx, posy, currentLevel.levelArray[posx / (int) this.mainGame.TILESIZE.X][posy / (int) this.mainGame.TILESIZE.Y].rotate);

                    towerIcons.translateIconsFromIndex(9, 20, 0);  // buttons go 20 pixel more to right
                    towerIcons.translateIconsFromIndex(12, 20, 0);
                    if (clickedTileType == tileType.GROUND)
                    {
                        if (this.TowerType1.cost[0] <= money)
                            towerIcons.textures[0] = this.TowerType1.iconTexture;

                        if (mainGame.shopScreen.laser.visible)
                            if (this.TowerType2.cost[0] <= money)
                                towerIcons.textures[1] = this.TowerType2.iconTexture;
                        if (mainGame.shopScreen.fire.visible)
                            if (this.TowerType3.cost[0] <= money)
                                towerIcons.textures[2] = this.TowerType3.iconTexture;

                        if (this.TowerType4.cost[0] <= money)
                            towerIcons.textures[3] = this.TowerType4.iconTexture;

                        if (this.TowerType5.cost[0] <= money)
                            towerIcons.textures[4] = this.TowerType5.iconTexture;

                        if (mainGame.shopScreen.rocket.visible)
                            if (this.TowerType6.cost[0] <= money)
                                towerIcons.textures[5] = this.TowerType6.iconTexture;

                        if (mainGame.shopScreen.flak.visible)
                            if (this.TowerType7.cost[0] <= money)
                                towerIcons.textures[6] = this.TowerType7.iconTexture;

                        if (mainGame.shopScreen.artillery.visible)
                            if (this.TowerType8.cost[0] <= money)
                                towerIcons.textures[7] = this.TowerType8.iconTexture;

                        if (mainGame.shopScreen.bomb.visible)
                            if (this.TowerType9.cost[0] <= money)
                                towerIcons.textures[8] = this.TowerType9.iconTexture;

                        if (mainGame.shopScreen.supportrange.visible)
                            if (this.SupportTowerType1.cost[0] <= money)
                                towerIcons.textures[12] = this.SupportTowerType1.iconTexture;
                        if (mainGame.shopScreen.supportdamage.visible)
                            if (this.SupportTowerType2.cost[0] <= money)
                                towerIcons.textures[13] = this.SupportTowerType2.iconTexture;
                    } else if (clickedTileType == tileType.PATH)
                    {
                        if (mainGame.shopScreen.mine.visible)
                            if (this.BlockTowerType1.cost[0] <= money)
                                towerIcons.textures[9] = this.BlockTowerType1.iconTexture;
                        if (mainGame.shopScreen.wall.visible)
                            if (this.BlockTowerType2.cost[0] <= money)
                                towerIcons.textures[10] = this.BlockTowerType2.iconTexture;
                        if (mainGame.shopScreen.efield.visible)
                            if (this.BlockTowerType3.cost[0] <= money)
                                towerIcons.textures[11] = this.BlockTowerType3.iconTexture;
                    }


                } else
                {
                    // Centres the stop texture on the tile whose top-left is posx, posy. With
                    // TILESIZE 128, texture width 32 and posx 256: 256 + 64 - 16 = 304.
                    this.stopVector.X = posx + this.mainGame.TILESIZE.X / 2 - this.stopTexture.Width / 2;
                    this.stopVector.Y = posy + this.mainGame.TILESIZE.Y / 2 - this.stopTexture.Height / 2;
                    this.stopAlpha = 1f;
                }
            }
        }
    }


    /**
     * Buys the tower for icon_number into the first free pool slot. A slot whose icon is still
     * iconTexture2, or whose price exceeds money, is refused. On success money drops by cost[0],
     * which is added to spentMoney and the statistics, and the tower goes to the menu position.
     * Block towers take the menu's rotation, and towers whose locking mode is not NONE become
     * selectedTower. With no free slot, nothing happens.
     */
    private void performeTowerIconClick(int icon_number)
    {
        boolean failbuy = false; //If couldn't buy
        for (int i = 0; i < this.maxTower; i++)
        {


            //check for a empty tower
            if (!this.tower[i].isThere)
            {
                switch (icon_number)
                {
                    case 0:
                        if (towerIcons.textures[0] != this.TowerType1.iconTexture2)
                        {
                            if (this.TowerType1.cost[0] <= money)
                            {
                                this.tower[i].init(this.TowerType1);
                                money -= this.TowerType1.cost[0];
                                mainGame.statistics.addSpentMoney(this.TowerType1.cost[0]);
                                this.spentMoney += this.TowerType1.cost[0];
                            } else
                                failbuy = true;
                        } else
                            failbuy = true;
                        break;
                    case 1:
                        if (this.towerIcons.textures[1] != this.TowerType2.iconTexture2)
                        {
                            if (this.TowerType2.cost[0] <= this.money)
                            {
                                this.tower[i].init(this.TowerType2);
                                this.money -= this.TowerType2.cost[0];
                                this.mainGame.statistics.addSpentMoney(this.TowerType2.cost[0]);
                                this.spentMoney += this.TowerType2.cost[0];
                            } else
                                failbuy = true;
                        } else
                            failbuy = true;
                        break;
                    case 2:
                        if (this.towerIcons.textures[2] != this.TowerType3.iconTexture2)
                        {
                            if (this.TowerType3.cost[0] <= this.money)
                            {
                                this.tower[i].init(this.TowerType3);
                                this.money -= this.TowerType3.cost[0];
                                this.mainGame.statistics.addSpentMoney(this.TowerType3.cost[0]);
                                this.spentMoney += this.TowerType3.cost[0];
                            } else
                                failbuy = true;
                        } else
                            failbuy = true;

                        break;
                    case 3:

                        if (this.towerIcons.textures[3] != this.TowerType4.iconTexture2)
                        {
                            if (this.TowerType4.cost[0] <= this.money)
                            {
                                this.tower[i].init(this.TowerType4);
                                this.money -= this.TowerType4.cost[0];
                                this.mainGame.statistics.addSpentMoney(this.TowerType4.cost[0]);
                                this.spentMoney += this.TowerType4.cost[0];
                            } else
                                failbuy = true;
                        } else
                            failbuy = true;

                        break;
                    case 4:

                        if (this.towerIcons.textures[4] != this.TowerType5.iconTexture2)
                        {
                            if (this.TowerType5.cost[0] <= this.money)
                            {
                                this.tower[i].init(this.TowerType5);
                                this.money -= this.TowerType5.cost[0];
                                this.mainGame.statistics.addSpentMoney(this.TowerType5.cost[0]);
                                this.spentMoney += this.TowerType5.cost[0];
                            } else
                                failbuy = true;
                        } else
                            failbuy = true;

                        break;
                    case 5:
                        if (this.towerIcons.textures[5] != this.TowerType6.iconTexture2)
                        {
                            if (this.TowerType6.cost[0] <= this.money)
                            {
                                this.tower[i].init(this.TowerType6);
                                this.money -= this.TowerType6.cost[0];
                                this.mainGame.statistics.addSpentMoney(this.TowerType6.cost[0]);
                                this.spentMoney += this.TowerType6.cost[0];
                            } else
                                failbuy = true;
                        } else
                            failbuy = true;

                        break;
                    case 6:

                        if (this.towerIcons.textures[6] != this.TowerType7.iconTexture2)
                        {
                            if (this.TowerType7.cost[0] <= this.money)
                            {
                                this.tower[i].init(this.TowerType7);
                                this.money -= this.TowerType7.cost[0];
                                this.mainGame.statistics.addSpentMoney(this.TowerType7.cost[0]);
                                this.spentMoney += this.TowerType7.cost[0];
                            } else
                                failbuy = true;
                        } else
                            failbuy = true;

                        break;
                    case 7:


                        if (this.towerIcons.textures[7] != this.TowerType8.iconTexture2)
                        {
                            if (this.TowerType8.cost[0] <= this.money)
                            {
                                this.tower[i].init(this.TowerType8);
                                this.money -= this.TowerType8.cost[0];
                                this.mainGame.statistics.addSpentMoney(this.TowerType8.cost[0]);
                                this.spentMoney += this.TowerType8.cost[0];
                            } else
                                failbuy = true;
                        } else
                            failbuy = true;

                        break;
                    case 8:

                        if (this.towerIcons.textures[8] != this.TowerType9.iconTexture2)
                        {
                            if (this.TowerType9.cost[0] <= this.money)
                            {
                                this.tower[i].init(this.TowerType9);
                                this.money -= this.TowerType9.cost[0];
                                this.mainGame.statistics.addSpentMoney(this.TowerType9.cost[0]);
                                this.spentMoney += this.TowerType9.cost[0];
                            } else
                                failbuy = true;
                        } else
                            failbuy = true;

                        break;
                    case 9:
                        if (this.towerIcons.textures[9] != this.BlockTowerType1.iconTexture2)
                        {
                            if (this.BlockTowerType1.cost[0] <= this.money)
                            {
                                this.tower[i].init(this.BlockTowerType1);
                                this.tower[i].currentRotation = this.towerIcons.towerRoation;
                                this.money -= this.BlockTowerType1.cost[0];
                                this.mainGame.statistics.addSpentMoney(this.BlockTowerType1.cost[0]);

                                this.spentMoney += this.BlockTowerType1.cost[0];
                            } else
                                failbuy = true;
                        } else
                            failbuy = true;
                        break;
                    case 10:
                        if (this.towerIcons.textures[10] != this.BlockTowerType2.iconTexture2)
                        {
                            if (this.BlockTowerType2.cost[0] <= this.money)
                            {
                                this.tower[i].init(this.BlockTowerType2);
                                this.tower[i].currentRotation = this.towerIcons.towerRoation;
                                this.money -= this.BlockTowerType2.cost[0];
                                this.mainGame.statistics.addSpentMoney(this.BlockTowerType2.cost[0]);
                                this.spentMoney += this.BlockTowerType2.cost[0];
                            } else
                                failbuy = true;
                        } else
                            failbuy = true;
                        break;
                    case 11:
                        if (this.towerIcons.textures[11] != this.BlockTowerType3.iconTexture2)
                        {
                            if (this.BlockTowerType3.cost[0] <= this.money)
                            {
                                this.tower[i].init(this.BlockTowerType3);
                                this.tower[i].currentRotation = this.towerIcons.towerRoation;
                                this.money -= this.BlockTowerType3.cost[0];
                                this.mainGame.statistics.addSpentMoney(this.BlockTowerType3.cost[0]);
                                this.spentMoney += this.BlockTowerType3.cost[0];
                            } else
                                failbuy = true;
                        } else
                            failbuy = true;
                        break;
                    case 12:
                        if (this.towerIcons.textures[12] != this.SupportTowerType1.iconTexture2)
                        {
                            if (this.SupportTowerType1.cost[0] <= money)
                            {
                                this.tower[i].init(this.SupportTowerType1);
                                money -= this.SupportTowerType1.cost[0];
                                this.mainGame.statistics.addSpentMoney(this.SupportTowerType1.cost[0]);
                                this.spentMoney += this.SupportTowerType1.cost[0];
                            } else
                                failbuy = true;
                        } else
                            failbuy = true;

                        break;
                    case 13:
                        if (this.towerIcons.textures[13] != this.SupportTowerType2.iconTexture2)
                        {
                            if (this.SupportTowerType2.cost[0] <= money)
                            {
                                this.tower[i].init(this.SupportTowerType2);
                                money -= this.SupportTowerType2.cost[0];
                                this.mainGame.statistics.addSpentMoney(this.SupportTowerType2.cost[0]);
                                this.spentMoney += this.SupportTowerType2.cost[0];
                            } else
                                failbuy = true;
                        } else
                            failbuy = true;
                        break;
                    default:
                        failbuy = true;
                        break;
                }


                if (failbuy == false)
                {

                    // A new tower is placed at the build icons' position, which is the tile's
                    // top-left passed to showIcons.
                    this.tower[i].setPos(this.towerIcons.pos.X, this.towerIcons.pos.Y);
                    if (this.tower[i].type.lockingMode != ELOCKINGMODE.NONE)
                        this.selectedTower = i;
                }
                break;


            }
        }
    }


    /**
     * Closes the options and clears the selection; selectedTower must be valid on entry.
     */
    private void performeDisableOptionsIcons()
    {
        towerOptionsIcons.hideIcons();
        this.tower[this.selectedTower].disable();
        this.selectedTower = -1;

    }


    /**
     * Pays cost[level] and upgrades the selected tower when it is below maxLevel and the player
     * can afford it; otherwise nothing happens. For TowerType1 at level 1 the price is cost[1] =
     * 200. The options close afterwards.
     */
    private void performeUpgradeSelectedTower()
    {
        if (this.tower[this.selectedTower].level < this.tower[this.selectedTower].type.maxLevel)
        {
            if (this.money >= this.tower[this.selectedTower].type.cost[this.tower[this.selectedTower].level])
            {
                this.money -= this.tower[this.selectedTower].type.cost[this.tower[this.selectedTower].level]; // make sure money is in the bag

                this.mainGame.statistics.addSpentMoney(this.tower[this.selectedTower].type.cost[this.tower[this.selectedTower].level]);
                this.spentMoney += this.tower[this.selectedTower].type.cost[this.tower[this.selectedTower].level];

                this.tower[this.selectedTower].upgrade(); // then upgrade

                if (this.tower[this.selectedTower].level != this.tower[this.selectedTower].type.maxLevel)
                    this.towerOptionsIcons.setText(1, Integer.toString(this.tower[this.selectedTower].type.cost[this.tower[this.selectedTower].level]));
                else
                    this.towerOptionsIcons.setText(1, null);

                this.towerOptionsIcons.hideIcons();
            }
        }
    }



    /**
     * Refunds getSellMoney, removes the tower and clears the selection.
     */
    private void performeSellSelectedTower()
    {
        this.money += this.tower[this.selectedTower].getSellMoney();
        this.towerOptionsIcons.hideIcons();
        this.tower[this.selectedTower].removeTower();
        this.selectedTower = -1;
    }


    /**
     * Moves the cursor one tile per call on each axis, keeps it on the grid, and sets the camera
     * target from its row.
     */
    private void performeControllerPosition(InputState input)
    {
        if (input.xaxis < 0)
        {
            this.positionXPos--;
        } else if (input.xaxis > 0)
        {
            this.positionXPos++;
        }

        if (input.yaxis < 0)
        {
            this.positionYPos--;
        } else if (input.yaxis > 0)
        {
            this.positionYPos++;
        }


        this.positionXPos = (int) MathHelper.Clamp(this.positionXPos, 0, this.mainGame.MAXTILES.X - 1);
        this.positionYPos = (int) MathHelper.Clamp(this.positionYPos, 0, this.mainGame.MAXTILES.Y - 1);


        this.positionSquarePos.X = this.mainGame.TILESIZE.X * this.positionXPos;
        this.positionSquarePos.Y = this.mainGame.TILESIZE.Y * this.positionYPos;


        // Scrolls the map to follow the cursor row. With TILESIZE.Y 128 and row 5, square Y is
        // 640, so the offset is 768 - 640 = 128, then clamped to ±tileSafeArea.Y.
        this.currentGlobalDrawYOffset = 768 - this.positionSquarePos.Y;

        if (this.currentGlobalDrawYOffset > this.mainGame.tileSafeArea.Y)
        {
            this.currentGlobalDrawYOffset = this.mainGame.tileSafeArea.Y;
        } else if (this.currentGlobalDrawYOffset < -this.mainGame.tileSafeArea.Y)
        {
            this.currentGlobalDrawYOffset = -this.mainGame.tileSafeArea.Y;
        }
    }


    /**
     * Decides what the victory stamps will show. Bonus levels unlock nothing. The first win of a
     * level sets that level's nextLevelUnlocked flag and hardUnlocked. Unlocking a still-locked
     * next level sets nextLevelUnlocked here, and reaching level index 13, 25 or 47 also opens a
     * group of bonus levels.
     */
    private void unLockNextLevel()
    {
        if (mainGame.currentLevel.isBonusLevel)
        {
            this.hardUnlocked = false;
            this.nextLevelUnlocked = false;
            return;
        }

        if (this.mainGame.currentLevel.nextLevelUnlocked == false)
        {
            this.mainGame.currentLevel.nextLevelUnlocked = true;
            this.hardUnlocked = true;

        } else
        {
            this.hardUnlocked = false;
        }
        // unlock Level
        if (this.mainGame.currentLevel.index < this.mainGame.MAX_LEVEL - 1)
        {
            int index = this.mainGame.currentLevel.index + 1;
            if (this.mainGame.level[index].locked == true)
            {
                this.mainGame.level[index].locked = false;
                // Unlocking level 13, 25 or 47 also opens the next group of three bonus levels
                // (0-2, 3-5, 6-8). Each is marked nextLevelUnlocked, which opens its hard mode in
                // the chooser.
                if (index == 13) /// unlock bonus Levels
                {
                    for (int i = 0; i < 3; i++)
                    {
                        this.mainGame.bonusLevel[i].locked = false;
                        this.mainGame.bonusLevel[i].nextLevelUnlocked = true;

                    }
                } else if (index == 25) /// unlock bonus Levels
                {
                    for (int i = 3; i < 6; i++)
                    {
                        this.mainGame.bonusLevel[i].locked = false;
                        this.mainGame.bonusLevel[i].nextLevelUnlocked = true;

                    }
                } else if (index == 47) /// unlock bonus Levels
                {
                    for (int i = 6; i < 9; i++)
                    {
                        this.mainGame.bonusLevel[i].locked = false;
                        this.mainGame.bonusLevel[i].nextLevelUnlocked = true;

                    }
                }
                this.nextLevelUnlocked = true;
                return;
            }
        }

        this.nextLevelUnlocked = false;
    }


    /**
     * Re-applies every HUD Y position from the current tileSafeArea.Y with fixed offsets, and
     * moves the hit rectangles with their icons, so the HUD follows a changed safe area.
     */
    public void setTilesaveDepends()
    {
        this.hudSpecialControllerButtonPos.Y = this.mainGame.tileSafeArea.Y + 160;

        this.iconSpecialAirPos.Y = this.mainGame.tileSafeArea.Y + 20;
        this.iconSpecialAtomPos.Y = this.mainGame.tileSafeArea.Y + 20;
        this.iconSpecialSplashPos.Y = this.mainGame.tileSafeArea.Y + 20;

        this.iconSpecialAirTextPos.Y = this.mainGame.tileSafeArea.Y + 118;
        this.iconSpecialAtomTextPos.Y = this.mainGame.tileSafeArea.Y + 118;
        this.iconSpecialSplashTextPos.Y = this.mainGame.tileSafeArea.Y + 118;


        this.iconMoneyPos.Y = this.mainGame.tileSafeArea.Y + 28;
        this.iconWavePos.Y = this.mainGame.tileSafeArea.Y + 36;
        this.iconLivesPos.Y = this.mainGame.tileSafeArea.Y + 36;

        this.getLivesButton.Y = (int) (this.iconLivesPos.Y - 36); // placed relative to icon lives

        this.nextWaveTimePos.Y = this.mainGame.tileSafeArea.Y + 120;

        this.nextWaveTimeValuePos.Y = this.mainGame.tileSafeArea.Y + 115;

        this.textMoneyPos.Y = this.mainGame.tileSafeArea.Y + 40;
        this.textWavePos.Y = this.mainGame.tileSafeArea.Y + 40;
        this.textLivesPos.Y = this.mainGame.tileSafeArea.Y + 40;

        this.pauseButtonPos.Y = this.mainGame.tileSafeArea.Y + 40;
        this.pauseButtonRect.Y = (int) this.pauseButtonPos.Y - 64;


        this.fastForwardButtonPos.Y = this.mainGame.tileSafeArea.Y + 20;
        this.fastForwardButtonRect.Y = (int) this.fastForwardButtonPos.Y - 20;

        this.hudSpeedControllerButtonPos.Y = this.mainGame.tileSafeArea.Y + 34;
    }



    /**
     * First free tower slot, or null when all maxTower slots hold placed towers.
     */
    CTower getFreeTower()
    {
        for (int i = 0; i < this.maxTower; i++)
        {
            if (this.tower[i].isThere == false)
            {
                return tower[i];
            }
        }
        return null;
    }


    /* Places the pre-built towers of the given bonus level. */
    public void initBonusLevel(int bonusLevelIndex)
    {
        // Bonus levels 0, 1, 3, 4, 6 and 7 get fixed towers; any other index gets none. Each tower
        // is taken from the pool, placed by tile, given 1 through upgrade, a lifeTime of 0 and a
        // rotation, and it is skipped when the pool is full. The tower types must already be
        // loaded.
        switch (bonusLevelIndex)
        {
            // Bonus 1: ten BlockTowerType1 towers, in a row at y 4 from x 2 to 5, a column at x 5
            // down to y 6 and a row at y 4 from x 10 to 13, plus one BlockTowerType2 at tile 10, 5
            // turned a quarter turn.
            case 1:
                CTower tower;
                tower = getFreeTower();
                if (tower != null) {
                    tower.init(BlockTowerType1);
                    tower.setTilePos(2, 4);
                    tower.upgrade(1);
                    tower.lifeTime = 0.0f;
                    tower.setRotation(0);
                }
                tower = getFreeTower();
                if (tower != null) {
                    tower.init(BlockTowerType1);
                    tower.setTilePos(3, 4);
                    tower.upgrade(1);
                    tower.lifeTime = 0.0f;
                    tower.setRotation(0);
                }
                tower = getFreeTower();
                if (tower != null) {
                    tower.init(BlockTowerType1);
                    tower.setTilePos(4, 4);
                    tower.upgrade(1);
                    tower.lifeTime = 0.0f;
                    tower.setRotation(0);
                }
                tower = getFreeTower();
                if (tower != null) {
                    tower.init(BlockTowerType1);
                    tower.setTilePos(5, 4);
                    tower.upgrade(1);
                    tower.lifeTime = 0.0f;
                    tower.setRotation(0);
                }
                tower = getFreeTower();
                if (tower != null) {
                    tower.init(BlockTowerType1);
                    tower.setTilePos(5, 5);
                    tower.upgrade(1);
                    tower.lifeTime = 0.0f;
                    tower.setRotation(0);
                }
                tower = getFreeTower();
                if (tower != null) {
                    tower.init(BlockTowerType1);
                    tower.setTilePos(5, 6);
                    tower.upgrade(1);
                    tower.lifeTime = 0.0f;
                    tower.setRotation(0);
                }
                tower = getFreeTower();
                if (tower != null) {
                    tower.init(BlockTowerType1);
                    tower.setTilePos(11, 4);
                    tower.upgrade(1);
                    tower.lifeTime = 0.0f;
                    tower.setRotation(0);
                }
                tower = getFreeTower();
                if (tower != null) {
                    tower.init(BlockTowerType1);
                    tower.setTilePos(12, 4);
                    tower.upgrade(1);
                    tower.lifeTime = 0.0f;
                    tower.setRotation(0);
                }
                tower = getFreeTower();
                if (tower != null) {
                    tower.init(BlockTowerType1);
                    tower.setTilePos(13, 4);
                    tower.upgrade(1);
                    tower.lifeTime = 0.0f;
                    tower.setRotation(0);
                }
                tower = getFreeTower();
                if (tower != null) {
                    tower.init(BlockTowerType1);
                    tower.setTilePos(10, 4);
                    tower.upgrade(1);
                    tower.lifeTime = 0.0f;
                    tower.setRotation(0);
                }
                tower = getFreeTower();
                if (tower != null) {
                    tower.init(BlockTowerType2);
                    tower.setTilePos(10, 5);
                    tower.upgrade(1);
                    tower.lifeTime = 0.0f;
                    tower.setRotation((float) Math.PI / 2f);
                }
                break;
            // Bonus 7: BlockTowerType3 at 6, 2, TowerType7 at 4, 4 with SupportTowerType1 beside
            // it at 5, 4, and six BlockTowerType1 along y 6 from x 7 to 12.
            case 7:
                tower = getFreeTower();
                if (tower != null) {
                    tower.init(BlockTowerType3);
                    tower.setTilePos(6, 2);
                    tower.upgrade(1);
                    tower.lifeTime = 0.0f;
                    tower.setRotation(0);
                }
                tower = getFreeTower();
                if (tower != null) {
                    tower.init(TowerType7);
                    tower.setTilePos(4, 4);
                    tower.upgrade(1);
                    tower.lifeTime = 0.0f;
                    tower.setRotation((float) Math.PI / 2);
                }
                tower = getFreeTower();
                if (tower != null) {
                    tower.init(SupportTowerType1);
                    tower.setTilePos(5, 4);
                    tower.upgrade(1);
                    tower.lifeTime = 0.0f;
                    tower.setRotation(0);
                }

                tower = getFreeTower();
                if (tower != null) {
                    tower.init(BlockTowerType1);
                    tower.setTilePos(7, 6);
                    tower.upgrade(1);
                    tower.lifeTime = 0.0f;
                    tower.setRotation(0);
                }
                tower = getFreeTower();
                if (tower != null) {
                    tower.init(BlockTowerType1);
                    tower.setTilePos(8, 6);
                    tower.upgrade(1);
                    tower.lifeTime = 0.0f;
                    tower.setRotation(0);
                }
                tower = getFreeTower();
                if (tower != null) {
                    tower.init(BlockTowerType1);
                    tower.setTilePos(9, 6);
                    tower.upgrade(1);
                    tower.lifeTime = 0.0f;
                    tower.setRotation(0);
                }
                tower = getFreeTower();
                if (tower != null) {
                    tower.init(BlockTowerType1);
                    tower.setTilePos(10, 6);
                    tower.upgrade(1);
                    tower.lifeTime = 0.0f;
                    tower.setRotation(0);
                }
                tower = getFreeTower();
                if (tower != null) {
                    tower.init(BlockTowerType1);
                    tower.setTilePos(11, 6);
                    tower.upgrade(1);
                    tower.lifeTime = 0.0f;
                    tower.setRotation(0);
                }
                tower = getFreeTower();
                if (tower != null) {
                    tower.init(BlockTowerType1);
                    tower.setTilePos(12, 6);
                    tower.upgrade(1);
                    tower.lifeTime = 0.0f;
                    tower.setRotation(0);
                }
                break;
            // Bonus 3: TowerType6 at 6, 4, turned half a turn, with SupportTowerType1 next to it
            // at 5, 4.
            case 3:
                tower = getFreeTower();
                if (tower != null) {
                    tower.init(TowerType6);
                    tower.setTilePos(6, 4);
                    tower.upgrade(1);
                    tower.lifeTime = 0.0f;
                    tower.setRotation((float) Math.PI);
                }
                tower = getFreeTower();
                if (tower != null) {
                    tower.init(SupportTowerType1);
                    tower.setTilePos(5, 4);
                    tower.upgrade(1);
                    tower.lifeTime = 0.0f;
                    tower.setRotation(0);
                }
                break;
            // Bonus 0: TowerType2 at 2, 7, a quarter turn, and TowerType3 at 3, 5, half a turn.
            case 0:
                tower = getFreeTower();
                if (tower != null) {
                    tower.init(TowerType2);
                    tower.setTilePos(2, 7);
                    tower.upgrade(1);
                    tower.lifeTime = 0.0f;
                    tower.setRotation((float) Math.PI / 2);
                }
                tower = getFreeTower();
                if (tower != null) {
                    tower.init(TowerType3);
                    tower.setTilePos(3, 5);
                    tower.upgrade(1);
                    tower.lifeTime = 0.0f;
                    tower.setRotation((float) Math.PI);
                }
                break;
            // Bonus 6: TowerType9 and TowerType4 side by side at 3, 4 and 4, 4, both turned a
            // quarter turn.
            case 6:
                tower = getFreeTower();
                if (tower != null) {
                    tower.init(TowerType9);
                    tower.setTilePos(3, 4);
                    tower.upgrade(1);
                    tower.lifeTime = 0.0f;
                    tower.setRotation((float) Math.PI / 2);

                }
                tower = getFreeTower();
                if (tower != null) {
                    tower.init(TowerType4);
                    tower.setTilePos(4, 4);
                    tower.upgrade(1);
                    tower.lifeTime = 0.0f;
                    tower.setRotation((float) Math.PI / 2);

                }
                break;
            // Bonus 4: a single TowerType8 at 9, 2, turned half a turn.
            case 4:
                tower = getFreeTower();
                if (tower != null) {
                    tower.init(TowerType8);
                    tower.setTilePos(9, 2);
                    tower.upgrade(1);
                    tower.lifeTime = 0.0f;
                    tower.setRotation((float) Math.PI);
                }
                break;
        }

    }

    
}
