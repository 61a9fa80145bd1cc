/*
 * Builds two Nokia tone sounds once, at construction, and plays one of them by number. The
 * constructor turns each hex string into bytes with decodeHex and wraps the bytes as FORMAT_TONE
 * sounds at gain 255. If any step throws, the exception is swallowed, so a sound field can stay
 * null.
 */
package com.dordetor.richmantaiwan.ui40;

import com.nokia.mid.sound.Sound;

public class NokiaUIEffects {

    private Sound soundDice;
    private Sound soundCard;

    public NokiaUIEffects() {
        try {
            soundDice = new Sound(decodeHex("024A3A5941110481B0C80400191CCBC4608390491820E412450000"), Sound.FORMAT_TONE);
            soundCard = new Sound(decodeHex("024A3A5941110481BD9004000F1CCB846175446000"), Sound.FORMAT_TONE);
            soundDice.setGain(255);
            soundCard.setGain(255);
        } catch (Exception e) {
        }
    }
    
    /**
     * Value 0 plays soundDice once and 1 plays soundCard once. Any other value does nothing.
     */
    public void playSound(int i) {
        switch (i) {
            case 0:
               soundDice.play(1);
               break;
            case 1:
               soundCard.play(1);
               break;
        }
    }
    
    /**
     * Turns each pair of hex digits into one byte, so "0A" gives 10 and "FF" gives -1 after the
     * byte cast. An odd-length string, or a pair starting with '-', throws. A pair that
     * Integer.parseInt rejects becomes 0.
     */
    private static byte[] decodeHex(String s)
      throws Exception
   {
      if(s.length() % 2 != 0)
         throw new Exception("Must error");
      
      byte bytes[] = new byte[s.length() / 2];
      for(int i = 0; i < bytes.length; i++)
      {
         String byteStr = s.substring(i * 2, i * 2 + 2);
         
         if(byteStr.charAt(0) == '-')
            throw new Exception("Error occur");
         
         int value = 0;
         try
         {
            value = Integer.parseInt(byteStr, 16);
         }
         catch(NumberFormatException nfe)
         {
         }
         
         bytes[i] = (byte)value;
      }
      return bytes;
   }
}
