package de.prilanor.swampdefense2tv;

import com.prilanor.engine.Color;
import com.prilanor.engine.GameScreen;
import com.prilanor.engine.SpriteBatch;
import com.prilanor.engine.Texture2D;
import com.prilanor.engine.Vector2;
import java.util.List;

/**
 * Runs one level and keeps its money, lives, wave, kill and score counts, from which the
 * end-of-level panel is drawn.
 */
public class CGameLoopScreen extends GameScreen {

    SwampDefense2Activity mainGame;
    SpriteBatch spriteBatch;

    CTowerIcons towerIcons, towerOptionsIcons;
    CTower tower[];

    Vector2 textDifficultyNormalPos, textDifficultyHardPos, victoryTextPos, gameOverTextPos;
    Texture2D textVictoryTexture, textGameOverTexture, textDifficultyNormal, textDifficultyHard;
    Vector2 gameOverKilledEnemiesPos, gameOverValueKilledEnemiesPos;
    Texture2D gameOverKilledEnemiesTexture;
    Vector2 gameOverWavesCompletedPos, gameOverValueWavesCompletedPos;
    Texture2D gameOverWavesCompletedTexture;
    Vector2 gameOverGameTimePos, gameOverValueGameTimePos;
    Texture2D gameOverGameTimeTexture;
    Vector2 gameOverSpentMoneyPos, gameOverValueSpentMoneyPos;
    Texture2D gameOverSpentMoneyTexture;

    Vector2 victoryGamerscorePos, victoryValueGamerscorePos;
    Texture2D victoryGamerscoreTexture;
    Vector2 victoryHighScorePos, victoryValueHighScorePos;
    Texture2D victoryHighScoreTexture;

    Vector2 detailBackFramePos;
    Texture2D detailBackFrameTexture;
    public boolean levelDone;
    public int money;    //Geld, das man hat
    public int spentMoney; // already spend money
    public int lives;   // Anzahl der Leben bzw. wie oft der Gegner durchkommen darf
    int killedEnemy;
    int lostEnemy;
    public int wave;    // aktuelle Welle
    int score;
    public List<CExplosion> explosions;  // Liste die ale Explosionen enthält
    public List<CExplosion> removeExplosions;
    List<CAnimParticle> destroyIndicator;
     List<CAnimParticle> removeDestroyIndicator;
    List<dropSpecialInterface> dropSpecials;    // Liste der Specials
    List<dropSpecialInterface> removeDropSpecials;
    CLevel currentLevel;

    Texture2D currentStampTexture;

    float gameTime;
    float newWaveTime;
    float newWaveTimer;
    float specialTimer;
    float stampAlpha;
    public boolean pause;

    /**
     * lastHighscore and lastMaxWave stay -1 unless setLevelDone broke the stored record, in which
     * case they hold the previous record.
     */
    int lastHighscore, lastMaxWave, gameTimeBonus;
    int lowFrameCount;
    public boolean lowFrame;
    int cGamerscore;
    // Level daten
    int startMoney;
    int maxTower;

    int currentLevelDoneGamerScore;

    boolean isMapDrag, nextStamp, stampDone, getLivesPanel, deaktivateSpecialMove, nextLevelUnlocked;
    Vector2 positionSquarePos = new Vector2();
    int positionXPos = 10, positionYPos = 10;
    CTower fingerControledTower;
    float fingerTagetTimer;
    float globalDrawYOffset, currentGlobalDrawYOffset, iconHeardIndicatorTime;
    int levelDoneBossCount, levelDoneLivesCount, lastSpecialTimer;

    boolean startMap;
    int fastForward;

