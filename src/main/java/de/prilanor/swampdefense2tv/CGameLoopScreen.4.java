package de.prilanor.swampdefense2tv;

import com.prilanor.engine.CAnimObject;
import com.prilanor.engine.Color;
import com.prilanor.engine.ContentManager;
import com.prilanor.engine.GameScreen;
import com.prilanor.engine.Texture2D;
import com.prilanor.engine.Vector2;

/**
 * Gameplay screen. Its heavy assets are loaded once in loadSecondData, and fields that are reset
 * between uses are set again in resetTowerIcons.
 */
public class CGameLoopScreen extends GameScreen {


    public int money;
    Color tmpColor;

    public CAnimObject fireAnim;
    public CAnimObject atomAnim;
    CEnemyType EnemyType1;
    CEnemyType EnemyType2;
    CEnemyType EnemyType3;
    CEnemyType EnemyType4;
    CEnemyType EnemyType5;
    CEnemyType EnemyType6;
    CEnemyType EnemyType7;
    CEnemyType EnemyType8;
    CEnemyType EnemyType9;
    CEnemyType EnemyType10;
    CEnemyType EnemyType11;
    CEnemyType boss1Type;
    CEnemyType boss2Type;
    CEnemyType boss3Type;
    CEnemyType boss4Type;

    CTowerType TowerType1;
    CTowerType TowerType2;
    CTowerType TowerType3;
    CTowerType TowerType4;
    CTowerType TowerType5;
    CTowerType TowerType6;
    CTowerType TowerType7;
    CTowerType TowerType8;
    CTowerType TowerType9;

    CTowerType SupportTowerType1;
    CTowerType SupportTowerType2;
    CTowerType BlockTowerType1;
    CTowerType BlockTowerType2;
    CTowerType BlockTowerType3;

    Texture2D hudSpeedControllerButton;
    Texture2D hudSpecialControllerButton;
    Texture2D positionSquare;
    Texture2D[] towerOptionsIconsArray;
    Texture2D[] towerIconsArray;
    Texture2D iconSellTexture;
    Texture2D iconUpgrade;
    Texture2D iconNoUpgrade;
    Texture2D iconMaxUpgrade;
    Texture2D iconHeart;
    Texture2D iconMoney;
    Texture2D iconWaves;
    Texture2D iconPause;

    Texture2D textGameOverTexture;
    Texture2D textVictoryTexture;
    Texture2D pauseTexture;
    Texture2D stopTexture;
    Texture2D iconPlus;
    Texture2D iconFastForward0;
    Texture2D iconFastForward1;
    Texture2D iconFastForward2;
    Texture2D specialPositionerTexture;
    Texture2D specialPositionerText;

    Vector2 specialPositionerOrigin;
    Texture2D pointerTexture;
    Vector2 pointerOrigin;

    Texture2D continueButtonTexture;
    public CMenu pauseMenu;
    public CMenu gameOverMenu;
    public CMenu victoryMenu;
    Texture2D gameOverKilledEnemiesTexture;
    Texture2D gameOverWavesCompletedTexture;
    Texture2D gameOverGameTimeTexture;
    Texture2D gameOverSpentMoneyTexture;
    Texture2D victoryHighScoreTexture;
    Texture2D victoryGamerscoreTexture;
    Vector2 detailBackFramePos;
    Vector2 drawTowerPos;
    Vector2 stopVector;
    Vector2 pausePos;
    Vector2 iconHeardOrigin;
    Vector2 iconPlusOrigin;
    Vector2 gameOverTextPos;
    Vector2 victoryTextPos;
    Vector2 gameOverKilledEnemiesPos;
    Vector2 gameOverValueKilledEnemiesPos;
    Vector2 gameOverWavesCompletedPos;
    Vector2 gameOverValueWavesCompletedPos;
    Vector2 gameOverGameTimePos;
    Vector2 gameOverValueGameTimePos;
    Vector2 gameOverSpentMoneyPos;
    Vector2 gameOverValueSpentMoneyPos;
    Vector2 victoryGamerscorePos;
    Vector2 victoryValueGamerscorePos;
    Vector2 victoryHighScorePos;
    Vector2 victoryValueHighScorePos;
    float stopAlpha;
    public Texture2D airDropTexture;
    /**
     * Number of CExplosion objects created in loadSecondData. It must be set before that method is
     * called.
     */
    int explosionArraySize;
    CTowerIcons towerIcons;
    CTowerIcons towerOptionsIcons;
    Texture2D detailBackFrameTexture;
    Texture2D textDifficultyNormal;
    Texture2D textDifficultyHard;
    Vector2 textDifficultyNormalPos;
    Vector2 textDifficultyHardPos;
    int startMoney;

