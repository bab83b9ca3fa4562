package com.tortetec.render;

/**
 * Drawing and frame callbacks used by the game engine.
 */
public interface Painter {

    void drawSideBars();

    void drawLine(double x1, double y1, double x2, double y2, String colour, double thickness);

    void drawBox(double x1, double y1, double x2, double y2, String colour, boolean filled);

    void drawButton(double x1, double y1, double x2, double y2, String colour,
                       boolean enabled, boolean highlighted);

    void drawImage(double x, double y, int drawable, int width, int height);

    void drawText(double x, double y, int size, String colour, String text, boolean leftAligned);

    void drawIcon(double x, double y, String icon, int width, int height);

    void drawRotatedIcon(double x, double y, String icon, int width, int height, double degrees);

    void playSound(int sound);

    void animateText(int player, String text, float x, float y, boolean up, String colour);

    void drawPolygon(int count, double[] outerX, double[] outerY, double[] innerX, double[] innerY, int holeCount, double[] holeOuterX, double[] holeOuterY, double[] holeInnerX, double[] holeInnerY, String colour);

    void fillBackground(String colour);

    void fillGradient(String[] colours);

    double getWidth();

    /**
     * Shows the string resource as the status text.
     */
    void setStatus(int textId);

    double getHeight();

    void setStatusButton(int textId);

    int dpToPixels(int dp);

    /**
     * Session calls redraw after advancing to the next step, and calls returnResult instead when
     * its run is already finished.
     */
    void redraw();

    void returnResult();

    boolean isDemoMode();
}
