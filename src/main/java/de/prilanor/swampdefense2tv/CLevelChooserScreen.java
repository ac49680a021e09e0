/*
 * Runs the level-selection map screen. It loads a layout of level dots, top buttons and a detail
 * panel, and moves the whole map by an offset (xOffset/yOffset) that either eases toward a target
 * or follows a dragged finger. Selection always goes through selectLevel/selectBonusLevel, which
 * set selectedLevel, mark its dot and fill the panel texts. performeOpenSelectedLevel shows the
 * panel with difficulty images matching the level's lock state, and performeButtonPlay hands the
 * level to the loading screen. LoadContent must run before initInfos, and initInfos before reset
 * or any unlock animation, because initInfos creates unlockAnim.
 */
package de.prilanor.swampdefense2tv;

import com.prilanor.engine.CLayoutObj;
import com.prilanor.engine.Color;
import com.prilanor.engine.ContentManager;
import com.prilanor.engine.GameScreen;
import com.prilanor.engine.InputState;
import com.prilanor.engine.MathHelper;
import com.prilanor.engine.MiscHelper;
import com.prilanor.engine.SpriteBatch;
import com.prilanor.engine.SpriteEffects;
import com.prilanor.engine.Texture2D;
import com.prilanor.engine.Vector2;

import java.util.ArrayList;
import java.util.List;

/**
 * Each frame, update handles back, scrolling, staged unlock animations (at most one per second),
 * gamepad focus and touch. draw renders the layout, the unlock explosions and the blinking marker.
 */
public class CLevelChooserScreen extends GameScreen {

    /**
     * Particle centred on the selected dot and drawn with levelDotActive; update restarts it 0.5 s
     * after it ends, which makes it blink.
     */
    CParticle selectedLevelIndicate;

    /**
     * Minimum scroll speed in pixels per second; updateLevelOffset moves faster while the
     * remaining distance is larger than this.
     */
    final float mapScrollSpeed=200;

    SwampDefense2Activity mainGame;

    SpriteBatch spriteBatch;

    /**
     * Each *YPos field keeps the element's layout Top, so LoadContent and setTilesaveDepends add
     * tileSafeArea.Y to the original value instead of stacking shifts.
     */
    CLayoutObj coins;
    int coinsYPos;		//Graphikorientierte Pixelkoordinaten

    CLayoutObj iconStar;
    int iconStarYPos;

    CSButton shop;
    int shopYPos;
    CSButton menu;
    int menuYPos;

    CLayoutObj leveltext;
    CLayoutObj levelthumb;
    CLayoutObj waves;
    CLayoutObj score;
    CLayoutObj detailPanel;
    CSButton play;
    /**
     * Each difficulty has two images. The "1" variant (normal, hard1) shows that the difficulty is
     * chosen; normal0/hard0 show that it is not. hardLocked replaces hard0 when hard mode is
     * unavailable. performeButtonPlay reads hard1.visible as the chosen difficulty.
     */
    CSButton normal;
    CLayoutObj normal0;
    CSButton hard1;
    CLayoutObj hard0;
    CLayoutObj hardLocked;
    CLayoutObj close;

    CSButton[] levelicon; // CLayout für Levelsymbole auf der Karte
    CSButton[] bonusLevelicon; // CLayout für Bonuslevelsymbole auf der Karte

    /**
     * Current map offset applied to the whole layout; the clamps keep x in [-1024, 0] and y in
     * [-tileSafeArea.Y, tileSafeArea.Y]. isDrag becomes true once the finger moves more than 10 px
     * between two frames.
     */
    float xOffset=0;
    float yOffset=0;
    boolean isDrag=false;

    /**
     * Scratch vectors shared by all methods; every use sets both fields right before reading them,
     * so no value is expected to survive between calls.
     */
    Vector2 tmpVector = new Vector2();
    Vector2 tmpVector2 = new Vector2();

    /**
     * The code compares an icon's image by reference against these textures to tell a dot's state.
     * The icons must therefore hold these exact instances, set via setImage.
     */
    Texture2D levelDotUnlocked;
    Texture2D levelDotExtraUnlocked;
    Texture2D levelDotLocked;
    Texture2D levelDotActive;

    /**
     * Set only by selectLevel/selectBonusLevel. A map tap that hits no dot leaves it null, and
     * then performeOpenSelectedLevel does nothing.
     */
    CLevel selectedLevel=null;

    /**
     * Root layout loaded from levelChooser.xml; every named element is looked up from it, and the
     * map offset is applied through it.
     */
    CSButton mainLayout;

    /**
     * One particle reused for every unlock explosion; initInfos creates it once from the game
     * loop's splash animation.
     */
    CAnimParticle unlockAnim;

    /**
     * Finished explosions are first collected in removeUnlockIndicator and removed after the loop,
     * because removing from a list while a for-each runs over it throws
     * ConcurrentModificationException.
     */
    List<CAnimParticle> unlockIndicator = new ArrayList<CAnimParticle>();
    List<CAnimParticle> removeUnlockIndicator = new ArrayList<CAnimParticle>();


    /**
     * Target offset the map eases toward. When it equals the current offset, no scrolling happens.
     */
    float nextXOffset=0;
    float nextYOffset=0;

