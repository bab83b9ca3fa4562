/*
 * Holds a race track read from an XML document and draws it each frame. The constructor creates
 * the straight and curved wall batches. When given a document, loadDocument fills the name,
 * circularity, size and per-player start positions and velocities, and adds each wall element to
 * one of the two batches. update draws the grid, walls and ticks through the viewport at actor
 * index 0, then the side bars. The getters expose the loaded values and batches to other code.
 */
package com.tortetec.vectorace.game.model;

import com.tortetec.b.Widget;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Level2 extends Widget
{
	private Game game;
	
	private String name;
	private int circularity;
	private double width;
	private double height;
	private double [] startX;
	private double [] startY;
	private double [] startVx;
	private double [] startVy;
	
	private LineBatch walls;
	private MarkerBatch curvedWalls;
	
	/**
	 * With a null document both batches stay empty, name stays null, size stays 0 and the start
	 * arrays stay null, so the start getters would throw NullPointerException.
	 */
	public Level2 (Game game, Document doc, LineStyle lineWallStyle, ResultLineStyle curvedWallStyle)
	{
		this.game = game;
		walls = new LineBatch (game, lineWallStyle);
		curvedWalls = new MarkerBatch (game, curvedWallStyle);
		
		if (doc != null)
		{
			loadDocument (doc);
		}
	}

	private void loadDocument (Document doc)
	{
		NodeList nodeList;
		
		double x1, x2, x3, x4, x5, y1, y2, y3, y4, y5;
		int type, goal;
		
		int pIndex;
		double x, y, vx, vy;
		
		// Only the first features and size elements are read. A missing element makes item(0)
		// null, and the next getAttribute call throws NullPointerException.
		Element root = (Element)doc.getElementsByTagName ("features").item (0);
		name = root.getAttribute ("name");
		circularity = Integer.parseInt (root.getAttribute ("circularity"));
		
		// Size element.
		root = (Element)doc.getElementsByTagName ("size").item (0);
		width = Double.parseDouble (root.getAttribute ("width"));
		height = Double.parseDouble (root.getAttribute ("height"));
		
		// Start positions.
		nodeList = doc.getElementsByTagName ("startPosition");
		// The arrays are sized by the number of startPosition elements and filled by each
		// element's p attribute, so p must lie in 0 to count-1. For example, two elements with p 1
		// and 0 fill both slots, while a duplicate p overwrites one slot and leaves another at
		// 0.0.
		int numberOfPlayers = nodeList.getLength ();
		startX = new double [numberOfPlayers];
		startY = new double [numberOfPlayers];
		startVx = new double [numberOfPlayers];
		startVy = new double [numberOfPlayers];
		
		for (int i = 0; i < numberOfPlayers; i ++)
		{
			root = (Element)nodeList.item (i);
			pIndex = Integer.parseInt (root.getAttribute ("p"));
			x = Double.parseDouble (root.getAttribute ("x"));
			y = Double.parseDouble (root.getAttribute ("y"));
			vx = Double.parseDouble (root.getAttribute ("vx"));
			vy = Double.parseDouble (root.getAttribute ("vy"));
			startX [pIndex] = x;
			startY [pIndex] = y;
			startVx [pIndex] = vx;
			startVy [pIndex] = vy;
		}
		
		// Load walls.
		nodeList = doc.getElementsByTagName ("wall");
		
		for (int k = 0; k < nodeList.getLength (); k ++)
		{
			Element wallElement = (Element)nodeList.item (k);
			String typeString = wallElement.getAttribute ("type");
			String sideString = wallElement.getAttribute ("side");
			
			// Straight walls are type "0": side "out" stores wall type 0 and "in" stores type 1,
			// and any other side is skipped. Walls whose type is neither "0" nor "1" are ignored.
			if (typeString.equals ("0"))
			{
				if (sideString.equals ("out"))
				{
					x1 = Double.parseDouble (wallElement.getAttribute ("x1"));
					y1 = Double.parseDouble (wallElement.getAttribute ("y1"));
					x2 = Double.parseDouble (wallElement.getAttribute ("x2"));
					y2 = Double.parseDouble (wallElement.getAttribute ("y2"));
					type = 0;
					// A straight wall without a goal attribute gives an empty string here, so
					// parseInt throws NumberFormatException.
					goal = Integer.parseInt (wallElement.getAttribute ("goal"));
					walls.add (x1, y1, x2, y2, type, goal);
				}
				else if (sideString.equals ("in"))
				{
					x1 = Double.parseDouble (wallElement.getAttribute ("x1"));
					y1 = Double.parseDouble (wallElement.getAttribute ("y1"));
					x2 = Double.parseDouble (wallElement.getAttribute ("x2"));
					y2 = Double.parseDouble (wallElement.getAttribute ("y2"));
					type = 1;
					goal = Integer.parseInt (wallElement.getAttribute ("goal"));
					walls.add (x1, y1, x2, y2, type, goal);
				}
			}
			else if (typeString.equals ("1"))
			{
				x1 = Double.parseDouble (wallElement.getAttribute ("x1"));
				y1 = Double.parseDouble (wallElement.getAttribute ("y1"));
				x2 = Double.parseDouble (wallElement.getAttribute ("x2"));
				y2 = Double.parseDouble (wallElement.getAttribute ("y2"));
				x3 = Double.parseDouble (wallElement.getAttribute ("x3"));
				y3 = Double.parseDouble (wallElement.getAttribute ("y3"));
				x4 = Double.parseDouble (wallElement.getAttribute ("x4"));
				y4 = Double.parseDouble (wallElement.getAttribute ("y4"));
				x5 = Double.parseDouble (wallElement.getAttribute ("x5"));
				y5 = Double.parseDouble (wallElement.getAttribute ("y5"));
				curvedWalls.add (x1, y1, x2, y2, x3, y3, x4, y4, x5, y5);
			}
		}
	}
	
	@Override
	public String toXml ()
	{
		return "";
	}
	
	@Override
	public void update (int i)
	{
		// The cast requires actor index 0 to be a Viewport.
		Viewport viewport = (Viewport) game.getActors ().get (0);
		
		// The grid is drawn before the batched wall pass and the ticks before the per-wall pass.
		// Rendering runs only after every wall layer has been drawn.
		viewport.drawGrid (i);
		walls.drawBatched (i);
		viewport.drawTicks (i);
		walls.drawEach (i);
		
		// Curved walls come after all straight-wall and tick layers in drawing order, and the side
		// bars come last.
		curvedWalls.draw (i);
		
		game.getController ().drawSideBars ();
	}
	
	@Override
	public void readFrom (Document doc)
	{
	}

	public double getStartX (int index)
	{
		return startX [index];
	}

	public void resetWalls ()
	{
		walls.reset ();
		curvedWalls.reset ();
	}

	public double getStartY (int index)
	{
		return startY [index];
	}

	public String getName ()
	{
		return name;
	}

	public double getStartVx (int index)
	{
		return startVx [index];
	}

	public double getWidth ()
	{
		return width;
	}

	public double getStartVy (int index)
	{
		return startVy [index];
	}

	public double getHeight ()
	{
		return height;
	}

	public LineBatch getWalls ()
	{
		return walls;
	}

	public MarkerBatch getCurvedWalls () 
	{
		return curvedWalls;
	}
}
