/*
 * Stores entries of four points plus one marker point in parallel lists and draws them through the
 * viewport. draw reads only points 1 and 2 and the marker point of each entry. Outside basic mode
 * it first draws a box around each marker in the ok color, then a line per entry. The first
 * entry's line uses the nok color and every later entry's line uses the ok color.
 */
package com.tortetec.vectorace.game.model;

import java.util.ArrayList;
import java.util.List;

import com.tortetec.render.Painter;

public class MarkerBatch {

    private Game game;
    /**
     * Parallel lists: index i in every list belongs to entry i and holds an autoboxed Double.
     */
    private List x1s;
    private List y1s;
    private List x2s;
    private List y2s;
    private List x3s;
    private List y3s;
    private List x4s;
    private List y4s;
    private List markerXs;
    private List markerYs;
    private int count;
    private ResultLineStyle style;

    public MarkerBatch(Game game, ResultLineStyle style) {
        this.game = game;
        x1s = new ArrayList();
        y1s = new ArrayList();
        x2s = new ArrayList();
        y2s = new ArrayList();
        x3s = new ArrayList();
        y3s = new ArrayList();
        x4s = new ArrayList();
        y4s = new ArrayList();
        markerXs = new ArrayList();
        markerYs = new ArrayList();
        count = 0;
        this.style = style;
    }

    public double getX1(int id) {
        return ((Double) x1s.get(id)).doubleValue();
    }

    public void reset() {
    }

    /**
     * Appends one entry across all ten lists, so the new entry's index is the count before the
     * call.
     */
    public void add(
            double x1,
            double y1,
            double x2,
            double y2,
            double x3,
            double y3,
            double x4,
            double y4,
            double markerX,
            double markerY) {
        x1s.add(x1);
        y1s.add(y1);
        x2s.add(x2);
        y2s.add(y2);
        x3s.add(x3);
        y3s.add(y3);
        x4s.add(x4);
        y4s.add(y4);
        markerXs.add(markerX);
        markerYs.add(markerY);
        count++;
    }

    public double getY1(int id) {
        return ((Double) y1s.get(id)).doubleValue();
    }

    public int getCount() {
        return count;
    }

    public double getX2(int id) {
        return ((Double) x2s.get(id)).doubleValue();
    }

    public double getY2(int id) {
        return ((Double) y2s.get(id)).doubleValue();
    }

    public double getX3(int id) {
        return ((Double) x3s.get(id)).doubleValue();
    }

    public double getY3(int id) {
        return ((Double) y3s.get(id)).doubleValue();
    }

    public double getX4(int id) {
        return ((Double) x4s.get(id)).doubleValue();
    }

    public double getY4(int id) {
        return ((Double) y4s.get(id)).doubleValue();
    }

    public double getMarkerX(int id) {
        return ((Double) markerXs.get(id)).doubleValue();
    }

    public double getMarkerY(int id) {
        return ((Double) markerYs.get(id)).doubleValue();
    }

    /**
     * Boxes are drawn before lines, so the lines paint over the boxes.
     */
    public void draw(int tag) {
        Viewport viewport = (Viewport) game.getActors().get(0);
        Painter painter = game.getController();
        // Marker boxes are skipped in basic mode. Each box spans 3 screen units on every side of
        // its point, 6 in all.
        if (!game.isBasicMode()) {
            for (int i = 0; i < count; i++) {
                // The marker point is converted to screen coordinates first, and the 3-unit offset
                // is applied afterwards, so the box keeps the same screen size at every zoom.
                painter.drawBox(
                        viewport.toScreenX(((Double) markerXs.get(i)).doubleValue()) - 3,
                        viewport.toScreenY(((Double) markerYs.get(i)).doubleValue()) - 3,
                        viewport.toScreenX(((Double) markerXs.get(i)).doubleValue()) + 3,
                        viewport.toScreenY(((Double) markerYs.get(i)).doubleValue()) + 3,
                        style.getOkColor(),
                        true);
            }
        }
        // the first segment is drawn in the "nok" color, the rest in the "ok" color
        for (int i = 0; i < 1 && i < count; i++) {
            // This loop runs at most once, only for entry 0; with a count of 0 nothing is drawn.
            painter.drawLine(
                    viewport.toScreenX(((Double) x1s.get(i)).doubleValue()),
                    viewport.toScreenY(((Double) y1s.get(i)).doubleValue()),
                    viewport.toScreenX(((Double) x2s.get(i)).doubleValue()),
                    viewport.toScreenY(((Double) y2s.get(i)).doubleValue()),
                    style.getNokColor(),
                    style.getThickness());
        }
        // Starts at 1 so entry 0 is not drawn again; with a count of 3, entry 0 is drawn in nok
        // and entries 1 and 2 in ok.
        for (int i = 1; i < count; i++) {
            painter.drawLine(
                    viewport.toScreenX(((Double) x1s.get(i)).doubleValue()),
                    viewport.toScreenY(((Double) y1s.get(i)).doubleValue()),
                    viewport.toScreenX(((Double) x2s.get(i)).doubleValue()),
                    viewport.toScreenY(((Double) y2s.get(i)).doubleValue()),
                    style.getOkColor(),
                    style.getThickness());
        }

    }
}
