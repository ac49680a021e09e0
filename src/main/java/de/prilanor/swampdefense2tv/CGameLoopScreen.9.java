package de.prilanor.swampdefense2tv;

import com.prilanor.engine.CRectangle;
import com.prilanor.engine.GameScreen;
import com.prilanor.engine.InputState;
import com.prilanor.engine.MathHelper;
import com.prilanor.engine.Texture2D;
import com.prilanor.engine.Vector2;

public class CGameLoopScreen extends GameScreen
{

   // a grid array to hold the levelgrid
   public CLevelTile[][] levelArray;

   //Valuess for player
   public int money;
   /**
    * Sum of build and upgrade prices paid in this level. Selling never reduces it.
    */
   public int spentMoney;

   CTower[] tower;
   /**
    * Number of usable slots in tower. The array must hold at least this many non-null entries,
    * because every loop reads tower[i] directly.
    */
   int maxTower;

   CTowerIcons towerIcons;
   CTowerIcons towerOptionsIcons;

    Texture2D[] towerIconsArray;
    Texture2D[] towerOptionsIconsArray;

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

   CRectangle fastForwardButtonRect;
   CRectangle pauseButtonRect;

   /**
    * Opacity of the stop marker. It is set to 1 when a tap hits a tile that cannot be built on.
    */
   float stopAlpha;
   Vector2 stopVector;
   Texture2D stopTexture;

    Vector2 nextWaveTimePos;
    Vector2 nextWaveTimeValuePos;

    Vector2 textMoneyPos;
    Vector2 textLivesPos;
    Vector2 textWavePos;
    Vector2 fastForwardButtonPos;
    Vector2 pauseButtonPos;

    Vector2 hudSpeedControllerButtonPos;

    Vector2 iconSpecialAirPos;
    Vector2 iconSpecialAtomPos;
    Vector2 iconSpecialSplashPos;

    Vector2 iconSpecialAirTextPos;
    Vector2 iconSpecialAtomTextPos;
    Vector2 iconSpecialSplashTextPos;

    CRectangle getLivesButton;

    Vector2 iconMoneyPos;
    Vector2 iconWavePos;
    Vector2 iconLivesPos;

    Vector2 hudSpecialControllerButtonPos;

    // controller cursor position on the map, in tiles
    Vector2 positionSquarePos = new Vector2();
    /**
     * Starting cursor tile, before any controller input.
     */
    int positionXPos = 10;
    int positionYPos = 10;

    float currentGlobalDrawYOffset;

    CLevel currentLevel;
    SwampDefense2Activity mainGame;


    //Controller Logic
    public int selectedTower;

    boolean nextLevelUnlocked;
    boolean hardUnlocked;


    private CTower checkTowerLongPress(Vector2 pos)
    {    //find if there is a tower on that place and if tower is pressable
        for (int i = 0; i < this.maxTower; i++)
        {
            // Returns the first present tower under pos whose locking mode is neither NONE nor
            // ETERNALLY, or null if none.
            if (this.tower[i].isThere && this.tower[i].type.lockingMode != ELOCKINGMODE.NONE && this.tower[i].type.lockingMode != ELOCKINGMODE.ETERNALLY && this.tower[i].checkClick(pos))
            {
                return this.tower[i];
            }
        }
        return null;
    }