    /**
     * unlockTimer is the number of seconds left before the next unlock step; each step sets it to
     * 1.0. lastUnlockedLevel is where the next scan starts, so levels already passed are not
     * scanned again.
     */
    float unlockTimer=0;
    int lastUnlockedLevel =0;

    /**
     * Pause before the blinking marker restarts. It starts at 0, so the first restart happens at
     * once.
     */
    float indicateWaitTimer=0;

    /**
     * Only stores references; the layout and textures are loaded in LoadContent.
     */
    public CLevelChooserScreen(SwampDefense2Activity game)
    {
        mainGame=game;
        spriteBatch = mainGame.spriteBatch;

    }




    @Override
    public void LoadContent(ContentManager Content) {

        //---------Inits

        mainLayout = new CSButton(mainGame);
        mainLayout.load("levelChooser.xml",0,0,0,0);

        coins = mainLayout.getObjByName("coins");
        // Top is read before setPos, so the unshifted layout value is kept for setTilesaveDepends.
        coinsYPos = coins.Top;

        iconStar = mainLayout.getObjByName("iconStar");
        iconStarYPos=iconStar.Top;

        menu = (CSButton)mainLayout.getObjByName("menu");
        menu.buttonHover=mainGame.buttonLevelChooserActive;
        menuYPos=menu.Top;

        // Coins, star icon and menu move down by tileSafeArea.Y; X keeps the layout value.
        tmpVector.X=coins.Left;
        tmpVector.Y=coinsYPos+ mainGame.tileSafeArea.Y;
        coins.setPos(tmpVector);

        tmpVector.X=iconStar.Left;
        tmpVector.Y=iconStarYPos+ mainGame.tileSafeArea.Y;
        iconStar.setPos(tmpVector);

        tmpVector.X=menu.Left;
        tmpVector.Y=menuYPos+ mainGame.tileSafeArea.Y;
        menu.setPos(tmpVector);


        leveltext = mainLayout.getObjByName("textMap");
        levelthumb = mainLayout.getObjByName("levelthumb");
        waves = mainLayout.getObjByName("textWaves");
        score = mainLayout.getObjByName("textScore");
        detailPanel = mainLayout.getObjByName("detailPanel");
        close = mainLayout.getObjByName("close");

        shop = (CSButton) mainLayout.getObjByName("shop");
        shop.buttonHover =mainGame.buttonLevelChooserActive;
        shopYPos= shop.Top;

        play = (CSButton) mainLayout.getObjByName("play");
        play.buttonHover=mainGame.buttonLevelChooserActive;

        tmpVector.X= shop.Left;

        tmpVector.Y= shopYPos+ mainGame.tileSafeArea.Y;
        shop.setPos(tmpVector);

        normal = (CSButton) mainLayout.getObjByName("normal");
        normal.buttonHover=mainGame.buttonDifficultyActive;

        // Difficulty images contain text, so they come from the language-specific languageGFXPath.
        normal.setImage(Content.LoadManagedTexture2D(mainGame.languageGFXPath + "buttonNormal1.png"));

        normal0 = mainLayout.getObjByName("normal0");
        normal0.setImage(Content.LoadManagedTexture2D(mainGame.languageGFXPath + "buttonNormal0.png"));

        hard0 = mainLayout.getObjByName("hard0");

        hard0.setImage(Content.LoadManagedTexture2D(mainGame.languageGFXPath + "buttonHard0.png"));

        hard1 = (CSButton) mainLayout.getObjByName("hard1");
        hard1.buttonHover=mainGame.buttonDifficultyActive;

        hard1.setImage(Content.LoadManagedTexture2D(mainGame.languageGFXPath+"buttonHard1.png"));

        hardLocked = mainLayout.getObjByName("hardLocked");
        hardLocked.setImage(Content.LoadManagedTexture2D(mainGame.languageGFXPath+"buttonHardLocked.png"));

        levelDotActive = Content.LoadManagedTexture2D("gfx/levelDotActive.png");
        selectedLevelIndicate = new CParticle(0.5f, 0);

        levelDotUnlocked =Content.LoadManagedTexture2D("gfx/levelDotUnlocked.png");
        levelDotExtraUnlocked =Content.LoadManagedTexture2D("gfx/levelDotExtraUnlocked.png");
        levelDotLocked =Content.LoadManagedTexture2D("gfx/levelDotLocked.png");

        // Icons are found by one-based names ("level1", "level2", ...), so levelicon[i] belongs to
        // mainGame.level[i]. The same mapping holds for bonusLevelicon and mainGame.bonusLevel.
        levelicon=new CSButton[mainGame.MAX_LEVEL];
        for(int i=0;i<mainGame.MAX_LEVEL;i++)
        {
            levelicon[i]=(CSButton)mainLayout.getObjByName("level"+Integer.toString(i+1));
        }

        bonusLevelicon=new CSButton[mainGame.MAX_BONUS_LEVEL];
        for(int i=0;i<mainGame.MAX_BONUS_LEVEL;i++)
        {
            bonusLevelicon[i]=(CSButton)mainLayout.getObjByName("levelSpecial"+Integer.toString(i+1));
        }

        // The coin count is set here at load; the activity's update refreshes it when it changes.
        coins.text= Integer.toString(mainGame.shopScreen.gamerScore);

        // The panel starts hidden, and level 0 is selected so selectedLevel and the panel texts
        // are valid before initInfos runs.
        detailPanel.visible=false;
        selectLevel(0);

    }



