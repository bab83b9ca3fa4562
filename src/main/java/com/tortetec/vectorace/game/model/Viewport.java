/*
 * Maps grid cells to screen pixels for the game's drawing controller, and draws the grid
 * background and its tick lines. The view is set by a top-left grid position and a pixel step per
 * cell on each axis. toScreenX/Y and toColumns/Rows convert with these values, and handleInput,
 * setPixelStepX/Y, centerOn and fit move or scale the view. drawGrid computes the clip rectangle
 * that drawTicks then reads, so drawGrid must run first in each frame. Scrolling is bounded by
 * clampX/Y using limits taken from the track walls of actor 1. toXml and readFrom save and restore
 * the view.
 */
package com.tortetec.vectorace.game.model;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.tortetec.b.Widget;
import com.tortetec.b.XmlWriter;
import com.tortetec.render.Painter;

public class Viewport extends Widget {

    private Game game;
    private Palette palette;
    private double bottom; // number of rows in grid
    private double right; // number of columns in grid
    private double pixelStepX; // saved zoom value
    private double pixelStepY; // saved zoom value
    private double activePositionX; // saved starting offset column
    private double activePositionY; // saved starting offset row
    /**
     * Screen-pixel bounds set by drawGrid and read by drawTicks. They hold the visible part of the
     * grid when the palette's visible value is nonzero, and otherwise the screen extended by its
     * own size to the left and top.
     */
    private double clipMinX;
    private double clipMinY;
    private double clipMaxX;
    private double clipMaxY;
    /**
     * These are static, so every new Viewport overwrites the scroll limits for all instances.
     * readFrom does not restore them.
     */
    private static int minScrollX;
    private static int minScrollY;

    public Viewport(Game game, double bottom, double right, Palette palette) {
        this.game = game;
        this.bottom = bottom;
        this.right = right;
        this.palette = palette;
        activePositionX = 0;
        activePositionY = 0;
        pixelStepX = Game.minZoom;
        pixelStepY = Game.minZoom;
        // The view starts so that the rounded middle of the walls' bounding box sits half the
        // level's width and height from the top-left corner. Walls spanning x 10 to 110 give midX
        // 60, and a level width of 200 then gives activePositionX 60 - 100 = -40.
        Level2 level = (Level2) game.getActors().get(1);
        double maxX = level.getWalls().maxX();
        double minX = level.getWalls().minX();
        double maxY = level.getWalls().maxY();
        double minY = level.getWalls().minY();
        double midX = Math.round((maxX + minX) / 2d);
        double midY = Math.round((maxY + minY) / 2d);
        double width = Math.round(level.getWidth() / 2d);
        double height = Math.round(level.getHeight() / 2d);
        activePositionX = midX - width;
        activePositionY = midY - height;
        pixelStepX = 1d;
        pixelStepY = 1d;
        // The scroll limit sits 16 cells past the walls' rounded minimum, so minX 10.4 gives
        // minScrollX 26.
        minScrollX = (int) Math.round(minX) + 16;
        minScrollY = (int) Math.round(minY) + 16;
    }

    /**
     * Two limits apply. The view's right edge, x plus the visible column count, may not fall below
     * minScrollX, and for a positive x at least minScrollX columns must remain up to right. On an
     * 800 px screen at step 10 (80 columns) with minScrollX 16, x -100 becomes -64. With right
     * 200, x 190 becomes 184. A negative x is subject only to the first limit.
     */
    private double clampX(double x) {
        double gap = toColumns(game.getController().getWidth());
        if ((gap + x) < minScrollX) {
            x = minScrollX - gap;
        }
        if (x > 0) {
            if (right - x < minScrollX) {
                return right - minScrollX;
            } else {
                return x;
            }
        } else {
            return x;
        }
    }

    /**
     * Same two limits as clampX, using screen height, visible rows, bottom and minScrollY.
     */
    private double clampY(double y) {
        double gap = toRows(game.getController().getHeight());
        if ((gap + y) < minScrollY) {
            y = minScrollY - gap;
        }
        if (y > 0) {
            if (bottom - y < minScrollY) {
                return bottom - minScrollY;
            } else {
                return y;
            }
        } else {
            return y;
        }
    }

    /**
     * Example: activePositionX -40, step 2 and point 10 give (10 + 40) * 2 = 100.
     */
    public double toScreenX(double pointX) {
        //screen x, y have zero at screen origin
        //point x, y have zero same as canvas x, y
        //offset x is actually viewport x
        //offset y is actually viewport y
        return (pointX - activePositionX) * pixelStepX;
    }

