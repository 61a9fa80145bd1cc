package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Stand-in for the phone's Nokia UI API (not served by any registry): draws images mirrored,
 * handing the work to MIDP 2.0 Graphics.drawRegion.
 */
public class DirectGraphics {
  public static final int FLIP_HORIZONTAL = 0x2000;

  private Graphics g;

  DirectGraphics(Graphics g) {
    this.g = g;
  }

  /**
   * FLIP_HORIZONTAL draws the image mirrored left to right; any other manipulation draws it as it
   * is.
   */
  public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
    if (manipulation == FLIP_HORIZONTAL)
      g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(),
          Sprite.TRANS_MIRROR, x, y, anchor);
    else
      g.drawImage(img, x, y, anchor);
  }
}
