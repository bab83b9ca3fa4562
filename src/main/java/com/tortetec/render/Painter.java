package com.tortetec.render;

/**
 * Drawing and frame callbacks used by the game engine.
 */
public interface Painter {

    void render();

    void drawLabel(double x, double y, double width, double height, String text, double degree);

    void drawBox(double x1, double y1, double x2, double y2, String key, boolean thin);

    void drawFilledBox(double x1, double y1, double x2, double y2, String key,
                       boolean forWall, boolean thin);

    void drawPoint(double x, double y, int size, int frame, int palette);

    void drawSymbol(double x, double y, int size, String name, String text, boolean transparent);

    void drawIcon(double x, double y, String resource, int frame, int palette);

    void drawRotatedIcon(double x, double y, String resource, int frame, int palette, double degree);

    void setPalette(int palette);

    void drawFormatted(int count, String resource, float x, float y, boolean transparent, String texts);

    void drawPolygon(int palette, double[] x, double[] y, double[] xTexs, double[] yTexs, int padding, double[] xauto, double[] yauto, double[] xauto1, double[] yauto1, String key);

    void playSound(String key);

    void loadFrames(String[] urls);

    double getWidth();

    /**
     * Width and height are read back as doubles but set here only in whole units.
     */
    void setWidth(int width);

    double getHeight();

    void setHeight(int height);

    int indexOf(int value);

    /**
     * Session calls clear after advancing to the next step, and calls flush instead when its run
     * is already finished.
     */
    void clear();

    void flush();

    boolean isReady();
}
