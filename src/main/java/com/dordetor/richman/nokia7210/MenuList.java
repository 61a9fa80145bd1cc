/*
 * Main menu as an implicit List, later reused as the character picker. "New game" swaps its five
 * menu entries for three character entries. commandAction tells the two modes apart by the entry
 * count. In picker mode the selected index 0..2 goes to rqGameFullCanvas; Exit quits in either
 * mode.
 */
package com.dordetor.richman.nokia7210;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class MenuList extends List implements CommandListener {
  private MIDlet1 midlet1;

  /**
   * If loading fails the images stay null and the character entries show text only.
   */
  private Image head0, head1, head2;

  public MenuList(MIDlet1 midlet1) {
    super("Choose", List.IMPLICIT);
    this.midlet1 = midlet1;
    try {
      head0 = Image.createImage("/res/image/h0.png");
      head1 = Image.createImage("/res/image/h1.png");
      head2 = Image.createImage("/res/image/h2.png");
    } catch (Exception e) {
    }
    append("New game", null);
    append("Resume", null);
    append("High score", null);
    append("Help", null);
    append("Exit", null);
    setCommandListener(this);
    addCommand(new Command("Select", Command.OK, 0));
    addCommand(new Command("Exit", Command.EXIT, 1));

  }

  public void commandAction(Command command, Displayable displayable) {
    if (command.getLabel() == "Exit")
      MIDlet1.quitApp();
    else
    {
      // Five entries means the main menu is showing; any other count means the character list.
      if (size() == 5)
        switch (getSelectedIndex()) {
        case 0:
          newGame();
          break;
        case 1:
          resumeGame();
          break;
        case 2:
          highScore();
          break;
        case 3:
          midlet1.rqHelp();
          break;
        case 4:
          MIDlet1.quitApp();
          break;
        }
      else
        // 選擇角色
        midlet1.rqGameFullCanvas(getSelectedIndex());

    }
  }

  private void newGame() {
    // Deleting position 0 five times empties the list, because each delete shifts the rest up.
    for (int i = 0; i < 5; i++)
      delete(0);
    setTitle("Select Character");

    append("MayMay", head0);
    append("Uncle Ben", head1);
    append("Duchess", head2);

  }

  private void resumeGame() {

    // 3 is the index rqGameFullCanvas treats as "restore saved game" rather than a character.
    midlet1.rqGameFullCanvas(3);
  }

  private void highScore() {

    midlet1.rqHighScoreFullCanvas();
  }
}
