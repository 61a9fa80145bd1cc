/*
 * One TimerTask class serves four kinds of screen. Each constructor sets one target, and run calls
 * that target's callback in the order game canvas, card canvas, form, card-get canvas.
 */
package com.dordetor.richman.nokia7210;

import java.util.TimerTask;

public class TimerTaskComp extends TimerTask {

  GameFullCanvas gfc = null;
  CardCanvas cc = null;
  FormforALL fa = null;
  getCardCanvas gcc = null;

  /**
   * Only the two-argument constructor sets this; the others leave it at 0.
   */
  int action;

  public TimerTaskComp(GameFullCanvas gfc) {
    this.gfc = gfc;
  }

  public TimerTaskComp(GameFullCanvas gfc, int action) {
    this.gfc = gfc;
    this.action = action;
  }

  public TimerTaskComp(CardCanvas cc) {
    this.cc = cc;
  }

  public TimerTaskComp(FormforALL fa) {
    this.fa = fa;
  }

  public TimerTaskComp(getCardCanvas gcc) {
    this.gcc = gcc;
  }

  public void run() {
    // Action 0, also the default from the one-argument constructor, returns play; any other action
    // runs the computer's turn.
    if (gfc != null)
      if (action != 0)
        gfc.turnPC();
      else
        gfc.changePlay(false);
    else if (cc != null)
      cc.finishTask();
    else if (fa != null)
      fa.finishTask();
    else if (gcc != null)
      gcc.finishTask();

  }
}
