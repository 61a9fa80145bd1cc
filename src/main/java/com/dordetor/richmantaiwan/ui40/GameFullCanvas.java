/*
 * Runs a three-player property board game on a full-screen canvas, with game state held in static
 * arrays indexed by player slot 0 to 2, and GV_charIndex mapping each slot to one of three
 * characters. A turn starts in changePlay, which picks the next slot and then waits for a key,
 * schedules a timed step, or uses up a held turn. For a roll, start launches a thread whose run
 * animates the die, moves the token square by square and calls handleSquare. handleSquare settles
 * the landing through land, chance, card or holding-square logic, and most of these hand a dialog
 * request to the MIDlet or schedule a step with delayChangePlay. Key input acts only for slot 0,
 * while turnPC chooses between rolling and playing a card for whichever slot is moving; the state
 * is saved to a record store whenever play returns to slot 0.
 */
package com.dordetor.richmantaiwan.ui40;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Implements Runnable so this canvas is the body of the dice thread that start creates; run keeps
 * looping only while its own thread is the one stored in rollThread.
 */
public class GameFullCanvas  extends FullCanvas implements Runnable{
	
	RichmanTaiwanMIDlet midlet1;
		
	// LandStatus: ones digit = player 0, tens = player 1, hundreds = player 2; the digit value is the building level
	public static int GV_ItemSelect, GV_PlayerPosition[],GV_Dice,Card_Player[][],RichMoney[],whoisMoving,Stay[],Sleep[],LandStatus[],rank,GStatus;
	/**
	 * TextIndex picks the overlay message drawn by paint: 10, 20 and 30 select fixed messages, and
	 * 1 to 4 show the lap-bonus message, which paint steps on once per repaint until it returns to
	 * 0. GV_DiceIndex is the die face 0 to 5, drawn from images 2 to 7; a value of 6 hides the
	 * die.
	 */
	public static int TextIndex=0,GV_DiceIndex;
	/**
	 * When false, the next roll pays money instead of moving the token; run sets it back to true
	 * once that roll is paid.
	 */
	private boolean  normalMove=true;
	/**
	 * Maps player slot to character index 0 to 2; that index, not the slot, picks the sprites, the
	 * panel colour, the strip image and the entries in charNames and bankrupt.
	 */
	static int []GV_charIndex;
	/**
	 * Screen point where the moving player's square is drawn; the whole map is shifted so that
	 * this square lands here.
	 */
	private int mapOffsetX=55,mapOffsetY=59;
	/**
	 * Indexed by character index; paint joins an entry with a fixed suffix when that character
	 * first goes below zero money.
	 */
	private String charNames[]={""+(char)0x5b6b+(char)0x5c0f+(char)0x7f8e,""+(char)0x963f+(char)0x571f+(char)0x4f2f
			   ,""+(char)0x9322+(char)0x592b+(char)0x4eba};
	
	/**
	 * Eight entries, matching the 0 to 7 range that drawChance draws; entries 2, 3 and 4 get a
	 * computed amount appended before they are shown.
	 */
	private String []chanceTexts={

			""+(char)0x8cfc+(char)0x8cb7+(char)0x9055+(char)0x7981+(char)0x54c1+(char)0x6536+(char)0x62bc+(char)0x4e8c+(char)0x5929,
            ""+(char)0x4e2d+(char)0x6a02+(char)0x900f+(char)0x5f97+"200"+(char)0x5143,
            ""+(char)0x73fe+(char)0x91d1+(char)0x6295+(char)0x8cc7+(char)0x7372+(char)0x5229+"10"+(char)0xff05,
            ""+(char)0x73fe+(char)0x91d1+(char)0x88ab+(char)0x5c0f+(char)0x5077+(char)0x6252+(char)0x8d70+"10"+(char)0xff05,
            ""+(char)0x5831+(char)0x7e73+(char)0x767e+(char)0x5206+(char)0x4e4b+(char)0x4e94+(char)0x7684+(char)0x6240+(char)0x5f97+(char)0x7a05,
			""+(char)0x5f37+(char)0x70c8+(char)0x5730+(char)0x9707+(char)0x4fb5+(char)0x8972+(char)0x672c+(char)0x5730
				+"("+(char)0x4e00+(char)0x689d+(char)0x8857+(char)0xff0c+(char)0x4ee5
				+(char)0x4e82+(char)0x6578+(char)0x6c7a+(char)0x5b9a+(char)0x4f9d+(char)0x7136+(char)0x4fdd+(char)0x7559
                +(char)0x5404+(char)0x5bb6+(char)0x6240+(char)0x4fdd+(char)0x7559+(char)0x7684+(char)0x984f+(char)0x8272
                +(char)0x5340+(char)0x584a+")",
			""+(char)0x706b+(char)0x8b66+(char)0x7279+(char)0x5831,
            ""+(char)0x6295+(char)0x8cc7+(char)0x623f+(char)0x5730+(char)0x7522+(char)0x7372+(char)0x984d+(char)0x5916+(char)0x6536+(char)0x5165+"200"+(char)0x5143
	};
	/**
	 * Set while slot 0's roll runs and cleared when changePlay hands the turn back to slot 0;
	 * keyPressed ignores keys while it is true.
	 */
	private boolean diceRolling=false;
	/**
	 * Volatile because run polls it from its own thread; clearing it stops that loop at its next
	 * check.
	 */
	volatile private Thread rollThread=null;
	private Timer timer;
	private Random random=new Random();
	public static NokiaUIEffects  GameEffects;

    /**
     * Indexed by character index; paint sets an entry the first time that character's money is
     * negative, and from then on the character is drawn only while it is the mover.
     */
    private boolean[] bankrupt=new boolean[3];
	/**
	 * Result of updateHighScore after a win, passed to rqEndResult on the next key press.
	 */
	int checkRank=0;	
	/**
	 * Filled by loadImages: 0 and 1 are two strips, 2 to 7 die faces, 8 to 13 two sprites per
	 * character, 14 to 16 building levels 2 to 4, and 17 to 19 ownership markers per character.
	 */
	private static Vector images;
	public Image I_Map,I_MapCube;
    /**
     * Base price for squares 0 to 28; the special squares 3, 6, 9, 14, 17, 21 and 24 hold 0.
     * Upgrade costs, rents and chain rents are all derived from this value.
     */
    int [] LandPrice={180,250,200,0,100,90,0,80,60,0,200,90,100,80,0,
          100,80,0,110,90,90,0,250,150,0,70,100,70,80};
	
	/**
	 * Map pixel coordinates of each of the 30 squares; paint and drawChar subtract the mover's
	 * entry from mapOffsetX and mapOffsetY to scroll the map.
	 */
	int [][]GV_PPosition={{63,15},{45,24},{27,33},{9,59},{27,69},{45,78},{63,104}								
			,{45,114},{27,123},{9,149},{27,159},{45,168},{63,177},{81,186}, {117,203},{153,186},{171,177},{189,167},
			{171,141},{153, 132},{135,123},{117,113},{135,87},{153,78},{171,68},{153, 42},{135,33},{117,24},{99,15}, {81,5}};
	
    /**
     * Map pixel offset of each square's ownership marker; the special squares hold -50 entries
     * instead of a real spot.
     */
    int [][]GV_LPosition={{36, 18}, {18, 27}, {0, 36}, {-50, 50}, {36, 72}, {54, 81}, {-50, 95},
    		{18, 117}, {0, 126},{-50, 140}, {36, 162}, {54, 171}, {72, 180}, {90, 189}, {-50, 194},{126, 189},{144, 180},{-50,158},
    		{180, 144}, {162, 135}, {144, 126}, {-50, 104}, {108, 90}, {126, 81}, {-50, 59}, {162, 45}, {144, 36}, {126, 27}, {108, 18}, {-50, -50}};
    
