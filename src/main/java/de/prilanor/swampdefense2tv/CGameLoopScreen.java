package de.prilanor.swampdefense2tv;

import com.prilanor.engine.CAnimObject;
import com.prilanor.engine.CRectangle;
import com.prilanor.engine.Color;
import com.prilanor.engine.ContentManager;
import com.prilanor.engine.GameScreen;
import com.prilanor.engine.MiscHelper;
import com.prilanor.engine.SpriteBatch;
import com.prilanor.engine.Texture2D;
import com.prilanor.engine.Vector2;
import com.prilanor.engine.xmlDocWriter;

import java.util.ArrayList;
import java.util.List;

public class CGameLoopScreen extends GameScreen {

    Texture2D pauseTexture;
    Texture2D nextWaveTexture;
    Texture2D textVictoryTexture;
    Texture2D gameOverWavesCompletedTexture;
    Texture2D gameOverKilledEnemiesTexture;
    Texture2D gameOverSpentMoneyTexture;
    Texture2D gameOverGameTimeTexture;
    Texture2D victoryHighScoreTexture;
    Texture2D victoryGamerscoreTexture;
    Texture2D creditsBossKillNormalNum;
    Texture2D creditsLevelunlockedNum;
    Texture2D creditsSavedLivesNormalNum;
    Texture2D specialPositionerTexture;
    Texture2D iconNoUpgrade;
    Texture2D textDifficultyNormal;
    Texture2D textDifficultyHard;
    Texture2D continueButtonTexture;
    Texture2D detailBackFrameTexture;
    Texture2D impactParticle;
    Texture2D lifePanel;
    Texture2D creditsBossKill;
    Texture2D creditsBossKillHardNum;
    Texture2D creditsLevelunlocked;
    Texture2D creditsSavedLives;
    Texture2D creditsSavedLivesHardNum;
    Texture2D stampHard;
    Texture2D stampCreditsBack;
    public Texture2D airDropTexture;
    Texture2D iconHeart, iconMaxUpgrade, iconMoney, iconPlus, iconUpgrade, iconWaves;
    Texture2D iconSpecialAir0, iconSpecialAir1, iconSpecialAtom0, iconSpecialAtom1, iconSpecialSplash0, iconSpecialSplash1;
    Texture2D specialPositionerText;
    String iconSpecialAirText, iconSpecialAtomText, iconSpecialSplashText, specialTimerText;
    CRectangle getLivesButton;
    CRectangle lifePanel1Life = new CRectangle(659, 603, 730, 131);
    CRectangle lifePanel5Lives = new CRectangle(659, 739, 730, 131);

    ContentManager contentManager;
    //game vars
    public int money;
    public int spentMoney;
    int score;
    public int lives;
    public int wave;
    int enemyWave1;
    int neededSpawnedEnemies;
    int killedEnemy;
    int startMoney;
    int lostEnemy;
    public CMenu pauseMenu;
    public CMenu victoryMenu;
    public CMenu gameOverMenu;

    int maxTower;
    public int maxWaves;
    int currentLevelArrayIndex;
    float gameTime;
    float newWaveTime, newWaveTimer;

    //game lists
    CTower[] tower;
    public CEnemy[] enemy;
    CEnemyType[] enemiesLevelArray;

    CEnemyType EnemyType1, EnemyType2, EnemyType3, EnemyType4, EnemyType5, EnemyType6, EnemyType7, EnemyType8, EnemyType9, EnemyType10, EnemyType11;
    CEnemyType boss1Type, boss2Type, boss3Type, boss4Type;

    CTowerType TowerType1, TowerType2, TowerType3, TowerType4, TowerType5, TowerType6, TowerType7, TowerType8, TowerType9;
    CTowerType BlockTowerType1, BlockTowerType2, BlockTowerType3;
    CTowerType SupportTowerType1, SupportTowerType2;
    Texture2D[] towerIconsArray;
    CTowerIcons towerIcons;
    Texture2D[] towerOptionsIconsArray;

    CTowerIcons towerOptionsIcons;
    Vector2 pausePos, tmpVec, tmpVec2, tmpVec3, pointerOrigin, fingerPointerOigin, nextWaveTimePos, nextWaveTimeValuePos, textWavePos, positionSquarePos, pauseButtonPos, textMoneyPos, textLivesPos;
    Vector2 iconMoneyPos, iconLivesPos, iconWavePos, iconPlusOrigin, textDifficultyHardPos, textDifficultyNormalPos, iconHeardOrigin, stampPos, detailBackFramePos, iconSpecialAirPos, iconSpecialSplashPos, iconSpecialAtomPos, iconSpecialAirTextPos, iconSpecialSplashTextPos, iconSpecialAtomTextPos, lifePanelPos, lifePanelCoinsPos, lifePanelContinue;
    Vector2 gameOverTextPos, gameOverValueWavesCompletedPos, gameOverWavesCompletedPos, gameOverValueKilledEnemiesPos, gameOverKilledEnemiesPos, gameOverValueSpentMoneyPos, gameOverSpentMoneyPos, gameOverValueGameTimePos, gameOverGameTimePos;
    Vector2 victoryTextPos, victoryValueHighScorePos, victoryHighScorePos, victoryValueGamerscorePos, victoryGamerscorePos;
    Vector2 stopVector;