    private void checkTowerClick(Vector2 pos)
    {
        for (int i = 0; i < this.maxTower; i++)
        {
            // Clickable towers are the lockable ones plus power and range enhancers, judged by the
            // first bullet type only. Towers visited before the hit that miss are disabled; towers
            // after it are not visited at all.
            if (this.tower[i].isThere && (this.tower[i].type.lockingMode != ELOCKINGMODE.NONE || this.tower[i].type.bulletType[0].bulletType == EBULLETTYPE.POWERENHANCER || this.tower[i].type.bulletType[0].bulletType == EBULLETTYPE.RANGEENHANCER))
            {
                if (this.tower[i].checkClick(pos))
                {
                    // The options icons open at the tower's position. The upgrade price is
                    // cost[level], cleared to null at maxLevel.
                    this.towerOptionsIcons.showIcons(0, towerOptionsIconsArray, 2, (int) this.tower[i].pos.X, (int) this.tower[i].pos.Y, 0);

                    if (this.tower[i].level != this.tower[i].type.maxLevel)
                        this.towerOptionsIcons.setText(1, Integer.toString(this.tower[i].type.cost[this.tower[i].level]));
                    else
                        this.towerOptionsIcons.setText(1, null);

                    this.tower[i].activate();


                    this.selectedTower = i;
                    // Build icons and options icons are never left open together.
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

    private void performeTileClick(int posx, int posy)
    {
        // Check for where screen is touched and show the build icons if there is no tower
        if (posy / this.mainGame.TILESIZE.X < this.mainGame.MAXTILES.Y && posx / this.mainGame.TILESIZE.Y < this.mainGame.MAXTILES.X && posy / this.mainGame.TILESIZE.Y >= 0 && posx / this.mainGame.TILESIZE.X >= 0)
        {

            // A tile that already holds a tower gets neither build icons nor the stop marker.
            if (this.levelArray[posx / (int) this.mainGame.TILESIZE.X][posy / (int) this.mainGame.TILESIZE.Y].towerPlaced == false)
            {
                int icon_background_type = (this.levelArray[posx / (int) this.mainGame.TILESIZE.X][posy / (int) this.mainGame.TILESIZE.Y].type);
                // Type 1 tiles refuse building and show the stop marker. Type 0 tiles offer slots
                // 0-8 and 12-13, type 2 tiles slots 9-11. Other types show icons without enabling
                // any slot.
                if (icon_background_type != 1)// tiles where nothing can be built
                {
                    resetTowerIcons();
                    towerIcons.showIcons(icon_background_type, towerIconsArray, 14, posx, posy, currentLevel.levelArray[posx / (int) this.mainGame.TILESIZE.X][posy / (int) this.mainGame.TILESIZE.Y].rotate);

                    towerIcons.translateIconsFromIndex(9, 20, 0);  // buttons go 20 pixel more to right
                    towerIcons.translateIconsFromIndex(12, 20, 0);
                    if (icon_background_type == 0)
                    {
                        // A slot gets its real texture only when the tower is unlocked in the shop
                        // and affordable now. Types 1, 4 and 5 need only money.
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
                    } else if (icon_background_type == 2)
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
                    // Centres the stop texture half a tile right and below the touch point. With
                    // TILESIZE 64, texture width 32 and posx 100: 100 + 32 - 16 = 116.
                    this.stopVector.X = posx + this.mainGame.TILESIZE.X / 2 - this.stopTexture.Width / 2;
                    this.stopVector.Y = posy + this.mainGame.TILESIZE.Y / 2 - this.stopTexture.Height / 2;
                    // The marker starts fully opaque.
                    this.stopAlpha = 1f;
                }
            }
        }
    }

    private void performeTowerIconClick(int icon_number)
    {
        boolean failbuy = false; //If couldn't buy
        for (int i = 0; i < this.maxTower; i++)
        {


            //check for a empty tower
            if (!this.tower[i].isThere)
            {
                // Build is allowed only when the slot's texture was replaced by the real
                // iconTexture in performeTileClick. A slot still holding iconTexture2 counts as
                // unavailable, even if money has since grown. Money is checked again because it
                // may have changed since the icons were shown.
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
                                // Block towers take the rotation the build icons were shown with,
                                // which comes from the level tile's rotate value.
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

                    // A new tower is placed at the build icons' position, which is the raw touch
                    // point passed to showIcons, not a tile-aligned origin.
                    this.tower[i].setPos(this.towerIcons.pos.X, this.towerIcons.pos.Y);
                    // Only lockable towers become selected. Other towers leave selectedTower
                    // unchanged.
                    if (this.tower[i].type.lockingMode != ELOCKINGMODE.NONE)
                        this.selectedTower = i;
                }
                // Only the first free slot is tried, whether or not the purchase succeeded. With
                // all maxTower slots in use, the click does nothing.
                break;


            }
        }
    }

    private void performeDisableOptionsIcons()
    {
        towerOptionsIcons.hideIcons();
        // Requires selectedTower to be a valid index. With -1 the array access throws, so callers
        // must check for a selection first.
        this.tower[this.selectedTower].disable();
        this.selectedTower = -1;

    }

    private void performeUpgradeSelectedTower()
    {
        if (this.tower[this.selectedTower].level < this.tower[this.selectedTower].type.maxLevel)
        {
            // Upgrade cost is cost[level], the same index the options text shows. If money is
            // short, nothing is charged and the options icons stay open.
            if (this.money >= this.tower[this.selectedTower].type.cost[this.tower[this.selectedTower].level])
            {
                // The price is charged, logged to statistics and added to spentMoney before
                // upgrade() runs, so all three read the same cost[level] entry.
                this.money -= this.tower[this.selectedTower].type.cost[this.tower[this.selectedTower].level]; // make sure money is in the bag

                this.mainGame.statistics.addSpentMoney(this.tower[this.selectedTower].type.cost[this.tower[this.selectedTower].level]);
                this.spentMoney += this.tower[this.selectedTower].type.cost[this.tower[this.selectedTower].level];

                this.tower[this.selectedTower].upgrade(); // then upgrade

                // After upgrade() the text shows the price of the next step, or is cleared at
                // maxLevel so no price appears for a fully upgraded tower.
                if (this.tower[this.selectedTower].level != this.tower[this.selectedTower].type.maxLevel)
                    this.towerOptionsIcons.setText(1, Integer.toString(this.tower[this.selectedTower].type.cost[this.tower[this.selectedTower].level]));
                else
                    this.towerOptionsIcons.setText(1, null);

                this.towerOptionsIcons.hideIcons();
            }
        }
    }


    /**
     * Same precondition as performeDisableOptionsIcons: selectedTower must be valid, and it is
     * reset to -1 afterwards.
     */
    private void performeSellSelectedTower()
    {
        // The sell value is read before removeTower(). Selling adds to money but does not lower
        // spentMoney or the statistics.
        this.money += this.tower[this.selectedTower].getSellMoney();
        this.towerOptionsIcons.hideIcons();
        this.tower[this.selectedTower].removeTower();
        this.selectedTower = -1;
    }

    private void performeControllerPosition(InputState input)
    {
        // Moves one tile per call on each axis; only the sign of the axis value matters, not its
        // size.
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


        // X may reach MAXTILES.X while Y stops at MAXTILES.Y - 1.
        this.positionXPos = (int) MathHelper.Clamp(this.positionXPos, 0, this.mainGame.MAXTILES.X);
        this.positionYPos = (int) MathHelper.Clamp(this.positionYPos, 0, this.mainGame.MAXTILES.Y - 1);


        this.positionSquarePos.X = this.mainGame.TILESIZE.X * this.positionXPos;
        this.positionSquarePos.Y = this.mainGame.TILESIZE.Y * this.positionYPos;


        // Scrolls the map to follow the cursor row. With TILESIZE.Y 64 and row 10, square Y is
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

    private void unLockNextLevel()
    {
        // Bonus levels never unlock anything and clear both flags.
        if (mainGame.currentLevel.isBonusLevel)
        {
            this.hardUnlocked = false;
            this.nextLevelUnlocked = false;
            return;
        }

        // hardUnlocked is true only the first time this level is won, when its nextLevelUnlocked
        // flag flips from false to true.
        if (this.mainGame.currentLevel.nextLevelUnlocked == false)
        {
            this.mainGame.currentLevel.nextLevelUnlocked = true;
            this.hardUnlocked = true;

        } else
        {
            this.hardUnlocked = false;
        }
        // unlock Level
        if (this.mainGame.currentLevel.index < 53)
        {
            int index = this.mainGame.currentLevel.index + 1;
            if (this.mainGame.level[index].locked == true)
            {
                this.mainGame.level[index].locked = false;
                // Unlocking level 13, 25 or 47 also opens the next group of three bonus levels
                // (0-2, 3-5, 6-8). Each is marked nextLevelUnlocked so winning it sets no
                // hardUnlocked.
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
                // nextLevelUnlocked is true only when this call unlocked the next level. It is
                // false when it was already open or there is none.
                this.nextLevelUnlocked = true;
                return;
            }
        }

        this.nextLevelUnlocked = false;
    }

    /**
     * Sets only the Y coordinates of HUD elements from tileSafeArea.Y; X values are not touched.
     * Call again whenever tileSafeArea changes. Every position and rectangle here must already
     * exist.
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

        // Click rectangles are offset above their draw positions. With tileSafeArea.Y 30,
        // pauseButtonPos.Y is 70 and its rect starts at 6. Fast forward rect sits 20 above its
        // position, the lives button 36 above the lives icon.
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
     * Returns the first slot not in use, or null when all maxTower slots hold towers.
     * performeTowerIconClick uses the same order.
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

}
