package de.prilanor.swampdefense2tv;

import com.prilanor.engine.Vector2;

import java.util.Vector;

/**
 * The enemy path: a polyline of points in map pixels, in walking order.
 */
public class CWaypoints
{
	Vector<Vector2> waypointArray = new Vector<Vector2>();

	/**
	 * Called by the map loader; nothing here needs the activity or the tile size.
	 */
	public void init(SwampDefense2Activity mainGame, float tileWidth, float tileHeight)
	{
	}

	public void addPoint(int x, int y)
	{
		waypointArray.addElement(new Vector2(x, y));
	}

	public int count()
	{
		return waypointArray.size();
	}

	/**
	 * The stored point itself, not a copy; callers only read it.
	 */
	public Vector2 getWaypoint(int i)
	{
		return waypointArray.elementAt(i);
	}

	/**
	 * A new path with every point moved by (dx, dy).
	 */
	public CWaypoints generateWaypointsWithOffset(int dx, int dy)
	{
		CWaypoints result = new CWaypoints();
		for (Vector2 point : waypointArray)
			result.addPoint((int) point.X + dx, (int) point.Y + dy);
		return result;
	}
}
