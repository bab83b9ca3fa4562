/*
 * Moves the scenery gallery one item forward when the right arrow is tapped, unless the last
 * scenery is already selected. sceneIndex changes only when the gallery reports the new selection.
 */
package com.tortetec.vectorace.platform;

import android.view.View;
import android.widget.Gallery;

class NextSceneClickListener implements View.OnClickListener
{
  final GameOptionsScreen optionsScreen;
  private final Gallery gallery;

  NextSceneClickListener(GameOptionsScreen optionsScreen, Gallery gallery)
  {
    this.optionsScreen = optionsScreen;
    this.gallery = gallery;
  }

  @Override
  public void onClick(View v)
  {
    if (optionsScreen.sceneIndex < optionsScreen.sceneIds.length - 1)
    {
      gallery.setSelection(optionsScreen.sceneIndex + 1);
    }
  }
}
