/*
 * Drives the splash and menu screens with one integer stage that both paint and keyPressed read
 * and change: 0 and 1 show centered logo images, 2 shows the cover, 3 to 5 draw menus over the
 * background, and 6 shows a loading box. When constructed with task true, a timer starts at stage
 * 0; otherwise the canvas opens straight on the main menu. Key presses move the highlighted index
 * in selected, switch stages or hand control to the MIDlet for the game, high score or help
 * screen. The redraw flag decides whether paint repaints the background image under the menu
 * boxes.
 */
package com.dordetor.richmantaiwan.ui40;

import com.nokia.mid.ui.FullCanvas;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashFullCanvas extends FullCanvas {

    private final RichmanTaiwanMIDlet midlet;

    /**
     * Created only when the splash sequence runs; painting stage 2 cancels it and sets it back to
     * null, so nothing it schedules runs after the cover appears.
     */
    private Timer splashTimer = null;
    private Image backgroundImage = null;
    private int canvasWidth;
    private int canvasHeight;
    private int centerX;
    private int centerY;

    /**
     * Each label pairs by index with a text x in mainMenuTextX and a box y in mainMenuItemY; rows
     * are 14 pixels apart, so the 12-pixel boxes leave a 2-pixel gap, and the text x varies to
     * roughly center labels of different lengths.
     */
    private String[] mainMenuItems = { "新遊戲", "繼續遊戲", "最高記錄", "設定", "說明", "離開" };
    private int[] mainMenuTextX = { 46, 40, 40, 52, 52, 52 };
    private int[] mainMenuItemY = { 39, 53, 67, 81, 95, 109 };
    private int menuItemX;
    private int menuItemWidth;
    private int menuItemHeight;
    
    private String[] gameMenuItems = { "孫小美", "阿土伯", "錢夫人" };
    private int[] gameMenuTextX = { 46, 46, 46 };
    private int[] gameMenuItemY = { 53, 67, 81 };
    private int gameMenuItemX;
    private int gameMenuItemWidth;
    private int gameMenuItemHeight;
    
    private String[] soundMenuItems = { "聲音設定", "開", "關" };
    private int[] soundMenuTextX = { 40, 58, 58 };
    private int[] soundMenuItemY = { 53, 67, 81 };
    private int soundMenuItemX;
    private int soundMenuItemWidth;
    private int soundMenuItemHeight;
    
    /**
     * When false, paint draws only the menu boxes over whatever is already on screen, so it must
     * be set to true on entering a menu whose boxes differ from the previous screen's.
     */
    boolean redraw = true;

    // 紀錄目前畫面的階段
    // 0:dordetor logo, 1:gamecool logo, 2:封面, 3:主選單, 4:選擇角色, 5:聲音設定, 6:載入中
    private int stage = 0;
    // 紀錄選項,依不同畫面,有不同的意義
    private int selected = 0;
    /**
     * Set once a character is chosen so further keys cannot act while the game loads.
     */
    private boolean inputLocked = false;

    /**
     * The menu geometry set here is fixed and does not depend on the canvas size; only the center
     * point used for images does.
     */
    public SplashFullCanvas(RichmanTaiwanMIDlet midlet, Image bg ,boolean task) {
        this.midlet = midlet;

        canvasWidth = this.getWidth();
        canvasHeight = this.getHeight();
        centerX = canvasWidth / 2;
        centerY = canvasHeight / 2;

        menuItemX = 35;
        menuItemWidth = 58;
        menuItemHeight = 12;
        
        gameMenuItemX = 41;
        gameMenuItemWidth = 46;
        gameMenuItemHeight = 12;
        
        soundMenuItemX = 35;
        soundMenuItemWidth = 58;
        soundMenuItemHeight = 12;
        

        // The timer task gets this canvas, first runs after 1000 ms, then every 2000 ms.
        if (task) {
            splashTimer = new Timer();
            splashTimer.schedule(new RichManTimerTask(this), 1000, 2000);
        } else {
            stage = 3;
        }
        backgroundImage = bg;
    }

    /**
     * Advances exactly one stage per call, so each call moves the splash on by one screen.
     */
    public void finishTask() {
        stage++;
        repaint();
    }

    /**
     * Any failure to load returns null; stages 0 and 1 call this on every repaint, so the image is
     * loaded again each time.
     */
    private Image loadImage(String imageName) {
        try {
            return Image.createImage("/res/" + imageName);
        } catch (Exception ex) {
        }
        return null;
    }

    public void paint(Graphics g) {
        // White is the fill color for the logo stages; the menu stages set their own colors.
        g.setColor(0xffffff);
        if (stage == 0) {
            g.fillRect(0, 0, canvasWidth, canvasHeight);
            g.drawImage(loadImage("dordetor.png"), centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
        } else if (stage == 1) {
            g.fillRect(0, 0, canvasWidth, canvasHeight);
            g.drawImage(loadImage("gamecool.png"), centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
        } else if (stage == 2) {
            g.drawImage(backgroundImage, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
            if( splashTimer!=null ){
                splashTimer.cancel();
                splashTimer = null;
            }

        } else if (stage == 3) {
            // Drawing the background only once per menu entry avoids repainting the full image on
            // every arrow key; the boxes drawn below cover the previous highlight.
            if( redraw ) g.drawImage(backgroundImage, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
            redraw = false;
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
            for (byte i = 0; i < mainMenuItems.length; i++) {

                // The highlighted entry is filled blue and the rest black; each gets a yellow
                // border and white text.
                if (selected == i) {
                    g.setColor(0,0,255);
                } else {
                    g.setColor(0,0,0);
                }
                
                g.fillRect( menuItemX , mainMenuItemY[i],menuItemWidth,menuItemHeight);
                g.setColor(255,255,0);
                g.drawRect( menuItemX , mainMenuItemY[i],menuItemWidth,menuItemHeight);
                
                g.setColor(255,255,255);
                // The text starts one pixel below the box top so it sits inside the border.
                g.drawString( mainMenuItems[i], mainMenuTextX[i] , mainMenuItemY[i]+1,Graphics.TOP | Graphics.LEFT );
            }
        } else if( stage == 4 ) {
            if( redraw ) g.drawImage(backgroundImage, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
            redraw = false;
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
            for (byte i = 0; i < gameMenuItems.length; i++) {

                if (selected == i) {
                    g.setColor(0,0,255);
                } else {
                    g.setColor(0,0,0);
                }
                
                g.fillRect( gameMenuItemX , gameMenuItemY[i],gameMenuItemWidth,gameMenuItemHeight);
                g.setColor(255,255,1);
                g.drawRect( gameMenuItemX , gameMenuItemY[i],gameMenuItemWidth,gameMenuItemHeight);
                
                g.setColor(255,255,255);
                g.drawString( gameMenuItems[i], gameMenuTextX[i] , gameMenuItemY[i]+1,Graphics.TOP | Graphics.LEFT );
            }
        } else if( stage == 5 ) {
            if( redraw ) g.drawImage(backgroundImage, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
            redraw = false;
            
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
            for (byte i = 0; i < soundMenuItems.length; i++) {

                // Index 0 is the title row and keyPressed only ever selects 1 or 2 here, so the
                // title is always drawn black.
                if (selected == i) {
                    g.setColor(0,0,0xff);
                } else {
                    g.setColor(0,0,0);
                }
                
                g.fillRect( soundMenuItemX , soundMenuItemY[i],soundMenuItemWidth,soundMenuItemHeight);
                g.setColor(255,255,1);
                g.drawRect( soundMenuItemX , soundMenuItemY[i],soundMenuItemWidth,soundMenuItemHeight);
                
                g.setColor(255,255,255);
                g.drawString( soundMenuItems[i], soundMenuTextX[i] , soundMenuItemY[i]+1,Graphics.TOP | Graphics.LEFT );
            }
        } else if( stage == 6 ) {
            // This stage always paints backgroundImage, so the image must still be set when the
            // loading screen is drawn.
            g.drawImage(backgroundImage, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
                g.setColor(0,0,0);
                g.fillRect( 38, 56,53,13);
                g.setColor(255,255,1);
                g.drawRect( 38, 56,53,13);
                g.setColor(255,255,255);
                g.drawString("Loading...", 45, 57,Graphics.TOP | Graphics.LEFT );
        }
    }

    public void keyPressed(int keyCode) {

        if( inputLocked ) return ;
        // Keys are ignored during the first logo.
        if (stage > 0) {
            int action = getGameAction(keyCode);
            switch (action) {
                //index down
                case Canvas.UP:
                    // From the cover, UP sets selected to 1 and moves to stage 3; the stage-3
                    // branch below then steps it back to 0, so UP lands on the first menu item.
                    if( stage == 2 ) {
                        stage = 3;
                        selected = 1;
                    }
                    if( stage == 2 ) {
                        stage = 3;
                    }
                    if (stage == 3) {
                        // Wraps around: UP on item 0 selects item 5, and DOWN on item 5 selects
                        // item 0.
                        selected = selected == 0 ? mainMenuItems.length - 1 : selected - 1;
                    } else if( stage == 4 ) {
                        selected = selected == 0 ? gameMenuItems.length - 1 : selected - 1;
                    } else if( stage == 5 ) {
                        // Toggles between 1 and 2, the two sound options.
                        selected = selected == 1 ? 2 : 1;
                    }
                    break;
                case Canvas.DOWN:
                    if (stage == 2) {
                        stage = 3;
                        selected = 0;
                    } else if (stage == 3) {
                        selected = selected == mainMenuItems.length - 1 ? 0 : selected + 1;
                    } else if( stage == 4 ) {
                        selected = selected == gameMenuItems.length - 1 ? 0 : selected + 1;
                    } else if( stage == 5 ) {
                        selected = selected == 1 ? 2 : 1;
                    }
                    break;
                // LEFT and FIRE both confirm the current choice.
                case Canvas.LEFT:
                case Canvas.FIRE:
                    if(stage == 2 ) {
                        stage = 3;
                        selected = 0;
                        redraw = true;
                    }
                    else if (stage == 3) {
                        switch (selected) {
                            case 0: 
                                stage = 4;
                                redraw = true;
                                break;
                            case 1: 
                                //繼續玩 
                                stage = 6;
                                // repaint followed by serviceRepaints paints the loading screen at
                                // once, before backgroundImage is dropped; clearing it first would
                                // leave stage 6 with no image to draw.
                                repaint();
                                serviceRepaints();
                                backgroundImage = null;
                                // Continuing passes 3, outside the 0 to 2 character indexes that
                                // stage 4 passes.
                                midlet.rqGameFullCanvas(3);
                                break;
                            case 2: 
                                //最高記錄
                                backgroundImage = null;
                                midlet.rqHighScore();
                                break;
                            case 3: 
                                //聲音設定
                                stage = 5;
                                // Opens the sound screen with the current setting highlighted: 1
                                // for on, 2 for off.
                                selected = RichmanTaiwanMIDlet.SoundStatus ? 1 : 2;
                                redraw = true;
                                break;
                            case 4: 
                                //說明
                                backgroundImage = null;
                                midlet.rqHelpForm();
                                break;
                            case 5: 
                                
                                RichmanTaiwanMIDlet.quitApp();
                                break;

                        }
                    } else if( stage == 4 ) {
                        stage = 6;
                        // Locked before the paint and the MIDlet call so keys cannot change the
                        // stage while the game loads.
                        inputLocked = true;
                        repaint();
                        serviceRepaints();
                        backgroundImage = null;
                        midlet.rqGameFullCanvas( selected );
                    } else if( stage == 5 ) {
                        
                        // Choosing row 1 turns sound on and row 2 turns it off; the menu then
                        // returns to its first item.
                        RichmanTaiwanMIDlet.SoundStatus = selected == 1;
                        stage = 3;
                        selected = 0;
                    }
                    break;
                // RIGHT steps back one screen: from the main menu to the cover, and from the
                // character or sound screen to the main menu.
                case Canvas.RIGHT:
                    if( stage==3 ) {
                        stage = 2;
                    } else if( stage == 4 ) {
                        stage = 3;
                    } else if( stage == 5 ) {
                        stage = 3;
                    }
                break;
                default:
                    break;
            }
            
            // Every key handled at stage 1 or later repaints, even if nothing changed.
            repaint();
        }
    }
}
