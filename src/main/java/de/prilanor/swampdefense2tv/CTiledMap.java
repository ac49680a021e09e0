/*
 * Loads a Tiled TMX map, plus any external TSX tilesets it references, from the assets, the
 * expansion zip or external storage, and walks the XML tree recursively in loadNode. loadNode
 * keeps its parse position in the cur* fields, so tiles must follow their layer, objects must
 * follow their group, and polylines must follow their object. After load, getWaypoints turns the
 * polylines of a named object group into CWaypoints. getLevelArray uses the level's waypoints to
 * mark grid cells as locked or path. draw renders the layers that sit before or after the
 * Waypoints group. loadWaveCount estimates the wave count from the raw text without parsing it.
 */
package de.prilanor.swampdefense2tv;

import android.content.ContextWrapper;
import android.os.Environment;

import com.prilanor.engine.CRectangle;
import com.prilanor.engine.Color;
import com.prilanor.engine.GameActivity;
import com.prilanor.engine.MathHelper;
import com.prilanor.engine.MiscHelper;
import com.prilanor.engine.SpriteEffects;
import com.prilanor.engine.Texture2D;
import com.prilanor.engine.Vector2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CTiledMap {
	
	/**
	 * Map size in tiles, read from the map element.
	 */
	int width, height;
	/**
	 * Pixel size of one map grid cell; draw and getLevelArray use it as their step when walking a
	 * layer.
	 */
	int tileheight, tilewidth;
	/**
	 * One list per property element read while inMapNode is set; its value is split on commas, so
	 * "3,1,2" becomes [3,1,2].
	 */
	Vector<Vector<Integer>> waves = new Vector<Vector<Integer>>();
	
	/**
	 * These are the high bits of a TMX gid. The horizontal flag is negative as an int, so when
	 * ANDed with a long it sign-extends. The test on bit 31 still works, and ~(all three) widens to 0x1FFFFFFF,
	 * which keeps only the low 29 id bits.
	 */
	final int 
	FLIPPED_HORIZONTALLY_FLAG = 0x80000000,
	FLIPPED_VERTICALLY_FLAG   =0x40000000, 
	FLIPPED_DIAGONALLY_FLAG   =0x20000000;  
	
	/**
	 * idWithFlags keeps the raw gid so draw can still test the diagonal bit; id is the gid with
	 * the flag bits cleared, and id 0 marks an empty cell that is skipped.
	 */
	class CTile {
		long idWithFlags;
		int id;
		int effect;
	}
	
	/**
	 * tileID holds width*height tiles row by row, filled in document order through curTilePos.
	 */
	class CLayer {
		String name;
		int height, width;
		int pixelWidth, pixelHeight;
		CTile[] tileID;
	}
	
	/**
	 * Pos is in map pixels, and polyPoints are stored as absolute map pixels, not relative to Pos.
	 */
	class CObject {
		CTile tile = null;
		Vector2 Pos = new Vector2();
		Vector2 Dimens = new Vector2();
		Vector<Vector2> polyPoints = null;
	}
	
	class CObjectGroup {
		String name;
		Vector<CObject> objects = new Vector<CObject>();
	}
	
	/**
	 * rects is indexed by a tile's id minus firstgid.
	 */
	class CTileset {
		int firstgid;
		String name;
		Texture2D image;
		CRectangle[] rects;
		int tilewidth, tileheight;
	}
	
	/**
	 * Each entry sets only layer or group, so one list keeps tile layers and object groups in
	 * document order; draw splits that list at the Waypoints group.
	 */
	class CObjLayer {
		CLayer layer = null;
		CObjectGroup group = null;
	}
	
	/**
	 * These point at the most recently opened element of each kind; child elements read them.
	 */
	CLayer curLayer;
	CObjectGroup curObjectGroup;
	CObject curObject;
	CTileset curTileSet;
	/**
	 * Directory part of the map path, ending in a slash or empty; it is prepended to the tileset
	 * and image sources.
	 */
	String currentDir;
	SwampDefense2Activity mainGame;
	Vector<CTileset> tilesets = new Vector<CTileset>();
	Vector<CObjLayer> objectLayer = new Vector<CObjLayer>();
	int curTilePos = 0;
	/**
	 * True while loadTsx parses, so the TSX's own tileset element fills in curTileSet instead of
	 * adding a second tileset.
	 */
	private boolean bloadTSX = false;
	/**
	 * Index in objectLayer of the group named Waypoints, or -1 if there is none.
	 */
	int wayPointIndx = -1;
	/**
	 * Set by the map element and cleared by the first tileset, layer or objectgroup, so only
	 * property elements before those count as waves.
	 */
	boolean inMapNode = false;
	CRectangle tmpRect2 = new CRectangle();
	Vector2 tmpVec = new Vector2();
	Vector2 tmpVec2 = new Vector2();
	
	public CTiledMap(SwampDefense2Activity mainGame) {
		this.mainGame = mainGame;
	}
	
	/**
	 * Handles the element's own name first, then calls itself on every child in order, text nodes
	 * included; names that match no branch only recurse.
	 */
	void loadNode(Node n) {
		
		String name = n.getNodeName();
				
		// A tile fills the next slot of the current layer. If its gid fails to parse, the slot
		// keeps id 0 and the position still advances.
		if(name.compareTo("tile")==0 && curLayer!=null) {
			curLayer.tileID[curTilePos] = new CTile();
			try {
				long tile_no = Long.parseLong(MiscHelper.parseStringOfNodeAttribute(n, "gid"));
				 curLayer.tileID[curTilePos].idWithFlags = tile_no;
				   // Read out the flags
				   if ((tile_no & FLIPPED_HORIZONTALLY_FLAG) != 0){
					   curLayer.tileID[curTilePos].effect |= SpriteEffects.FlipHorizontally;
				   }
			    
				   if ((tile_no & FLIPPED_VERTICALLY_FLAG) != 0){
					   curLayer.tileID[curTilePos].effect |= SpriteEffects.FlipVertically;
				   }

				   // Clear the flags
				   tile_no &= ~(FLIPPED_HORIZONTALLY_FLAG |
				            FLIPPED_VERTICALLY_FLAG |
				            FLIPPED_DIAGONALLY_FLAG);
				   
				   // After masking, only the low 29 bits remain, so the id fits in an int.
				   curLayer.tileID[curTilePos].id = (int) tile_no;
			} catch(Exception ex) {
				ex.printStackTrace();
			}
			curTilePos++;
		} else if(name.compareTo("object")==0) {
			CObject object = new CObject();
			curObject = object;
			curObjectGroup.objects.add(object);
			String tileOBJ;
			try {
				tileOBJ = MiscHelper.parseStringOfNodeAttribute(n, "gid");
				// An object with a gid is a tile object. TMX places tile objects by their bottom
				// edge, so y is moved up 128 pixels to the top of a 128-pixel-high tile.
				if(tileOBJ.length()>0) {
					object.tile = new CTile();
					object.tile.effect = SpriteEffects.None;
					object.tile.idWithFlags = object.tile.id = (int) Long.parseLong(tileOBJ);
					object.Pos.Y = MiscHelper.parseIntegerOfNodeAttribute(n, "y")-128;
				} else {
					object.Pos.Y = MiscHelper.parseIntegerOfNodeAttribute(n, "y");
				}
				
				object.Dimens.X = MiscHelper.parseIntegerOfNodeAttribute(n, "width");
				object.Dimens.Y = MiscHelper.parseIntegerOfNodeAttribute(n, "height");
				object.Pos.X = MiscHelper.parseIntegerOfNodeAttribute(n, "x");
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		} else if(name.compareTo("polyline")==0) {
			if(curObject!=null) {
				String points = MiscHelper.parseStringOfNodeAttribute(n, "points");
				if(points.length()>0) {
					String[] tokens = points.split(" ");
					for(String token : tokens) {
						String[] coords = token.split(",");
						if(coords.length>=2) {
							int x = Integer.parseInt(coords[0]);
							int y = Integer.parseInt(coords[1]);
							Vector2 pos = new Vector2(x+curObject.Pos.X,y+curObject.Pos.Y);
							if(curObject.polyPoints==null) {
								curObject.polyPoints=new Vector<Vector2>();
							}
							curObject.polyPoints.addElement(pos);
						}
					}
				}
			}
		} else if(name.compareTo("property")==0) {
			if(inMapNode) {
				String wavesVal = MiscHelper.parseStringOfNodeAttribute(n, "value");
				if(wavesVal.length()>0) {
					String[] waves = wavesVal.split(",");
					if(waves.length>0) {
						Vector<Integer> waveList = new Vector<Integer>();
						for(String sWaveID : waves) {
							waveList.add(Integer.parseInt(sWaveID));
						}
						this.waves.add(waveList);
					}
				}
			}
		} else if(name.compareTo("map")==0) {
			inMapNode = true;
			width = MiscHelper.parseIntegerOfNodeAttribute(n, "width");
			height = MiscHelper.parseIntegerOfNodeAttribute(n, "height");
			tilewidth = MiscHelper.parseIntegerOfNodeAttribute(n, "tilewidth");
			tileheight = MiscHelper.parseIntegerOfNodeAttribute(n, "tileheight");
		} else if(name.compareTo("tileset")==0) {
			inMapNode = false;
			if(!bloadTSX) {
				CTileset tmpTileSet = new CTileset();
				curTileSet = tmpTileSet;
				tmpTileSet.firstgid = MiscHelper.parseIntegerOfNodeAttribute(n, "firstgid");
				tmpTileSet.name = MiscHelper.parseStringOfNodeAttribute(n, "name");
				String source = MiscHelper.parseStringOfNodeAttribute(n, "source");
				// An inline tileset takes its size here; its image child arrives next through the
				// recursion.
				if(source.length()==0) {
					tmpTileSet.tilewidth = MiscHelper.parseIntegerOfNodeAttribute(n, "tilewidth");
					tmpTileSet.tileheight = MiscHelper.parseIntegerOfNodeAttribute(n, "tileheight");
				} else {
					source = currentDir+source;
					loadTsx(source);
				}
				tilesets.add(tmpTileSet);
			} else {
				curTileSet.tilewidth = MiscHelper.parseIntegerOfNodeAttribute(n, "tilewidth");
				curTileSet.tileheight = MiscHelper.parseIntegerOfNodeAttribute(n, "tileheight");
			}
		} else if(name.compareTo("image")==0) {
			if(curTileSet!=null) {
				String imgName = MiscHelper.parseStringOfNodeAttribute(n, "source");
				imgName = currentDir+imgName;
				curTileSet.image = mainGame.Content.LoadManagedTexture2D(imgName);
				if(curTileSet.image!=null) {
					int cmax = curTileSet.image.Width/curTileSet.tilewidth;
					int rmax = curTileSet.image.Height/curTileSet.tileheight;
					int total = cmax*rmax;
					curTileSet.rects = new CRectangle[total];
					int i=0;
					for(int row=0;row<rmax;row++) {
						for(int col=0;col<cmax;col++) {
							curTileSet.rects[i] =  new CRectangle(col*curTileSet.tilewidth+1, row*curTileSet.tileheight+1, curTileSet.tilewidth-2, curTileSet.tileheight-2);
							i++;
						}
					}
				}
			}
		} else if(name.compareTo("layer")==0) {
			inMapNode = false;
			CLayer newlayer = new CLayer();
			curLayer = newlayer;
			newlayer.name = MiscHelper.parseStringOfNodeAttribute(n, "name");
			newlayer.height = MiscHelper.parseIntegerOfNodeAttribute(n, "height");
			newlayer.width = MiscHelper.parseIntegerOfNodeAttribute(n, "width");
			newlayer.pixelWidth = this.tilewidth*newlayer.width;
			newlayer.pixelHeight = this.tileheight*newlayer.height;
			curTilePos = 0;
			newlayer.tileID = new CTile[newlayer.width*newlayer.height];
			CObjLayer objLayers = new CObjLayer();
			objLayers.layer = newlayer;
			objectLayer.add(objLayers);
		} else if(name.compareTo("objectgroup")==0) {
			inMapNode = false;
			CObjectGroup group = new CObjectGroup();
			curObjectGroup = group;
			String group_name = MiscHelper.parseStringOfNodeAttribute(n, "name");
			group.name = group_name;
			CObjLayer objLayers = new CObjLayer();
			objLayers.group = group;
			objectLayer.add(objLayers);
			if(group_name.compareTo("Waypoints")==0) {
				wayPointIndx = this.objectLayer.size()-1;
			}
		}
		
		// Children are fetched by index, and the loop stops after listSize items.
		if (n.hasChildNodes() == true) {
		    // Loop through all the nodes and gather the required information.
		    Node nodeData = n.getFirstChild();
		    NodeList list = n.getChildNodes();
		    int listSize = list.getLength();
		    int i = 0;
		    while (nodeData != null) {
		    	loadNode(nodeData);
		        i++;
		        if(listSize<=i) break;
		        try {
		        	nodeData = list.item(i);
		        } catch(Exception ex) {
		        	ex.printStackTrace();
		        }
		    }
		}
	}
	
	/**
	 * Fills a MAXTILES grid with GROUND. It then marks LOCKED every cell overlapping an object in
	 * a group named Locked, and marks PATH every cell overlapping a non-empty tile of layers path1
	 * or path2. Each PATH cell takes its rotation from getRotation. level.waypoints must be set
	 * beforehand. Later entries in objectLayer overwrite earlier marks.
	 */
	void getLevelArray(CLevel level) {
		level.levelArray = new CLevelTile[(int) mainGame.MAXTILES.X][(int) mainGame.MAXTILES.Y];
		for(int y = 0;y<mainGame.MAXTILES.Y;y++) {
			for(int x = 0;x<mainGame.MAXTILES.X;x++) {
				level.levelArray[x][y] = new CLevelTile();
				level.levelArray[x][y].type = tileType.GROUND;
				level.levelArray[x][y].rotate = 0;
			}
		}
		
		// Cells are tested inset by one pixel. With TILESIZE 128, column 1 spans 129..254, so an
		// object ending exactly at x=128 does not mark it.
		tmpRect.Height= (int) mainGame.TILESIZE.Y-2;
		tmpRect.Width = (int) mainGame.TILESIZE.X-2;
		
		for(CObjLayer objects : objectLayer) {
			if(objects.group!=null) {
				if(objects.group.name.compareTo("Locked")==0) {
					for(CObject curObj : objects.group.objects) {
						// The object's rectangle in map pixels, tested against every inset game
						// cell.
						tmpRect2.X = (int) curObj.Pos.X;
						tmpRect2.Y = (int) curObj.Pos.Y;
						tmpRect2.Width = (int) curObj.Dimens.X;
						tmpRect2.Height= (int) curObj.Dimens.Y;
						for(int i = 0;i<mainGame.MAXTILES.Y;i++) {
							for(int j = 0;j<mainGame.MAXTILES.X;j++) {
								tmpRect.X = (int) (j*mainGame.TILESIZE.X)+1;
								tmpRect.Y = (int) (i*mainGame.TILESIZE.Y)+1;
								if(tmpRect.Intersects(tmpRect2)) {
									// mark tile as locked
									level.levelArray[j][i].type = tileType.LOCKED;
								}
							}
						}	
					}
				}
			} else if(objects.layer!=null) {
				if(objects.layer.name.compareTo("path1")!=0 && objects.layer.name.compareTo("path2")!=0) {
					continue;
				}
				int tilePos = 0;
				// Walks the layer in map-tile steps while tilePos advances row by row, matching
				// tileID order. One map tile may cover several game cells if TILESIZE differs from
				// the map tile size.
				for(int y = 0;y<objects.layer.pixelHeight;y+=tileheight) {
					for(int x = 0;x<objects.layer.pixelWidth;x+=tilewidth) {
						if(objects.layer.tileID[tilePos++].id>0) {
							tmpRect2.X = x;
							tmpRect2.Y = y;
							tmpRect2.Height = tileheight;
							tmpRect2.Width = tilewidth;
							for(int i = 0;i<mainGame.MAXTILES.Y;i++) {
								for(int j = 0;j<mainGame.MAXTILES.X;j++) {
									tmpRect.X = (int) (j*mainGame.TILESIZE.X)+1;
									tmpRect.Y = (int) (i*mainGame.TILESIZE.Y)+1;
									if(tmpRect.Intersects(tmpRect2)) {
										float rotation = getRotation(j,i,level.waypoints);
										// mark tile as path
										level.levelArray[j][i].type = tileType.PATH;
										level.levelArray[j][i].rotate = rotation;
									}
								}
							}	
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns the direction angle of the first consecutive waypoint pair whose segment crosses the
	 * full, uninset cell box. Y is negated, so a segment from (0,0) to (0,100) gives atan2(-1,0) =
	 * -π/2. If no segment crosses, it returns 360, which lies outside atan2's range of −π to π.
	 */
	float getRotation(int x, int y, CWaypoints wapyoints) {
		CRectangle tmpRect = new CRectangle((int) (mainGame.TILESIZE.X*x),(int) (mainGame.TILESIZE.Y*y),
											(int) mainGame.TILESIZE.X,(int) mainGame.TILESIZE.Y);
		
		for(int i = 0;i<wapyoints.count()-1;i++) {
			Vector2 Pos1 = wapyoints.waypointArray.elementAt(i);
			Vector2 Pos2 = wapyoints.waypointArray.elementAt(i+1); 
			if(MathHelper.Line2BoxIntersect(Pos1, Pos2, tmpRect)) {
				Vector2.Sub(wapyoints.waypointArray.elementAt(i+1), wapyoints.waypointArray.elementAt(i), tmpVec);
				tmpVec.Normalize();
				return (float) Math.atan2(-tmpVec.Y, tmpVec.X);
			}
		}
		
		return 360f;
	}
	
	/**
	 * Gathers polyline points, truncated to int, from every object in every group with this name,
	 * in document order. Groups sharing a name are joined end to end.
	 */
	CWaypoints getWaypoints(String layerName) {
		CWaypoints waypoints = new CWaypoints();
		waypoints.init(mainGame, mainGame.TILESIZE.X,mainGame.TILESIZE.Y);
		
		for(CObjLayer objects : objectLayer) {
			if(objects.group!=null) {
				if(objects.group.name.compareTo(layerName)==0) {
					for(CObject curObj : objects.group.objects) {
						if(curObj.polyPoints!=null) {
							for(Vector2 point : curObj.polyPoints) {
								waypoints.addPoint((int)point.X, (int)point.Y);
							}
						}
					}
				}
			}
		}
		
		return waypoints;
	}
	
	/**
	 * Parses a TSX file, whose path already includes currentDir, through loadNode while bloadTSX
	 * is set. The flag is cleared afterwards even if parsing fails, because the catch absorbs the
	 * error; in that case the tileset keeps zero tile sizes and no image.
	 */
	void loadTsx(String tsx) {
		bloadTSX = true;
		 DocumentBuilderFactory factory;
		 DocumentBuilder builder=null;
         try {
                 factory = DocumentBuilderFactory.newInstance();  
                 builder = factory.newDocumentBuilder();  
         }catch(Exception e){}
        try {
        	 InputStream data;
        	  if(!GameActivity.onSDCard) {
        		 if(mainGame.dataIsInZip) {
        			 data =mainGame.expansionFile.getInputStream(tsx);
        		 } else
        			 data = mainGame.getAssets().open(tsx);
        	 } else {
        		String root = Environment.getExternalStorageDirectory().getAbsolutePath();   
        		data = new FileInputStream(root+"/"+GameActivity.SDCardDirectory+tsx);
        	 }
        	 
        	// Lines are joined without newlines before parsing, so only text content loses its
        	// line breaks; attributes are unaffected.
        	BufferedReader reader = new BufferedReader(
               		    new InputStreamReader(data));
                	StringBuilder out = new StringBuilder();
                	String line;
                	while ((line = reader.readLine()) != null) {
                	    out.append(line);
                	}
                	 Node doc = builder.parse(
                     new InputSource(
                         new StringReader(out.toString())
                         )
                     ).getDocumentElement();
             
             loadNode(doc);           
             data.close();
        } catch(Exception ex) {
                ex.printStackTrace();
        }
        bloadTSX = false;
	}
	
	/**
	 * Takes a path without the extension: "maps/level3" sets currentDir to "maps/" and reads
	 * "maps/level3.tmx". Fields are not reset, so a second call appends more tilesets, layers and
	 * waves. It must run before getWaypoints, getLevelArray and draw.
	 */
	void load(String xmlName) {
		//check for directory
        int index = xmlName.lastIndexOf("/");
        if(index!=-1) {
        	currentDir = xmlName.substring(0, index+1);
        } else {
        	currentDir = "";
        }
        
        xmlName = xmlName+".tmx";
        
        
        DocumentBuilderFactory factory;
        DocumentBuilder builder=null;
        try {
                factory = DocumentBuilderFactory.newInstance();  
                builder = factory.newDocumentBuilder();  
        } catch(Exception e){}
       
       
        try {
                Document doc;
               
                InputStream data = null;
                if(!GameActivity.onSDCard) {
        		 if(mainGame.dataIsInZip) {
        			 data = mainGame.expansionFile.getInputStream(xmlName);
        		 } else
        			 data = mainGame.getAssets().open(xmlName);
                	BufferedReader reader = new BufferedReader(
                		    new InputStreamReader(data));
                	StringBuilder out = new StringBuilder();
                	String line;
                	while ((line = reader.readLine()) != null) {
                	    out.append(line);
                	}
                	 doc = builder.parse(
                     new InputSource(
                         new StringReader(out.toString())
                         )
                     );
                } else {
                    // On external storage the file is parsed directly, data stays null, and so the
                    // close below is skipped.
                    String root = Environment.getExternalStorageDirectory().getAbsolutePath();   
                    File file = new File(root+"/"+GameActivity.SDCardDirectory+xmlName);
                    doc = builder.parse(file);
                }
                Node n = doc.getDocumentElement();
                loadNode(n);
                if(!GameActivity.onSDCard)
                	data.close();
        } catch(Exception ex) {
                ex.printStackTrace();
        }		
	}
	
	/**
	 * Counts every line containing the substring "property", including the <properties> wrapper
	 * lines. Three property lines inside a properties block, each tag on its own line, give 5. On
	 * a read error it returns the count reached so far.
	 */
	static int loadWaveCount(GameActivity mainGame, String mapName) {
		String xmlName = mapName+".tmx";
		int count = 0;
		try {
            InputStream file;
        	     
            if(!GameActivity.onSDCard) {
    		 if(mainGame.dataIsInZip) {
    			 file = mainGame.expansionFile.getInputStream(xmlName);
    		 } else
    			 file = ((ContextWrapper)GameActivity.listener).getAssets().open(xmlName);
            } else {
                String root = Environment.getExternalStorageDirectory().getAbsolutePath();   
                file = new FileInputStream(root+"/"+GameActivity.SDCardDirectory+xmlName);
            }
            
    		BufferedReader reader = new BufferedReader(
            		    new InputStreamReader(file));
            
    		String line;
    		while ((line = reader.readLine()) != null) {
    			if(line.contains("property")) {
    				count++;
    			}
      		} 
    		file.close();
        } catch(Exception e) {
    		e.printStackTrace();
    	}
        return count;
	}
	
	/**
	 * Returns the last tileset with firstgid at or below the id; with tilesets in ascending
	 * firstgid order, this is the owning one. For firstgids 1 and 65, id 70 picks the second
	 * tileset, local index 5. It returns null if the id is below every firstgid.
	 */
	CTileset getTileSetFromID(CTile curTile) {
		CTileset set = null;
		for(CTileset curSet : tilesets) {
			if(curTile.id>=curSet.firstgid) {
				set = curSet;
			}
		}
	
		return set;
	}
	
	/**
	 * Scratch objects reused for each drawn tile; getLevelArray also writes tmpRect.
	 */
	Vector2 pos = new Vector2();
	CRectangle tmpRect = new CRectangle();
	
	/**
	 * With below set, draws the entries before wayPointIndx, or all entries when there is none.
	 * Otherwise it draws from wayPointIndx onward, or nothing when there is none. For wayPointIndx
	 * 2, the first pass draws entries 0–1 and the second pass draws entry 2 onward.
	 */
	void draw(Color color, boolean below) {
		int layerIndex = 0;

		for(CObjLayer objects : objectLayer) {

			if(below && wayPointIndx!=-1) {
				if(layerIndex++==wayPointIndx)
					break;
			} else if(!below && wayPointIndx==-1) {
				break;
			} else if(!below) {
				if(++layerIndex<=wayPointIndx)
					continue;
			}
			if(objects.layer!=null) {
				int tilePos = 0;
				for(int y = 0;y<objects.layer.pixelHeight;y+=tileheight) {
					for(int x = 0;x<objects.layer.pixelWidth;x+=tilewidth) {
						CTile curTile = objects.layer.tileID[tilePos++];
						
						if(curTile.id>0) {
							pos.X = x;
							pos.Y = y;
							CTileset curSet = getTileSetFromID(curTile);
							if(curSet==null)
								continue;
							try {
								tmpRect.X = (int) (pos.X+mainGame.gameLoopScreen.globalDrawXOffset);
								tmpRect.Y = (int) pos.Y;
								// Taller tileset tiles are bottom-aligned to the map cell. With a
								// 128 map tile and 384 tileset tile, the tile is drawn 256 pixels
								// higher.
								tmpRect.Y -= (curSet.tileheight - tileheight);
								tmpRect.Y += (int) mainGame.gameLoopScreen.globalDrawYOffset;
								// Adding 2 undoes the one-pixel source inset, so a 126-pixel
								// source rect fills a 128-pixel destination.
								tmpRect.Width = curSet.rects[curTile.id-curSet.firstgid].Width+2;
								tmpRect.Height= curSet.rects[curTile.id-curSet.firstgid].Height+2;
								
								int effect = curTile.effect;
								float rotation = 0;
								
								// The diagonal flag is drawn as a quarter turn plus adjusted
								// flips. Horizontal alone becomes no flip, vertical alone becomes
								// both flips, both flips become horizontal only, and no flip
								// becomes vertical. The turn pivots on the top-left origin, so X
								// shifts right by one tile width.
								if ((curTile.idWithFlags & FLIPPED_DIAGONALLY_FLAG) != 0){
									if((SpriteEffects.FlipHorizontally & effect) != 0) {
										tmpRect.X+=curSet.rects[curTile.id-curSet.firstgid].Width;
										if((SpriteEffects.FlipVertically & effect)!=0) {
											effect &= ~(SpriteEffects.FlipVertically);
										} else {
											effect &= ~(SpriteEffects.FlipHorizontally);
										}
										rotation = (float) Math.PI/2f;
									} else {
										tmpRect.X+=curSet.rects[curTile.id-curSet.firstgid].Width;
										if((SpriteEffects.FlipVertically & effect)!=0) {
											effect |= SpriteEffects.FlipHorizontally;
										} else {
											effect |= SpriteEffects.FlipVertically;
										}
										rotation = (float) Math.PI/2f;
									}
								}
						
								// Destination X and Y already include the screen's global draw
								// offsets.
								SwampDefense2Activity.spriteBatch.Draw(curSet.image, tmpRect, curSet.rects[curTile.id-curSet.firstgid], color, rotation, Vector2.Zero, 1f, effect,0);
							} catch(Exception ex) {
								ex.printStackTrace();
							}
						}
					}
				}
			} else if(objects.group!=null) {
				// Tile objects draw at Pos, which load already moved up 128 pixels. They get no
				// tall-tile adjustment and no diagonal handling.
				for(CObject curObj : objects.group.objects) {
					if(curObj.tile!=null) {
							CTileset curSet = getTileSetFromID(curObj.tile);
							if(curSet==null)
								continue;
							tmpRect.X = (int) (curObj.Pos.X+mainGame.gameLoopScreen.globalDrawXOffset);
							tmpRect.Y = (int) curObj.Pos.Y;
							tmpRect.Y += (int) mainGame.gameLoopScreen.globalDrawYOffset;
							tmpRect.Width = curSet.rects[curObj.tile.id-curSet.firstgid].Width+2;
							tmpRect.Height= curSet.rects[curObj.tile.id-curSet.firstgid].Height+2;
							SwampDefense2Activity.spriteBatch.Draw(curSet.image, tmpRect, curSet.rects[curObj.tile.id-curSet.firstgid],
									color, 0, Vector2.Zero, 1f, curObj.tile.effect,0);
					}
				}
			}
		}
	
	}
}
