/*
 * Animates a roll of two dice and reports the total. The constructor cuts six 20x20 faces from one
 * strip, then start plays a sound and runs this canvas on a new thread. Every 200 ms, run counts a
 * tick: ticks 1 to 6 pick new faces and repaint, and tick 12 calls stop. stop clears thread, which
 * ends the loop, and sends the sum to midlet1 as a move or as a money roll. Comp is true when
 * GameFullCanvas.GV_WhoMove is not 0.
 */
package com.dordetor.richman.nokia7210;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DiceCanvas
    extends Canvas
    implements CommandListener, Runnable{

	MIDlet1 midlet1;

    //The six dice face images, cut from one strip.
    private Vector DiceVector=null;

    private volatile Thread thread=null;
    /**
     * Face indexes from 0 to 5, so a total of GV_Dice1+GV_Dice2+2 runs from 2 to 12.
     */
    private int GV_Dice1,GV_Dice2;
    private boolean DiceforMove;
    private boolean Comp;
    private Random random;

    public DiceCanvas(MIDlet1 midlet1, boolean DiceforMove){
    	this.midlet1=midlet1;
        this.DiceforMove=DiceforMove;
        Comp=GameFullCanvas.GV_WhoMove!=0;
        random=new Random();
        
    	//Add Dice Image information
        DiceVector=new Vector();
    	try{
	    	Image image=Image.createImage("/res/image/dice.png");
			for( int i=0; i<6; i++ ){
			  Image image_element=Image.createImage(20,20);
			  Graphics g1=image_element.getGraphics();
			  // The negative y offset brings face i into view, for example i=2 shows strip rows 40
			  // to 59.
			  g1.drawImage(image, 0, -20*i, Graphics.TOP | Graphics.LEFT);
			  DiceVector.addElement(image_element);
			}
			image=null;
		}catch(Exception ex){}
		
        start();
    }
    
    public void start() {
		midlet1.Gamefullcanvas.NokiaE.playSound(1);
		// Keeps a second call from starting another thread.
		if (thread == null){
		    thread = new Thread(this);
		    thread.start();
		}
    }
    public void stop() {
	    // run compares its own thread with this field, so clearing it ends the loop after this
	    // tick. The field is volatile, so run's thread sees the change.
	    thread = null;
        if(DiceforMove)
            midlet1.rqGameFullCanvasMove(GV_Dice1+GV_Dice2+2);
        else
            midlet1.rqGameFullCanvasMoney(GV_Dice1+GV_Dice2+2, Comp);
    }
    public void run() {
		Thread mythread = Thread.currentThread();
		int count=0;
	 	while(mythread == thread){
	 		try{
		 		Thread.sleep(200);
		 		count++;
		 		// Ticks 7 to 11 hold the final faces for about one second, and the result is sent
		 		// after 2400 ms.
		 		if(count==12){ 	stop();}
		 		else if(count<7){
				    // % can be negative for a negative int, so abs maps -5..5 to 0..5.
				    GV_Dice1=Math.abs(random.nextInt()%6);
				    GV_Dice2=Math.abs(random.nextInt()%6);
	 				repaint();
	 			}
	 		}catch(Exception e){}
 		}
    }
    /**
     * No commands are handled, so a roll runs to the end.
     */
    public void commandAction(Command c, Displayable d){}
    
    protected void paint(Graphics g){
        g.setColor(0,0,0);
    	g.drawRect(2, 18, 123, 75);
	    
        g.drawImage((Image)DiceVector.elementAt(GV_Dice1),
	    			44, 44, Graphics.TOP | Graphics.LEFT );
	    g.drawImage((Image)DiceVector.elementAt(GV_Dice2),
	    			64, 44, Graphics.TOP | Graphics.LEFT );    
	    
		//Set up the backgroud
        try{
        	Image bar=Image.createImage("/res/image/bar.png");
        	g.drawImage(bar, 0, 0, Graphics.TOP | Graphics.LEFT);
        }catch(Exception ex){ }
    }//End of paint()
} //End of DiceCanvas