    //Init einer Explosionspartikel
    public void indicateUnlock(Vector2 pos)
    {

    // Re-initialises the shared unlockAnim at pos and adds it to unlockIndicator, which update
    // advances and draw renders. It also plays the game loop screen's explosion sound.
    unlockAnim.init(pos,1,128,128,2);
    unlockIndicator.add(unlockAnim);
        mainGame.gameLoopScreen.realExplosionSnd.play();
    }



    @Override
    public void draw(Color overlay) {

        // One Begin/End pair wraps the layout, the explosions and the marker, so all of them share
        // a single batch.
        spriteBatch.Begin();

        mainLayout.drawAll(overlay);

        //Freischalt-Animationen über der Karte zeichnen
        for (CAnimParticle cp:unlockIndicator) {

            // When a particle is more opaque than the fade overlay, its colour is adjusted through
            // getNewColorFromAlpha with the overlay's alpha, which keeps explosions in line with a
            // screen fade.
            if (cp.alpha.a>overlay.a) {
                MiscHelper.getNewColorFromAlpha(overlay,cp.alpha,overlay.a);
            }
            // The current map offset is added at draw time, so the explosion moves with the
            // scrolled map.
            tmpVector.X=cp.pos.X+xOffset;
            tmpVector.Y=cp.pos.Y+yOffset;

            spriteBatch.Draw(cp.anim.getTexture(),tmpVector,null,cp.alpha,cp.rotation,cp.origin,cp.scale,
                    SpriteEffects.None,0);
        }

        //blinkendes level indicate
        if (!detailPanel.visible && !shop.isActive && !menu.isActive)
        {
            // The marker is drawn only while the map itself has focus: no open panel and no
            // focused shop or menu button.
            tmpVector.X=selectedLevelIndicate.pos.X+xOffset;
            tmpVector.Y=selectedLevelIndicate.pos.Y+yOffset;
            spriteBatch.Draw(levelDotActive, tmpVector, null,
                    selectedLevelIndicate.alpha,selectedLevelIndicate.rotation ,selectedLevelIndicate.origin,
                    selectedLevelIndicate.scale,SpriteEffects.None,0);

        }
        spriteBatch.End();
    }



    public void reset()
    {
        // Marks every running explosion as finished and empties both lists. Needs unlockAnim,
        // which initInfos creates.
        unlockAnim.reset();
        for (CAnimParticle cp:unlockIndicator) {
          cp.isThere=false;
        }
        unlockIndicator.clear();
        removeUnlockIndicator.clear();
    }

    public void initInfos()
    {
        // Frees the normal levels' infos, then reselects the current level; the select methods
        // reload infos whose levelThumb is null.
        freeInfos();

        if (mainGame.currentLevel.isBonusLevel)
        {
            selectBonusLevel(mainGame.currentLevel.index);
        }
        else
        {
            selectLevel(mainGame.currentLevel.index);
        }

        // Only sets the scroll target; update then eases the map to the current level's dot.
        setMapToSelectedLevelIcon();
        if (unlockAnim==null)
        {
            unlockAnim = new CAnimParticle(mainGame.gameLoopScreen.splashAnim,0,0);
        }

    }

    public void freeInfos()
    {
        // Calls freeLevelInfos on each of the MAX_LEVEL normal levels; bonus levels are not
        // touched.
        for (int f=0;f<mainGame.MAX_LEVEL;f++)
        {
            mainGame.level[f].freeLevelInfos();
        }
    }


    void setMapToSelectedLevelIcon()
    {
        CLayoutObj layoutobj;
        // Bonus levels index bonusLevelicon, so selectedLevel.index must be the level's position
        // in its own array. The method needs a non-null selectedLevel.
        if (selectedLevel.isBonusLevel) layoutobj = bonusLevelicon[selectedLevel.index];
        else layoutobj=levelicon[selectedLevel.index];
        //get selected Level for mapstart pos
        float x = layoutobj.pos.X;
        float y = layoutobj.pos.Y;
        // Example: a dot at (1500, 900) gives a target of (-476, -132). With tileSafeArea.Y = 40,
        // y is clamped to -40. A dot at x = 200 gives 824, clamped to 0; x = 2500 gives -1476,
        // clamped to -1024.
        nextYOffset=768-y;
        nextXOffset=1024-x;

        //check offsetBounds

        if (nextXOffset<-1024)
        {
            nextXOffset = -1024;
        }
        else if (nextXOffset>0)
        {
            nextXOffset=0;
        }

        if (nextYOffset>mainGame.tileSafeArea.Y)
        {
            nextYOffset=mainGame.tileSafeArea.Y;
        }
        else if (nextYOffset<-mainGame.tileSafeArea.Y)
        {
            nextYOffset=-mainGame.tileSafeArea.Y;
        }

    }


