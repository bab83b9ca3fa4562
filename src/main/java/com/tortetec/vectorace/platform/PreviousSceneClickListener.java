/*
 * Moves the scenery gallery one item back when the left arrow is tapped, and does nothing at index
 * 0. The gallery's selection callback then updates sceneIndex.
 */
package com.tortetec.vectorace.platform;

import android.view.View;
import android.widget.Gallery;

class PreviousSceneClickListener implements View.OnClickListener
{
  final GameOptionsScreen optionsScreen;
  private final Gallery gallery;

  PreviousSceneClickListener(GameOptionsScreen optionsScreen, Gallery gallery)
  {
    this.optionsScreen = optionsScreen;
    this.gallery = gallery;
  }

  @Override
  public void onClick(View v)
  {
    if (optionsScreen.sceneIndex > 0)
    {
      gallery.setSelection(optionsScreen.sceneIndex - 1);
    }
  }
}
