package de.prilanor.swampdefense2tv;

import com.prilanor.engine.CAnimObject;
import com.prilanor.engine.CRectangle;
import com.prilanor.engine.CSound;
import com.prilanor.engine.ContentManager;
import com.prilanor.engine.GameScreen;
import com.prilanor.engine.Texture2D;
import com.prilanor.engine.Vector2;

/**
 * Game screen holding the tower type definitions, sounds, textures, animations and HUD layout that
 * LoadContent fills in.
 */
public class CGameLoopScreen extends GameScreen {

	ContentManager contentManager;
	/**
	 * Must be assigned before LoadContent runs. Almost every step below dereferences it, beginning
	 * with languageGFXPath.
	 */
	SwampDefense2Activity mainGame;


	// **********************************
	// Turm Typen
	// **********************************
	CTowerType TowerType9;		// bombe
	CTowerType TowerType8;		// artillery
	CTowerType TowerType7;		// Flak
	CTowerType TowerType6;		// raketenturm
	CTowerType TowerType5;		// Canon
	CTowerType TowerType4;		// EMP
	CTowerType TowerType3;		// Feuer
	CTowerType TowerType2;		// Laser
	CTowerType TowerType1;		// Gun

	CTowerType BlockTowerType1;	// mine
	CTowerType BlockTowerType2;	// wand
	CTowerType BlockTowerType3;	// glue
	CTowerType SupportTowerType1;	// range
	CTowerType SupportTowerType2;	// damage

	// **********************************
	// SOUNDS
	// **********************************
	CTimedSound[] explosionSnd;
	CTimedSound flakSnd;
	CTimedSound atomSnd;
	CTimedSound artillerySnd;
	CTimedSound canonSnd;
	CTimedSound slurpSnd;
	CTimedSound rocketSnd;
	CTimedSound gunSnd;
	CTimedSound laserSnd;
	CTimedSound fireSnd;
	CTimedSound realExplosionSnd;

	// **********************************
	// Texture
	// **********************************
	public Texture2D healthBarTexture;
	public Texture2D positionCircleTexture;
	public Texture2D minPositionCircleTexture;
	Texture2D lifePanel;

	Texture2D creditsBossKill;
	Texture2D creditsBossKillNormalNum;
	Texture2D creditsBossKillHardNum;
	Texture2D creditsLevelunlocked;
	Texture2D creditsLevelunlockedNum;
	Texture2D creditsSavedLives;
	Texture2D creditsSavedLivesNormalNum;
	Texture2D creditsSavedLivesHardNum;
	Texture2D stampCreditsBack;

	Vector2 fingerPointerOigin;
	Texture2D fingerAimTexture;

	Texture2D impactParticle;
	Texture2D nextWaveTexture;

	Texture2D iconSpecialAir0;
	Texture2D iconSpecialAir1;
	Texture2D iconSpecialAtom0;
	Texture2D iconSpecialAtom1;
	Texture2D iconSpecialSplash0;
	Texture2D iconSpecialSplash1;

	Texture2D stampHard;

	Texture2D textDifficultyHard;
	Texture2D textDifficultyNormal;

	// **********************************
	// Animationen
	// **********************************
	public CAnimObject splashAnim;
	public CAnimObject enemyExplosionAnim, enemyExplosionAnim2;

	CAnimObject speedReducer, speedReducerBoss;

	
	// **********************************
	// Speicher Bereiche
	// **********************************
	int destroyIndicatorArraySize;
	CAnimParticle[] destroyIndicatorArray;
	public int currentWaveMaxEnemy;
	CTower[] tower;
	
	/**
	 * Sizes the tower array built in LoadContent, so it must be set before that call. Zero gives
	 * no towers, and a negative value throws NegativeArraySizeException.
	 */
	int maxTower;
	int enemyWave1;

	Vector2 iconSpecialAirPos;
	Vector2 iconSpecialAtomPos;
	Vector2 iconSpecialSplashPos;

	Vector2 iconSpecialAirTextPos;
	Vector2 iconSpecialAtomTextPos;
	Vector2 iconSpecialSplashTextPos;

	Vector2 iconMoneyPos;
	Vector2 iconWavePos;
	Vector2 iconLivesPos;

	CRectangle getLivesButton;

	Vector2 textMoneyPos;
	Vector2 textWavePos;
	Vector2 textLivesPos;

	Vector2 pauseButtonPos;
	CRectangle pauseButtonRect;

	Vector2 nextWaveTimePos;
	Vector2 nextWaveTimeValuePos;

	Vector2 fastForwardButtonPos;
	CRectangle fastForwardButtonRect;

	Vector2 hudSpecialControllerButtonPos;
	Vector2 hudSpeedControllerButtonPos;

