/*
 * Draws a table of the top three scores, with rows taken from text. text[row][0] is a name and
 * text[row][1] is a turn count, so text needs at least three rows of two entries. paint tiles a
 * background image, writes the headings and rows in a bold small monospace font, and then draws
 * the bar image on top. Back returns to the menu list.
 */
package com.dordetor.richman.nokia7210;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HighScoreCanvas
    extends Canvas
    implements CommandListener{

	private MIDlet1 midlet1;
    private String[][] text=null;
    private Image moneybackground;

    public HighScoreCanvas(MIDlet1 midlet1, String[][] text){
        this.midlet1=midlet1;
        this.text=text;
        
        try{
            moneybackground=Image.createImage("/res/image/sbback.png");
        }catch(Exception ex){}
        
        addCommand(new Command("Back", Command.ITEM, 0));
        setCommandListener(this);
    }

    protected void paint(Graphics g){
    	int x, y;
    	//Draw Background 
    	for(x=0; x<6; x++)
        	for(y=0; y<7; y++)
          		g.drawImage(moneybackground, x*32, y*32, Graphics.TOP | Graphics.LEFT);
          	
		g.setColor(0, 0, 0);
		g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
		// Rows sit 20 pixels apart, below the heading at y=22: at 42, 62 and 82.
		g.drawString("No.", 5, 22, Graphics.TOP | Graphics.LEFT);
		g.drawString("1", 4, 42, Graphics.TOP | Graphics.LEFT);
		g.drawString("2", 4, 62, Graphics.TOP | Graphics.LEFT);
		g.drawString("3", 4, 82, Graphics.TOP | Graphics.LEFT);
		
		g.drawString("Name", 33, 22, Graphics.TOP | Graphics.LEFT);
		g.drawString("Turns", 97, 22, Graphics.TOP | Graphics.LEFT);
		
		g.drawString(text[0][0], 33, 42,  Graphics.TOP | Graphics.LEFT);
		g.drawString(text[1][0], 33, 62, Graphics.TOP | Graphics.LEFT);
		g.drawString(text[2][0], 33, 82, Graphics.TOP | Graphics.LEFT);

		g.drawString(text[0][1], 97, 42, Graphics.TOP | Graphics.LEFT);
		g.drawString(text[1][1], 97, 62, Graphics.TOP | Graphics.LEFT);
		g.drawString(text[2][1], 97, 82, Graphics.TOP | Graphics.LEFT);
		
		//Set up the backgroud
        try{
        	// Loaded again on each repaint and drawn last, so it covers the top of the table.
        	Image bar=Image.createImage("/res/image/bar.png");
        	g.drawImage(bar, 0, 0, Graphics.TOP | Graphics.LEFT);
        }catch(Exception ex){ }
    }

    public void commandAction(Command c, Displayable d){
        if (c.getLabel() == "Back"){
            midlet1.rqMenuList();
        }
    }
}