    void updateLevelOffset(float delta)
    {
        // The speed per second equals the remaining distance (never below mapScrollSpeed), so
        // movement slows as the map nears the target. Example: 600 px left with delta 0.02 moves
        // 12 px. Once only 150 px are left, it moves 4 px per frame (200 × 0.02) until it is
        // snapped onto the target.
        float deltaMaxX = MathHelper.Max(nextXOffset,xOffset) -MathHelper.Min(nextXOffset,xOffset);
        float deltaMaxY = MathHelper.Max(nextYOffset,yOffset) -MathHelper.Min(nextYOffset,yOffset);

        if (deltaMaxX<mapScrollSpeed) deltaMaxX=mapScrollSpeed;
        if (deltaMaxY<mapScrollSpeed) deltaMaxY=mapScrollSpeed;
        //update mapOffset
        if (nextYOffset<yOffset)
        {
            yOffset-=(deltaMaxY*delta);
            // Framerateproblem
            if (nextYOffset>yOffset)
            {
                yOffset=nextYOffset;
            }
        }
        else if (nextYOffset>yOffset)
        {
            yOffset+=deltaMaxY*delta;
            // Framerateproblem
            if (nextYOffset<yOffset)
            {
                yOffset=nextYOffset;
            }
        }


        if (nextXOffset<xOffset)
        {
            xOffset-=delta*deltaMaxX;
            // Framerateproblem
            if (nextXOffset>xOffset)
            {
                xOffset=nextXOffset;
            }
        }
        else if (nextXOffset>xOffset)
        {
            xOffset+=delta*deltaMaxX;
            // Framerateproblem
            if (nextXOffset<xOffset)
            {
                xOffset=nextXOffset;
            }
        }

        // Pushes the new offset to every element of the layout, so dots and buttons move together.
        mainLayout.setOffsetIgnoreSpeedAll(mainLayout,xOffset,yOffset);
    }


