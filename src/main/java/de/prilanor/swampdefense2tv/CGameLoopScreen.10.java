package de.prilanor.swampdefense2tv;

import com.prilanor.engine.GameScreen;

/**
 * Game screen. The tower types below are what initBonusLevel passes to init when it places the
 * fixed towers of a bonus level.
 */
public class CGameLoopScreen extends GameScreen
{
    CTowerType BlockTowerType1;
    CTowerType BlockTowerType2;
    CTowerType BlockTowerType3;
    CTowerType SupportTowerType1;
    CTowerType TowerType2;
    CTowerType TowerType3;
    CTowerType TowerType4;
    CTowerType TowerType6;
    CTowerType TowerType7;
    CTowerType TowerType8;
    CTowerType TowerType9;

    /* Places the pre-built towers of the given bonus level. */
    public void initBonusLevel(int cBonusTowerField)
    {
        // Only fields 0, 1, 3, 4, 6 and 7 place towers. Any other value, including 2, 5 or a
        // negative number, leaves the board unchanged.
        switch (cBonusTowerField)
        {
            case 1:
                // The variable is declared in the first case but is in scope for the whole switch
                // block. Every later case assigns it before use, so it compiles without its own
                // declaration.
                CTower tower;
                // getFreeTower may return null when no tower is free. That tower is then skipped
                // silently and the following calls still run, so with a short pool the towers
                // listed last are the ones that go missing.
                tower = getFreeTower();
                if (tower != null) {
                    // Each placed tower follows the same order: init with its type, then tile
                    // position, then upgrade(1), then lifeTime, then rotation.
                    tower.init(BlockTowerType1);
                    tower.setTilePos(2, 4);
                    tower.upgrade(1);
                    // lifeTime is set after init and upgrade, so any value those calls leave in it
                    // is overwritten with zero.
                    tower.lifeTime = 0.0f;
                    // Rotation is passed in radians: 0 is unrotated, PI/2 is a quarter turn and PI
                    // is a half turn.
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
                // The second group of blocks fills row 4 at columns 11, 12, 13 and then 10. Column
                // 10 comes last, so it is the first one lost if the pool runs out.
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
                // This tower sits just below the block at (10, 4) and is turned a quarter turn.
                tower = getFreeTower();
                if (tower != null) {
                    tower.init(BlockTowerType2);
                    tower.setTilePos(10, 5);
                    tower.upgrade(1);
                    // The cast applies to Math.PI before the division, so the quotient is computed
                    // in float.
                    tower.setRotation((float) Math.PI / 2f);
                }
                break;
            // The cases are not in numeric order. Each one is matched only by its own label and
            // ends in a break, so their order does not matter.
            case 7:
                tower = getFreeTower();
                if (tower != null) {
                    // In this field a support tower at (5, 4) stands beside a quarter-turned tower
                    // at (4, 4). Blocks fill row 6 from column 7 to 12.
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
            case 3:
                tower = getFreeTower();
                if (tower != null) {
                    // This tower faces a half turn, with the support tower on the tile to its left
                    // at (5, 4).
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
