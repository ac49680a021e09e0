package de.prilanor.swampdefense2tv;

import com.prilanor.engine.BlendState;
import com.prilanor.engine.CAnimObject;
import com.prilanor.engine.Color;
import com.prilanor.engine.GameScreen;
import com.prilanor.engine.SpriteBatch;
import com.prilanor.engine.Texture2D;
import com.prilanor.engine.Vector2;
import java.util.List;

/**
 * Screen that runs one level. Explosions and destroy indicators come from fixed arrays and are
 * reused; the lists hold only the ones currently shown.
 */
public class CGameLoopScreen extends GameScreen {

    SwampDefense2Activity mainGame;

    CLevel currentLevel;
    public CLevelTile[][] levelArray;
    public boolean levelDone;
    public int maxWaves;
    public boolean pause; // paused game
    public CMenu pauseMenu;
    public CMenu victoryMenu;
    public CMenu gameOverMenu;
    boolean getLivesPanel;

    Texture2D continueButtonTexture;
    Texture2D pauseTexture;
    Texture2D lifePanel;
    Vector2 pausePos;

    public List<CExplosion> explosions = null; // list to reference visible explosions
    int explosionArraySize;
    List<CAnimParticle> destroyIndicator;
    CAnimParticle[] destroyIndicatorArray;
    int destroyIndicatorArraySize;
    CExplosion[] explosionArray; // array for explosion objects
    Texture2D impactParticle; // bullet impact
    float levelfactor;
    float bountyFactor; // multiplier for bounty

    // tower types
    CTowerType TowerType1;
    CTowerType TowerType2;
    CTowerType TowerType3;
    CTowerType TowerType4;
    CTowerType TowerType5;
    CTowerType TowerType6;
    CTowerType TowerType7;
    CTowerType TowerType8;
    CTowerType TowerType9;

    // enemy types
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

    public int lives;

    Vector2 lifePanelPos = new Vector2(647, 470);
    Vector2 lifePanelCoinsPos = new Vector2(780, 512);
    Vector2 lifePanelContinue = new Vector2(817, 935);

    Color tmpColor;

    float gameTime; // game time in seconds

    public void initGameLoop(CLevel pLevel) {
        currentLevel = pLevel;
        currentLevel.loadLevel();
        // Bounty is 20% higher with specialMoney, for example 100 becomes 120.
        if (mainGame.specialMoney) {
            bountyFactor = 1.2f;
        } else
            bountyFactor = 1.0f;

        // Each step between shop and end range takes 0.1 off 1.3. A gap of 3 gives 1.0, and a gap
        // of 0 gives 1.3.
        TowerType1.rangeFactor = 1.3f - ((TowerType1.endRange - TowerType1.shopRange) * 0.1f);
        TowerType1.damageFactor = 1.3f - ((TowerType1.endDamage - TowerType1.shopDamage) * 0.1f);
        // Fire rate uses smaller steps: 1.15 minus 0.05 per step, so a gap of 3 gives 1.0.
        TowerType1.fireRateFactor = 1.15f - ((TowerType1.endFireRate - TowerType1.shopFireRate) * 0.05f);

        TowerType2.rangeFactor = 1.3f - ((TowerType2.endRange - TowerType2.shopRange) * 0.1f);
        TowerType2.damageFactor = 1.3f - ((TowerType2.endDamage - TowerType2.shopDamage) * 0.1f);
        TowerType2.fireRateFactor = 1.15f - ((TowerType2.endFireRate - TowerType2.shopFireRate) * 0.05f);

        TowerType3.rangeFactor = 1.3f - ((TowerType3.endRange - TowerType3.shopRange) * 0.1f);
        TowerType3.damageFactor = 1.3f - ((TowerType3.endDamage - TowerType3.shopDamage) * 0.1f);
        TowerType3.fireRateFactor = 1.15f - ((TowerType3.endFireRate - TowerType3.shopFireRate) * 0.05f);

        TowerType4.rangeFactor = 1.3f - ((TowerType4.endRange - TowerType4.shopRange) * 0.1f);
        // Tower type 4 damage uses the 1.15 / 0.05 steps, not the 1.3 / 0.1 steps used by the
        // other towers.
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

        // Base multiplier is 0.8 on normal levels and 1.7 on hard ones. Every levelfactor below is
        // a multiple of it.
        float tmpfactor = 0.8f;
        if (currentLevel.hard)
            tmpfactor = 1.7f;

        // Default for non-bonus levels with index below 4. A normal level gives 1.2.
        levelfactor = 1.5f * tmpfactor;

        // Thresholds are checked from highest to lowest, so the first match wins. A hard level
        // with index 30 gets 1.7 * 2.3 = 3.91.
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
            // Bonus levels always replace the default, even below index 3, with 1.7 * tmpfactor.
            if (mainGame.currentLevel.index >= 6)
                levelfactor = tmpfactor * 3.0f;
            else if (mainGame.currentLevel.index >= 3)
                levelfactor = tmpfactor * 2.1f;
            else
                levelfactor = tmpfactor * 1.7f;
        }

