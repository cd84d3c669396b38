/*
 * Makes a TextView report itself focused at all times, so TextView behaviour that depends on focus
 * keeps running. Focus and window-focus changes reach the superclass only when focus is gained, so
 * losses are dropped.
 */
package com.dalvelia.class9science.notes;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollingTextView extends TextView {

  public ScrollingTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ScrollingTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public boolean isFocused() {
    // Returns true whatever the real focus state is.
    return true;
  }

  @Override
  protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
    // A loss of focus is never passed on, so the view's own handling never sees it.
    if (focused) {
      super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }
  }

  @Override
  public void onWindowFocusChanged(boolean focused) {
    if (focused) {
      super.onWindowFocusChanged(focused);
    }
  }

}
