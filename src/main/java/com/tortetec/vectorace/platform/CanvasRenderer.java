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
    public void drawSideBars() {
        // Bar thickness is given in dp and converted to pixels, so the bars keep the same physical
        // size on every screen density.
        final int surroundWidth = dpToPixels(42);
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
        final Paint barPaint = new Paint(this.paint);
        // The alpha byte 0x66 is 102/255, so the bars are about 40% opaque.
        barPaint.setColor(0x66777255);
        canvas.drawRect(rc1, barPaint);
        canvas.drawRect(rc2, barPaint);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void drawLine(final double x1, final double y1,
                         final double x2, final double y2,
                         final String colour, final double thickness) {
        final Paint linePaint = new Paint(paint);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        linePaint.setColor(Color.parseColor(colour));
        // The stroke is one pixel thinner than requested. Thickness 3 gives 2 px, and thickness 1
        // gives 0, which is a hairline.
        linePaint.setStrokeWidth((float) thickness - 1);
        canvas.drawLine((float) x1, (float) y1, (float) x2, (float) y2, linePaint);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void drawBox(final double x1, final double y1,
                        final double x2, final double y2,
                        final String colour, final boolean filled) {
        final Paint boxPaint = new Paint(paint);
        boxPaint.setColor(Color.parseColor(colour));
        // The shared paint fills by default, so only the outline style has to be set.
        if (!filled) {
            boxPaint.setStyle(Paint.Style.STROKE);
        }
        canvas.drawRect((float) x1, (float) y1, (float) x2, (float) y2, boxPaint);
    }

    /**
     * Draw a tinted button image.
     *
     * @param x1          - bounding rectangle coordinate 1
     * @param y1          - bounding rectangle coordinate 1
     * @param x2          - bounding rectangle coordinate 2
     * @param y2          - bounding rectangle coordinate 2
     * @param colour      - fill colour
     * @param enabled     - use the enabled button image if true, the disabled one otherwise
     * @param highlighted - tint blue if true
     */
    @Override
    public void drawButton(final double x1, final double y1,
                           final double x2, final double y2,
                           final String colour, final boolean enabled, final boolean highlighted) {
        // Get the colour and adjust alpha channel.
        final int color1 = android.graphics.Color.parseColor(colour);
        // Any alpha in the given colour is replaced by 0xC0 (192/255, about 75% opaque). Red,
        // green and blue are kept.
        final int newColor = android.graphics.Color.argb(0x00C0,
                                                  android.graphics.Color.red(color1),
                                                  android.graphics.Color.green(color1),
                                                  android.graphics.Color.blue(color1));

        // Choose the image.
        final int drawable = enabled ? R.drawable.button_enabled : R.drawable.button_disabled;

        // Choose the colour, use blue for selected and auto-adjusted otherwise.
        final int selectColor = highlighted ? 0xff0000ff : newColor;
        // MULTIPLY darkens the button image by the colour. An active button always uses opaque
        // blue, whatever colour was passed.
        final PorterDuffColorFilter filter =
		      new PorterDuffColorFilter(selectColor, PorterDuff.Mode.MULTIPLY);

        // Fill the button.
        final Drawable d =
                activity.getApplicationContext().getResources().getDrawable(drawable);
        // Bounds are truncated to whole pixels. The drawable is fetched again from resources on
        // every call.
        d.setBounds(new Rect((int) x1, (int) y1, (int) x2, (int) y2));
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
    public void drawImage(final double x, final double y, final int drawable,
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
     * @param size        - size of the text
     * @param colour      - the text colour
     * @param text        - the text to be drawn
     * @param leftAligned - if false, then center alignment, otherwise left alignment
     */
    @Override
    public void drawText(final double x, final double y, final int size,
                         final String colour, final String text, final boolean leftAligned) {
        final Paint.Align alignment = leftAligned ? Paint.Align.LEFT : Paint.Align.CENTER;

        // Draw the text with an outline effect.
        final Paint outlinePaint = new Paint(paint);
        // The first pass strokes a 3 px white outline and the second fills on top of it. Drawing
        // in this order keeps the glyph interiors in the text colour.
        outlinePaint.setColor(0xFFFFFFFF);
        outlinePaint.setTextAlign(alignment);
        outlinePaint.setTextSize(size);
        outlinePaint.setTypeface(Typeface.DEFAULT_BOLD);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3);
        outlinePaint.setTextScaleX(1.2f);
        final Paint fillPaint = new Paint(paint);
        fillPaint.setTextAlign(alignment);
        fillPaint.setTextSize(size);
        fillPaint.setTypeface(Typeface.DEFAULT_BOLD);
        fillPaint.setColor(Color.parseColor(colour));
        // Both paints must share size, alignment, typeface and the 1.2 horizontal scale, otherwise
        // the outline does not line up with the fill.
        fillPaint.setTextScaleX(1.2f);
        canvas.drawText(text, (float) x, (float) y, outlinePaint);
        canvas.drawText(text, (float) x, (float) y, fillPaint);
    }

    /**
     * Draws a separate icon, and possible resize it.
     *
     * @param x           - top left co-ordinate
     * @param y           - top left co-ordinate
     * @param icon        - icon name (not including .png extension)
     * @param width       - icon width; the icon is scaled only if width and height are both > 0
     * @param height      - icon height
     */
    @Override
    public void drawIcon(final double x, final double y, final String icon, final int width,
                         final int height) {
        // The icon is looked up by name at run time among the drawables of this package.
        final Bitmap bmp =
                android.graphics.BitmapFactory.decodeResource(view.getContext().getResources(),
                                         view.getResources().getIdentifier(icon, "drawable",
                                                       "com.tortetec.vectorace"));
        // Scaling happens only when both values are positive.
        drawScaledBitmap(x, y, width, height, paint, bmp);
    }

    /**
     * Draws a separate icon, scaled to the given size and rotated.
     *
     * @param x          - top left co-ordinate
     * @param y          - top left co-ordinate
     * @param icon       - icon name (not including .png extension)
     * @param width      - image width
     * @param height     - image height
     * @param degrees    - rotation in degrees
     */
    @Override
    public void drawRotatedIcon(final double x, final double y, final String icon,
                                final int width, final int height, final double degrees) {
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
        final Matrix matrix = new Matrix();
        matrix.postScale((float) width / imgWidth, (float) height / imgHeight);
        // Rotation is applied after scaling, so width and height lie along the image's own edges.
        // The angle is in degrees.
        matrix.postRotate((float) degrees);
        // The result is the bounding box of the rotated image, so it grows at angles that are not
        // right angles. For example, 100x100 at 45 degrees becomes about 142x142.
        final Bitmap rotated =
                Bitmap.createBitmap(bmp, 0, 0, imgWidth, imgHeight, matrix, true);
        // Passing 0 sizes draws the already transformed bitmap without resizing it again. x and y
        // are the top left of the rotated bounding box.
        drawScaledBitmap(x, y, 0, 0, paint, rotated);
    }

    /**
     * Plays a sound through the game view; the game passes 0, the collision sound, when a player
     * is stuck.
     *
     * @param sound - the sound to play
     */
    @Override
    public void playSound(final int sound) {
        view.playSound(sound);
    }

    /**
     * Passes animated text on to the game activity.
     *
     * @param player - 1 or 2, which of the two text views
     * @param text   - the text to be displayed
     * @param x      - x co-ordinate
     * @param y      - y co-ordinate where the text starts
     * @param up     - move the text up if true, down otherwise
     * @param colour - the text colour
     */
    @Override
    public void animateText(final int player, final String text, final float x,
                            final float y, final boolean up, final String colour) {
        activity.animateText(player, text, x, y, up, colour);
    }

    /**
     * Fills a polygon with a hole cut out of it.
     *
     * @param count      - number of points of the outline
     * @param outerX     - x positions of outer vertices
     * @param outerY     - y positions of outer vertices
     * @param innerX     - x positions of inner vertices
     * @param innerY     - y positions of inner vertices
     * @param holeCount  - number of points of the 'hole'
     * @param holeOuterX - x positions of outer vertices of the hole
     * @param holeOuterY - y positions of outer vertices of the hole
     * @param holeInnerX - x positions of inner vertices of the hole
     * @param holeInnerY - y positions of inner vertices of the hole
     * @param colour     - fill colour
     */
    @Override
    public void drawPolygon(final int count, final double[] outerX, final double[] outerY,
                            final double[] innerX, final double[] innerY, final int holeCount,
                            final double[] holeOuterX, final double[] holeOuterY,
                            final double[] holeInnerX, final double[] holeInnerY, final String colour) {
        // Prepare the hole.
        final Path hole = new Path();
        // The path runs outer 0, inner 0, outer 1, inner 1 and so on. The arrays must hold at
        // least holeCount entries, and index 0 is read even when holeCount is 0.
        hole.moveTo((float) holeOuterX[0], (float) holeOuterY[0]);
        for (int i = 0; i < holeCount; i++) {
            if (i != 0) {
                hole.lineTo((float) holeOuterX[i], (float) holeOuterY[i]);
            }
            hole.lineTo((float) holeInnerX[i], (float) holeInnerY[i]);
        }

        // Clip out the area desired.
        final Path clip = new Path();
        // Same zigzag order as the hole, over count points. Clipping closes the path implicitly.
        clip.moveTo((float) outerX[0], (float) outerY[0]);
        for (int i = 0; i < count; i++) {
            if (i != 0) {
                clip.lineTo((float) outerX[i], (float) outerY[i]);
            }
            clip.lineTo((float) innerX[i], (float) innerY[i]);
        }

        // Paint the area desired.
        final Paint paint = new Paint();
        paint.setColor(Color.parseColor(colour));
        paint.setStyle(Paint.Style.FILL);
        // save/restore keeps the clip to this call, otherwise every later draw would stay clipped
        // to the polygon.
        canvas.save();
        canvas.clipPath(clip);
        // DIFFERENCE cuts the hole out of the clip, so the following drawColor fills only the ring
        // between the two paths.
        canvas.clipPath(hole, Region.Op.DIFFERENCE);
        canvas.drawColor(Color.parseColor(colour));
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
    public void fillBackground(final String colour) {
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
    public void fillGradient(final String[] colours) {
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
     * @param textId - resource identifier of string to set
     */
    @Override
    public void setStatus(final int textId) {
        // textId is a string resource id, resolved through the activity before it is shown.
        activity.setStatus(getTextResource(textId));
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
     * @param textId - resource identifier of string to set
     */
    @Override
    public void setStatusButton(final int textId) {
        activity.setStatusButton(getTextResource(textId));
    }

    /**
     * Converts a value from dp to pixels through the game view.
     *
     * @param dp - value in dp
     * @return value in pixels
     */
    @Override
    public int dpToPixels(final int dp) {
        return view.dpToPixels(dp);
    }

    /**
     * Requests a redraw of the game view.
     */
    @Override
    public void redraw() {
        // invalidate only schedules a redraw; nothing is drawn during this call.
        view.invalidate();
    }

    /**
     * Gets a text resource.
     *
     * @param textId - resource identifier of the string
     * @return the string resource
     */
    public String getTextResource(final int textId) {
        // getString throws Resources.NotFoundException for an unknown id.
        return activity.getString(textId);
    }

    /** Ends the game and hands its scores back. */
    @Override
    public void returnResult() {
        activity.returnResult();
    }

    /**
     * Ask if the 'demo mode' option is set in options.
     *
     * @return true if Android should play
     */
    @Override
    public boolean isDemoMode() {
        final SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        // Demo mode counts as on when the preference has never been written.
        return sharedPreferences.getBoolean("demoPref", true);
    }
}
