/*
 * Runs the shop screen: it builds a layout from "shop.xml" and shows one button per tower, support
 * item and special, each paired with a "0" twin object that is shown in its place while the item
 * is not owned. The player spends gamerScore to buy items, to raise a tower's shop damage, fire
 * rate and range levels, and to buy more specials. Ownership lives in the buttons' visible flags;
 * save writes these flags, the tower levels held on the game loop screen's tower types and the
 * special counts to "stlock.bin", and load reads them back. update turns gamepad focus (isActive)
 * and touch releases into calls to activate, purchase or the upgrade handlers, and draw renders
 * the layout, the selector and the level dots. LoadContent must run before anything else, because
 * it resolves every layout object that the other methods dereference.
 */
package de.prilanor.swampdefense2tv;

import com.prilanor.engine.CLayoutObj;
import com.prilanor.engine.CRectangle;
import com.prilanor.engine.CSound;
import com.prilanor.engine.Color;
import com.prilanor.engine.ContentManager;
import com.prilanor.engine.GameScreen;
import com.prilanor.engine.InputState;
import com.prilanor.engine.MiscHelper;
import com.prilanor.engine.SpriteBatch;
import com.prilanor.engine.Texture2D;
import com.prilanor.engine.Vector2;
import com.prilanor.engine.xmlDoc;
import com.prilanor.engine.xmlDocWriter;

import org.w3c.dom.Element;

/**
 * Holds references to the named objects of the shop layout and the shop's persistent state. The
 * item buttons are compared by identity against activatedObject to decide what the info panel
 * shows, and their visible flags record which items have been bought.
 */
public class CShopScreen extends GameScreen {

    /**
     * Layout object whose image is switched to the name text of the shown item (tower1text through
     * tower14text), or cleared to null for the three specials.
     */
    CLayoutObj infotext;
    /**
     * Tower type whose shop levels are drawn as dots and raised by the upgrade buttons. It is null
     * for mine, wall, efield, both support items and the specials, which turns off the dot drawing
     * in draw and the cap checks in activateObject and update.
     */
    CTowerType selectedTower;
    /**
     * Buy button. Its visible flag also means "a price is set and affordable": setCost shows it
     * only when the cost is at most gamerScore, the owned branches of activateObject hide it, and
     * performeButtonBuy buys only while it is visible.
     */
    CSButton buy1;


    /**
     * Item buttons. For the towers and the support items, visible is the ownership flag that save
     * writes and load restores, so these buttons must not be hidden for any other reason.
     */
    CSButton gun;

    CSButton bomb;

    CSButton flak;

    CSButton supportrange;

    CSButton supportdamage;

    CSButton powerupdamage;


    CSButton wall;

    CSButton laser;

    CSButton fire;

    CSButton artillery;

    CSButton rocket;

    CSButton efield;

    CSButton levelchooser;

    CSButton canon;

    CSButton powerupfirerate;

    CSButton specialsplash;

    CSButton specialatom;

    CSButton specialair;

    CSButton mine;

    CSButton emp;

    CSButton poweruprange;

    /**
     * Twin objects that are shown in place of the matching item button while that item is not
     * owned; each activate*Icon method sets the two flags to opposite values.
     */
    CLayoutObj gun0;

    CLayoutObj bomb0;

    CLayoutObj flak0;

    CLayoutObj supportrange0;

    CLayoutObj supportdamage0;

    CLayoutObj powerupdamage0;


    CLayoutObj wall0;

    CLayoutObj laser0;

    CLayoutObj fire0;

    CLayoutObj artillery0;

    CLayoutObj rocket0;

    CLayoutObj efield0;

    CLayoutObj canon0;

    CLayoutObj powerupfirerate0;

    CLayoutObj specialsplash0;

    CLayoutObj specialair0;

    CLayoutObj specialatom0;

    CLayoutObj mine0;

    CLayoutObj emp0;

    CLayoutObj poweruprange0;


    /**
     * Thumbnail images of the items; activateThumb hides all seventeen of them and then shows only
     * the one for the selected item.
     */
    CLayoutObj gunthumb;

    CLayoutObj bombthumb;

    CLayoutObj flakthumb;

    CLayoutObj supportrangethumb;

    CLayoutObj supportdamagethumb;


    CLayoutObj wallthumb;

    CLayoutObj laserthumb;

    CLayoutObj firethumb;

    CLayoutObj artillerythumb;

    CLayoutObj rocketthumb;

    CLayoutObj efieldthumb;

    CLayoutObj canonthumb;


    CLayoutObj splashthumb;

    CLayoutObj atomthumb;

    CLayoutObj airthumb;

    CLayoutObj minethumb;

    CLayoutObj empthumb;



    /**
     * Close marker on the purchase panel; it is hidden while the game is under controller control
     * and shown otherwise.
     */
    CLayoutObj close;

    /**
     * Cost label beside the fire rate upgrade button; the cap checks hide it once the selected
     * tower reaches its endFireRate.
     */
    CLayoutObj costFirerate;

    /**
     * Anchor for the row of fire rate level dots. draw uses its position as slot 0 and its image
     * as the empty slot graphic for slots 1 and up.
     */
    CLayoutObj fireratestart;

    CLayoutObj costRange;

    CLayoutObj rangestart;

    CLayoutObj costDamage;

    CLayoutObj damagestart;
/**
 * Number of each special the player owns. The value 2 is kept only if no save data loads; purchase
 * raises a count by one per buy, and the counts are passed to gameLoopScreen through
 * setSpecial*Count.
 */
int specialAir = 2;
int specialAtom = 2;
int specialSplash = 2;
    /**
     * Opens the purchase panel. update shows it only while mainGame.mBillingService is not null.
     */
    CSButton buyCoins;

    /**
     * Reward video button. It stays null when the layout has no object named "videoReward", so
     * every use checks it for null first.
     */
    CSButton buttonVideo;

    /**
     * Overlay holding the six sku buttons. While it is visible, both touch and gamepad input go
     * only to checkPurchasePanel.
     */
    CLayoutObj purchasePanel;

    CSButton sku1;

    CSButton sku2;

    CSButton sku3;

    CSButton sku4;

    CSButton sku5;

    CSButton sku6;

    /**
     * Text that shows gamerScore; LoadContent sets it once, at its very end.
     */
    CLayoutObj coins;

    CLayoutObj iconStar;

    CLayoutObj textDamage;

    CLayoutObj textFirerate;

    CLayoutObj textRange;

    CLayoutObj textDoubleCoins;

    CSButton levelchooser2;

    /**
     * Marker that draw places below the button of activatedObject.
     */
    Texture2D shopSelector;

    /**
     * Sound played when a buy or an upgrade is refused.
     */
    CTimedSound wrongSnd;

    /**
     * Sound played after a buy or an upgrade succeeds.
     */
    CTimedSound purchasedSnd;

    /**
     * Text that shows the price of the selected item; it is set to the empty string when the
     * selected item is already owned.
     */
    CLayoutObj cost;

    /**
     * Price labels of the purchase panel; setSKUCost fills them in and centres each one on its sku
     * button.
     */
    CLayoutObj sku1Cost;

    CLayoutObj sku2Cost;

    CLayoutObj sku3Cost;

    CLayoutObj sku4Cost;

    CLayoutObj sku5Cost;

    CLayoutObj sku6Cost;

    /**
     * Toggles between the item description image and the normal info panels; it is hidden for the
     * specials, which have no description.
     */
    CSButton infobutton;

    /**
     * Description images, returned by getInfoImageFromTower for the selected item when the info
     * button is used.
     */
    Texture2D tower1desctext;

    Texture2D tower2desctext;

    Texture2D tower3desctext;

    Texture2D tower4desctext;

    Texture2D tower5desctext;

    Texture2D tower6desctext;

    Texture2D tower7desctext;

    Texture2D tower8desctext;

    Texture2D tower9desctext;

    Texture2D tower10desctext;

    Texture2D tower11desctext;

    /**
     * Shows a description image; while it is visible, draw skips the level dots.
     */
    CLayoutObj towerdescription;

    /**
     * Name text images for the fourteen non-special items, set into infotext by activateObject.
     */
    Texture2D tower1text;

    Texture2D tower2text;

    Texture2D tower3text;

    Texture2D tower4text;

    Texture2D tower5text;

    Texture2D tower6text;

    Texture2D tower7text;

    Texture2D tower8text;

    Texture2D tower9text;

    Texture2D tower10text;

    Texture2D tower11text;

    Texture2D tower12text;

    Texture2D tower13text;

    Texture2D tower14text;

    Texture2D tower12desctext;

    Texture2D tower13desctext;

    Texture2D tower14desctext;

    CLayoutObj towerthumb;

    /**
     * Info panels hidden while a description is shown; towerinfo1 is also hidden for items that
     * have no upgrade levels.
     */
    CLayoutObj towerinfo1;

    CLayoutObj towerinfo2;
    /**
     * Backgrounds; pathouter is shown for the towers and the support items, pathinner for mine,
     * wall and efield, and neither for the specials.
     */
    CLayoutObj pathouter;

    CLayoutObj pathinner;

    CLayoutObj splashcount;

    CLayoutObj aircount;

    CLayoutObj atomcount;

    CLayoutObj textPurchaseCoins;

    /**
     * Filled dot that draw places over the empty slots, one per bought level.
     */
    Texture2D dot1Texture;

    CLayoutObj buy0;
    /**
     * Prices in gamerScore for buying each item once. setCost shows the chosen price and stores it
     * in buyCost, and purchase deducts it.
     */
    final int laserCost = 400;

    final int bombCost = 400;

    /**
     * Price of one level of damage, fire rate or range; it is the same for every tower.
     */
    final int upgradeCost = 500;

    final int fireCost = 600;

    final int rocketCost = 800;

    final int flakCost = 1000;

    final int artilleryCost = 1200;

    final int ewallCost = 400;
    final int wallCost = 400;

    final int mineCost = 400;

    final int rangeCost = 800;

    final int powerCost = 1000;
    final int moneyCost = 5000;
    final int airCost = 150;

    final int atomCost = 450;
    final int splashCost = 300;

    /**
     * Currency spent in this shop. The value 1000 is kept only when no save data loads; load
     * overwrites it from the "gamerScore" attribute.
     */
    int gamerScore = 1000;
    /**
     * Root of the shop layout; LoadContent builds it from "shop.xml", and all other objects are
     * found in it by name.
     */
    CSButton mainLayout;
    SwampDefense2Activity mainGame;
    SpriteBatch spriteBatch;

    /**
     * Item currently shown in the info panel. activateObject, purchase, draw and the upgrade
     * handlers all compare it by identity with the button fields.
     */
    CLayoutObj activatedObject;
    /**
     * Reused scratch vector for drawing and label placement, so that draw does not allocate a new
     * vector for each sprite.
     */
    Vector2 tmpVector = new Vector2();
    /**
     * Price most recently shown by setCost; purchase subtracts it from gamerScore.
     */
    int buyCost = 0;
    /**
     * File that save writes and load reads when no cache bytes are given.
     */
    final String saveDataFilename = "stlock.bin";
    xmlDocWriter writer = null;
    CRectangle screenRect = new CRectangle(0, 0, 2048, 1536);

    /**
     * Stores the owning activity and takes the shared sprite batch from the activity's static
     * field; none of the layout objects exist until LoadContent runs.
     */
    public CShopScreen(SwampDefense2Activity mainGame) {
        this.mainGame = mainGame;
        spriteBatch = SwampDefense2Activity.spriteBatch;
    }

