/*
 * Holds one map cell's type, its tower flag and its rotation.
 */
package de.prilanor.swampdefense2tv;

public class CLevelTile {		
	int type;
	boolean towerPlaced = false; 
	
	float rotate = 0;
	
	public CLevelTile() {
		rotate =  0;
		towerPlaced = false;
	}
}
