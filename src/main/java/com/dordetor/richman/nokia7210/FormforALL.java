/*
 * A general message form whose commands depend on FormIndex: 0 shows Yes and No, 1 to 4 and 6 show
 * Ok, and 5 and 7 show Back. Comp and timer are static, so all instances share them, and the
 * newest form sets the state. On the computer's turn, commands are ignored and a task is scheduled
 * on the shared timer two seconds ahead. finishTask then acts by FormIndex, unless a command has
 * already set Comp to 3.
 */
package com.dordetor.richman.nokia7210;

import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Screen;

public class FormforALL
	extends Form
    implements CommandListener
{
	MIDlet1 midlet1=null;
	int FormIndex;
	private static byte Comp;
	private static Timer timer=null;
	private int[] CardArray=null;
	private int CardIndex;

    public FormforALL(MIDlet1 midlet1, String Title, String Content, int FormIndex, boolean Comp){
        super(Title);
    	this.midlet1=midlet1;
    	this.FormIndex=FormIndex;
        append(Content);
        setCommandListener(this);
        switch(FormIndex){
        	case 0:
	        	addCommand(new Command("Yes", Command.ITEM, 0));
				addCommand(new Command("No", Command.ITEM, 1));
				break;
			case 1: case 2: case 3: case 4:
				addCommand(new Command("Ok", Command.ITEM, 0));
				break;
			case 5: case 7:
				addCommand(new Command("Back", Command.ITEM, 0));
				break;
        	case 6:
				addCommand(new Command("Ok", Command.ITEM, 0));
				break;
			default:
				break;
		}
		//0: computer turn, ignore commands; 1: waiting for the player
		if(Comp){
			// Made once and reused by later forms.
			if(timer==null)
				timer=new Timer();
			timer.schedule(new TimerTaskComp(this),2000);
			this.Comp=0;
		}
		else{
			this.Comp=1;
		}
    }

    /**
     * Needed before Back on a "Card Detail" form, which sends these values on.
     */
    void setCardParameters(int[] CardArray, int CardIndex){
    	this.CardArray=CardArray;
    	this.CardIndex=CardIndex;
    }

    public void commandAction(Command c, Displayable d){
    	if(Comp==0)return;
        if(c.getLabel()=="Yes"){
        	// Setting 3 makes finishTask return, so a pending timer does not act a second time.
        	Comp=3;
        	midlet1.buyLand();
        } 
        else if(c.getLabel()=="No"){
        	Comp=3;
        	midlet1.changePlay();
        }
        else if(c.getLabel()=="Ok") {
        	Comp=3;
        	midlet1.changePlay();
        }
        else if(c.getLabel()=="Back"&&getTitle()=="Card Detail"){
        	Comp=3;
			midlet1.rqUseCardHuman(CardArray, CardIndex);
		}
		else if(c.getLabel()=="Back"){
			Comp=3;
			midlet1.rqGameFullCanvasGoBack();
		}
    }
    
    void finishTask(){
    	if(Comp==3)return;
    	// FormIndex 5 and 7 fall to default and do nothing. 2 starts a flight.
    	switch(FormIndex){
			case 0: midlet1.buyLand();
					break;
			case 1:case 4:
					midlet1.changePlay();
					break;
			case 2: midlet1.goFlight();
					break;
			case 3:
					midlet1.changePlay();
					break;
			case 6:
					midlet1.changePlay();
					break;
			default:
					break;
    	}
    }
} //End of FormforALL
