package de.prilanor.swampdefense2tv;

import com.prilanor.engine.BlendState;
import com.prilanor.engine.Color;
import com.prilanor.engine.GamePadState;
import com.prilanor.engine.GameScreen;
import com.prilanor.engine.MathHelper;
import com.prilanor.engine.MiscHelper;
import com.prilanor.engine.SpriteBatch;
import com.prilanor.engine.SpriteEffects;
import com.prilanor.engine.SpriteSortMode;
import com.prilanor.engine.Texture2D;
import com.prilanor.engine.Vector2;
import java.util.List;

/**
 * Screen for a running level: draws the map, towers, enemies, effects and HUD, and runs the stamp
 * sequence shown when a level is done.
 */
public class CGameLoopScreen extends GameScreen {
    SpriteBatch spriteBatch;
    SwampDefense2Activity mainGame;

    CTower tower[];

    Texture2D pointerTexture, fingerAimTexture,iconHeart,iconMoney,iconWaves,iconPause,iconFastForward0,iconFastForward1,iconFastForward2,
            hudSpecialControllerButton,hudSpeedControllerButton,iconPlus;

    CTowerIcons towerIcons,towerOptionsIcons;

    //<editor-fold desc="Vector2 AND Points">
    Vector2  iconLivesPos, textLivesPos,iconMoneyPos ,textMoneyPos ,textWavePos ,iconWavePos ,nextWaveTimePos ,nextWaveTimeValuePos,fingerPointerOigin
            ,iconHeardOrigin,iconPlusOrigin,fastForwardButtonPos
            , pauseButtonPos, pointerOrigin;
    Vector2 hudSpecialControllerButtonPos,hudSpeedControllerButtonPos;
    /**
     * Shared scratch vectors, overwritten before every draw that uses them; their values do not
     * survive to the next draw step.
     */
    Vector2 tmpVec, tmpVec2;
    //</editor-fold>

    //<editor-fold desc="Nextwave">
    public int wave;
    public int maxWaves;
    public   int money, lives;
    int maxTower;
    float pointerDrawTimer ,iconHeardIndicatorTime,newWaveTimer;
    String specialTimerText;
    //</editor-fold>

    //<editor-fold desc="Special und Sammelwerte">
    float specialTimer;
    List<dropSpecialInterface> dropSpecials;
    //</editor-fold>

    Color tmpColor;

    List<CAnimParticle> destroyIndicator;

    public List<CExplosion> explosions;

    public int currentWaveMaxEnemy;

    //<editor-fold desc="Spezial- Variablen">
    // und TEXTUREN
    Texture2D specialPositionerTexture, specialPositionerText ;
    Texture2D  nextWaveTexture, iconSpecialAtom0,iconSpecialAtom1,iconSpecialAir0,iconSpecialAir1,iconSpecialSplash0,iconSpecialSplash1 ;
    String iconSpecialAtomText,iconSpecialAirText,iconSpecialSplashText;
    Vector2 specialPositioner, iconSpecialSplashPos,iconSpecialAirPos,iconSpecialAtomPos,iconSpecialSplashTextPos,iconSpecialAirTextPos,iconSpecialAtomTextPos,
            specialPositionerOrigin ;
    //</editor-fold>

    Texture2D impactParticle;

    CTower fingerControledTower;
    Vector2 fingerControlPos;
    float globalDrawYOffset,globalDrawXOffset;

    CLevel currentLevel;
    int currentLevelDoneGamerScore;

    CTimedSound gunSnd;

    Texture2D stampCreditsBack,stopTexture,creditsSavedLives,creditsSavedLivesHardNum,creditsSavedLivesNormalNum,
            creditsBossKill,creditsBossKillHardNum,creditsBossKillNormalNum,creditsLevelunlocked,creditsLevelunlockedNum,
            stampHard;
    Vector2 stampPos;
    float stampAlpha;
    Texture2D currentStampTexture,numStampTexture;

    public CEnemy enemy[];

    int levelDoneLivesCount,levelDoneBossCount;
    boolean nextStamp,nextLevelUnlocked,hardUnlocked,stampDone;
    boolean deaktivateSpecialMove;

    float stopAlpha;
    Vector2 stopVector,positionSquarePos = new Vector2();
    Texture2D  positionSquare;

    boolean specialButtonsActivated =false;
    int specialButtonsActivatedIndex =0;
    float specialButtonsActivatedAlpha =0;

    int fastForward;