    /**
     * A level with no lives left draws the game-over panel. Any other finished level draws the
     * victory panel, which shows the waves as maxWaves/maxWaves and adds gamerscore, score and the
     * stamp counter.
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
     * Puts every counter, list and tower back to its start state for a new run. maxTower must not
     * exceed tower.length, or the loop at the end runs past the array.
     */
    public void reset() {
        lowFrameCount = 0;
        lowFrame = false;
        getLivesPanel = false;
        iconHeardIndicatorTime = 0.0f;
        startMap = true;
        deaktivateSpecialMove = false;
        currentGlobalDrawYOffset = globalDrawYOffset = mainGame.tileSafeArea.Y;
        positionXPos = 7;
        positionYPos = 6;
        // The marker sits at tile (7, 6), so a 64-pixel tile puts it at 448, 384.
        positionSquarePos.X = mainGame.TILESIZE.X * positionXPos;
        positionSquarePos.Y = mainGame.TILESIZE.Y * positionYPos;
        isMapDrag = false;
        fingerControledTower = null;
        fingerTagetTimer = 0.0f;
        cGamerscore = 0;
        // Each explosion is reset before the list drops it, and indicators are marked gone, so
        // none keeps drawing after the clear.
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
        // The countdown to the first wave starts from its full length.
        newWaveTimer = newWaveTime;
        wave = 0;
        // Ten lives is the full count that setLevelDone divides by when scoring lives.
        lives = 10;
        money = startMoney;
        killedEnemy = 0;
        lostEnemy = 0;
        gameTime = 0.0f;
        towerIcons.hideIcons();
        resetTowerIcons();
        towerOptionsIcons.hideIcons();
        pause = false;
        levelDone = false;
        fastForward = 0;

        for (int i = 0; i < maxTower; i++) {
            tower[i].removeTower();
        }

    }

    /**
     * Ends the level, banks gamerscore on a win, computes the score and records new bests before
     * saving.
     */
    public void setLevelDone() {
        levelDone = true;
        int k = killedEnemy * 20;
        if (lives > 0) {
            stampDone = false;
            stampAlpha = 1.0f;
            nextStamp = false;
            // Integer division: a cGamerscore of 130 on normal gives 3.
            levelDoneBossCount = cGamerscore / (currentLevel.hard == false ? 40 : 60);
            levelDoneLivesCount = lives;
            if (nextLevelUnlocked) {
                mainGame.shopScreen.gamerScore += 100;
                mainGame.setUnlockAchievements();
            }
            currentStampTexture = null;
            // Gamerscore is only credited while lives remain. shopScreen.save() runs after all
            // additions so none is lost.
            mainGame.shopScreen.gamerScore += cGamerscore;
            if (currentLevel.hard) {
                mainGame.shopScreen.gamerScore += lives * 15;
            } else {
                mainGame.shopScreen.gamerScore += lives * 10;
            }

            mainGame.shopScreen.save();
            currentLevelDoneGamerScore = 0;
        }
        int l = -lostEnemy;
        if (lives > 0) {
            // The division is truncated before the multiply, so the bonus moves in steps of 1000.
            // A gameTime of 1000 gives 3.6, then 3, then 3000.
            gameTimeBonus = (int) (3600.0f / gameTime);
            if (gameTimeBonus < 0) gameTimeBonus = 0;
            gameTimeBonus *= 1000;
        } else {
            gameTimeBonus = 0;
        }
        int w = wave * 600;
        float percentLives = lives / 10.0f;
        // Wave 8 with 5 lives gives 4800 * 0.5 = 2400.
        int ls = (int) (percentLives * w);
        score = k + l + gameTimeBonus + ls;
        if (currentLevel.hard) {
            // The compound assignment casts back to int and truncates: 10001 becomes 17001.
            score *= 1.7f;
        }
        // -1 marks "no new record" for this run.
        lastHighscore = -1;
        lastMaxWave = -1;
        if (score > mainGame.currentLevel.highscore) {
            lastHighscore = mainGame.currentLevel.highscore;
            mainGame.currentLevel.highscore = score;
        }
        mainGame.sendAllScore();

        if (wave > mainGame.currentLevel.maxWave) {
            lastMaxWave = mainGame.currentLevel.maxWave;
            mainGame.currentLevel.maxWave = wave;
        }
        // Saving comes after highscore and maxWave are updated so the new records are written.
        mainGame.saveGameState();
        mainGame.statistics.saveStatistics();

    }
}