    @Override
    public void update(float delta)
    {
        //Wenn Screenübergang noch aktiv, dann nichts tun
        if (mainGame.defaultSceneColorFadeOut.a!=0) return;

        // Back closes an open panel first; only without a panel does it return to the menu. The
        // rest of this frame's update still runs after a mode switch.
        if (mainGame.isPressedBack())
        {
            if (detailPanel.visible)
            {
                detailPanel.visible=false;
            }
            else
            {
                mainGame.switchGameMode(SwampDefense2Activity.EGMODE.GMODE_MENU);
            }

        }

        // The layout updates before scrolling and input, so this frame's offset changes take
        // effect in the next layout update.
        mainLayout.update(delta);

        if (nextXOffset!=xOffset || nextYOffset!=yOffset) updateLevelOffset(delta);

        // The close icon is shown only for touch input; with a controller, gamepadButton2 closes
        // the panel.
        if (mainGame.isControllerControl)
        {
            close.visible=false;
        }
        else
        {
            close.visible=true;
        }

        // look for unlocked levels whose dots still show locked
        // and start the unlock animation for them one at a time
        if (unlockTimer>0)
        {
            unlockTimer-=delta;
        }
        else
        {
            // Scans upward from lastUnlockedLevel for unlocked levels whose dot still shows
            // levelDotLocked. It changes one dot per step, starts an explosion at its centre,
            // waits one second and returns early, which skips input for that frame. Example: with
            // levels 0 to 14 unlocked and all dots locked, levels 0 to 12 unlock in turn, then
            // bonus dots 0, 1, 2, then levels 13 and 14.
            int f=lastUnlockedLevel;
            while (f<mainGame.MAX_LEVEL)
            {
                if (!mainGame.level[f].locked)
                {
                    lastUnlockedLevel=f;

                    //bestimmte Level schalten je drei Bonuslevel frei
                    if (f==13)
                    {
                        // Levels 13, 25 and 47 first reveal bonus dots 0–2, 3–5 and 6–8 in turn,
                        // one per step, before their own dot is checked. A dot currently marked
                        // active is not levelDotLocked and is skipped.
                        for (int bIndex=0;bIndex<3;bIndex++)
                        {
                            if (bonusLevelicon[bIndex].image==levelDotLocked)
                            {
                                bonusLevelicon[bIndex].setImage(levelDotExtraUnlocked);
                                unlockTimer=1.0f;
                                // The image was replaced just before, so the centre uses the half
                                // size of the new texture.
                                tmpVector.X = bonusLevelicon[bIndex].pos.X+ bonusLevelicon[bIndex].image.halfWidth;
                                tmpVector.Y = bonusLevelicon[bIndex].pos.Y+ bonusLevelicon[bIndex].image.halfHeight;

                                indicateUnlock(tmpVector);
                                return;

                            }
                        }
                    }
                    else if (f==25)
                    {
                        for (int bIndex=3;bIndex<6;bIndex++)
                        {
                            if (bonusLevelicon[bIndex].image==levelDotLocked)
                            {
                                bonusLevelicon[bIndex].setImage(levelDotExtraUnlocked);
                                unlockTimer=1.0f;

                                tmpVector.X = bonusLevelicon[bIndex].pos.X+ bonusLevelicon[bIndex].image.halfWidth;
                                tmpVector.Y = bonusLevelicon[bIndex].pos.Y+ bonusLevelicon[bIndex].image.halfHeight;

                                indicateUnlock(tmpVector);
                                return;

                            }
                        }
                    }
                    else if (f==47)
                    {
                        for (int bIndex=6;bIndex<9;bIndex++)
                        {
                            if (bonusLevelicon[bIndex].image==levelDotLocked)
                            {
                                bonusLevelicon[bIndex].setImage(levelDotExtraUnlocked);
                                unlockTimer=1.0f;

                                tmpVector.X = bonusLevelicon[bIndex].pos.X+ bonusLevelicon[bIndex].image.halfWidth;
                                tmpVector.Y = bonusLevelicon[bIndex].pos.Y+ bonusLevelicon[bIndex].image.halfHeight;

                                indicateUnlock(tmpVector);
                                return;
                            }
                        }
                    }
                    if (levelicon[f].image==levelDotLocked)
                    {
                        levelicon[f].setImage(levelDotUnlocked);
                        unlockTimer=1.0f;

                        tmpVector.X = levelicon[f].pos.X+ levelicon[f].image.halfWidth;
                        tmpVector.Y = levelicon[f].pos.Y+ levelicon[f].image.halfHeight;

                        indicateUnlock(tmpVector);
                        return;
                    }
                }
                f++;
            }
        }
        // When the marker particle ends (isThere false), it waits 0.5 s and restarts; this repeats
        // for as long as the screen updates.
        selectedLevelIndicate.update(delta);

        if (!selectedLevelIndicate.isThere)
        {
            indicateWaitTimer-=delta;

            if (indicateWaitTimer<=0)
            {
                indicateWaitTimer=0.5f;
                selectedLevelIndicate.reStart();
            }
        }

        // Gamepad input is handled only when getGamePadInputState returns a state.
        InputState controllerCtrl;

        controllerCtrl = mainGame.getGamePadInputState(delta);

        if (controllerCtrl != null) {
            // Without the panel, menu.isActive or shop.isActive shows which top button has focus;
            // if neither does, the selected level has focus. Negative yaxis moves focus from the
            // map to shop, positive yaxis returns it to the map, and xaxis toggles between shop
            // and menu or steps through levels.
            if (!detailPanel.visible)
            {
                if (controllerCtrl.gamepadButton2)
                {
                    mainGame.switchGameMode(SwampDefense2Activity.EGMODE.GMODE_MENU);
                }
                if (controllerCtrl.gamepadButton)
                {
                    if (menu.isActive)
                    {
                        mainGame.switchGameMode(SwampDefense2Activity.EGMODE.GMODE_MENU);
                    }
                    else if (shop.isActive)
                    {
                        mainGame.switchGameMode(SwampDefense2Activity.EGMODE.GMODE_SHOP);
                    }
                    else
                    {
                        // Opening the panel focuses play only when play is visible, that is, when
                        // the level is not locked; for a locked level no panel button gets focus.
                        performeOpenSelectedLevel();
                        if (play.visible)
                        {
                            play.isActive=true;
                        }
                        else
                        {
                            play.isActive=false;
                        }
                    }
                }
                if (controllerCtrl.yaxis>0)
                {
                    if (menu.isActive)
                    {
                        menu.isActive=false;
                    }
                    else if (shop.isActive)
                    {
                        shop.isActive=false;
                    }
                }
                else if (controllerCtrl.yaxis<0)
                {
                    if (!menu.isActive && !shop.isActive)
                    {
                        shop.isActive=true;
                    }
                }
                else if (controllerCtrl.xaxis>0)
                {
                    if (menu.isActive)
                    {
                        menu.isActive=false;
                        shop.isActive=true;
                    }
                    else if (shop.isActive)
                    {
                        menu.isActive=true;
                        shop.isActive=false;
                    }
                    else if (selectedLevel!=null)
                    {
                        // Moving right follows the path 11 → 12 → bonus 0 → 1 → 2 → 13, and the
                        // same at 24/bonus 3–5/25 and 46/bonus 6–8/47. The last normal level wraps
                        // to 0.
                        int index=selectedLevel.index;
                        //normale level
                        if (!selectedLevel.isBonusLevel)
                        {
                            if (index==12)
                            {
                                selectBonusLevel(0);
                                setMapToSelectedLevelIcon();
                            }
                            else if (index==24)
                            {
                                selectBonusLevel(3);
                                setMapToSelectedLevelIcon();
                            }
                            else if (index==46)
                            {
                                selectBonusLevel(6);
                                setMapToSelectedLevelIcon();
                            }
                            else if (index==mainGame.MAX_LEVEL-1)
                            {
                                selectLevel(0);
                                setMapToSelectedLevelIcon();
                            }
                            else
                            {
                                selectLevel(index+1);
                                setMapToSelectedLevelIcon();
                            }

                        }
                        //bonuslevel
                        else
                        {
                            if (index==2)
                            {
                                selectLevel(13);
                                setMapToSelectedLevelIcon();
                            }
                            else if (index==5)
                            {
                                selectLevel(25);
                                setMapToSelectedLevelIcon();
                            }
                            else if (index==8)
                            {
                                selectLevel(47);
                                setMapToSelectedLevelIcon();
                            }
                            else
                            {
                                selectBonusLevel(index+1);
                                setMapToSelectedLevelIcon();
                            }
                        }
                    }
                }
                else if (controllerCtrl.xaxis<0)
                {
                    if (menu.isActive)
                    {
                        menu.isActive=false;
                        shop.isActive=true;
                    }
                    else if (shop.isActive)
                    {
                        menu.isActive=true;
                        shop.isActive=false;
                    }
                    else if (selectedLevel!=null)
                    {
                        // Moving left mirrors the right path: 13 → bonus 2, bonus 0 → 12, and
                        // level 0 wraps to MAX_LEVEL-1. The 13/25/47 tests come before the
                        // bonus/normal split.
                        int index=selectedLevel.index;
                        //bonuslvl
                        if (index==13)
                        {
                            selectBonusLevel(2);
                            setMapToSelectedLevelIcon();
                        }
                        else if (index==25)
                        {
                            selectBonusLevel(5);
                            setMapToSelectedLevelIcon();
                        }
                        else if (index==47)
                        {
                            selectBonusLevel(8);
                            setMapToSelectedLevelIcon();
                        }
                        //normal level
                        else if (!selectedLevel.isBonusLevel)
                        {
                            if (index==0)
                            {
                                selectLevel(mainGame.MAX_LEVEL-1);
                                setMapToSelectedLevelIcon();
                            }
                            else
                            {
                                selectLevel(index-1);
                                setMapToSelectedLevelIcon();
                            }
                        }
                        //bonuslevel
                        else
                        {
                            if (index==0)
                            {
                                selectLevel(12);
                                setMapToSelectedLevelIcon();
                            }
                            else if (index==3)
                            {
                                selectLevel(24);
                                setMapToSelectedLevelIcon();
                            }
                            else if (index==6)
                            {
                                selectLevel(46);
                                setMapToSelectedLevelIcon();
                            }
                            else
                            {
                                selectBonusLevel(index-1);
                                setMapToSelectedLevelIcon();
                            }
                        }
                    }
                }
            }
            else
            {

                // With the panel open, the confirm button presses whichever of play, normal or
                // hard1 has focus, and button2 closes the panel and clears all three focuses.
                if (controllerCtrl.gamepadButton)
                {
                    if (play.isActive)
                    {
                        performeButtonPlay();
                    }
                    else if (normal.isActive)
                    {
                        performeClickNormale();
                    }
                    else if (hard1.isActive)
                    {
                        performeClickHard();
                    }
                }
                if (controllerCtrl.gamepadButton2)
                {
                    detailPanel.visible=false;
                    play.isActive=false;
                    normal.isActive=false;
                    hard1.isActive=false;
                }

                // Vertical input moves focus between play and the difficulty row. Horizontal input
                // moves it between normal and hard1, and hard1 is reachable only while hardLocked
                // is hidden.
                if (play.isActive)
                {
                    if (controllerCtrl.yaxis!=0)
                    {
                        play.isActive=false;
                        normal.isActive=true;
                    }
                }
                else if (normal.isActive)
                {
                    if (controllerCtrl.yaxis!=0)
                    {
                        play.isActive=true;
                        normal.isActive=false;
                    }

                    if (controllerCtrl.xaxis!=0 && !hardLocked.visible)
                    {
                        normal.isActive=false;
                        hard1.isActive=true;
                    }
                }
                else if (hard1.isActive)
                {
                    if (controllerCtrl.yaxis!=0)
                    {
                        play.isActive=true;
                        hard1.isActive=false;
                    }

                    if (controllerCtrl.xaxis!=0)
                    {
                        hard1.isActive=false;
                        normal.isActive=true;
                    }
                }
            }
        }

    if (isDrag)
    {
        // Lifting the finger ends the drag with an early return, so the release is not treated as
        // a tap and the explosions are not updated that frame.
        if (!mainGame.currentToucheState.AnyTouch())
        {
            isDrag=false;
            return;
        }

        //Karte um die Fingerbewegung verschieben
        yOffset+=mainGame.currentToucheState.Position(0).Y-mainGame.previousToucheState.Position(0).Y;
        if (yOffset>mainGame.tileSafeArea.Y)
        {
            yOffset=mainGame.tileSafeArea.Y;
        }
        else if (yOffset<-mainGame.tileSafeArea.Y)
        {
            yOffset=-mainGame.tileSafeArea.Y;
        }

        xOffset+=mainGame.currentToucheState.Position(0).X-mainGame.previousToucheState.Position(0).X;
        if (xOffset<-1024)
        {
            xOffset=-1024;
        }
        else if (xOffset>0)
        {
            xOffset=0;
        }

        mainLayout.setOffsetIgnoreSpeedAll(mainLayout,xOffset,yOffset);

        // The target is set to the dragged position, so updateLevelOffset does not pull the map
        // back after the drag.
        nextXOffset=xOffset;
        nextYOffset=yOffset;
    }
    else if (mainGame.currentToucheState.AnyTouch() && mainGame.previousToucheState.AnyTouch() && !detailPanel.visible)
    {
        tmpVector.Y= mainGame.currentToucheState.Position(0).Y;
        tmpVector.Y -=yOffset;
        tmpVector.X= mainGame.currentToucheState.Position(0).X;
        tmpVector.X -=xOffset;

        tmpVector2.Y= mainGame.previousToucheState.Position(0).Y;
        tmpVector2.Y -=yOffset;
        tmpVector2.X= mainGame.previousToucheState.Position(0).X;
        tmpVector2.X -=xOffset;

        // Both points subtract the same offset, so the difference is the finger's movement on
        // screen. Example: a move of (6, 8) has length 10 and does not start a drag; a move of (9,
        // 9) has length about 12.7 and does.
        tmpVector.Sub(tmpVector2);
        float distance =tmpVector.Length();
        if (distance<0)
        {
            distance=-distance;
        }
        if (distance>10)
        {
            isDrag=true;
        }

    }
    //Finger losgelassen: Tippen auswerten
    else if (!mainGame.currentToucheState.AnyTouch() && mainGame.previousToucheState.AnyTouch())
    {
        // The current state has no touch on release, so the tap position comes from the previous
        // frame.
        Vector2 touchPos = mainGame.previousToucheState.Position(0);
        if (detailPanel.visible)
        {
            // With the panel open, taps hit play only if it is visible, normal only for an
            // unlocked level, and hard only when the next level is unlocked; any other tap closes
            // the panel.
            if (play.pointInObj(touchPos.X, touchPos.Y) && play.visible)
            {
                performeButtonPlay();
            }
            else if (normal.pointInObj(touchPos.X, touchPos.Y) && !selectedLevel.locked)
            {
                performeClickNormale();
            }
            else if (hard1.pointInObj(touchPos.X, touchPos.Y) && selectedLevel.nextLevelUnlocked)
            {
                performeClickHard();
            }
            else
            {
                detailPanel.visible=false;
            }
        }
        else if (menu.pointInObj(touchPos.X, touchPos.Y))
        {
            mainGame.switchGameMode(SwampDefense2Activity.EGMODE.GMODE_MENU);
        }
        else if (!shop.pointInObj(touchPos.X, touchPos.Y))
        {
            // Finds the first normal dot, then the first bonus dot, touched by a 100×100 square
            // centred on the tap; a bonus hit replaces a normal hit. If nothing is hit,
            // selectedLevel stays null and no panel opens.
            selectedLevel=null;
            for (int f=0;f<mainGame.MAX_LEVEL;f++)
            {
                if (levelicon[f].quadInObj(touchPos.X-50, touchPos.Y-50, 100, 100))
                {
                    selectLevel(f);
                    break;
                }
            }
            for (int f=0;f<mainGame.MAX_BONUS_LEVEL;f++)
            {
                if (bonusLevelicon[f].quadInObj(touchPos.X-50, touchPos.Y-50, 100, 100))
                {
                    selectBonusLevel(f);
                    break;
                }
            }
            performeOpenSelectedLevel();
        }
        else
        {
            mainGame.switchGameMode(SwampDefense2Activity.EGMODE.GMODE_SHOP);
        }
    }

        //Freischalt-Animationen aktualisieren und beendete entfernen
        for (CAnimParticle cp:unlockIndicator)
        {
            // Advances both the particle and its animation frames; particles that report isThere
            // false are removed after the loop.
            cp.update(delta);
            cp.anim.update(delta);
            if (!cp.isThere)
            {
                removeUnlockIndicator.add(cp);
            }
        }
        for (CAnimParticle cp:removeUnlockIndicator)
        {
            unlockIndicator.remove(cp);
        }
        removeUnlockIndicator.clear();
    }