    /**
     * Restores the shop state, reading from cacheRestore when it is not null and otherwise from
     * the save file. If neither gives a document, nothing changes and the defaults set in
     * LoadContent stay. For each tower, a boolean attribute sets ownership; the three level
     * attributes are read only when that tower is owned, so an unowned tower keeps whatever levels
     * its tower type already holds. The non-tower items store only a flag, and the special counts
     * are always read.
     */
    public void load(byte[] cacheRestore) {
        xmlDoc optionsFile = null;

        // Cache bytes take priority over the file, so a restored session does not reread the file
        // from storage.
        if (cacheRestore != null)
            optionsFile = MiscHelper.openDoc(cacheRestore);
        else optionsFile = MiscHelper.openDoc(saveDataFilename);

        if (optionsFile != null) {
            Element hSettings = MiscHelper.loadDoc(optionsFile);

            // The attribute parsers return the value of the named attribute on the root element;
            // the attribute names must match the ones save writes.
            gamerScore = MiscHelper.parseIntegerOfElementAttribute(hSettings, "gamerScore");
            boolean activated = MiscHelper.parseBooleanOfElementAttribute(hSettings, "gun");
            if (activated) {
                // Levels go straight onto the game loop screen's tower type, the same object that
                // gameplay reads and that draw shows as dots.
                mainGame.gameLoopScreen.TowerType1.shopDamage = MiscHelper.parseIntegerOfElementAttribute(hSettings, "gundamage");
                mainGame.gameLoopScreen.TowerType1.shopFireRate = MiscHelper.parseIntegerOfElementAttribute(hSettings, "gunfirerate");
                mainGame.gameLoopScreen.TowerType1.shopRange = MiscHelper.parseIntegerOfElementAttribute(hSettings, "gunrange");
                activateGunIcon(true);
            } else activateGunIcon(false);

            activated = MiscHelper.parseBooleanOfElementAttribute(hSettings, "bomb");
            if (activated) {
                mainGame.gameLoopScreen.TowerType9.shopDamage = MiscHelper.parseIntegerOfElementAttribute(hSettings, "bombdamage");
                mainGame.gameLoopScreen.TowerType9.shopFireRate = MiscHelper.parseIntegerOfElementAttribute(hSettings, "bombfirerate");
                mainGame.gameLoopScreen.TowerType9.shopRange = MiscHelper.parseIntegerOfElementAttribute(hSettings, "bombrange");
                activateBombIcon(true);
            } else activateBombIcon(false);

            activated = MiscHelper.parseBooleanOfElementAttribute(hSettings, "laser");
            if (activated) {
                mainGame.gameLoopScreen.TowerType2.shopDamage = MiscHelper.parseIntegerOfElementAttribute(hSettings, "laserdamage");
                mainGame.gameLoopScreen.TowerType2.shopFireRate = MiscHelper.parseIntegerOfElementAttribute(hSettings, "laserfirerate");
                mainGame.gameLoopScreen.TowerType2.shopRange = MiscHelper.parseIntegerOfElementAttribute(hSettings, "laserrange");
                activateLaserIcon(true);
            } else activateLaserIcon(false);

            activated = MiscHelper.parseBooleanOfElementAttribute(hSettings, "fire");
            if (activated) {
                mainGame.gameLoopScreen.TowerType3.shopDamage = MiscHelper.parseIntegerOfElementAttribute(hSettings, "firedamage");
                mainGame.gameLoopScreen.TowerType3.shopFireRate = MiscHelper.parseIntegerOfElementAttribute(hSettings, "firefirerate");
                mainGame.gameLoopScreen.TowerType3.shopRange = MiscHelper.parseIntegerOfElementAttribute(hSettings, "firerange");
                activateFireIcon(true);
            } else activateFireIcon(false);

            activated = MiscHelper.parseBooleanOfElementAttribute(hSettings, "emp");
            if (activated) {
                mainGame.gameLoopScreen.TowerType4.shopDamage = MiscHelper.parseIntegerOfElementAttribute(hSettings, "empdamage");
                mainGame.gameLoopScreen.TowerType4.shopFireRate = MiscHelper.parseIntegerOfElementAttribute(hSettings, "empfirerate");
                mainGame.gameLoopScreen.TowerType4.shopRange = MiscHelper.parseIntegerOfElementAttribute(hSettings, "emprange");
                activateEmpIcon(true);
            } else activateEmpIcon(false);

            activated = MiscHelper.parseBooleanOfElementAttribute(hSettings, "canon");
            if (activated) {
                mainGame.gameLoopScreen.TowerType5.shopDamage = MiscHelper.parseIntegerOfElementAttribute(hSettings, "canondamage");
                mainGame.gameLoopScreen.TowerType5.shopFireRate = MiscHelper.parseIntegerOfElementAttribute(hSettings, "canonfirerate");
                mainGame.gameLoopScreen.TowerType5.shopRange = MiscHelper.parseIntegerOfElementAttribute(hSettings, "canonrange");
                activateCanonIcon(true);
            } else activateCanonIcon(false);

            activated = MiscHelper.parseBooleanOfElementAttribute(hSettings, "rocket");
            if (activated) {
                mainGame.gameLoopScreen.TowerType6.shopDamage = MiscHelper.parseIntegerOfElementAttribute(hSettings, "rocketdamage");
                mainGame.gameLoopScreen.TowerType6.shopFireRate = MiscHelper.parseIntegerOfElementAttribute(hSettings, "rocketfirerate");
                mainGame.gameLoopScreen.TowerType6.shopRange = MiscHelper.parseIntegerOfElementAttribute(hSettings, "rocketrange");
                activateRocketIcon(true);
            } else activateRocketIcon(false);

            activated = MiscHelper.parseBooleanOfElementAttribute(hSettings, "flak");
            if (activated) {
                mainGame.gameLoopScreen.TowerType7.shopDamage = MiscHelper.parseIntegerOfElementAttribute(hSettings, "flakdamage");
                mainGame.gameLoopScreen.TowerType7.shopFireRate = MiscHelper.parseIntegerOfElementAttribute(hSettings, "flakfirerate");
                mainGame.gameLoopScreen.TowerType7.shopRange = MiscHelper.parseIntegerOfElementAttribute(hSettings, "flakrange");
                activateFlakIcon(true);
            } else activateFlakIcon(false);

            activated = MiscHelper.parseBooleanOfElementAttribute(hSettings, "artillery");
            if (activated) {
                mainGame.gameLoopScreen.TowerType8.shopDamage = MiscHelper.parseIntegerOfElementAttribute(hSettings, "artillerydamage");
                mainGame.gameLoopScreen.TowerType8.shopFireRate = MiscHelper.parseIntegerOfElementAttribute(hSettings, "artilleryfirerate");
                mainGame.gameLoopScreen.TowerType8.shopRange = MiscHelper.parseIntegerOfElementAttribute(hSettings, "artilleryrange");
                activateArtilleryIcon(true);
            } else activateArtilleryIcon(false);

            // Mine, efield, wall and the support items have no upgrade levels, so only their
            // ownership flag is restored.
            activated = MiscHelper.parseBooleanOfElementAttribute(hSettings, "mine");
            if (activated) {
                activateMineIcon(true);
            } else activateMineIcon(false);

            activated = MiscHelper.parseBooleanOfElementAttribute(hSettings, "efield");
            if (activated) {
                activateEfieldIcon(true);
            } else activateEfieldIcon(false);

            activated = MiscHelper.parseBooleanOfElementAttribute(hSettings, "wall");
            if (activated) {
                activateWallIcon(true);
            } else activateWallIcon(false);

            activated = MiscHelper.parseBooleanOfElementAttribute(hSettings, "supportdamage");
            if (activated) {
                activateSupportDamageIcon(true);
            } else activateSupportDamageIcon(false);

            activated = MiscHelper.parseBooleanOfElementAttribute(hSettings, "supportrange");
            if (activated) {
                activateSupportRangeIcon(true);
            } else activateSupportRangeIcon(false);


            // The special counts are read outside any ownership check because specials are
            // consumables and not unlockable items.
            specialAir = MiscHelper.parseIntegerOfElementAttribute(hSettings, "specialAir");
            specialAtom = MiscHelper.parseIntegerOfElementAttribute(hSettings, "specialAtom");
            specialSplash = MiscHelper.parseIntegerOfElementAttribute(hSettings, "specialSplash");

            // Closes the document once every attribute has been read.
            MiscHelper.closeOpenDoc(optionsFile);
        }

    }

    /**
     * Rewrites the whole save file from the current state; purchase and every successful upgrade
     * call it right away, so a crash loses at most the current action. Ownership is read from each
     * button's visible flag. An owned tower also writes its three levels, while an unowned tower
     * writes only "false", which is why load skips the levels in that case.
     */
    public void save() {
        // startDoc opens a document with root "data", and endDoc at the end writes it to the same
        // file; every attribute must be written between these two calls.
        writer = MiscHelper.startDoc(saveDataFilename, "data");
        MiscHelper.writeAttribute(writer, "gamerScore", Integer.toString(gamerScore));

        // Ownership comes from the visible flag of the gun button, the same flag that
        // activateGunIcon sets from load and purchase.
        if (gun.visible) {
            MiscHelper.writeAttribute(writer, "gun", Boolean.toString(true));
            MiscHelper.writeAttribute(writer, "gundamage", Integer.toString(mainGame.gameLoopScreen.TowerType1.shopDamage));
            MiscHelper.writeAttribute(writer, "gunfirerate", Integer.toString(mainGame.gameLoopScreen.TowerType1.shopFireRate));
            MiscHelper.writeAttribute(writer, "gunrange", Integer.toString(mainGame.gameLoopScreen.TowerType1.shopRange));
        } else {
            MiscHelper.writeAttribute(writer, "gun", Boolean.toString(false));
        }

        if (laser.visible) {
            MiscHelper.writeAttribute(writer, "laser", Boolean.toString(true));
            MiscHelper.writeAttribute(writer, "laserdamage", Integer.toString(mainGame.gameLoopScreen.TowerType2.shopDamage));
            MiscHelper.writeAttribute(writer, "laserfirerate", Integer.toString(mainGame.gameLoopScreen.TowerType2.shopFireRate));
            MiscHelper.writeAttribute(writer, "laserrange", Integer.toString(mainGame.gameLoopScreen.TowerType2.shopRange));
        } else {
            MiscHelper.writeAttribute(writer, "laser", Boolean.toString(false));
        }

        if (fire.visible) {
            MiscHelper.writeAttribute(writer, "fire", Boolean.toString(true));
            MiscHelper.writeAttribute(writer, "firedamage", Integer.toString(mainGame.gameLoopScreen.TowerType3.shopDamage));
            MiscHelper.writeAttribute(writer, "firefirerate", Integer.toString(mainGame.gameLoopScreen.TowerType3.shopFireRate));
            MiscHelper.writeAttribute(writer, "firerange", Integer.toString(mainGame.gameLoopScreen.TowerType3.shopRange));
        } else {
            MiscHelper.writeAttribute(writer, "fire", Boolean.toString(false));
        }

        if (emp.visible) {
            MiscHelper.writeAttribute(writer, "emp", Boolean.toString(true));
            MiscHelper.writeAttribute(writer, "empdamage", Integer.toString(mainGame.gameLoopScreen.TowerType4.shopDamage));
            MiscHelper.writeAttribute(writer, "empfirerate", Integer.toString(mainGame.gameLoopScreen.TowerType4.shopFireRate));
            MiscHelper.writeAttribute(writer, "emprange", Integer.toString(mainGame.gameLoopScreen.TowerType4.shopRange));
        } else {
            MiscHelper.writeAttribute(writer, "emp", Boolean.toString(false));
        }
        if (canon.visible) {
            MiscHelper.writeAttribute(writer, "canon", Boolean.toString(true));
            MiscHelper.writeAttribute(writer, "canondamage", Integer.toString(mainGame.gameLoopScreen.TowerType5.shopDamage));
            MiscHelper.writeAttribute(writer, "canonfirerate", Integer.toString(mainGame.gameLoopScreen.TowerType5.shopFireRate));
            MiscHelper.writeAttribute(writer, "canonrange", Integer.toString(mainGame.gameLoopScreen.TowerType5.shopRange));
        } else {
            MiscHelper.writeAttribute(writer, "canon", Boolean.toString(false));
        }

        if (rocket.visible) {
            MiscHelper.writeAttribute(writer, "rocket", Boolean.toString(true));
            MiscHelper.writeAttribute(writer, "rocketdamage", Integer.toString(mainGame.gameLoopScreen.TowerType6.shopDamage));
            MiscHelper.writeAttribute(writer, "rocketfirerate", Integer.toString(mainGame.gameLoopScreen.TowerType6.shopFireRate));
            MiscHelper.writeAttribute(writer, "rocketrange", Integer.toString(mainGame.gameLoopScreen.TowerType6.shopRange));
        } else {
            MiscHelper.writeAttribute(writer, "rocket", Boolean.toString(false));
        }

        if (flak.visible) {
            MiscHelper.writeAttribute(writer, "flak", Boolean.toString(true));
            MiscHelper.writeAttribute(writer, "flakdamage", Integer.toString(mainGame.gameLoopScreen.TowerType7.shopDamage));
            MiscHelper.writeAttribute(writer, "flakfirerate", Integer.toString(mainGame.gameLoopScreen.TowerType7.shopFireRate));
            MiscHelper.writeAttribute(writer, "flakrange", Integer.toString(mainGame.gameLoopScreen.TowerType7.shopRange));
        } else {
            MiscHelper.writeAttribute(writer, "flak", Boolean.toString(false));
        }

        if (artillery.visible) {
            MiscHelper.writeAttribute(writer, "artillery", Boolean.toString(true));
            MiscHelper.writeAttribute(writer, "artillerydamage", Integer.toString(mainGame.gameLoopScreen.TowerType8.shopDamage));
            MiscHelper.writeAttribute(writer, "artilleryfirerate", Integer.toString(mainGame.gameLoopScreen.TowerType8.shopFireRate));
            MiscHelper.writeAttribute(writer, "artilleryrange", Integer.toString(mainGame.gameLoopScreen.TowerType8.shopRange));
        } else {
            MiscHelper.writeAttribute(writer, "artillery", Boolean.toString(false));
        }

        if (bomb.visible) {
            MiscHelper.writeAttribute(writer, "bomb", Boolean.toString(true));
            MiscHelper.writeAttribute(writer, "bombdamage", Integer.toString(mainGame.gameLoopScreen.TowerType9.shopDamage));
            MiscHelper.writeAttribute(writer, "bombfirerate", Integer.toString(mainGame.gameLoopScreen.TowerType9.shopFireRate));
            MiscHelper.writeAttribute(writer, "bombrange", Integer.toString(mainGame.gameLoopScreen.TowerType9.shopRange));
        } else {
            MiscHelper.writeAttribute(writer, "bomb", Boolean.toString(false));
        }

        // Items without levels save just their ownership flag, matching the reads in load.
        if (mine.visible) {
            MiscHelper.writeAttribute(writer, "mine", Boolean.toString(true));
        } else {
            MiscHelper.writeAttribute(writer, "mine", Boolean.toString(false));
        }

        if (wall.visible) {
            MiscHelper.writeAttribute(writer, "wall", Boolean.toString(true));
        } else {
            MiscHelper.writeAttribute(writer, "wall", Boolean.toString(false));
        }

        if (efield.visible) {
            MiscHelper.writeAttribute(writer, "efield", Boolean.toString(true));
        } else {
            MiscHelper.writeAttribute(writer, "efield", Boolean.toString(false));
        }

        if (supportdamage.visible) {
            MiscHelper.writeAttribute(writer, "supportdamage", Boolean.toString(true));
        } else {
            MiscHelper.writeAttribute(writer, "supportdamage", Boolean.toString(false));
        }

        if (supportrange.visible) {
            MiscHelper.writeAttribute(writer, "supportrange", Boolean.toString(true));
        } else {
            MiscHelper.writeAttribute(writer, "supportrange", Boolean.toString(false));
        }

        // Special counts are saved every time, whatever the ownership state.
        MiscHelper.writeAttribute(writer, "specialAir", Integer.toString(specialAir));
        MiscHelper.writeAttribute(writer, "specialAtom", Integer.toString(specialAtom));
        MiscHelper.writeAttribute(writer, "specialSplash", Integer.toString(specialSplash));
        // Closes the root element and writes the file; without this call none of the attributes
        // above are stored.
        MiscHelper.endDoc(writer, saveDataFilename, "data");
    }