	/**
	 * Builds everything the game screen uses: language and shared textures, nine weapon tower
	 * types, three blocking types, two support types, the tower pool, effect animations and HUD
	 * positions. mainGame, maxTower, enemyWave1 and destroyIndicatorArraySize must be set
	 * beforehand.
	 */
	@Override
	public void LoadContent(ContentManager cm) {
		contentManager = cm;

		// If enemyWave1 has not been set before LoadContent, the wave maximum starts at the int
		// default of 0.
		currentWaveMaxEnemy = enemyWave1;

		// **********************************
		// für die Einblendungen
		// **********************************
		lifePanel = cm.LoadTexture2D("gfx/lifePanel");

		// The asset name is appended directly to languageGFXPath, so that path has to supply any
		// trailing separator itself.
		creditsBossKill = cm.LoadTexture2D(mainGame.languageGFXPath + "creditsBossKill");
		creditsLevelunlocked = cm.LoadTexture2D(mainGame.languageGFXPath + "creditsLevelunlocked");
		creditsSavedLives = cm.LoadTexture2D(mainGame.languageGFXPath + "creditsSavedLives");

		stampHard = cm.LoadTexture2D(mainGame.languageGFXPath + "stampHard");
		textDifficultyNormal = cm.LoadTexture2D(mainGame.languageGFXPath + "textDifficultyNormal");
		textDifficultyHard = cm.LoadTexture2D(mainGame.languageGFXPath + "textDifficultyHard");

		creditsBossKillNormalNum = cm.LoadTexture2D("gfx/numCreditBossNormal");
		creditsBossKillHardNum = cm.LoadTexture2D("gfx/numCreditBossHard");
		creditsLevelunlockedNum = cm.LoadTexture2D("gfx/numCreditsLevelUnlocked");
		creditsSavedLivesNormalNum = cm.LoadTexture2D("gfx/numCreditSavedNormal");
		creditsSavedLivesHardNum = cm.LoadTexture2D("gfx/numCreditsSavedHard");

		stampCreditsBack = cm.LoadTexture2D("gfx/stampCreditBack");

		positionCircleTexture = cm.LoadTexture2D("gfx/positionCircle");
		minPositionCircleTexture = cm.LoadTexture2D("gfx/tower8/circle");

		impactParticle = cm.LoadTexture2D("gfx/particle/hit");

		// **********************************
		// Ziel Cursor laden
		// **********************************
		fingerAimTexture = cm.LoadTexture2D("gfx/aim");
		// Half of the aim texture's size, for example (32, 32) for a 64 by 64 image. It reads the
		// texture, so it must stay after the load on the previous line.
		fingerPointerOigin = new Vector2((fingerAimTexture.Width/2), (fingerAimTexture.Height/2));

		// **********************************
		// TÜRME Laden
		// **********************************

		// Turm erzeugen
		tower = new CTower[maxTower];

		// *************************
		// ANIMATION DER TÜRME
		// *************************
		
		// = Gun Anim ====================
		CAnimObject[] ga1 = new CAnimObject[3];
		// Every weapon tower type below takes three animations, three bullet types and a price
		// array with three entries.
		ga1[0] = new CAnimObject(mainGame);
		ga1[1] = new CAnimObject(mainGame);
		ga1[2] = new CAnimObject(mainGame);
		
		CAnimObject gbAnim = new CAnimObject(mainGame);
		
		// diese beiden Objekte werden nicht weiter verwendet
		new CAnimObject(mainGame);
		new CAnimObject(mainGame);
		
		// anim 1 der Gun laden gfx/tower1/
		ga1[0].init("gfx/tower1/1", 15, 0);
		// anim 2 der Gun laden gfx/tower1/
		ga1[1].init("gfx/tower1/2", 15, 0);
		// anim 3 der Gun laden gfx/tower1/
		ga1[2].init("gfx/tower1/3", 15, 0);
		
		// gunBullet anim 
		Texture2D[] gunBulletAnimFrames = new Texture2D[1];
		gunBulletAnimFrames[0] = cm.LoadTexture2D("gfx/tower1/bullet1_1");

		gbAnim.init(gunBulletAnimFrames, 1, 5, -1);
		
		
		// ===Emp Anim === gfx/tower4/
		CAnimObject[] ea1 = new CAnimObject[3];
		ea1[0] = new CAnimObject(mainGame);
		ea1[1] = new CAnimObject(mainGame);
		ea1[2] = new CAnimObject(mainGame);

		// anim 1 der Emp laden	
		ea1[0].init("gfx/tower4/1", 15, 0);
		// anim 2 der Emp laden
		ea1[1].init("gfx/tower4/2", 15, 0);
		// anim 3 der Emp laden
		ea1[2].init("gfx/tower4/3", 15, 0);
		
		
		// ==========================
		// ANIMATION DER COMPANION
		// ==========================
		// 1 = Mine
		// ==========================
		
		
		CAnimObject[] c1Anim = new CAnimObject[3];
		c1Anim[0] = new CAnimObject(mainGame);
		
		Texture2D[] c1AnimFrames = new Texture2D[2];
		c1AnimFrames[0] = cm.LoadTexture2D("gfx/companion1/1");
		c1AnimFrames[1] = cm.LoadTexture2D("gfx/companion1/2");
		
		
		// The second argument equals the number of frames in the array, here 2. Every other
		// array-based init in this method passes 1 for its single frame.
		c1Anim[0].init(c1AnimFrames, 2, 5, -1);
		// alle Stufen verwenden dieselbe Animation
		c1Anim[1] = c1Anim[0];
		c1Anim[2] = c1Anim[0];
		
		
		// ==========================
		// 2 = Wall
		// ==========================
		
		CAnimObject[] cwAnim1 = new CAnimObject[1];
		// Unlike the mine, the wall gets a separate object and image for each slot. The three
		// one-element arrays are merged into a single array when BlockTowerType2 is built.
		cwAnim1[0] = new CAnimObject(mainGame);
		
		Texture2D[] cwAnimFrames1 = new Texture2D[1];
		cwAnimFrames1[0] = cm.LoadTexture2D("gfx/companion2/1");
		
		
		cwAnim1[0].init(cwAnimFrames1, 1, 5, -1);
		
		
		CAnimObject[] cwAnim2 = new CAnimObject[1];
		cwAnim2[0] = new CAnimObject(mainGame);
		
		Texture2D[] cwAnimFrames2 = new Texture2D[1];
		cwAnimFrames2[0] = cm.LoadTexture2D("gfx/companion2/2");
		
		
		cwAnim2[0].init(cwAnimFrames2, 1, 5, -1);
		
		
		CAnimObject[] cwAnim3 = new CAnimObject[1];
		cwAnim3[0] = new CAnimObject(mainGame);
		
		Texture2D[] cwAnimFrames3 = new Texture2D[1];
		cwAnimFrames3[0] = cm.LoadTexture2D("gfx/companion2/3");
		
		
		cwAnim3[0].init(cwAnimFrames3, 1, 5, -1);
		
		// ==========================
		// 3 = Glue
		// ==========================
		
		CAnimObject[] cgAnim1 = new CAnimObject[1];
		// The glue follows the same per-slot layout as the wall and is merged the same way when
		// BlockTowerType3 is built.
		cgAnim1[0] = new CAnimObject(mainGame);
		
		Texture2D[] cgAnimFrames1 = new Texture2D[1];
		cgAnimFrames1[0] = cm.LoadTexture2D("gfx/companion3/1");
		
		
		cgAnim1[0].init(cgAnimFrames1, 1, 5, -1);
		
		
		CAnimObject[] cgAnim2 = new CAnimObject[1];
		cgAnim2[0] = new CAnimObject(mainGame);
		
		Texture2D[] cgAnimFrames2 = new Texture2D[1];
		cgAnimFrames2[0] = cm.LoadTexture2D("gfx/companion3/2");
		
		
		cgAnim2[0].init(cgAnimFrames2, 1, 5, -1);
		
		
		CAnimObject[] cgAnim3 = new CAnimObject[1];
		cgAnim3[0] = new CAnimObject(mainGame);
		
		Texture2D[] cgAnimFrames3 = new Texture2D[1];
		cgAnimFrames3[0] = cm.LoadTexture2D("gfx/companion3/3");
		
		
		cgAnim3[0].init(cgAnimFrames3, 1, 5, -1);
		
		
		
		// Only the glue type passes a muzzle animation. Every other type passes null in that
		// position.
		CAnimObject[] cgMuzzleAnim = new CAnimObject[1];
		cgMuzzleAnim[0] = new CAnimObject(mainGame);
		
		Texture2D[] cgMuzzleAnimFrames = new Texture2D[1];
		cgMuzzleAnimFrames[0] = cm.LoadTexture2D("gfx/companion3/muzzle");
		
		
		cgMuzzleAnim[0].init(cgMuzzleAnimFrames, 1, 5, -1);
		
		// ==========================
		// 5= Range Support
		// ==========================
		
		CAnimObject[] csrAnim = new CAnimObject[3];
		 csrAnim[0] = new CAnimObject(mainGame);
		
		Texture2D[] csrAnimFrames = new Texture2D[1];
		csrAnimFrames[0] = cm.LoadTexture2D("gfx/supportTower2/stand");
		
		
		csrAnim[0].init(csrAnimFrames, 1, 5, -1);
		// As with the mine, all three slots reference one object, so any state change made through
		// one slot is seen in every slot.
		csrAnim[1] = csrAnim[0];
		csrAnim[2] = csrAnim[0];
		
		// ==========================
		// 6= Damage Support
		// ==========================
		
		CAnimObject[] csdAnim = new CAnimObject[3];
		 csdAnim[0] = new CAnimObject(mainGame);
		
		Texture2D[] csdAnimFrames = new Texture2D[1];
		csdAnimFrames[0] = cm.LoadTexture2D("gfx/supportTower1/stand");
		
		
		csdAnim[0].init(csdAnimFrames, 1, 5, -1);
		// Same shared-object layout as csrAnim.
		csdAnim[1] = csdAnim[0];
		csdAnim[2] = csdAnim[0];
		
		
	
		
		// **********************************
		// Waffen laden
		// **********************************
		
		// **********************************
		// Gunner
		// **********************************
		
		// bulletType erstellen
		CBulletType gunnerBullet1 = new CBulletType(EBULLETTYPE.DAMAGE, 0, 0, 13, 40, gbAnim, 500, false, 0, null, 0);	
		gunnerBullet1.scaleSplashRadiusDamage = 1f;
		// The three gunner bullets differ only in the fourth argument: 13, 43 and 56.
		CBulletType gunnerBullet2 = new CBulletType(EBULLETTYPE.DAMAGE, 0, 0, 43, 40, gbAnim, 500, false, 0, null, 0);	
		gunnerBullet2.scaleSplashRadiusDamage = 1f;
		CBulletType gunnerBullet3 = new CBulletType(EBULLETTYPE.DAMAGE, 0, 0, 56, 40, gbAnim, 500, false, 0, null, 0);	
		gunnerBullet3.scaleSplashRadiusDamage = 1f;
		
		// sound erstellen
		gunSnd = new CTimedSound(new CSound(mainGame, "snd/gunShot"));
		
		// towerType erstellen
		TowerType1 = new CTowerType(ELOCKINGMODE.NEAREST_TILLDEATH,34, 3, 35, 0.5f, 0.0f,		
				1.4f, 0.1f, ga1, null,gunSnd, 175,
				 new int[]{150,200, 250},
				 new CBulletType[]{gunnerBullet1,gunnerBullet2,gunnerBullet3},
				 cm.LoadTexture2D("gfx/icons/iconGun1"),
				 cm.LoadTexture2D("gfx/icons/iconGun0"),null);
		
		// Every weapon tower type below keeps the same rule: the start and shop values are equal,
		// and the end value is start plus 3. For the gun, damage goes from 2 to 5, fire rate from
		// 7 to 10 and range from 3 to 6. Blocking and support types set none of these fields.
		TowerType1.startDamage = 2;
		TowerType1.shopDamage = 2;
		TowerType1.endDamage = 5;
		
		TowerType1.startFireRate = 7;
		TowerType1.shopFireRate = 7;
		TowerType1.endFireRate = 10;
		
		TowerType1.startRange = 3;
		TowerType1.shopRange = 3;
		TowerType1.endRange = 6;
		
		// **********************************
		// Laser
		// **********************************
		// sound erstellen
		laserSnd = new CTimedSound(new CSound(mainGame, "snd/laserShot"));
		
		// anims erstellen	
				CAnimObject[] la = new CAnimObject[3];
				la[0] = new CAnimObject(mainGame);
				la[1] = new CAnimObject(mainGame);
				la[2] = new CAnimObject(mainGame);
				
				la[0].init("gfx/tower2/1", 15, 0);
				la[1].init("gfx/tower2/2", 15, 0);
				la[2].init("gfx/tower2/3", 15, 0);
				
				
				CAnimObject laserBulletAnim1 = new CAnimObject(mainGame);
				// Animation 1 des Laser Geschosses wird generiert.
				Texture2D[] frames1 = new Texture2D[1];
				// Bild 1 vom Laser Geschoss
				frames1[0] = cm.LoadTexture2D("gfx/tower2/bullet1_1");
				laserBulletAnim1.init(frames1, 1, 5, -1);
				
				
		// bulletType erstellen
		CBulletType laserBullet1 = new CBulletType(EBULLETTYPE.LEADING, 0, 0, 25, 25, laserBulletAnim1, 400, false, 0, null, 0);		
		// All three laser bullet types carry identical arguments. They are still separate objects,
		// so changing a field on one leaves the others unchanged.
		CBulletType laserBullet2 = new CBulletType(EBULLETTYPE.LEADING, 0, 0, 25, 25,laserBulletAnim1, 400, false, 0, null, 0);	
		CBulletType laserBullet3 = new CBulletType(EBULLETTYPE.LEADING, 0, 0, 25, 25,laserBulletAnim1, 400, false, 0, null, 0);	
		
		// towerType erstellen
		TowerType2 = new CTowerType(ELOCKINGMODE.NEAREST_TILLDEATH,34, 3, 4, 2.0f, 0.8f,		
				1.2f, 0.1f, la, null,laserSnd, 175,
				 new int[]{200,300, 400},
				 new CBulletType[]{laserBullet1,laserBullet2,laserBullet3},
				 cm.LoadTexture2D("gfx/icons/iconLaser1"),
				 cm.LoadTexture2D("gfx/icons/iconLaser0"),null);
		
		TowerType2.startDamage = 4;
		TowerType2.shopDamage = 4;
		TowerType2.endDamage = 7;
		
		TowerType2.startFireRate = 3;
		TowerType2.shopFireRate = 3;
		TowerType2.endFireRate = 6;
		
		TowerType2.startRange = 3;
		TowerType2.shopRange = 3;
		TowerType2.endRange = 6;
		
		
		
		// **********************************
		// Flame Thrower
		// **********************************
		// sound erstellen
		fireSnd = new CTimedSound(new CSound(mainGame, "snd/fireShot"));
		
		// anims erstellen	
				CAnimObject[] fa = new CAnimObject[3];
				fa[0] = new CAnimObject(mainGame);
				fa[1] = new CAnimObject(mainGame);
				fa[2] = new CAnimObject(mainGame);
				
				fa[0].init("gfx/tower3/1", 15, 0);
				fa[1].init("gfx/tower3/2", 15, 0);
				fa[2].init("gfx/tower3/3", 15, 0);
				
				
				CAnimObject fbAnim1 = new CAnimObject(mainGame);
				// Animation 1 des Feuer Geschosses wird generiert.
				Texture2D[] fbAnimContent1 = new Texture2D[1];
				// Bild 1 vom Feuer Geschoss
				fbAnimContent1[0] = cm.LoadTexture2D("gfx/tower3/bullet1_1");
				fbAnim1.init(fbAnimContent1, 1, 5, -1);
				
				
		// bulletType erstellen
		CBulletType fbullet1 = new CBulletType(EBULLETTYPE.DAMAGE, 0, 0, 60, 60, fbAnim1, 400, false, 0, null, 0);		
		CBulletType fbullet2 = new CBulletType(EBULLETTYPE.DAMAGE, 0, 0, 60, 60,fbAnim1, 400, false, 0, null, 0);	
		CBulletType fbullet3 = new CBulletType(EBULLETTYPE.DAMAGE, 0, 0, 60, 60,fbAnim1, 400, false, 0, null, 0);	
		
		// towerType erstellen
		TowerType3 = new CTowerType(ELOCKINGMODE.NEAREST_NOTFLAME_FLAMER,34, 3, 30, 2.0f, 0.8f,		
				1.2f, 0.1f, fa, null,fireSnd, 175,
				 new int[]{250,375, 500},
				 new CBulletType[]{fbullet1,fbullet2,fbullet3},
				 cm.LoadTexture2D("gfx/icons/iconFire1"),
				 cm.LoadTexture2D("gfx/icons/iconFire0"),null);
		
		TowerType3.startDamage = 3;
		TowerType3.shopDamage = 3;
		TowerType3.endDamage = 6;
		
		TowerType3.startFireRate = 2;
		TowerType3.shopFireRate = 2;
		TowerType3.endFireRate = 5;
		
		TowerType3.startRange = 3;
		TowerType3.shopRange = 3;
		TowerType3.endRange = 6;
		
		
		// **********************************
		// EMP WAFFE
		// **********************************
		
		CAnimObject empBulletAnim = new CAnimObject(mainGame);
		// Animation des EMP Geschosses wird generiert.
		Texture2D[] empBulletFrames = new Texture2D[1];
		empBulletFrames[0] = cm.LoadTexture2D("gfx/tower4/bullet1_1");
		empBulletAnim.init(empBulletFrames, 1, 5, -1);
		
		// bulletType erstellen
		CBulletType empBullet1 = new CBulletType(EBULLETTYPE.SPEEDREDUCER, 0, 0, 20, 50, empBulletAnim, 400, false, 0, null, 0);	
		
		// The EMP bullets differ in both the fourth and fifth arguments: 20/50, 40/42 and 48/48.
		CBulletType empBullet2 = new CBulletType(EBULLETTYPE.SPEEDREDUCER, 0, 0, 40, 42, empBulletAnim, 400, false, 0, null, 0);	
		
		CBulletType empBullet3 = new CBulletType(EBULLETTYPE.SPEEDREDUCER, 0, 0, 48, 48, empBulletAnim, 400, false, 0, null, 0);	
		
		// sound erstellen
		slurpSnd = new CTimedSound(new CSound(mainGame, "snd/slurpSnd"));
		
		// towerType erstellen
		TowerType4 = new CTowerType(ELOCKINGMODE.FAREST,34, 3, 7, 1.0f, 0.1f,		
				1.1f, 0.1f, ea1, null,slurpSnd, 175,
				 new int[]{150,225, 300},
				 new CBulletType[]{empBullet1,empBullet2,empBullet3},
				 cm.LoadTexture2D("gfx/icons/iconEmp1"),
				 cm.LoadTexture2D("gfx/icons/iconEmp0"),null);
		
		TowerType4.startDamage = 1;
		TowerType4.shopDamage = 1;
		TowerType4.endDamage = 4;
		
		TowerType4.startFireRate = 2;
		TowerType4.shopFireRate = 2;
		TowerType4.endFireRate = 5;
		
		TowerType4.startRange = 3;
		TowerType4.shopRange = 3;
		TowerType4.endRange = 6;
		
		
		// **********************************
		// Canon Waffe
		// **********************************
		
		// sound erstellen
		canonSnd = new CTimedSound(new CSound(mainGame, "snd/canonShot"));
		// anims erstellen	
		CAnimObject[] ca = new CAnimObject[3];
		ca[0] = new CAnimObject(mainGame);
		ca[1] = new CAnimObject(mainGame);
		ca[2] = new CAnimObject(mainGame);
		
		ca[0].init("gfx/tower5/1", 15, 0);
		ca[1].init("gfx/tower5/2", 15, 0);
		ca[2].init("gfx/tower5/3", 15, 0);
		
		CAnimObject cBullet = new CAnimObject(mainGame);
		// Animation 1 des Canon Geschosses wird generiert.
		Texture2D[] cBullet1 = new Texture2D[1];
		// Bild 1 vom Canon Geschoss
		cBullet1[0] = cm.LoadTexture2D("gfx/tower5/bullet1");
		cBullet.init(cBullet1, 1, 5, -1);
		
		
        CBulletType canonBullet1 = new CBulletType(EBULLETTYPE.DAMAGE,0,0, 48, 48, cBullet, 400, false, 1.5f,null,50);
        // The canon bullets differ only in the last argument: 50, 70 and 100.
        CBulletType canonBullet2 = new CBulletType(EBULLETTYPE.DAMAGE,0,0, 48, 48, cBullet, 400, false, 1.5f, null,70);
        CBulletType canonBullet3 = new CBulletType(EBULLETTYPE.DAMAGE,0,0, 48, 48, cBullet, 400, false, 1.5f, null,100);
        
        // towerType erstellen
     		TowerType5 = new CTowerType(ELOCKINGMODE.NEAREST_TILLDEATH,34, 3, 120, 1.0f, 0.5f,		
     				1.2f, 0.2f, ca, null,canonSnd, 175,
     				 new int[]{300,450, 600},
     				 new CBulletType[]{canonBullet1,canonBullet2,canonBullet3},
     				 cm.LoadTexture2D("gfx/icons/iconCanon1"),
     				 cm.LoadTexture2D("gfx/icons/iconCanon0"),null);
     		
     		TowerType5.startDamage = 5;
     		TowerType5.shopDamage = 5;
     		TowerType5.endDamage = 8;
     		
     		TowerType5.startFireRate = 4;
     		TowerType5.shopFireRate = 4;
     		TowerType5.endFireRate = 7;
     		
     		TowerType5.startRange = 3;
     		TowerType5.shopRange = 3;
     		TowerType5.endRange = 6;
		
		
		
		// **********************************
		// Raketen Waffe
		// **********************************
		
		// sound erstellen
		rocketSnd = new CTimedSound(new CSound(mainGame, "snd/rocketShot"));
		// anims erstellen	
		CAnimObject[] ra = new CAnimObject[3];
		ra[0] = new CAnimObject(mainGame);
		ra[1] = new CAnimObject(mainGame);
		ra[2] = new CAnimObject(mainGame);
		
		ra[0].init("gfx/tower6/1", 15, 0);
		ra[1].init("gfx/tower6/2", 15, 0);
		ra[2].init("gfx/tower6/3", 15, 0);
					
		CAnimObject rBullet = new CAnimObject(mainGame);
		// Animation 1 des Raketen Geschosses wird generiert.
		Texture2D[] rBullet1 = new Texture2D[1];
		// Bild 1 vom Raketen Geschoss
		rBullet1[0] = cm.LoadTexture2D("gfx/tower6/bullet1_1");
		rBullet.init(rBullet1, 1, 5, -1);
		
		// Rocket PARTICLE ANIM
		CAnimObject rBulletRepeat = new CAnimObject(mainGame);		
		Texture2D[] rparticleAnimFrames = new Texture2D[1];
		rparticleAnimFrames[0] = cm.LoadTexture2D("gfx/tower6/particle");
		rBulletRepeat.init(rparticleAnimFrames, 1, 5, -1);
		
		
        // Rocket bullets are the only ones here that pass true as the eighth argument. Like the
        // artillery bullets, they also pass a second animation object.
        CBulletType rocketBullet1 = new CBulletType(EBULLETTYPE.DAMAGE,0,0, 60, 60, rBullet,300,true,0,rBulletRepeat,100);
        CBulletType rocketBullet2 = new CBulletType(EBULLETTYPE.DAMAGE,0,0,  60, 60, rBullet,300,true,0,rBulletRepeat,100);
        CBulletType rocketBullet3 = new CBulletType(EBULLETTYPE.DAMAGE,0,0,  60, 60, rBullet,300,true,0,rBulletRepeat,100);
        
        // towerType erstellen
     		TowerType6 = new CTowerType(ELOCKINGMODE.NEAREST_TILLDEATH,34, 3, 155, 1.1f, 0.8f,		
     				1.2f, 0.3f, ra, null,rocketSnd, 220,
     				 new int[]{400,600, 800},
     				 new CBulletType[]{rocketBullet1,rocketBullet2,rocketBullet3},
     				 cm.LoadTexture2D("gfx/icons/iconRocket1"),
     				 cm.LoadTexture2D("gfx/icons/iconRocket0"),null);
     		
     		TowerType6.startDamage = 5;
     		TowerType6.shopDamage = 5;
     		TowerType6.endDamage = 8;
     		
     		TowerType6.startFireRate = 4;
     		TowerType6.shopFireRate = 4;
     		TowerType6.endFireRate = 7;
     		
     		TowerType6.startRange = 6;
     		TowerType6.shopRange = 6;
     		TowerType6.endRange = 9;
		
     	// **********************************
        // FLAK CANON 
        // **********************************
     		
     	// sound erstellen
     	flakSnd = new CTimedSound(new CSound(mainGame, "snd/flakShot"));
     	// anims erstellen	
		CAnimObject[] fsa = new CAnimObject[3];
		fsa[0] = new CAnimObject(mainGame);
		fsa[1] = new CAnimObject(mainGame);
		fsa[2] = new CAnimObject(mainGame);
		
		// The Flak animations pass 25 where the other tower animations pass 15.
		fsa[0].init("gfx/tower7/1", 25, 0);
		fsa[1].init("gfx/tower7/2", 25, 0);
		fsa[2].init("gfx/tower7/3", 25, 0);
        
		CAnimObject flakBullet = new CAnimObject(mainGame);
		// Animation 1 des Flak Geschosses wird generiert.
		Texture2D[] flakAnimFrames1 = new Texture2D[1];
		// Bild 1 vom Flak Geschoss
		flakAnimFrames1[0] = cm.LoadTexture2D("gfx/tower7/bullet1_1");
		
		flakBullet.init(flakAnimFrames1, 1, 5, -1);
		
        CBulletType flakBullet1 = new CBulletType(EBULLETTYPE.DAMAGE, 0, 0,  40, 40, flakBullet, 700, false, 0, null,200);
        CBulletType flakBullet2 = new CBulletType(EBULLETTYPE.DAMAGE, 0, 0,  40, 40, flakBullet, 700, false, 0, null,200);
        CBulletType flakBullet3 = new CBulletType(EBULLETTYPE.DAMAGE, 0, 0,  40, 40, flakBullet, 700, false, 0, null,200);
        flakBullet1.scaleSplashRadiusDamage = 1f;
        flakBullet2.scaleSplashRadiusDamage = 1f;
        flakBullet3.scaleSplashRadiusDamage = 1f;
		
		// towerType erstellen
		TowerType7 = new CTowerType(ELOCKINGMODE.NEAREST_TILLDEATH,34, 3, 15, 0.5f, 0.8f,		
				1.2f, 0.1f, fsa, null, flakSnd, 350,
				 new int[]{600,900, 1200},
				 new CBulletType[]{flakBullet1,flakBullet2,flakBullet3},
				 cm.LoadTexture2D("gfx/icons/iconFlak1"),
				 cm.LoadTexture2D("gfx/icons/iconFlak0"),null);
		// Only Flak and Artillery set minRadius, and both use 200.
		TowerType7.minRadius = 200;
		
		TowerType7.startDamage = 2;
		TowerType7.shopDamage = 2;
		TowerType7.endDamage = 5;
		
		TowerType7.startFireRate = 7;
		TowerType7.shopFireRate = 7;
		TowerType7.endFireRate = 10;
		
		TowerType7.startRange = 6;
		TowerType7.shopRange = 6;
		TowerType7.endRange = 9;     
     	
		
		// **********************************
        // Artillery 
        // **********************************
     	
     		
     	// sound erstellen
        artillerySnd = new CTimedSound(new CSound(mainGame, "snd/artilleryShot"));
        // anims erstellen	
		CAnimObject[] aa = new CAnimObject[3];
		aa[0] = new CAnimObject(mainGame);
		aa[1] = new CAnimObject(mainGame);
		aa[2] = new CAnimObject(mainGame);
		
		aa[0].init("gfx/tower8/1", 15, 0);
		aa[1].init("gfx/tower8/2", 15, 0);
		aa[2].init("gfx/tower8/3", 15, 0);
        
		CAnimObject artilleryBullet = new CAnimObject(mainGame);
		// Animation 1 des Artillery Geschosses wird generiert.
		Texture2D[] artilleryAnimFrames1 = new Texture2D[1];
		// Bild 1 vom Artillery Geschoss
		artilleryAnimFrames1[0] = cm.LoadTexture2D("gfx/tower8/bullet1_1");
		
		// The artillery and bomb projectile inits pass 15 where the other projectile inits pass 5.
		artilleryBullet.init(artilleryAnimFrames1, 1, 15, -1);
		
		
		// Artillery PARTICLE ANIM
		CAnimObject artilleryParticleAnim = new CAnimObject(mainGame);		
		Texture2D[] apparticleAnimFrames = new Texture2D[1];
		apparticleAnimFrames[0] = cm.LoadTexture2D("gfx/tower8/particle");
		artilleryParticleAnim.init(apparticleAnimFrames, 1, 5, -1);
		
		
        CBulletType artilleryBullet1 = new CBulletType(EBULLETTYPE.DAMAGE, 0, 0, 100, 100, artilleryBullet, 1500, false, 0, artilleryParticleAnim, 80);
        CBulletType artilleryBullet2 = new CBulletType(EBULLETTYPE.DAMAGE, 0, 0,  100, 100, artilleryBullet, 1500, false, 0,artilleryParticleAnim, 80);
        CBulletType artilleryBullet3 = new CBulletType(EBULLETTYPE.DAMAGE, 0, 0,  100, 100, artilleryBullet, 1500, false, 0,artilleryParticleAnim, 80);
        artilleryBullet1.scaleSplashRadiusDamage = 1f;
        artilleryBullet2.scaleSplashRadiusDamage = 1f;
        artilleryBullet3.scaleSplashRadiusDamage = 1f;
		
		// towerType erstellen
		TowerType8 = new CTowerType(ELOCKINGMODE.NEAREST_TILLDEATH,34, 3, 1500, 4.0f, 0.8f,		
				1.0f, 0.1f, aa, null,  artillerySnd, 400,
				 new int[]{800,1200, 1600},
				 new CBulletType[]{artilleryBullet1,artilleryBullet2,artilleryBullet3},
				 cm.LoadTexture2D("gfx/icons/iconArtillery1"),
				 cm.LoadTexture2D("gfx/icons/iconArtillery0"),null);
		// tailTime and tailLifeTime are set only for the artillery type.
		TowerType8.tailTime = 0.01f;
		TowerType8.tailLifeTime = 5;
		TowerType8.minRadius = 200;
		
		TowerType8.startDamage = 7;
		TowerType8.shopDamage = 7;
		TowerType8.endDamage = 10;
		
		TowerType8.startFireRate = 1;
		TowerType8.shopFireRate = 1;
		TowerType8.endFireRate = 4;
		
		TowerType8.startRange = 7;
		TowerType8.shopRange = 7;
		TowerType8.endRange = 10;
     
		
		// **********************************
        // Bomb
        // **********************************
		
		
     	// anims erstellen	
		CAnimObject[] ba = new CAnimObject[3];
		ba[0] = new CAnimObject(mainGame);
		ba[1] = new CAnimObject(mainGame);
		ba[2] = new CAnimObject(mainGame);
		
		ba[0].init("gfx/tower9/1", 15, 0);
		ba[1].init("gfx/tower9/2", 15, 0);
		ba[2].init("gfx/tower9/3", 15, 0);
        
		CAnimObject bombBullet = new CAnimObject(mainGame);
		// Animation  des Bomb Geschosses wird generiert.
		Texture2D[] bombAnimFrames1 = new Texture2D[1];
		// Bild  vom Bomb Geschoss
		bombAnimFrames1[0] = cm.LoadTexture2D("gfx/tower9/bullet1_1");
		
		bombBullet.init(bombAnimFrames1, 1, 15, -1);
		
        CBulletType bombBullet1 = new CBulletType(EBULLETTYPE.ADHESIVEBOMB, 0, 0, 60, 60, bombBullet, 200, false, 1.5f, null,250);
        CBulletType bombBullet2 = new CBulletType(EBULLETTYPE.ADHESIVEBOMB, 0, 0,  60, 60, bombBullet, 200, false, 1.5f, null,250);
        CBulletType bombBullet3 = new CBulletType(EBULLETTYPE.ADHESIVEBOMB, 0, 0,  60, 60, bombBullet, 200, false, 1.5f, null,250);
        
        
		
		// towerType erstellen
		TowerType9 = new CTowerType(ELOCKINGMODE.NEAREST_TILLDEATH,34, 3, 150, 2.0f, 0.8f,		
				1.2f, 0.15f, ba, null, canonSnd, 180,
				 new int[]{200,300, 400},
				 new CBulletType[]{bombBullet1,bombBullet2,bombBullet3},
				 cm.LoadTexture2D("gfx/icons/iconBomb1"),
				 cm.LoadTexture2D("gfx/icons/iconBomb0"),null);
		
		TowerType9.startDamage = 7;
		TowerType9.shopDamage = 7;
		TowerType9.endDamage = 10;
		
		TowerType9.startFireRate = 1;
		TowerType9.shopFireRate = 1;
		TowerType9.endFireRate = 4;
		
		TowerType9.startRange = 7;
		TowerType9.shopRange = 7;
		TowerType9.endRange = 10;
		     
		
		// **********************************
        // Mine = Blocking Tower Type Type
        // **********************************
     	
     		
     	// sound erstellen
     	explosionSnd = new CTimedSound[3];
     	explosionSnd[0] =  new CTimedSound(new CSound(mainGame, "snd/explosion"));
     	explosionSnd[1] =  new CTimedSound(new CSound(mainGame, "snd/explosion2"));
     	explosionSnd[2] =  new CTimedSound(new CSound(mainGame, "snd/explosion3"));
     	atomSnd = new CTimedSound(new CSound(mainGame, "snd/explosionAtom"));
     	// realExplosionSnd must exist before BlockTowerType1 is built, because it is passed in as
     	// the mine's sound.
     	realExplosionSnd = new CTimedSound(new CSound(mainGame, "snd/realExplosion"));
     	
        CBulletType mineBullet1 = new CBulletType(EBULLETTYPE.DAMAGE, 0, 0,  20, 50, null, 0,false, 0, null,250);
        
		// towerType erstellen
		BlockTowerType1 = new CTowerType(ELOCKINGMODE.NONE,34, 1, 1500, 3.0f, 0.8f,		
				1.2f, 0.3f, c1Anim, null, realExplosionSnd, 250,
				 new int[]{50},
				 new CBulletType[]{mineBullet1,mineBullet1,mineBullet1},
				 cm.LoadTexture2D("gfx/icons/iconMine1"),
				 cm.LoadTexture2D("gfx/icons/iconMine0"),null);
		
		
     	
	// **********************************
    // Wall = Blocking Tower Type Type
    // **********************************
 		
 		
        CBulletType wallBullet1 = new CBulletType(EBULLETTYPE.STOPWALL, 0, 0,  20, 50, null , 0,false, 0, null,0);
        
        
        
        		 	
	
	// towerType erstellen
	BlockTowerType2 = new CTowerType(ELOCKINGMODE.NONE,34, 1, 1500, 3.0f, 0.8f,		
			1.2f, 0.3f, new CAnimObject[]{cwAnim1[0], cwAnim2[0], cwAnim3[0]}, null, null, 250,
			 new int[]{50},
			 new CBulletType[]{wallBullet1,wallBullet1,wallBullet1},
			 cm.LoadTexture2D("gfx/icons/iconBlockWall1"),
			 cm.LoadTexture2D("gfx/icons/iconBlockWall0"),null);
	
	// Only the wall and glue types set lifeTime, and both set it to 5.
	BlockTowerType2.lifeTime = 5;
 		
	// **********************************
    // Glue = Blocking Tower Type Type
    // **********************************
 		
 		
        CBulletType glueBullet1 = new CBulletType(EBULLETTYPE.SPEEDREDUCER, 0, 0,  20, 50, null , 0,false, 0, null,0);
        	
	// towerType erstellen
	BlockTowerType3 = new CTowerType(ELOCKINGMODE.NONE,34, 1, 12, 3.0f, 0.1f,		
			1.2f, 0.3f, new CAnimObject[]{cgAnim1[0], cgAnim2[0], cgAnim3[0]}, cgMuzzleAnim, null, 1,
			 new int[]{50},
			 new CBulletType[]{glueBullet1,glueBullet1,glueBullet1},
			 cm.LoadTexture2D("gfx/icons/iconEField1"),
			 cm.LoadTexture2D("gfx/icons/iconEField0"),null);
	
	BlockTowerType3.lifeTime = 5;
 		 	
	// **********************************
    // Range Support Tower Type
    // **********************************
	
	
    CBulletType rangeBullet = new CBulletType(EBULLETTYPE.RANGEENHANCER, 0, 0,  20, 50, null , 0,false, 0, null,0);
        
		// towerType erstellen
	SupportTowerType1 = new CTowerType(ELOCKINGMODE.NONE,34,1, 12, 3.0f, 0.1f,		
			1.2f, 0.3f, csrAnim, null, null, 175,
			 new int[]{1000},
			 new CBulletType[]{rangeBullet,rangeBullet,rangeBullet},
			 cm.LoadTexture2D("gfx/icons/iconSupportRange1"),
			 cm.LoadTexture2D("gfx/icons/iconSupportRange0"),null);
	
	// **********************************
    // Damage Support Tower Type
    // **********************************
	
	
    CBulletType damageBullet = new CBulletType(EBULLETTYPE.POWERENHANCER, 0, 0,  20, 50, null , 0,false, 0, null,0);
        
		// towerType erstellen
	SupportTowerType2 = new CTowerType(ELOCKINGMODE.NONE,34, 1, 12, 3.0f, 0.1f,		
			1.2f, 0.3f, csdAnim, null, null, 175,
			 new int[]{1000},
			 new CBulletType[]{damageBullet,damageBullet,damageBullet},
			 cm.LoadTexture2D("gfx/icons/iconSupportDamage1"),
			 cm.LoadTexture2D("gfx/icons/iconSupportDamage0"),null);
	
	
	// **********************************
	// Turm erzeugen
	// **********************************
	
	healthBarTexture = cm.LoadTexture2D("gfx/healthBar");
	
	
	// After this loop, every slot from 0 to maxTower - 1 holds its own CTower. All of them receive
	// the same positionCircleTexture, which therefore has to be loaded earlier in this method.
	for (int i = 0; i < maxTower; i++) {
		// Turm Instanz erzeugen
		tower[i] = new CTower(mainGame, positionCircleTexture);

	}
	
	
	// Normal and boss enemies get separate single-frame animations, glue1 and glue2, both
	// initialised with the same arguments.
	speedReducer = new CAnimObject(mainGame);
	speedReducerBoss = new CAnimObject(mainGame);
	
	// *********************************
    // ANIMATION DES SPEED REDUCER FÜR die Normalen und Boss
	Texture2D[] speedReducerFrames = new Texture2D[1];
	speedReducerFrames[0] = cm.LoadTexture2D("gfx/tower4/glue1");
	
	speedReducer.init(speedReducerFrames, 1, 10, -1);
	
	Texture2D[] speedReducerBFrames = new Texture2D[1];
	speedReducerBFrames[0] = cm.LoadTexture2D("gfx/tower4/glue2");
	
	speedReducerBoss.init(speedReducerBFrames, 1, 10, -1);
	
	// **************************************************
	// SPECIAL ICONS
	// **************************************************
	iconSpecialAir0 = cm.LoadTexture2D("gfx/icons/iconSpecialAir0");
	iconSpecialAir1 = cm.LoadTexture2D("gfx/icons/iconSpecialAir1");
	iconSpecialAtom0 = cm.LoadTexture2D("gfx/icons/iconSpecialAtom0");
	iconSpecialAtom1 = cm.LoadTexture2D("gfx/icons/iconSpecialAtom1");
	iconSpecialSplash0 = cm.LoadTexture2D("gfx/icons/iconSpecialSplash0");
	iconSpecialSplash1 = cm.LoadTexture2D("gfx/icons/iconSpecialSplash1");
	
	// Every HUD Y value here adds tileSafeArea.Y, so the row moves down with the safe area, while
	// the X values are absolute pixels. The icons are 148 pixels apart: splash at 1604, air at
	// 1752 and atom at 1900.
	iconSpecialAirPos = new Vector2(1752, 20 + mainGame.tileSafeArea.Y);
	iconSpecialAtomPos = new Vector2(1900, 20 + mainGame.tileSafeArea.Y);
	iconSpecialSplashPos = new Vector2(1604, 20 + mainGame.tileSafeArea.Y);
	
	// Only Y is set meaningfully here, 98 below the icon row, which gives 118 + tileSafeArea.Y. X
	// is left at 0.
	iconSpecialAirTextPos = new Vector2(0, 98 + 20 + mainGame.tileSafeArea.Y );
	iconSpecialAtomTextPos = new Vector2(0, 98 + 20 + mainGame.tileSafeArea.Y );
	iconSpecialSplashTextPos = new Vector2(0, 98 + 20 + mainGame.tileSafeArea.Y);
	
	// **************************************************
	// INFO AREA ICONS
	// **************************************************
	iconMoneyPos = new Vector2(60 * 4,28 + mainGame.tileSafeArea.Y);
	iconWavePos = new Vector2(500,36  + mainGame.tileSafeArea.Y);
	iconLivesPos = new Vector2(870, 36 + mainGame.tileSafeArea.Y);
	
	// The top edge is iconLivesPos.Y - 36, which equals tileSafeArea.Y. The 256 by 128 hit area
	// therefore starts at the top of the safe area, above the lives icon.
	getLivesButton = new CRectangle(iconLivesPos.X, iconLivesPos.Y - 36, 256, 128);
	
	// Each text sits a fixed distance to the right of its icon: money at 308 against 240, wave at
	// 596 against 500, and lives at 960 against 870.
	textMoneyPos = new Vector2(240 + 68, 40 + mainGame.tileSafeArea.Y);
	textWavePos = new Vector2(564 + 32, 40 +  mainGame.tileSafeArea.Y);
	textLivesPos = new Vector2(850 + 110, 40 + mainGame.tileSafeArea.Y);
	
	nextWaveTexture = cm.LoadManagedTexture2D(mainGame.languageGFXPath + "textNextWave");
	
	nextWaveTimePos = new Vector2(60, 80 + 40 + mainGame.tileSafeArea.Y);
	// Needs nextWaveTexture to be loaded first. The value is placed 35 pixels past the right end
	// of the label: for example, a 200-pixel-wide label puts it at X = 60 + 200 + 35 = 295.
	nextWaveTimeValuePos = new Vector2(60 + nextWaveTexture.Width + 35, 110 + mainGame.tileSafeArea.Y);
	
	
	// **************************************************
    // Buttons
    // ************************************************** 
	pauseButtonPos = new Vector2(60, 40 + mainGame.tileSafeArea.Y);
	// The hit rectangle spans X from 0 to 128 and extends 168 pixels down from the top of the safe
	// area. It starts left of and above the pause icon position at (60, 40 + tileSafeArea.Y).
	pauseButtonRect = new CRectangle(0, 0 +  mainGame.tileSafeArea.Y, 128, 168); 
	
	fastForwardButtonPos = new Vector2(1120, 20  + mainGame.tileSafeArea.Y);
	// Extends the hit area 20 pixels above and to the left of the button, starting at X 1100 with
	// a size of 167 by 108. The int cast truncates the Y. For a 107 by 88 button image, this
	// leaves 40 extra pixels on the right and none below.
	fastForwardButtonRect = new CRectangle((int)fastForwardButtonPos.X - 20,  (int)fastForwardButtonPos.Y - 20, 107 + 60, 88  + 20); 
	
	// **************************************************
	// Full Animation
	// **************************************************
	enemyExplosionAnim = new CAnimObject(mainGame);
	enemyExplosionAnim.init("gfx/particle/explosion1", 20, -1); 
	
	enemyExplosionAnim2 = new CAnimObject(mainGame);
	enemyExplosionAnim2.init("gfx/particle/explosion3", 20, -1); 
	
	// The pool length comes from destroyIndicatorArraySize, which must be set before LoadContent.
	// Zero leaves an empty pool, and a negative size throws NegativeArraySizeException.
	destroyIndicatorArray = new CAnimParticle[destroyIndicatorArraySize];
	
	CAnimObject destroyIndicatorActiveAnimation;
	
	CAnimObject ind;
	// Even slots are built from enemyExplosionAnim and odd slots from enemyExplosionAnim2, so both
	// templates must be initialised above before this loop runs. Each slot gets its own new
	// CAnimObject rather than the template itself. With a pool size of 1, only the first template
	// is ever used.
	for (int i = 0; i < destroyIndicatorArraySize; i++) {
		// abwechselnd enemyExplosionAnim und enemyExplosionAnim2 als Vorlage verwenden
		destroyIndicatorActiveAnimation = (i % 2 == 0) ? enemyExplosionAnim : enemyExplosionAnim2;
		ind = new CAnimObject(destroyIndicatorActiveAnimation, mainGame);
		
		destroyIndicatorArray[i] = new CAnimParticle(ind, 0, 0);
		
	}
	
	splashAnim = new CAnimObject(mainGame);
	splashAnim.init("gfx/particle/explosion2", 20, -1); 
	
	// Unlike the HUD positions above, these two positions add no tileSafeArea.Y offset.
	hudSpecialControllerButtonPos = new Vector2(1597,160);
	hudSpeedControllerButtonPos = new Vector2(1290,34);
}

}
