/*
 * Shows game cards in one of two modes: a browsable hand when CardArray is given, or one card
 * picked by CardIndex when it is null. In hand mode, left and right keys move CardIndex through
 * the counted cards, and the Use and Detail commands pass the selected card to midlet1. If built
 * with Comp true, a timer task is scheduled two seconds ahead. finishTask is the path with no key
 * input: it uses the selected card or goes back to play, and drops the images through releaseALL.
 */
package com.dordetor.richman.nokia7210;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CardCanvas
	extends Canvas
	implements CommandListener{

	MIDlet1 midlet1;
    /**
     * Must hold at least five entries, since the constructor reads indexes 0 to 4.
     */
    int[] CardArray=null; //If CardArray=null, this is Single Card
    int CardIndex;
    /**
     * Number of real cards, for example 2 for {3,7,16,16,16}.
     */
    int CardLength;
    
    Image[] CardImage=null;
    Image CardSingleImage=null; //When the CardArray==null, used
    
    //Top bar image, drawn over the card.
    Image bar;
    /**
     * Created only when Comp is true.
     */
    private Timer timer;

    public CardCanvas(MIDlet1 midlet1, int[] CardArray, int CardIndex, boolean Comp){
    	this.midlet1=midlet1;
    	this.CardArray=CardArray;
    	this.CardIndex=CardIndex;
    	//Count the first five entries that are not 16.
    	if(CardArray!=null){
			for(int i=0; i<5; i++){
				if(CardArray[i]!=16)
					CardLength++;
			}
    	}
    	
        setCommandListener(this);
    	
        //Set up the backgroud
        try{
        	bar=Image.createImage("/res/image/bar.png");
        }catch(Exception ex){ }
        
		if(CardArray!=null){
			addCommand(new Command("Use", Command.ITEM, 0));
			addCommand(new Command("Detail", Command.ITEM, 1));
			CardImage=new Image[CardArray.length];
			try{
				// Loads indexes 0 through CardLength. A failed load jumps to the catch, so later
				// slots stay null, and paint skips null slots.
				for(int i=0; i<CardLength+1; i++){
					CardImage[i]=Image.createImage("/res/image/card"+CardArray[i]+".png");
				}
			}catch(Exception ex){ }
		}
		else{
			try{
				CardSingleImage=Image.createImage("/res/image/card"+CardIndex+".png");
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		addCommand(new Command("Back", Command.ITEM, 2));
		if(Comp)
			(timer=new Timer()).schedule(new TimerTaskComp(this),2000);
    }
    
    /**
     * Hand mode uses the card before clearing CardArray, because the card is read from it. Single
     * mode releases first and then changes play.
     */
    void finishTask(){ 
    	timer.cancel();
    	if(CardArray!=null){
			midlet1.useCard(CardArray[CardIndex]);
			releaseALL(); //The only place to release.
    	}
    	else{
    		releaseALL(); //The only place to release.
    		midlet1.changePlay();
    	}
    }

	public void keyPressed(int keycode){
		if(CardArray==null)return;
		switch (getGameAction(keycode)) {
			case Canvas.LEFT:
				// Wraps around, so with CardLength 2, LEFT from 0 gives 1 and RIGHT from 1 gives
				// 0.
				CardIndex--;
				if(CardIndex==-1)
					CardIndex=CardLength-1;
				repaint();
				break;
			case Canvas.RIGHT:
				CardIndex++;
				if(CardIndex==CardLength)
					CardIndex=0;
				repaint();
				break;
            default: break;
		}
	}
    
	public void commandAction(Command c, Displayable d){
		// Use, and Back on a single card, play on at once, so a pending timer must not play on again.
		if(timer!=null&&(c.getLabel()=="Use"||CardArray==null))
			timer.cancel();
		if(c.getLabel()=="Use")
			midlet1.useCard(CardArray[CardIndex]);
		
		if(c.getLabel()=="Detail"){
			midlet1.rqCardDetail(CardArray, CardIndex);
		}
		// A single card also ends the turn before going back. A hand only goes back.
		if(c.getLabel()=="Back"&&CardArray==null)
			midlet1.changePlay();
		if(c.getLabel()=="Back")
			midlet1.rqGameFullCanvasGoBack();
	}
	
	private void releaseALL(){
      	CardArray=null;
      	CardImage=null;
      	CardSingleImage=null;
      	bar=null;
	}
	
	protected void paint(Graphics g){
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, getWidth(), getHeight());
		 
		if(CardArray==null){
			g.drawImage(CardSingleImage, 44, 23, Graphics.TOP | Graphics.LEFT);
		}
		else{
			if(CardImage[CardIndex]!=null)
				g.drawImage(CardImage[CardIndex], 44, 23, Graphics.TOP | Graphics.LEFT);
		}
		// Drawn last so the bar sits on top of the card.
		g.drawImage(bar, 0, 0, Graphics.TOP | Graphics.LEFT);
	}
}