    private void performeButtonPlay()
    {
        // Hard mode is used only if hard1 is visible, which happens only after performeClickHard,
        // because opening the panel and choosing normal both hide it.
        selectedLevel.hard= hard1.visible;

        mainGame.currentLevel=selectedLevel;

        //enable loadingScreen
        mainGame.loadingScreen.setGameMode(SwampDefense2Activity.EGMODE.GMODE_GAME);

        //save game
        mainGame.saveGameState();
        //delete last game state
        mainGame.deleteFile(mainGame.FILENAME_GAMEFILE);

        //switch to loading
        mainGame.switchGameMode(SwampDefense2Activity.EGMODE.GMODE_LOADINGSCREEN);

        // Hiding the panel here means the map shows no panel on return.
        detailPanel.visible=false;
    }

    private void performeOpenSelectedLevel()
    {
        if (selectedLevel==null) return;

        // Three states: a locked level has no play button, no difficulty chosen and hard locked.
        // An unlocked level whose next level is still locked gets normal chosen and hard locked.
        // Otherwise, normal is chosen and hard is available. Opening the panel therefore always
        // resets the choice to normal.
        if (selectedLevel.locked)
        {
            normal0.visible=true;
            normal.visible=false;
            hardLocked.visible=true;
            hard0.visible=false;
            hard1.visible=false;
            play.visible=false;
        }
        else if (!selectedLevel.nextLevelUnlocked)
        {
            normal0.visible=false;
            normal.visible=true;
            hardLocked.visible=true;
            hard0.visible=false;
            hard1.visible=false;
            play.visible=true;
        }
        else
        {
            normal0.visible=false;
            normal.visible=true;
            hardLocked.visible=false;
            hard0.visible=true;
            hard1.visible=false;
            play.visible=true;
        }

        detailPanel.visible=true;
    }

