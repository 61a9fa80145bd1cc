/*
 * Canvas whose mode, held in Status, picks one of four screens: 0 draws the top-three high-score
 * table, 1 picks a held card, 2 shows a card just received, and 3 says whether a score ranked.
 * Every constructor chains to the two-argument one, which sets Status and adds the commands for
 * modes 0 and 3. The card constructors either add player commands, or, for a computer turn or mode
 * 2, schedule a RichManTimerTask that calls finishTask after 2000 ms. Player commands and timer
 * results both go back to RichmanTaiwanMIDlet. Drawing uses fixed coordinates for a 128-pixel-wide
 * screen.
 */
package com.dordetor.richmantaiwan.ui40;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RichManCanvas extends Canvas implements CommandListener {

    RichmanTaiwanMIDlet midlet1 = null;
    /**
     * When true, key presses and commands are ignored and the timer decides the outcome.
     */
    boolean Comp;
    /**
     * In mode 1 this is a slot index into CardArray. In mode 2 it is the card id itself, used
     * directly as a cardNames row.
     */
    int cindex;
    /**
     * Card id per hand slot, where 16 marks an empty slot. keyPressed only moves over slots 0 to
     * 4.
     */
    int[] CardArray = null;
    int Status;
    /**
     * Rows of {name, moves}. paint reads rows 0 to 2, so at least three rows are needed in mode 0.
     */
    String[][] highscore = null;
    /**
     * Values 1 to 3 highlight that row in mode 0. In mode 3, any value above 0 picks the
     * congratulation text, and the value is passed on to rqHighScore.
     */
    int checkRank = 0;
    private Timer timer;
    private Image cardImage = null;
    private Image headImage = null;
    /**
     * Two characters per card id, so card ids 0 to 7 are the only ones paint can draw.
     */
    private String cardNames[][] = {
        {"搶", "奪"},
        {"均", "富"},
        {"購", "地"},
        {"免", "罪"},
        {"怪", "獸"},
        {"天", "使"},
        {"冬", "眠"},
        {"現", "金"}
    };

    public RichManCanvas(RichmanTaiwanMIDlet midlet1, int mode, int cardIndex, Image image, boolean comp) {
        this(midlet1, mode);
        cindex = cardIndex;
        cardImage = image;
        Comp = comp;
        // The timer path sets no listener and adds no commands, so the screen only moves on when
        // finishTask runs after 2 s.
        if (comp || mode == 2) {
            timer = new Timer();
            timer.schedule(new RichManTimerTask(this), 2000L);
        } else {
            setCommandListener(this);
            if (mode == 1) {
                addCommand(new Command("使用卡片", Command.OK, 1));
                addCommand(new Command("卡片說明", Command.ITEM, 1));
                addCommand(new Command("返回", Command.BACK, 1));
            } else if (mode == 2) {
                addCommand(new Command("確定", Command.OK, 1));
            }
        }
    }

    /**
     * Comp is true here, so the card at slot cardIndex is used automatically by the timer.
     */
    public RichManCanvas(RichmanTaiwanMIDlet midlet1, int mode, int arrayCards[], int cardIndex, Image image) {
        this(midlet1, mode, cardIndex, image, true);
        CardArray = arrayCards;
    }

    /**
     * Player-controlled selection that starts on slot 0.
     */
    public RichManCanvas(RichmanTaiwanMIDlet midlet1, int mode, int arrayCards[], Image image) {
        this(midlet1, mode, 0, image, false);
        CardArray = arrayCards;
    }

    /**
     * head.png is a vertical strip of 16-pixel portraits that getHeadIcon crops. loadImage gives
     * null if the load fails.
     */
    public RichManCanvas(RichmanTaiwanMIDlet midlet1, int mode, String highscore[][]) {
        this(midlet1, mode);
        this.highscore = highscore;
        headImage = loadImage("head.png");
    }

    public RichManCanvas(RichmanTaiwanMIDlet midlet1, int mode, String highscore[][], int rank) {
        this(midlet1, mode);
        this.highscore = highscore;
        checkRank = rank;
        headImage = loadImage("head.png");
    }

    /**
     * Used for the mode 3 result message, which needs only the rank.
     */
    public RichManCanvas(RichmanTaiwanMIDlet midlet1, int mode, int rank) {
        this(midlet1, mode);
        checkRank = rank;
    }

    /**
     * Adds commands only for modes 0 and 3. The other constructors set up modes 1 and 2.
     */
    public RichManCanvas(RichmanTaiwanMIDlet midlet1, int mode) {
        this.midlet1 = midlet1;
        Status = mode;
        if (mode == 0) {
            setCommandListener(this);
            addCommand(new Command("返回", Command.BACK, 1));
        } else if (mode == 3) {
            setCommandListener(this);
            addCommand(new Command("繼續", Command.OK, 1));
        }
    }

    /**
     * Runs on the Timer thread and needs timer to be set, which only the timer-scheduling
     * constructor does. Cancelling ends the timer thread. Mode 1 then plays the card in slot
     * cindex, and mode 2 passes the turn on.
     */
    void finishTask() {
        timer.cancel();
        switch (Status) {
            case 1:
                midlet1.useCard(CardArray[cindex]);
                break;
            case 2:
                midlet1.changePlay();
                break;
        }
    }

    protected void paint(Graphics g) {
        // Header band at y 20, then rows every 20 px at y 40, 60 and 80. For example, checkRank 2
        // fills a yellow bar at y 60 behind the second row.
        if (Status == 0) {
            g.setColor(252, 150, 44);
            g.fillRect(0, 0, 128, 128);
            g.setColor(252, 110, 4);
            g.fillRect(0, 20, 128, 16);
            if (checkRank > 0) {
                g.setColor(255, 255, 0);
                if (checkRank == 1) {
                    g.fillRect(0, 40, 128, 16);
                } else if (checkRank == 2) {
                    g.fillRect(0, 60, 128, 16);
                } else if (checkRank == 3) {
                    g.fillRect(0, 80, 128, 16);
                }
            }

            g.setColor(0, 0, 128);
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.setColor(255, 255, 255);
            g.drawString("名次", 4, 22, Graphics.TOP | Graphics.LEFT);
            g.drawString("玩家", 48, 22, Graphics.TOP | Graphics.LEFT);
            g.drawString("移動", 95, 22, Graphics.TOP | Graphics.LEFT);
            g.setColor(0, 0, 0);
            g.drawString("最高記錄", 40, 3, Graphics.TOP | Graphics.LEFT);

            g.drawString("1", 8, 42, Graphics.TOP | Graphics.LEFT);
            g.drawString("2", 8, 62, Graphics.TOP | Graphics.LEFT);
            g.drawString("3", 8, 82, Graphics.TOP | Graphics.LEFT);
            g.drawString(highscore[0][0], 35, 42, Graphics.TOP | Graphics.LEFT);
            g.drawString(highscore[1][0], 35, 62, Graphics.TOP | Graphics.LEFT);
            g.drawString(highscore[2][0], 35, 82, Graphics.TOP | Graphics.LEFT);
            g.drawString(highscore[0][1], 100, 42, Graphics.TOP | Graphics.LEFT);
            g.drawString(highscore[1][1], 100, 62, Graphics.TOP | Graphics.LEFT);
            g.drawString(highscore[2][1], 100, 82, Graphics.TOP | Graphics.LEFT);
            // Portraits sit at x 71, between the name column (x 35) and the moves column (x 100).
            g.drawImage(getHeadIcon(highscore[0][0]), 71, 40, Graphics.TOP | Graphics.LEFT);
            g.drawImage(getHeadIcon(highscore[1][0]), 71, 60, Graphics.TOP | Graphics.LEFT);
            g.drawImage(getHeadIcon(highscore[2][0]), 71, 80, Graphics.TOP | Graphics.LEFT);
        } else if (Status == 3) {
            g.setColor(252, 150, 44);
            g.fillRect(0, 0, 128, 128);
            g.setColor(252, 110, 4);
            // The orange box is offset by 3 px and the white box is drawn over it, so orange shows
            // only along the right and bottom as a shadow.
            g.fillRoundRect(13, 13, 108, 76, 8, 8);
            g.setColor(255, 255, 255);
            g.fillRoundRect(10, 10, 108, 76, 8, 8);
            g.setColor(0, 0, 0);
            g.drawRoundRect(10, 10, 108, 76, 8, 8);
            g.setColor(0, 0, 0);
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
            if (checkRank > 0) {
                g.drawString("恭喜您,您的成績擠", 15, 33, Graphics.TOP | Graphics.LEFT);
                g.drawString("進排名!", 15, 51, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawString("很抱歉,您的成績未", 15, 24, Graphics.TOP | Graphics.LEFT);
                g.drawString("能擠進排名,請再接", 15, 42, Graphics.TOP | Graphics.LEFT);
                g.drawString("再勵!", 15, 60, Graphics.TOP | Graphics.LEFT);
            }
        } else if (Status == 1 || Status == 2) {
            // The card image is drawn shifted to (-10, -20) as a backdrop, and the 50x60 card face
            // is then drawn at (39, 22) with two outline colours.
            g.drawImage(cardImage, -10, -20, Graphics.LEFT | Graphics.TOP);
            g.setColor(255, 255, 204);
            g.fillRect(39, 22, 50, 60);
            g.setColor(255, 255, 0);
            g.drawRect(39, 22, 49, 59);
            g.setColor(255, 204, 0);
            g.drawRect(40, 23, 47, 57);

            // A computer-driven mode 1 screen gets no title.
            if ((Comp == false) && (Status == 1)) {
                drawTitle(g, "選擇卡片");
            } else if (Status == 2) {
                drawTitle(g, "您獲得卡片");
            }

            // selection arrows on both sides of the card
            if ((Comp == false) && (Status == 1)) {
                g.setColor(255, 128, 0);
                // For i from 0 to 4, each line runs from 52-i to 52+i. The left lines at x 45..49
                // grow, giving a left-pointing tip at x 45. The right lines at x 78..82 shrink,
                // giving a right-pointing tip at x 82. At i = 4 the lines span y 48 to 56.
                for (int i = 0; i < 5; i++) {
                    g.drawLine(45 + i, 52 - i, 45 + i, 52 + i);
                    g.drawLine(78 + i, 52 - (4 - i), 78 + i, 52 + (4 - i));
                }
            }

            g.setColor(0, 0, 200);
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE));
            int vHei = g.getFont().getHeight();
            int vWid = g.getFont().stringWidth(cardNames[cindex][0]);
            if (Status == 1) {
                // In mode 1, the card id comes through CardArray; in mode 2, cindex is the card id
                // itself. With vHei = 16, the three lines start at y = 28, 44 and 60, stacked
                // around y = 52.
                g.drawString(cardNames[CardArray[cindex]][0], (128 - vWid) / 2, (104 - vHei * 3) / 2, Graphics.TOP | Graphics.LEFT);
                g.drawString(cardNames[CardArray[cindex]][1], (128 - vWid) / 2, (104 - vHei) / 2, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawString(cardNames[cindex][0], (128 - vWid) / 2, (104 - vHei * 3) / 2, Graphics.TOP | Graphics.LEFT);
                g.drawString(cardNames[cindex][1], (128 - vWid) / 2, (104 - vHei) / 2, Graphics.TOP | Graphics.LEFT);
            }
            g.drawString("卡", (128 - vWid) / 2, (104 + vHei) / 2, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Centres s on x 64 over a white box with a 1 px black border. For example, with vWid 48 the
     * white box starts at x 38 and is 52 wide, and the black box starts at x 37 and is 54 wide,
     * covering y 3 to 19. The text baseline is at y 15.
     */
    private void drawTitle(Graphics g, String s) {
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        int vWid = g.getFont().stringWidth(s);
        g.setColor(0, 0, 0);
        g.fillRect(64 - (vWid / 2 + 2) - 1, 3, vWid + 6, 16);
        g.setColor(255, 255, 255);
        g.fillRect(64 - (vWid / 2 + 2), 4, vWid + 4, 14);
        g.setColor(255, 128, 0);
        g.drawString(s, 64, 15, Graphics.HCENTER | Graphics.BASELINE);
    }

    /**
     * Only a player-controlled mode 1 screen reacts. LEFT and RIGHT move cindex through the filled
     * slots and wrap at both ends.
     */
    public void keyPressed(int keyCode) {
        if (Comp == true) {
            return;
        }

        if (Status != 1) {
            return;
        }

        int key = getGameAction(keyCode);
        switch (key) {
            case Canvas.LEFT:
                cindex--;
                // The loop scans forward from slot 0 while the next slot holds a card, and stops
                // by slot 4. For example, with {3, 5, 16, …}, cindex goes -1, then 0, then 1, and
                // stops because CardArray[2] is 16.
                if (cindex == -1) {
                    // wrap around to the last held card
                    while (cindex < 4 && CardArray[cindex + 1] != 16) {
                        cindex++;
                    }
                }

                break;
            case Canvas.RIGHT:
                cindex++;
                // cindex == 5 is tested first, so CardArray[5] is never read. Stepping onto an
                // empty slot also wraps to 0.
                if (cindex == 5 || CardArray[cindex] == 16) {
                    cindex = 0;
                }

                break;
        }
        // serviceRepaints blocks until paint has run, so the new selection shows before the method
        // returns.
        repaint();
        serviceRepaints();
    }

    /**
     * Ignored for computer turns. Mode 0 BACK frees headImage and returns to the splash screen.
     * Mode 3 OK opens the high-score table with checkRank.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (Comp == true) {
            return;
        }

        int type = command.getCommandType();

        if (Status == 0) {
            if (type == Command.BACK) {
                headImage = null;
                midlet1.rqSplashFullCanvas(false);
            }
        } else if (Status == 1) {
            // Released before the command type is checked, so every mode 1 command drops the
            // backdrop.
            cardImage = null;
            if (type == Command.OK) {
                midlet1.useCard(CardArray[cindex]);
            } else if (type == Command.ITEM) {
                midlet1.rqCardInfoIntro(CardArray[cindex]);
            } else if (type == Command.BACK) {
                midlet1.rqGameFullCanvas();
            }
        } else if (Status == 3) {
            if (type == Command.OK) {
                midlet1.rqHighScore(checkRank);
            }
        }
    }

    /**
     * Crops one 16x16 portrait by drawing the strip at a negative y offset. For example, the
     * second name uses -16, which shows strip rows 16 to 31. For any other name, the blank mutable
     * image comes back unchanged.
     */
    private Image getHeadIcon(String name) {
        Image chImg = Image.createImage(16, 16);
        Graphics chg = chImg.getGraphics();
        if (name.equals("錢夫人")) {
            chg.drawImage(headImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        } else if (name.equals("阿土伯")) {
            chg.drawImage(headImage, 0, -16, Graphics.TOP | Graphics.LEFT);
        } else if (name.equals("孫小美")) {
            chg.drawImage(headImage, 0, -32, Graphics.TOP | Graphics.LEFT);
        }
        return chImg;
    }

    /**
     * Load image from the resource
     */
    private Image loadImage(String name) {
        try {
            return Image.createImage("/res/" + name);
        } catch (Exception e) {
            return null;
        }
    }
}
