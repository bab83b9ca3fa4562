/*
 * Keeps the options screen's themeIndex equal to the spinner position the user picks. When nothing
 * is selected the previous index stays, so saveAndStart uses the last choice.
 */
package com.tortetec.vectorace.platform;

import android.view.View;
import android.widget.AdapterView;

class ThemeSelectedListener implements AdapterView.OnItemSelectedListener
{
  final GameOptionsScreen optionsScreen;

  ThemeSelectedListener(GameOptionsScreen optionsScreen)
  {
    this.optionsScreen = optionsScreen;
  }

  @Override
  public void onItemSelected(AdapterView parent, View view, int position, long id)
  {
    optionsScreen.themeIndex = position;
  }

  @Override
  public void onNothingSelected(AdapterView parent)
  {
  }
}
