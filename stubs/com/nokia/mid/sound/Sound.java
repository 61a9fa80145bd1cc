package com.nokia.mid.sound;

/**
 * Stand-in for the phone's Nokia UI API (not served by any registry). The tone player is a device
 * that the emulator does not have, so a sound is made from its tone data and plays silently.
 */
public class Sound {
  public static final int FORMAT_TONE = 1;

  public Sound(byte[] data, int type) {
  }

  public void setGain(int gain) {
  }

  public void play(int loop) {
  }
}
