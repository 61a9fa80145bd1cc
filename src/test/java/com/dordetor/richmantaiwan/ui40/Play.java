package com.dordetor.richmantaiwan.ui40;

import static com.dordetor.Phone.*;
import static org.junit.Assert.assertEquals;

import java.util.Timer;

import javax.microedition.lcdui.Displayable;

import org.junit.After;
import org.junit.Before;

/** Starts RichmanTaiwanMIDlet in MicroEmulator for each test and plays it as a player does. */
public abstract class Play {
  RichmanTaiwanMIDlet midlet;
  GameFullCanvas board;
  private Displayable answered;

  @Before
  public void startMidlet() {
    start("com.dordetor.richmantaiwan.ui40.RichmanTaiwanMIDlet");
    midlet = (RichmanTaiwanMIDlet) get(RichmanTaiwanMIDlet.class, "_instance");
  }

  @After
  public void quit() {
    if (get(RichmanTaiwanMIDlet.class, "_instance") != null)
      RichmanTaiwanMIDlet.quitApp();
  }

  static int stage(SplashFullCanvas splash) {
    return (Integer) get(splash, "stage");
  }

  /** Runs the logos as the splash timer does, then a key on the cover opens the main menu. */
  SplashFullCanvas menu() {
    SplashFullCanvas splash = shown(midlet, SplashFullCanvas.class, 3000);
    Timer timer = (Timer) get(splash, "splashTimer");
    if (timer != null)
      timer.cancel();
    while (stage(splash) < 2)
      splash.finishTask();
    splash.keyPressed(FIRE);
    return splash;
  }

  /** Moves the menu cursor down to the item and takes it. */
  static void choose(SplashFullCanvas splash, int item) {
    for (int i = 0; i < item; i++)
      splash.keyPressed(DOWN);
    splash.keyPressed(FIRE);
  }

  /** New game with the first character; both computers sleep, so the turn soon comes back. */
  void newGame() {
    newGame(menu());
  }

  void newGame(SplashFullCanvas splash) {
    choose(splash, 0);
    choose(splash, 0);
    board = shown(midlet, GameFullCanvas.class, 5000);
    GameFullCanvas.Sleep[1] = GameFullCanvas.Sleep[2] = 99;
  }

  /** Puts the mover on a square and walks a known number of squares, as a roll does. */
  void walk(int from, int squares) {
    GameFullCanvas.GV_PlayerPosition[GameFullCanvas.whoisMoving] = from;
    board.start(squares + 5);
  }

  RichManForm form(int index) {
    RichManForm form = shown(midlet, RichManForm.class, 8000);
    assertEquals(index, form.index);
    return form;
  }

  void answer(Displayable screen, String label) {
    answered = screen;
    command(screen, label);
  }

  /**
   * Runs the action that ends the player's turn, then plays on as the player would (放棄 to
   * offers, 繼續 or 確定 to notices) until the board waits for the player's key again.
   */
  void playOn(Runnable action) {
    set(board, "diceRolling", true);
    action.run();
    until("the player's next turn", 40000, () -> {
      Displayable screen = current(midlet);
      if (screen instanceof RichManForm && screen != answered && !((RichManForm) screen).Comp) {
        int index = ((RichManForm) screen).index;
        answer(screen, index == 3 ? "放棄" : index == 5 ? "確定" : "繼續");
      }
      return !(Boolean) get(board, "diceRolling") && screen == board;
    });
  }
}
