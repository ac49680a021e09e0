/*
 * Flies one tower projectile from a start point toward a target and applies its bullet type's
 * effect on hit. init copies the type's stats, start position and aim into vectors that the
 * constructor allocated once, so an instance can be fired again. update moves the bullet each
 * frame (straight, steering toward a target, or circling while a homing bullet searches), tests
 * for a hit and damages enemies through mainGame.gameLoopScreen. draw renders it with the scene
 * offset. Both do nothing once isThere is false, and clearTarget drops an enemy reference so a
 * homing bullet starts searching again.
 */
package de.prilanor.swampdefense2tv;

import com.prilanor.engine.BlendState;
import com.prilanor.engine.CAnimObject;
import com.prilanor.engine.CRectangle;
import com.prilanor.engine.Color;
import com.prilanor.engine.MathHelper;
import com.prilanor.engine.SpriteBatch;
import com.prilanor.engine.SpriteEffects;
import com.prilanor.engine.SpriteSortMode;
import com.prilanor.engine.Vector2;

public class CBullet{

    /**
     * Enemy being chased; null when none was given at init or after clearTarget removed it.
     */
    public CEnemy target;
    /**
     * Live flag: init sets it true, and a hit or leaving the play area sets it false.
     */
    public boolean isThere;
    CAnimObject anim;
    CBulletType type;
    CAnimObject tail;
    /**
     * homing comes from the type; homingNoTarget marks a homing bullet that has no target, which
     * makes update fly it in circles while it searches.
     */
    boolean homing, homingNoTarget;
    /**
     * Angles are in radians; rotationSpeed is the type's spin, and noTargetRotationsSpeed is the
     * turn rate used while circling.
     */
    float rotation, rotationSpeed, noTargetRotationsSpeed;
    float speed;
    int damage;
    SpriteBatch spriteBatch;
    /**
     * Scratch vectors reused every frame so update and draw allocate nothing.
     */
    Vector2 tmpVec, tmpVec2;
    /**
     * Unit direction for non-homing flight, fixed at init; speed is applied in update.
     */
    Vector2 pos, origin, velicity;
    /**
     * Hitbox centred on pos plus the type's offsets; moved at the end of each update.
     */
    CRectangle collisionsRect;
    /**
     * Point the bullet flies at; a hit is this point falling inside collisionsRect.
     */
    Vector2 targetPos;
    float radius;
    CTower tower;
    SwampDefense2Activity mainGame;

    /**
     * Takes the activity's shared static spriteBatch and allocates every vector once, so later
     * init calls only overwrite values.
     */
    public CBullet(SwampDefense2Activity mainGame){
        this.mainGame = mainGame;
        spriteBatch = SwampDefense2Activity.spriteBatch;

        tmpVec = new Vector2();
        tmpVec2 = new Vector2();
        pos = new Vector2();
        origin = new Vector2();
        velicity = new Vector2();
        collisionsRect = new CRectangle();
        targetPos = new Vector2();
    }

    /**
     * Needs a non-null type whose anim has a texture. An explicit vTarget point wins over the
     * enemy's position, and with neither, a random nearby point is used.
     */
    public void init(CTower tower, Vector2 startPos, float rotation, CEnemy target, int damage, float radius, CBulletType type, Vector2 vTarget) {
        isThere = true;
        this.tower = tower;
        this.type = type;
        pos.X = startPos.X;
        pos.Y = startPos.Y;
        this.damage = damage;
        this.speed = type.speed;
        // Each shot gets its own CAnimObject built from the type's animation.
        anim = new CAnimObject(type.anim, mainGame);
        homingNoTarget = false;
        this.rotationSpeed = type.rotationSpeed;
        this.rotation = rotation;
        tail = type.tail;
        homing = type.homing;
        this.radius = radius;

        //start with a target
        this.target = target;

        // Half the texture size, so draw rotates the sprite about its centre.
        this.origin.X = anim.getTexture().Width / 2.0f;
        this.origin.Y = anim.getTexture().Height / 2.0f;

        // Centres the box on pos, then shifts it; e.g. pos (100,200), size 20x10, offsets 0 gives
        // X=90, Y=195.
        this.collisionsRect.X = (int)pos.X - type.width /2 + type.xoffset;
        this.collisionsRect.Y = (int)pos.Y - type.height / 2 + type.yoffset;
        this.collisionsRect.Width = type.width;
        this.collisionsRect.Height = type.height;

        if( vTarget != null){
            //target pos set
            targetPos.X = vTarget.X;
            targetPos.Y = vTarget.Y;
        }else if( target != null){
            //setup our target pos
            targetPos.X = target.pos.X;
            targetPos.Y = target.pos.Y;
        }else{
            //no target found, set randomize targetpos
            if(homing)homingNoTarget = true;
            // Aims at a random point near the start and picks a random circling rate; a draw of 12
            // gives 1.2 rad per second.
            targetPos.X = pos.X + mainGame.randomNext(-50, 50);
            targetPos.Y = pos.Y + mainGame.randomNext(-50, 50);
            noTargetRotationsSpeed = mainGame.randomNext(6, 17) / 10.0f;
        }

        //get the direction.
        Vector2.Sub(targetPos, pos, this.velicity);
        this.velicity.Normalize();
    }

