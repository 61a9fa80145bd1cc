/*
 * Wraps Nokia's Sound and DeviceControl for game effects. Tone sequences are held as hex text and
 * turned into bytes by convertHexToBinary before building a FORMAT_TONE Sound. The dice and card
 * tones are built once and replayed; tones 0, 3 and 4 are rebuilt on every call. The static
 * soundOn flag gates playSound for every instance but does not affect vibrate or flashLights.
 */
package com.dordetor.richman.nokia7210;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;

public class NokiaUIEffects {

  private Sound soundDice = null;
  private Sound soundCard = null;
  public static boolean soundOn = true; // 音效開關



  public NokiaUIEffects() {

    // Exceptions are swallowed so the constructor never throws.
    try {
      soundDice = new Sound(convertHexToBinary("024A3A5941110481B0C80402191CCBC4608390491820E412450000"), Sound.FORMAT_TONE);
      soundCard = new Sound(convertHexToBinary("024A3A5941110481BD9004000F1CCB846175446000"), Sound.FORMAT_TONE);
      // hexData不完整exception
    } catch (Exception ex) {
    }
  }

  public void vibrate() // 震動
  {
    try {
      // Vibrate for 500ms (starts immediately)
      DeviceControl.startVibra(100, 500); // (int level, long duration)
    } catch (Exception e) {
    }
  }

  public void playSound(int index) {
    if (! soundOn)
      return;

    // Indices outside 0..4 play nothing.
    switch (index) {
    case 0: {
      try {
        // Create Sound instance from a tone sequence.
        String SoundStr = "024A3A51411104800400471ECBC458421708D0852F15610815A10A5D30C210314210391210397210511B90610810A5C49C81061085E5118000";
        Sound newSound = new Sound(convertHexToBinary(SoundStr),
            Sound.FORMAT_TONE);
        newSound.play(1);
      } catch (Exception ex) {
      }
      break;
    }
    case 1:
      soundDice.play(1);
      break;
    case 2: {

      soundCard.play(1);
      break;

    }

    case 3: // win game
      try {
        String SoundStr = "024A3A5941110481A92404001D1ECB246042062171445893972145112000";
        Sound newSound = new Sound(convertHexToBinary(SoundStr),
            Sound.FORMAT_TONE);
        newSound.play(1);
      } catch (Exception ex) {
      }
      break;
    case 4: // lose game
      try {
        // Create Sound instance from a tone sequence.
        String SoundStr = "024A3A5541110480C804000F1CCBC8234210229000";

        Sound newSound = new Sound(convertHexToBinary(SoundStr),Sound.FORMAT_TONE);
        newSound.play(1);
      } catch (Exception ex) {
      }
      break;
    }
  }

  public void flashLights() { //來感受一下KeyLight的閃爍吧！（if any）
     DeviceControl.flashLights(500);
  }

  public void soundStateChanged(Sound sound, int event) {
  }

  /**
   * Each two-character pair is parsed as base 16 into one byte; e.g. "7F" gives 127, and "FF"
   * gives 255, stored as byte -1. An odd length throws. A pair starting with '-' throws, because
   * parseInt would otherwise read it as a signed value. Any other unparsable pair becomes 0.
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