    /**
     * Selects an item for the info panel. activatedObject must be set before activateObject runs,
     * because activateObject branches on that field and not on its parameter. Hiding
     * towerdescription here means any open description closes when the selection changes.
     */
    void activate(CLayoutObj object) {

        towerdescription.visible = false;
        activatedObject = object;
        activateObject(object);
    }

    /**
     * Leaves exactly one thumbnail visible. All seventeen are hidden first, so a thumbnail left
     * over from the previous selection never stays on screen.
     */
    void activateThumb(CLayoutObj object) {
        gunthumb.visible = false;
        bombthumb.visible = false;
        flakthumb.visible = false;
        supportrangethumb.visible = false;
        supportdamagethumb.visible = false;
        wallthumb.visible = false;
        laserthumb.visible = false;
        firethumb.visible = false;
        artillerythumb.visible = false;
        rocketthumb.visible = false;
        efieldthumb.visible = false;
        canonthumb.visible = false;
        splashthumb.visible = false;
        atomthumb.visible = false;
        airthumb.visible = false;
        minethumb.visible = false;
        empthumb.visible = false;
        object.visible = true;
    }

    /**
     * Shows a price and decides whether buying is possible. buyCost is stored for purchase, and
     * buy1 is shown only when cost <= gamerScore. For example, with gamerScore 1000, flakCost 1000
     * gives 1000 <= 1000, so buy1 is shown and true is returned; artilleryCost 1200 hides buy1 and
     * returns false.
     */
    boolean setCost(int cost) {
        buyCost = cost;
        this.cost.text = Integer.toString(cost);
        if (cost <= gamerScore) {
            buy1.visible = true;
            return true;
        } else {

            buy1.visible = false;
            return false;
        }

    }

    /**
     * Sets up the info panel for activatedObject, in one of three ways. For towers with levels, an
     * owned tower shows the upgrade buttons and clears the price, and an unowned one shows its
     * price through setCost and switches the upgrades to their "0" twins. Mine, wall, efield and
     * the support items never show upgrades, only a price while unowned. Specials always show
     * their price and can be bought again and again. The cap checks at the end run after the
     * activatePowerup*Icon calls, because those calls set the cost labels back to visible.
     */
    void activateObject(CLayoutObj object) {
        towerdescription.visible = false;

        // The gun branch makes no ownership check: it always shows the upgrades, hides buy1 and
        // shows no price.
        if (activatedObject == gun) {
            infobutton.visible = true;

            pathouter.visible = true;
            pathinner.visible = false;
            towerinfo1.visible = true;
            towerinfo2.visible = true;
            // An empty price marks an owned item; purchase depends on activateObject rerunning to
            // reach this state.
            cost.text = "";
            activatePowerupFireRateIcon(true);
            activatePowerupDamageIcon(true);
            activatePowerupRangeIcon(true);
            buy1.visible = false;
            activateThumb(gunthumb);
            selectedTower = mainGame.gameLoopScreen.TowerType1;
            // The name text is set last here; the other tower branches set it before the ownership
            // check, and the result is the same.
            infotext.setImage(tower1text);
        } else if (activatedObject == laser) {
            infobutton.visible = true;
            pathouter.visible = true;
            pathinner.visible = false;
            towerinfo1.visible = true;
            towerinfo2.visible = true;
            infotext.setImage(tower2text);
            // Ownership is read from the laser button's own visible flag, which is the value save
            // stores for this tower.
            if (laser.visible) {
                cost.text = "";
                buy1.visible = false;
                activatePowerupFireRateIcon(true);
                activatePowerupDamageIcon(true);
                activatePowerupRangeIcon(true);

            } else {
                // setCost both shows the price and decides whether buy1 is shown, based on the
                // current gamerScore.
                setCost(laserCost);
                // Upgrades are disabled until the tower is bought; performeButtonUpdate* also
                // refuses while activatedObject.visible is false.
                activatePowerupFireRateIcon(false);
                activatePowerupDamageIcon(false);
                activatePowerupRangeIcon(false);
            }
            activateThumb(laserthumb);
            selectedTower = mainGame.gameLoopScreen.TowerType2;
        } else if (activatedObject == fire) {
            infobutton.visible = true;
            pathouter.visible = true;
            pathinner.visible = false;
            towerinfo1.visible = true;
            towerinfo2.visible = true;
            infotext.setImage(tower3text);

            if (fire.visible) {
                cost.text = "";
                buy1.visible = false;
                activatePowerupFireRateIcon(true);
                activatePowerupDamageIcon(true);
                activatePowerupRangeIcon(true);
            } else {
                setCost(fireCost);
                activatePowerupFireRateIcon(false);
                activatePowerupDamageIcon(false);
                activatePowerupRangeIcon(false);
            }
            selectedTower = mainGame.gameLoopScreen.TowerType3;
            activateThumb(firethumb);
        } else if (activatedObject == emp) {
            infobutton.visible = true;
            pathouter.visible = true;
            pathinner.visible = false;
            towerinfo1.visible = true;
            towerinfo2.visible = true;
            cost.text = "";
            buy1.visible = false;
            activatePowerupFireRateIcon(true);
            activatePowerupDamageIcon(true);
            activatePowerupRangeIcon(true);
            infotext.setImage(tower4text);
            selectedTower = mainGame.gameLoopScreen.TowerType4;
            activateThumb(empthumb);
        } else if (activatedObject == canon) {
            infobutton.visible = true;
            pathouter.visible = true;
            pathinner.visible = false;
            towerinfo1.visible = true;
            towerinfo2.visible = true;
            cost.text = "";
            buy1.visible = false;
            infotext.setImage(tower5text);
            activatePowerupFireRateIcon(true);
            activatePowerupDamageIcon(true);
            activatePowerupRangeIcon(true);
            activateThumb(canonthumb);
            selectedTower = mainGame.gameLoopScreen.TowerType5;
        } else if (activatedObject == rocket) {
            infobutton.visible = true;
            pathouter.visible = true;
            pathinner.visible = false;
            towerinfo1.visible = true;
            towerinfo2.visible = true;
            infotext.setImage(tower6text);
            if (rocket.visible) {
                cost.text = "";
                buy1.visible = false;
                activatePowerupFireRateIcon(true);
                activatePowerupDamageIcon(true);
                activatePowerupRangeIcon(true);
            } else {
                setCost(rocketCost);
                activatePowerupFireRateIcon(false);
                activatePowerupDamageIcon(false);
                activatePowerupRangeIcon(false);
            }
            activateThumb(rocketthumb);
            selectedTower = mainGame.gameLoopScreen.TowerType6;
        } else if (activatedObject == flak) {
            infobutton.visible = true;
            pathouter.visible = true;
            pathinner.visible = false;
            towerinfo1.visible = true;
            towerinfo2.visible = true;
            infotext.setImage(tower7text);
            if (flak.visible) {
                cost.text = "";
                buy1.visible = false;
                activatePowerupFireRateIcon(true);
                activatePowerupDamageIcon(true);
                activatePowerupRangeIcon(true);
            } else {
                setCost(flakCost);
                activatePowerupFireRateIcon(false);
                activatePowerupDamageIcon(false);
                activatePowerupRangeIcon(false);
            }
            activateThumb(flakthumb);
            selectedTower = mainGame.gameLoopScreen.TowerType7;
        } else if (activatedObject == artillery) {
            infobutton.visible = true;
            pathouter.visible = true;
            pathinner.visible = false;
            towerinfo1.visible = true;
            towerinfo2.visible = true;
            infotext.setImage(tower8text);
            if (artillery.visible) {
                cost.text = "";
                buy1.visible = false;
                activatePowerupFireRateIcon(true);
                activatePowerupDamageIcon(true);
                activatePowerupRangeIcon(true);
            } else {
                setCost(artilleryCost);
                activatePowerupFireRateIcon(false);
                activatePowerupDamageIcon(false);
                activatePowerupRangeIcon(false);
            }
            activateThumb(artillerythumb);
            selectedTower = mainGame.gameLoopScreen.TowerType8;
        } else if (activatedObject == bomb) {
            infobutton.visible = true;
            pathouter.visible = true;
            pathinner.visible = false;
            towerinfo1.visible = true;
            towerinfo2.visible = true;
            infotext.setImage(tower9text);
            if (bomb.visible) {
                cost.text = "";
                buy1.visible = false;
                activatePowerupFireRateIcon(true);
                activatePowerupDamageIcon(true);
                activatePowerupRangeIcon(true);
            } else {
                setCost(bombCost);
                activatePowerupFireRateIcon(false);
                activatePowerupDamageIcon(false);
                activatePowerupRangeIcon(false);
            }
            activateThumb(bombthumb);
            selectedTower = mainGame.gameLoopScreen.TowerType9;
        } else if (activatedObject == mine) {
            // Mine, wall and efield have no upgrade levels. selectedTower is set to null, so draw
            // skips the stat dots and the cap checks are skipped.
            infobutton.visible = true;
            pathouter.visible = false;
            pathinner.visible = true;
            towerinfo1.visible = false;
            towerinfo2.visible = true;
            infotext.setImage(tower10text);
            activatePowerupFireRateIcon(false);
            activatePowerupDamageIcon(false);
            activatePowerupRangeIcon(false);
            if (mine.visible) {
                cost.text = "";
                buy1.visible = false;

            } else {
                setCost(mineCost);
            }
            activateThumb(minethumb);
            selectedTower = null;
        } else if (activatedObject == wall) {
            infobutton.visible = true;
            pathouter.visible = false;
            pathinner.visible = true;
            towerinfo1.visible = false;
            towerinfo2.visible = true;
            infotext.setImage(tower11text);

            activatePowerupFireRateIcon(false);
            activatePowerupDamageIcon(false);
            activatePowerupRangeIcon(false);
            if (wall.visible) {
                cost.text = "";
                buy1.visible = false;

            } else {
                setCost(wallCost);
            }
            activateThumb(wallthumb);
            selectedTower = null;
        } else if (activatedObject == efield) {
            infobutton.visible = true;
            pathouter.visible = false;
            pathinner.visible = true;
            towerinfo1.visible = false;
            towerinfo2.visible = true;
            infotext.setImage(tower12text);
            activatePowerupFireRateIcon(false);
            activatePowerupDamageIcon(false);
            activatePowerupRangeIcon(false);
            if (efield.visible) {
                cost.text = "";
                buy1.visible = false;

            } else {
                setCost(ewallCost);
            }
            activateThumb(efieldthumb);
            selectedTower = null;
        } else if (activatedObject == supportdamage) {
            infobutton.visible = true;
            pathouter.visible = true;
            pathinner.visible = false;
            towerinfo1.visible = false;
            towerinfo2.visible = true;
            infotext.setImage(tower13text);
            activatePowerupFireRateIcon(false);
            activatePowerupDamageIcon(false);
            activatePowerupRangeIcon(false);
            if (supportdamage.visible) {
                cost.text = "";
                buy1.visible = false;

            } else {
                setCost(powerCost);
            }
            activateThumb(supportdamagethumb);

            selectedTower = null;
        } else if (activatedObject == supportrange) {
            infobutton.visible = true;
            pathouter.visible = true;
            pathinner.visible = false;
            towerinfo1.visible = false;
            towerinfo2.visible = true;
            infotext.setImage(tower14text);

            activatePowerupFireRateIcon(false);
            activatePowerupDamageIcon(false);
            activatePowerupRangeIcon(false);
            if (supportrange.visible) {
                cost.text = "";
                buy1.visible = false;

            } else {
                setCost(rangeCost);
            }
            activateThumb(supportrangethumb);
            selectedTower = null;
        } else if (activatedObject == specialsplash) {
            infobutton.visible = false;

            pathouter.visible = false;
            pathinner.visible = false;
            towerinfo1.visible = false;
            towerinfo2.visible = false;
            activatePowerupFireRateIcon(false);
            activatePowerupDamageIcon(false);
            activatePowerupRangeIcon(false);
            activateThumb(splashthumb);
            setCost(splashCost);
            // A null image clears the name text, since specials have none.
            infotext.setImage(null);
            selectedTower = null;
        } else if (activatedObject == specialair) {
            infobutton.visible = false;
            pathouter.visible = false;
            pathinner.visible = false;
            towerinfo1.visible = false;
            towerinfo2.visible = false;
            activatePowerupFireRateIcon(false);
            activatePowerupDamageIcon(false);
            activatePowerupRangeIcon(false);
            activateThumb(airthumb);
            setCost(airCost);
            infotext.setImage(null);
            selectedTower = null;
        } else if (activatedObject == specialatom) {
            infobutton.visible = false;
            pathouter.visible = false;
            pathinner.visible = false;
            towerinfo1.visible = false;
            towerinfo2.visible = false;
            activatePowerupFireRateIcon(false);
            activatePowerupDamageIcon(false);
            activatePowerupRangeIcon(false);
            activateThumb(atomthumb);
            setCost(atomCost);
            infotext.setImage(null);
            selectedTower = null;
        }
        // Hides an upgrade button and its cost label once the level has reached the tower's end
        // value. For example, shopDamage 3 with endDamage 3 gives 3 >= 3, so powerupdamage and
        // costDamage are hidden; at shopDamage 2 they stay as set above.
        if (selectedTower != null) {
            if (selectedTower.shopDamage >= selectedTower.endDamage) {
                powerupdamage.visible = false;
                costDamage.visible = false;
            }
            if (selectedTower.shopFireRate >= selectedTower.endFireRate) {
                powerupfirerate.visible = false;
                costFirerate.visible = false;
            }
            if (selectedTower.shopRange >= selectedTower.endRange) {
                poweruprange.visible = false;
                costRange.visible = false;
            }
        }

    }