        levelArray = currentLevel.levelArray;
        maxWaves = currentLevel.maxWaves;

        levelDone = false;

        // set waypoints for enemy types
        CWaypoints wp1 = currentLevel.waypoints.generateWaypointsWithOffset(0, 0);
        CWaypoints wp2 = currentLevel.waypoints.generateWaypointsWithOffset(0, 0);
        CWaypoints wp3 = currentLevel.waypoints.generateWaypointsWithOffset(0, 0);
        CWaypoints wp4 = currentLevel.waypoints.generateWaypointsWithOffset(0, 0);
        CWaypoints wp5 = currentLevel.waypoints.generateWaypointsWithOffset(0, 0);
        CWaypoints wp6 = currentLevel.waypoints.generateWaypointsWithOffset(0, 0);
        CWaypoints wp7 = currentLevel.waypoints.generateWaypointsWithOffset(0, 0);
        CWaypoints wp8 = currentLevel.waypoints.generateWaypointsWithOffset(0, 0);
        CWaypoints wp9 = currentLevel.waypoints.generateWaypointsWithOffset(0, 0);
        CWaypoints wp10 = currentLevel.waypoints.generateWaypointsWithOffset(0, 0);
        CWaypoints wp11 = currentLevel.waypoints.generateWaypointsWithOffset(0, 0);

        CWaypoints wp12 = currentLevel.waypoints.generateWaypointsWithOffset(0, 0);
        CWaypoints wp13 = currentLevel.waypoints.generateWaypointsWithOffset(0, 0);
        CWaypoints wp14 = currentLevel.waypoints.generateWaypointsWithOffset(0, 0);
        CWaypoints wp15 = currentLevel.waypoints.generateWaypointsWithOffset(0, 0);

        EnemyType1.setWaypoints(wp1);
        EnemyType2.setWaypoints(wp2);
        EnemyType3.setWaypoints(wp3);
        EnemyType4.setWaypoints(wp4);
        EnemyType5.setWaypoints(wp5);
        EnemyType6.setWaypoints(wp6);
        EnemyType7.setWaypoints(wp7);
        EnemyType8.setWaypoints(wp8);
        EnemyType9.setWaypoints(wp9);
        EnemyType10.setWaypoints(wp10);
        EnemyType11.setWaypoints(wp11);

