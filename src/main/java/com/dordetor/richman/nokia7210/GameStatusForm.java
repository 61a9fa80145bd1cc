/*
 * Shows a status text passed in by the caller, with a Back command that returns to the game
 * canvas.
 */
package com.dordetor.richman.nokia7210;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class GameStatusForm
	extends Form
    implements CommandListener
{
	MIDlet1 midlet1;

    public GameStatusForm(MIDlet1 midlet1, String str){
        super("GameStatus");
    	this.midlet1=midlet1;
        append(str);
        setCommandListener(this);
 		addCommand(new Command("Back", Command.ITEM, 0));
    }
        
    public void commandAction(Command c, Displayable d){
		if(c.getLabel()=="Back"){
			midlet1.rqGameFullCanvasGoBack();
		}
    }
}