    /**
     * Buys the selected item. No affordability check is made here: performeButtonBuy calls this
     * only while buy1 is visible, which setCost allows only when buyCost <= gamerScore. Setting
     * activatedObject.visible marks ownership, and the matching activate*Icon call hides the "0"
     * twin. activateObject then reruns so the panel changes to its owned state, and save persists
     * the result.
     */
    void purchase() {
        gamerScore -= buyCost;
        // For specials the button is already visible, so this line changes nothing for them;
        // ownership matters only for the other items.
        activatedObject.visible = true;

        if (activatedObject == gun) {
            activateGunIcon(true);

        } else if (activatedObject == bomb) {
            activateBombIcon(true);

        } else if (activatedObject == laser) {
            activateLaserIcon(true);

        } else if (activatedObject == fire) {
            activateFireIcon(true);
        } else if (activatedObject == emp) {
            activateEmpIcon(true);
        } else if (activatedObject == canon) {
            activateCanonIcon(true);
        } else if (activatedObject == rocket) {
            activateRocketIcon(true);
        } else if (activatedObject == flak) {
            activateFlakIcon(true);
        } else if (activatedObject == artillery) {
            activateArtilleryIcon(true);
        } else if (activatedObject == efield) {
            activateEfieldIcon(true);
        } else if (activatedObject == wall) {
            activateWallIcon(true);
        } else if (activatedObject == mine) {
            activateMineIcon(true);

        } else if (activatedObject == supportdamage) {
            activateSupportDamageIcon(true);
        } else if (activatedObject == supportrange) {
            activateSupportRangeIcon(true);
        } else if (activatedObject == specialatom) {
            // A special buy raises the count and passes it straight to the game loop screen, so
            // the next game starts with the new amount.
            specialAtom++;
            mainGame.gameLoopScreen.setSpecialAtomCount(specialAtom);
        } else if (activatedObject == specialair) {
            specialAir++;
            mainGame.gameLoopScreen.setSpecialAirCount(specialAir);
        } else if (activatedObject == specialsplash) {
            specialSplash++;
            mainGame.gameLoopScreen.setSpecialSplashCount(specialSplash);
        }
        // Rerunning activateObject refreshes the panel against the reduced gamerScore. For
        // example, with gamerScore 500, buying splash for 300 leaves 200; setCost(300) then finds
        // 300 > 200 and hides buy1.
        activateObject(activatedObject);
        // Saved right away, so the deducted gamerScore and the new ownership are written together.
        save();
    }

    /**
     * Clears the gamepad focus flag of every main screen button. Each navigation step calls this
     * and then sets one button active, so that only one branch of the focus chain in update
     * matches. The sku buttons are not cleared here; disableAllPurchasePanelButtonHover handles
     * them.
     */
    void disableAllButtonHover() {
        if (buttonVideo != null) buttonVideo.isActive = false;
        buyCoins.isActive = false;
        infobutton.isActive = false;
        buy1.isActive = false;
        levelchooser.isActive = false;
        levelchooser2.isActive = false;
        gun.isActive = false;
        bomb.isActive = false;
        flak.isActive = false;
        supportrange.isActive = false;
        supportdamage.isActive = false;
        powerupdamage.isActive = false;
        wall.isActive = false;
        laser.isActive = false;
        fire.isActive = false;
        artillery.isActive = false;
        rocket.isActive = false;
        efield.isActive = false;
        canon.isActive = false;
        powerupfirerate.isActive = false;
        specialsplash.isActive = false;
        specialatom.isActive = false;
        specialair.isActive = false;
        mine.isActive = false;
        emp.isActive = false;
        poweruprange.isActive = false;
    }

    /**
     * Passes the special counts to the game loop screen, selects gun in the info panel and resets
     * focus. Under controller control, gun then gets the focus, so the focus chain in update
     * always has a branch to run.
     */
    public void initInfos() {

        mainGame.gameLoopScreen.setSpecialAtomCount(specialAtom);

        mainGame.gameLoopScreen.setSpecialAirCount(specialAir);

        mainGame.gameLoopScreen.setSpecialSplashCount(specialSplash);

        activate(gun);
        disableAllButtonHover();
        if (mainGame.isControllerControl) gun.isActive = true;
    }

    /**
     * Draws the layout first, then the selector, then the level dots, and the purchase panel last.
     * The panel is part of mainLayout, so it is hidden during drawAll and drawn again at the end,
     * which puts it on top of the selector and the dots. Its visible flag is restored afterwards,
     * so input handling in update still sees the panel as open.
     */
    @Override
    public void draw(Color tintColour) {

        spriteBatch.Begin();
        boolean purchaseWasVisible = false;
        if (purchasePanel.visible) {
            purchaseWasVisible = true;
            purchasePanel.visible = false;
        }

        mainLayout.drawAll(tintColour);
        if (activatedObject != null) {
            // Places the selector 16 to the left of the button and below it: 78 down for the
            // specials, whose buttons sit in another row, and 250 down for all other items. For
            // example, a tower button at (300, 200) puts the selector at (284, 450).
            tmpVector.X = activatedObject.pos.X - 16;
            if (activatedObject == specialatom || activatedObject == specialair || activatedObject == specialsplash)
                tmpVector.Y = activatedObject.pos.Y + 78;
            else
                tmpVector.Y = activatedObject.pos.Y + 250;
            spriteBatch.Draw(shopSelector, tmpVector, tintColour);
        }

        // Dots are hidden while a description image covers the panel.
        if (towerdescription.visible == false) {
            if (selectedTower != null) {
                // Draws the empty slots 1 to endFireRate - 1, spaced by the image width plus 5;
                // slot 0 is the fireratestart object, which the layout draws itself. For example,
                // with endFireRate 5 and a 30 wide image, the slots sit at X+35, X+70, X+105 and
                // X+140.
                for (int a = 1; a < selectedTower.endFireRate; a++) {
                    tmpVector.X = fireratestart.pos.X + (fireratestart.image.Width + 5) * a;
                    tmpVector.Y = fireratestart.pos.Y;
                    spriteBatch.Draw(fireratestart.image, tmpVector, tintColour);
                }
                // Draws filled dots over slots 0 to shopFireRate - 1 at the same spacing. For
                // example, shopFireRate 2 fills X and X+35.
                for (int a = 0; a < selectedTower.shopFireRate; a++) {
                    tmpVector.X = fireratestart.pos.X + (fireratestart.image.Width + 5) * a;
                    tmpVector.Y = fireratestart.pos.Y;
                    spriteBatch.Draw(dot1Texture, tmpVector, tintColour);
                }
                // The damage and range rows repeat the same two passes, each from its own anchor
                // object.
                for (int a = 1; a < selectedTower.endDamage; a++) {
                    tmpVector.X = damagestart.pos.X + (damagestart.image.Width + 5) * a;
                    tmpVector.Y = damagestart.pos.Y;
                    spriteBatch.Draw(damagestart.image, tmpVector, tintColour);
                }
                for (int a = 0; a < selectedTower.shopDamage; a++) {
                    tmpVector.X = damagestart.pos.X + (damagestart.image.Width + 5) * a;
                    tmpVector.Y = damagestart.pos.Y;
                    spriteBatch.Draw(dot1Texture, tmpVector, tintColour);
                }
                for (int a = 1; a < selectedTower.endRange; a++) {
                    tmpVector.X = rangestart.pos.X + (rangestart.image.Width + 5) * a;
                    tmpVector.Y = rangestart.pos.Y;
                    spriteBatch.Draw(rangestart.image, tmpVector, tintColour);
                }
                for (int a = 0; a < selectedTower.shopRange; a++) {
                    tmpVector.X = rangestart.pos.X + (rangestart.image.Width + 5) * a;
                    tmpVector.Y = rangestart.pos.Y;
                    spriteBatch.Draw(dot1Texture, tmpVector, tintColour);
                }
            }
        }

        // Puts the panel's flag back and draws it last, so it covers everything drawn before it.
        if (purchaseWasVisible) {
            purchasePanel.visible = true;
            purchasePanel.drawAll(tintColour);
        }

        // Closes the sprite batch begun at the top; every draw call above must stay between Begin
        // and End.
        spriteBatch.End();
    }