    public double toScreenY(double pointY) {
        return (pointY - activePositionY) * pixelStepY;
    }

    /**
     * Converts a pixel length to a cell count with no offset, so 800 px at step 10 gives 80
     * columns. The clamps and the tick loops use this to size the visible area.
     */
    public double toColumns(double screenPixelX) {
        return screenPixelX / pixelStepX;
    }

    public double toRows(double screenPixelY) {
        return screenPixelY / pixelStepY;
    }

    /**
     * Moves the view by a screen pixel offset. Because this method changes the
     * view horizontal/vertical position offsets, the position is clamped.
     */
    public int handleInput(int zoomDirection, double screenX, double screenY) {
        // The drag is turned into whole cells before moving: 25 px at step 10 is 2.5 and rounds to
        // 3. Subtracting it makes the grid follow the pointer, and the new position is then
        // clamped.
        screenX /= pixelStepX;
        screenX = Math.round(screenX); //rounding controls jitter
        this.activePositionX -= screenX;
        screenY /= pixelStepY;
        screenY = Math.round(screenY); //rounding controls jitter
        this.activePositionY -= screenY;
        this.activePositionX = clampX(activePositionX);
        this.activePositionY = clampY(activePositionY);
        return -8;
    }

    public void centerOn(double column, double row) {
        double screenW = game.getController().getWidth();
        double screenH = game.getController().getHeight();
        // Puts the given cell at the screen center using the current step. Column 60 with 80
        // visible columns gives activePositionX floor(60 - 40) = 20.
        activePositionX = Math.floor(column - toColumns(screenW) / 2);
        activePositionY = Math.floor(row - toRows(screenH) / 2);
        // position is not clamped here
    }

    public double getRight() {
        return right;
    }

    public double getBottom() {
        return bottom;
    }

    public void fit() {
        //maximize panning position
        //maximize pixel size
        Level2 level = (Level2) game.getActors().get(1);
        double maxX = level.getWalls().maxX();
        double minX = level.getWalls().minX();
        double maxY = level.getWalls().maxY();
        double minY = level.getWalls().minY();
        double midX = Math.round((maxX + minX) / 2d);
        double midY = Math.round((maxY + minY) / 2d);
        // The integer scale is the smaller of the two screen-to-walls ratios, rounded and at least
        // 1. A screen of 800 by 600 with walls 100 wide and 200 tall gives ratios 8 and 3, so the
        // scale is 3.
        double ratio1 = game.getController().getWidth() / (maxX - minX);
        double ratio2 = game.getController().getHeight() / (maxY - minY);
        double ratio = Math.min(ratio1, ratio2);
        double scale = Math.max(1, Math.round(ratio));
        // centerOn runs before setZoom, so the centering uses the step in effect before the zoom
        // change.
        centerOn(midX, midY);
        game.setZoom((int) scale);
    }

    public Palette getPalette() {
        return palette;
    }

    /* ***** Game ***** */
    @Override
    public void update(int delta) {
        // nothing
    }

    @Override
    public String toXml() {
        // Writes the six view values as attributes of one self-closing grid element, which is the
        // shape readFrom expects. The palette, clip bounds and scroll limits are not written.
        String xml = "";
        xml += XmlWriter.startTag("grid");
        xml += XmlWriter.attribute("bottom", bottom);
        xml += XmlWriter.attribute("right", right);
        xml += XmlWriter.attribute("pixelStepX", pixelStepX);
        xml += XmlWriter.attribute("pixelStepY", pixelStepY);
        xml += XmlWriter.attribute("activePositionX", activePositionX);
        xml += XmlWriter.attribute("activePositionY", activePositionY);
        xml += XmlWriter.selfCloseTag();
        return xml;
    }

    @Override
    public void readFrom(Document doc) {
        // Uses the first grid element in the document. If there is none, item(0) returns null and
        // getAttribute throws NullPointerException. Values are taken as saved, without clamping.
        Element grid = (Element) doc.getElementsByTagName("grid").item(0);
        this.bottom = Double.parseDouble(grid.getAttribute("bottom"));
        this.right = Double.parseDouble(grid.getAttribute("right"));
        this.pixelStepX = Double.parseDouble(grid.getAttribute("pixelStepX"));
        this.pixelStepY = Double.parseDouble(grid.getAttribute("pixelStepY"));
        this.activePositionX = Double.parseDouble(grid.getAttribute("activePositionX"));
        this.activePositionY = Double.parseDouble(grid.getAttribute("activePositionY"));
    }