    Texture2D positionSquare;
    Vector2 drawTowerPos;
    float pointerDrawTimer;

    public Texture2D minPositionCircleTexture, positionCircleTexture;
    int positionXPos, positionYPos;

    CAnimParticle[] destroyIndicatorArray;
    int destroyIndicatorArraySize;
    List<CAnimParticle> destroyIndicator;
    List<CAnimParticle> removeDestroyIndicator;

    public Texture2D healthBarTexture;
    Texture2D iconSellTexture;

    public float enemyLevelFactor;
    public CAnimObject splashAnim, splashAnim2, fireAnim, atomAnim, enemyExplosionAnim, enemyExplosionAnim2;
    CAnimObject speedReducer, speedReducerBoss;
    CRectangle  pauseButtonRect, fastForwardButtonRect;
    Texture2D fingerAimTexture;
    CRectangle tmpRect;
    Texture2D hudSpeedControllerButton, hudSpecialControllerButton, iconPause, iconFastForward0, iconFastForward1, iconFastForward2, textGameOverTexture, stopTexture;
    CTimedSound gunSnd, fireSnd, slurpSnd, rocketSnd, flakSnd, laserSnd, canonSnd, artillerySnd, atomSnd, realExplosionSnd;
    CTimedSound explosionSnd[];
    CTower fingerControledTower;
    float fingerTagetTimer;
    Vector2 fingerControlPos;
    public boolean levelDone;
    int lastMaxWave,gameTimeBonus,lastHighscore;
    public int selectedTower;
    Vector2 hudSpeedControllerButtonPos, hudSpecialControllerButtonPos,fastForwardButtonPos;
    int fastForward;
    CExplosion[] explosionArray;
    public List<CExplosion> explosions, removeExplosions;
    int explosionArraySize;
    Texture2D pointerTexture;

    float iconHeardIndicatorTime;
    boolean moveSpecial;
    public boolean pause;
    boolean getLivesPanel,deaktivateSpecialMove;
    Color tmpColor;
    public CLevelTile[][] levelArray;
    CLevel currentLevel;
    public int currentWaveMaxEnemy;
    int cGamerscore,currentLevelDoneGamerScore;
    float bountyFactor;
    List<dropSpecialInterface> removeDropSpecials;

    /**
     * Creates the drop object for currentSpecial at pos and adds it to dropSpecials.
     * updateSpecialTimer calls this when the countdown ends.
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
     * Places the special positioner and starts its countdown. The chosen type is kept in
     * currentSpecial for dropSpecial.
     */
    void activateSpecial(int currentSpecial) {
        // with a controller the special starts on the selected tile, otherwise off screen
        if (this.mainGame.isControllerControl) {
            // Centers the positioner on the selected tile. With a tile width of 64 and
            // positionXPos 10, X = 640 + 32 = 672.
            this.specialPositioner.X = this.positionXPos * this.mainGame.TILESIZE.X + this.mainGame.TILESIZE.X / 2.0f;
            this.specialPositioner.Y = this.positionYPos * this.mainGame.TILESIZE.Y + this.mainGame.TILESIZE.Y / 2.0f;
        } else {
            this.specialPositioner.X = 1024.0f;
            this.specialPositioner.Y = 768.0f;
        }
        // The countdown runs from 6.0 down to 1.0, so the drop comes five seconds after activation
        // while the text shows 6 down to 1.
        this.specialTimer = 6.0f;
        this.currentSpecial = currentSpecial;
    }

    void updateSpecialTimer(float elapsed) {
        this.specialTimer -= elapsed;
        // The cast truncates, so the text changes only once per whole second: 5.9 and 5.1 both
        // show "5". On other frames no new string is built.
        if ((int) this.specialTimer != this.lastSpecialTimer) {
            this.lastSpecialTimer = (int) this.specialTimer;
            this.specialTimerText = Integer.toString(this.lastSpecialTimer);
        }
        // countdown finished: drop the special at the positioner
        if (this.specialTimer <= 1.0f) {
            this.specialTimer = 1.0f;
            // Resetting the cache to -1 makes the next activation rebuild the text, since (int)
            // 6.0 is 6 and differs from -1.
            this.lastSpecialTimer = -1;
            dropSpecial(this.specialPositioner);
            this.deaktivateSpecialMove = false;
        }
    }

