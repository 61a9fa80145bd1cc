/*
 * TimerTask that sends one timer firing back to the screen that created it. Each constructor sets
 * a single target, and run checks rc, sp, rf, then gc in that order and calls the first one that
 * is not null. For GameFullCanvas, action 0 calls changePlay(false) and any other value calls
 * turnPC.
 */
package com.dordetor.richmantaiwan.ui40;

import java.util.TimerTask;

public class RichManTimerTask extends TimerTask {

    SplashFullCanvas sp = null;
    RichManCanvas rc = null;
    RichManForm rf = null;
    GameFullCanvas gc = null;
    private int action;
    public RichManTimerTask(SplashFullCanvas sp) {
        this.sp = sp;
    }

    public RichManTimerTask(RichManCanvas rc) {
        this.rc = rc;
    }

    public RichManTimerTask(RichManForm rf) {
        this.rf = rf;
    }

    public RichManTimerTask(GameFullCanvas gc, int action) {
        this.gc = gc;
        this.action = action;
    }

    public void run() {
        if (rc != null) {
            rc.finishTask();
        } else if (sp != null) {
            sp.finishTask();
        } else if (rf != null) {
            rf.finishTask();
        } else if (gc != null) {
            if (action == 0) {
                gc.changePlay(false);
            } else {
                gc.turnPC();
            }
        }
    }
}
