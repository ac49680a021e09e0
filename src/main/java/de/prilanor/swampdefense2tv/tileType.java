/*
 * Integer codes for tile kinds: ground 0, locked 1, path 2.
 */
package de.prilanor.swampdefense2tv;

//Tile Types
public class tileType
{
	final static int GROUND 	= 0;	
	final static int LOCKED 	= 1;	
	final static int PATH 		= 2;	
}