	/**
	 * The static arrays are allocated before loadImages and initialize because initialize writes
	 * into them; each new canvas replaces the arrays held in these static fields.
	 */
	public GameFullCanvas(RichmanTaiwanMIDlet midlet1) {  
		super();
		this.midlet1=midlet1;
		GV_PlayerPosition=new int [3];
		RichMoney=new int [3];
		GV_charIndex=new int [3];
		Card_Player=new int [3][5];
		LandStatus=new int [30];
		Stay=new int [3];
		Sleep=new int [3];
		loadImages();
		initialize();	
		timer=new Timer();
		GameEffects = new NokiaUIEffects();
	}
	
	/**
	 * With init true it sets the mover to 2, so the increment lands on slot 0 without the repaint
	 * and pause; otherwise it repaints and waits 200 ms first. Reaching slot 0 saves the game and
	 * counts one round in rank. It then ends the game if needed, and finally uses up a turn of
	 * Stay or Sleep, schedules a step for a computer slot, or clears diceRolling so keys work
	 * again.
	 */
	public void changePlay(boolean init){
			GV_ItemSelect=0;
		TextIndex=0;
		if(init){
			whoisMoving=2;
		}else{
			repaint();
			serviceRepaints();
			try{
			Thread.sleep(200);
			}catch (Exception e) {
			}
		}
		whoisMoving++;
		whoisMoving=whoisMoving%3;
		if(whoisMoving==0){
			saveData();
			rank++;
		}
		// One skip is enough: if the next slot were also below zero, the end-of-game checks just
		// after would fire instead.
		if(RichMoney[whoisMoving]<0){
			whoisMoving++;
			whoisMoving=whoisMoving%3;
		}
		// endGame(0) sets GStatus 3; endGame(1) sets GStatus 2 and records rank through
		// updateHighScore.
		if(RichMoney[0]<0){
			endGame(0);
			return;
		}else 	if(RichMoney[1]<0&&RichMoney[2]<0){
			endGame(1);
			return;
		}
		repaint();
		serviceRepaints();
			if(Stay[whoisMoving]>0){
				// A jailed player holding card 3 spends it and leaves at once. Otherwise the turn
				// is lost and Stay counts down.
				if(removeCard(whoisMoving, 3)){
					Stay[whoisMoving]=0;
					delayChangePlay(1000,0);
				}else {
					TextIndex=20;
					repaint();
					serviceRepaints();
                    delayChangePlay(1000,0);
					Stay[whoisMoving]--;
				}
			}else if(Sleep[whoisMoving]>0){
				TextIndex=30;
				repaint();
				serviceRepaints();
				delayChangePlay(1000,0);
				Sleep[whoisMoving]--;
			}else{
				if(whoisMoving!=0){
					delayChangePlay(300,1);
				}
				else
					diceRolling=false;
			}
	}	
	
