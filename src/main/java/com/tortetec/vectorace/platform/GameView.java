package com.tortetec.vectorace.platform;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tortetec.platform.SoundEffects;
import com.tortetec.platform.TouchHandler;
import com.tortetec.vectorace.game.Canvas2;
import com.tortetec.vectorace.game.EngineListener;
import com.tortetec.vectorace.game.ShipController;
import com.tortetec.vectorace.game.TrackController;
import com.tortetec.vectorace.game.model.LineStyle;
import com.tortetec.vectorace.game.model.Palette;
import com.tortetec.vectorace.game.model.PlayerStyle;
import com.tortetec.vectorace.game.model.ResultLineStyle;

import java.io.InputStream;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Handles the view of the game screen.
 */
public class GameView extends View {

	/**
	 * Create a GameView from code.
	 * 
	 * @param context
	 *            The Context the view is running in, through which it can
	 *            access the current theme, resources, etc.
	 */
	public GameView(final Context context) {
		super(context);
		this.initGame();
	}

	/**
	 * Create a GameView from static XML, typically by inflating a layout.
	 * 
	 * @param context
	 *            The Context the view is running in, through which it can
	 *            access the current theme, resources, etc.
	 * @param attrs
	 *            The attributes of the XML tag that is inflating the view.
	 */
	public GameView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.initGame();
	}

	/**
	 * Create a GameView from static XML, typically by inflating a layout.
	 * 
	 * @param context
	 *            The Context the view is running in, through which it can
	 *            access the current theme, resources, etc.
	 * @param attrs
	 *            The attributes of the XML tag that is inflating the view.
	 * @param defStyle
	 *            An attribute in the current theme that contains a reference to
	 *            a style resource that supplies default values for the view.
	 *            Can be 0 to not look for defaults.
	 */
	public GameView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.initGame();
	}

	/**
	 * Initialize the viewer. Load the preferences, the scenery and the theme.
	 * Create a canvas renderer, as well as a game engine, and register its
	 * controllers. Create a sound player, a touch handler and a gesture
	 * detector for the touch input.
	 */
	private void initGame() {
		// Called from all three constructors, so the engine, sounds and touch handling exist as
		// soon as inflation returns.
		this.setFocusable(true);

		// Get the preferences from the default preference manager
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getContext());

		// Load the theme from the preferences
		final String themeName = prefs.getString("themePref", "classic");

		// Load the scenery name
		final String sceneryName = prefs.getString("sceneryPref", "mini");

		// Get player names
		final String p1 = prefs.getString("current_player1", DefaultPlayerNames.getDefaultHumanName(this.getContext()));
		final String p1icon = prefs.getString("current_player1_icon", "anonymous");
		final String p2 = prefs.getString("current_player2", DefaultPlayerNames.getDefaultAndroidName(this.getContext()));
		final String p2icon = prefs.getString("current_player2_icon", "android1");

		// Determine the vector tail lengths
		final int vectorTailLength = Integer.valueOf(prefs.getString("vectorTailLenPref", "3"));
		// True when expertModePref is false or unset.
		final boolean isBasicMode = prefs.getBoolean("expertModePref", false) ? false : true;

		// Load the scenery
		final int scenery_id = this.getResources().getIdentifier(sceneryName + "_scenery", "raw",
				"com.tortetec.vectorace");
		// getIdentifier gives 0 for an unknown scenery name, so openRawResource then throws. The
		// catch leaves dom null, and the engine is built with null in that case.
		Document dom = null;
		try {
			final InputStream instream = this.getResources().openRawResource(scenery_id);
			final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

			final DocumentBuilder db = dbf.newDocumentBuilder();

			dom = db.parse(instream, null);

			instream.close();
		} catch (final Throwable t) {
		}

		// Must run before the engine is built, because it fills the five theme fields passed to
		// Canvas2. The next line casts the context, so this view can only be hosted by a
		// GameActivity.
		this.loadTheme(themeName);

		// Initialize a canvas renderer
		this.renderer = new CanvasRenderer((GameActivity) this.getContext(), this);

		// Initialize the game engine with everything it needs
		this.gameEngine = new Canvas2(this.renderer, dom, this.themeSettings, this.playerOneTrail,
				this.playerTwoTrail, this.wallStyle, this.curvedWallStyle, p1, p2, p1icon, p2icon, vectorTailLength,
				isBasicMode);

		// Steps are added only after reset(), each built on the engine's own session.
		this.gameEngine.reset();

		final ShipController shipController = new ShipController(this.gameEngine.getSession());
		final TrackController vectorController = new TrackController(this.gameEngine.getSession());
		final EngineListener result = new EngineListener(this.gameEngine.getSession());

		this.gameEngine.getSession().addStep(shipController);
		this.gameEngine.getSession().addStep(vectorController);
		this.gameEngine.getSession().addStep(result);

		// Create a sound player
		this.soundPlayer = new SoundEffects(this.getContext());
		this.inputController = TouchHandler.create(getContext(), new GameViewTouchListener(this));


		// The double-tap listener sits on the same detector, so feeding it in onTouchEvent covers
		// both single and double taps.
		this.gestureDetector = new GestureDetector(this.getContext(), new GameViewGestureListener(this));
		this.gestureDetector.setOnDoubleTapListener(new DoubleTapListener(this));

	}

	/**
	 * If the resource is missing or any parse or constructor step throws, all five fields are
	 * reset to defaults together. A partly loaded theme is therefore never mixed with defaults.
	 */
	private void loadTheme(final String themeName) {
		final int theme_id = this.getResources().getIdentifier(themeName + "_theme", "raw", "com.tortetec.vectorace");
		try {
			final InputStream instream = this.getResources().openRawResource(theme_id);
			final Properties p = new Properties();
			p.loadFromXML(instream);
			instream.close();
			
			this.themeSettings = new Palette(p);
			this.playerOneTrail = new PlayerStyle(p, 1);
			this.playerTwoTrail = new PlayerStyle(p, 2);
			this.wallStyle = new LineStyle(p);
			this.curvedWallStyle = new ResultLineStyle(p);
		} catch (final Throwable t) {
			this.themeSettings = new Palette();
			this.playerOneTrail = new PlayerStyle();
			this.playerTwoTrail = new PlayerStyle();
			this.wallStyle = new LineStyle();
			this.curvedWallStyle = new ResultLineStyle();
		}

	}

	/**
	 * Play a sound.
	 * 
	 * @param sound
	 *            the sound to play
	 */
	public void playSound(final int sound) {
		this.soundPlayer.play(sound);
	}

	/**
	 * Convert a value in density independent pixels (dp units) to pixels.
	 * 
	 * @param dp
	 *            value
	 * @return value in px
	 */
	public int dpToPixels(final int dp) {
		// Truncates toward zero. At density 1.5, 10 dp gives 15 px and 3 dp gives 4 px, with 4.5
		// cut down.
		final float scale = this.getContext().getResources().getDisplayMetrics().density;
		return (int) (dp * scale);
	}

	/**
	 * Returns the game engine.
	 * 
	 * @return the game engine
	 */
	public Canvas2 getGameEngine() {
		return this.gameEngine;
	}

	/**
	 * Returns the sound player.
	 * 
	 * @return the sound player
	 */
	public SoundEffects getSoundPlayer() {
		return this.soundPlayer;
	}

	/**
	 * Handle a redraw notification.
	 * 
	 * @param canvas
	 *            the canvas to draw into
	 */
	@Override
	public void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		// Width and height are passed on every draw, so the renderer always uses the current size.
		this.renderer.setCanvas(canvas, this.getWidth(), this.getHeight());
		this.gameEngine.draw(this.renderer);
	}

	/**
	 * Handle a touch event from the touch screen.
	 * 
	 * @param event
	 *            the motion event
	 * @return always true
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Both detectors see every event. Returning true keeps the move and up events of a gesture
		// coming to this view after its down event.
		this.gestureDetector.onTouchEvent(event);
		this.inputController.onTouchEvent(event);
		this.invalidate();
		return true;
	}

	/** The SoundEffects player. */
	SoundEffects soundPlayer;

	/** The game engine. */
	Canvas2 gameEngine;

	/** The TouchHandler. */
	private TouchHandler inputController;

	/** The renderer to call for painting actions. */
	private CanvasRenderer renderer;

	/** The themeSettings for the game. */
	private Palette themeSettings;

	/** The style for the vector. */
	private PlayerStyle playerOneTrail;

	/** The style for the vector. */
	private PlayerStyle playerTwoTrail;

	/** The wall line style of the theme. */
	private LineStyle wallStyle;

	/** The curved wall line style of the theme. */
	private ResultLineStyle curvedWallStyle;

	/** The gesture detector for touch events. */
	private GestureDetector gestureDetector;

}
