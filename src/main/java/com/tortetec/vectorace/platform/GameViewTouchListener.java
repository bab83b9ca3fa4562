package com.tortetec.vectorace.platform;

import com.tortetec.platform.TouchListener;

/**
 * Turns raw touches into game actions on the view's engine.
 */
class GameViewTouchListener implements TouchListener
{
  final GameView gameView;

  GameViewTouchListener(GameView gameView)
  {
    this.gameView = gameView;
  }

  @Override
  public void onPress(float x, float y)
  {
    if (gameView.gameEngine.handleTap(x, y))
    {
      // Sound 1 plays only when the engine reports a hit.
      gameView.soundPlayer.play(1);
    }
  }

  @Override
  public void onScale(float scaleFactor, float spanCurrent, float spanPrevious, float focusX, float focusY)
  {
    // Zooming happens only when the two spans differ by more than 10 dp. A scale factor above 1
    // zooms in (10), and anything else zooms out (9).
    if (Math.abs(spanCurrent - spanPrevious) > gameView.dpToPixels(10))
    {
      if (scaleFactor > 1)
      {
        gameView.gameEngine.getSession().sendInput(10, focusX, focusY);
      }
      else
      {
        gameView.gameEngine.getSession().sendInput(9, focusX, focusY);
      }
    }
    // Redraws after every scale event, even when no zoom happened.
    gameView.invalidate();
  }

  @Override
  public void onDrag(float deltaX, float deltaY)
  {
    // Both axes must move more than 5 dp. A 20 dp by 2 dp drag is ignored.
    if (Math.abs(deltaX) > gameView.dpToPixels(5) && Math.abs(deltaY) > gameView.dpToPixels(5))
    {
      gameView.gameEngine.handleDrag(deltaX, deltaY);
    }
  }
}