    /**
     * Draws the running level in layers: tilemap, tower ranges, early tower parts, enemies,
     * towers, bullets, aim marker, particles, explosions, health bars, a second tilemap pass, then
     * the HUD. Each layer covers the earlier ones, so moving a loop changes what overlaps.
     */
    public void drawInGame(Color color) {
        mainGame.currentLevel.tilemap.draw(color, true);

        // maxTower and currentWaveMaxEnemy bound these loops, so tower and enemy must hold at
        // least that many non-null entries. Only enemies and bullets check isThere.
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

            // World positions get globalDrawXOffset and globalDrawYOffset added; HUD positions are
            // used as they are.
            tmpVec.X = (fingerControlPos.X + globalDrawXOffset);
            tmpVec.Y  =(fingerControlPos.Y + globalDrawYOffset);
            spriteBatch.Draw(fingerAimTexture,tmpVec,null, color, 0, fingerPointerOigin, 1, SpriteEffects.None, 0);
        }
        else  if(mainGame.isControllerControl  && (specialTimer<= 1 ||deaktivateSpecialMove)) {
            tmpVec.X = (positionSquarePos.X + globalDrawXOffset);
            tmpVec.Y  =(positionSquarePos.Y + globalDrawYOffset);
            spriteBatch.Draw(positionSquare,tmpVec, color);

        }
        //</editor-fold>

        //---- ZEICHNE PARTICLE ----//
        for (CAnimParticle particle : destroyIndicator) {
            //---- ZEICHNE EFFEKT, DER ÜBER DEN GEGNERN LIEGT ----//
            if (particle.alpha.a > color.a) {
                MiscHelper.getNewColorFromAlpha(color, particle.alpha,
                        color.a);
            }
            tmpVec.X = (particle.pos.X + globalDrawXOffset);
            tmpVec.Y  =(particle.pos.Y + globalDrawYOffset);

            // userData 1 marks impact particles, drawn with the single impact texture instead of
            // an animation frame.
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
            // A batch uses one blend state per Begin, so an additive explosion ends the current
            // batch and draws in its own. The plain Begin afterwards restores the default state,
            // not the state the batch had before.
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
            if (enemy[i].isThere) enemy[i].drawHealthBar(color);
        }

        // Second tilemap pass, after enemies, towers, effects and health bars, so it covers them;
        // the HUD below is drawn over it.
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
                float a = specialButtonsActivatedAlpha > 1 ? 1 - (specialButtonsActivatedAlpha -1) : specialButtonsActivatedAlpha;
                MiscHelper.getNewColorFromAlpha(color,tmpColor, a);