    private void performeClickHard()
    {
        // Does not check the lock state itself; touch calls it only when nextLevelUnlocked is
        // true, and gamepad focus reaches hard1 only while hardLocked is hidden.
        normal0.visible=true;
        normal.visible=false;
        hardLocked.visible= false;
        hard0.visible=false;
        hard1.visible=true;
    }

    private void performeClickNormale()
    {
        // Restores normal as chosen and shows hard as locked or available, following
        // nextLevelUnlocked.
        normal0.visible=false;
        normal.visible=true;
        if (!selectedLevel.nextLevelUnlocked)
        {
            hardLocked.visible=true;
            hard0.visible=false;
        }
        else
        {
            hardLocked.visible=false;
            hard0.visible=true;
        }
        hard1.visible=false;
    }



    private void resetLevelDots() {

        // Only dots showing levelDotActive are reset, to the image that matches their lock state;
        // all other dots keep their image. A selected dot of an unlocked level thus returns
        // directly as unlocked, and the unlock scan does not animate it later.
        for (int f = 0; f< mainGame.MAX_LEVEL; f++)
        {
            if (levelicon[f].image==levelDotActive)
            {
                if (!mainGame.level[f].locked)
                {
                    levelicon[f].setImage(levelDotUnlocked);
                }
                else
                {
                    levelicon[f].setImage(levelDotLocked);
                }

            }
        }
        for (int f = 0; f< mainGame.MAX_BONUS_LEVEL; f++)
        {
            if (bonusLevelicon[f].image==levelDotActive)
            {
                if (!mainGame.bonusLevel[f].locked)
                {
                    bonusLevelicon[f].setImage(levelDotExtraUnlocked);
                }
                else
                {
                    bonusLevelicon[f].setImage(levelDotLocked);
                }
            }
        }


    }