    /**
     * Compares by reference, so only the bullet's current target is cleared; other enemies leave
     * it untouched.
     */
    public void clearTarget(CEnemy enemy){
        if(enemy == target){
            homingNoTarget =true;
            target = null;
        }
    }

    /**
     * Order per frame: animate, spin, refresh the homing target, move, test the hit point, apply
     * the type's effect, then move the hitbox.
     */
    public void update(float elapsedTime) {
        if(!isThere)return;
        anim.update(elapsedTime);

        //Add the rotation speed;
        if(rotationSpeed > 0)
        {
            // Spin only for positive rotationSpeed; the angle snaps back to 0 after a full turn.
            rotation += rotationSpeed * elapsedTime ;
            if(rotation >= 2 * (float) Math.PI)
                rotation = 0;
        }
        if(homing){
            if(homingNoTarget){
                //keep trying to home at the farest enemy in range
                CEnemy tmpEnemy = mainGame.gameLoopScreen.getFarestEnemy(pos, radius * 2.25f);

                // A target that is still set is kept; only a null target is replaced by the search
                // result.
                if(target == null){
                    //assign a new target
                    target = tmpEnemy;
                }
                if(target != null){
                    //we havetarget again
                    homingNoTarget = false;
                    // Resets the circling rate to 1.0, so a later loss of target circles at that
                    // rate instead of the random one.
                    noTargetRotationsSpeed = 1.0f;
                    targetPos.X = target.pos.X;
                    targetPos.Y = target.pos.Y;
                }
            }else{
                //update originaltarget pos
                targetPos.X = target.pos.X;
                targetPos.Y = target.pos.Y;
            }
        }
        if(homingNoTarget)
        {
            // Heading convention: rotation 0 moves toward negative Y, and π/2 moves toward
            // positive X. Turning while moving traces a circle of radius speed/turn rate, e.g.
            // speed 300 at 1.2 gives 250.
            pos.X += (float)Math.sin(-rotation - (float) Math.PI) * speed * elapsedTime;
            pos.Y += (float)Math.cos(-rotation - (float) Math.PI) * speed * elapsedTime;
            rotation += noTargetRotationsSpeed * elapsedTime;

            // Keeps rotation in [0, 2π] so the homing comparison below works on the same range.
            while(rotation > 2 * (float) Math.PI)
                rotation -= 2 * (float) Math.PI;
            while(rotation < 0)
                rotation += 2 * (float) Math.PI;
        }else if(homing)
        {
            // Unit vector from the bullet to the target point.
            Vector2.Sub(targetPos, pos, tmpVec);
            tmpVec.Normalize();

            //get the desired rotation
            //how rotation value should be
            while (rotation > 2 * (float) Math.PI) rotation -= 2 * (float) Math.PI;
            while (rotation < 0) rotation += 2 * (float) Math.PI;

            // atan2 measures from +X, and adding π/2 converts it to the heading convention; a
            // target straight up gives atan2(-1,0)+π/2 = 0.
            float tempRotation = (float)(Math.atan2(tmpVec.Y, tmpVec.X) + (float) Math.PI / 2);

            while (tempRotation < 0) tempRotation += 2 * (float) Math.PI;
            while (tempRotation > 2 * (float) Math.PI) tempRotation -= 2 * (float) Math.PI;

            //now rotate towards that destination
            if (tempRotation > rotation)
            {
                // Turns the shorter way at a fixed 2 rad/s; e.g. rotation 0.2 and desired 6.0
                // differ by 5.8 > π, so it turns down through 0.
                if (tempRotation - rotation > (float) Math.PI)
                {
                    rotation -= elapsedTime * 2f;
                }
                else
                {
                    rotation += elapsedTime * 2f;
                }

            }
            else if (tempRotation < rotation)
            {
                if (rotation - tempRotation > (float) Math.PI)
                {
                    rotation += elapsedTime * 2f;
                }
                else
                {
                    rotation -= elapsedTime * 2f;
                }
            }

            //snap to the desired rotation when close enough
            if (MathHelper.Max(tempRotation, rotation) - MathHelper.Min(tempRotation, rotation) < 0.1d) rotation = tempRotation;

            // Moves along the corrected heading with the same formula used while circling.
            pos.X += (float)Math.sin(-rotation - (float) Math.PI) * speed * elapsedTime;
            pos.Y += (float)Math.cos(-rotation - (float) Math.PI) * speed * elapsedTime;
        }
        else
        {
            // Straight flight; speed 400 at 0.016 s advances 6.4 units.
            Vector2.Mul(velicity, speed * elapsedTime, tmpVec);
            pos.Add(tmpVec);
        }

        Vector2.Sub(targetPos, pos, tmpVec);


        //collision with enemy2?
        //not only for homing
        boolean collision = collisionsRect.Intersects(targetPos);

        //SPECIAL BULLET CHECKS:

        //HOMING?
        if(homing && !homingNoTarget){
            // The hitbox used here is still last frame's, because it is moved only at the end of
            // update.
            if(collision){
                // Splash falloff is clamp((R-d)/R + scale, 0, 1); R=100 and d=40 give 0.6, and
                // with scale 0.5 it clamps to 1. Here the factor scales the result of getDamage.
                if(type.splashRadius > 0){
                    //dmg every enemy in splashrange
                    for( int a = mainGame.gameLoopScreen.currentWaveMaxEnemy - 1; a >=0; a--){
                        if(mainGame.gameLoopScreen.enemy[a].isThere){
                            Vector2.Sub(mainGame.gameLoopScreen.enemy[a].pos, pos, this.tmpVec2);
                            float distance =  tmpVec2.Length();
                            if(distance <= type.splashRadius){
                                float dmgMod = MathHelper.Clamp((type.splashRadius - distance) / type.splashRadius + type.scaleSplashRadiusDamage, 0, 1.0f);
                                int dmg2 = (int) (dmgMod*mainGame.gameLoopScreen.getDamage(mainGame.gameLoopScreen.enemy[a], type, damage ));
                                mainGame.gameLoopScreen.enemy[a].damage(dmg2);
                            }
                        }
                    }

                }else{
                    //dmg at target
                    target.damage(mainGame.gameLoopScreen.getDamage(target, type, damage ));

                }
                // A homing hit always shows the damage effect and retires the bullet.
                mainGame.gameLoopScreen.indicateDamage(pos);
                isThere = false;
            }
        }else if(!homing)
        {
            //other bullet types
            if(type.bulletType == EBULLETTYPE.DAMAGE){
                // A bullet more than 1000 units outside the screen is retired without effect.
                if(pos.X > mainGame.screenSize.X + 1000  || pos.Y > mainGame.screenSize.Y + 1000 || pos.X < -1000  || pos.Y < -1000){
                    isThere = false;
                    return;
                }
                // On a hit, splash hits every enemy in range with the falloff applied before
                // getDamage. The flamer locking modes also set each hit enemy on fire with
                // unscaled damage.
                if(collision)
                {
                    for( int a = mainGame.gameLoopScreen.currentWaveMaxEnemy - 1; a >=0; a--){
                        if(mainGame.gameLoopScreen.enemy[a].isThere){
                            Vector2.Sub(mainGame.gameLoopScreen.enemy[a].pos, pos, tmpVec2);
                            float distance = tmpVec2.Length();
                            if(this.type.splashRadius > 0){
                                if(distance <= type.splashRadius ){
                                    //dmg every enemy in splashrange
                                    float dmgMod = MathHelper.Clamp((type.splashRadius - distance) / type.splashRadius + type.scaleSplashRadiusDamage, 0, 1.0f);
                                    int dmg2 = (int)(dmgMod * damage);
                                    mainGame.gameLoopScreen.enemy[a].damage(mainGame.gameLoopScreen.getDamage(mainGame.gameLoopScreen.enemy[a], type, dmg2));

                                    if(tower.type.lockingMode == ELOCKINGMODE.FAREST_TILLDEATH_FLAMER || tower.type.lockingMode == ELOCKINGMODE.FASTEST_TILLDEATH_FLAMER ||tower.type.lockingMode == ELOCKINGMODE.NEAREST_TILLDEATH_FLAMER ||tower.type.lockingMode == ELOCKINGMODE.SLOWEST_TILLDEATH_FLAMER ||tower.type.lockingMode == ELOCKINGMODE.NEAREST_NOTFLAME_FLAMER)
                                        mainGame.gameLoopScreen.enemy[a].fire(mainGame.gameLoopScreen.getDamage(mainGame.gameLoopScreen.enemy[a], type, damage));
                                }
                            }else{
                                // Without splash, the first live enemy within a tile width minus
                                // 10 takes the hit; the break stops it hitting more than one. A
                                // tile of 64 gives 54.
                                if(distance < mainGame.TILESIZE.X - 10){
                                    mainGame.gameLoopScreen.enemy[a].damage(mainGame.gameLoopScreen.getDamage(mainGame.gameLoopScreen.enemy[a], type, damage));

                                    if(tower.type.lockingMode == ELOCKINGMODE.FAREST_TILLDEATH_FLAMER || tower.type.lockingMode == ELOCKINGMODE.FASTEST_TILLDEATH_FLAMER ||tower.type.lockingMode == ELOCKINGMODE.NEAREST_TILLDEATH_FLAMER ||tower.type.lockingMode == ELOCKINGMODE.SLOWEST_TILLDEATH_FLAMER ||tower.type.lockingMode == ELOCKINGMODE.NEAREST_NOTFLAME_FLAMER)
                                        mainGame.gameLoopScreen.enemy[a].fire(mainGame.gameLoopScreen.getDamage(mainGame.gameLoopScreen.enemy[a], type, damage));

                                    isThere = false;
                                    break;
                                }
                            }
                        }
                    }

                    // The impact effect is drawn at the target point, sized by the splash radius.
                    if(type.splashRadius > 0){
                        mainGame.gameLoopScreen.indicateImpact(targetPos, type.splashRadius, mainGame.gameLoopScreen.splashAnim2, BlendState.Additive);

                    }
                    // Retired after any hit, even if no enemy was close enough to be damaged.
                    isThere = false;
                    mainGame.gameLoopScreen.indicateDamage(pos);
                }

            }else if(type.bulletType == EBULLETTYPE.ADHESIVEBOMB){
                if(pos.X > mainGame.screenSize.X + 1000  || pos.Y > mainGame.screenSize.Y + 1000 || pos.X < -1000  || pos.Y < -1000){
                    isThere = false;
                    return;
                }
                // Uses no hitbox: it asks getNearestEnemy with half a tile width, and a returned
                // enemy is made adhesive and the bullet ends.
                CEnemy ne = mainGame.gameLoopScreen.getNearestEnemy(pos, 0, mainGame.TILESIZE.X / 2.0f, pos);

                if(ne != null){
                    ne.adhesive(mainGame.gameLoopScreen.getDamage(ne, this.type, damage));
                    isThere = false;
                }
            }else if(type.bulletType == EBULLETTYPE.LEADING){
                if(pos.X > mainGame.screenSize.X + 1000  || pos.Y > mainGame.screenSize.Y + 1000 || pos.X < -1000  || pos.Y < -1000){
                    isThere = false;
                    return;
                }
                // Never retired here except off-screen; every enemy within a tile minus 20 takes
                // damage scaled by elapsed×50 each frame, so 0.02 s gives a factor of 1.
                for( int a = mainGame.gameLoopScreen.currentWaveMaxEnemy - 1; a >=0; a--){
                    if(mainGame.gameLoopScreen.enemy[a].isThere){
                        Vector2.Sub(mainGame.gameLoopScreen.enemy[a].pos, pos, tmpVec2);
                        if( tmpVec2.Length() < mainGame.TILESIZE.X - 20){
                            mainGame.gameLoopScreen.enemy[a].damage(mainGame.gameLoopScreen.getDamage(mainGame.gameLoopScreen.enemy[a], this.type, damage) * elapsedTime * 50.0f);
                        }
                    }
                }
            }else if(type.bulletType == EBULLETTYPE.SPEEDREDUCER){
                if(pos.X > mainGame.screenSize.X + 1000  || pos.Y > mainGame.screenSize.Y + 1000 || pos.X < -1000  || pos.Y < -1000){
                    isThere = false;
                    return;
                }
                // Clearing isThere does not stop the loop, so every enemy within a tile minus 10
                // is slowed and damaged in the same frame.
                for( int a = mainGame.gameLoopScreen.currentWaveMaxEnemy - 1; a >=0; a--){
                    if(mainGame.gameLoopScreen.enemy[a].isThere){
                        Vector2.Sub(mainGame.gameLoopScreen.enemy[a].pos, pos, tmpVec2);
                        if( tmpVec2.Length() < mainGame.TILESIZE.X - 10){
                            int dmg = mainGame.gameLoopScreen.getDamage(mainGame.gameLoopScreen.enemy[a], this.type, damage);
                            mainGame.gameLoopScreen.enemy[a].slow(dmg);
                            mainGame.gameLoopScreen.enemy[a].damage(dmg);
                            isThere = false;
                        }
                    }
                }
            }else if(type.bulletType == EBULLETTYPE.SHIELDREDUCER){
                if(pos.X > mainGame.screenSize.X + 1000  || pos.Y > mainGame.screenSize.Y + 1000 || pos.X < -1000  || pos.Y < -1000){
                    isThere = false;
                    return;
                }
                // Range is the type's splashRadius; each enemy inside it gets shield with the
                // computed amount.
                for( int a = mainGame.gameLoopScreen.currentWaveMaxEnemy - 1; a >=0; a--){
                    if(mainGame.gameLoopScreen.enemy[a].isThere){
                        Vector2.Sub(mainGame.gameLoopScreen.enemy[a].pos, pos, tmpVec2);
                        if( tmpVec2.Length() <=  this.type.splashRadius){
                            int dmg = mainGame.gameLoopScreen.getDamage(mainGame.gameLoopScreen.enemy[a], this.type, damage);
                            mainGame.gameLoopScreen.enemy[a].shield(dmg);
                            isThere = false;
                        }
                    }
                }
            }
        }

        // Moves the hitbox to the new position for the next frame's test.
        this.collisionsRect.X = (int)pos.X - type.width / 2 + type.xoffset;
        this.collisionsRect.Y = (int)pos.Y - type.height / 2 + type.yoffset;

    }

    /**
     * Expects spriteBatch to be begun; the drawn position adds the screen's global draw offsets.
     */
    public void draw(Color globalColor)
{
    if(!isThere)return;
    tmpVec.X = pos.X + mainGame.gameLoopScreen.globalDrawXOffset; tmpVec.Y = pos.Y + mainGame.gameLoopScreen.globalDrawYOffset;
    // A blended animation ends the batch, draws alone in Immediate mode with its blend, then
    // restarts a default batch so later sprites are unaffected.
    if(anim.isBlend){
        spriteBatch.End();
            spriteBatch.Begin(SpriteSortMode.Immediate, anim.blend);

            spriteBatch.Draw(anim.getTexture(), tmpVec, null, globalColor, rotation, origin, 1.0f, SpriteEffects.None, 0);

            spriteBatch.End();
            spriteBatch.Begin();
    }else{
        // Unblended sprites join the current batch.
        spriteBatch.Draw(anim.getTexture(), tmpVec, null, globalColor, rotation, origin, 1.0f, SpriteEffects.None, 0);
    }
}
}
