/*
 * Runs a three-player property board game on a Nokia FullCanvas. Player 0 is driven by keys and
 * players 1 and 2 play on their own, on a loop of squares 0 to 49, rolling, moving, buying and
 * upgrading land, paying rent and using chance and item cards. A turn starts in changePlay, which
 * picks the next solvent player and then waits for keys, skips a jailed or sleeping player, or
 * schedules a computer turn on the shared timer. start launches run, which steps the token every
 * 300 ms, and checkPosition then dispatches on the square reached; most outcomes are handed to
 * MIDlet1 request methods, and some paths go straight to delayChangePlay. All game state sits in
 * static arrays indexed by player number, and the whole state is written to the RichMan record
 * store whenever the turn comes back to player 0.
 */
package com.dordetor.richman.nokia7210;

import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameFullCanvas extends FullCanvas implements Runnable {
		
		private MIDlet1 midlet1;
		private Image map;
		
		/**
		 * run keeps looping only while this field still names its own thread; run sets it to null
		 * when the move ends, and start creates a new thread only while it is null.
		 */
		private volatile Thread thread = null;
		
		/* Global Variable */
	
		private static int GV_ItemSelect,GV_PlayerPosition[],GV_Dice;
		
		private static int GV_Cards[][];  //NOCARD = 16
		
		/**
		 * Turns still to be skipped per player; changePlay lowers the relevant counter by one each
		 * time it skips that player.
		 */
		private static int GV_Stay[],GV_Sleep[];
		
		/**
		 * Packs owner and house level into one int: 1 to 4 for player 0, 10 to 40 for player 1,
		 * 100 to 400 for player 2, 0 for empty, and -1 or -2 for markers set by cards 8 and 9. For
		 * example, 30 means player 1 at level 3.
		 */
		private static int GV_LandStatus[];  

		/**
		 * GV_Rank counts rounds and goes up each time the turn returns to player 0. GV_CharIndex
		 * holds each player's character, 0 to 2, which chooses the house tiles and the h<n>.png
		 * sprites.
		 */
		private static int GV_Rank,GV_GStatus,GV_CharIndex[];
	
		/**
		 * Picks the overlay paint draws: 30 Sleep, 20 Jail, 10 Park, and 1 to 4 the +US$200
		 * banner.
		 */
		private static int GV_TextIndex;
		
		public static int GV_WhoMove;
		
		public static int GV_Money[];

		/**
		 * Set once player 0 has rolled, so keys are ignored until changePlay clears it on player
		 * 0's next turn.
		 */
		private boolean hasChoosed;
		
		public NokiaUIEffects NokiaE;
		
		private Random random;
		
		private static Timer timer;
		
		/**
		 * Holds twelve 16x16 house tiles, four per character, looked up by character*4 + level-1.
		 */
		private static Vector HouseVector;
		
	public GameFullCanvas(MIDlet1 midlet1) {
				
				this.midlet1 = midlet1;

				// The shared static arrays are reallocated on each construction, so every canvas
				// starts from fresh state.
				GV_PlayerPosition = new int[3];
				
				GV_Money = new int[3];
				
				GV_CharIndex = new int[3];
 
				GV_Cards = new int[3][5];
				
				GV_LandStatus = new int[56];
				
				GV_Stay = new int[3];
				
				GV_Sleep = new int[3];
				
				timer =new Timer();
				
				HouseVector = new Vector();
						
				Image ImageTemp = null;
				Graphics g1 = null;	
				try{
					ImageTemp = Image.createImage("/res/image/house.png");
				}catch(Exception e){}
				// Row i of house.png is character i and column j is level j+1, so the tile index
				// i*4+j matches the lookup in paint.
				for(int i=0 ; i<3 ; i++){
					for(int j=0 ; j<4 ; j++){
						Image image_element = Image.createImage(16,16);
						g1 = image_element.getGraphics();
						g1.drawImage(ImageTemp, -16*(j),-16*(i), Graphics.LEFT | Graphics.TOP);
						HouseVector.addElement(image_element);
					}
				}
				ImageTemp = null;
				g1 = null;
				// Must run after the arrays above are allocated, because it writes into them.
				initializeGameValues();

				loadMAP();
				
				random = new Random();
		        
				NokiaE = new NokiaUIEffects();
		        
		}

	void loadMAP(){
		try{
			map = Image.createImage("/res/image/map.png");
			
		}catch(Exception e){
    	}
		}
/*   GV_GStatus    0:START
 * 				 1:TEXT
 * 				 2:WIN
 * 				 3:LOST
 * */
	
	void setCharIndex(int CharIndex){
		GV_CharIndex[0] = CharIndex;
		getcharEnemy(CharIndex);
	}
	
	/**
	 * Draws 0 to 2 until it differs from the player's character, then draws again until it differs
	 * from both. For example, index 1 leaves 0 and 2 for the opponents, in random order.
	 */
	private void getcharEnemy(int index){
		int a,b;
		a = getRandom(2);b = getRandom(2);
		while(a == index){
			a = getRandom(2);
		}
		GV_CharIndex[1] = a;
		while(b == index || b == a){
			b = getRandom(2);
		}
		GV_CharIndex[2] = b;
	}
	
	/**
	 * Schedules a TimerTaskComp for this canvas on the one static timer, delay milliseconds from
	 * now.
	 */
	public void delayChangePlay(int delay){
		timer.schedule(new TimerTaskComp(this), delay);
	}
	/**
	 * This overload passes an action code to the task; changePlay uses action 1 for computer
	 * turns.
	 */
	public void delayChangePlay(int delay,int action){
		timer.schedule(new TimerTaskComp(this,action), delay);
	}
	public void changePlay(boolean init){
		/*  0:me   1:player2  2:player3  */ 
		GV_ItemSelect = 0;
		GV_TextIndex = 0;
		// loadData passes true; setting 2 here makes the increment below wrap to player 0.
		if(init){
			GV_WhoMove = 2;
		}else{
			// Paints the previous turn's final state and holds it for 600 ms before switching.
			repaint();
			serviceRepaints();
				try{
					Thread.sleep(600);
				}catch(Exception e) {}
		}
		GV_WhoMove++; 
		GV_WhoMove = GV_WhoMove%3;
		
		// Every return to player 0 drops the map image, autosaves and counts a new round.
		if(GV_WhoMove == 0){
			map=null;
			saveData();
			GV_Rank++;
		}
		
		
		// Skips at most one player per call; if player 1 is bankrupt when the turn reaches 1, it
		// moves on to 2.
		if(GV_Money[GV_WhoMove] < 0){//skip a bankrupt player
			GV_WhoMove++;
			GV_WhoMove = GV_WhoMove%3;
		}
		
		// Checked after the skip: player 0 below zero loses, and both computer players below zero
		// means a win.
		if(GV_Money[0] < 0){
				GameEnd(0);//check gameover
				return;
		}else if(GV_Money[1] < 0 && GV_Money[2] < 0){
				GameEnd(1);//check gameover
				return;
		}
			
		repaint();
		serviceRepaints();
		
		
		// A jailed player holding card 4 spends it and is freed at once; otherwise the Jail board
		// shows and one turn is served.
		if( GV_Stay[GV_WhoMove] > 0){
			if(takeThisCard(GV_WhoMove,4)){
				
				GV_Stay[GV_WhoMove] = 0;
				delayChangePlay(1000);
			}else{
				GV_TextIndex = 20;
				repaint();
				serviceRepaints();
				delayChangePlay(1000);
				GV_Stay[GV_WhoMove]--;
			}
		}else if(GV_Sleep[GV_WhoMove] > 0){//30 -> sleep  20 -> Stay(jail)
			GV_TextIndex = 30;
			repaint();
			serviceRepaints();
			delayChangePlay(1000);
			GV_Sleep[GV_WhoMove]--;
		}else if(GV_WhoMove != 0){//ai
			delayChangePlay(1000 ,1);
		}else{
			// Player 0 is free to act, so key input is unlocked.
			hasChoosed = false;
		}
	}
	
		
	/**
	 * Records the roll and starts the stepping thread; a call while a move is still running only
	 * replaces the step target.
	 */
	public void start(int dice) {
			GV_Dice = dice;
			if(thread == null){
				thread = new Thread(this);
				thread.start();
			}
		}
		
	/**
	 * Makes one step every 300 ms until the step count equals GV_Dice, then clears the thread
	 * field and resolves the square on this thread.
	 */
	public void run() {
			int steps = 0;
			Thread currentThread = Thread.currentThread();
			while (currentThread == thread) {
				try {
						Thread.sleep(300);
					    if(steps == GV_Dice){		
					    	thread = null;
					    	checkPosition();
					    }else{
					    	steps++;
					    	goForward(steps);
					    	repaint();
					    	serviceRepaints();
					    }
				} catch (Exception e) {}
			}
		}
	
	/**
	 * Square 50 wraps to 0 and pays 200, unless the wrap happens on the first step, which means
	 * the move began on 49, where all players start.
	 */
	private void goForward(int steps) {
		GV_PlayerPosition[GV_WhoMove]++;
		checkMovingPosition();
		if (GV_PlayerPosition[GV_WhoMove] == 50) {
			if(steps != 1){
				// Starts the four-frame +US$200 banner in paint.
				GV_TextIndex = 1;
				GV_Money[GV_WhoMove] += 200;
			}
			GV_PlayerPosition[GV_WhoMove]= 0;
			
		}
		repaint();
		serviceRepaints();
	}
	
	/**
	 * Each listed square extends the move by one step, so a move never stops on one. For example,
	 * from 3 with a roll of 2, the token passes 4 and 5, GV_Dice becomes 3, and it stops on 6.
	 */
	private void checkMovingPosition(){
		switch (GV_PlayerPosition[GV_WhoMove]) {
		case 5:case 14:case 27:case 41:
		case 10: case 15:case 36:case 48:
			GV_Dice++;
			break;
		default:
			break;
		}
		
	}
	
	private void checkPosition(){
		// Square 49 has no action and passes the turn.
		if(GV_PlayerPosition[GV_WhoMove] == 49){
			delayChangePlay(1000);
			return;
		}else if(GV_PlayerPosition[GV_WhoMove] == 6 || GV_PlayerPosition[GV_WhoMove] == 37){
			goFlight();
			return;
		}else if(GV_PlayerPosition[GV_WhoMove] == 2|| GV_PlayerPosition[GV_WhoMove] == 20 
				|| GV_PlayerPosition[GV_WhoMove] == 42){
			getChance();
			return;
		}else if(GV_PlayerPosition[GV_WhoMove] == 11 || GV_PlayerPosition[GV_WhoMove] == 25 ||
				GV_PlayerPosition[GV_WhoMove] == 32){
			getCard(10);
			return;
		}else if(GV_PlayerPosition[GV_WhoMove] == 28 || GV_PlayerPosition[GV_WhoMove] == 45){
			GV_TextIndex = 10;
			repaint();
			serviceRepaints();
			delayChangePlay(1000);
			return;
		}else if(GV_PlayerPosition[GV_WhoMove] == 16){
			goJail();
			return;
		}
		checkPositionLand();
	}
	
	
	private void checkPositionLand(){
		
		// A value of 0 or less covers empty land and the -1 and -2 markers alike.
		if(GV_LandStatus[GV_PlayerPosition[GV_WhoMove]] <= 0){//empty land
			// A player with exactly 0 money is never offered land, even where the listed price is
			// 0.
			if(GV_Money[GV_WhoMove] >= getLandPrice(GV_PlayerPosition[GV_WhoMove]) && GV_Money[GV_WhoMove] != 0){
				wantBuy();
			}else{
				delayChangePlay(1000);
			}
		}else{//the land had someone
			if(isitMyLand()){//itsMyLand
				if(GV_Money[GV_WhoMove] >= getLandPrice(GV_PlayerPosition[GV_WhoMove])){
					// factor is 10 to the power of the player number, turning level 4 into 4, 40
					// or 400.
					int factor = 1;
					for (int i = 0; i < GV_WhoMove; i++) {
						factor *= 10;
					}
					if(GV_LandStatus[GV_PlayerPosition[GV_WhoMove]] == 4*factor){
						delayChangePlay(1000);
						//player did nothing
					}else{
						wantBuy();
					}
				}else{
					delayChangePlay(1000);
				}
			}else{ //anotherPlayer
				// No rent is charged while the owner is jailed or asleep.
				if(GV_Stay[whoseLand()] > 0 || GV_Sleep[whoseLand()] > 0){//owner is jailed or asleep: no pay and next player
					delayChangePlay(1000);
				}else{
					// checkChain prices the rent, including neighbouring squares of the same
					// owner.
					changeMoney(whoseLand() , checkChain(GV_PlayerPosition[GV_WhoMove]));
				}
			}
		}
	}
	
	/**
	 * Draws the board view while GV_GStatus is 0, the win or loss screens for 2 and 3, and then
	 * any text overlay on top.
	 */
	protected void paint(Graphics g) {
		if(GV_GStatus == 0){
			g.setColor(0, 163, 0);
			g.fillRect(0, 0, 128, 128);
			
			// Many paths drop the map before calling into MIDlet1, so it is reloaded here when it
			// is null.
			if(map == null ) {
				loadMAP();
			}
			// The map is offset so the current player's square sits at (40,56); every sprite below
			// uses the same offset plus its own map coordinates.
			g.drawImage(map, 40-giveMeX(GV_PlayerPosition[GV_WhoMove]), 
					               56-giveMeY(GV_PlayerPosition[GV_WhoMove]), Graphics.LEFT | Graphics.TOP);
			Image ImageTemp = null;
			Graphics g1 = null;
			for(int i=0 ; i<50 ; i++){
				if(GV_LandStatus[i] != 0){
					
					if(GV_LandStatus[i] == -1){
						try{g.drawImage(Image.createImage("/res/image/h3.png"),
								40-giveMeX(GV_PlayerPosition[GV_WhoMove]) + giveMeLandX(i),
								56-giveMeY(GV_PlayerPosition[GV_WhoMove]) + giveMeLandY(i), Graphics.LEFT | Graphics.TOP);}catch(Exception e){}
					}else if(GV_LandStatus[i] == -2){
						try{g.drawImage(Image.createImage("/res/image/h3.png"),
								40-giveMeX(GV_PlayerPosition[GV_WhoMove]) + giveMeLandX(i),
								56-giveMeY(GV_PlayerPosition[GV_WhoMove]) + giveMeLandY(i), Graphics.LEFT | Graphics.TOP);}catch(Exception e){}	
					}else if(GV_LandStatus[i] < 10){////me
							  // For example, status 30 with GV_CharIndex[1] of 2 picks tile
							  // 2*4+3-1 = 10.
							  g.drawImage((Image)HouseVector.elementAt(
							  		     GV_CharIndex[0]*4+GV_LandStatus[i]-1)
							  		   , 40-giveMeX(GV_PlayerPosition[GV_WhoMove]) + giveMeLandX(i),
							  		     56-giveMeY(GV_PlayerPosition[GV_WhoMove]) + giveMeLandY(i), Graphics.LEFT | Graphics.TOP);
					}else if(GV_LandStatus[i] < 100){////two
							  g.drawImage((Image)HouseVector.elementAt(
							  		     GV_CharIndex[1]*4+(GV_LandStatus[i]/10)-1)
							  		   , 40-giveMeX(GV_PlayerPosition[GV_WhoMove]) + giveMeLandX(i),
							  		     56-giveMeY(GV_PlayerPosition[GV_WhoMove]) + giveMeLandY(i), Graphics.LEFT | Graphics.TOP);
					}else{////three
							  g.drawImage((Image)HouseVector.elementAt(
							  		     GV_CharIndex[2]*4+(GV_LandStatus[i]/100)-1)
							  		   , 40-giveMeX(GV_PlayerPosition[GV_WhoMove]) + giveMeLandX(i),
							  		     56-giveMeY(GV_PlayerPosition[GV_WhoMove]) + giveMeLandY(i), Graphics.LEFT | Graphics.TOP);
					}
				}
			}
			try{
			for(int i=0 ; i<3 ; i++){
			// Other players are drawn only while they are solvent; the current player is drawn at
			// the centre further down.
			if(i != GV_WhoMove && GV_Money[i] >= 0){ 
			g.drawImage(Image.createImage(("/res/image/h" + GV_CharIndex[i] + ".png")),
						40 - giveMeX(GV_PlayerPosition[GV_WhoMove]) + giveMeX(GV_PlayerPosition[i]),
                        56 - giveMeY(GV_PlayerPosition[GV_WhoMove]) + giveMeY(GV_PlayerPosition[i]),
                        Graphics.LEFT | Graphics.TOP);
			}
			}
			}catch(Exception e){}
			
			
			
			Image gamepanel = null;
			try{
			gamepanel = Image.createImage("/res/image/gamepanel.png");
			g.drawImage(gamepanel, 96 , 0, Graphics.LEFT | Graphics.TOP);
			
			}catch(Exception e) {}
			
			try{
			if(!NokiaUIEffects.soundOn){
				ImageTemp = Image.createImage(15,14);
				g1 = ImageTemp.getGraphics();
				// Copies the 15x14 sound-off icon from (9,156) of the panel image onto the panel.
				g1.drawImage(gamepanel, -9,-156, Graphics.LEFT | Graphics.TOP);	
		    	g.drawImage(ImageTemp, 105,111,Graphics.LEFT | Graphics.TOP);
		    	g1 = null;
		    	ImageTemp = null;
			}
			}catch(Exception e) {}
			
			try{
				// The name strip is cut from the panel image 14 pixels per character below y=128,
				// and the panel is left as loaded for character 0.
				if(GV_CharIndex[GV_WhoMove] != 0){
				ImageTemp = Image.createImage(32,14);
				g1 = ImageTemp.getGraphics();
				g1.drawImage(gamepanel, 0,-128-(14*(GV_CharIndex[GV_WhoMove] - 1)), Graphics.LEFT | Graphics.TOP);	
		    	g.drawImage(ImageTemp, 96,4,Graphics.LEFT | Graphics.TOP);
		    	g1 = null;
		    	ImageTemp = null;
				}
			}catch(Exception e) {}
			try{
			ImageTemp = Image.createImage(("/res/image/h" + GV_CharIndex[GV_WhoMove] + ".png"));
			g.drawImage(ImageTemp, 104,24,Graphics.LEFT | Graphics.TOP);
			// Also draws the current player at the fixed centre point, unless that player is
			// bankrupt.
			if(GV_Money[GV_WhoMove] >= 0 )	g.drawImage(ImageTemp, 40,56,Graphics.LEFT | Graphics.TOP);
			}catch(Exception e) {e.printStackTrace();}
			
			
			g.setColor(255,42,0);
			// Menu entry 0 is framed at y=50, and each later entry 15 pixels lower.
			g.drawRect(102, 50+(GV_ItemSelect*15), 19, 15);
			
			g.setColor(0,0,0);
			g.fillRect(95, 0, 1, 128);
			
		}else if(GV_GStatus == 1){
			
		}else if(GV_GStatus == 2){/////////////////////////win
			map=null;
			try{
			g.drawImage(Image.createImage("/res/image/start00.png"), 0,-16, Graphics.LEFT | Graphics.TOP);
			
			g.drawImage(Image.createImage("/res/image/ff01.png"), 3,20, Graphics.LEFT | Graphics.TOP);
			g.drawImage(Image.createImage("/res/image/ff02.png"), 92,5, Graphics.LEFT | Graphics.TOP);
			g.drawImage(Image.createImage("/res/image/ff03.png"), 72,68, Graphics.LEFT | Graphics.TOP);
			
			g.drawImage(Image.createImage("/res/image/win.png"), 34, 38,Graphics.LEFT | Graphics.TOP);
			}catch(Exception e){}
	    	
		}
		if(GV_GStatus == 3){
			map=null;
			try{
				Image rm = Image.createImage("/res/image/start00.png");
				g.drawImage(rm, 0,-16, Graphics.LEFT | Graphics.TOP);
				g.drawImage(rm, 0,87, Graphics.LEFT | Graphics.TOP);
				rm = null;
			g.setColor(0,0,0);
			g.fillRect(0,103,getWidth(),getHeight()-103);
	    	g.drawImage(Image.createImage("/res/image/lost.png"), 28, 38, Graphics.LEFT | Graphics.TOP);
			}catch(Exception e){}
		}
		
		
		
		
		if(GV_TextIndex == 30){
			drawBoard(g,"Sleep");
		}else if(GV_TextIndex == 20){
			drawBoard(g,"Jail");
		}else if(GV_TextIndex == 10){
			drawBoard(g, "Park");
		}else if(GV_TextIndex > 0){
			drawBoard(g, "+US$200");
			GV_TextIndex = (GV_TextIndex == 4)?0:++GV_TextIndex;
		}
		
	}
	
	
	private void drawBoard(Graphics g,String text){
		g.setColor(0,0,0);
		g.fillRect(8,29,80,30);
		g.setColor(255,255,255);
		g.fillRect(10,31,76,26);
		g.setColor(255, 0, 0);
		g.setFont(Font.getFont(Font.FACE_SYSTEM,
				Font.STYLE_BOLD,
				Font.SIZE_LARGE));
		g.drawString(text, 48, 49,Graphics.HCENTER | Graphics.BASELINE);
	}
	
	
	public void keyPressed(int keyCode) {
		// Once the game is won or lost, any key quits.
		if(GV_GStatus >1){
			MIDlet1.quitApp();
		}
		// Menu keys work only on player 0's own turn, before a roll.
		if(GV_WhoMove == 0 && hasChoosed == false){
			switch (getGameAction(keyCode)) {
			case UP:
				GV_ItemSelect--;
				// UP and DOWN wrap around the five entries.
				if(GV_ItemSelect == -1) GV_ItemSelect = 4;
				repaint();
				serviceRepaints();
				break;
			case DOWN:
				GV_ItemSelect++;
				if(GV_ItemSelect == 5) GV_ItemSelect = 0;
				repaint();
				serviceRepaints();
				break;
			case FIRE:
				switch (GV_ItemSelect) {
				case 0://roll the dice
					map=null;
					midlet1.rqDiceCanvas();
					// Locks the menu until changePlay hands player 0 a new turn.
					hasChoosed = true;
					break;
				case 1:
					// Cards are kept packed from slot 0, so an empty first slot means no cards at
					// all.
					if(GV_Cards[GV_WhoMove][0] == 16){
						midlet1.rqNoCard();
						
					}else{
						map=null;
						midlet1.rqUseCard(GV_Cards[GV_WhoMove]);
					}
					break;
				case 2:
					// Counts per player by level: level 1 alone, levels 2 and 3 together, and
					// level 4.
					midlet1.rqGameStatus(
							GV_Money[0], GV_Money[1], GV_Money[2],
							howmanyThing(1), howmanyThing(10), howmanyThing(100),
							howmanyThing(2)+howmanyThing(3), howmanyThing(20)+howmanyThing(30), howmanyThing(200)+howmanyThing(300),
							howmanyThing(4), howmanyThing(40),howmanyThing(400),
							GV_CharIndex
					);
					break;
				case 3:
					MIDlet1.quitApp();
					break;
				case 4:
					NokiaUIEffects.soundOn = !NokiaUIEffects.soundOn;
					repaint();
					serviceRepaints();
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	}
	
	
	private void getChance() {
		// getRandom(9) gives ten outcomes, 0 to 9.
		int index = getRandom(9);
		String Textcontent = "";
		switch (index) {
		case 0:
			GV_Stay[GV_WhoMove] += 2;
			GV_PlayerPosition[GV_WhoMove] = 16;
			Textcontent = "Jail(carying drugs)two days";
			break;
		case 1:
			GV_Money[GV_WhoMove] += 300;
			Textcontent = "Win the lottery" + " +US$" + 300;
			break;
		case 2:
			// The message carries the new balance; for example, 1000 becomes 1100.
			Textcontent = "Capital gain 10%\n +US$" + (GV_Money[GV_WhoMove] * 110 / 100);
			GV_Money[GV_WhoMove] = (GV_Money[GV_WhoMove] * 110 / 100);
			break;
		case 3:
			Textcontent = "Revenueloss 10%\n +US$" + (GV_Money[GV_WhoMove] * 90 / 100);
			GV_Money[GV_WhoMove] = (GV_Money[GV_WhoMove] * 90 / 100);
			break;
		case 4:
			// For example, 1000 shows -US$50 and becomes 950.
			Textcontent = "Income tax 5%\n -US$" + (GV_Money[GV_WhoMove] / 20);
			GV_Money[GV_WhoMove] = (GV_Money[GV_WhoMove] * 95 / 100);
			break;
		case 5:
			// Tax is 5% of the value totalHousePrice gives to the mover's lands.
			Textcontent = "Property tax 5%\n -US$" + (totalHousePrice() / 20);
			GV_Money[GV_WhoMove] = GV_Money[GV_WhoMove] - (totalHousePrice() / 20);
			break;
		case 6://Earthquake
			getRandomBlock(15);
			NokiaE.vibrate();
			Textcontent = "Earthquake";
			break;
		case 7://Tornado
			getRandomBlock(25);
			NokiaE.flashLights();
			Textcontent = "Tornado";
			break;
		case 8://Fire
			getFire();
			NokiaE.vibrate();
			Textcontent = "Fire alert";
			break;
		case 9:
			GV_Money[GV_WhoMove] += 200;
			Textcontent = "RealEstate Investme" + "\n+US$200";
			break;
		}
		map=null;
		// Outcomes 6, 7 and 8 post their own news through rqNews, so no chance dialog is sent for
		// them.
		if(index != 6 && index != 7 && index != 8)
			midlet1.rqChance(Textcontent);
	}


	private void goJail() {
		// Landing on square 16 costs three turns, while chance outcome 0 costs two.
		GV_Stay[GV_WhoMove] += 3;
		midlet1.rqJail();
	}


	private void goFlight() {
		midlet1.rqNews("Proceed to the next airport.", null, true, "Airport");
	}
	public void Flight() {
		try{
			Thread.sleep(1000);
		}catch (Exception e) {}
		// Swaps the mover between the two airport squares, 6 and 37, after a one-second pause,
		// then ends the turn.
		switch (GV_PlayerPosition[GV_WhoMove]) {
		case 6:
			GV_PlayerPosition[GV_WhoMove] = 37;
			break;
		case 37:
			GV_PlayerPosition[GV_WhoMove] = 6;
		default:
			break;
		}
		
		delayChangePlay(1000);
	}


	void useCard(int index) {
		
		// The card is removed from the mover's hand before its effect, so card 0 always leaves at
		// least one free slot for the stolen card.
		takeThisCard(GV_WhoMove, index);
		switch (index) {
		case 0:
			int takethis = getOneCard();
			if(takethis == -1){
				midlet1.rqCardInfo("There are no cards to steal.");
			}else
				getCard(takethis);
			break;
		case 1:
			int total = 0;
			// Each opponent keeps half and the mover gains the kept halves. For example, 301 and
			// 1000 become 150 and 500, and the mover gains 650.
			for(int i=0 ; i<3 ; i++){
				if(i != GV_WhoMove){
					GV_Money[i] = GV_Money[i]/2;
					total += GV_Money[i];
				}
			}
			GV_Money[GV_WhoMove] += total;
			midlet1.rqCardInfo("Get +US$" + total);
			break;
		case 2:
			// isitMyLand is true for empty land too, so this card only takes an opponent's square.
			if(!isitMyLand()){
				changeToMe();
			}else{
				midlet1.rqCardInfo("You cannot use the card in here.");
			}
			break;
		case 3:
			// Picks opponent 0, 1 or 2 other than the mover; clearing Stay makes sleep the only
			// penalty left.
			int target = getRandom(2);
			while(target == GV_WhoMove){
				target = getRandom(2);
			}
			GV_Sleep[target] += 3;
			GV_Stay[target] = 0;
			midlet1.rqCardInfo("Player cannot move for three turns.");
			break;
		case 5:
			getRandomBlock(5);
			NokiaE.vibrate();
			break;
		case 6:
			getRandomBlock(11);
			break;
		case 7:
			midlet1.rqDiceMoney(GV_Money, GV_WhoMove);
			break;
		case 8:
			// Cards 8 and 9 put the -1 or -2 marker on an empty, ordinary square and end the turn.
			if(isPlain(GV_PlayerPosition[GV_WhoMove])){
				GV_LandStatus[GV_PlayerPosition[GV_WhoMove]] = -1;
				delayChangePlay(1000);
			}else{
				midlet1.rqCardInfo("You cannot use it here.");
			}
			break;
		case 9:
			if(isPlain(GV_PlayerPosition[GV_WhoMove])){
				GV_LandStatus[GV_PlayerPosition[GV_WhoMove]] = -2;
				delayChangePlay(1000);
			}else{
				midlet1.rqCardInfo("You cannot use it here.");
			}
			break;
		}
		
	}
	
	private boolean isPlain(int index) {
		// Special squares and any square with a non-zero status are not plain.
		if(index  ==  2   ||  index  ==  6   ||  index  ==  11  ||  index  ==  16  ||  index  ==  20  ||
				index  ==  25  ||  index  ==  28 ||  index  ==  32  ||  index  ==  37 ||  index  ==  42  ||
				index  ==  45  ||  index  ==  49  ||  GV_LandStatus[index] != 0){
			return false;
		}
		return true;
	}


	private void changeToMe(){
		
		// Strips the owner digit down to the bare level, then scales it by the mover's factor. For
		// example, 300 for mover 1 becomes 3, then 30.
		while(GV_LandStatus[GV_PlayerPosition[GV_WhoMove]] > 9){
			GV_LandStatus[GV_PlayerPosition[GV_WhoMove]] = GV_LandStatus[GV_PlayerPosition[GV_WhoMove]] / 10;
		}
		// Case 2 falls through into case 1, so player 2 gets two multiplications by 10, player 1
		// one, and player 0 none.
		switch (GV_WhoMove) {
		case 2:
			GV_LandStatus[GV_PlayerPosition[GV_WhoMove]] = GV_LandStatus[GV_PlayerPosition[GV_WhoMove]] * 10;
		case 1:
			GV_LandStatus[GV_PlayerPosition[GV_WhoMove]] = GV_LandStatus[GV_PlayerPosition[GV_WhoMove]] * 10;
			break;
		}
		midlet1.rqCardInfo("This area is yours now.");
		
	}

	
	/**
	 * who names the player, so a card can be removed from any player. Only
	 * the first matching card is cleared. One left-shifting pass then moves the single empty slot
	 * to the end, which keeps the cards packed.
	 */
	private boolean takeThisCard(int who,int card){
		boolean stats = false;
		for(int i=0 ; i<GV_Cards[0].length ; i++){
			if(GV_Cards[who][i] == card) stats = true;
		}
		if(stats == false) return false;
		for(int i=0 ; i<5 ; i++){
			if(GV_Cards[who][i] == card){
				GV_Cards[who][i] = 16;
				i = 5;
			}
		}
		for(int i=0 ; i<4 ; i++){
			if(GV_Cards[who][i] == 16){
				GV_Cards[who][i] = GV_Cards[who][i+1];
				GV_Cards[who][i+1] = 16;
			}
		}
		return true; 
	}
	
	private int getOneCard(){
		// Returns -1 when both opponents have an empty first slot, meaning they have no cards.
		if(GV_WhoMove == 0 && GV_Cards[1][0] == 16 && GV_Cards[2][0] == 16 ||
				GV_WhoMove == 1 && GV_Cards[0][0] == 16 && GV_Cards[2][0] == 16 ||
				GV_WhoMove == 2 && GV_Cards[0][0] == 16 && GV_Cards[1][0] == 16){
			return -1;
		}
		int thisone = 16;
		int who = 0;
		// Draws a random opponent and a random slot 0 to 4 until it finds a real card, then takes
		// it from that opponent.
		while(thisone == 16){
			who = getRandomBesides(2,GV_WhoMove);
			thisone = GV_Cards[who][getRandom(4)];
		}
		takeThisCard(who, thisone);
		return thisone;
	}

	private void getCard(int cardN){
		map=null;
		// 10 means a random card, 0 to 9.
		if(cardN == 10) cardN = getRandom(9);
		// The card goes into the first free slot; with all five filled, cardIsFull takes over.
		for(int i=0 ; i<5 ; i++){
			if(GV_Cards[GV_WhoMove][i] == 16){
				GV_Cards[GV_WhoMove][i] = cardN;
				midlet1.rqGetCard(cardN);
				NokiaE.playSound(2);
				return;
			}
		}
		cardIsFull(cardN);
	}
	
	
	private void cardIsFull(int cardN){
		// Drops the card in slot 0, shifts the rest down, and puts the new card in slot 4.
		for(int i=0 ; i<4 ; i++){
			GV_Cards[GV_WhoMove][i] = GV_Cards[GV_WhoMove][i+1];
		}
		GV_Cards[GV_WhoMove][4] = cardN;
		midlet1.rqGetCard(cardN);
		NokiaE.playSound(2);
	}

	/* from 0 to index    0... index */
	private int getRandom(int index) {
		// nextInt may be negative, so the first remainder lies between -index and index; adding
		// index+1 and taking the remainder again maps it into 0..index. For example, with index 2,
		// -7 gives -1, then 2.
		return (random.nextInt() % (index + 1) + (index + 1)) % (index + 1);
	}
    /* from 0 to index and NOT num    0... index && not num*/
	private int getRandomBesides(int index,int num){
		int thisone = getRandom(index);
		while(thisone == num)
			thisone = getRandom(index);
		return thisone;
	}
	
	private void getFire(){
		int land1 = getRandomLand();
		int land2 = getRandomLand();
		// Redraws until the second square is a different one in the same block; every block has at
		// least two squares getRandomLand can return, so the loop can end.
		while(whichBlock(land1) != whichBlock(land2) || land2 == land1){
			land2 = getRandomLand();
		}
		// Each burnt square drops back to level 1 with its owner kept.
		doTheseLands(land1,land1,1);
		doTheseLands(land2,land2,1);
		repaint();
		serviceRepaints();
		int[] areas = {land1,land2};
		midlet1.rqNews("These areas were ravaged by fire:",areas ,(GV_WhoMove==0)?false:true, "Fire alert");
	}
	/* resets every owned land from start to end (inclusive) to a bare lot */
	private void doTheseLands(int start , int end,int effect){
		for(int i=start ; i<end+1 ; i++){
			if(GV_LandStatus[i] != 0){
					GV_LandStatus[i] = (GV_LandStatus[i] < 10)?1:(GV_LandStatus[i] < 100)?10:100;
			}
		}
	}
	private int getRandomLand(){
		// Only squares 0 to 47 are drawn, skipping the special squares and the squares a move
		// never stops on; a hit on one retries recursively.
		int index = getRandom(47);
		if( index  ==  2   ||   index  ==  5  ||   index  ==  6   ||   index  ==  10  ||   
				index  ==  11  ||   index  ==  14 ||   index  ==  15  ||   index  ==  16  ||  
				index  ==  20  ||  index  ==  25  ||  index  ==  27   ||  index  ==  28  ||  
				index  ==  32  ||  index  ==  36  ||  index  ==  37   ||  index  ==  41  ||  
				index  ==  42  ||  index  ==  45   ) {
			index = getRandomLand();
		}
		return index;
	}
	
	private int whichBlock(int index){
		// Blocks are the runs of squares between the turning squares, numbered 0 to 9.
		return (index < 2 )?0:(index < 5 )?1:(index < 10)?2:(index < 14)?3:(index < 20)?4:(index < 25)
				?5:(index < 32)?6:(index < 36)?7:(index < 41)?8:9;
	}
	
	private void getRandomBlock(int action){
		int[] areas = null;
		switch (getRandomBesides(8,6)) {
		case 0:
			startAction(0,1,action);
			areas = new int[]{0,1};
			break;
		case 1:
			startAction(3,4,action);
			areas = new int[]{3,4};
			break;
		case 2:
			startAction(7,9,action);
			areas = new int[]{7,8,9};
			break;
		case 3:
			startAction(12,13,action);
			areas = new int[]{12,13};
			break;
		case 4:
			startAction(17,19,action);
			areas = new int[]{17,18,19};
			break;
		case 5:
			startAction(21,24,action);
			areas = new int[]{21,22,23,24};
			break;
		case 6:
			startAction(26,31,action);
			GV_LandStatus[27] = 0;
			GV_LandStatus[28] = 0;
			areas = new int[]{26,29,30,31};
			break;
		case 7:
			startAction(33,35,action);
			areas = new int[]{33,34,35};
			break;
		case 8:
			// This group spans blocks 8 and 9, skipping special squares 41, 42 and 45 in the news
			// list.
			startAction(38,47,action);
			areas = new int[]{38,39,40,43,44,46,47};
			break;
		}
		// 11 is an angel card, 5 a monster card, 15 an earthquake and 25 a tornado.
		if(action == 11)
		  	midlet1.rqNews("These areas were blessed by angel:",areas,(GV_WhoMove==0)?false:true, "News Report");
		else if(action == 5)
			midlet1.rqNews("These areas were attacked by monster:",areas,(GV_WhoMove==0)?false:true, "News Report");
		else if(action == 15)
			midlet1.rqNews("These areas were destroyed by earthquake:",areas,(GV_WhoMove==0)?false:true, "Earthquake");
		else if(action == 25)
			midlet1.rqNews("These areas were damaged by tornado:",areas,(GV_WhoMove==0)?false:true, "Tornado");
		repaint();
		serviceRepaints(); 
	}
    /* 11: add a house, 15: clear the lands, otherwise reset to a bare lot */
	private void startAction(int start,int end,int action){
		switch (action) { 
		case 11: 
			for(int index=start ; index<end+1 ; index++){
				// Raises each owned square by one level for its owner; updateThisLand then pulls
				// level 5 back to 4.
				if(GV_LandStatus[index] >= 100){
					GV_LandStatus[index]+=100;
				}else if( GV_LandStatus[index] >= 10){      
					GV_LandStatus[index]+=10;                                            
				}else if( GV_LandStatus[index] > 0){
					GV_LandStatus[index]++;
				}
				updateThisLand(index);
			}
			break;
		case 15:
					// Sets every square in the range to 0, owned or not.
					for(int i=start ; i<end+1 ; i++){
						GV_LandStatus[i] = 0;
					}
			break;
		default:
			doTheseLands(start,end);
			break;
		}
   }
    /* resets every owned land from start to end (inclusive) to a bare lot */
	private void doTheseLands(int start , int end){
		for(int i=start ; i<end+1 ; i++){
			if(GV_LandStatus[i] != 0){
				GV_LandStatus[i] = (GV_LandStatus[i] < 10)?1:(GV_LandStatus[i] < 100)?10:100;
			}
		}
	}
	/*  change the  status to be correct*/
	private void updateThisLand(int index){
		// For example, 40 raised to 50 by an angel is set back to 40.
		GV_LandStatus[index] = (GV_LandStatus[index] == 5)?4:(GV_LandStatus[index] == 50)?40:
			                   (GV_LandStatus[index] == 500)?400:GV_LandStatus[index];
	}
	
	/**
	 * Values the mover's lands at full price for level 1, 40% for level 2, 120% for level 3 and
	 * 1000% for level 4; with price 100 these are 100, 40, 120 and 1000.
	 */
	private int totalHousePrice(){
		int total = 0;
		int factor = 1;
		for (int i = 0; i < GV_WhoMove; i++) {
			factor *= 10;
		}
		for(int i=0 ; i<GV_LandStatus.length ; i++){
			if(GV_LandStatus[i] == 1*factor) total += getLandPrice(i);
			else if(GV_LandStatus[i] == 2*factor) total += getLandPrice(i)*8*5/100;
			else if(GV_LandStatus[i] == 3*factor) total += getLandPrice(i)*8*15/100;
			else if(GV_LandStatus[i] == 4*factor) total += getLandPrice(i)*8*125/100;
		}
		return total;
	}
	
	private boolean isitMyLand(){
		// Empty land counts as the mover's own.
		if(GV_LandStatus[GV_PlayerPosition[GV_WhoMove]] == 0){
			return true;
		}else if(GV_WhoMove == ((GV_LandStatus[GV_PlayerPosition[GV_WhoMove]] < 10)?0:
			                   (GV_LandStatus[GV_PlayerPosition[GV_WhoMove]] < 100)?1:2)){
			return true;
		}else{
			return false;
		}
	}
	
	private void wantBuy(){
		int LS = GV_LandStatus[GV_PlayerPosition[GV_WhoMove]];
		// Reduces the status to the bare level 1 to 4, for example 300 to 30 to 3.
		for (int i = 0; i < 2; i++) {
			if(LS >= 10) LS  /= 10;
		}
		map=null;
		// The third argument is true for computer players.
		midlet1.rqBuyLand(GV_PlayerPosition[GV_WhoMove], 
						  getLandPrice(GV_PlayerPosition[GV_WhoMove]),
						  (GV_WhoMove==0)?false:true,LS);
	}
	
	/**
	 * Moves the rent from the mover to the owner; a mover left below zero loses every square at
	 * its own owner digit.
	 */
	private void changeMoney(int index,int money){
		GV_Money[GV_WhoMove] -= money;
		GV_Money[index] += money;
		if(GV_Money[GV_WhoMove] < 0){
			  switch (GV_WhoMove) {
				  case 0:
					  for(int i=0 ; i<GV_LandStatus.length ; i++){
						  if(GV_LandStatus[i] < 10 && GV_LandStatus[i] > 0){
							  GV_LandStatus[i] = 0;
						  }
					  }
					  break;
				  case 1:
					  for(int i=0 ; i<GV_LandStatus.length ; i++){
						  if(GV_LandStatus[i] >= 10 && GV_LandStatus[i] < 100){
							  GV_LandStatus[i] = 0;
						  }
					  }
					  break;
				  case 2:
					  for(int i=0 ; i<GV_LandStatus.length ; i++){
						  if(GV_LandStatus[i] >= 100 ){
							  GV_LandStatus[i] = 0;
						  }
					  }
					  break;
			  }
		}
		midlet1.rqPayFee(money,(GV_WhoMove==0)?false:true);
	}
	
	private int whoseLand(){
		// Owner by magnitude: below 10 is player 0, below 100 player 1, otherwise player 2.
		return (GV_LandStatus[GV_PlayerPosition[GV_WhoMove]] < 10)?0:
			   (GV_LandStatus[GV_PlayerPosition[GV_WhoMove]] < 100)?1:2;
	}
	
	/**
	 * Squares with no case, which are the special squares, the turning squares, 48 and 49, cost 0.
	 */
	private int getLandPrice(int index){
		switch (index) {
		case 0:
			return 82;
		case 1:
		case 13:
			return 80;
		case 3:
		case 8:
			return 100;
		case 4:
		case 7:
		case 9:
		case 31:
		case 38:
		case 44:  
			return 120;
		case 12:
		case 29:
		case 34:
			return 90;
		case 17:
		case 23:
		case 24:
		case 30:
		case 46:
		case 47:
			return 110;
		case 18:
			return 130;
		case 19:
			return 95;
		case 21:
		case 43:
			return 150;
		case 22:
		case 40:
			return 140;
		case 26:
			return 105;
		case 33:
		case 35:
			return 85;
		case 39:
			return 125;
		}
		return 0;
	}
	
	/**
	 * Adds the landed square to every run of the same owner's squares on each side. A level-1
	 * square counts its price and a higher one counts 500. For example, landing on 22 at status
	 * 10, with 21 at 20 and 23 at 10, gives 500 + 110 + 140 = 750.
	 */
	private int checkChain(int index){
		int howmuch = 0,index2 = index;
		// factor selects the owner's range, so the neighbour test accepts only factor to 4*factor.
		int factor = (GV_LandStatus[index] < 10)?1:(GV_LandStatus[index] < 100)?10:100;
		if(index2 != 0){                         //check left
		 while(true){
			if(GV_LandStatus[index2 - 1] != 0 && GV_LandStatus[index2 - 1] >= factor && 
				 GV_LandStatus[index2 - 1] <= factor*4){
						howmuch += getChain(GV_LandStatus[index2 - 1],index2 - 1);
				 // The left walk stops at square 0 and does not wrap.
				 if(--index2 == 0)  break;
			}else{  
				break;
			 }
		  }
		}
		index2 = index;                          //check right
		while(true){
			if(GV_LandStatus[index2 + 1] != 0 && GV_LandStatus[index2 + 1] >= factor &&
				GV_LandStatus[index2 + 1] <= factor*4){
					howmuch += getChain(GV_LandStatus[index2 + 1],index2 + 1);
				// The right walk stops once it reaches square 49.
				if(++index2 == 49) break;
			}else{
				break;
			}
		}
		// A square with no matching neighbours pays the single-square fee by level instead.
		if(howmuch == 0){
			return getPayFee(index); 
		}
		howmuch += getChain(GV_LandStatus[index],index);
		return howmuch;
	}
	
	private int getChain(int status,int index){
		switch (status) {
		case 1:case 10:case 100:
			return getLandPrice(index);
		default:
			return 500;
		}
	}
	
	/**
	 * Rent is a share of the price by level: with price 100 these are 80, 200, 280 and 400 for
	 * levels 1 to 4.
	 */
	private int getPayFee(int index){/////////every land's pay fee
		switch (GV_LandStatus[index]) {
		case 1:case 10:case 100:
			return getLandPrice(index)*4/5;
		case 2:case 20:case 200:
			return getLandPrice(index)*2;
		case 3:case 30:case 300:
			return getLandPrice(index)*14/5;
		case 4:case 40:case 400:
			return getLandPrice(index)*4;
		}
		return 0;
	}
	
	/**
	 * counts the lands that have exactly the given status
	*/
	private int howmanyThing(int index){
		int thisone = 0;
		for(int i=0 ; i<GV_LandStatus.length ; i++){
			if(GV_LandStatus[i] == index) thisone++;
		}
		return thisone;
	}
	
	/*----xxx original point is (40 , 56)----*/
	private int giveMeX(int index){
		// Map pixel coordinates of a square's token spot; paint subtracts the current player's
		// spot from (40,56) to scroll the map.
		return (index <= 44 && index >= 3)?
				(index < 7)?32+(16*(index - 3)):
				(index < 12)?80:
				(index < 16)?96+(16*(index - 12)):
				(index < 21)?144:
				(index < 25)?160+(16*(index - 21)):
				(index < 33)?224:
				(index < 45)?208-(16*(index - 33)):0:
				16;
	}
	private int giveMeY(int index){/*----xxx original point is (40 , 56)----*/
		return (index < 3)?96+(16*index):
			   (index < 7)?128:
			   (index < 11)?112-(16*(index - 7)):
			   (index < 16)?48:
			   (index < 20)?64+(16*(index - 16)):
			   (index < 26)?128:
			   (index < 32)?112-(16*(index - 26)):
			   (index < 46)?16:
			   (index < 50)?32+(16*(index - 46)):
			   0;
	}
	
	private int giveMeLandX(int index){
		// Map pixel coordinates of the house spot for a square; 48 and above give -200, which
		// places the tile left of the visible area.
		return (index < 2)?0:
			   (index < 5)?32+(16*(index - 3)):
			   (index < 10)?64:
			   (index < 14)?96+(16*(index - 12)):
			   (index < 20)?128:
			   (index < 25)?160+(16*(index - 21)):
			   (index < 32)?240:
			   (index < 45)?208-(16*(index - 33)):
			   (index < 48)?0:
			   -200;
	}
	
	private int giveMeLandY(int index){
		return (index < 2)?96+(16*index):
			   (index < 5)?144:
			   (index < 10)?112-(16*(index - 7)):
			   (index < 14)?64:
			   (index < 20)?80+(16*(index - 17)):
			   (index < 25)?144:
			   (index < 32)?112-(16*(index - 26)):
			   (index < 45)?0:
			   (index < 48)?32+(16*(index - 46)):
			   0;
	}
	
	public void initializeGameValues() {
		// Everyone starts on square 49 with 3500 and empty hands; land status and characters are
		// not reset here.
		for(int i=0 ; i<3 ; i++){
			GV_PlayerPosition[i] = 49;
			GV_Money[i] = 3500;
			GV_Stay[i] = 0;
			GV_Sleep[i] = 0;
		}
		GV_ItemSelect = 0;
		for(int i=0 ; i<3 ; i++){
			for(int j=0 ; j<5 ; j++){
				GV_Cards[i][j] = 16;
			}
		}
		GV_GStatus = 0;
		GV_Rank = 0;
		GV_WhoMove = 0;
		hasChoosed = false;
	}
	
	private void GameEnd(int status) {
		// A win also records the character and round count as a high score.
		if(status == 1){//0 player lost   1 pc lost
			GV_GStatus = 2;
			repaint();
			serviceRepaints();
			NokiaE.playSound(3);
			midlet1.updateHighScore(GV_CharIndex[0], GV_Rank);
		}else{
			GV_GStatus = 3;
			repaint();
			serviceRepaints();
			NokiaE.playSound(4);
		}
	}
	/**
	 * Stores the game state in the record store
	*/
	public void saveData() {
		RecordStore rs = null;
		try{
			rs = RecordStore.openRecordStore("RichMan", true);
			byte[] data = putInData();
			// A store with exactly one record has record 1 overwritten, and any other count
			// appends a new record.
			if(rs.getNumRecords() != 1)
				rs.addRecord(data, 0, data.length);
			else
				rs.setRecord(1, data, 0, data.length);
		}catch(Exception e){
		}finally{
			try{ if(rs != null) rs.closeRecordStore(); }catch(Exception e){}
		}
	}

	/**
	 * load   is it have any value?
	*/
	//true have data    false no data
	public boolean loadData() {
		RecordStore rs = null;
		try{
			// Opening with create set to false throws when no store exists, and the catch then
			// returns false.
			rs = RecordStore.openRecordStore("RichMan", false);
			
			if(rs == null)
				return false;
			else
				readInData(rs.getRecord(1));
		}catch(Exception e){
			return false;
		}finally{
			try{ if(rs != null) rs.closeRecordStore(); }catch(Exception e){}
		}
		// Hands the turn to player 0, which through changePlay also saves again and adds a round.
		changePlay(true);
		return true;
	}
	
	public byte[] putInData(){
		byte[] thisone = null;
		try{
		    ByteArrayOutputStream baoutputstream = new ByteArrayOutputStream();
			DataOutputStream doutputstream=new DataOutputStream(baoutputstream);
			// The record is 84 ints, or 336 bytes: position, money, character and stay for each
			// player, then 15 card slots, 56 land values and the round count. The sleep counters
			// are not stored.
			for(int i=0 ; i<3 ; i++){
				doutputstream.writeInt(GV_PlayerPosition[i]);
				doutputstream.writeInt(GV_Money[i]);
				doutputstream.writeInt(GV_CharIndex[i]);
				doutputstream.writeInt(GV_Stay[i]);
			}
			for(int i=0 ; i<3 ; i++){
				for(int j=0 ; j<5 ; j++){
					doutputstream.writeInt(GV_Cards[i][j]);
				}
			}
			for(int i=0 ; i<GV_LandStatus.length ; i++){
				doutputstream.writeInt(GV_LandStatus[i]);
			}
			doutputstream.writeInt(GV_Rank);
			thisone = baoutputstream.toByteArray();
			baoutputstream.close();
			doutputstream.close(); 
		}catch(Exception e){
		}
		return thisone;
	}
	
	/**
	 * The reads must keep exactly the order putInData writes in.
	 */
	public void readInData(byte[] data){
		try{
			ByteArrayInputStream bainputstream = new ByteArrayInputStream(data);
			DataInputStream dinputstream=new DataInputStream(bainputstream);
			for(int i=0 ; i<3 ; i++){
				GV_PlayerPosition[i] = dinputstream.readInt(); 
				GV_Money[i] = dinputstream.readInt();
				GV_CharIndex[i] = dinputstream.readInt();
				GV_Stay[i] = dinputstream.readInt();
			}
			for(int i=0 ; i<3 ; i++){
				for(int j=0 ; j<5 ; j++){
					GV_Cards[i][j] = dinputstream.readInt();
				}
			}
			for(int i=0 ; i<GV_LandStatus.length ; i++){
				GV_LandStatus[i] = dinputstream.readInt();
			}
			GV_Rank = dinputstream.readInt();
			bainputstream.close();
			dinputstream.close();
		}catch(Exception e){
		}
	}

	public void buyLand() {
		
		
		// Cost depends on the current level. With price 100 a new square costs 100, and the
		// upgrades cost 40, 56 and 80.
		switch (GV_LandStatus[GV_PlayerPosition[GV_WhoMove]]) {
		case 0:case -2:
			GV_Money[GV_WhoMove] -= getLandPrice(GV_PlayerPosition[GV_WhoMove]);
			break;
		case 1:case 10:case 100:
			GV_Money[GV_WhoMove] -= getLandPrice(GV_PlayerPosition[GV_WhoMove])*2/5;
			break;
		case 2:case 20:case 200:
			GV_Money[GV_WhoMove] -= getLandPrice(GV_PlayerPosition[GV_WhoMove])*14/25;
			break;
		case 3:case 30:case 300:
			GV_Money[GV_WhoMove] -= getLandPrice(GV_PlayerPosition[GV_WhoMove])*4/5;
			break;
		}
		
		// Paying on a -2 marker only clears it and gives no ownership; otherwise the owner's unit
		// of 1, 10 or 100 is added.
		if(GV_LandStatus[GV_PlayerPosition[GV_WhoMove]] == -2){
			GV_LandStatus[GV_PlayerPosition[GV_WhoMove]] = 0;
		}else{
			GV_LandStatus[GV_PlayerPosition[GV_WhoMove]] += (GV_WhoMove == 0)?1:(GV_WhoMove == 1)?10:100;
		}
		updateThisLand(GV_PlayerPosition[GV_WhoMove]);
		
	}
	
	void turnPC(){
		int useThisCard = -1;
		// A computer player with cards uses the first usable one and otherwise rolls.
		if(GV_Cards[GV_WhoMove][0] != 16)
			useThisCard = shouldIuseCard();
		
		if(GV_Cards[GV_WhoMove][0] == 16 || useThisCard == -1){
			map=null;
			midlet1.rqDiceCanvas();
			hasChoosed = true;
			
		}else{
			// Highlights the card entry and pauses one second so the choice is visible before the
			// card dialog.
			GV_ItemSelect = 1;
			repaint();
			serviceRepaints();
			try{
				Thread.sleep(1000);
			}catch(Exception e){}
			map=null;
			midlet1.rqUseCardPC(GV_Cards[GV_WhoMove],useThisCard);
		}
	}
	
	private int shouldIuseCard(){
		int cardCount = 0;
		for(int i=0 ; i<5 ; i++){
			if(GV_Cards[GV_WhoMove][i] != 16)
				cardCount++;
		}
		// Only the first cardCount slots are read, because cards are kept packed.
		for(int i=0 ; i<cardCount ; i++){
			switch (GV_Cards[GV_WhoMove][i]) {
			// These cards are used whenever held. Card 4 is never returned from here, so it stays
			// in the hand.
			case 0:case 1:case 3:case 5:case 6:case 7:
				return i;
			case 2:
				if(!isitMyLand())
					return i;
				break;
			case 8:case 9:
				// Cards 8 and 9 are used only on empty squares that are not special.
				if(GV_LandStatus[GV_PlayerPosition[GV_WhoMove]] != 0) break;
				if(GV_PlayerPosition[GV_WhoMove]  ==  2   ||   GV_PlayerPosition[GV_WhoMove]  ==  6   ||   
						GV_PlayerPosition[GV_WhoMove]  ==  11  ||   GV_PlayerPosition[GV_WhoMove]  ==  16  ||
						GV_PlayerPosition[GV_WhoMove]  ==  20  ||   GV_PlayerPosition[GV_WhoMove]  ==  28  ||
						GV_PlayerPosition[GV_WhoMove]  ==  25  ||   GV_PlayerPosition[GV_WhoMove]  ==  32  ||
						GV_PlayerPosition[GV_WhoMove]  ==  37  ||   GV_PlayerPosition[GV_WhoMove]  ==  42  ||
						GV_PlayerPosition[GV_WhoMove]  ==  45  ||   GV_PlayerPosition[GV_WhoMove]  ==  49  ){
					break;
				}else{
					return i;
				}
			}
		}
		return -1;
	}

	
}
