package com.tortetec.vectorace.platform;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;

import com.tortetec.render.Painter;
import com.tortetec.vectorace.R;

/**
 * Implements the drawing calls of the {@link Painter} interface on an Android {@link Canvas},
 * and passes status and result calls on to the game activity and view.
 */
public class CanvasRenderer implements Painter {

    /** The activity. */
    private GameActivity activity;

    /** The view. */
    private GameView view;

    /** The canvas. */
    private Canvas canvas;

    /** The canvas size. */
    private int canvasWidth, canvasHeight;

    /** Our paint object. */
    private Paint paint;

    /**
     * Constructor.
     *
     * @param gameActivity - the game activity
     * @param gameView     - the game view
     */
    public CanvasRenderer(final GameActivity gameActivity, final GameView gameView) {
        activity = gameActivity;
        view = gameView;
        // setCanvas must run before any drawing call, because the canvas stays null until then.
        canvas = null;
        canvasWidth = 0;
        canvasHeight = 0;
        // Every drawing method copies this paint with new Paint(paint), so settings made here
        // become the defaults for all of them; a stroke width of 0 draws one-pixel hairlines at
        // any scale.
        paint = new Paint();
        paint.setStrokeWidth(0.0F);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Draws the specified bitmap, resizing if desired.
     *
     * @param x      - x co-ordinate
     * @param y      - y co-ordinate
     * @param width  - desired width
     * @param height - desired height
     * @param paint  - the paint object
     * @param bitmap - the bitmap
     */
    private void drawScaledBitmap(final double x, final double y,
                                  final int width, final int height,
                                  final Paint paint, final Bitmap bitmap) {
        // Scales only when both sizes are positive, otherwise the bitmap is drawn at its natural
        // size. Bounds are truncated, so x=10.7 with width 20 covers 10 to 30.
        if (width > 0 && height > 0) {
            final Rect rc = new Rect((int) x, (int) y, (int) (x + width), (int) (y + height));
            canvas.drawBitmap(bitmap, null, rc, paint);
        } else {
            // Just draw the bitmap
            canvas.drawBitmap(bitmap, (float) x, (float) y, paint);
        }
    }

    /** Draws translucent bars along the two shorter edges of the canvas. */
    @Override
    public void render() {
        // Bar thickness is given in dp and converted to pixels, so the bars keep the same physical
        // size on every screen density.
        final int surroundWidth = indexOf(42);
        final Rect rc1;
        final Rect rc2;
        // Portrait puts the bars at the top and bottom. A square canvas counts as landscape and
        // gets left and right bars.
        if (canvasWidth < canvasHeight) {
            rc1 = new Rect(0, 0, canvasWidth, surroundWidth);
            rc2 = new Rect(0, canvasHeight - surroundWidth, canvasWidth, canvasHeight);
        } else {
            rc1 = new Rect(0, 0, surroundWidth, canvasHeight);
            rc2 = new Rect(canvasWidth - surroundWidth, 0, canvasWidth, canvasHeight);
        }
        // Uses a copy so that the translucent colour does not leak into the shared paint.
        final Paint paint1251 = new Paint(this.paint);
        // The alpha byte 0x66 is 102/255, so the bars are about 40% opaque.
        paint1251.setColor(0x66777255);
        canvas.drawRect(rc1, paint1251);
        canvas.drawRect(rc2, paint1251);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void drawLabel(final double rect1x, final double rect1y,
                          final double rect2x, final double rect2y,
                          final String colour, final double thickness) {
        final Paint paint4 = new Paint(paint);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        paint4.setColor(Color.parseColor(colour));
        // The stroke is one pixel thinner than requested. Thickness 3 gives 2 px, and thickness 1
        // gives 0, which is a hairline.
        paint4.setStrokeWidth((float) thickness - 1);
        canvas.drawLine((float) rect1x, (float) rect1y, (float) rect2x, (float) rect2y, paint4);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void drawBox(final double rect1x1, final double rect1y1,
                        final double rect1x2, final double rect1y2,
                        final String colour, final boolean filled) {
        final Paint paint4 = new Paint(paint);
        paint4.setColor(Color.parseColor(colour));
        // The shared paint fills by default, so only the outline style has to be set.
        if (!filled) {
            paint4.setStyle(Paint.Style.STROKE);
        }
        canvas.drawRect((float) rect1x1, (float) rect1y1, (float) rect1x2, (float) rect1y2, paint4);
    }

    /**
     * Draw a tinted button image.
     *
     * @param rect1x1 - bounding rectangle coordinate 1
     * @param rect1y1 - bounding rectangle coordinate 1
     * @param rect1x2 - bounding rectangle coordinate 2
     * @param rect1y2 - bounding rectangle coordinate 2
     * @param colour  - fill colour
     * @param shaded  - use the enabled button image if true, the disabled one otherwise
     * @param active  - tint blue if true
     */
    @Override
    public void drawFilledBox(final double rect1x1, final double rect1y1,
                              final double rect1x2, final double rect1y2,
                              final String colour, final boolean shaded, final boolean active) {
        // Get the colour and adjust alpha channel.
        final int color1 = android.graphics.Color.parseColor(colour);
        // Any alpha in the given colour is replaced by 0xC0 (192/255, about 75% opaque). Red,
        // green and blue are kept.
        final int newColor = android.graphics.Color.argb(0x00C0,
                                                  android.graphics.Color.red(color1),
                                                  android.graphics.Color.green(color1),
                                                  android.graphics.Color.blue(color1));

        // Choose the image.
        final int drawable = shaded ? R.drawable.button_enabled : R.drawable.button_disabled;

        // Choose the colour, use blue for selected and auto-adjusted otherwise.
        final int selectColor = active ? 0xff0000ff : newColor;
        // MULTIPLY darkens the button image by the colour. An active button always uses opaque
        // blue, whatever colour was passed.
        final PorterDuffColorFilter filter =
		      new PorterDuffColorFilter(selectColor, PorterDuff.Mode.MULTIPLY);

        // Fill the button.
        final Drawable d =
                activity.getApplicationContext().getResources().getDrawable(drawable);
        // Bounds are truncated to whole pixels. The drawable is fetched again from resources on
        // every call.
        d.setBounds(new Rect((int) rect1x1, (int) rect1y1, (int) rect1x2, (int) rect1y2));
        d.setColorFilter(filter);
        d.draw(canvas);
    }

    /**
     * Draw a bitmap resource.
     *
     * @param x        - the x co-ordinate of the representative icon
     * @param y        - the y co-ordinate of the representative icon
     * @param drawable - drawable resource
     * @param width    - image width
     * @param height   - image height
     */
    @Override
    public void drawPoint(final double x, final double y, final int drawable,
                          final int width, final int height) {
        // Decodes the resource on every call. A width or height of 0 draws the bitmap at its
        // natural size.
        final Bitmap bmp = android.graphics.BitmapFactory.decodeResource(
                view.getContext().getResources(), drawable);
        drawScaledBitmap(x, y, width, height, paint, bmp);
    }

    /**
     * Draw outlined text.
     *
     * @param x        - the x co-ordinate
     * @param y        - the y co-ordinate
     * @param sizeText - size of the text
     * @param rep      - the text colour
     * @param text     - the text to be drawn
     * @param middle   - if false, then center alignment, otherwise left alignment
     */
    @Override
    public void drawSymbol(final double x, final double y, final int sizeText,
                           final String rep, final String text, final boolean middle) {
        final Paint.Align alignment = middle ? Paint.Align.LEFT : Paint.Align.CENTER;

        // Draw the text with an outline effect.
        final Paint paint2 = new Paint(paint);
        // The first pass strokes a 3 px white outline and the second fills on top of it. Drawing
        // in this order keeps the glyph interiors in the text colour.
        paint2.setColor(0xFFFFFFFF);
        paint2.setTextAlign(alignment);
        paint2.setTextSize(sizeText);
        paint2.setTypeface(Typeface.DEFAULT_BOLD);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(3);
        paint2.setTextScaleX(1.2f);
        final Paint paint3 = new Paint(paint);
        paint3.setTextAlign(alignment);
        paint3.setTextSize(sizeText);
        paint3.setTypeface(Typeface.DEFAULT_BOLD);
        paint3.setColor(Color.parseColor(rep));
        // Both paints must share size, alignment, typeface and the 1.2 horizontal scale, otherwise
        // the outline does not line up with the fill.
        paint3.setTextScaleX(1.2f);
        canvas.drawText(text, (float) x, (float) y, paint2);
        canvas.drawText(text, (float) x, (float) y, paint3);
    }

    /**
     * Draws a separate icon, and possible resize it.
     *
     * @param x           - top left co-ordinate
     * @param y           - top left co-ordinate
     * @param icon        - icon name (not including .png extension)
     * @param iconSize    - icon width; the icon is scaled only if width and height are both > 0
     * @param dontUseThis - icon height
     */
    @Override
    public void drawIcon(final double x, final double y, final String icon, final int iconSize,
                         final int dontUseThis) {
        // The icon is looked up by name at run time among the drawables of this package.
        final Bitmap bmp =
                android.graphics.BitmapFactory.decodeResource(view.getContext().getResources(),
                                         view.getResources().getIdentifier(icon, "drawable",
                                                       "com.tortetec.vectorace"));
        // The last parameter is passed through as the height. Scaling happens only when both
        // values are positive.
        drawScaledBitmap(x, y, iconSize, dontUseThis, paint, bmp);
    }

    /**
     * Draws a separate icon, scaled to the given size and rotated.
     *
     * @param x          - top left co-ordinate
     * @param y          - top left co-ordinate
     * @param icon       - icon name (not including .png extension)
     * @param width      - image width
     * @param height     - image height
     * @param rad_object - rotation in degrees
     */
    @Override
    public void drawRotatedIcon(final double x, final double y, final String icon,
                                final int width, final int height, final double rad_object) {
        // Get the bitmap and its size.
        final Bitmap bmp =
                android.graphics.BitmapFactory.decodeResource(view.getContext().getResources(),
                                         view.getResources().getIdentifier(icon, "drawable",
                                                       "com.tortetec.vectorace"));
        // The scale factors come from the decoded size. For example, asking 64 px of a 128 px
        // image gives 0.5.
        final int imgWidth = bmp.getWidth();
        final int imgHeight = bmp.getHeight();

        // Scale and rotate the bitmap and draw it.
        final Matrix matrix2 = new Matrix();
        matrix2.postScale((float) width / imgWidth, (float) height / imgHeight);
        // Rotation is applied after scaling, so width and height lie along the image's own edges.
        // The angle is in degrees.
        matrix2.postRotate((float) rad_object);
        // The result is the bounding box of the rotated image, so it grows at angles that are not
        // right angles. For example, 100x100 at 45 degrees becomes about 142x142.
        final Bitmap rotated =
                Bitmap.createBitmap(bmp, 0, 0, imgWidth, imgHeight, matrix2, true);
        // Passing 0 sizes draws the already transformed bitmap without resizing it again. x and y
        // are the top left of the rotated bounding box.
        drawScaledBitmap(x, y, 0, 0, paint, rotated);
    }

    /**
     * Plays a sound through the game view; the game passes 0, the collision sound, when a player
     * is stuck.
     *
     * @param theme - the sound to play
     */
    @Override
    public void setPalette(final int theme) {
        view.playSound(theme);
    }

    /**
     * Passes animated text on to the game activity.
     *
     * @param mode      - animator mode
     * @param rep       - the text to be displayed
     * @param animSpeed - the speed at which we animate
     * @param arg1      - argument 1
     * @param arg2      - argument 2
     * @param arg3      - argument 3
     */
    @Override
    public void drawFormatted(final int mode, final String rep, final float animSpeed,
                              final float arg1, final boolean arg2, final String arg3) {
        activity.animateText(mode, rep, animSpeed, arg1, arg2, arg3);
    }

    /**
     * Fills a polygon with a hole cut out of it.
     *
     * @param pos     - number of points of the outline
     * @param xpos    - x positions of outer vertices
     * @param ypos    - y positions of outer vertices
     * @param xinpos  - x positions of inner vertices
     * @param yinpos  - y positions of inner vertices
     * @param times   - number of points of the 'hole'
     * @param txpos   - x positions of outer vertices of the hole
     * @param typos   - y positions of outer vertices of the hole
     * @param tinxpos - x positions of inner vertices of the hole
     * @param tinypos - y positions of inner vertices of the hole
     * @param tcol    - fill colour
     */
    @Override
    public void drawPolygon(final int pos, final double[] xpos, final double[] ypos,
                            final double[] xinpos, final double[] yinpos, final int times,
                            final double[] txpos, final double[] typos,
                            final double[] tinxpos, final double[] tinypos, final String tcol) {
        // Prepare the hole.
        final Path hole = new Path();
        // The path runs outer 0, inner 0, outer 1, inner 1 and so on. The arrays must hold at
        // least times entries, and index 0 is read even when times is 0.
        hole.moveTo((float) txpos[0], (float) typos[0]);
        for (int val = 0; val < times; val++) {
            if (val != 0) {
                hole.lineTo((float) txpos[val], (float) typos[val]);
            }
            hole.lineTo((float) tinxpos[val], (float) tinypos[val]);
        }

        // Clip out the area desired.
        final Path clip = new Path();
        // Same zigzag order as the hole, over pos points. Clipping closes the path implicitly.
        clip.moveTo((float) xpos[0], (float) ypos[0]);
        for (int val = 0; val < pos; val++) {
            if (val != 0) {
                clip.lineTo((float) xpos[val], (float) ypos[val]);
            }
            clip.lineTo((float) xinpos[val], (float) yinpos[val]);
        }

        // Paint the area desired.
        final Paint paint = new Paint();
        paint.setColor(Color.parseColor(tcol));
        paint.setStyle(Paint.Style.FILL);
        // save/restore keeps the clip to this call, otherwise every later draw would stay clipped
        // to the polygon.
        canvas.save();
        canvas.clipPath(clip);
        // DIFFERENCE cuts the hole out of the clip, so the following drawColor fills only the ring
        // between the two paths.
        canvas.clipPath(hole, Region.Op.DIFFERENCE);
        canvas.drawColor(Color.parseColor(tcol));
        canvas.restore();
    }

    /**
     * Sets the canvas and its size used by the following drawing calls.
     *
     * @param canvas the canvas
     * @param width  the width
     * @param height the height
     */
    public void setCanvas(final Canvas canvas, final int width, final int height) {
        // width and height are what getWidth and getHeight report. They are not read back from the
        // canvas.
        this.canvas = canvas;
        canvasWidth = width;
        canvasHeight = height;
    }

    /**
     * Fills the whole canvas with the colour.
     *
     * @param colour - background colour
     */
    @Override
    public void playSound(final String colour) {
        // drawColor blends source-over, so a translucent colour does not fully cover what was
        // drawn before.
        canvas.drawColor(android.graphics.Color.parseColor(colour));
    }

    /**
     * Draws a top to bottom gradient over the whole canvas.
     *
     * @param colours - list of colours to use in background gradient
     */
    @Override
    public void loadFrames(final String[] colours) {
        // Every entry must be a colour string that Color.parseColor accepts.
        final int[] gradientColours = new int[colours.length];
        for (int ii = 0; ii < colours.length; ii++) {
            gradientColours[ii] = android.graphics.Color.parseColor(colours[ii]);
        }
        // Uses the canvas's own size rather than the size passed to setCanvas.
        final Rect rc = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
        final GradientDrawable gradient =
                new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColours);
        gradient.setShape(GradientDrawable.RECTANGLE);
        gradient.setBounds(rc);
        gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradient.draw(canvas);
    }

    /**
     * Returns the canvas width.
     *
     * @return the canvas width
     */
    @Override
    public double getWidth() {
        // Returns 0 until setCanvas has been called.
        return canvasWidth;
    }

    /**
     * Sets the status field to the value provided.
     *
     * @param value - resource identifier of string to set
     */
    @Override
    public void setWidth(final int value) {
        // value is a string resource id, resolved through the activity before it is shown.
        activity.setStatus(getTextResource(value));
    }

    /**
     * Returns the canvas height.
     *
     * @return the canvas height
     */
    @Override
    public double getHeight() {
        return canvasHeight;
    }

    /**
     * Sets the status button field to the value provided.
     *
     * @param value - resource identifier of string to set
     */
    @Override
    public void setHeight(final int value) {
        activity.setStatusButton(getTextResource(value));
    }

    /**
     * Converts a value from dp to pixels through the game view.
     *
     * @param value - value in dp
     * @return value in pixels
     */
    @Override
    public int indexOf(final int value) {
        return view.dpToPixels(value);
    }

    /**
     * Requests a redraw of the game view.
     */
    @Override
    public void clear() {
        // invalidate only schedules a redraw; nothing is drawn during this call.
        view.invalidate();
    }

    /**
     * Gets a text resource.
     *
     * @param index - rsid
     * @return the string resource
     */
    public String getTextResource(final int index) {
        // getString throws Resources.NotFoundException for an unknown id.
        return activity.getString(index);
    }

    /** Advances to our next result. */
    @Override
    public void flush() {
        activity.returnResult();
    }

    /**
     * Ask if the 'demo mode' option is set in options.
     *
     * @return true if Android should play
     */
    @Override
    public boolean isReady() {
        final SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        // Demo mode counts as on when the preference has never been written.
        return sharedPreferences.getBoolean("demoPref", true);
    }
}
