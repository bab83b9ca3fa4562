/*
 * Keeps a bounded log of a player's moves and marks, and draws them on screen. Six parallel lists
 * hold, per record, an info code, a direction and two world points. addRecord, loadRecords and
 * clear change the lists together with size, and toXml writes them out in the form loadRecords
 * reads. replay and replayLatest convert stored points through the viewport at actor index 0. They
 * draw moves with drawArrow or drawCurve and marks with drawMark, using the player's style for
 * colour, thickness and arrow ratio.
 */
package com.tortetec.vectorace.game.model;

import java.util.ArrayList;
import java.util.List;

import com.tortetec.b.Geometry;
import com.tortetec.b.XmlWriter;
import com.tortetec.render.Painter;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PlayerHistory
{
	private Game game;
	private Player player;
	/**
	 * Index i of each list belongs to the same record, and size equals their common length.
	 */
	private List infos;
	private List moves; // Direction indices.
	private List x1s;
	private List y1s;
	private List x2s;
	private List y2s;
	private int size;
	/**
	 * maxSize is 0 until setMaxSize is called.
	 */
	private int maxSize;
	
	public PlayerHistory (Game game, Player player)
	{
		this.game = game;
		this.player = player;
		
		infos = new ArrayList ();
		moves = new ArrayList ();
		x1s = new ArrayList ();
		y1s = new ArrayList ();
		x2s = new ArrayList ();
		y2s = new ArrayList ();
		
		this.size = 0;
	}
	
	/**
	 * Draws mark.
	 * 
	 * @param	x	X-coordinate of center.
	 * @param	y	Y-coordinate of center.
	 */
	private void drawMark (double x, double y)
	{
		game.getController ().drawBox (x - 2, y - 2, x + 2, y + 2, "#FF0000", true);
	}
	
	/**
	 * Computes the end points of the two arrowhead lines. They lie on the perpendicular to the segment through the
	 * point dividing it in the ratio given by the arrow length, on either side of the segment.
	 * 
	 * @param	x1	X-coordinate of the start point.
	 * @param	y1	Y-coordinate of the start point.
	 * @param	x2	X-coordinate of the end point.
	 * @param	y2	Y-coordinate of the end point.
	 * 
	 * @return	The resulting coordinates [xa, ya, xb, yb] of the two points.
	 */
	private double [] computeCurve (double x1, double y1, double x2, double y2)
	{
		// With ratio r from the style, this point is r*start + (1-r)*end. For r 0.2 from (0,0)
		// to (10,0) it is (8,0).
		double xmid = x1 * player.getStyle ().getArrowLength () + x2 * (1 - player.getStyle ().getArrowLength ());
		double ymid = y1 * player.getStyle ().getArrowLength () + y2 * (1 - player.getStyle ().getArrowLength ());
		// disc is (r·len)², so sqrt(disc) equals r times the segment length.
		double disc = Geometry.square (player.getStyle ().getArrowLength ()) * (Geometry.square (y2 - y1) + Geometry.square (x2 - x1));
		double xa, xb, ya, yb;
		
		// Both branches put the two points on the perpendicular through (xmid, ymid), each r·len/2
		// from it. The general formulas reduce to xmid ∓ r·len/(2√(1+s²)) and ymid ∓
		// s·r·len/(2√(1+s²)), with s the perpendicular slope.
		if (y2 != y1)
		{
			// When x2 equals x1 the inner division is infinite and s becomes zero, so the points
			// lie on a horizontal line through the mid point.
			double slope = -1 / ((y2 - y1) / (x2 - x1));
			double offset = ymid - slope * xmid;
			
			xa = -Math.sqrt (disc) / (2 * Math.sqrt (1 + Geometry.square (slope))) + 2 * xmid
					- xmid / (1 + Geometry.square (slope)) - Geometry.square (slope) * xmid / (1 + Geometry.square (slope));
			ya = offset - Math.sqrt (disc) * slope / (2 * Math.sqrt (1 + Geometry.square (slope)))
					+ 2 * slope * xmid
					- xmid * slope / (1 + Geometry.square (slope)) - Geometry.square (slope) * slope * xmid / (1 + Geometry.square (slope));
			xb = (Math.sqrt (disc) * Math.sqrt (1 + Geometry.square (slope))
					+ 2 * xmid + 2 * Geometry.square (slope) * xmid) / (2 * (1 + Geometry.square (slope)));
			yb = offset + Math.sqrt (disc) * slope / (2 * Math.sqrt (1 + Geometry.square (slope)))
					+ xmid * slope / (1 + Geometry.square (slope)) + xmid * (Geometry.square (slope) * slope)
					/ (1 + Geometry.square (slope));
		}
		else
		{
			// A horizontal segment has a vertical perpendicular. For example, (0,0) to (10,0) with
			// r 0.2 gives mid (8,0), sqrt(disc) 2, and points (8,-1) and (8,1).
			xa = xmid;
			ya = 0.5 * (2 * ymid - Math.sqrt (disc));
			xb = xmid;
			yb = 0.5 * (2 * ymid + Math.sqrt (disc));
		}
		
		return new double [] {xa, ya, xb, yb};
	}
	
	public int getSize ()
	{
		return size;
	}
	
	/**
	 * Draws an arrow with specified tip point.
	 * 
	 * @param	x1	X-coordinate of the tail.
	 * @param	y1	Y-coordinate of the tail.
	 * @param	x2	X-coordinate of the tip.
	 * @param	y2	Y-coordinate of the tip.
	 */
	public void drawArrow (double x1, double y1, double x2, double y2)
	{
		// The icon side is 12 plus twice the rounded r·len. For r 0.2 and a 50-unit segment this
		// is round(10)·2 + 12 = 32.
		double arrowLength = 12 + Math.round (player.getStyle ().getArrowLength () * Math.sqrt (Geometry.square (y2 - y1) + Geometry.square (x2 - x1))) * 2.0;
		
		// These are the corners of a square of that side centred on the origin, used to find the
		// rotated square's extent.
		double x0 = -arrowLength / 2, y0 = arrowLength / 2;
		double x1a = arrowLength / 2, y1a = arrowLength / 2;
		double x2a = arrowLength / 2, y2a = -arrowLength / 2;
		double x3a = -arrowLength / 2, y3a = -arrowLength / 2;
		
		// angle is the direction from tail to tip in degrees, within [0, 360). Vertical segments
		// give 90 or 270 and horizontal ones 0 or 180. Otherwise atan is shifted by quadrant: from
		// (0,0) to (1,-1), atan gives -45 and the shift makes 315.
		double angle = 0;
		
		if (x2 != x1)
		{
			double slope = (y2 - y1) / (x2 - x1);
			
			if (slope == 0)
			{
				angle = x2 >= x1 ? 0 : 180;
			}
			else
			{
				if (x2 > x1 && y2 > y1) angle = 180.0 / Math.PI * Math.atan (slope);
				if (x2 < x1 && y2 > y1) angle = 180 + 180.0 / Math.PI * Math.atan (slope);
				if (x2 > x1 && y2 < y1) angle = 360 + 180.0 / Math.PI * Math.atan (slope);
				if (x2 < x1 && y2 < y1) angle = 180 + 180.0 / Math.PI * Math.atan (slope);
			}
		}
		else
		{
			angle = y2 >= y1 ? 90 : 270;
		}
		
		double rotationAngle = angle + 90;
		
		double x0atr = x0 * Math.cos (Math.PI / 180 * rotationAngle) + y0 * Math.sin (Math.PI / 180 * rotationAngle);
		double y0atr = -x0 * Math.sin (Math.PI / 180 * rotationAngle) + y0 * Math.cos (Math.PI / 180 * rotationAngle);
		// minX is the least rotated x of the four corners, while minY takes the greatest rotated
		// y. Both shift the icon position below.
		double minX = Math.min (Math.min (Math.min (x0atr, x1a * Math.cos (Math.PI / 180 * rotationAngle) + y1a * Math.sin (Math.PI / 180 * rotationAngle)), x2a * Math.cos (Math.PI / 180 * rotationAngle) + y2a * Math.sin (Math.PI / 180 * rotationAngle)), x3a * Math.cos (Math.PI / 180 * rotationAngle) + y3a * Math.sin (Math.PI / 180 * rotationAngle));
		double minY = Math.max (Math.max (Math.max (y0atr, -x1a * Math.sin (Math.PI / 180 * rotationAngle) + y1a * Math.cos (Math.PI / 180 * rotationAngle)), -x2a * Math.sin (Math.PI / 180 * rotationAngle) + y2a * Math.cos (Math.PI / 180 * rotationAngle)), -x3a * Math.sin (Math.PI / 180 * rotationAngle) + y3a * Math.cos (Math.PI / 180 * rotationAngle));
		
		Painter painter = game.getController ();
		painter.drawLine (x1, y1, x2, y2, player.getStyle ().getColor (), player.getStyle ().getLineThickness ());
		// The icon is placed at the tip, moved by a 10-unit vector rotated by rotationAngle and by
		// the corner extremes above. It is drawn arrowLength square and rotated by rotationAngle.
		painter.drawRotatedIcon (x2 - (0 * Math.cos (Math.PI / 180 * rotationAngle) + 10 * Math.sin (Math.PI / 180 * rotationAngle) - minX), y2 + (-0 * Math.sin (Math.PI / 180 * rotationAngle) + 10 * Math.cos (Math.PI / 180 * rotationAngle) - minY), player.getStyle ().getArrowImage (), (int)arrowLength, (int)arrowLength, rotationAngle);
	}

	public void setMaxSize (int maxSize)
	{
		this.maxSize = maxSize;
	}
	
	public void addRecord (int information, int direction, double x1, double y1, double x2, double y2)
	{
		// Trimming happens only when size already exceeds maxSize, and before the add, so the log
		// holds up to maxSize + 1 records. With maxSize 3, sizes grow 1, 2, 3, 4 and then stay at
		// 4, dropping the oldest record each time.
		if (size > maxSize) 
		{
			infos.remove (0);
			moves.remove (0);
			x1s.remove (0);
			y1s.remove (0);
			x2s.remove (0);
			y2s.remove (0);
			size --;
		}
		
		// The int and double arguments are autoboxed to Integer and Double, which the casts in the
		// getters, replay and toXml depend on.
		infos.add (information);
		moves.add (direction);
		x1s.add (x1);
		y1s.add (y1);
		x2s.add (x2);
		y2s.add (y2);
		size ++;
	}
	
	public void loadRecords (Element root)
	{
		clear ();
		NodeList recordElements = root.getElementsByTagName ("playerHistoryRecord");
		// size is set to the element count without applying maxSize, so a loaded log can be longer
		// than addRecord would keep.
		size = recordElements.getLength ();
		
		for (int i = 0; i < size; i ++)
		{
			Element recordElement = (Element)recordElements.item (i);
			infos.add (Integer.parseInt (recordElement.getAttribute ("info")));
			moves.add (Integer.parseInt (recordElement.getAttribute ("move")));
			x1s.add (Double.parseDouble (recordElement.getAttribute ("x1")));
			y1s.add (Double.parseDouble (recordElement.getAttribute ("y1")));
			x2s.add (Double.parseDouble (recordElement.getAttribute ("x2")));
			y2s.add (Double.parseDouble (recordElement.getAttribute ("y2")));
		}
	}
	
	public int getInfo (int i)
	{
		return ((Integer)infos.get (i)).intValue ();
	}
	
	public String toXml ()
	{
		String xmlString = "";
		xmlString += XmlWriter.openTag ("playerHistory");
		
		for (int i = 0; i < size; i ++)
		{
			xmlString += XmlWriter.startTag ("playerHistoryRecord");
			// The attribute names match those loadRecords parses, so the output can be loaded
			// back.
			xmlString += XmlWriter.attribute ("info", ((Integer)infos.get (i)).intValue ());
			xmlString += XmlWriter.attribute ("move", ((Integer)moves.get (i)).intValue ());
			xmlString += XmlWriter.attribute ("x1", ((Double)x1s.get (i)).doubleValue ());
			xmlString += XmlWriter.attribute ("y1", ((Double)y1s.get (i)).doubleValue ());
			xmlString += XmlWriter.attribute ("x2", ((Double)x2s.get (i)).doubleValue ());
			xmlString += XmlWriter.attribute ("y2", ((Double)y2s.get (i)).doubleValue ());
			xmlString += XmlWriter.selfCloseTag ();
		}
		
		xmlString += XmlWriter.closeTag ("playerHistory");
		
		return xmlString;
	}
	
	/**
	 * Draws a line with an arrowhead made of two lines.
	 * 
	 * @param	x1	X-coordinate of starting point.
	 * @param	y1	Y-coordinate of starting point.
	 * @param	x2	X-coordinate of ending point.
	 * @param	y2	Y-coordinate of ending point.
	 */
	public void drawCurve (double x1, double y1, double x2, double y2)
	{
		Painter painter = game.getController ();
		// Draws the shaft first, then two lines from the tip to the points computeCurve returns,
		// all in the style colour and thickness.
		painter.drawLine (x1, y1, x2, y2, player.getStyle ().getColor (), player.getStyle ().getLineThickness ());
		double [] c = computeCurve (x1, y1, x2, y2);
		painter.drawLine (x2, y2, c [0], c [1], player.getStyle ().getColor (), player.getStyle ().getLineThickness ());
		painter.drawLine (x2, y2, c [2], c [3], player.getStyle ().getColor (), player.getStyle ().getLineThickness ());
	}
	
	public double getX1 (int i)
	{
		return ((Double)x1s.get (i)).doubleValue ();
	}
	
	public void clear ()
	{
		size = 0;
		infos.clear ();
		moves.clear ();
		x1s.clear ();
		y1s.clear ();
		x2s.clear ();
		y2s.clear ();
	}
	
	public double getY1 (int i)
	{
		return ((Double)y1s.get (i)).doubleValue ();
	}
	
	public double getX2 (int i)
	{
		return ((Double)x2s.get (i)).doubleValue ();
	}
	
	public double getY2 (int i)
	{
		return ((Double)y2s.get (i)).doubleValue ();
	}
	
	public void replay (int nRecent)
	{
		double x1w, y1w, x2w, y2w;
		Viewport viewport = (Viewport)game.getActors ().get (0);
		
		if (size == 0) return;
		
		// Only the newest maxSize records are drawn; for example, size 6 and maxSize 4 start at
		// index 2.
		for (int i = Math.max (0, size - maxSize); i < size; i ++)
		{
			switch (((Integer)infos.get (i)).intValue ())
			{
				case 0: // Move.
					x1w = viewport.toScreenX (((Double)x1s.get (i)).doubleValue ());
					y1w = viewport.toScreenY (((Double)y1s.get (i)).doubleValue ());
					x2w = viewport.toScreenX (((Double)x2s.get (i)).doubleValue ());
					y2w = viewport.toScreenY (((Double)y2s.get (i)).doubleValue ());
					
					// The newest record is skipped here when it is a move; replayLatest is the
					// method that draws it.
					if (i != size - 1)
					{
						drawCurve (x1w, y1w, x2w, y2w);
					}
					
					break;
					
				// Code 1 draws a mark at the record's first point, and any other code draws
				// nothing.
				case 1:
					drawMark (viewport.toScreenX (((Double)x1s.get (i)).doubleValue ()), viewport.toScreenY (((Double)y1s.get (i)).doubleValue ()));
					break;
			}
		}
	}
	
	public void replayLatest (int nRecent)
	{
		double x1w, y1w, x2w, y2w;
		Viewport viewport = (Viewport) game.getActors ().get (0);
		
		// With an empty log, the move is drawn from the player's velocity, from (x1 - vx, y1 - vy)
		// to (x1, y1).
		if (size == 0)
		{
			x1w = viewport.toScreenX (player.getX1 () - player.getVx ());
			y1w = viewport.toScreenY (player.getY1 () - player.getVy ());
			x2w = viewport.toScreenX (player.getX1 ());
			y2w = viewport.toScreenY (player.getY1 ());
			
			// A style whose arrow image name is empty uses the two-line arrowhead of drawCurve
			// instead of an icon.
			if (!player.getStyle ().getArrowImage ().equals (""))
			{
				drawArrow (x1w, y1w, x2w, y2w);
			}
			else
			{
				drawCurve (x1w, y1w, x2w, y2w);
			}
			
			return;
		}
		
		int i = size - 1;
		
		switch (((Integer)infos.get (i)).intValue ())
		{
			case 0: // Move.
				x1w = viewport.toScreenX (((Double)x1s.get (i)).doubleValue ());
				y1w = viewport.toScreenY (((Double)y1s.get (i)).doubleValue ());
				x2w = viewport.toScreenX (((Double)x2s.get (i)).doubleValue ());
				y2w = viewport.toScreenY (((Double)y2s.get (i)).doubleValue ());
				
				if (!player.getStyle ().getArrowImage ().equals (""))
				{
					drawArrow (x1w, y1w, x2w, y2w);
				}
				else
				{
					drawCurve (x1w, y1w, x2w, y2w);
				}
				
				break;
				
			case 1:
				drawMark (viewport.toScreenX (((Double)x1s.get (i)).doubleValue ()),
						viewport.toScreenY (((Double)y1s.get (i)).doubleValue ()));
				break;
		}
	}
}
