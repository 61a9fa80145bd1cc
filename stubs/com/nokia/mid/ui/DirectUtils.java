package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the phone's Nokia UI API (not served by any registry).
 */
public class DirectUtils {

  public static DirectGraphics getDirectGraphics(Graphics g) {
    return new DirectGraphics(g);
  }
}