    void activateSpecialAir() {
        activateSpecial(AIR);
        // Zero elapsed time refreshes specialTimerText to "6" right away without advancing the
        // countdown.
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
         * Writes one SaveGame document with the game counters as attributes. It is followed by one
         * Tower element per tower and one Enemy element per enemy whose isThere is set.
         */
        public void saveGameWave(String docUri) {
        xmlDocWriter xmlDoc;
        xmlDoc = MiscHelper.startDoc(docUri, "SaveGame");
        MiscHelper.writeAttribute(xmlDoc, "money", Integer.toString(money));
        MiscHelper.writeAttribute(xmlDoc, "money", Integer.toString(money));
        MiscHelper.writeAttribute(xmlDoc, "spentMoney", Integer.toString(spentMoney));
        MiscHelper.writeAttribute(xmlDoc, "cGamerscore", Integer.toString(cGamerscore));
        MiscHelper.writeAttribute(xmlDoc, "lives", Integer.toString(lives));
        MiscHelper.writeAttribute(xmlDoc, "killedEnemy", Integer.toString(killedEnemy));
        MiscHelper.writeAttribute(xmlDoc, "lostEnemy", Integer.toString(lostEnemy));
        MiscHelper.writeAttribute(xmlDoc, "gameTime", Float.toString(gameTime));
        MiscHelper.writeAttribute(xmlDoc, "wave", Integer.toString(wave));
        MiscHelper.writeAttribute(xmlDoc, "newWaveTimer", Float.toString(newWaveTimer));
        MiscHelper.writeAttribute(xmlDoc, "neededSpawnedEnemies", Integer.toString(neededSpawnedEnemies));
        MiscHelper.writeAttribute(xmlDoc, "currentLevelArrayIndex", Integer.toString(currentLevelArrayIndex));

        // Only the first maxTower slots are scanned, so tower must hold at least that many
        // entries. Slots with isThere false are skipped.
        for (int i = 0; i < this.maxTower; i++) {
            if (tower[i].isThere) {
                // These ids are what the save file stores: 1-9 for TowerType1-9, 10-12 for the
                // block towers and 13-14 for the support towers. A type that matches none is
                // written as 0. Saves already written depend on this mapping staying the same.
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
                MiscHelper.startElement(xmlDoc, "Tower");
                MiscHelper.writeAttribute(xmlDoc, "type", Integer.toString(towerNum));
                MiscHelper.writeAttribute(xmlDoc, "level", Integer.toString(tower[i].level));
                MiscHelper.writeAttribute(xmlDoc, "lifeTime", Float.toString(tower[i].lifeTime));
                // Tower positions are stored as whole tile coordinates, with tilePos truncated.
                // Enemy positions are written as floats instead.
                MiscHelper.writeAttribute(xmlDoc, "XPos", Integer.toString((int) tower[i].tilePos.X));
                MiscHelper.writeAttribute(xmlDoc, "YPos", Integer.toString((int) tower[i].tilePos.Y));
                MiscHelper.writeAttribute(xmlDoc, "rotation", Float.toString(tower[i].rotation));
                MiscHelper.writeAttribute(xmlDoc, "currentRotation", Float.toString(tower[i].currentRotation));
                MiscHelper.endElement(xmlDoc, "Tower");
            }
        }
        // Only slots below currentWaveMaxEnemy are written, so enemy must hold at least that many
        // entries.
        for (int i = 0; i < this.currentWaveMaxEnemy; i++) {
            if (enemy[i].isThere) {
                MiscHelper.startElement(xmlDoc, "Enemy");
                // The attribute names differ from the fields: "health" holds currentHealth,
                // "slowtime" holds slowTime and "waypoint" holds currentWayPoint.
                MiscHelper.writeAttribute(xmlDoc, "health", Float.toString(enemy[i].currentHealth));
                MiscHelper.writeAttribute(xmlDoc, "currentShield", Float.toString(enemy[i].currentShield));
                MiscHelper.writeAttribute(xmlDoc, "index", Integer.toString(enemy[i].index));
                MiscHelper.writeAttribute(xmlDoc, "slowtime", Float.toString(enemy[i].slowTime));
                MiscHelper.writeAttribute(xmlDoc, "rotation", Float.toString(enemy[i].rotation));
                MiscHelper.writeAttribute(xmlDoc, "currentRotation", Float.toString(enemy[i].currentRotation));
                MiscHelper.writeAttribute(xmlDoc, "waypoint", Integer.toString(enemy[i].currentWayPoint));
                MiscHelper.writeAttribute(xmlDoc, "XPos", Float.toString(enemy[i].pos.X));
                MiscHelper.writeAttribute(xmlDoc, "YPos", Float.toString(enemy[i].pos.Y));
                MiscHelper.endElement(xmlDoc, "Enemy");
            }
        }
        MiscHelper.endDoc(xmlDoc, docUri, "SaveGame");
    }
    /**
     * Holds AIR, ATOM or SPLASH while a special is active; the constructor sets 4, which matches
     * none of them.
     */
    int currentSpecial; //1=air
    /**
     * AIR, ATOM and SPLASH must stay compile-time constants, because dropSpecial uses them as
     * switch case labels.
     */
    final int AIR = 1;
    final int ATOM = 2;
    final int SPLASH = 3;
    int specialButtonsActivatedIndex;
    boolean specialButtonsActivated;
    float specialButtonsActivatedAlpha;
    float specialTimer;
    int lastSpecialTimer;
    float levelfactor;
    Vector2 specialPositioner, specialPositionerOrigin;
    List<dropSpecialInterface> dropSpecials;
    boolean secondDataLoaded;
    boolean nextLevelUnlocked,hardUnlocked, isBossinWave;
    float stopAlpha;
    float addEnemyTimer;
    float addEnemyTime;
    boolean isMapDrag;
    float globalDrawYOffset;
    float globalDrawXOffset;
    float currentGlobalDrawYOffset;
    boolean allEnemydeath;
    float stampAlpha;
    int levelDoneBossCount;
    int levelDoneLivesCount;
    boolean nextStamp;
    boolean stampDone;
    Texture2D currentStampTexture;
    Texture2D numStampTexture;
    SwampDefense2Activity mainGame;
    public boolean lowFrame;
    int lowFrameCount;
    boolean startMap;
    SpriteBatch spriteBatch;

    public CGameLoopScreen(SwampDefense2Activity mainGame) {
        super();
        this.positionSquarePos = new Vector2();
        this.positionXPos = 10;
        this.positionYPos = 10;
        this.lifePanelPos = new Vector2(647.0f, 470.0f);
        this.lifePanelCoinsPos = new Vector2(780.0f, 512.0f);
        this.lifePanelContinue = new Vector2(817.0f, 935.0f);
        this.explosions = new ArrayList<>();
        this.removeExplosions = new ArrayList<>();
        this.explosionArraySize = 50;
        this.tmpRect = new CRectangle();
        this.fingerControlPos = new Vector2();
        this.destroyIndicatorArraySize = 30;
        this.destroyIndicator = new ArrayList<>();
        this.removeDestroyIndicator = new ArrayList<>();
        this.startMoney = 300;
        this.maxTower = 100;
        this.lives = 10;
        this.wave = 1;
        this.enemyWave1 = 10;
        this.newWaveTime = 5.0f;
        this.newWaveTimer = 5.0f;
        // -1 marks the countdown text as not yet built.
        this.lastSpecialTimer = -1;
        this.levelfactor = 1.5f;
        // Starts at the same point that activateSpecial uses when there is no controller.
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
        this.selectedTower = -1;
        this.mainGame = mainGame;
        this.spriteBatch = SwampDefense2Activity.spriteBatch;
        this.tmpVec = new Vector2();
        this.tmpVec2 = new Vector2();
        this.tmpVec3 = new Vector2();
        this.bountyFactor = 1.0f;
    }

    final float normalFactor = 0.8f;
    final float hardFactor = 1.7f;
    /**
     * iconSpecialAirTextPos, iconSpecialAirPos and iconSpecialAir0 must be set before this runs,
     * because the constructor does not create them.
     */
    void setSpecialAirCount(int aircount) {
        // The count shown is read from shopScreen.specialAir.
        this.iconSpecialAirText = Integer.toString(this.mainGame.shopScreen.specialAir);
        // Centers the count text over the air icon. An icon 64 wide and text 20 wide give an
        // offset of 22, and then the icon's X is added.
        this.iconSpecialAirTextPos.X = (this.iconSpecialAir0.Width - this.mainGame.Font.MeasureString(this.iconSpecialAirText).X) / 2;
        this.iconSpecialAirTextPos.X += this.iconSpecialAirPos.X;
        
        this.mainGame.shopScreen.aircount.setText(this.iconSpecialAirText);
        // Centers the shop's count label horizontally on the special air image and keeps its
        // current Top. tmpVec is shared scratch space and is overwritten here.
        tmpVec.X = this.mainGame.shopScreen.specialair.Left + (this.mainGame.shopScreen.specialair.image.Width - this.mainGame.shopScreen.aircount.Width)/2;
        tmpVec.Y = this.mainGame.shopScreen.aircount.Top;
        this.mainGame.shopScreen.aircount.setPos(tmpVec);
    }

    /**
     * Same centering as the air count, applied to the splash icon and its shop label.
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
     * Same centering as the air count, applied to the atom icon and its shop label.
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

    
}