	/**
	 * On the two end screens any key leaves the game: GStatus 2 reports checkRank to the MIDlet
	 * and GStatus 3 restarts. Otherwise keys act only on slot 0's turn with no roll running. The
	 * select codes act on GV_ItemSelect (0 rolls, 1 opens the card dialog, 2 restarts), and the
	 * other codes move the selection, wrapping between 0 and 2.
	 */
	public void keyPressed(int keyCode) {		
		if(GStatus==2){
			cleanMemory();
			midlet1.rqEndResult(checkRank);
		}else if(GStatus==3){
			restartGame();
			return;
		}else if(whoisMoving!=0||diceRolling){
			return;
		}
		switch (keyCode) {
		case -10:
		case -6:
		case '5':
			switch (GV_ItemSelect) {
			case 0:
				// randomInt(5) gives 0 to 5, so GV_Dice is 6 to 11 and run moves GV_Dice - 5
				// squares, from 1 to 6. For example, GV_Dice 9 shows face 3 and moves 4 squares.
				start(randomInt(5)+1+5);
				diceRolling=true;
				if(RichmanTaiwanMIDlet.SoundStatus){
					GameEffects.playSound(0);
				}
				break;
			case 1:
				// Hands are packed toward slot 0, so an empty first slot (16) means the player
				// holds no cards.
				if(Card_Player[whoisMoving][0]==16){
					midlet1.rqNoCard();
				}else
					midlet1.rqUseCard(Card_Player[whoisMoving],I_Map);
				break;
			default:
				break;
			}
			if(GV_ItemSelect == 2){
				restartGame();
				return ;
			}
			break;
		case -4:
			if (GV_ItemSelect < 2)
				GV_ItemSelect++;
			else
				GV_ItemSelect = 0; 
			break;
		case -3:
			if(GV_ItemSelect==0)
				GV_ItemSelect=2;
			else
				GV_ItemSelect--;
			break;
		case -2:
			GV_ItemSelect=2;
			break;
		case -1:
			GV_ItemSelect=0;
			break;
		}		
		// The menu lies in the top 128 by 32 strip, so only that strip is redrawn.
		repaint(0,0,128,32);
	}
	/**
	 * Draws from back to front: the tiled backdrop, the map scrolled to the mover's square,
	 * ownership markers, building levels, the tokens with the mover on top, the status bar, then
	 * the die, portrait, money, menu highlight and any message. It also changes state, because it
	 * marks the first bankruptcy and steps TextIndex.
	 */
	protected void paint(Graphics g) {
		// Fills the area under the map, from y 32 down, with a 4 by 4 grid of the 32 by 24 tile
		// cut from the map image.
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				g.drawImage(I_MapCube, 32 * i, 32 + 24 * j, Graphics.TOP | Graphics.LEFT);
			}
		}	
		// Example: with the mover on square 0 at (63, 15), the map is drawn at (55 - 63, 59 - 15)
		// = (-8, 44), which puts that square at (55, 59).
		g.drawImage(I_Map, mapOffsetX - GV_PPosition[GV_PlayerPosition[whoisMoving]][0],mapOffsetY -  GV_PPosition[GV_PlayerPosition[whoisMoving]][1], Graphics.TOP | Graphics.LEFT);
		
		// A value below 10 belongs to slot 0, below 100 to slot 1 and otherwise to slot 2; the
		// marker is that slot's character image, 17 to 19.
		for(int i=0;i<29;i++){
			if(LandStatus[i]!=0)
			g.drawImage((Image) images.elementAt(17	+ (LandStatus[i] < 10 ?
							GV_charIndex[0] : LandStatus[i] < 100 ?
									GV_charIndex[1]: GV_charIndex[2])), mapOffsetX
								- GV_PPosition[GV_PlayerPosition[whoisMoving]][0]+GV_LPosition[i][0],
						mapOffsetY - GV_PPosition[GV_PlayerPosition[whoisMoving]][1]+GV_LPosition[i][1],
								Graphics.TOP | Graphics.LEFT);
		}
		int temp=0;		
		for(int i=0;i<29;i++){
			// Only levels 2 to 4 get a level image, because 1, 10 and 100 are level 1. The loop
			// reduces the value to its level digit, so 300 becomes 3 and draws image 15.
			if(LandStatus[i]>=2&&LandStatus[i]!=10&&LandStatus[i]!=100){
				temp=LandStatus[i];
				while(temp>9){
					temp/=10;
				}
				g.drawImage((Image) images.elementAt(12+temp), mapOffsetX
						- GV_PPosition[GV_PlayerPosition[whoisMoving]][0]+GV_LPosition[i][0]+9,
				mapOffsetY - GV_PPosition[GV_PlayerPosition[whoisMoving]][1]+GV_LPosition[i][1]+12,
				Graphics.BOTTOM | Graphics.LEFT);
			}
		}
		// The other players are drawn first so the mover's token overlaps them.
		for(int i = 0; i < 3; i++){
			if (i != whoisMoving && !bankrupt[GV_charIndex[i]])
				drawChar(g, i);
		}
		drawChar(g, whoisMoving);		
		try{
		g.drawImage(Image.createImage("/res/richmant06.png"), 0, 0, Graphics.TOP | Graphics.LEFT);
		}catch (Exception e) {
		}
		if (GV_DiceIndex < 6) {
			g.drawImage((Image) images.elementAt(GV_DiceIndex + 2), 92, 4, Graphics.TOP | Graphics.LEFT);
		}
		if(GV_charIndex[whoisMoving]==0){
			g.setColor(0xFFAB52);
		}else if(GV_charIndex[whoisMoving]==1){
			g.setColor(0x478CDE);
		}else
			g.setColor(0xFF2A00);
		g.fillRect(4,4,24,24);
		// The mover's sprite sits on a 24 by 24 square in that character's colour; characters 1
		// and 2 also get strip 0 or 1 beside it.
		g.drawImage(	(Image) images.elementAt(GV_charIndex[whoisMoving]*2+8), 7,4, Graphics.TOP | Graphics.LEFT );
		
		if(GV_charIndex[whoisMoving]!=0)
		g.drawImage(	(Image) images.elementAt(GV_charIndex[whoisMoving]-1), 35, 2, Graphics.TOP | Graphics.LEFT );
		
		g.setColor(0xFFFF00);
			
			g.setFont(Font.getFont( Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM ));
			g.drawString(""+RichMoney[whoisMoving], 44, 16, Graphics.TOP | Graphics.LEFT);
		
		// Items 0 and 1 are boxes 18 px apart at the top right; item 2 is the wider box under
		// them.
		if(GV_ItemSelect<=1){
			g.drawRect(90+18*GV_ItemSelect, 2, 17, 15);
			g.drawRect(91+18*GV_ItemSelect, 3, 15, 13);
		}else if(GV_ItemSelect==2){
			g.drawRect(90,19,36,10);
			g.drawRect(91,20,34,8);
		}


        // Bankruptcy is detected here rather than where the money is lost, so its message appears
        // on the first repaint after the balance goes negative, and only once per character.
        if(!bankrupt[GV_charIndex[whoisMoving]] && RichMoney[whoisMoving] < 0){
            bankrupt[GV_charIndex[whoisMoving]] = true;
            drawMessage(g, charNames[GV_charIndex[whoisMoving]]+""+(char)0x7834+(char)0x7522);
        }else if(TextIndex==30)
            drawMessage(g,""+(char)0x51ac+(char)0x7720+(char)0x4e2d);
		else if(TextIndex==20)
			drawMessage(g,""+(char)0x5750+(char)0x7262+(char)0x4e2d);
		else if(TextIndex==10)
			drawMessage(g,""+(char)0x516c+(char)0x5712);
		 else if(TextIndex>0){
			 drawMessage(g,""+(char)0x734e+(char)0x91d1+(char)0x24+'9'+'0'+'0');
			 TextIndex=TextIndex==4?0:++TextIndex;
		 }
		 try {
			 // The end states add an image centred at (64, 80) over everything else.
			 if(GStatus==2)
				 g.drawImage(Image.createImage("/res/richmant27.png"), 64, 80, Graphics.HCENTER | Graphics.VCENTER);
			 else if(GStatus==3)
				 g.drawImage(Image.createImage("/res/richmant28.png"), 64, 80, Graphics.HCENTER | Graphics.VCENTER);			
		} catch (Exception e) {
		}
	}
	/**
	 * Picks one of the character's two sprites, and whether to mirror it, from the stretch of
	 * board the token stands on. Squares 3-5 and 9-13 use the first sprite as is, 14-16 and 21-23
	 * the second sprite mirrored, 17-20 and 24-28 the second as is, and all other squares the
	 * first mirrored. Positions are scrolled the same way as in paint.
	 */
	void drawChar(Graphics g, int index) {
		 DirectGraphics dg = DirectUtils.getDirectGraphics(g);
		int t = GV_PlayerPosition[index];
		if( (t>2&&t<6)||(t>8&&t<14) ){
			 g.drawImage((Image) images.elementAt(GV_charIndex[index]*2+8), mapOffsetX
						- GV_PPosition[GV_PlayerPosition[whoisMoving]][0]+GV_PPosition[t][0],
					            mapOffsetY - GV_PPosition[GV_PlayerPosition[whoisMoving]][1]+GV_PPosition[t][1],Graphics.TOP | Graphics.LEFT);
		}
		else if((t>13&&t<17)||(t>20&&t<24)){
			 dg.drawImage((Image) images.elementAt(GV_charIndex[index] * 2 + 9),mapOffsetX
						- GV_PPosition[GV_PlayerPosition[whoisMoving]][0]+GV_PPosition[t][0],
						mapOffsetY - GV_PPosition[GV_PlayerPosition[whoisMoving]][1]+GV_PPosition[t][1],
								Graphics.TOP | Graphics.LEFT,	DirectGraphics.FLIP_HORIZONTAL
						);
		}
		else if( (t>16&&t<21)||(t>23&&t<29)){			g.drawImage((Image) images.elementAt(GV_charIndex[index] * 2 + 9),
				mapOffsetX - GV_PPosition[GV_PlayerPosition[whoisMoving]][0]+GV_PPosition[t][0],
				mapOffsetY - GV_PPosition[GV_PlayerPosition[whoisMoving]][1]+GV_PPosition[t][1], 
				Graphics.TOP | Graphics.LEFT);
		}
		else {
			dg.drawImage((Image) images.elementAt(GV_charIndex[index] * 2 + 8),
					mapOffsetX- GV_PPosition[GV_PlayerPosition[whoisMoving]][0]+GV_PPosition[t][0],
					mapOffsetY - GV_PPosition[GV_PlayerPosition[whoisMoving]][1]+GV_PPosition[t][1], 
					Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL
					);
		}
	}
	 
	private void drawMessage(Graphics g, String message) {
        g.setFont(Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE ));
		int stringWidth = g.getFont().stringWidth(message);
		g.setColor(0,0,0);
		// The black rectangle is one pixel larger on every side than the white one, which leaves a
		// one-pixel border around a box centred on x 64.
		g.fillRect(64 - (stringWidth/2 + 2) - 1, 33,
				 stringWidth + 6, 22);
		g.setColor(255, 255, 255);
		g.fillRect(64 - (stringWidth / 2 + 2), 34,
				stringWidth + 4, 20);
		g.setColor(255, 128, 0);
		// The text is centred on x 64 inside the box.
		g.drawString(message, 64,50, Graphics.HCENTER | Graphics.BASELINE);		 
	}	 
	 /**
	  * Schedules a RichManTimerTask built from this canvas and which, to run after delay
	  * milliseconds on the single timer that endGame and cleanMemory cancel.
	  */
	 public void delayChangePlay(int delay,int which){
		 timer.schedule(new RichManTimerTask(this,which), delay);
	 }
	 /**
	  * A new thread starts only when none is running, so a second call during a roll just
	  * overwrites GV_Dice for the roll already in progress.
	  */
	 public void start(int setDice) {
			GV_Dice=setDice;
			if (rollThread == null) {
				rollThread = new Thread(this);
				rollThread.start();
			}
	}
	 /**
	  * Ticks every 200 ms. Ticks 1 to 4 show random faces and tick 5 shows face GV_Dice - 6; each
	  * later tick moves the token one square until num reaches GV_Dice, and then the thread clears
	  * rollThread and settles the landing. In a money roll, num jumps to GV_Dice right after the
	  * face is shown, and the amount is paid instead. Exceptions inside a tick are swallowed and
	  * the loop carries on.
	  */
	 public void run() {
			if(GStatus>=2)
				return;
			Thread thisThread = Thread.currentThread();
			int num=0;
			while (thisThread == rollThread) {
				try {
					Thread.sleep(200);
					if(num == GV_Dice){
						rollThread = null;
						if(normalMove){
							handleSquare();
						}else{
							normalMove=true;
							// A card roll adds 100 to 600, in steps of 100, instead of moving.
							RichMoney[whoisMoving]+=(GV_Dice-5)*100;
							midlet1.getMoneybyDiceCard((GV_Dice-5)*100,whoisMoving!=0);
						}
					}else{
						if (num < 5) {
							GV_DiceIndex=++num==5?GV_Dice-6:randomInt(5);
							repaint(64, 0, 128, 32);
							serviceRepaints();
						} else if(num > 4) {
							if(normalMove){
								num++;
								advancePosition(num);
								repaint(0, 32, 128, 128);
								serviceRepaints();
							}else{
								num=GV_Dice;
							}
						}
					}					
				} catch (Exception e) {}
			}
	}
	 /**
	  * Moves one square. Stepping past 29 wraps to 0 and pays 900 with the bonus message, except
	  * when tempSpace is 6, the first step of a move, so leaving square 29 pays nothing.
	  */
	 private void advancePosition(int tempSpace){
			GV_PlayerPosition[whoisMoving]++;
			if(GV_PlayerPosition[whoisMoving]==30){
				if(tempSpace!=6){
				   TextIndex=1;	   RichMoney[whoisMoving]+=900;
				}
				GV_PlayerPosition[whoisMoving]=0;
			}
	 }
	 /**
	  * Dispatches on the square just reached, and any square not listed counts as land. Every
	  * branch ends in a MIDlet dialog request or a delayChangePlay.
	  */
	 private void handleSquare(){
		switch(GV_PlayerPosition[whoisMoving]){
		case 3:case 17:
			drawChance();				
			break;
		case 9:
        case 24:
		    getCard(10);
		    break;
		case 14:
			goToJail();
			break;
		case 6:case 21:
            // TextIndex 10 selects paint's fixed message for these two squares.
            TextIndex=10;
            repaint();
            serviceRepaints();
            delayChangePlay(1000,0);
		    break;
        case 29:
		    delayChangePlay(1000,0);
		    break;
		default:
			handleLand();
		}
	 }
	/**
	 * Checks the price of the next step for the square's current level: buying costs the base
	 * price, and raising from levels 1, 2 and 3 costs 8/5, 24/5 and 8 times it. For a base of 200
	 * that is 200, 320, 960 and 1600; level 4 falls to the default and returns false.
	 */
	private boolean canAfford(){
		boolean can=false;
		switch (LandStatus[GV_PlayerPosition[whoisMoving]]) {
			case 0:
				if(RichMoney[whoisMoving]>=LandPrice[GV_PlayerPosition[whoisMoving]])
					can=true;
				break;
			case 1:
			case 10:
			case 100:
					if(RichMoney[whoisMoving]>=LandPrice[GV_PlayerPosition[whoisMoving]]*8/5)
						can=true;
					break;
				case 2:
				case 20:
				case 200:
					  if(RichMoney[whoisMoving]>=LandPrice[GV_PlayerPosition[whoisMoving]]*24/5)
						  can=true;
						break;
				case 3:
				case 30:
				case 300:	
					  if(RichMoney[whoisMoving]>=LandPrice[GV_PlayerPosition[whoisMoving]]*8)
						  can=true;
					break;
					default:
						break;
				}	
		return can;
	}
	 /**
	  * An unowned square offers a purchase if the mover can afford it. The mover's own square
	  * offers an upgrade only if the money covers the base price, the square is below level 4 and
	  * canAfford passes. Another slot's square charges rent unless its owner has Stay or Sleep
	  * turns left.
	  */
	 private void handleLand(){	
		 if(LandStatus[GV_PlayerPosition[whoisMoving]]<=0){
			 if(canAfford()){
				 offerBuy();
			}
		else{
			delayChangePlay(1000,0);}
		}else 	if(isFreeOrOwn()){		 
			if(RichMoney[whoisMoving]>=LandPrice[GV_PlayerPosition[whoisMoving]]){
				// temp becomes 1, 10 or 100 for slots 0, 1 and 2, so temp*4 is this slot's level-4
				// value.
				int temp=1;
				for(int i=0;i<whoisMoving;i++){
					temp *=	10;
				}
				if(LandStatus[GV_PlayerPosition[whoisMoving]]==temp*4)
					delayChangePlay(1000,0);
				else {
					if(canAfford()){
						offerBuy();
					}
					else{
						delayChangePlay(1000,0);
					}
				}
			}
			else
				delayChangePlay(1000,0);
		 
			}else{
			// Rent is waived while the owner is jailed or asleep. whoseLand returns the owner's
			// player slot from whichever digit is set.
			if(Stay[whoseLand()]>0||Sleep[whoseLand()]>0)
			{		delayChangePlay(1000,0);}
			else {
				  payRent(whoseLand() , checkChain(GV_PlayerPosition[whoisMoving]));
			}
			
			}
	 }

    /**
     * Charges the same price offerBuy quoted for the current level, then adds the buyer's digit
     * unit, so 0 becomes 1, 10 or 100 and each upgrade raises the level by one, for example 20 to
     * 30 for slot 1.
     */
    public void buyLand() {
		
		switch (LandStatus[GV_PlayerPosition[whoisMoving]]) {
			case 0:
				RichMoney[ whoisMoving]-=LandPrice[GV_PlayerPosition[whoisMoving]];
				break;
			case 1:
			case 10:
			case 100:
					  RichMoney[ whoisMoving]-=LandPrice[GV_PlayerPosition[whoisMoving]]*8/5;
					break;
				case 2:
				case 20:
				case 200:
					  RichMoney[ whoisMoving]-=LandPrice[GV_PlayerPosition[whoisMoving]]*24/5;
						break;
				case 3:	
				case 30:	
				case 300:
					  RichMoney[ whoisMoving]-=LandPrice[GV_PlayerPosition[whoisMoving]]*8;
					break;
					default:
						break;
				}	
		LandStatus[GV_PlayerPosition[whoisMoving]]+=(whoisMoving==0?1:(whoisMoving==1?10:100));
	}
	/**
	 * Moves the fee from the mover to person. If the mover drops below zero, every square in the
	 * mover's digit range is reset to 0 and the owner still keeps the full fee; for example,
	 * paying 800 from 500 leaves -300 and clears all of the mover's land.
	 */
	private void payRent(int person,int fee){
		RichMoney[ whoisMoving]-=fee;
		RichMoney[ person]+=fee;
		if(RichMoney[whoisMoving]<0){
			switch (whoisMoving) {
			case 0:
				for(int i=0;i<LandStatus.length;i++){
					if(LandStatus[i]<10&&LandStatus[i]>0){
						LandStatus[i]=0;
					}
				}
				break;
			case 1:
				for(int i=0;i<LandStatus.length;i++){
					if(LandStatus[i]>=10&&LandStatus[i]<100){
						LandStatus[i]=0;
					}
				}
				break;
			case 2:		
				for(int i=0;i<LandStatus.length;i++){
					if(LandStatus[i]>=100){
						LandStatus[i]=0;
					}
				}
				break;
			default:
				break;
			}
		}
		midlet1.rqPayFee(fee,whoisMoving,GV_charIndex[person]);
	}
	/**
	 * Rent for a single square is 4/5, 2, 14/5 and 4 times the base price for levels 1 to 4. With
	 * a base of 250 that is 200, 500, 700 and 1000; an unowned square returns 0.
	 */
	int getPayFee(int position){
		switch (LandStatus[position]) {
			case 1:case 10:case 100:
				return LandPrice[position]*4/5;
			case 2:case 20:case 200:
				  return LandPrice[position]*2;		
			case 3:case 30:case 300:
				  return LandPrice[position]*14/5;				
			case 4:case 40:case 400:
				  return LandPrice[position]*4;	
			default:
				return 0;
		}
	}
	/**
	 * Reads the owner slot from the value of the mover's square; an unowned square also yields 0,
	 * so this is used only after isFreeOrOwn has returned false.
	 */
	private int whoseLand(){
		if(LandStatus[GV_PlayerPosition[whoisMoving]]<10)
			return 0;
		else if(LandStatus[GV_PlayerPosition[whoisMoving]]<100)
			return 1;
		else
			return 2;
	}
	/**
	 * Scans left and then right from position over neighbours whose value lies between landID and
	 * landID * 4, that is, squares owned by the same slot. A lone square pays getPayFee; otherwise
	 * each square in the chain adds its base price at level 1 or a flat 500 at higher levels.
	 * Example: square 1 at level 1, between square 0 at level 2 and square 2 at level 1, all owned
	 * by slot 0, gives 500 + 200 + 250 = 950.
	 */
	int checkChain(int position){
		int chain=0,temp=position,landID;
		landID=1;
		if(LandStatus[position]<10)
			landID=1;
		else if(LandStatus[position]<100)
			landID=10;
		else
			landID=100;
		// temp != 0 stops the left scan at square 0, so chains do not wrap around the board.
		while(temp!=0&&LandStatus[temp-1]!=0&&LandStatus[temp-1]>=landID&&
				LandStatus[temp-1]<=landID*4){
			chain+=getChain(LandStatus[temp-1],temp-1);
				temp--;
			}
		temp=position;
		while(LandStatus[temp+1]!=0&&LandStatus[temp+1]>=landID&&
				LandStatus[temp+1]<=landID*4){
			chain+=getChain(LandStatus[temp+1],temp+1);
				temp++;
		}
		if(chain==0){
			return getPayFee(position);
		}else
			{chain+= getChain(LandStatus[position],position);}
		return chain;
	}
	int getChain(int which,int chainIndex){
		switch (which) {
		case 1:case 10:case 100:
			return LandPrice[chainIndex];
		default:
			return 500;
		}
	}
	/**
	 * Reduces the square's value to its level digit with at most two divisions by 10, so 300
	 * becomes 3. It then asks the MIDlet to offer the matching price, passing the square, price,
	 * slot and level.
	 */
	private void offerBuy(){
		int temp=LandStatus[GV_PlayerPosition[whoisMoving]];
		int count=0;
		while(count<2){
			if(temp>=10)
				temp/=10;
			count++;
		}
		int price=0;
		switch (temp) {
			case 0:
				price= LandPrice[GV_PlayerPosition[whoisMoving]];
				break;
			case 1:
					  price=LandPrice[GV_PlayerPosition[whoisMoving]]*8/5;
					break;
				case 2:
					  price=LandPrice[GV_PlayerPosition[whoisMoving]]*24/5;
						break;
				case 3:				
					  price=LandPrice[GV_PlayerPosition[whoisMoving]]*8;
					break;
					default:
						break;
				}	
		midlet1.rqBuyLand(GV_PlayerPosition[whoisMoving],price,whoisMoving,temp);
	}
	/**
	 * Draws entry 0 to 7 and applies it to the mover. Entry 0 adds two held turns and sets the
	 * token to square 14 directly, without goToJail's card check; 1 and 7 add 200; 2, 3 and 4
	 * scale money to 110, 90 and 95 percent, with the shown amount taken from the old balance; 5
	 * clears a random district and 6 starts fires, and both of those report through their own news
	 * dialog.
	 */
	private void drawChance(){
	int chanceIndex=randomInt(7);
	String chanceText= chanceTexts[chanceIndex];
	switch(chanceIndex)
    {
    case 0:
        Stay[whoisMoving]+=2;
        GV_PlayerPosition[whoisMoving]=14;
        break;

    case 1:
    	RichMoney[whoisMoving]+=200;
        break;
    case 2:
        chanceText += "\n"+(char)0x7372+(char)0x5F97+"NT$"+(RichMoney[whoisMoving]/10);
        // Integer maths: 4500 becomes 4950, and the text shows 450.
        RichMoney[whoisMoving]=RichMoney[whoisMoving]*110/100;
        break;
    case 3:
        chanceText += "\n"+(char)0x640D+(char)0x5931+"NT$"+(RichMoney[whoisMoving]/10);
        RichMoney[whoisMoving]=RichMoney[whoisMoving]*90/100;
        break;
    case 4:
     // 4500 pays 225 and keeps 4275.
     chanceText += "\n "+(char)0x652F+(char)0x4ED8+"NT$"+(RichMoney[whoisMoving]*5/100);
     RichMoney[whoisMoving]=RichMoney[whoisMoving]*95/100;
        break;
    case 5:
    	pickDisaster(15);
         break;
    case 6:
    	fire();
    	break;
    case 7:
    	RichMoney[whoisMoving]+=200;
         break;
    }
           if(chanceIndex!=5&&chanceIndex!=6)
    midlet1.rqChance(chanceText,whoisMoving!=0);
	}

    /**
     * Returns false if the hand lacks the card. Otherwise the first copy becomes 16 and one pass
     * moves the single gap to the end, which keeps the hand packed: removing 5 from [3, 5, 7, 16,
     * 16] gives [3, 7, 16, 16, 16].
     */
    private boolean removeCard(int wis,int which) {
    	int j=0;
    	for(int i=0;i<Card_Player[0].length;i++){
    		if(Card_Player[wis][i]==which){
    			j=1;
    		}
    	}
    	if(j==0)
    		return false;
    	// Setting i to 5 ends the loop after the first match, so only one copy is removed.
    	for (int i = 0; i < 5; i++) {
			if(Card_Player[wis][i]==which){
				Card_Player[wis][i]=16;
				i = 5;
			}
    	}
    	for (int i = 0; i < 4; i++) {
			if(Card_Player[wis][i]==16){
				Card_Player[wis][i]=Card_Player[wis][i+1];
				Card_Player[wis][i+1]=16;
			}
		}
    	return true;
	}

	/**
	 * Raises each owned square from start to end inclusive by one level for its own owner;
	 * updateThisLand folds the only overflow, level 5, back to 4, so 400 stays 400.
	 */
	private void angelProtect(int start, int end) {
		for(int i=start;i<end+1;i++){
			if(LandStatus[i]>=100)
				LandStatus[i]+=100;
			else if(LandStatus[i]>=10)
				LandStatus[i]+=10;
			else if(LandStatus[i]>0)
				LandStatus[i]++;
			updateThisLand(i);
		}
	}

	// caps a building at level 4
	void updateThisLand(int position){
		LandStatus[position]=LandStatus[position]==5?4:LandStatus[position]==50?40:LandStatus[position]==500?400:LandStatus[position];
	}

    /**
     * randomInt(7) chooses one of eight districts, each the run of land squares between two
     * special squares, and applies event which to it: 15 clears ownership, 11 raises levels, and
     * any other value drops built squares to level 1.
     */
    private void pickDisaster(int which) {
		switch (randomInt(7)) {
		case 0:
			applyLandEvent(which, 0, 2);
			break;
		case 1:
			applyLandEvent(which, 4, 5);
			break;
		case 2:
			applyLandEvent(which, 7, 8);
			break;
		case 3:
			applyLandEvent(which, 10, 13);
			break;
		case 4:
			applyLandEvent(which, 15, 16);
			break;
		case 5:
			applyLandEvent(which, 18, 20);
			break;
		case 6:
			applyLandEvent(which, 22, 23);
			break;
		case 7:
			applyLandEvent(which, 25, 28);
			break;
		default:
			break;
		}
	}

	private void applyLandEvent(int which,int start,int end){
		 if(which==11){
			 angelProtect(start, end);
		 }else if(which==15){
			 for(int i=start;i<end+1;i++){
				 LandStatus[i]=0;
			 }
		 }else
				 downgradeLand(start, end);
				
		 // areas lists every square in the range, unowned ones included, for the news dialog.
		 int[] areas=new int[end-start+1];
		 for(int i=0;i<areas.length;i++){
			 areas[i]=start+i;
		 }
		 if(which==11)
	    midlet1.rqNews(""+(char)0x65b0+(char)0x805e+(char)0x5831+(char)0x5c0e,
			""+(char)0x9019+(char)0x4e9b+(char)0x5730+(char)0x65b9+(char)0x53d7+(char)0x5230+(char)0x5929+(char)0x4f7f+(char)0x5e87+(char)0x8b77+":",areas,whoisMoving!=0);
		 else if(which==5)
			 midlet1.rqNews(""+(char)0x65b0+(char)0x805e+(char)0x5831+(char)0x5c0e,
						""+(char)0x9019+(char)0x4e9b+(char)0x5730+(char)0x65b9+(char)0x53d7+(char)0x5230+(char)0x602a+(char)0x7378+(char)0x653b+(char)0x64ca+":",areas,whoisMoving!=0);
		 else if(which==15)
			 midlet1.rqNews(""+(char)0x5730+(char)0x9707+(char)0x5831+(char)0x5c0e,
			""+(char)0x9019+(char)0x4e9b+(char)0x5730+(char)0x65b9+(char)0x53d7+(char)0x5230+(char)0x5730+(char)0x9707+(char)0x7834+(char)0x58de+":",areas,whoisMoving!=0);
		 repaint();
         serviceRepaints();
	}

	/**
	 * Puts each owned square in the range back to level 1 for the same owner; unowned squares are
	 * skipped.
	 */
	private void downgradeLand(int start, int end) {
		for(int i=start;i<end+1;i++){
			if(LandStatus[i]==0)
				 continue;
			 LandStatus[i]=LandStatus[i]<10?1:LandStatus[i]<100?10:100;
		 }
	}
	/**
	 * Picks two different land squares in the same district, drops each of them and the square
	 * after it to level 1, then reports the two picked squares. The retry loop can always succeed,
	 * because each district holds at least two land squares.
	 */
	private void fire(){
		 int start=randomNonSpecial(),start2=randomNonSpecial();
		 while(districtOf(start)!=districtOf(start2)||start2==start){
			 start2=randomNonSpecial();
		 }
		 downgradeLand(start, start+1);
		 downgradeLand(start2, start2+1);
		 repaint();
         serviceRepaints();
    	int[] areas={start,start2};
	    midlet1.rqNews(""+(char)0x706B+(char)0x707D+(char)0x5831+(char)0x5c0e,
		""+(char)0x5927+(char)0x706B+(char)0x6BC0+(char)0x6EC5+(char)0x6B64+ (char)0x5730+(char)0x5340+":"
				,areas,whoisMoving!=0);
	}
	/**
	 * randomInt(28) gives 0 to 28; special squares are rerolled until a land square comes up.
	 */
	private int randomNonSpecial(){
		int num=randomInt(28);
		if(num==3||num==6||num==9||num==14||num==17||num==21||num==24)
		return randomNonSpecial();
		else
			return num;
	}
	/**
	 * Each district starts at a special square: 0-2 is district 0, 3-5 is 1, and so on up to 24-28
	 * as 7, with 29 alone as 8.
	 */
	private int districtOf(int start) {
		  if(start<3)
	    		 return 0;
	         if(start<6)
	    		 return 1;
	         if(start<9)
	    		 return 2;
	         if(start<14)
	    		 return 3;
	         if(start<17)
	    		 return 4;
	         if(start<21)
	    		 return 5;
	         if(start<24)
	    		 return 6;
	         if(start<29)
	    		 return 7;
	         return 8;
	}

    /**
     * A value of 10 means a random card 0 to 7. The card goes into the first empty slot (16), and
     * a full hand drops its oldest card through replaceCard.
     */
    private void getCard(int iCard)
    {
    	if(RichmanTaiwanMIDlet.SoundStatus){
			GameEffects.playSound(1);
		}
        if(iCard == 10)
            iCard = randomInt(7);
        for(int i = 0; i < 5; i++)
            if(Card_Player[whoisMoving][i] == 16)
            {
                Card_Player[whoisMoving][i] = iCard;
                midlet1.rqGetCard(iCard,I_Map,whoisMoving!=0);
                return;
            }
        replaceCard(iCard);
    }

    /**
     * Shifts slots 1 to 4 down, which loses slot 0, and puts the new card in slot 4.
     */
    private void replaceCard(int iCard)
    {
        for(int j = 0; j < 4; j++)
        	Card_Player[whoisMoving][j] = Card_Player[whoisMoving][j + 1];

        Card_Player[whoisMoving][4] = iCard;
        midlet1.rqGetCard(iCard,I_Map,whoisMoving!=0);
    }
	/**
	 * The card is removed before its effect. Card 0 moves a random opponent's card to the mover.
	 * Card 1 halves both opponents' money and gives the mover the total, so 3000 and 1001 yield
	 * 1500 + 500 = 2000. Card 2 takes a square owned by another slot; 4 and 5 call pickDisaster
	 * with 5 and 11; 6 adds three Sleep turns to a random opponent and clears its Stay; 7 starts a
	 * money roll. Card 3 has no effect here.
	 */
	public void useCard(int cardIndex) { 
		removeCard(whoisMoving, cardIndex);
		switch (cardIndex) {
		case 0:
            int stolenCard = stealCard();
		if(stolenCard == -1)
			midlet1.rqCardInfo(""+(char)0x7121+(char)0x4efb+(char)0x4f55+(char)0x7684+(char)0x5361+(char)0x7247+(char)0x53ef+(char)0x4ee5+(char)0x6436+(char)0x596a+".",whoisMoving!=0);
		else
		{
			getCard(stolenCard);
		}
		break;
		case 1:
			int tempMoney=0;
			for(int i=0;i<3;i++){
				if(i==whoisMoving){					
				}else{
					RichMoney[i]/=2;
					tempMoney+=RichMoney[i];							
				}
			}
			RichMoney[whoisMoving]+=tempMoney;
			midlet1.rqCardInfo(""+(char)0x7372+(char)0x5F97+" +NT$"+tempMoney,whoisMoving!=0);	
			break;
		case 2:
			if(!isFreeOrOwn())
			seizeLand();
			else {
				midlet1.rqCardInfo(""+(char)0x60A8+(char)0x4E0D+(char)0x80FD+(char)0x5728+(char)0x9019+(char)0x4F7F+(char)0x7528+(char)0x5361+(char)0x7247+".",whoisMoving!=0);
			}
			break;
		case 4:
			pickDisaster(5);	
			break;
		case 5:
			pickDisaster(11);
			break;
		case 6:
			// randomInt(2) gives 0 to 2, so the loop rerolls until it names a slot other than the
			// mover.
			int player=randomInt(2);
			while(player==whoisMoving){
				player=randomInt(2);
			}
			Sleep[player]+=3;
			Stay[player]=0;
			midlet1.rqCardInfo(""+(char)0x73A9+(char)0x5BB6+(char)0x4E0D+(char)0x80FD+(char)0x79FB+(char)0x52D5+(char)0x4E09+(char)0x6703+(char)0x56DE+".",whoisMoving!=0);
			break;
		case 7:	
			// run sees normalMove false and pays (GV_Dice - 5) * 100 instead of moving the token.
			normalMove=false;
			start(randomInt(5)+1+5);
			if(RichmanTaiwanMIDlet.SoundStatus){
				GameEffects.playSound(0);
			}
			break;
		}
	}

	/**
	 * Keeps the square's level but gives it to the mover: the value is reduced to its level digit,
	 * then scaled by 10 per slot through the fall-through from case 2 into case 1. Example: 300
	 * seized by slot 1 becomes 3, then 30.
	 */
	private void seizeLand() {
			 while (LandStatus[GV_PlayerPosition[whoisMoving]]>9) {
				LandStatus[GV_PlayerPosition[whoisMoving]]/=10;
			}
			switch (whoisMoving) {
			case 2:
				LandStatus[GV_PlayerPosition[whoisMoving]]*=10;
			case 1:
				LandStatus[GV_PlayerPosition[whoisMoving]]*=10;
				break;
			default:
				break;
			}		
		midlet1.rqCardInfo(""+(char)0x6B64+(char)0x5730+(char)0x5340+(char)0x76EE+(char)0x524D+(char)0x70BA+(char)0x60A8+(char)0x6240+(char)0x64C1+(char)0x6709+".",whoisMoving!=0);
	}

    /**
     * Returns -1 when both opponents have empty hands, which slot 0 shows because hands are
     * packed. Otherwise it retries a random opponent and a random slot 0 to 4 until it finds a
     * card, which must exist, then removes that card from its owner.
     */
    private int stealCard()
    {
        int card = 16;
        int player = 0;
        if((whoisMoving == 0 && Card_Player[1][0] == 16 && Card_Player[2][0] == 16) || (whoisMoving == 1 && Card_Player[0][0] == 16 && Card_Player[2][0] == 16) || (whoisMoving == 2 && Card_Player[0][0] == 16 && Card_Player[1][0] == 16))
            return -1;
        while(card == 16)
        {
            for(player = randomInt(2); player == whoisMoving;)
                player = randomInt(2);

            card = Card_Player[player][randomInt(4)];
        }

        removeCard(player, card);
        return card;
    }
	/**
	 * A held card 3 is used up and clears Stay; otherwise three held turns are added. rqJail is
	 * told which of the two happened.
	 */
	private void goToJail(){
		     boolean hasCard=false;
	        for(int i = 0; i < Card_Player[whoisMoving].length; i++)
	           if(Card_Player[whoisMoving][i] == 3)
	           {
	                    hasCard=true;
	                    break;
	           }
	        
	        if(hasCard){
	        	Stay[whoisMoving] = 0;
	        	 removeCard(whoisMoving, 3);
	        }else{
	        	Stay[whoisMoving] += 3;	
	        }
			midlet1.rqJail(hasCard);
	}
	/**
	 * Each slot starts on square 29 with 4500, no held turns and five empty card slots (16);
	 * squares 0 to 28 are unowned, the round count is 0, slot 0 moves first and the die is hidden.
	 */
	public void initialize() {
		for(int i=0;i<3;i++){
			GV_PlayerPosition[i]=29;
			RichMoney[i]=4500;
			Stay[i]=0;
			Sleep[i]=0;
		}
		for(int i=0;i<29;i++){
			LandStatus[i]=0;
		}
		GV_ItemSelect=0;
        for(int i = 0; i < 3; i++)
        {
        	for(int j = 0; j < 5; j++)
        		Card_Player[i][j] = 16;

        }
        GStatus=0;
        rank=0;
        whoisMoving=0;
		GV_DiceIndex=6;
	}
	/**
	 * Slot 0 gets the chosen character and slots 1 and 2 get the other two in random order; the
	 * loops reroll until all three differ.
	 */
	public void setcharIndex(int _charIndex) {
			GV_charIndex[0]=_charIndex;
			GV_charIndex[1]=randomInt(2);
			GV_charIndex[2]=randomInt(2);
			while(GV_charIndex[1]==_charIndex)	GV_charIndex[1]=randomInt(2);
			while(GV_charIndex[2]==_charIndex||GV_charIndex[2]==GV_charIndex[1])	GV_charIndex[2]=randomInt(2);			
			repaint();
	}	
	/**
	 * Returns 0 to i inclusive: the remainder of nextInt by i + 1 lies between -i and i, and abs
	 * folds it into 0..i.
	 */
	private int randomInt(int i){
		return Math.abs(random.nextInt()%(i+1));
	}
	/**
	 * Rolls if the hand is empty or no card suits the moment; otherwise it highlights the card
	 * item, pauses 100 ms and asks the MIDlet to play the chosen slot's card.
	 */
	void turnPC() {
		int favoriteCard=findUsableCard();
		if(Card_Player[whoisMoving][0]==16||favoriteCard==-1){
			start(randomInt(5)+1+5);
			if(RichmanTaiwanMIDlet.SoundStatus){
				GameEffects.playSound(0);
			}
		} else {
			GV_ItemSelect=1;
			repaint();serviceRepaints();
			try{Thread.sleep(100);	}catch (Exception e) {}
			midlet1.rqUseCard(Card_Player[whoisMoving], favoriteCard,I_Map);
		}
	}
	/**
	 * Returns the slot of the first playable card: cards 0, 1, 4, 5, 6 and 7 at any time, and card
	 * 2 only when the current square belongs to another slot. -1 tells turnPC to roll.
	 */
	private int findUsableCard(){
		int available=0;
		for(int i=0;i<5;i++){
			if(Card_Player[whoisMoving][i]!=16)
				available++;	
		}
		// Hands are packed, so the first available slots hold every card. Card 3 is never chosen
		// here.
		for(int i=0;i<available;i++){
		switch(Card_Player[whoisMoving][i]){
            case 0:
              	return i;
            case 1:
            	return i;
            case 2:
            	if(!isFreeOrOwn()){
            		return i;
            	}
            	break;
            case 4:	
            	return i;
            case 5:
            	return i;
            case 6:		
            	return i;
            case 7:
              	return i;
            default:
            	break;
		}
		}
		return -1;
	}
	/**
	 * True when the mover's square is unowned or its value names the mover's slot.
	 */
	private boolean isFreeOrOwn(){
		return (LandStatus[GV_PlayerPosition[whoisMoving]]==0||whoisMoving==
		(LandStatus[GV_PlayerPosition[whoisMoving]]<10?0:LandStatus[GV_PlayerPosition[whoisMoving]]<100?1:2));
	}
	/**
	 * Cancels the timer and clears rollThread so that scheduled steps and the roll loop stop, then
	 * switches paint to an end screen.
	 */
	private void endGame(int status){
		if (timer != null) {
			timer.cancel();
		}
		if (rollThread != null) {
			rollThread = null;
		}
		if(status==1){
			GStatus=2;
			repaint();
			serviceRepaints();
			checkRank=midlet1.updateHighScore(GV_charIndex[0],rank);
			
		}else{
			GStatus=3;	
			repaint();
			serviceRepaints();
		}	
	}
	 /**
	  * Builds images in the order given at its field. The map also supplies the 32 by 24 backdrop
	  * tile taken from x 180. Two 42 by 14 strips and six 14 by 12 die faces are cut out by
	  * drawing their source images at negative offsets into blank images, and richman01 to
	  * richman12 are appended after them. Any failure quits the application.
	  */
	 private void loadImages(){
		 Image I_cidao=null;
		 Image I_Str=null;
		 images = new Vector();
		 try {
			 I_Map=Image.createImage("/res/richmant02.png");
			 I_MapCube=Image.createImage(32,24);
			 I_MapCube.getGraphics().drawImage(I_Map,-180,0,Graphics.TOP | Graphics.LEFT);
			 
			I_cidao=Image.createImage("/res/richmant05.png");
			for (int i = 0; i < 2; i++) {
				I_Str=Image.createImage(42,14);
				I_Str.getGraphics().drawImage(I_cidao, 0, -14*i, Graphics.TOP | Graphics.LEFT);
				images.addElement(I_Str);
			}
			I_cidao=Image.createImage("/res/richmant08.png");
			 for (int i = 0; i < 6; i++) {
				I_Str=Image.createImage(14,12);
				I_Str.getGraphics().drawImage(I_cidao, 0, -12*i, Graphics.TOP | Graphics.LEFT);
				images.addElement(I_Str);
			}
			 I_Str=null;	I_cidao=null;
			 // Values below 10 need a leading zero so the names run richman01 to richman12.
			 for(int i = 1; i < 13; i++) {
				 if(i<10)
					images.addElement(Image.createImage(
						"/res/richman0" + i + ".png"));
				 else
					images.addElement(Image.createImage(
							"/res/richman" + i + ".png"));
			 }
		 }catch(Exception e) {
				RichmanTaiwanMIDlet.quitApp();
			}
		 	System.gc();
			
	 }
   /**
    * Keeps a single record, id 1, in the store: the first save adds it and later saves overwrite
    * it. Errors are ignored and the store is closed in every case.
    */
   public void saveData() {
		 RecordStore rs=null;		
		try {
			rs = RecordStore.openRecordStore("RichMan", true);
			byte []x=putInData();
			if(rs.getNumRecords()!=1){	
				rs.addRecord(x, 0, x.length);
			}else {
				rs.setRecord(1, x, 0, x.length);
			}
		} catch (Exception e) {
		} finally {
			try { if(rs!=null) rs.closeRecordStore(); } catch (Exception e) {}
		}
	} 
	private void printMemory(){
		System.out.println("Used: "
				+(Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory())+" kb");   
        System.out.println("free: "+Runtime.getRuntime().freeMemory() +" kb");
	
	}
	private void restartGame() {
         cleanMemory();
         midlet1.restartApp();		
	}
	/**
	 * paint depends on the images and tables dropped here, so this belongs only on the way out of
	 * the canvas.
	 */
	public void cleanMemory(){
		if(timer!=null){
			timer.cancel();
		}
		if(rollThread!=null)
			rollThread=null;
		images=null;					
		I_Map =null;
		I_MapCube=null;
		chanceTexts=null;
		GV_PPosition=null;
		LandPrice=null;
	} 
		/**
		 * Returns 0 when no record exists or it cannot be read. It returns 1 when the saved game
		 * had a slot below zero money, with the arrays already overwritten. It returns 2 after
		 * restoring a running game, which resumes with slot 0 through changePlay(true).
		 */
		public int loadData(){
		RecordStore rs=null;
		try { 
			rs = RecordStore.openRecordStore("RichMan", false);
			if(rs == null){
				return 0;
			} 
			readInData(rs.getRecord(1));
			if(RichMoney[0]<0||RichMoney[1]<0||RichMoney[2]<0){
				return 1;
			}
		} catch(Exception e) {  
			return 0;
		} finally {
			try { if(rs!=null) rs.closeRecordStore(); } catch (Exception e) {}
		}
		changePlay(true);
		return 2;
	}
  /**
   * Record layout, all 4-byte ints: position, money, character and Stay for each slot; then the 15
   * card slots; then all 30 LandStatus entries; then rank. That is 58 ints, or 232 bytes. Sleep
   * and whoisMoving are not stored.
   */
  public byte[] putInData(){
	 
	  ByteArrayOutputStream baos = null;
	  DataOutputStream dos = null;
	  byte[] buffer = null;
	  	try{
	  		baos = new ByteArrayOutputStream();  
	  		dos = new DataOutputStream(baos);
	      for(int i=0;i<3;i++){
	    	  dos.writeInt(GV_PlayerPosition[i]);
	    	  dos.writeInt(RichMoney[i]);
	    	  dos.writeInt(GV_charIndex[i]);
	    	  dos.writeInt(Stay[i]);
	      }
	      for(int i = 0; i < 3; i++)
	          for(int j = 0; j < 5; j++)
	        	  dos.writeInt(Card_Player[i][j]);
	      for(int i = 0; i < LandStatus.length; i++)
	              dos.writeInt(LandStatus[i]);	    
	      dos.writeInt(rank);
	      buffer =baos.toByteArray();
	      baos.close();
	      dos.close();
	  	} catch (Exception e) {}
	  return buffer;
  }
  /**
   * Must read in exactly putInData's order; a short buffer stops at the failing read, and the
   * fields read before it are already replaced.
   */
  public void readInData(byte[] buffer){
		ByteArrayInputStream bais =  null; 
		DataInputStream dis = null;
	  	try{
	      	bais = new ByteArrayInputStream(buffer); 
	  		dis = new DataInputStream(bais);
	  	      for(int i=0;i<3;i++){
	  	    	  GV_PlayerPosition[i] 	= dis.readInt();
	  	    	  RichMoney[i]			= dis.readInt();
	  	    	  GV_charIndex[i]			= dis.readInt();
	  	    	  Stay[i] 				= dis.readInt();
	  	      }
	  	      for(int i = 0; i < 3; i++)
	  	          for(int j = 0; j < 5; j++)
	  	        	  Card_Player[i][j]=dis.readInt();
	  	      for(int i = 0; i < LandStatus.length; i++)
	  	             LandStatus[i]=dis.readInt();
	  	      rank=dis.readInt();
	  	   bais.close();
	  		dis.close();
	  	} catch (Exception e) {}
	}
}