    /* ***** Drawing ***** */
    public void drawGrid(int colorIndex) {
        Painter painter = game.getController();
        // With visible nonzero, the out color fills the screen and the grid area, from cell 0 to
        // right and bottom, is drawn in the first in-color, cut to the screen. For example,
        // activePositionX -5 at step 10 puts the grid's left edge at pixel 50. When
        // activePositionX is 0 or more, that edge is off-screen and clipMinX stays 0.
        if (palette.getVisible() != 0) {
            painter.fillBackground(palette.getOutColor());
            clipMinX = 0;
            clipMinY = 0;
            clipMaxX = 0;
            clipMaxY = 0;
            if (activePositionX < 0) {
                clipMinX = (0 - activePositionX) * pixelStepX;
            }
            if (activePositionY < 0) {
                clipMinY = (0 - activePositionY) * pixelStepY;
            }
            // When the grid's right edge falls inside the screen, clipMaxX is that edge's pixel
            // position. Right 100, activePositionX 40 and step 10 give 600 on an 800 px screen.
            if (activePositionX + toColumns(painter.getWidth()) > right) {
                clipMaxX = (right - activePositionX) * pixelStepX;
            } else {
                clipMaxX = painter.getWidth();
            }
            if (activePositionY + toRows(painter.getHeight()) > bottom) {
                clipMaxY = (bottom - activePositionY) * pixelStepY;
            } else {
                clipMaxY = painter.getHeight();
            }
            painter.drawBox(clipMinX, clipMinY, clipMaxX, clipMaxY, palette.getInColors()[0], true);
        } else {
            String[] frames = palette.getInColors();
            // A single inColor fills the background. Several fill a gradient.
            if (frames.length == 1) {
                painter.fillBackground(frames[0]);
            } else {
                painter.fillGradient(frames);
            }
            // Without a bounded grid, the clip spans the screen plus one screen size beyond its
            // left and top, so tick lines are tested only against these wide bounds.
            clipMinX = -painter.getWidth();
            clipMinY = -painter.getHeight();
            clipMaxX = painter.getWidth();
            clipMaxY = painter.getHeight();
        }
    }

