/*
 * Shows a fixed help text about the arrow keys and soft keys. Its only command, Back, returns to
 * the menu list through midlet1.
 */
package com.dordetor.richman.nokia7210;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class HelpForm
	extends Form
    implements CommandListener{
	MIDlet1 midlet1;

    public HelpForm(MIDlet1 midlet1) {
        super("Help");
        this.midlet1 = midlet1;
        append("Arrow key\n"+
        			  "up:control the arrow to \"Up\"\n"+
        			  "down:control the arrow to \"Down\"\n\n"+
        			  "Options(left side):\"Select or Ok\"\n"+
                      "Exit(right side):Exit the game");
        setCommandListener(this);
        addCommand(new Command("Back", Command.ITEM, 0));
    }

    public void commandAction(Command c, Displayable d){
        // Compares labels by reference. That works here because the label is the same string
        // literal used when the Command was built.
        if (c.getLabel() == "Back") {
        	midlet1.rqMenuList();
        }
    } //End of commandAction()
} //End of HelpForm