    /**
     * Runs once per frame, in this order: refresh button visibility from external state, enforce
     * the level caps, handle gamepad input, handle a touch release, update sounds and the layout,
     * then handle the back key. A gamepad press and a touch can both act in the same frame.
     */
    @Override
    public void update(float gameTime) {
        // The buy coins button is offered only when a billing service exists.
        if (mainGame.mBillingService == null) buyCoins.visible = false;
        else buyCoins.visible = true;

        if (buttonVideo != null) {
            // The video button is shown only while a reward ad is loaded, and stays hidden
            // otherwise.
            if (mainGame.isRewardAdLoaded())
                buttonVideo.visible = true;
            else
                buttonVideo.visible = false;
        }

        if (mainGame.isControllerControl) {
            close.visible = false;
        } else {
            close.visible = true;
        }
        // The upgrade handlers change levels without calling activateObject, so this per-frame
        // check is what hides an upgrade button once its level reaches the cap. If the hidden
        // button had the gamepad focus, the focus moves to buy1, so the focus is never left on an
        // invisible button.
        if (selectedTower != null) {
            if (selectedTower.shopDamage >= selectedTower.endDamage) {
                if (powerupdamage.isActive) {
                    powerupdamage.isActive = false;
                    buy1.isActive = true;
                }
                powerupdamage.visible = false;
                costDamage.visible = false;
            }
            if (selectedTower.shopFireRate >= selectedTower.endFireRate) {
                if (powerupfirerate.isActive) {
                    powerupfirerate.isActive = false;
                    buy1.isActive = true;
                }
                powerupfirerate.visible = false;
                costFirerate.visible = false;
            }
            if (selectedTower.shopRange >= selectedTower.endRange) {
                if (poweruprange.isActive) {
                    poweruprange.isActive = false;
                    buy1.isActive = true;
                }
                poweruprange.visible = false;
                costRange.visible = false;
            }
        }

        // The gamepad state can be null when no controller input is available; all gamepad
        // handling is skipped in that case.
        InputState controllerCtrl = mainGame.getGamePadInputState(gameTime);
        if (controllerCtrl != null) {
            // The second gamepad button acts as back: it closes an open purchase panel and puts
            // the focus back on buyCoins. Otherwise it leaves the shop, to the level chooser if
            // that was the previous mode and to the menu in all other cases.
            if (controllerCtrl.gamepadButton2) {
                if (purchasePanel.visible) {
                    purchasePanel.visible = false;
                    disableAllButtonHover();
                    buyCoins.isActive = true;
                } else {
                    if (mainGame.lastGameMode == SwampDefense2Activity.EGMODE.GMODE_LEVELCHOOSER)
                        mainGame.switchGameMode(SwampDefense2Activity.EGMODE.GMODE_LEVELCHOOSER);
                    else mainGame.switchGameMode(SwampDefense2Activity.EGMODE.GMODE_MENU);
                }
            }

            // An open purchase panel takes all gamepad input, so the main focus chain does not run
            // under it.
            if (purchasePanel.visible) {
                checkPurchasePanel(controllerCtrl);
            } else {
                // Focus chain, where the first active button wins. gamepadButton runs its action,
                // and each axis direction moves the focus to a fixed neighbour. The four axis
                // checks are separate ifs, and each first calls disableAllButtonHover, so with a
                // diagonal input the last matching check decides. For example, yaxis < 0 together
                // with xaxis > 0 on the info button ends on buy1 and not on levelchooser.
                if (infobutton.isActive) {
                    if (controllerCtrl.gamepadButton) {
                        performeButtonInfo();
                    }
                    if (controllerCtrl.yaxis < 0) {
                        disableAllButtonHover();
                        levelchooser.isActive = true;
                    }
                    if (controllerCtrl.yaxis > 0) {
                        disableAllButtonHover();
                        powerupdamage.isActive = true;
                    }
                    if (controllerCtrl.xaxis < 0) {
                        disableAllButtonHover();
                        rocket.isActive = true;
                    }
                    if (controllerCtrl.xaxis > 0) {
                        disableAllButtonHover();
                        buy1.isActive = true;
                    }
                } else if (buyCoins.isActive) {
                    if (controllerCtrl.gamepadButton) {
                        disableAllButtonHover();
                        disableAllPurchasePanelButtonHover();
                        purchasePanel.visible = true;
                        sku1.isActive = true;
                    }
                    if (controllerCtrl.yaxis < 0) {
                        disableAllButtonHover();
                        specialatom.isActive = true;
                    }
                    if (controllerCtrl.yaxis > 0) {
                        disableAllButtonHover();
                        fire.isActive = true;
                    }
                    // Moving sideways from buyCoins happens only while the video button is shown;
                    // otherwise the focus stays on buyCoins.
                    if (controllerCtrl.xaxis > 0) {
                        if (buttonVideo != null && buttonVideo.visible) {
                            disableAllButtonHover();
                            buttonVideo.isActive = true;
                        }
                    }
                    if (controllerCtrl.xaxis < 0) {
                        if (buttonVideo != null && buttonVideo.visible) {
                            disableAllButtonHover();
                            buy1.isActive = true;
                        }
                    }
                } else if (buttonVideo != null && buttonVideo.isActive) {
                    if (controllerCtrl.gamepadButton) {
                        mainGame.showRewardAd();
                        buttonVideo.isActive = false;
                        canon.isActive = true;
                    }
                    if (controllerCtrl.yaxis < 0) {
                        disableAllButtonHover();
                        specialatom.isActive = true;
                    }
                    if (controllerCtrl.yaxis > 0) {
                        disableAllButtonHover();
                        canon.isActive = true;
                    }
                    if (controllerCtrl.xaxis > 0) {
                        disableAllButtonHover();
                        buy1.isActive = true;
                    }
                    if (controllerCtrl.xaxis < 0) {
                        if (buyCoins != null && buyCoins.visible) {
                            disableAllButtonHover();
                            buyCoins.isActive = true;
                        }
                    }
                } else if (levelchooser.isActive) {
                    if (controllerCtrl.gamepadButton) {
                        mainGame.switchGameMode(SwampDefense2Activity.EGMODE.GMODE_MENU);
                    }
                    if (controllerCtrl.yaxis < 0) {
                        disableAllButtonHover();
                        if (poweruprange.visible) {
                            poweruprange.isActive = true;
                        } else if (powerupfirerate.visible) {
                            powerupfirerate.isActive = true;
                        } else if (powerupdamage.visible) {
                            powerupdamage.isActive = true;
                        } else {
                            buy1.isActive = true;
                        }
                    }
                    if (controllerCtrl.yaxis > 0) {
                        disableAllButtonHover();
                        buy1.isActive = true;
                    }
                    if (controllerCtrl.xaxis < 0) {
                        disableAllButtonHover();
                        specialair.isActive = true;
                    }
                    if (controllerCtrl.xaxis > 0) {
                        disableAllButtonHover();
                        levelchooser2.isActive = true;
                    }
                } else if (levelchooser2.isActive) {
                    if (controllerCtrl.gamepadButton) {
                        mainGame.switchGameMode(SwampDefense2Activity.EGMODE.GMODE_LEVELCHOOSER);
                    }
                    if (controllerCtrl.yaxis < 0) {
                        disableAllButtonHover();
                        if (poweruprange.visible) {
                            poweruprange.isActive = true;
                        } else if (powerupfirerate.visible) {
                            powerupfirerate.isActive = true;
                        } else if (powerupdamage.visible) {
                            powerupdamage.isActive = true;
                        } else {
                            buy1.isActive = true;
                        }
                    }
                    if (controllerCtrl.yaxis > 0) {
                        disableAllButtonHover();
                        buy1.isActive = true;
                    }
                    if (controllerCtrl.xaxis < 0) {
                        disableAllButtonHover();
                        levelchooser.isActive = true;
                    }
                    if (controllerCtrl.xaxis > 0) {
                        disableAllButtonHover();
                        supportdamage.isActive = true;
                    }
                } else if (gun.isActive) {
                    if (controllerCtrl.gamepadButton) {
                        activate(gun);
                    }
                    if (controllerCtrl.yaxis < 0) {
                        disableAllButtonHover();
                        if (buyCoins.visible) buyCoins.isActive = true;
                        else if (buttonVideo != null && buttonVideo.visible) buttonVideo.isActive = true;
                        else supportdamage.isActive = true;
                    }
                    if (controllerCtrl.yaxis > 0) {
                        disableAllButtonHover();
                        bomb.isActive = true;
                    }
                    if (controllerCtrl.xaxis < 0) {
                        disableAllButtonHover();
                        buy1.isActive = true;
                    }
                    if (controllerCtrl.xaxis > 0) {
                        disableAllButtonHover();
                        laser.isActive = true;
                    }
                } else if (bomb.isActive) {
                    if (controllerCtrl.gamepadButton) {
                        activate(bomb);
                    }
                    if (controllerCtrl.xaxis < 0) {
                        disableAllButtonHover();
                        buy1.isActive = true;
                    }
                    if (controllerCtrl.xaxis > 0) {
                        disableAllButtonHover();
                        flak.isActive = true;
                    }
                    if (controllerCtrl.yaxis < 0) {
                        disableAllButtonHover();
                        gun.isActive = true;
                    }
                    if (controllerCtrl.yaxis > 0) {
                        disableAllButtonHover();
                        supportdamage.isActive = true;
                    }
                } else if (laser.isActive) {
                    if (controllerCtrl.gamepadButton) {
                        activate(laser);
                    }
                    if (controllerCtrl.yaxis < 0) {
                        disableAllButtonHover();
                        if (buyCoins.visible) buyCoins.isActive = true;
                        else if (buttonVideo != null && buttonVideo.visible) buttonVideo.isActive = true;
                        else supportrange.isActive = true;
                    }
                    if (controllerCtrl.yaxis > 0) {
                        disableAllButtonHover();
                        flak.isActive = true;
                    }
                    if (controllerCtrl.xaxis < 0) {
                        disableAllButtonHover();
                        gun.isActive = true;
                    }
                    if (controllerCtrl.xaxis > 0) {
                        disableAllButtonHover();
                        fire.isActive = true;
                    }
                } else if (fire.isActive) {
                    if (controllerCtrl.gamepadButton) {
                        activate(fire);
                    }
                    if (controllerCtrl.yaxis < 0) {
                        disableAllButtonHover();
                        if (buyCoins.visible) buyCoins.isActive = true;
                        else if (buttonVideo != null && buttonVideo.visible) buttonVideo.isActive = true;
                        else specialsplash.isActive = true;
                    }
                    if (controllerCtrl.yaxis > 0) {
                        disableAllButtonHover();
                        artillery.isActive = true;
                    }
                    if (controllerCtrl.xaxis < 0) {
                        disableAllButtonHover();
                        laser.isActive = true;
                    }
                    if (controllerCtrl.xaxis > 0) {
                        disableAllButtonHover();
                        emp.isActive = true;
                    }
                } else if (emp.isActive) {
                    if (controllerCtrl.gamepadButton) {
                        activate(emp);
                    }

                    if (controllerCtrl.yaxis < 0) {
                        disableAllButtonHover();
                        if (buyCoins.visible) buyCoins.isActive = true;
                        else if (buttonVideo != null && buttonVideo.visible) buttonVideo.isActive = true;
                        else specialsplash.isActive = true;
                    }
                    if (controllerCtrl.yaxis > 0) {
                        disableAllButtonHover();
                        mine.isActive = true;
                    }
                    if (controllerCtrl.xaxis < 0) {
                        disableAllButtonHover();
                        fire.isActive = true;
                    }
                    if (controllerCtrl.xaxis > 0) {
                        disableAllButtonHover();
                        canon.isActive = true;
                    }
                } else if (canon.isActive) {
                    if (controllerCtrl.gamepadButton) {
                        activate(canon);
                    }
                    // From canon and rocket the video button is tried before buyCoins; from the
                    // other columns buyCoins comes first.
                    if (controllerCtrl.yaxis < 0) {
                        disableAllButtonHover();
                        if (buttonVideo != null && buttonVideo.visible) buttonVideo.isActive = true;
                        else if (buyCoins.visible) buyCoins.isActive = true;
                        else specialatom.isActive = true;
                    }
                    if (controllerCtrl.yaxis > 0) {
                        disableAllButtonHover();
                        wall.isActive = true;
                    }
                    if (controllerCtrl.xaxis < 0) {
                        disableAllButtonHover();
                        emp.isActive = true;
                    }
                    if (controllerCtrl.xaxis > 0) {
                        disableAllButtonHover();
                        rocket.isActive = true;
                    }
                } else if (rocket.isActive) {
                    if (controllerCtrl.gamepadButton) {
                        activate(rocket);
                    }
                    if (controllerCtrl.yaxis < 0) {
                        disableAllButtonHover();
                        if (buttonVideo != null && buttonVideo.visible) buttonVideo.isActive = true;
                        else if (buyCoins.visible) buyCoins.isActive = true;
                        else specialair.isActive = true;
                    }
                    if (controllerCtrl.yaxis > 0) {
                        disableAllButtonHover();
                        efield.isActive = true;
                    }
                    if (controllerCtrl.xaxis < 0) {
                        disableAllButtonHover();
                        canon.isActive = true;
                    }
                    // Moving right goes to the info button only while it is visible (it is hidden
                    // for specials) and to buy1 otherwise.
                    if (controllerCtrl.xaxis > 0) {
                        disableAllButtonHover();
                        if (infobutton.visible) infobutton.isActive = true;
                        else buy1.isActive = true;
                    }
                } else if (flak.isActive) {
                    if (controllerCtrl.gamepadButton) {
                        activate(flak);
                    }
                    if (controllerCtrl.xaxis > 0) {
                        disableAllButtonHover();
                        artillery.isActive = true;
                    }
                    if (controllerCtrl.xaxis < 0) {
                        disableAllButtonHover();
                        bomb.isActive = true;
                    }
                    if (controllerCtrl.yaxis < 0) {
                        disableAllButtonHover();
                        laser.isActive = true;
                    }
                    if (controllerCtrl.yaxis > 0) {
                        disableAllButtonHover();
                        supportrange.isActive = true;
                    }
                } else if (artillery.isActive) {
                    if (controllerCtrl.gamepadButton) {
                        activate(artillery);
                    }
                    if (controllerCtrl.xaxis > 0) {
                        disableAllButtonHover();
                        mine.isActive = true;
                    }
                    if (controllerCtrl.xaxis < 0) {
                        disableAllButtonHover();
                        flak.isActive = true;
                    }
                    if (controllerCtrl.yaxis < 0) {
                        disableAllButtonHover();
                        fire.isActive = true;
                    }
                    if (controllerCtrl.yaxis > 0) {
                        disableAllButtonHover();
                        specialsplash.isActive = true;
                    }
                } else if (efield.isActive) {
                    if (controllerCtrl.gamepadButton) {
                        activate(efield);
                    }
                    if (controllerCtrl.xaxis > 0) {
                        disableAllButtonHover();
                        if (infobutton.visible) infobutton.isActive = true;
                        else buy1.isActive = true;
                    }
                    if (controllerCtrl.xaxis < 0) {
                        disableAllButtonHover();
                        wall.isActive = true;
                    }
                    if (controllerCtrl.yaxis < 0) {
                        disableAllButtonHover();
                        rocket.isActive = true;
                    }
                    if (controllerCtrl.yaxis > 0) {
                        disableAllButtonHover();
                        specialair.isActive = true;
                    }
                } else if (wall.isActive) {
                    if (controllerCtrl.gamepadButton) {
                        activate(wall);
                    }
                    if (controllerCtrl.xaxis > 0) {
                        disableAllButtonHover();
                        efield.isActive = true;
                    }
                    if (controllerCtrl.xaxis < 0) {
                        disableAllButtonHover();
                        mine.isActive = true;
                    }
                    if (controllerCtrl.yaxis < 0) {
                        disableAllButtonHover();
                        canon.isActive = true;
                    }
                    if (controllerCtrl.yaxis > 0) {
                        disableAllButtonHover();
                        specialatom.isActive = true;
                    }
                } else if (mine.isActive) {
                    if (controllerCtrl.gamepadButton) {
                        activate(mine);
                    }
                    if (controllerCtrl.xaxis > 0) {
                        disableAllButtonHover();
                        wall.isActive = true;
                    }
                    if (controllerCtrl.xaxis < 0) {
                        disableAllButtonHover();
                        artillery.isActive = true;
                    }
                    if (controllerCtrl.yaxis < 0) {
                        disableAllButtonHover();
                        emp.isActive = true;
                    }
                    if (controllerCtrl.yaxis > 0) {
                        disableAllButtonHover();
                        specialsplash.isActive = true;
                    }
                } else if (supportdamage.isActive) {
                    if (controllerCtrl.gamepadButton) {
                        activate(supportdamage);
                    }
                    if (controllerCtrl.xaxis < 0) {
                        disableAllButtonHover();
                        buy1.isActive = true;
                    }
                    if (controllerCtrl.xaxis > 0) {
                        disableAllButtonHover();
                        supportrange.isActive = true;
                    }
                    if (controllerCtrl.yaxis < 0) {
                        disableAllButtonHover();
                        bomb.isActive = true;
                    }
                    if (controllerCtrl.yaxis > 0) {
                        disableAllButtonHover();
                        if (buyCoins.visible) buyCoins.isActive = true;
                        else if (buttonVideo != null && buttonVideo.visible) buttonVideo.isActive = true;
                        else gun.isActive = true;
                    }
                } else if (supportrange.isActive) {
                    if (controllerCtrl.gamepadButton) {
                        activate(supportrange);
                    }
                    if (controllerCtrl.xaxis < 0) {
                        disableAllButtonHover();
                        supportdamage.isActive = true;
                    }
                    if (controllerCtrl.xaxis > 0) {
                        disableAllButtonHover();
                        specialsplash.isActive = true;
                    }
                    if (controllerCtrl.yaxis < 0) {
                        disableAllButtonHover();
                        flak.isActive = true;
                    }
                    if (controllerCtrl.yaxis > 0) {
                        disableAllButtonHover();
                        if (buyCoins.visible) buyCoins.isActive = true;
                        else if (buttonVideo != null && buttonVideo.visible) buttonVideo.isActive = true;
                        else laser.isActive = true;
                    }
                } else if (powerupdamage.isActive) {
                    if (controllerCtrl.gamepadButton) {
                        performeButtonUpdateDamage();
                    }
                    if (controllerCtrl.yaxis < 0) {
                        disableAllButtonHover();
                        buy1.isActive = true;
                    }
                    if (controllerCtrl.yaxis > 0) {
                        disableAllButtonHover();
                        if (powerupfirerate.visible) {
                            powerupfirerate.isActive = true;
                        } else if (poweruprange.visible) {
                            poweruprange.isActive = true;
                        } else levelchooser2.isActive = true;
                    }
                    if (controllerCtrl.xaxis < 0) {
                        disableAllButtonHover();
                        rocket.isActive = true;
                    }
                    if (controllerCtrl.xaxis > 0) {
                        disableAllButtonHover();
                        gun.isActive = true;
                    }

                } else if (powerupfirerate.isActive) {
                    if (controllerCtrl.gamepadButton) {
                        performeButtonUpdateFirerate();
                    }
                    // Moving up from fire rate goes to damage if it is visible and to buy1
                    // otherwise.
                    if (controllerCtrl.yaxis < 0) {
                        disableAllButtonHover();
                        powerupdamage.isActive = true;
                        if (powerupdamage.visible) {
                            powerupdamage.isActive = true;
                        } else
                            buy1.isActive = true;
                    }
                    if (controllerCtrl.yaxis > 0) {
                        disableAllButtonHover();
                        if (poweruprange.visible) {
                            poweruprange.isActive = true;
                        } else levelchooser2.isActive = true;
                    }
                    if (controllerCtrl.xaxis < 0) {
                        disableAllButtonHover();
                        efield.isActive = true;
                    }
                    if (controllerCtrl.xaxis > 0) {
                        disableAllButtonHover();
                        bomb.isActive = true;
                    }

                } else if (poweruprange.isActive) {
                    if (controllerCtrl.gamepadButton) {
                        performeButtonUpdateRange();
                    }
                    if (controllerCtrl.yaxis < 0) {
                        disableAllButtonHover();
                        if (powerupfirerate.visible) {
                            powerupfirerate.isActive = true;
                        } else if (powerupdamage.visible) {
                            powerupdamage.isActive = true;
                        } else
                            buy1.isActive = true;
                    }
                    if (controllerCtrl.yaxis > 0) {
                        disableAllButtonHover();
                        levelchooser2.isActive = true;
                    }
                    if (controllerCtrl.xaxis < 0) {
                        disableAllButtonHover();
                        efield.isActive = true;
                    }
                    if (controllerCtrl.xaxis > 0) {
                        disableAllButtonHover();
                        bomb.isActive = true;
                    }
                } else if (specialsplash.isActive) {
                    if (controllerCtrl.gamepadButton) {
                        activate(specialsplash);
                    }
                    if (controllerCtrl.xaxis < 0) {
                        disableAllButtonHover();
                        supportrange.isActive = true;
                    }
                    if (controllerCtrl.xaxis > 0) {
                        disableAllButtonHover();
                        specialatom.isActive = true;
                    }
                    if (controllerCtrl.yaxis < 0) {
                        disableAllButtonHover();
                        mine.isActive = true;
                    }
                    if (controllerCtrl.yaxis > 0) {
                        disableAllButtonHover();
                        if (buyCoins.visible) buyCoins.isActive = true;
                        else if (buttonVideo != null && buttonVideo.visible) buttonVideo.isActive = true;
                        else emp.isActive = true;
                    }

                } else if (specialair.isActive) {
                    if (controllerCtrl.gamepadButton) {
                        activate(specialair);
                    }
                    if (controllerCtrl.xaxis < 0) {
                        disableAllButtonHover();
                        specialatom.isActive = true;
                    }
                    if (controllerCtrl.xaxis > 0) {
                        disableAllButtonHover();
                        if (infobutton.visible) infobutton.isActive = true;
                        else buy1.isActive = true;
                    }
                    if (controllerCtrl.yaxis < 0) {
                        disableAllButtonHover();
                        efield.isActive = true;
                    }
                    if (controllerCtrl.yaxis > 0) {
                        disableAllButtonHover();
                        if (buyCoins.visible) buyCoins.isActive = true;
                        else if (buttonVideo != null && buttonVideo.visible) buttonVideo.isActive = true;
                        else rocket.isActive = true;
                    }
                } else if (specialatom.isActive) {
                    if (controllerCtrl.gamepadButton) {
                        activate(specialatom);
                    }
                    if (controllerCtrl.xaxis < 0) {
                        disableAllButtonHover();
                        specialsplash.isActive = true;
                    }
                    if (controllerCtrl.xaxis > 0) {
                        disableAllButtonHover();
                        specialair.isActive = true;
                    }
                    if (controllerCtrl.yaxis < 0) {
                        disableAllButtonHover();
                        wall.isActive = true;
                    }
                    if (controllerCtrl.yaxis > 0) {
                        disableAllButtonHover();
                        if (buyCoins.visible) buyCoins.isActive = true;
                        else if (buttonVideo != null && buttonVideo.visible) buttonVideo.isActive = true;
                        else canon.isActive = true;
                    }
                } else if (buy1.isActive) {
                    if (controllerCtrl.gamepadButton) {
                        performeButtonBuy();
                    }
                    if (controllerCtrl.xaxis < 0) {
                        disableAllButtonHover();
                        if (infobutton.visible) infobutton.isActive = true;
                        else rocket.isActive = true;
                    }
                    if (controllerCtrl.xaxis > 0) {
                        disableAllButtonHover();
                        gun.isActive = true;
                    }
                    if (controllerCtrl.yaxis < 0) {
                        disableAllButtonHover();
                        levelchooser2.isActive = true;
                    }
                    if (controllerCtrl.yaxis > 0) {
                        disableAllButtonHover();
                        if (powerupdamage.visible) {
                            powerupdamage.isActive = true;
                        } else if (powerupfirerate.visible) {
                            powerupfirerate.isActive = true;
                        } else if (poweruprange.visible) {
                            poweruprange.isActive = true;
                        } else levelchooser2.isActive = true;
                    }
                }

            }
        }

        // Touch input acts on release: there is a touch in the previous frame and none in this
        // one. The position comes from the previous state because the current state holds no
        // touch.
        if (mainGame.currentToucheState.AnyTouch() == false && mainGame.previousToucheState.AnyTouch() == true) {
            Vector2 touchePos = mainGame.previousToucheState.Position(0);

            // While the panel is open, a tap either buys an sku or, when it misses every sku,
            // closes the panel.
            if (purchasePanel.visible) {
                checkPurchasePanel(touchePos);
            } else {

                // The info, coins and video buttons need to be visible to react. This chain is
                // separate from the one below, so a tap is also tested against the item buttons.
                if (infobutton.pointInObj(touchePos.X, touchePos.Y) && infobutton.visible) {

                    performeButtonInfo();
                } else if (buyCoins.pointInObj(touchePos.X, touchePos.Y) && buyCoins.visible) {
                    purchasePanel.visible = true;
                } else if (buttonVideo != null && buttonVideo.pointInObj(touchePos.X, touchePos.Y) && buttonVideo.visible) {
                    mainGame.showRewardAd();
                }
                if (levelchooser.pointInObj(touchePos.X, touchePos.Y)) {
                    mainGame.switchGameMode(SwampDefense2Activity.EGMODE.GMODE_MENU);
                }
                else if (levelchooser2.pointInObj(touchePos.X, touchePos.Y)) {
                    mainGame.switchGameMode(SwampDefense2Activity.EGMODE.GMODE_LEVELCHOOSER);
                } else if (gun.pointInObj(touchePos.X, touchePos.Y)) {
                    activate(gun);
                } else if (bomb.pointInObj(touchePos.X, touchePos.Y)) {
                    activate(bomb);
                } else if (laser.pointInObj(touchePos.X, touchePos.Y)) {
                    activate(laser);
                } else if (fire.pointInObj(touchePos.X, touchePos.Y)) {
                    activate(fire);
                } else if (emp.pointInObj(touchePos.X, touchePos.Y)) {
                    activate(emp);
                } else if (canon.pointInObj(touchePos.X, touchePos.Y)) {
                    activate(canon);
                } else if (rocket.pointInObj(touchePos.X, touchePos.Y)) {
                    activate(rocket);
                } else if (flak.pointInObj(touchePos.X, touchePos.Y)) {
                    activate(flak);
                } else if (artillery.pointInObj(touchePos.X, touchePos.Y)) {
                    activate(artillery);
                } else if (efield.pointInObj(touchePos.X, touchePos.Y)) {
                    activate(efield);
                } else if (wall.pointInObj(touchePos.X, touchePos.Y)) {
                    activate(wall);
                } else if (mine.pointInObj(touchePos.X, touchePos.Y)) {
                    activate(mine);
                } else if (supportdamage.pointInObj(touchePos.X, touchePos.Y)) {
                    activate(supportdamage);
                } else if (supportrange.pointInObj(touchePos.X, touchePos.Y)) {
                    activate(supportrange);
                } else if (powerupdamage.pointInObj(touchePos.X, touchePos.Y) && powerupdamage.visible) {
                    performeButtonUpdateDamage();
                } else if (powerupfirerate.pointInObj(touchePos.X, touchePos.Y) && powerupfirerate.visible) {
                    performeButtonUpdateFirerate();
                } else if (poweruprange.pointInObj(touchePos.X, touchePos.Y) && poweruprange.visible) {
                    performeButtonUpdateRange();
                } else if (specialsplash.pointInObj(touchePos.X, touchePos.Y)) {
                    activate(specialsplash);
                } else if (specialair.pointInObj(touchePos.X, touchePos.Y)) {
                    activate(specialair);
                } else if (specialatom.pointInObj(touchePos.X, touchePos.Y)) {
                    activate(specialatom);
                } else if (buy1.pointInObj(touchePos.X, touchePos.Y)) {
                    performeButtonBuy();
                }
            }
        }

        // Timed sounds and the layout's own animations advance every frame, whatever the input.
        wrongSnd.update(gameTime);
        purchasedSnd.update(gameTime);
        mainLayout.update(gameTime);

        // The back key closes an open panel first; only with no panel open does it leave the shop,
        // returning to the same mode that the gamepad back button chooses.
        if (mainGame.isPressedBack()) {
            if (purchasePanel.visible) {
                purchasePanel.visible = false;
            } else {
                if (mainGame.lastGameMode == SwampDefense2Activity.EGMODE.GMODE_LEVELCHOOSER)
                    mainGame.switchGameMode(SwampDefense2Activity.EGMODE.GMODE_LEVELCHOOSER);
                else mainGame.switchGameMode(SwampDefense2Activity.EGMODE.GMODE_MENU);
            }
        }
    }

