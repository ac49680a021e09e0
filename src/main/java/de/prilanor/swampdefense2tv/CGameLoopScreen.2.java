package de.prilanor.swampdefense2tv;
import com.prilanor.engine.GameScreen;
import com.prilanor.engine.MiscHelper;
import com.prilanor.engine.Vector2;
import com.prilanor.engine.xmlDoc;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class CGameLoopScreen extends GameScreen {
    /**
     * Restores a saved game from the document named by nr. It returns false only when the document
     * cannot be opened. initGameLoop runs first, so every value read afterwards replaces what it
     * set up.
     */
    public boolean loadGameWave(String nr) {
        xmlDoc doc = MiscHelper.openDoc(nr);
        if (doc != null) {
            Element root = MiscHelper.loadDoc(doc);
            initGameLoop(mainGame.currentLevel);
            money = MiscHelper.parseIntegerOfElementAttribute(root, "money");
            spentMoney = MiscHelper.parseIntegerOfElementAttribute(root, "spentMoney");
            cGamerscore = MiscHelper.parseIntegerOfElementAttribute(root, "cGamerscore");
            lives = MiscHelper.parseIntegerOfElementAttribute(root, "lives");
            wave = MiscHelper.parseIntegerOfElementAttribute(root, "wave");
            killedEnemy = MiscHelper.parseIntegerOfElementAttribute(root, "killedEnemy");
            lostEnemy = MiscHelper.parseIntegerOfElementAttribute(root, "lostEnemy");
            gameTime = MiscHelper.parseFloatOfElementAttribute(root, "gameTime");
            currentLevelArrayIndex = MiscHelper.parseIntegerOfElementAttribute(root, "currentLevelArrayIndex");
            NodeList list = root.getElementsByTagName("Tower");
            for (int i = 0; i < list.getLength(); i++) {
                NamedNodeMap attributes = list.item(i).getAttributes();
                // Each saved tower takes the first free slot. If all maxTower slots are in use,
                // that tower is not loaded.
                for (int ii = 0; ii < maxTower; ii++) {
                    if (!tower[ii].isThere) {
                        // Codes 1–9 are regular towers, 10–12 block towers and 13–14 support
                        // towers; these codes are not in numeric order.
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
            // This must come after wave is restored and before enemies are loaded. It sizes the
            // enemy and enemiesLevelArray arrays for that wave and resets neededSpawnedEnemies and
            // currentLevelArrayIndex.
            initNewWave(wave);
            // These two are read after initNewWave so that the saved values win over the
            // fresh-wave values it writes.
            this.newWaveTimer = MiscHelper.parseFloatOfElementAttribute(root, "newWaveTimer");
            this.neededSpawnedEnemies = MiscHelper.parseIntegerOfElementAttribute(root, "neededSpawnedEnemies");
            list = root.getElementsByTagName("Enemy");
            for (int i2 = 0; i2 < list.getLength(); i2++) {
                NamedNodeMap attributes = list.item(i2).getAttributes();
                // Each saved enemy takes the first free slot among currentWaveMaxEnemy. Any
                // surplus is not loaded.
                for (int ii2 = 0; ii2 < this.currentWaveMaxEnemy; ii2++) {
                    if (!this.enemy[ii2].isThere) {
                        float health = MiscHelper.parseFloatOfNamedNodeMapItem(attributes, "health");
                        float currentShield = MiscHelper.parseFloatOfNamedNodeMapItem(attributes, "currentShield");
                        // index selects from enemiesLevelArray, so it must be below
                        // currentWaveMaxEnemy.
                        int index = MiscHelper.parseIntegerOfNamedNodeMapItem(attributes, "index");
                        float slowtime = MiscHelper.parseFloatOfNamedNodeMapItem(attributes, "slowtime");
                        float rotation = MiscHelper.parseFloatOfNamedNodeMapItem(attributes, "rotation");
                        float currentRotation = MiscHelper.parseFloatOfNamedNodeMapItem(attributes, "currentRotation");
                        int waypoint = MiscHelper.parseIntegerOfNamedNodeMapItem(attributes, "waypoint");
                        float xPos2 = MiscHelper.parseFloatOfNamedNodeMapItem(attributes, "XPos");
                        float yPos2 = MiscHelper.parseFloatOfNamedNodeMapItem(attributes, "YPos");
                        this.enemy[ii2].init(this.enemiesLevelArray[index], index);
                        // The saved state is written after init(...), so these values are the last
                        // ones set on the enemy.
                        this.enemy[ii2].currentWayPoint = waypoint;
                        this.enemy[ii2].slowTime = slowtime;
                        this.enemy[ii2].setPos(xPos2, yPos2);
                        this.enemy[ii2].rotation = rotation;
                        this.enemy[ii2].currentRotation = currentRotation;
                        this.enemy[ii2].setCurrentHealth(health);
                        this.enemy[ii2].currentShield = currentShield;
                        break;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Halves damage when the bullet type is in the enemy type's resistance list, truncating toward
     * zero: 7 becomes 3. A null list means no resistances.
     */
    public int getDamage(CEnemy enemy, CBulletType bulletType, int damage) {
        if (enemy.type.bulletResistend == null) {
            return damage;
        }
        for (int i = 0; i < enemy.type.bulletResistend.length; i++) {
            if (enemy.type.bulletResistend[i] == bulletType) {
                return (int) (((float) damage) / 2.0f);
            }
        }
        return damage;
    }

    /**
     * Picks the live enemy farthest from curPos but strictly inside radius, which is a plain
     * distance here. An enemy at distance 0 is never chosen. Returns null if none qualifies.
     */
    public CEnemy getFarestEnemy(Vector2 curPos, float radius) {
        CEnemy result = null;
        float farestLength = 0.0f;
        for (int i = 0; i < this.currentWaveMaxEnemy; i++) {
            if (this.enemy[i].isThere) {
                // Copies pos into the shared scratch vector, so the in-place Sub leaves the
                // enemy's position unchanged. tmpVec is shared by all these searches.
                Vector2.Add(this.enemy[i].pos, Vector2.Zero, this.tmpVec);
                this.tmpVec.Sub(curPos);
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
     * Like getNearestEnemy, but it only accepts enemies whose fireTime is at or below 0. If none
     * qualifies, it falls back to getNearestEnemy without that filter.
     */
    public CEnemy getNearestNotFlameEnemy(Vector2 curPos, float minRadius, float maxRadius, Vector2 towerPos) {
        CEnemy result = null;
        float nearestLength = 1.0E9f;
        float nearestShooterLength = 1.0E9f;
        for (int i = 0; i < this.currentWaveMaxEnemy; i++) {
            if (this.enemy[i].isThere) {
                Vector2.Add(this.enemy[i].pos, Vector2.Zero, this.tmpVec);
                this.tmpVec.Sub(curPos);
                float curLength = this.tmpVec.Length();
                // nearestLength drops for every closer enemy, even one outside the ring. So an
                // enemy is considered only if it is nearer to curPos than every earlier live enemy
                // in the array.
                if (curLength < nearestLength) {
                    // Both bounds are inclusive. Among the accepted enemies, the one nearest
                    // towerPos (by squared length) wins.
                    if (curLength <= maxRadius && curLength >= minRadius) {
                        Vector2.Sub(towerPos, this.enemy[i].pos, this.tmpVec);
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
     * Picks the enemy by the same rules as getNearestNotFlameEnemy, without the fireTime filter.
     * Returns null if no enemy lies within the minRadius to maxRadius ring.
     */
    public CEnemy getNearestEnemy(Vector2 curPos, float minRadius, float maxRadius, Vector2 towerPos) {
        CEnemy result = null;
        float nearestLength = 1.0E9f;
        float nearestShooterLength = 1.0E9f;
        for (int i = 0; i < this.currentWaveMaxEnemy; i++) {
            if (this.enemy[i].isThere) {
                Vector2.Add(this.enemy[i].pos, Vector2.Zero, this.tmpVec);
                this.tmpVec.Sub(curPos);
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
     * The closest unslowed enemy (slowTime at or below 0) within range comes first. Only when
     * every enemy in range is slowed does it take the one with the highest walkSpeed. Returns null
     * if nothing is in range, or if no walkSpeed is above 0.
     */
    public CEnemy getFastestEnemy(Vector2 curPos, float radius) {
        List<CEnemy> allFastCandidates = new ArrayList<>();
        List<CEnemy> allCandidates = new ArrayList<>();
        for (int i = 0; i < this.currentWaveMaxEnemy; i++) {
            if (this.enemy[i].isThere) {
                Vector2.Add(this.enemy[i].pos, Vector2.Zero, this.tmpVec);
                this.tmpVec.Sub(curPos);
                // radius is compared with a squared length, so it is a squared distance: 10000
                // reaches 100 units.
                if (this.tmpVec.LengthSquared() <= radius) {
                    if (this.enemy[i].slowTime <= 0.0f) {
                        allFastCandidates.add(this.enemy[i]);
                    }
                    allCandidates.add(this.enemy[i]);
                }
            }
        }
        CEnemy result = null;
        float farestLength = 1.0E9f;
        for (CEnemy entry : allFastCandidates) {
            Vector2.Add(entry.pos, Vector2.Zero, this.tmpVec);
            this.tmpVec.Sub(curPos);
            float curLength = this.tmpVec.LengthSquared();
            if (curLength < farestLength) {
                farestLength = curLength;
                result = entry;
            }
        }
        if (result != null) {
            return result;
        }
        float maxSpeed = 0.0f;
        for (CEnemy entry2 : allCandidates) {
            if (entry2.walkSpeed > maxSpeed) {
                maxSpeed = entry2.walkSpeed;
                result = entry2;
            }
        }
        return result;
    }

    /**
     * radius is a squared distance here too. Ties keep the earlier enemy. An enemy is picked only
     * if its walkSpeed is below 9999999.
     */
    public CEnemy getSlowestEnemy(Vector2 curPos, float radius) {
        CEnemy result = null;
        float minSpeed = 9999999.0f;
        for (int i = 0; i < this.currentWaveMaxEnemy; i++) {
            if (this.enemy[i].isThere) {
                Vector2.Add(this.enemy[i].pos, Vector2.Zero, this.tmpVec);
                this.tmpVec.Sub(curPos);
                if (this.tmpVec.LengthSquared() <= radius && this.enemy[i].walkSpeed < minSpeed) {
                    minSpeed = this.enemy[i].walkSpeed;
                    result = this.enemy[i];
                }
            }
        }
        return result;
    }

    /**
     * A kill pays bounty scaled by bountyFactor, truncated: 103 + 5 * 1.5 = 110.5 becomes 110. A
     * boss kill adds 60 gamerscore on hard levels and 40 otherwise. A lost enemy cancels
     * fast-forward.
     */
    public void reportDestroyEnemy(CEnemy enemy, boolean isLost) {
        if (!isLost) {
            this.money = (int) (((float) this.money) + (enemy.bounty * bountyFactor));
            this.mainGame.statistics.addKilledEnemys();
            if (enemy.type == this.boss1Type || enemy.type == this.boss2Type || enemy.type == this.boss3Type || enemy.type == this.boss4Type) {
                if (this.currentLevel.hard) {
                    this.cGamerscore += 60;
                } else {
                    this.cGamerscore += 40;
                }
            }
            this.killedEnemy++;
            int rnd = SwampDefense2Activity.randomNext(100);
            // The random value picks one of three explosion sounds in roughly equal bands.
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
        // Every live tower drops this enemy as a target, whether it was killed or lost.
        for (int i = 0; i < this.maxTower; i++) {
            if (this.tower[i].isThere) {
                this.tower[i].clearTarget(enemy);
            }
        }
        // The destroy effect is 1.5 times the enemy's pointRect width, truncated.
        indicateDestroy((int) (enemy.pointRect.Width * 1.5f), enemy.pos);
    }

    /**
     * Fills enemiesLevelArray in list order. Codes 1–11 are normal enemies and 100–103 are bosses.
     * Unknown codes are skipped without advancing ii, which leaves null entries at the end. The
     * list must not hold more known codes than the array's length.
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

    public void initNewWave(int newWave) {
        this.wave = newWave;
        // Waves past maxWaves reuse the level's definitions cyclically: with maxWaves 10, wave 23
        // maps to 3. Java's remainder keeps the sign, so wave 0 maps to 0.
        int loopWave = ((newWave - 1) % this.mainGame.currentLevel.maxWaves) + 1;
        this.currentWaveMaxEnemy = this.mainGame.currentLevel.getWaveMaxEnemy(loopWave);
        this.neededSpawnedEnemies = this.currentWaveMaxEnemy;
        this.enemyLevelFactor = this.mainGame.currentLevel.getEnemyLevelFactor(loopWave);
        // Replaces the enemy array outright, so any enemies from the previous wave are dropped.
        this.enemy = new CEnemy[this.currentWaveMaxEnemy];
        this.currentLevelArrayIndex = 0;
        this.enemiesLevelArray = new CEnemyType[this.currentWaveMaxEnemy];
        for (int ix = 0; ix < this.currentWaveMaxEnemy; ix++) {
            this.enemy[ix] = new CEnemy(this.mainGame);
        }
        Vector<Integer> enemyWaveTypes = this.mainGame.currentLevel.getEnemyWaveTypes(loopWave);
        for (Integer type : enemyWaveTypes) {
            // Any code of 100 or more marks a boss wave. This method only ever sets isBossinWave
            // to true and never clears it.
            if (type.intValue() >= 100) {
                this.isBossinWave = true;
                break;
            }
        }
        initEnemysLevelArray(enemyWaveTypes);
    }

    float gameTime;
    /**
     * Its length is currentWaveMaxEnemy, and it is reallocated by each initNewWave.
     */
    public CEnemy[] enemy;
    int neededSpawnedEnemies;
    public int money;
    public int spentMoney;
    public int lives;
    public int wave;
    int killedEnemy;
    int lostEnemy;
    public int currentWaveMaxEnemy;
    public float enemyLevelFactor;
    CEnemyType[] enemiesLevelArray;
    int currentLevelArrayIndex;
    float newWaveTimer;
    boolean isBossinWave;
    CLevel currentLevel;
    SwampDefense2Activity mainGame;
    Vector2 tmpVec;
    CTimedSound[] explosionSnd;
    CTower[] tower;
    int maxTower;
    int cGamerscore;
    int fastForward;
    float bountyFactor;

    CTowerType TowerType1;
    CTowerType TowerType2;
    CTowerType TowerType3;
    CTowerType BlockTowerType1;
    CTowerType TowerType4;
    CTowerType TowerType5;
    CTowerType TowerType6;
    CTowerType TowerType7;
    CTowerType TowerType8;
    CTowerType TowerType9;
    CTowerType BlockTowerType2;
    CTowerType BlockTowerType3;
    CTowerType SupportTowerType1;
    CTowerType SupportTowerType2;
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
}