    public void drawTicks(int colorIndex) {
        Painter painter = game.getController();
        double columnPixel = 0;
        double rowPixel = 0;
        double start = 0;
        if (palette.getTick1Thickness() > 0) {
            //vertical lines
            start = palette.getVisible() == 0 ? activePositionX : 0;
            for (double column = start; column < activePositionX + toColumns(painter.getWidth()); column++) {
                columnPixel = toScreenX(column);
                if (columnPixel >= clipMinX && columnPixel <= clipMaxX) {
                    painter.drawLine(columnPixel, clipMinY, columnPixel, clipMaxY, palette.getTick1Color(), palette.getTick1Thickness());
                }
            }
            //horizontal lines
            start = palette.getVisible() == 0 ? activePositionY : 0;
            for (double row = start; row < activePositionY + toRows(painter.getHeight()); row++) {
                rowPixel = toScreenY(row);
                if (rowPixel >= clipMinY && rowPixel <= clipMaxY) {
                    painter.drawLine(clipMinX, rowPixel, clipMaxX, rowPixel, palette.getTick1Color(), palette.getTick1Thickness());
                }
            }
        }
        if (palette.getTick2Thickness() > 0) {
            //vertical lines
            for (double column = 0; column < activePositionX + toColumns(painter.getWidth()); column++) {
                if (column % palette.getTick2Step() == 0) {
                    columnPixel = toScreenX(column);
                    if (columnPixel >= clipMinX && columnPixel <= clipMaxX) {
                        painter.drawLine(columnPixel, clipMinY, columnPixel, clipMaxY, palette.getTick2Color(), palette.getTick2Thickness());
                    }
                }
            }
            if (palette.getVisible() == 0) {
                // With an unbounded grid, a second loop counts down from 0 to reach negative
                // columns. -20 % 20 is -0.0, which equals 0, so negative multiples match, and
                // column 0 is drawn by both loops.
                for (double column = 0; column > activePositionX - toColumns(painter.getWidth()); column--) {
                    if (column % palette.getTick2Step() == 0) {
                        columnPixel = toScreenX(column);
                        if (columnPixel >= clipMinX && columnPixel <= clipMaxX) {
                            painter.drawLine(columnPixel, clipMinY, columnPixel, clipMaxY, palette.getTick2Color(), palette.getTick2Thickness());
                        }
                    }
                }
            }
            //horizontal lines
            for (double row = 0; row < activePositionY + toRows(painter.getHeight()); row++) {
                if (row % palette.getTick2Step() == 0) {
                    rowPixel = toScreenY(row);
                    if (rowPixel >= clipMinY && rowPixel <= clipMaxY) {
                        painter.drawLine(clipMinX, rowPixel, clipMaxX, rowPixel, palette.getTick2Color(), palette.getTick2Thickness());
                    }
                }
            }
            if (palette.getVisible() == 0) {
                for (double row = 0; row > activePositionY - toRows(painter.getHeight()); row--) {
                    if (row % palette.getTick2Step() == 0) {
                        rowPixel = toScreenY(row);
                        if (rowPixel >= clipMinY && rowPixel <= clipMaxY) {
                            painter.drawLine(clipMinX, rowPixel, clipMaxX, rowPixel, palette.getTick2Color(), palette.getTick2Thickness());
                        }
                    }
                }

            }
        }
        if (palette.getTick3Thickness() > 0) {
            //vertical lines
            for (double column = 0; column < activePositionX + toColumns(painter.getWidth()); column++) {
                if (column % palette.getTick3Step() == 0) {
                    columnPixel = toScreenX(column);
                    if (columnPixel >= clipMinX && columnPixel <= clipMaxX) {
                        painter.drawLine(columnPixel, clipMinY, columnPixel, clipMaxY, palette.getTick3Color(), palette.getTick3Thickness());
                    }
                }
            }
            if (palette.getVisible() == 0) {
                for (double column = 0; column > activePositionX - toColumns(painter.getWidth()); column--) {
                    if (column % palette.getTick3Step() == 0) {
                        columnPixel = toScreenX(column);
                        if (columnPixel >= clipMinX && columnPixel <= clipMaxX) {
                            painter.drawLine(columnPixel, clipMinY, columnPixel, clipMaxY, palette.getTick3Color(), palette.getTick3Thickness());
                        }
                    }
                }
            }
            //horizontal lines
            for (double row = 0; row < activePositionY + toRows(painter.getHeight()); row++) {
                if (row % palette.getTick3Step() == 0) {
                    rowPixel = toScreenY(row);
                    if (rowPixel >= clipMinY && rowPixel <= clipMaxY) {
                        painter.drawLine(clipMinX, rowPixel, clipMaxX, rowPixel, palette.getTick3Color(), palette.getTick3Thickness());
                    }
                }
            }
            if (palette.getVisible() == 0) {
                for (double row = 0; row > activePositionY - toRows(painter.getHeight()); row--) {
                    if (row % palette.getTick3Step() == 0) {
                        rowPixel = toScreenY(row);
                        if (rowPixel >= clipMinY && rowPixel <= clipMaxY) {
                            painter.drawLine(clipMinX, rowPixel, clipMaxX, rowPixel, palette.getTick3Color(), palette.getTick3Thickness());
                        }
                    }
                }
            }
        }
    }

    public void setPixelSize(double value) {
        // Sets both steps without moving or clamping the view, so the top-left cell stays fixed
        // and the center shifts.
        pixelStepX = value;
        pixelStepY = value;
    }

    /**
     * Sets the horizontal pixel step, keeping the screen center on about the
     * same column. Because this method changes the view horizontal position
     * offset, the position is clamped.
     *
     * @param width new horizontal pixel step
     */
    public void setPixelStepX(double width) {
        double viewW = game.getController().getWidth();
        double screenX = viewW / 2;
        // The new offset keeps the center column. On a screen 800 wide, with activePositionX 0,
        // old step 10 and new step 20, viewX is -20 and activePositionX becomes round(-20 + 40) =
        // 20, so the center stays at column 40.
        double viewX = activePositionX - (screenX / width);
        activePositionX = Math.round(viewX + screenX / pixelStepX);
        // The step is assigned before clampX, so the clamp measures visible columns with the new
        // step.
        pixelStepX = width;
        activePositionX = clampX(activePositionX);
    }

    /**
     * Sets the vertical pixel step, keeping the screen center on about the
     * same row. Because this method changes the view vertical position
     * offset, the position is clamped.
     *
     * @param height new vertical pixel step
     */
    public void setPixelStepY(double height) {
        double viewH = game.getController().getHeight();
        double screenY = viewH / 2;
        double viewY = activePositionY - (screenY / height);
        // As in setPixelStepX, the old step is read here before pixelStepY is overwritten, and the
        // new step is in place before clampY measures visible rows.
        activePositionY = Math.round(viewY + screenY / pixelStepY);
        pixelStepY = height;
        activePositionY = clampY(activePositionY);
    }
}
