/*
 * Displays one card's image beneath a bar, then returns to the midlet's play screen. The
 * constructor loads both images and starts a one-shot timer, and either the timer's task or the Ok
 * command ends the screen.
 */
package com.dordetor.richman.nokia7210;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class getCardCanvas extends Canvas implements CommandListener {
	MIDlet1 midlet1;
	int CardNumber;
	Image CardSingleImage = null;
	Image bar = null;
	Timer timer;
	public getCardCanvas(MIDlet1 midlet1, int CardNumber)
	{
		this.midlet1 = midlet1;
		this.CardNumber = CardNumber;
		setCommandListener(this);
		addCommand(new Command("Ok", Command.ITEM, 0));
		
		//载入图片
		try{bar = Image.createImage("/res/image/bar.png");}catch(Exception ex){}
		try{
			// The path comes from the card number, so card 3 gives /res/image/card3.png; if
			// loading fails, the image stays null.
			CardSingleImage = Image.createImage("/res/image/card" + CardNumber + ".png");
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		//开始计时
		timer = new Timer();
		// Fires TimerTaskComp once after 2000 ms; Ok pressed first cancels it, so play goes on once.
		timer.schedule(new TimerTaskComp(this), 2000);
	}
	

	/**
	 * Cancels the timer before switching so that a later firing cannot repeat changePlay.
	 */
	void finishTask()
	{
		timer.cancel();
		midlet1.changePlay();
	}
	public void commandAction(Command command, Displayable displayable) {
		if(command.getLabel() == "Ok")
		{
			timer.cancel();
			midlet1.changePlay();
		}
	}
	protected void paint(Graphics g) {
		//画背景
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		
		g.drawImage(CardSingleImage, 44, 23, Graphics.TOP | Graphics.LEFT);	
		// Drawn after the card so that the bar stays on top.
		g.drawImage(bar, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

}
