/*
 * Switches the screens of a Taiwan-themed Monopoly-style board game. Each rq method builds a
 * RichManForm or RichManCanvas and makes it current. The game canvas and those screens call back
 * here, and changePlay, buyLand and useCard return the display to the shared gameFullCanvas. That
 * canvas is created by rqGameFullCanvas(int) and dropped by restartApp. Top-three scores live in
 * the "RichManScore" record store as one record of six ints: three pairs of character index and
 * score.
 */
package com.dordetor.richmantaiwan.ui40;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class RichmanTaiwanMIDlet extends MIDlet {
	/**
	 * Set by the constructor so the static quitApp can reach the running MIDlet. quitApp clears it
	 * after notifying destruction.
	 */
	private static RichmanTaiwanMIDlet _instance;
	public GameFullCanvas gameFullCanvas;

/**
 * Indexed by the map index given to rqBuyLand and rqNews. The empty entries hold no city name.
 */
private String mapName[]={"基隆市",    "台北",      "國父紀念館", 
"",          "桃園" ,       "慈湖",       
"",          "新竹",        "內灣", 
"",          "台中",        "后里", 
"南投",        "集集",        "", 
"嘉義",        "阿里山",      "", 
"台南",        "安平古堡",    "億載金城", 
"",          "高雄",        "旗津", 
"",          "台東",        "知本", 
"宜蘭",        "冬山河"
};
private String sPersonName[] = { "孫小美", "阿土伯", "錢夫人" };
/**
 * Indexed 0 to 7 by rqCardInfoIntro. Each text is shown as is in the form.
 */
private String cardInfo[] = { 
	"搶奪卡\n功能：搶奪對手的卡片\n使用範圍：對手",
	"均富卡\n功能：將所有的現金平分給玩家\n使用範圍：對手",
	"購地卡\n功能：強制收購別人的土地包括房子\n使用範圍：走到別人的土地時",
	"免罪卡\n"+"功能：使用此張卡片，就可免除牢獄之災\n使用範圍：坐牢時",
	"怪獸卡\n"+"功能：將相同區塊土地上的建築物，完全的摧毀夷為平地\n使用範圍：亂數決定",
	"天使卡\n"+"功能：將相同區塊土地上的建築物，往上加蓋一層\n使用範圍：亂數決定",
	"睡眠卡\n"+"功能：使對手停留在原地三會回不能動作，並喪失收租金的權利\n使用範圍：任何時間",
	"現金卡\n"+"功能：擲骰子＊10倍方式，換取得到現金\n使用範圍：任何時間"
};

    public RichmanTaiwanMIDlet() {
    	super();
        _instance = this;
    }

    /**
     * If the splash image or the canvas fails to load, the app quits instead of staying on the
     * previous screen.
     */
    void rqSplashFullCanvas(boolean skipContinue) {
		try {
			Display.getDisplay(this).setCurrent(new SplashFullCanvas(this, Image.createImage("/res/richmant01.png"), skipContinue));
		} catch (Exception e) { RichmanTaiwanMIDlet.quitApp();}
	}
	/**
	 * The last RichManForm argument differs by caller in this class: 0 help, 1 no card, 2 chance,
	 * news and jail, 3 buy land, 4 fee, 5 card info, 6 restore messages, 7 card intro.
	 */
	void rqHelpForm() {
    	Display.getDisplay(this).setCurrent(new RichManForm(this, "遊戲說明",
				"遊戲說明\n\n" +
				"按下任意鍵，即開始遊戲。\n\n" +
				
				"十字鍵\n上:up\n下:down\n左:left\n右:right\n\n" +
				
				"選項(左邊):使用、詳述或確定\n" +
				"返回(右邊):取消或離開", false, 0));
    }
	void rqGameFullCanvas(int option) {  // option=0-3  0:孫小美 1:阿土伯 2:錢夫人 3:continue
		gameFullCanvas = new GameFullCanvas(this);
		if(option < 3){
			gameFullCanvas.setcharIndex(option);
			Display.getDisplay(this).setCurrent(gameFullCanvas);
		}else{
			// loadData returns 0 when no save exists and 1 when the saved game ended. In both
			// cases the canvas is released and a message form is shown. It returns 2 for an
			// unfinished game, which keeps the canvas and shows it. Any other value changes no
			// screen.
			switch ( gameFullCanvas.loadData() ){
				case 0: // no data
					gameFullCanvas.cleanMemory();
					gameFullCanvas = null;
					Display.getDisplay(this).setCurrent(new RichManForm(this, "無任何資料",
						"裡面無任何資料可恢復。", false, 6));
					break;
				case 1: // finished
					gameFullCanvas.cleanMemory();
					gameFullCanvas = null;
					Display.getDisplay(this).setCurrent(new RichManForm(this, "遊戲結束",
						"您上次遊戲已結束,請選擇開始新遊戲。", false, 6));
					break;
				case 2: // not finished
					Display.getDisplay(this).setCurrent(gameFullCanvas);
			}
		}
	}
	void rqGameFullCanvas() {
		Display.getDisplay(this).setCurrent(gameFullCanvas); 
	}
	/**
	 * Shows the board first, then calls delayChangePlay(1000, 0). buyLand ends this way so play
	 * resumes after the purchase.
	 */
	void changePlay() {
		Display.getDisplay(this).setCurrent(gameFullCanvas);
		gameFullCanvas.delayChangePlay(1000, 0);
	}
	public void buyLand() {
		gameFullCanvas.buyLand();
		changePlay();
	}
	void rqChance(String info,boolean change) {
		Display.getDisplay(this).setCurrent(new RichManForm(this, "機會", info, change, 2));
	}
	/**
	 * type 0 asks to buy the land and names the city, 3 asks to build a hotel, and any other type
	 * asks to build a house. For example, rqBuyLand(1, 2000, 1, 0) gives "您想要購買 台北 嗎
	 * ?\n費用:NT$2000" with the flag true.
	 */
	void rqBuyLand(int mapIndex, int price, int buy, int type) {
		String info="";
		if ( type==0 ){
			info="您想要購買 "+mapName[mapIndex]+" 嗎 ?"+
			"\n費用:NT$"+price;
		}else{
			if ( type==3 ){
				info="您想要蓋旅館嗎 ?"+
				"\n費用:NT$"+price;
			}else{
				info="您想要蓋房子嗎 ?"+
				"\n費用:NT$"+price;
			}
		}
		Display.getDisplay(this).setCurrent(new RichManForm(this, "買地", info, buy!=0?true:false, 3));
	}
	/**
	 * Joins the city names with ", " and ends them with "." directly after action. For example,
	 * {1, 4} gives "台北, 桃園.", and an empty array gives just ".".
	 */
	void rqNews(String title, String action, int[] cityIndex, boolean buy) {
		String citi="";
		for ( int i=0; i < cityIndex.length; i++ ){
			citi += mapName[cityIndex[i]];
			if ( i != cityIndex.length-1 )
				citi += ", ";
		}
		citi += ".";
		Display.getDisplay(this).setCurrent(new RichManForm(this, title,
				action + citi, buy, 2));
	}
	/**
	 * The RichManCanvas mode argument used here is 0 for high scores, 1 for using a card, 2 for
	 * getting a card and 3 for the end result.
	 */
	void rqGetCard(int index, Image card, boolean mustBuy) {
    	Display.getDisplay(this).setCurrent(new RichManCanvas(this, 2, index, card, mustBuy));
    }
	void rqUseCard(int arrayCards[], Image cardImg) {
    	Display.getDisplay(this).setCurrent(new RichManCanvas(this, 1, arrayCards, cardImg));
	}																
	void rqUseCard(int arrayCards[], int cardIndex, Image cardImg) {
    	Display.getDisplay(this).setCurrent(new RichManCanvas(this, 1, arrayCards, cardIndex, cardImg));
    }
	/**
	 * Switches back to the board before the canvas applies the card.
	 */
	void useCard(int cardIndex) {
		Display.getDisplay(this).setCurrent(gameFullCanvas);
		gameFullCanvas.useCard(cardIndex);
	}
	
	void getMoneybyDiceCard(int money,boolean buy) {
		rqCardInfo("您得到現金 NT "+money+".",buy);
	}
	void rqNoCard() {
		Display.getDisplay(this).setCurrent(new RichManForm(this, "無任何卡片",
    		"你沒有卡片可以使用", false, 1));
	}
	void rqCardInfoIntro(int index) {
		Display.getDisplay(this).setCurrent(new RichManForm(this, "卡片介紹",
    		cardInfo[index], false, 7));
	}
	void rqCardInfo(String info,boolean buy) {
		Display.getDisplay(this).setCurrent(new RichManForm(this, "卡片介紹",
    		info, buy, 5));
	}
	void rqJail(boolean cardpass) {
		if (cardpass){
    	Display.getDisplay(this).setCurrent(new RichManForm(this, "免罪",
    		"已使用免罪卡,不必坐牢", true, 2));
		}else{
		Display.getDisplay(this).setCurrent(new RichManForm(this, "坐牢",
	    		"您必須在此停留三天", true, 2));		}
	}
	/**
	 * Ownindex 0 and 1 pick the first two names, and any other value picks "錢夫人". isblock is
	 * turned into the form's boolean flag.
	 */
	void rqPayFee(int road, int isblock, int Ownindex) {
		String PersonName;
		PersonName = (Ownindex == 0) ? "孫小美" : (Ownindex == 1) ? "阿土伯" : "錢夫人";
		Display.getDisplay(this).setCurrent(new RichManForm(this, "支付金錢",
    		"付過路費給" + PersonName + " NT$ " + road, isblock!=0?true:false, 4));
	}
	void rqEndResult(int max) {
		Display.getDisplay(this).setCurrent(new RichManCanvas(this, 3, max));
	}
	void rqHighScore() {
		String[][] HighScore = loadHighScore();
		Display.getDisplay(this).setCurrent(new RichManCanvas(this, 0, HighScore));
	}
	void rqHighScore(int index) {
		String[][] HighScore = loadHighScore();
		Display.getDisplay(this).setCurrent(new RichManCanvas(this, 0, HighScore, index));
	}
	/**
	 * Reads record 1 as three int pairs, mapping each first int through PersonName. Any failure,
	 * such as no store, no record, a short record or a bad index, replaces all three rows with the
	 * default table.
	 */
	String[][] loadHighScore() {
		String[][] HighScore = new String[3][2];
		String[] PersonName = { "孫小美", "阿土伯", "錢夫人" };
		RecordStore rs=null;    
		try {
			rs = RecordStore.openRecordStore("RichManScore",false);// 取得記錄庫
			byte[] b = rs.getRecord(1);
			ByteArrayInputStream bais = new ByteArrayInputStream(b);
			DataInputStream dis = new DataInputStream(bais);
			for (int i = 0; i < 3; i++) {
				HighScore[i][0] = PersonName[dis.readInt()];
				HighScore[i][1] = "" + dis.readInt(); 
			}
		} catch (Exception e) {
			HighScore[0][0] = "孫小美";
			HighScore[0][1] = "105";
			HighScore[1][0] = "阿土伯";
			HighScore[1][1] = "155";
			HighScore[2][0] = "錢夫人";
			HighScore[2][1] = "166";				
		} finally {
			try {
				// Closing in finally releases the store on both the normal and the fallback path.
				if(rs != null) rs.closeRecordStore();
			} catch (Exception e) {
			}
		}
		return HighScore;
	}
	/**
	 * Returns the 1-based rank the new score took, or 0 if it missed the top three. For example,
	 * with 105/155/166 and newScore 120, the first test fails and the second holds. The score is
	 * ranked 2, 155 moves to third and 166 is dropped.
	 */
	int updateHighScore(int number, int newScore) {
		RecordStore rs = null;    
		int[][] HighInt = new int[3][2];
		int position = 0;
		for(int i = 0; i < 3; i++)
			for(int j = 0; j < 2; j++)
                HighInt[i][j] = -1;
		try {
			rs = RecordStore.openRecordStore("RichManScore",false);// 取得記錄庫 
		} catch (Exception e) {
			HighInt[0][0] = 0;
			HighInt[0][1] = 105;
			HighInt[1][0] = 1;
			HighInt[1][1] = 155;
			HighInt[2][0] = 2;
			HighInt[2][1] = 166;				
		}
		try {
			if(rs != null) {
				byte[] b = rs.getRecord(1);// 得到第一筆記錄
				ByteArrayInputStream bais = new ByteArrayInputStream(b);
				DataInputStream dis = new DataInputStream(bais);
				for (int i = 0; i < 3; i++) {
					HighInt[i][0] = dis.readInt();
					HighInt[i][1] = dis.readInt(); 
				}
				rs.closeRecordStore();//關閉記錄庫
			}
		} catch (Exception e) {
		}
			
		// a lower score ranks higher
		if (newScore < HighInt[0][1]) {
			position = 1;
			// Rows shift down from the bottom so no entry is overwritten before it is copied.
			HighInt[2][0] = HighInt[1][0];
			HighInt[2][1] = HighInt[1][1];
			HighInt[1][0] = HighInt[0][0];
			HighInt[1][1] = HighInt[0][1];
			HighInt[0][0] = number;
			HighInt[0][1] = newScore;
		} else if (newScore < HighInt[1][1]) {
			position = 2;
			HighInt[2][0] = HighInt[1][0];
			HighInt[2][1] = HighInt[1][1];
			HighInt[1][0] = number;
			HighInt[1][1] = newScore;
		} else if (newScore < HighInt[2][1]){
			position = 3;
			HighInt[2][0] = number;
			HighInt[2][1] = newScore;
		} else {
			position = 0;
		}

		byte[] data=null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
			DataOutputStream dos = new DataOutputStream(baos); 
			// Writes the six ints in the same pair order that loadHighScore and the read above
			// expect.
			for (int i = 0; i < 3; i++) {
				for(int j = 0; j < 2; j++)
                    dos.writeInt(HighInt[i][j]);
			}
			data = baos.toByteArray();
			baos.close();
			dos.close();
		} catch (Exception e) {
		}			
		try {
			// 資料寫入記錄庫
			rs = RecordStore.openRecordStore("RichManScore",true);
			if(rs.getNumRecords() != 1)
				rs.addRecord(data, 0, data.length);
			else			
			rs.setRecord(1, data, 0, data.length);
			rs.closeRecordStore();//關閉記錄庫
		} catch (Exception e) {
		}
		// If the save fails, the rank is still returned.
		return position;
	}


    public void startApp() {
    	// Collects before loading the splash image, so a canvas dropped by restartApp can be
    	// reclaimed first.
    	System.gc();
		rqSplashFullCanvas(true);
    }

    public void pauseApp() {
    }

    /**
     * Dropping the reference lets the old game's canvas be collected before the splash screen
     * reappears.
     */
    public void restartApp() {
    	gameFullCanvas = null;
    	startApp();
    }

    public void destroyApp(boolean unconditional) {
    }

    public static void quitApp() {
		_instance.destroyApp(true);
		_instance.notifyDestroyed();
		_instance = null;
	}
	
	/**
	 * Static, so restartApp does not reset it.
	 */
	protected static boolean SoundStatus = false;
}
