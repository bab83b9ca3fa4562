/*
 * Holds the grid's drawing styles: background colors for the area outside and inside the grid, a
 * visibility switch, and color, thickness and spacing for three levels of tick lines. Values come
 * from fixed defaults, from explicit arguments or from a Properties object. There are no setters,
 * so they change only through the array returned by getInColors. Viewport reads them on each draw
 * to choose between a bounded grid box and a full-screen fill, and to space its tick lines.
 */
package com.tortetec.vectorace.game.model;

import java.util.Properties;

public class Palette {

    private String outColor;
    /**
     * Zero makes Viewport fill the whole screen with the in-colors and draw ticks on both sides of
     * the origin. Any other value paints the out color with a bounded grid box on top.
     */
    private int visible;
    private String[] inColors;
    private String wayColor;
    private String tick1Color;
    private String tick2Color;
    private String tick3Color;
    private double tick1Thickness;
    /**
     * Tick 2 and tick 3 lines are drawn only on columns and rows that are exact multiples of their
     * step, for example 0, 20, 40 with the default step of 20.
     */
    private double tick2Step;
    private double tick2Thickness;
    private double tick3Step;
    private double tick3Thickness;

    public Palette() {
        // Defaults: visible 0, one in-color, tick 1 at thickness 1 on every cell, tick 2 every 20
        // cells at thickness 3, and tick 3 every 40 cells at thickness 5.
        this("#CCCCCC", 0, "#F7E8B7", "#CCCCCC", "#917B56", "#917B56", "#917B56", 1d, 20d, 3d, 40d, 5d);
    }

    public Palette(String outColor, int visible, String inColor, String wayColor, String tick1Color, String tick2Color, String tick3Color, double tick1Thickness, double tick2Step, double tick2Thickness, double tick3Step, double tick3Thickness) {
        this.outColor = outColor;
        this.visible = visible;
        // A single inColor becomes a one-element array, so drawGrid takes its fillBackground path.
        this.inColors = new String[]{inColor};
        this.wayColor = wayColor;
        this.tick1Color = tick1Color;
        this.tick2Color = tick2Color;
        this.tick3Color = tick3Color;
        this.tick1Thickness = tick1Thickness;
        this.tick2Step = tick2Step;
        this.tick2Thickness = tick2Thickness;
        this.tick3Step = tick3Step;
        this.tick3Thickness = tick3Thickness;
    }

    /**
     * Every key must be present. getProperty returns null for a missing key, which makes parseInt
     * throw NumberFormatException, and makes parseDouble and split throw NullPointerException.
     */
    public Palette(Properties props) {
        outColor = props.getProperty("grid.bg.color.out");
        visible = Integer.parseInt(props.getProperty("grid.bg.visible.out"));
        // A comma-separated list gives several in-colors and so a gradient fill. split does not
        // trim, so any space after a comma stays in that color string.
        inColors = props.getProperty("grid.bg.color.in").split(",");
        wayColor = props.getProperty("grid.bg.color.way");
        tick1Color = props.getProperty("grid.tick1.color");
        tick2Color = props.getProperty("grid.tick2.color");
        tick3Color = props.getProperty("grid.tick3.color");
        tick1Thickness = Double.parseDouble(props.getProperty("grid.tick1.thickness"));
        tick2Step = Double.parseDouble(props.getProperty("grid.tick2.step"));
        tick2Thickness = Double.parseDouble(props.getProperty("grid.tick2.thickness"));
        tick3Step = Double.parseDouble(props.getProperty("grid.tick3.step"));
        tick3Thickness = Double.parseDouble(props.getProperty("grid.tick3.thickness"));
    }

    public String getOutColor() {
        return outColor;
    }

    public int getVisible() {
        return visible;
    }

    /**
     * Returns the stored array itself, so a caller that changes it alters later draws.
     */
    public String[] getInColors() {
        return inColors;
    }

    public String getTick1Color() {
        return tick1Color;
    }

    public String getTick2Color() {
        return tick2Color;
    }

    public String getTick3Color() {
        return tick3Color;
    }

    public double getTick1Thickness() {
        return tick1Thickness;
    }

    public double getTick2Step() {
        return tick2Step;
    }

    public double getTick2Thickness() {
        return tick2Thickness;
    }

    public double getTick3Step() {
        return tick3Step;
    }

    public double getTick3Thickness() {
        return tick3Thickness;
    }

    /**
     * @return the wayColor
     */
    public String getWayColor() {
        return wayColor;
    }
}