    //setzt alle level dots für entsprechenden locked zustand neu
    public void setLevelDots()
    {
        //set unlocked level icons

        for (int f=0; f< mainGame.MAX_LEVEL; f++)
        {
            // Sets every dot straight from the lock flags, replacing any active mark. After this
            // call, unlocked normal levels no longer look locked, so the scan starts no explosions
            // for them.
            if (!mainGame.level[f].locked)
            {
                levelicon[f].setImage(levelDotUnlocked);
            }
            else
            {
                levelicon[f].setImage(levelDotLocked);
            }
        }

        for (int f=0; f< mainGame.MAX_BONUS_LEVEL; f++)
        {
            if (!mainGame.bonusLevel[f].locked)
            {
                bonusLevelicon[f].setImage(levelDotExtraUnlocked);
            }
            else
            {
                bonusLevelicon[f].setImage(levelDotLocked);
            }
        }
    }

    void selectLevel(int index)
    {
        // The old active dot is reset before the new one is marked, so at most one dot shows
        // levelDotActive. index must lie in [0, MAX_LEVEL).
        resetLevelDots();

        levelicon[index].setImage(levelDotActive);

        //setup selected level indicate
        tmpVector.X = levelicon[index].Left+ levelDotActive.halfWidth;
        tmpVector.Y = levelicon[index].Top + levelDotActive.halfHeight;

        // The marker is centred on the dot's layout Left/Top plus half of the active texture; draw
        // adds the map offset.
        selectedLevelIndicate.init(tmpVector,1,levelDotActive.Width,levelDotActive.Height,1);


        // Level infos load lazily, only when no thumbnail is loaded yet, for example after
        // freeInfos.
        if (mainGame.level[index].levelThumb==null)
        {
            mainGame.level[index].loadLevelInfos();
        }
        levelthumb.setImage(mainGame.level[index].levelThumb);

        selectedLevel = mainGame.level[index];

        //set infos for selected level
        leveltext.text = "Level "+ selectedLevel.levelNumber;
        // Written as "maxWave/maxWaves", for example 7 and 20 give "7/20".
        waves.text=Integer.toString(selectedLevel.maxWave)+"/"+ Integer.toString(selectedLevel.maxWaves);
        score.text=Integer.toString(selectedLevel.highscore);

    }

    void selectBonusLevel(int index)
    {
        resetLevelDots();

        // Same steps as selectLevel, but for bonusLevelicon/mainGame.bonusLevel, with the fixed
        // title "Bonus".
        bonusLevelicon[index].setImage(levelDotActive);

        //setup selected level indicate
        tmpVector.X = bonusLevelicon[index].Left+ levelDotActive.halfWidth;
        tmpVector.Y = bonusLevelicon[index].Top + levelDotActive.halfHeight;

        selectedLevelIndicate.init(tmpVector,1,levelDotActive.Width,levelDotActive.Height,1);

        //load preview images then
        if (mainGame.bonusLevel[index].levelThumb==null)
        {
            mainGame.bonusLevel[index].loadLevelInfos();
        }
        levelthumb.setImage(mainGame.bonusLevel[index].levelThumb);
        selectedLevel=mainGame.bonusLevel[index];
        //set infos for selected level
        leveltext.text = "Bonus";
        waves.text=Integer.toString(selectedLevel.maxWave)+"/"+ Integer.toString(selectedLevel.maxWaves);
        score.text=Integer.toString(selectedLevel.highscore);
    }

    public void setTilesaveDepends()
    {
        // Re-applies tileSafeArea.Y to the same four top elements as LoadContent. It starts from
        // the saved Tops, so repeated calls give the same result.
        tmpVector.X=shop.Left;
        tmpVector.Y = shopYPos+ mainGame.tileSafeArea.Y;
        shop.setPos(tmpVector);

        tmpVector.X=coins.Left;
        tmpVector.Y=coinsYPos+ mainGame.tileSafeArea.Y;
        coins.setPos(tmpVector);

        tmpVector.X=iconStar.Left;
        tmpVector.Y=iconStarYPos+ mainGame.tileSafeArea.Y;
        iconStar.setPos(tmpVector);


        tmpVector.X=menu.Left;
        tmpVector.Y=menuYPos+ mainGame.tileSafeArea.Y;
        menu.setPos(tmpVector);
    }

}
