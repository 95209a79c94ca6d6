/*
 * Sets the order that every screen's creation follows: the platform's onCreate, then the
 * subclass's layout, then ads only when the screen is neither ad-free nor declines them.
 * Subclasses call super.onCreate first, so their views exist before they look them up.
 */
package com.DraraTo;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: sets the screen's layout and title, and starts its ads where the
 * screen has them.
 */
public abstract class AndromoActivity extends AppCompatActivity
{
  protected abstract boolean isAdFree();

  // The app's screen classes, the same for every screen.
  public String[] getMenuClasses()
  {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  // The screen's title as it is shown; a screen may name its own.
  protected String getTitleText()
  {
    return String.valueOf(getTitle());
  }

  /**
   * Goes through getTitleText, so a subclass that overrides that method changes this result too.
   */
  protected String getTitleString()
  {
    return getTitleText();
  }

  protected abstract boolean shouldShowAd();

  // Sets the screen's content view; called by onCreate before the subclass looks up its views.
  protected abstract void applyLayout();

  public void initAds()
  {
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    applyLayout();
    // Both checks must pass, so an ad-free screen never reaches initAds, whatever shouldShowAd
    // says.
    if (!isAdFree() && shouldShowAd())
      initAds();
  }

  protected void setActivityTitle(int titleId)
  {
    setTitle(titleId);
  }

  public static class AdHelper
  {
    // The ad network "none" means that the screen shows no ads.
    public boolean isEnabled(Context context, String network)
    {
      // Any other string, null included, counts as enabled, since "none".equals(null) is false.
      return !"none".equals(network);
    }
  }
}