    /**
     * Buys only while buy1 is visible, that is, while setCost has set an affordable price for an
     * unowned item or a special; otherwise it plays the refuse sound.
     */
    private void performeButtonBuy() {
        if (buy1.visible) {
            purchase();

            purchasedSnd.play();
        } else wrongSnd.play();
    }

    /**
     * Raises range by one level for 500 when the player can pay and the selected item is owned.
     * For example, gamerScore 1200 becomes 700, shopRange goes from 2 to 3, and the state is
     * saved. The cap is not checked here; the per-frame check in update hides the button when the
     * cap is reached, and taps require the button to be visible.
     */
    private void performeButtonUpdateRange() {
        if (gamerScore >= upgradeCost && activatedObject.visible) {
            gamerScore -= upgradeCost;
            selectedTower.shopRange++;
            save();
            purchasedSnd.play();
        } else wrongSnd.play();
    }

    /**
     * Same rule as the range upgrade, applied to fire rate.
     */
    private void performeButtonUpdateFirerate() {
        if (gamerScore >= upgradeCost && activatedObject.visible) {
            gamerScore -= upgradeCost;
            selectedTower.shopFireRate++;
            save();
            purchasedSnd.play();
        } else wrongSnd.play();
    }

    /**
     * Same rule as the range upgrade, applied to damage.
     */
    private void performeButtonUpdateDamage() {
        if (gamerScore >= upgradeCost && activatedObject.visible) {
            gamerScore -= upgradeCost;
            selectedTower.shopDamage++;
            save();
            purchasedSnd.play();
        } else wrongSnd.play();
    }

    /**
     * Toggles the description. Showing it hides both info panels and puts in the item's
     * description image. Hiding it reruns activate for the current item, which rebuilds the info
     * panel and hides the description again.
     */
    private void performeButtonInfo() {
        if (towerdescription.visible == false) {

            towerinfo1.visible = false;
            towerinfo2.visible = false;
            towerdescription.setImage(getInfoImageFromTower(activatedObject));
            towerdescription.visible = true;
        } else {
            activate(activatedObject);
        }
    }

    /**
     * Handles a tap on the open panel: the first sku hit starts that item's store purchase through
     * mainGame.buyItem, and a tap outside all six closes the panel. A tap on the panel's
     * background outside the skus also closes it.
     */
    public void checkPurchasePanel(Vector2 touchePos) {
        if (sku1.pointInObj(touchePos.X, touchePos.Y)) {
            mainGame.buyItem(mainGame.coins400_SKU);
        } else if (sku2.pointInObj(touchePos.X, touchePos.Y)) {
            mainGame.buyItem(mainGame.coins800_SKU);
        } else if (sku3.pointInObj(touchePos.X, touchePos.Y)) {
            mainGame.buyItem(mainGame.coins2400_SKU);
        } else if (sku4.pointInObj(touchePos.X, touchePos.Y)) {
            mainGame.buyItem(mainGame.coins8000_SKU);
        } else if (sku5.pointInObj(touchePos.X, touchePos.Y)) {
            mainGame.buyItem(mainGame.coins24000_SKU);
        } else if (sku6.pointInObj(touchePos.X, touchePos.Y)) {
            mainGame.buyItem(mainGame.specialMoneySKU);
        } else
            purchasePanel.visible = false;

    }

    /**
     * Clears the focus of all six skus, so that the next step can set exactly one.
     */
    void disableAllPurchasePanelButtonHover() {
        sku1.isActive = false;
        sku2.isActive = false;
        sku3.isActive = false;
        sku4.isActive = false;
        sku5.isActive = false;
        sku6.isActive = false;
    }