                // Index 0 is splash, 1 air, 2 atom. Each case centres the highlight on its icon:
                // with an icon half-width of 40 and a highlight half-width of 50, the highlight
                // starts 10 pixels left of the icon.
                switch (specialButtonsActivatedIndex) {
                    case 0:
                        tmpVec.X  =iconSpecialSplashPos.X + (iconSpecialSplash0.halfWidth - mainGame.upgradeSellActive.halfWidth);
                        tmpVec.Y  =iconSpecialSplashPos.Y + (iconSpecialSplash0.halfHeight - mainGame.upgradeSellActive.halfHeight);
                        spriteBatch.Draw(mainGame.upgradeSellActive, tmpVec, color);
                        break;
                    case 1:
                        tmpVec.X  =iconSpecialAirPos.X + (iconSpecialAir0.halfWidth - mainGame.upgradeSellActive.halfWidth);
                        tmpVec.Y  =iconSpecialAirPos.Y + (iconSpecialAir0.halfHeight - mainGame.upgradeSellActive.halfHeight);
                        spriteBatch.Draw(mainGame.upgradeSellActive, tmpVec, color);
                        break;
                    case 2:
                        tmpVec.X  =iconSpecialAtomPos.X + (iconSpecialAtom0.halfWidth - mainGame.upgradeSellActive.halfWidth);
                        tmpVec.Y  =iconSpecialAtomPos.Y + (iconSpecialAtom0.halfHeight - mainGame.upgradeSellActive.halfHeight);
                        spriteBatch.Draw(mainGame.upgradeSellActive, tmpVec, color);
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
            spriteBatch.Draw(nextWaveTexture, nextWaveTimePos, color);
            // The cast truncates, so 4.7 seconds shows as 4.
            spriteBatch.DrawString(mainGame.Font, Integer.toString((int) newWaveTimer), nextWaveTimeValuePos, color);

            // The arrow is drawn only while pointerDrawTimer is at most 0.5.
            if (pointerDrawTimer <= 0.5f) {
                // Direction from the first to the second waypoint. The arrow snaps to one of four
                // rotations only when a component of the unit vector exceeds 0.9 in size, so a
                // diagonal path keeps rotation 0.
                Vector2.Sub(currentLevel.waypoints.getWaypoint(1),currentLevel.waypoints.getWaypoint(0), tmpVec2);
                tmpVec2.Normalize();
                float rotation =0;
                if (tmpVec2.Y < -0.9f) {
                    rotation = (float) -Math.PI;
                } else if (tmpVec2.Y > 0.9f) {
                    rotation = 00;
                } else if (tmpVec2.X > 0.9f) {
                    rotation = (float) -Math.PI / 2;
                } else if (tmpVec2.X < -0.9f) {
                    rotation = (float) Math.PI / 2;
                }

                // Clamping keeps the arrow inside the tile safe area even when the first waypoint
                // lies off screen. The draw offsets are added after clamping.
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
            // This draw overload places the texture's origin at tmpVec, so the origin is added to
            // keep the animated heart over the static one.
            tmpVec.X = iconLivesPos.X + iconHeardOrigin.X;
            tmpVec.Y  =iconLivesPos.Y + iconHeardOrigin.Y;
            // Fully opaque while more than a second remains, then fading linearly; 0.4 seconds
            // gives alpha 0.4.
            float alpha = iconHeardIndicatorTime > 1 ? 1 : iconHeardIndicatorTime;
            float scale = 2 - iconHeardIndicatorTime > 1 ? 1 : iconHeardIndicatorTime;
            MiscHelper.getNewColorFromAlpha(color,tmpColor, alpha);
            spriteBatch.Draw(iconHeart, tmpVec, null, tmpColor, 0, iconHeardOrigin, scale, SpriteEffects.None, 0);
            spriteBatch.Draw(iconPlus, tmpVec, null, tmpColor, 0, iconPlusOrigin, scale, SpriteEffects.None, 0);
        }
        //</editor-fold>

        spriteBatch.DrawString(mainGame.Font, Integer.toString(lives), textLivesPos, color);

        // Only values 0 to 2 have icons; any other value draws no button.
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

            // Centres the text horizontally on x = 1024.
            tmpVec.X  =(1024 - specialPositionerText.halfWidth);
            tmpVec.Y  =(mainGame.tileSafeArea.Y + 200);
            spriteBatch.Draw(specialPositionerText, tmpVec, color);

            tmpVec.X  =specialPositioner.X + globalDrawXOffset;
            tmpVec.Y  =specialPositioner.Y + globalDrawYOffset;
            spriteBatch.Draw(specialPositionerTexture, tmpVec,
                    null, color, 0, specialPositionerOrigin, 1, SpriteEffects.None, 0);
            // Puts the timer text 14 pixels left of and 33 above the positioner's origin point.
            tmpVec2.X  =(tmpVec.X - 14);
            tmpVec2.Y  =(tmpVec.Y - 33);
            spriteBatch.DrawString(mainGame.Font, specialTimerText, tmpVec2, color);

        }
        //</editor-fold>
        //</editor-fold>
    }


    //<editor-fold desc="DRAW METHODEN">
    void drawStampCounter(Color color) {
        // Draws the current stamp with alpha clamped to 1. The hard stamp is drawn alone at a
        // fixed spot; every other stamp sits on stampCreditsBack, with its number at a fixed Y and
        // its label centred under the backing.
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
        // Plays the end-of-level stamps, one per fade: one per boss kill, then one per saved life,
        // then the level-unlock stamp, then the hard stamp. Each adds to
        // currentLevelDoneGamerScore; on a normal level 2 boss kills and 3 saved lives add 2*40 +
        // 3*10 = 110, on a hard level 2*60 + 3*15 = 165.
        boolean press = mainGame.isControllerControl && mainGame.currentCommonGamePadState.isButtonPressed(GamePadState.BUTTON_A);
        // A touch or button A doubles the fade speed, so a stamp lasts half a second instead of
        // one.
        if (mainGame.currentToucheState.AnyTouch() || press==true)
            stampAlpha -= delta * 2;
        else stampAlpha -= delta * 1;
        if (stampAlpha <= 0) {
            // After the last stamp of a group, nextStamp clears the textures for one full fade,
            // leaving a blank pause before the next group starts.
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
                    // The hard stamp takes two expiries: the first shows it, the second clears it
                    // and sets stampDone.
                    if (currentStampTexture == stampHard) {

                        currentStampTexture = null;
                        numStampTexture = null;
                        stampDone = true;
                    } else {
                        currentStampTexture = stampHard;
                        gunSnd.sound.play();
                        // Starts at 2 instead of 1 and returns before the reset below, so the hard
                        // stamp stays fully opaque for a whole second at normal speed, because
                        // drawStampCounter clamps alpha to 1.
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

            // Reached only after a stamp was shown or cleared; the paths that end the sequence
            // return before it.
            stampAlpha = 1;
        }


    }


}
