/*
 * Splash screen that steps through four frames. A Timer starts its task after 1000 ms and then
 * repeats every 2000 ms. Frames 1 and 2 are cut from one image: the top 70 rows, and the rows
 * below them. Frame 0 is drawn on black, the rest on white. Painting frame 3 cancels the timer and
 * plays a tune once. Only after that does a key press open the menu.
 */
package com.dordetor.richman.nokia7210;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashFullCanvas extends FullCanvas {
  private final MIDlet1 midlet1;
  private Timer timer = null;
  private int index = 0;
  private Image image[];

  public SplashFullCanvas(MIDlet1 midlet1) {
    this.midlet1 = midlet1;
    image = new Image[4];
    try {
      image[0] = Image.createImage("/res/image/nokialogo.png");
      // Blank 89x70 buffer filled from the top of the combined image below.
      image[1] = Image.createImage(89, 70); // play now

      image[2] = Image.createImage(89, 36); // push any key

      image[3] = Image.createImage("/res/image/test.png");

      // draw on image[1]--寬89、高70
      Image imagetemp = Image.createImage("/res/image/gamecool.png");
      Graphics g = image[1].getGraphics();
      g.drawImage(imagetemp, 0, 0, Graphics.LEFT | Graphics.TOP);
      // draw on image[2]--取下方部分

      g = image[2].getGraphics();
      // Drawing at y = -70 shifts the image up, so its rows from 70 down land in the 36-row
      // buffer.
      g.drawImage(imagetemp, 0, -70, Graphics.LEFT | Graphics.TOP);

      imagetemp = null;
      g = null;

    } catch (Exception e) {
    }
    timer = new Timer();
    timer.schedule(new TimerTaskSplash(this), 1000, 2000);
  }

  public void nextScreen() {
    // The last frame stays, even when its paint comes after the next tick.
    if (index == 3)
      return;
    index++;
    // The frame just left is dropped so its image can be reclaimed; paint skips null frames.
    image[index - 1] = null;
    repaint();
  }

  public void paint(Graphics g) {
    if (index > 0) {
      g.setColor(0xffffff);
      g.fillRect(0, 0, getWidth(), getHeight());
    } else {
      g.setColor(0);
      g.fillRect(0, 0, getWidth(), getHeight());
    }

    if (image[index] != null)
      g.drawImage(image[index], getWidth() / 2, getHeight() / 2,
          Graphics.VCENTER | Graphics.HCENTER);

    // Nulling the timer means the cancel and the tune happen once, even if frame 3 is repainted
    // later.
    if (index == 3 && timer != null) {
      timer.cancel();
      timer = null;
      try {

        String SoundStr = "024A3A51411104800400471ECBC458421708D0852F15610815A10A5D30C210314210391210397210511B90610810A5C49C81061085E5118000";
        Sound newSound = new Sound(convertHexToBinary(SoundStr),
            Sound.FORMAT_TONE);
        newSound.play(1);
      } catch (Exception ex) {
      }
    }

  }

  public void keyPressed(int keyCode) {
    // Keys are ignored until the last frame is reached.
    if (index != 3)
      return;
    midlet1.rqMenuList();
  }

  /**
   * Same conversion as in NokiaUIEffects: hex pairs become bytes, an odd length or a leading '-'
   * throws, and other bad pairs become 0.
   */
  private static byte[] convertHexToBinary(String SData) throws Exception {
    if (SData.length() % 2 != 0)
      throw new Exception("Must error");

    byte[] binaryData = new byte[SData.length() / 2];
    for (int i = 0; i < binaryData.length; ++i) {
      int value = 0;
      String byteStr = SData.substring(i * 2, i * 2 + 2);
      if (byteStr.charAt(0) == '-')
        throw new Exception("Invalid hex digit: -");
      try {
        value = Integer.parseInt(byteStr, 16);
      } catch (NumberFormatException e) {
      }
      binaryData[i] = (byte) value;

    }

    return binaryData;
  }
}
