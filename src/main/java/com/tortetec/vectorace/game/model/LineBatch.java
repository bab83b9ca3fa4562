/*
 * Holds line segments in parallel lists and draws them through the viewport in one of two ways.
 * drawBatched splits the segments by kind into two groups and hands both groups to the painter in
 * a single drawPolygon call, using the palette's way color. drawEach draws every segment as its
 * own line with this batch's LineStyle. The min and max methods scan both endpoints of every
 * segment to find the bounds in level coordinates.
 */
package com.tortetec.vectorace.game.model;

import java.util.ArrayList;
import java.util.List;

import com.tortetec.render.Painter;

public class LineBatch {
	private Game game;
	/**
	 * Parallel lists: index i in each list belongs to segment i, and add keeps them all the same
	 * length. The raw lists hold autoboxed Double and Integer values, which the getters cast back.
	 */
	private List x1s,y1s,x2s,y2s;
	private List kinds;
	private List goals;
	/**
	 * Always equals the size of each list.
	 */
	private int count;
	private LineStyle style;
	public LineBatch( Game game, LineStyle style ) {
		this.game = game;
		x1s = new ArrayList();
		y1s = new ArrayList();
		x2s = new ArrayList();
		y2s = new ArrayList();
		kinds = new ArrayList();
		goals = new ArrayList();
		count = 0;
		this.style = style;
	}
	public double getX1 (int id ) {return ((Double)x1s.get(id)).doubleValue(); }
	public void reset() {
	}
	public void add( double x1, double y1, double x2, double y2, int kind, int goal ) {
			x1s.add(x1);
			y1s.add(y1);
			x2s.add(x2);
			y2s.add(y2);
			kinds.add( kind );
			goals.add( goal );
			
			count++;
	}
	public double getY1 (int id ) {return ((Double)y1s.get(id)).doubleValue(); }
	public int getCount() { return count; }
	/**
	 * Needs at least one segment, because get(0) on an empty batch throws
	 * IndexOutOfBoundsException. For example, segments with x values 5 to 2 and 3 to 8 give a minX
	 * of 2.
	 */
	public double minX() {
		double val = ((Double)x1s.get(0)).doubleValue();
		for (int i = 0; i < count; i++) {
			if ( ((Double)x1s.get(i)).doubleValue() < val ) { val = ((Double)x1s.get(i)).doubleValue(); }
			if ( ((Double)x2s.get(i)).doubleValue() < val ) { val = ((Double)x2s.get(i)).doubleValue(); }
		}
		return val;
	}
	public double getX2 (int id ) {
			return ((Double)x2s.get(id)).doubleValue();
	}
	public double getY2 (int id ) {
		return ((Double)y2s.get(id)).doubleValue(); 
	}
	/**
	 * Same scan as minX with the comparison reversed; the same two segments give a maxX of 8.
	 */
	public double maxX() {
		double val = ((Double)x1s.get(0)).doubleValue();
		for (int i = 0; i < count; i++) {
			if ( ((Double)x1s.get(i)).doubleValue() > val ) { val = ((Double)x1s.get(i)).doubleValue(); }
			if ( ((Double)x2s.get(i)).doubleValue() > val ) { val = ((Double)x2s.get(i)).doubleValue(); }
		}
		return val;
	}
	public int getGoal (int id ) {
		return ((Integer)goals.get(id)).intValue(); 
	}

	public double minY() {
		double val = ((Double)y1s.get(0)).doubleValue();
		for (int i = 0; i < count; i++) {
			if ( ((Double)y1s.get(i)).doubleValue() < val ) { val = ((Double)y1s.get(i)).doubleValue(); }
			if ( ((Double)y2s.get(i)).doubleValue() < val ) { val = ((Double)y2s.get(i)).doubleValue(); }
		}
		return val;
	}
	public double maxY() {
		double val = ((Double)y1s.get(0)).doubleValue();
		for (int i = 0; i < count; i++) {
			if ( ((Double)y1s.get(i)).doubleValue() > val ) { val = ((Double)y1s.get(i)).doubleValue(); }
			if ( ((Double)y2s.get(i)).doubleValue() > val ) { val = ((Double)y2s.get(i)).doubleValue(); }
		}
		return val;
	}
	/**
	 * The first pass counts each group so the arrays can be sized exactly. The second pass fills
	 * them with screen coordinates, with j and k marking the next free slot in group A and group
	 * B.
	 */
	public void drawBatched( int tag ) {
		Viewport viewport = (Viewport)game.getActors().get(0);
		int pointsA = 0;
		int pointsB = 0;
		// kind 0 goes to the first group, every other kind to the second
		for (int i = 0; i < count; i++) {
			if ( ((Integer)this.kinds.get(i)).intValue() == 0) {
				pointsA++;
			}
			else {
				pointsB++;
			}
		}
		double[] pointsAx1 = new double[pointsA];
		double[] pointsAy1 = new double[pointsA];
		double[] pointsAx2 = new double[pointsA];
		double[] pointsAy2 = new double[pointsA];
		double[] pointsBx1 = new double[pointsB];
		double[] pointsBy1 = new double[pointsB];
		double[] pointsBx2 = new double[pointsB];
		double[] pointsBy2 = new double[pointsB];
		int j = 0;
		int k = 0;
		for (int i = 0; i < count; i++) {
			if ( ((Integer)this.kinds.get(i)).intValue() == 0) {
				pointsAx1[j] = viewport.toScreenX(((Double)x1s.get(i)).doubleValue());
				pointsAy1[j] = viewport.toScreenY(((Double)y1s.get(i)).doubleValue());
				pointsAx2[j] = viewport.toScreenX(((Double)x2s.get(i)).doubleValue());
				pointsAy2[j] = viewport.toScreenY(((Double)y2s.get(i)).doubleValue());
				j++;
			}
			else {
				pointsBx1[k] = viewport.toScreenX(((Double)x1s.get(i)).doubleValue());
				pointsBy1[k] = viewport.toScreenY(((Double)y1s.get(i)).doubleValue());
				pointsBx2[k] = viewport.toScreenX(((Double)x2s.get(i)).doubleValue());
				pointsBy2[k] = viewport.toScreenY(((Double)y2s.get(i)).doubleValue());
				k++;
			}
		}			
		// Both groups go to the painter in one call, colored by the palette's way color rather
		// than by this batch's style.
		game.getController().drawPolygon(
				pointsA, 
				pointsAx1,
				pointsAy1,
				pointsAx2,
				pointsAy2,
				pointsB, 
				pointsBx1,
				pointsBy1,
				pointsBx2,
				pointsBy2,
				viewport.getPalette().getWayColor() );
	}
	/**
	 * Draws one line per segment in insertion order, each with the style's color and thickness.
	 */
	public void drawEach( int tag ) {
		Viewport viewport = (Viewport)game.getActors().get(0);
		Painter painter = game.getController();
		for (int i = 0; i < count; i++) {
			painter.drawLine(
					viewport.toScreenX(((Double)x1s.get(i)).doubleValue()),
					viewport.toScreenY(((Double)y1s.get(i)).doubleValue()),
					viewport.toScreenX(((Double)x2s.get(i)).doubleValue()),
					viewport.toScreenY(((Double)y2s.get(i)).doubleValue()),
					style.getColor(),
					style.getThickness() );
		}
	}
}
