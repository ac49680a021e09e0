package de.prilanor.swampdefense2tv;

import com.prilanor.engine.CAnimObject;
import com.prilanor.engine.Vector2;

/**
 * Shared description of a bullet kind. CBullet.init copies speed, rotation speed, tail and the
 * homing flag from it at every launch.
 */
public class CBulletType {
    EBULLETTYPE bulletType;
    int width, height , xoffset, yoffset;
    public float speed;
    public CAnimObject anim;
    public float rotationSpeed;		//Speed the bullet rotates
    public CAnimObject tail;	//Trailtexturen if there are some
    public boolean homing;
    public float splashRadius;
    public float scaleSplashRadiusDamage;
    public Vector2 origin = new Vector2();

    /// <param name="type">bullet type.</param>
    /// <param name="x">Horizontal offset of the collision rectangle.</param>
    /// <param name="y">Vertical offset of the collision rectangle.</param>
    /// <param name="width">Width of the collision rectangle.</param>
    /// <param name="height">Height of the collision rectangle.</param>
    /// <param name="anim">The texture of the bullet.</param>
    /// <param name="speed">Bullet's movement speed.</param>
    /// <param name="homing">This will override the set bullet rotation!.</param>
    /// <param name="rotSpeed">The speed the bullet should rotate.</param>
    /// <param name="tail">An optional tail.</param>
    /// <param name="splashRadius">Radius of the splash damage.</param>
    public CBulletType(EBULLETTYPE type,int x, int y, int width, int height , CAnimObject anim, float speed, boolean homing, float rotSpeed, CAnimObject tail,float splashRadius){
        this.speed = speed;
        this.anim = anim;
        this.rotationSpeed = rotSpeed;
        this.tail = tail;
        this.homing = homing;
        this.splashRadius = splashRadius;
        // Starts at 0, so splash damage drops to zero at the edge unless this is set later.
        this.scaleSplashRadiusDamage = 0;
        this.bulletType = type;
        this.width = width;
        this.height = height;
        this.xoffset = x;
        this.yoffset = y;
        // Without an animation the origin stays (0,0).
        if(anim != null){
            this.origin.X = anim.getTexture().halfWidth;
            this.origin.Y = anim.getTexture().halfHeight;
        }
    }

}