        boss1Type.setWaypoints(wp12);
        boss2Type.setWaypoints(wp13);
        boss3Type.setWaypoints(wp14);
        boss4Type.setWaypoints(wp15);
    }

    // indicate damage hit
    public void indicateDamage(Vector2 hitpos) {
        // Uses the first free slot only. When every slot is busy, the hit shows nothing.
        for (int i = 0; i < destroyIndicatorArraySize; i++) {
            if (!destroyIndicatorArray[i].isThere) {
                // Moves the marker by a random amount in the range -10 to 10 on each axis, so
                // repeated hits don't stack exactly.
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
        for (int i = 0; i < destroyIndicatorArraySize; i++) {
            if (!destroyIndicatorArray[i].isThere) {
                return destroyIndicatorArray[i];
            }
        }
        return null;
    }

    // indicate enemy destruction
    public void indicateDestroy(int pScaleType, Vector2 destructionPos) {
        CAnimParticle destroyparticleObject;

        destroyparticleObject = getFreeDestroyIndicator();

        if (destroyparticleObject != null) {
            // pScaleType times 1 / width gives scale pScaleType / width. For example, pScaleType
            // 96 on a 64-pixel texture gives 1.5.
            float scaleF = 1.0f / (float) destroyparticleObject.anim.getTexture().Width;

            // tmpVec is a shared field, so init receives the same object on every call.
            tmpVec.X = destructionPos.X + mainGame.randomNext(-10, 10);
            tmpVec.Y = destructionPos.Y + mainGame.randomNext(-10, 10);

            destroyparticleObject.init(tmpVec, -1.0f, destroyparticleObject.anim.getTexture().Width,
                    destroyparticleObject.anim.getTexture().Height, pScaleType * scaleF);

            // Not added when no indicator is free, so the destruction then shows nothing.
            destroyIndicator.add(destroyparticleObject);

            destroyparticleObject.anim.play(1);
        }
    }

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
        // Returns null when every pooled explosion is active. The impact is then dropped silently.
        CExplosion explosionObject = getFreeExplosion();
        // all explosions in use
        if (explosionObject == null)
            return;

        // Scale is 2 * bulletTypeScaleFactor / width. A factor of 32 on a 128-pixel texture gives
        // 0.5.
        float scaleF = 2.0f * bulletTypeScaleFactor * (1.0f / (float) explosionAnim.getTexture().Width);

        explosionObject.init(explosionPosition, scaleF, explosionAnim, blendS);

        explosions.add(explosionObject);
    }

    public String getLevelTimeString() {
        // The casts cut off fractions. Seconds are not zero-padded, so 65.9 gives "1:5".
        int minutes = ((int) gameTime) / 60;
        int seconds = ((int) gameTime) - (minutes * 60);

        return Integer.toString(minutes) + ":" + Integer.toString(seconds);
    }

    SpriteBatch spriteBatch;
    Vector2 tmpVec;

    @Override
    public void draw(Color color) {
        spriteBatch.Begin();
        if (levelDone || pause) {
            // When paused or finished, the scene is drawn in grey at half the incoming alpha. With
            // alpha 1.0 this is a 0.5 tint. The overlays below still use the full color.
            tmpColor.r = tmpColor.g = tmpColor.b = color.a / 2.0f;
            tmpColor.a = 1.0f;
            drawInGame(tmpColor);
        } else
            drawInGame(color);
        // Draw order sets stacking: lives panel, then pause menu, then the end-of-level menus on
        // top.
        if (getLivesPanel) {
            spriteBatch.Draw(lifePanel, lifePanelPos, color);
            spriteBatch.Draw(continueButtonTexture, lifePanelContinue, color);
            spriteBatch.DrawString(mainGame.Font, Integer.toString(mainGame.shopScreen.gamerScore), lifePanelCoinsPos,
                    color);
            // The purchase panel is drawn only while the lives panel is open.
            if (mainGame.shopScreen.purchasePanel.visible)
                mainGame.shopScreen.purchasePanel.drawAll(color);
        }
        if (pause) {
            spriteBatch.Draw(pauseTexture, pausePos, color);
            pauseMenu.draw(color);
        }

        if (levelDone) {
            levelDoneDraw(color);

            // Lives left decide the menu: more than zero shows victory, otherwise game over.
            if (lives > 0) {
                victoryMenu.draw(color);
            } else {
                gameOverMenu.draw(color);
            }
        }

        // All drawing in this method must stay between Begin and End.
        spriteBatch.End();
    }

}