    boolean secondDataLoaded;
    CExplosion[] explosionArray;

    CAnimObject speedReducer;
    CAnimObject speedReducerBoss;
    public CAnimObject splashAnim2;
    SwampDefense2Activity mainGame;

    /**
     * Builds the enemy types, HUD textures, menus and explosion pool. The fields it reads must
     * already be set before the call: the fourteen tower types, textDifficultyNormal,
     * textDifficultyHard, specialPositionerOrigin, explosionArraySize, startMoney and mainGame. If
     * any of them is still null, this method throws partway through and the load is left
     * unfinished.
     */
    void loadSecondData(ContentManager content) {

        // the second data set is loaded only once
        if (secondDataLoaded)
            return;

        // A new CAnimObject is created for each enemy type. The variable ani is pointed at a new
        // object each time, so no two types share the same instance.
        CAnimObject ani = new CAnimObject(mainGame);
        ani.init("gfx/enemy1", 10, -1);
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

        // The boss types differ from the regular ones in the third argument (0.17f instead of
        // 0.35f) and in the speed reducer (speedReducerBoss instead of speedReducer).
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
        iconHeardOrigin = new Vector2(iconHeart.halfWidth, iconHeart.halfHeight);
        iconPlus = content.LoadTexture2D("gfx/plus");
        iconPlusOrigin = new Vector2(iconPlus.halfWidth, iconPlus.halfHeight);
        iconMoney = content.LoadTexture2D("gfx/icons/iconMoney");
        iconWaves = content.LoadTexture2D("gfx/icons/iconWaves");

        specialPositionerTexture = content.LoadTexture2D("gfx/specialPositioner");
        // This only sets X and Y on the existing vector. It does not create a new one, so
        // specialPositionerOrigin must already be non-null here.
        specialPositionerOrigin.X = specialPositionerTexture.Width / 2;
        specialPositionerOrigin.Y = specialPositionerTexture.Height / 2;
        specialPositionerText = content.LoadTexture2D(mainGame.languageGFXPath + "targetPlacingText");

        pointerTexture = content.LoadTexture2D("gfx/pointer");
        pointerOrigin = new Vector2(pointerTexture.Width / 2, pointerTexture.Height / 2);

        textGameOverTexture = content.LoadTexture2D(mainGame.languageGFXPath + "textGameOver");
        textVictoryTexture = content.LoadTexture2D(mainGame.languageGFXPath + "textVictory");
        pauseTexture = content.LoadTexture2D(mainGame.languageGFXPath + "textPause");
        // The pause text is centred horizontally: (screen width - texture width) / 2. For example,
        // with a screen 1920 wide and a texture 400 wide, X = (1920 - 400) / 2 = 760.
        pausePos = new Vector2((mainGame.screenSize.X - pauseTexture.Width) / 2f, 519);

        stopTexture = content.LoadTexture2D("gfx/icons/stop");
        stopVector = new Vector2(0, 0);
        stopAlpha = 0f;

        // This order fixes the index of each tower in the icon array: 0-8 are TowerType1-9, 9-11
        // are BlockTowerType1-3 and 12-13 are SupportTowerType1-2. resetTowerIcons writes to the
        // same indices, so the two lists must be changed together.
        Texture2D[] towerIconsArray2 = new Texture2D[]{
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
        towerIconsArray = towerIconsArray2;

        // Sell is at index 0 and upgrade at index 1. Code that uses this array by position depends
        // on that order.
        towerOptionsIconsArray = new Texture2D[]{
                iconSellTexture,
                iconUpgrade
        };

        // Because of the early return above, money is set from startMoney only on the first load.
        // Later calls leave money unchanged.
        money = startMoney;

        continueButtonTexture = content.LoadTexture2D(mainGame.languageGFXPath + "buttonContinue");
        // The size 2 allows menu item indices 0 and 1 only. Adding a third button means increasing
        // this size as well.
        pauseMenu = new CMenu(mainGame, 2);
        pauseMenu.setMenuItem(0, new Vector2(526, 760), content.LoadTexture2D(mainGame.languageGFXPath + "buttonQuitLevel"), 1.2f, mainGame.buttonShopBuyActive);
        pauseMenu.setMenuItem(1, new Vector2(1080, 760), continueButtonTexture, 1.2f, mainGame.buttonShopBuyActive);

        // The victory menu and the game-over menu each have one item, and both place the same
        // continue texture at the same position.
        victoryMenu = new CMenu(mainGame, 1);
        victoryMenu.setMenuItem(0, new Vector2(807, 1050), continueButtonTexture, 1.2f, mainGame.buttonShopBuyActive);

        gameOverMenu = new CMenu(mainGame, 1);
        gameOverMenu.setMenuItem(0, new Vector2(807, 1050), continueButtonTexture, 1.2f, mainGame.buttonShopBuyActive);


        gameOverTextPos = new Vector2((mainGame.screenSize.X - textGameOverTexture.Width) / 2f, 328);
        victoryTextPos = new Vector2((mainGame.screenSize.X - textVictoryTexture.Width) / 2f, 328);
        // textDifficultyHard and textDifficultyNormal are not loaded in this method, but their
        // widths are read here. They must be loaded before loadSecondData runs.
        textDifficultyHardPos = new Vector2((mainGame.screenSize.X - textDifficultyHard.Width) / 2f, 509);
        textDifficultyNormalPos = new Vector2((mainGame.screenSize.X - textDifficultyNormal.Width) / 2f, 509);

        gameOverKilledEnemiesTexture = content.LoadTexture2D(mainGame.languageGFXPath + "textEndKilled");
        gameOverWavesCompletedTexture = content.LoadTexture2D(mainGame.languageGFXPath + "textEndWaves");
        gameOverGameTimeTexture = content.LoadTexture2D(mainGame.languageGFXPath + "textEndTimePlayed");
        gameOverSpentMoneyTexture = content.LoadTexture2D(mainGame.languageGFXPath + "textEndSpendMoney");
        victoryHighScoreTexture = content.LoadTexture2D(mainGame.languageGFXPath + "textEndHighscore");
        victoryGamerscoreTexture = content.LoadTexture2D(mainGame.languageGFXPath + "textEndCredits");

        // Labels start at X 752 and their values at X 1150, and each label shares a Y with its
        // value. The rows go down in this order: killed enemies, waves, time, money, then the two
        // victory-only rows.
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

        // One CExplosion is made ahead of time for each slot. If explosionArraySize is zero, the
        // array is empty and the loop does nothing.
        explosionArray = new CExplosion[explosionArraySize];
        for (int i = 0; i < explosionArraySize; i++) {
            explosionArray[i] = new CExplosion(mainGame);
        }
        // The flag is set only after every step has succeeded. If an exception is thrown earlier,
        // it stays false, and the next call starts the whole load again from the top.
        secondDataLoaded = true;

    }

    /**
     * Writes each tower's iconTexture2 back into its slot, using the order set in loadSecondData.
     * It needs loadSecondData to have run first; before that, towerIconsArray is null. It writes
     * slots 0-13 and so depends on the array holding 14 entries.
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
}
