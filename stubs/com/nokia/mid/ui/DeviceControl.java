package com.nokia.mid.ui;

/**
 * Stand-in for the phone's Nokia UI API (not served by any registry). The vibrator and the lights
 * are a device that the emulator does not have, so these calls do nothing.
 */
public class DeviceControl {

  public static void startVibra(int level, long duration) {
  }

  public static void flashLights(long duration) {
  }
}
