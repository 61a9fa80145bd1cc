package com.dordetor.richman.nokia7210;

import static com.dordetor.Phone.*;

import java.util.Timer;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.After;
import org.junit.Before;

/** Starts MIDlet1 in MicroEmulator for each test and plays it as a player does. */
public abstract class Play {
  MIDlet1 midlet;
  GameFullCanvas board;

  @Before
  public void startMidlet() {
    start("com.dordetor.richman.nokia7210.MIDlet1");
    midlet = MIDlet1.instance;
  }

  @After
  public void quit() {
    if (MIDlet1.instance != null)
      MIDlet1.quitApp();
  }

  /** Runs the splash frames as its timer does, then presses a key on the last one. */
  MenuList menu() {
    SplashFullCanvas splash = shown(midlet, SplashFullCanvas.class, 3000);
    ((Timer) get(splash, "timer")).cancel();
    while ((Integer) get(splash, "index") < 3)
      splash.nextScreen();
    splash.keyPressed(FIRE);
    return shown(midlet, MenuList.class, 2000);
  }

  static void select(List list, int index) {
    list.setSelectedIndex(index, true);
    command(list, "Select");
  }

  /** New game with MayMay; both computers sleep, so the turn soon comes back. */
  void newGame() {
    newGame(menu());
  }

  void newGame(MenuList list) {
    select(list, 0);
    select(list, 0);
    board = shown(midlet, GameFullCanvas.class, 3000);
    sleeping(1);
    sleeping(2);
  }

  static void sleeping(int player) {
    state("GV_Sleep")[player] = 99;
  }

  static int[] state(String name) {
    return (int[]) get(GameFullCanvas.class, name);
  }

  static int[] land() {
    return state("GV_LandStatus");
  }

  static int[][] cards() {
    return (int[][]) get(GameFullCanvas.class, "GV_Cards");
  }

  /** Puts the mover on a square and walks a known dice total, as the dice hand it on. */
  void walk(int from, int total) {
    state("GV_PlayerPosition")[GameFullCanvas.GV_WhoMove] = from;
    midlet.rqGameFullCanvasMove(total);
  }

  FormforALL form(String title) {
    FormforALL form = shown(midlet, FormforALL.class, 8000);
    org.junit.Assert.assertEquals(title, form.getTitle());
    return form;
  }

  /**
   * Runs the action that ends the player's turn, then plays on as the player would (No to offers,
   * Ok to notices that wait for a command) until the board waits for the player's key again.
   */
  void playOn(Runnable action) {
    set(board, "hasChoosed", true);
    action.run();
    until("the player's next turn", 40000, () -> {
      Displayable screen = current(midlet);
      if (screen instanceof FormforALL && (Byte) get(FormforALL.class, "Comp") == 1)
        command(screen, screen.getTitle().equals("Land") ? "No" : "Ok");
      return !(Boolean) get(board, "hasChoosed") && screen == board;
    });
  }
}