    /**
     * Gamepad handling for the open panel. The skus form a vertical ring: sku1 up goes to sku6,
     * and sku6 down goes to sku1. The back button hides the panel, but the focus branch below
     * still runs in that frame. When no sku has focus, as after opening the panel by touch,
     * controller control gives the focus to sku1.
     */
    public void checkPurchasePanel(InputState controllerCtrl) {
        if (controllerCtrl == null) return;

        if (mainGame.isControllerControl) {
            close.visible = false;
        } else {
            close.visible = true;
        }
        if (controllerCtrl.gamepadButton2) {
            purchasePanel.visible = false;
        }
        // A press buys the focused sku, and moving up or down steps around the ring.
        if (sku1.isActive) {
            if (controllerCtrl.gamepadButton)
                mainGame.buyItem(mainGame.coins400_SKU);
            if (controllerCtrl.yaxis < 0) {
                disableAllPurchasePanelButtonHover();
                sku6.isActive = true;
            }
            if (controllerCtrl.yaxis > 0) {
                disableAllPurchasePanelButtonHover();
                sku2.isActive = true;
            }
        } else if (sku2.isActive) {
            if (controllerCtrl.gamepadButton) {
                mainGame.buyItem(mainGame.coins800_SKU);
            }
            if (controllerCtrl.yaxis < 0) {
                disableAllPurchasePanelButtonHover();
                sku1.isActive = true;
            }
            if (controllerCtrl.yaxis > 0) {
                disableAllPurchasePanelButtonHover();
                sku3.isActive = true;
            }
        } else if (sku3.isActive) {
            if (controllerCtrl.gamepadButton) {
                mainGame.buyItem(mainGame.coins2400_SKU);
            }
            if (controllerCtrl.yaxis < 0) {
                disableAllPurchasePanelButtonHover();
                sku2.isActive = true;
            }
            if (controllerCtrl.yaxis > 0) {
                disableAllPurchasePanelButtonHover();
                sku4.isActive = true;
            }
        } else if (sku4.isActive) {
            if (controllerCtrl.gamepadButton) {
                mainGame.buyItem(mainGame.coins8000_SKU);
            }
            if (controllerCtrl.yaxis < 0) {
                disableAllPurchasePanelButtonHover();
                sku3.isActive = true;
            }
            if (controllerCtrl.yaxis > 0) {
                disableAllPurchasePanelButtonHover();
                sku5.isActive = true;
            }
        } else if (sku5.isActive) {
            if (controllerCtrl.gamepadButton) {
                mainGame.buyItem(mainGame.coins24000_SKU);
            }
            if (controllerCtrl.yaxis < 0) {
                disableAllPurchasePanelButtonHover();
                sku4.isActive = true;
            }
            if (controllerCtrl.yaxis > 0) {
                disableAllPurchasePanelButtonHover();
                sku6.isActive = true;
            }
        } else if (sku6.isActive) {
            if (controllerCtrl.gamepadButton) {
                mainGame.buyItem(mainGame.specialMoneySKU);
            }
            if (controllerCtrl.yaxis < 0) {
                disableAllPurchasePanelButtonHover();
                sku5.isActive = true;
            }
            if (controllerCtrl.yaxis > 0) {
                disableAllPurchasePanelButtonHover();
                sku1.isActive = true;
            }
        } else {
            // Restores a focus when none is set, so the ring is reachable with the gamepad.
            if (mainGame.isControllerControl == true)
                sku1.isActive = true;
        }
    }

    /**
     * Maps the selected button to its description image. It returns null for the specials, whose
     * info button activateObject hides.
     */
    private Texture2D getInfoImageFromTower(CLayoutObj activatedObject) {
        if (activatedObject == gun) {
            return tower1desctext;

        } else if (activatedObject == laser) {
            return tower2desctext;

        } else if (activatedObject == fire) {
            return tower3desctext;
        } else if (activatedObject == emp) {
            return tower4desctext;
        } else if (activatedObject == canon) {
            return tower5desctext;
        } else if (activatedObject == rocket) {
            return tower6desctext;
        } else if (activatedObject == flak) {
            return tower7desctext;
        } else if (activatedObject == artillery) {
            return tower8desctext;
        } else if (activatedObject == bomb) {
            return tower9desctext;
        } else if (activatedObject == mine) {
            return tower10desctext;
        } else if (activatedObject == wall) {
            return tower11desctext;
        } else if (activatedObject == efield) {
            return tower12desctext;
        } else if (activatedObject == supportdamage) {
            return tower13desctext;
        } else if (activatedObject == supportrange) {
            return tower14desctext;
        }
        return null;
    }


    /**
     * Builds the screen. It loads the textures, loads "shop.xml", resolves each named object and
     * sets its hover graphic, then sets default ownership: gun, emp and canon owned, the other
     * towers and the support items not owned, and the upgrade and special buttons shown. Only
     * after all objects exist does load override those defaults from saved data; then initInfos
     * selects gun, and the coins text shows the loaded gamerScore.
     */
    @Override
    public void LoadContent(ContentManager Content) {
        mainLayout = new CSButton(mainGame);

        // Text images are loaded from the language-specific path, so each language has its own
        // copies.
        dot1Texture = mainGame.Content.LoadManagedTexture2D("gfx/dot1");
        shopSelector = mainGame.Content.LoadManagedTexture2D("gfx/shopSelector");
        tower1text = mainGame.Content.LoadManagedTexture2D(mainGame.languageGFXPath + "tower1text.png");
        tower2text = mainGame.Content.LoadManagedTexture2D(mainGame.languageGFXPath + "tower2text.png");
        tower3text = mainGame.Content.LoadManagedTexture2D(mainGame.languageGFXPath + "tower3text.png");
        tower4text = mainGame.Content.LoadManagedTexture2D(mainGame.languageGFXPath + "tower4text.png");
        tower5text = mainGame.Content.LoadManagedTexture2D(mainGame.languageGFXPath + "tower5text.png");
        tower6text = mainGame.Content.LoadManagedTexture2D(mainGame.languageGFXPath + "tower6text.png");
        tower7text = mainGame.Content.LoadManagedTexture2D(mainGame.languageGFXPath + "tower7text.png");
        tower8text = mainGame.Content.LoadManagedTexture2D(mainGame.languageGFXPath + "tower8text.png");
        tower9text = mainGame.Content.LoadManagedTexture2D(mainGame.languageGFXPath + "tower9text.png");
        tower10text = mainGame.Content.LoadManagedTexture2D(mainGame.languageGFXPath + "tower10text.png");
        tower11text = mainGame.Content.LoadManagedTexture2D(mainGame.languageGFXPath + "tower11text.png");
        tower12text = mainGame.Content.LoadManagedTexture2D(mainGame.languageGFXPath + "tower12text.png");
        tower13text = mainGame.Content.LoadManagedTexture2D(mainGame.languageGFXPath + "tower13text.png");
        tower14text = mainGame.Content.LoadManagedTexture2D(mainGame.languageGFXPath + "tower14text.png");
        tower1desctext = mainGame.Content.LoadManagedTexture2D(mainGame.languageGFXPath + "tower1info.png");
        tower2desctext = mainGame.Content.LoadManagedTexture2D(mainGame.languageGFXPath + "tower2info.png");
        tower3desctext = mainGame.Content.LoadManagedTexture2D(mainGame.languageGFXPath + "tower3info.png");
        tower4desctext = mainGame.Content.LoadManagedTexture2D(mainGame.languageGFXPath + "tower4info.png");
        tower5desctext = mainGame.Content.LoadManagedTexture2D(mainGame.languageGFXPath + "tower5info.png");
        tower6desctext = mainGame.Content.LoadManagedTexture2D(mainGame.languageGFXPath + "tower6info.png");
        tower7desctext = mainGame.Content.LoadManagedTexture2D(mainGame.languageGFXPath + "tower7info.png");
        tower8desctext = mainGame.Content.LoadManagedTexture2D(mainGame.languageGFXPath + "tower8info.png");
        tower9desctext = mainGame.Content.LoadManagedTexture2D(mainGame.languageGFXPath + "tower9info.png");
        tower10desctext = mainGame.Content.LoadManagedTexture2D(mainGame.languageGFXPath + "tower10info.png");
        tower11desctext = mainGame.Content.LoadManagedTexture2D(mainGame.languageGFXPath + "tower11info.png");
        tower12desctext = mainGame.Content.LoadManagedTexture2D(mainGame.languageGFXPath + "tower12info.png");
        tower13desctext = mainGame.Content.LoadManagedTexture2D(mainGame.languageGFXPath + "tower13info.png");
        tower14desctext = mainGame.Content.LoadManagedTexture2D(mainGame.languageGFXPath + "tower14info.png");

        // All later getObjByName calls depend on this layout, and a missing name would leave its
        // field null.
        mainLayout.load("shop.xml", 0, 0, 0, 0);

        // Casts to CSButton are needed where the code uses isActive, buttonHover or buttonOffset.
        infobutton = (CSButton) mainLayout.getObjByName("infobutton");
        infobutton.buttonHover = mainGame.buttonShopInfoActive;
        towerdescription = mainLayout.getObjByName("towerdescription");
        coins = mainLayout.getObjByName("coins");
        iconStar = mainLayout.getObjByName("iconStar");
        levelchooser = (CSButton) mainLayout.getObjByName("levelchooser");
        levelchooser.buttonHover = mainGame.buttonShopHomeActive;
        textDamage = mainLayout.getObjByName("textDamage");
        textDamage.setImage(mainGame.Content.LoadManagedTexture2D(mainGame.languageGFXPath + "textShopDamage.png"));
        textFirerate = mainLayout.getObjByName("textFirerate");
        textFirerate.setImage(mainGame.Content.LoadManagedTexture2D(mainGame.languageGFXPath + "textShopFirerate.png"));
        textRange = mainLayout.getObjByName("textRange");
        textRange.setImage(mainGame.Content.LoadManagedTexture2D(mainGame.languageGFXPath + "textShopRange.png"));

        // Each item button gets the same hover graphic with a Y offset of 100.
        gun = (CSButton) mainLayout.getObjByName("gun");
        gun.buttonHover = mainGame.buttonShopUpgradeActive;
        gun.buttonOffset.Y = 100;

        bomb = (CSButton) mainLayout.getObjByName("bomb");
        bomb.buttonHover = mainGame.buttonShopUpgradeActive;
        bomb.buttonOffset.Y = 100;
        laser = (CSButton) mainLayout.getObjByName("laser");
        laser.buttonHover = mainGame.buttonShopUpgradeActive;
        laser.buttonOffset.Y = 100;
        fire = (CSButton) mainLayout.getObjByName("fire");
        fire.buttonHover = mainGame.buttonShopUpgradeActive;
        fire.buttonOffset.Y = 100;
        emp = (CSButton) mainLayout.getObjByName("emp");
        emp.buttonHover = mainGame.buttonShopUpgradeActive;
        emp.buttonOffset.Y = 100;
        canon = (CSButton) mainLayout.getObjByName("canon");
        canon.buttonHover = mainGame.buttonShopUpgradeActive;
        canon.buttonOffset.Y = 100;
        rocket = (CSButton) mainLayout.getObjByName("rocket");
        rocket.buttonHover = mainGame.buttonShopUpgradeActive;
        rocket.buttonOffset.Y = 100;

        flak = (CSButton) mainLayout.getObjByName("flak");
        flak.buttonHover = mainGame.buttonShopUpgradeActive;
        flak.buttonOffset.Y = 100;
        artillery = (CSButton) mainLayout.getObjByName("artillery");
        artillery.buttonHover = mainGame.buttonShopUpgradeActive;
        artillery.buttonOffset.Y = 100;
        efield = (CSButton) mainLayout.getObjByName("efield");
        efield.buttonHover = mainGame.buttonShopUpgradeActive;
        efield.buttonOffset.Y = 100;
        wall = (CSButton) mainLayout.getObjByName("wall");
        wall.buttonHover = mainGame.buttonShopUpgradeActive;
        wall.buttonOffset.Y = 100;
        mine = (CSButton) mainLayout.getObjByName("mine");
        mine.buttonHover = mainGame.buttonShopUpgradeActive;
        mine.buttonOffset.Y = 100;

        supportdamage = (CSButton) mainLayout.getObjByName("supportdamage");
        supportdamage.buttonHover = mainGame.buttonShopUpgradeActive;
        supportdamage.buttonOffset.Y = 100;
        supportrange = (CSButton) mainLayout.getObjByName("supportrange");
        supportrange.buttonHover = mainGame.buttonShopUpgradeActive;
        supportrange.buttonOffset.Y = 100;

        buyCoins = (CSButton) mainLayout.getObjByName("buyCoins");
        buyCoins.buttonHover = mainGame.buttonShopBuyActive;
        buyCoins.setImage(Content.LoadManagedTexture2D(mainGame.languageGFXPath + "buttonShopBuyCoins.png"));

        // The video button is optional in the layout and starts hidden; update shows it once an ad
        // is loaded.
        buttonVideo = (CSButton) mainLayout.getObjByName("videoReward");
        if (buttonVideo != null) {
            buttonVideo.buttonHover = mainGame.buttonShopBuyActive;
            buttonVideo.visible = false;
        }

        mainLayout.getObjByName("textSpecials").setImage(Content.LoadManagedTexture2D(mainGame.languageGFXPath + "textShopSpecials.png"));
        gunthumb = mainLayout.getObjByName("gunthumb");
        bombthumb = mainLayout.getObjByName("bombthumb");
        laserthumb = mainLayout.getObjByName("laserthumb");
        firethumb = mainLayout.getObjByName("firethumb");
        empthumb = mainLayout.getObjByName("empthumb");
        canonthumb = mainLayout.getObjByName("canonthumb");
        rocketthumb = mainLayout.getObjByName("rocketthumb");

        flakthumb = mainLayout.getObjByName("flakthumb");
        artillerythumb = mainLayout.getObjByName("artillerythumb");
        efieldthumb = mainLayout.getObjByName("efieldthumb");
        wallthumb = mainLayout.getObjByName("wallthumb");
        minethumb = mainLayout.getObjByName("minethumb");

        supportdamagethumb = mainLayout.getObjByName("supportdamagethumb");
        supportrangethumb = mainLayout.getObjByName("supportrangethumb");
        splashthumb = mainLayout.getObjByName("splashthumb");
        atomthumb = mainLayout.getObjByName("atomthumb");
        airthumb = mainLayout.getObjByName("airthumb");


        gun0 = mainLayout.getObjByName("gun0");

        bomb0 = mainLayout.getObjByName("bomb0");
        laser0 = mainLayout.getObjByName("laser0");
        fire0 = mainLayout.getObjByName("fire0");
        emp0 = mainLayout.getObjByName("emp0");
        canon0 = mainLayout.getObjByName("canon0");
        rocket0 = mainLayout.getObjByName("rocket0");

        flak0 = mainLayout.getObjByName("flak0");
        artillery0 = mainLayout.getObjByName("artillery0");
        efield0 = mainLayout.getObjByName("efield0");
        wall0 = mainLayout.getObjByName("wall0");
        mine0 = mainLayout.getObjByName("mine0");

        supportdamage0 = mainLayout.getObjByName("supportdamage0");
        supportrange0 = mainLayout.getObjByName("supportrange0");

        poweruprange = (CSButton) mainLayout.getObjByName("poweruprange");
        poweruprange.buttonHover = mainGame.buttonShopUpgradeActive;
        powerupfirerate = (CSButton) mainLayout.getObjByName("powerupfirerate");
        powerupfirerate.buttonHover = mainGame.buttonShopUpgradeActive;
        powerupdamage = (CSButton) mainLayout.getObjByName("powerupdamage");
        powerupdamage.buttonHover = mainGame.buttonShopUpgradeActive;

        poweruprange0 = mainLayout.getObjByName("poweruprange0");
        powerupfirerate0 = mainLayout.getObjByName("powerupfirerate0");
        powerupdamage0 = mainLayout.getObjByName("powerupdamage0");

        costDamage = mainLayout.getObjByName("costDamage");
        costFirerate = mainLayout.getObjByName("costFirerate");
        costRange = mainLayout.getObjByName("costRange");

        specialsplash = (CSButton) mainLayout.getObjByName("specialsplash");
        specialsplash.buttonHover = mainGame.buttonShopUpgradeActive;
        specialair = (CSButton) mainLayout.getObjByName("specialair");
        specialair.buttonHover = mainGame.buttonShopUpgradeActive;
        specialatom = (CSButton) mainLayout.getObjByName("specialatom");
        specialatom.buttonHover = mainGame.buttonShopUpgradeActive;

        specialsplash0 = mainLayout.getObjByName("specialsplash0");

        specialair0 = mainLayout.getObjByName("specialair0");
        specialatom0 = mainLayout.getObjByName("specialatom0");
        towerthumb = mainLayout.getObjByName("towerthumb");


        fireratestart = mainLayout.getObjByName("fireratestart");
        damagestart = mainLayout.getObjByName("damagestart");
        rangestart = mainLayout.getObjByName("rangestart");

        pathouter = mainLayout.getObjByName("pathouter");
        pathinner = mainLayout.getObjByName("pathinner");


        splashcount = mainLayout.getObjByName("splashcount");

        aircount = mainLayout.getObjByName("aircount");

        atomcount = mainLayout.getObjByName("atomcount");

        infotext = mainLayout.getObjByName("infotext");
        // Starts with the gun's name text, matching the gun selection that initInfos makes later.
        infotext.setImage(tower1text);

        buy0 = mainLayout.getObjByName("buy0");
        buy0.setImage(Content.LoadManagedTexture2D(mainGame.languageGFXPath + "buttonShopBuy0.png"));
        // The buy button has a language-specific image, like buy0 above.
        buy1 = (CSButton) mainLayout.getObjByName("buy1");
        buy1.buttonHover = mainGame.buttonShopBuyActive;
        buy1.setImage(Content.LoadManagedTexture2D(mainGame.languageGFXPath + "buttonShopBuy.png"));
        levelchooser2 = (CSButton) mainLayout.getObjByName("levelchooser2");
        levelchooser2.buttonHover = mainGame.buttonShopPlayActive;
        cost = mainLayout.getObjByName("cost");

        towerinfo1 = mainLayout.getObjByName("towerinfo1");
        towerinfo2 = mainLayout.getObjByName("towerinfo2");

        mainLayout.getObjByName("black").dontScaleOrigin = true;

        // The purchase panel starts closed. Its children are looked up through the panel object
        // itself.
        purchasePanel = mainLayout.getObjByName("purchasePanel");
        purchasePanel.visible = false;
        textPurchaseCoins = purchasePanel.getObjByName("textPurchaseCoins");
        textPurchaseCoins.setImage(Content.LoadManagedTexture2D(mainGame.languageGFXPath + "textPurchaseCoins.png"));
        textDoubleCoins = purchasePanel.getObjByName("textDoubleCoins");
        textDoubleCoins.setImage(Content.LoadManagedTexture2D(mainGame.languageGFXPath + "textDoubleCoins.png"));
        // The six sku buttons get identical settings: no additive blending, no fading, not
        // centred, and a hover offset of (-523, -29).
        sku1 = (CSButton) purchasePanel.getObjByName("sku1");
        sku1.buttonHover = mainGame.purchaseCoinsActive;
        sku1.isAdditiveBlending = false;
        sku1.isFading = false;
        sku1.isCentered = false;
        sku1.buttonOffset.Y = -29;
        sku1.buttonOffset.X = -523;
        sku2 = (CSButton) purchasePanel.getObjByName("sku2");
        sku2.buttonHover = mainGame.purchaseCoinsActive;
        sku2.isAdditiveBlending = false;
        sku2.isFading = false;
        sku2.isCentered = false;
        sku2.buttonOffset.Y = -29;
        sku2.buttonOffset.X = -523;
        sku3 = (CSButton) purchasePanel.getObjByName("sku3");
        sku3.buttonHover = mainGame.purchaseCoinsActive;
        sku3.isAdditiveBlending = false;
        sku3.isFading = false;
        sku3.isCentered = false;
        sku3.buttonOffset.Y = -29;
        sku3.buttonOffset.X = -523;
        sku4 = (CSButton) purchasePanel.getObjByName("sku4");
        sku4.buttonHover = mainGame.purchaseCoinsActive;
        sku4.isAdditiveBlending = false;
        sku4.isFading = false;
        sku4.isCentered = false;
        sku4.buttonOffset.Y = -29;
        sku4.buttonOffset.X = -523;
        sku5 = (CSButton) purchasePanel.getObjByName("sku5");
        sku5.buttonHover = mainGame.purchaseCoinsActive;
        sku5.isAdditiveBlending = false;
        sku5.isFading = false;
        sku5.isCentered = false;
        sku5.buttonOffset.Y = -29;
        sku5.buttonOffset.X = -523;
        sku6 = (CSButton) purchasePanel.getObjByName("sku6");
        sku6.buttonHover = mainGame.purchaseCoinsActive;
        sku6.isAdditiveBlending = false;
        sku6.isFading = false;
        sku6.isCentered = false;
        sku6.buttonOffset.Y = -29;
        sku6.buttonOffset.X = -523;
        sku1Cost = purchasePanel.getObjByName("sku1Cost");
        sku2Cost = purchasePanel.getObjByName("sku2Cost");
        sku3Cost = purchasePanel.getObjByName("sku3Cost");
        sku4Cost = purchasePanel.getObjByName("sku4Cost");
        sku5Cost = purchasePanel.getObjByName("sku5Cost");
        sku6Cost = purchasePanel.getObjByName("sku6Cost");
        close = purchasePanel.getObjByName("close");

        // Default ownership for a new player; load replaces these flags whenever saved data
        // exists.
        activateGunIcon(true);

        activateBombIcon(false);
        activateLaserIcon(false);
        activateFireIcon(false);
        activateEmpIcon(true);
        activateCanonIcon(true);
        activateRocketIcon(false);

        activateFlakIcon(false);
        activateArtilleryIcon(false);
        activateEfieldIcon(false);
        activateWallIcon(false);
        activateMineIcon(false);

        activateSupportDamageIcon(false);
        activateSupportRangeIcon(false);

        // Upgrade and special buttons start shown; activateObject decides their real state for the
        // selected item.
        activatePowerupRangeIcon(true);
        activatePowerupFireRateIcon(true);
        activatePowerupDamageIcon(true);

        // The special buttons are never hidden anywhere else, which is what allows a special to be
        // bought again and again.
        activateSpecialSplashIcon(true);
        activateSpecialAirIcon(true);
        activateSpecialAtomIcon(true);

        // Sounds are created before load and initInfos, but they are played only from the buy and
        // upgrade handlers.
        wrongSnd = new CTimedSound(new CSound(mainGame, "snd/wrong"));
        purchasedSnd = new CTimedSound(new CSound(mainGame, "snd/pickAmmo"));

        // Null forces a read from the save file; it must run after the defaults above so that
        // saved ownership wins.
        load(null);

        // Passes the loaded special counts to the game loop screen; initInfos passes them again
        // right after.
        mainGame.gameLoopScreen.setSpecialAirCount(specialAir);

        mainGame.gameLoopScreen.setSpecialAtomCount(specialAtom);

        mainGame.gameLoopScreen.setSpecialSplashCount(specialSplash);

        // Selects gun and sets the initial focus; the buttons must already have their loaded
        // ownership at this point.
        initInfos();

        // Shows the loaded gamerScore.
        coins.text = Integer.toString(gamerScore);
    }

