/*
 * Form that shows one text message, with index choosing which commands appear and where each one
 * leads. The four-argument constructor only sets the title, the text and index. The five-argument
 * one either adds the commands for index and listens to them, or, when comp is true, schedules a
 * RichManTimerTask so that finishTask runs the automatic action after 2000 ms. Both paths end in
 * calls on RichmanTaiwanMIDlet, such as changePlay, buyLand or the screen requests.
 */
package com.dordetor.richmantaiwan.ui40;

import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class RichManForm extends Form implements CommandListener {

    RichmanTaiwanMIDlet midlet1;
    boolean Comp = false;
    /**
     * Values 0 to 7 select the commands and their results. Any other value adds no commands and
     * triggers no action.
     */
    final int index;
    private Timer timer;

    /**
     * When comp is true, no commands are added, and finishTask runs the default action after 2000
     * ms.
     */
    public RichManForm(RichmanTaiwanMIDlet midlet1, String title, String text, boolean comp, int index) {
        // The base constructor appends the text first, so the commands follow an already built
        // form.
        this(midlet1, title, text, index);
        Comp = comp;
        if (comp) {
            timer = new Timer();
            timer.schedule(new RichManTimerTask(this), 2000L);
        } else {
            setCommandListener(this);
            // Indices 2 and 4 offer only a continue command, and 6 and 7 offer only a back
            // command.
            switch (index) {
                case 0:
                case 1:
                case 5:
                    addCommand(new Command("確定", Command.OK, 1));
                    addCommand(new Command("返回", Command.BACK, 1));
                    break;
                case 3:
                    addCommand(new Command("購買", Command.OK, 1));
                    addCommand(new Command("放棄", Command.BACK, 1));
                    break;
                case 2:
                case 4:
                    addCommand(new Command("繼續", Command.OK, 1));
                    break;
                case 6:
                case 7:
                    addCommand(new Command("返回", Command.BACK, 1));
                    break;
            }
        }
    }

    /**
     * Sets no listener and adds no commands, so these must come from the other constructor.
     */
    public RichManForm(RichmanTaiwanMIDlet midlet, String title, String text, int index) {
        super(title);
        midlet1 = midlet;
        this.index = index;
        append(text);
    }

    /**
     * Runs on the Timer thread after the 2000 ms delay. Indices 0 and 1 have no automatic action
     * here. Index 7 quits the application, whereas the player's command for index 7 goes to
     * rqUseCard.
     */
    void finishTask() {
        timer.cancel();
        switch (index) {
            case 2:
            case 4:
            case 5:
                midlet1.changePlay();
                break;
            case 3:
                midlet1.buyLand();
                break;
            case 6:
                midlet1.rqSplashFullCanvas(false);
                break;
            case 7:
                RichmanTaiwanMIDlet.quitApp();
                break;
        }

    }

    public void commandAction(Command command, Displayable displayable) {
        if (Comp == true) {
            return;
        }

        int type = command.getCommandType();
        // Every branch first checks index, then the command type. Any other command type does
        // nothing.
        if (index == 0) {
            if (type == Command.OK || type == Command.BACK) {
                midlet1.rqSplashFullCanvas(false);
            }
        } else if (index == 1) {
            if (type == Command.OK || type == Command.BACK) {
                midlet1.rqGameFullCanvas();
            }
        } else if (index == 2) {
            if (type == Command.OK) {
                midlet1.changePlay();
            }
        } else if (index == 3) {
            if (type == Command.OK) {
                midlet1.buyLand();
            } else if (type == Command.BACK) {
                midlet1.changePlay();
            }
        } else if (index == 4) {
            if (type == Command.OK) {
                midlet1.changePlay();
            }
        } else if (index == 5) {
            if (type == Command.OK || type == Command.BACK) {
                // changePlay is called before rqGameFullCanvas, so the turn has already passed
                // when the game screen is shown again.
                midlet1.changePlay();
                midlet1.rqGameFullCanvas();
            }
        } else if (index == 6) {
            if (type == Command.BACK) {
                midlet1.rqSplashFullCanvas(false);
            }
        } else if (index == 7) {
            if (type == Command.OK || type == Command.BACK) {
                // Passes the first entry of the static GameFullCanvas.Card_Player and the midlet's
                // current gameFullCanvas.I_Map.
                midlet1.rqUseCard(GameFullCanvas.Card_Player[0], midlet1.gameFullCanvas.I_Map);
            }
        }
    }
}
