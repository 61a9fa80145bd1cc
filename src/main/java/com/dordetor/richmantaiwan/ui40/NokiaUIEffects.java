package com.dordetor.richmantaiwan.ui40;

import com.nokia.mid.sound.Sound;

public class NokiaUIEffects {

    private Sound sound1;
    private Sound sound2;

    public NokiaUIEffects() {
        // Any failure while building or setting up the sounds is swallowed, so construction never
        // throws.
        try {
            sound1 = new Sound(decodeHex("024A3A5941110481B0C80400191CCBC4608390491820E412450000"), 1);
            sound2 = new Sound(decodeHex("024A3A5941110481BD9004000F1CCB846175446000"), 1);
            sound1.setGain(255);
            sound2.setGain(255);
        } catch (Exception e) {
        }
    }
    
    /**
     * Only 0 and 1 play a sound, once each; other values do nothing.
     */
    public void playSound(int i) {
        switch (i) {
            case 0:
               sound1.play(1);
               break;
            case 1:
               sound2.play(1);
               break;
        }
    }
    
    /**
     * Two hex digits per byte, so odd lengths throw. A pair starting with '-' throws, and any
     * other unparsable pair becomes 0. For example, "FF" gives (byte)255, which is -1.
     */
    private static byte[] decodeHex(String s)
      throws Exception
   {
      if(s.length() % 2 != 0)
         throw new Exception("Must error");
      
      byte bytes[] = new byte[s.length() / 2];
      for(int i = 0; i < bytes.length; i++)
      {
         String s1 = s.substring(i * 2, i * 2 + 2);
         
         if(s1.charAt(0) == '-')
            throw new Exception("Error occur");
         
         int j = 0;
         try
         {
            j = Integer.parseInt(s1, 16);
         }
         catch(NumberFormatException nfe)
         {
         }
         
         bytes[i] = (byte)j;
      }
      return bytes;
   }
}