    /**
     * Sets gun ownership and shows either the button or its "0" twin, never both; save later reads
     * gun.visible back as the ownership flag.
     */
    void activateGunIcon(boolean val) {
        gun.visible = val;
        gun0.visible = !val;
    }

    void activateBombIcon(boolean val) {
        bomb.visible = val;
        bomb0.visible = !val;
    }

    void activateLaserIcon(boolean val) {
        laser.visible = val;
        laser0.visible = !val;
    }

    void activateFireIcon(boolean val) {
        fire.visible = val;
        fire0.visible = !val;
    }

    void activateEmpIcon(boolean val) {
        emp.visible = val;
        emp0.visible = !val;
    }

    void activateCanonIcon(boolean val) {
        canon.visible = val;
        canon0.visible = !val;
    }

    void activateRocketIcon(boolean val) {
        rocket.visible = val;
        rocket0.visible = !val;
    }

    void activateFlakIcon(boolean val) {
        flak.visible = val;
        flak0.visible = !val;
    }

    void activateArtilleryIcon(boolean val) {
        artillery.visible = val;
        artillery0.visible = !val;
    }

    void activateEfieldIcon(boolean val) {
        efield.visible = val;
        efield0.visible = !val;
    }

    void activateWallIcon(boolean val) {
        wall.visible = val;
        wall0.visible = !val;
    }

    void activateMineIcon(boolean val) {
        mine.visible = val;
        mine0.visible = !val;
    }

    void activateSupportDamageIcon(boolean val) {
        supportdamage.visible = val;
        supportdamage0.visible = !val;
    }

    void activateSupportRangeIcon(boolean val) {
        supportrange.visible = val;
        supportrange0.visible = !val;
    }

    /**
     * Switches between the range upgrade button and its twin, but always shows costRange, even
     * when disabled; the cap checks in activateObject and update hide the label again when needed.
     */
    void activatePowerupRangeIcon(boolean val) {
        poweruprange.visible = val;
        poweruprange0.visible = !val;
        costRange.visible = true;
    }

    /**
     * Same pattern for fire rate, always showing costFirerate.
     */
    void activatePowerupFireRateIcon(boolean val) {
        powerupfirerate.visible = val;
        powerupfirerate0.visible = !val;
        costFirerate.visible = true;
    }

    /**
     * Same pattern for damage, always showing costDamage.
     */
    void activatePowerupDamageIcon(boolean val) {
        powerupdamage.visible = val;
        powerupdamage0.visible = !val;
        costDamage.visible = true;
    }

    /**
     * Specials use the same button and twin pair, but only LoadContent calls these, and always
     * with true.
     */
    void activateSpecialSplashIcon(boolean val) {
        specialsplash.visible = val;
        specialsplash0.visible = !val;
    }

    void activateSpecialAirIcon(boolean val) {
        specialair.visible = val;
        specialair0.visible = !val;
    }

    void activateSpecialAtomIcon(boolean val) {
        specialatom.visible = val;
        specialatom0.visible = !val;
    }

    /**
     * Fills each sku label with its price from mainGame and centres the label on its sku button, 5
     * lower than the exact centre. For example, Left 100 with a 400 wide image and a 100 wide
     * label gives X = 100 + (400 - 100) / 2 = 250. The texts are set first, because the centring
     * uses each label's Width and Height.
     */
    void setSKUCost() {
        sku1Cost.setText(mainGame.coins400_SKU_Cost);
        sku2Cost.setText(mainGame.coins800_SKU_Cost);
        sku3Cost.setText(mainGame.coins2400_SKU_Cost);
        sku4Cost.setText(mainGame.coins8000_SKU_Cost);
        sku5Cost.setText(mainGame.coins24000_SKU_Cost);
        sku6Cost.setText(mainGame.specialMoneySKU_Cost);
        tmpVector.X = sku1.Left + (sku1.image.Width - sku1Cost.Width) / 2;
        tmpVector.Y = sku1.Top + (sku1.image.Height - sku1Cost.Height) / 2 + 5;
        sku1Cost.setPos(tmpVector);
        tmpVector.X = sku2.Left + (sku2.image.Width - sku2Cost.Width) / 2;
        tmpVector.Y = sku2.Top + (sku2.image.Height - sku2Cost.Height) / 2 + 5;
        sku2Cost.setPos(tmpVector);
        tmpVector.X = sku3.Left + (sku3.image.Width - sku3Cost.Width) / 2;
        tmpVector.Y = sku3.Top + (sku3.image.Height - sku3Cost.Height) / 2 + 5;
        sku3Cost.setPos(tmpVector);
        tmpVector.X = sku4.Left + (sku4.image.Width - sku4Cost.Width) / 2;
        tmpVector.Y = sku4.Top + (sku4.image.Height - sku4Cost.Height) / 2 + 5;
        sku4Cost.setPos(tmpVector);
        tmpVector.X = sku5.Left + (sku5.image.Width - sku5Cost.Width) / 2;
        tmpVector.Y = sku5.Top + (sku5.image.Height - sku5Cost.Height) / 2 + 5;
        sku5Cost.setPos(tmpVector);
        tmpVector.X = sku6.Left + (sku6.image.Width - sku6Cost.Width) / 2;
        tmpVector.Y = sku6.Top + (sku6.image.Height - sku6Cost.Height) / 2 + 5;
        sku6Cost.setPos(tmpVector);
    }

    /**
     * Has an empty body, so calling it changes no state.
     */
    public void freeInfos() {

    }


}
