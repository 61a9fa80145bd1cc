/*
 * Acts as the game's screen switchboard: each rq method builds a form, list or canvas and makes it
 * current on the Display. One GameFullCanvas is created on first use and then reused, so the board
 * state survives between dialogs. The static instance lets quitApp end the app from any screen.
 * High scores live in the record store "RichManScore" as one record of three (character index,
 * rank) int pairs. rqHighScoreFullCanvas reads that record, and updateHighScore merges a new
 * result into it and writes it back.
 */
package com.dordetor.richman.nokia7210;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class MIDlet1 extends MIDlet {
  /**
   * Set by the constructor so the static quitApp can reach the running MIDlet; quitApp sets it
   * back to null, so quitApp can run only once.
   */
  static MIDlet1 instance = null;

  /**
   * Created by the first rqGameFullCanvas call; changePlay, goFlight, useCard, buyLand and
   * rqGameFullCanvasMove all dereference it, so that call must come first.
   */
  GameFullCanvas Gamefullcanvas;

  public MIDlet1() {
    instance = this;
  }

  void changePlay() {
    Display.getDisplay(this).setCurrent(Gamefullcanvas);
    Gamefullcanvas.delayChangePlay(1000);
  }

  void changePlay(boolean flag) {
    Display.getDisplay(this).setCurrent(Gamefullcanvas);
    Gamefullcanvas.Flight(); // 叫回來時，直接緩慢飛回位置
  }

  void goFlight() {
    Display.getDisplay(this).setCurrent(Gamefullcanvas);
    Gamefullcanvas.Flight(); // 叫回來時，直接緩慢飛回位置
  }

  void rqJail() {
    Display
      .getDisplay(this)
      .setCurrent(
        new FormforALL(this, "Jail",
          "You have to stay here for 3 days", 4, true));
  }

  void rqMenuList() {
    Display.getDisplay(this).setCurrent(new MenuList(this));
  }

  void rqHelp() {
    Display.getDisplay(this).setCurrent(new HelpForm(this));
  }

  //角色金錢、土地、房屋、飯店
  void rqGameStatus(int money1, int money2, int money3, int land1,
                    int land2, int land3, int house1, int house2,
                    int house3, int hotel1, int hotel2, int hotel3,
                    int[] GV_CharIndex) {
    // Indexed by each GV_CharIndex entry, so every entry must be 0..2; the order matches the
    // character list MenuList offers and the index passed to setCharIndex.
    String[] CharNames = { "MayMay", "Uncle Ben", "Duchess" };

    String status0 = CharNames[GV_CharIndex[0]]
                    + ": " + money1 + " US dollars, " + land1
                    + " " + giveMeWord(0, land1) + ", " + house1 + " "
                    + giveMeWord(1, house1) + " and " + hotel1 + " "
                    + giveMeWord(2, hotel1) + ".";
    String status1 = "\n\n" + CharNames[GV_CharIndex[1]] + ": " + money2
                     + " US dollars, " + land2 + " "
                     + giveMeWord(0, land2) + ", " + house2 + " "
                     + giveMeWord(1, house2) + " and " + hotel2 + " "
                     + giveMeWord(2, hotel2) + ".";
    String status2 = "\n\n" + CharNames[GV_CharIndex[2]] + ": " + money3
                     + " US dollars, " + land3 + " "
                     + giveMeWord(0, land3) + ", " + house3 + " "
                     + giveMeWord(1, house3) + " and " + hotel3 + " "
                     + giveMeWord(2, hotel3) + ".";
    // Bankrupted
    if (money1 < 0) {
      status0 = "Player1: bankrupted";
    }
    if (money2 < 0) {
      status1 = "\nPlayer2: bankrupted";
    }
    if (money3 < 0) {
      status2 = "\nPlayer3: bankrupted";
    }

    Display.getDisplay(this).setCurrent(
      new GameStatusForm(this, status0 + status1 + status2));
  }

  /**
   * Plural only when amount > 1, so 0 and 1 both get the singular; e.g. giveMeWord(1, 0) returns
   * "house" and the status reads "0 house". Any index outside 0..2 yields an empty string.
   */
  String giveMeWord(int index, int amount) // 根據 amount
                                           // 決定要給予單或複數的文字回傳
  {
    switch (index) {
    case 0:
      return (amount > 1) ? "lands" : "land";
    case 1:
      return (amount > 1) ? "houses" : "house";
    case 2:
      return (amount > 1) ? "hotels" : "hotel";
    default:
      return "";
    }

  }

  /**
   * Index 0..2 starts a new game as that character; any larger index (MenuList's Resume passes 3)
   * restores saved data instead. When loadData fails, the Alert shows for 2000 ms and then returns
   * to the screen that was current before it.
   */
  void rqGameFullCanvas(int index) {
    if (Gamefullcanvas == null)
      Gamefullcanvas = new GameFullCanvas(this);
    if (index < 3) {
      Gamefullcanvas.setCharIndex(index);
      Display.getDisplay(this).setCurrent(Gamefullcanvas);
    } else {

      if (!Gamefullcanvas.loadData()) {
        Alert alert = new Alert("No data");
        alert.setType(AlertType.ERROR);
        alert.setString("There is no data to restore.");
        alert.setTimeout(2000);
        Display.getDisplay(this).setCurrent(alert);
      } else
        Display.getDisplay(this).setCurrent(Gamefullcanvas);

    }

  }

  void rqGameFullCanvasGoBack() {
    Display.getDisplay(this).setCurrent(Gamefullcanvas);
  }

  void rqGameFullCanvasMove(int index) {

    // The map is loaded before the canvas is shown and start is called, so the first paint after
    // the switch has map data.
    Gamefullcanvas.loadMAP();
    Display.getDisplay(this).setCurrent(Gamefullcanvas);
    Gamefullcanvas.start(index);

  }

  void rqGameFullCanvasMoney(int Money, boolean Comp) {
    // Money is scaled by 10 and credited to the player whose index is in GV_WhoMove before the
    // form shows; e.g. Money 7 adds 70 and reports "+US$70.".
    GameFullCanvas.GV_Money[GameFullCanvas.GV_WhoMove] += Money * 10;

    Display.getDisplay(this)
      .setCurrent(
        new FormforALL(this, "Card Effects", "You got +US$"
                                             + (Money * 10) + ".", 6,
          true)); // 順道告知玩家卡牌資訊
  }

  /*
   * 購買方法 含土地未購買時 含建造房屋或飯店時
   */
  void rqBuyLand(int index, int howmuch, boolean Comp, int LS) // LS==0
                                                               // 表示未購買
                                                               // 。LS==3表示建造飯店
                                                               // ，其他表示建造房屋
  {
    // LS chooses the text: 0 offers the land by name, 3 offers a hotel, and any other value offers
    // a house. All three pass 0 as FormforALL's fourth argument, so the reply is handled the same
    // way.
    if (LS == 0)
      Display.getDisplay(this).setCurrent(
        new FormforALL(this, "Land", "Do you want to buy "
                                     + getLandName(index) + " ?"
                                     + "\nUS$" + howmuch, 0, Comp));
    else if (LS == 3)
      Display.getDisplay(this).setCurrent(
        new FormforALL(this, "Land",
          "Do you wish to build a hotel ?\nUS$" + howmuch, 0, Comp));
    else
      Display.getDisplay(this).setCurrent(
        new FormforALL(this, "Land",
          "Do you wish to build a house ?\nUS$" + howmuch, 0, Comp));

  }

  void rqPayFee(int money, boolean Comp) {
    Display.getDisplay(this).setCurrent(
      new FormforALL(this, "Payment",
        "Pay toll -US$ " + money, 1, Comp));
  }

  void rqCardDetail(int[] CardArray, int CardIndex) {
    String content = "";
    // Card codes 0..9 each have a description; any other code leaves content empty, but the form
    // still opens.
    switch (CardArray[CardIndex]) {
    case 0:
      content = "Theft Card:\n\nFunction: To steal a card from an opponent.\n\nUse on: Opponent";
      break;
    case 1:
      content = "Evenly Card:\n\nFunction: To divide cash equally from the player.\n\nUse on: Opponent";
      break;
    case 2:
      content = "Land Free Card:\n\nFunction: You can force the opponent to give you thier property including houses.\n\nUse When: Whenever you step into any of the opponents property!";
      break;
    case 3:
      content = "Sleep Card:\n\nFunction: To make opponents stay in original area to sleep for next three turns and rental rights are lost while sleeping.\n\nUse time: Anytime";
      break;
    case 4:
      content = "Get Out Of Jail Card:\n\nFunction: When sent to jail,the player can use this card to get out of the jail.\n\nUse time: When sent to jail.";
      break;
    case 5:
      content = "Monster Card:\n\nFunction: Completely destroys all house and buildings on a property.\n\nUse area: Randomly selected";
      break;
    case 6:
      content = "Angel Card:\n\nFunction: To build a building on a section of properties.\n\nUse area: Random";
      break;
    case 7:
      content = "Cash Card:\n\nFunction: The amount of money will be the number of the dices you rolled times ten.\n\nUse time: Anytime";
      break;
    case 8:
      content = "Mammon Card:\n\nFunction: The player can buy the land for free.\n\nUse time: When player is on the property.";
      break;
    case 9:
      content = "Cursed Card:\n\nFunction: The player can't buy the land.\n\nUse time: When player is on the property.";
      break;
    }
    FormforALL fa = new FormforALL(this, "Card Detail", content, 5,
      false);
    // The form gets the card array and the selected position, so its follow-up action refers to
    // this exact card.
    fa.setCardParameters(CardArray, CardIndex);
    Display.getDisplay(this).setCurrent(fa);
  }

  // 拿到卡牌
  void rqGetCard(int index) {
    Display.getDisplay(this)
      .setCurrent(new CardCanvas(this, null, index, true));
  }

  // 顯示卡牌有關訊息
  void rqCardInfo(String content) {

    Display.getDisplay(this).setCurrent(
      new FormforALL(this, "Card Effects", content, 6, true)); // 順道告知玩家卡牌資訊
  }

  void useCard(int Card) {
    // For card 0 the current screen is left as it is; every other card brings the board back
    // before useCard runs.
    if (Card != 0)
      Display.getDisplay(this).setCurrent(Gamefullcanvas);
    Gamefullcanvas.useCard(Card);

  }

  void rqNoCard() {
    Display.getDisplay(this).setCurrent(
      new FormforALL(this, "No Card",
        "You don't have any cheating card.", 7, false));
  }

  void rqUseCard(int[] CardArray) {
    Display.getDisplay(this).setCurrent(
      new CardCanvas(this, CardArray, 0, false));
  }

  void rqUseCardHuman(int[] CardArray, int CardIndex) {
    Display.getDisplay(this).setCurrent(
      new CardCanvas(this, CardArray, CardIndex, false));
  }

  void rqUseCardPC(int[] CardArray, int CardIndex) {

    Display.getDisplay(this).setCurrent(
      new CardCanvas(this, CardArray, CardIndex, true));
  }

  void rqNews(String content, int[] thisarea, boolean Comp, String title) {

    // Appends each area's name, with commas between them; e.g. content "Lost" with thisarea {0, 3}
    // becomes "Lost Alaska, Florida". A null array leaves content unchanged.
    if (thisarea != null)
      for (int i = 0; i < thisarea.length; i++) {
        content = content + " " + getLandName(thisarea[i]);
        if (i != thisarea.length - 1)
          content += ",";
      }

    Display.getDisplay(this).setCurrent(
      new FormforALL(this, title, content, 2, Comp));
  }

  /**
   * Board indices that are not listed (e.g. 2, 5, 6) fall to the default name; listed names are
   * returned exactly as stored.
   */
  private String getLandName(int index) {
    switch (index) {
    case 0:
      return "Alaska";
    case 1:
      return "Anchorage";
    case 3:
      return "Florida";
    case 4:
      return "Disney World";
    case 7:
      return "Hawaii";
    case 8:
      return "Oahu";
    case 9:
      return "Haikiki Beach";
    case 12:
      return "Texas";
    case 13:
      return "Dallas";
    case 17:
      return "Nevada";
    case 18:
      return "Las Vegas";
    case 19:
      return "Lake Tahoe";
    case 21:
      return "New York";
    case 22:
      return "Manhattan";
    case 23:
      return "Brokklyn";
    case 24:
      return "Queens";
    case 26:
      return "Washington";

    case 29:
      return "Seattle";
    case 30:
      return "Washington DC";
    case 31:
      return "White House";
    case 33:
      return "Illionis";
    case 34:
      return "Chicago";
    case 35:
      return "Mount Rushmore";
    case 38:
      return "California";
    case 39:
      return "Los Angeles";
    case 40:
      return "Hollywood";
    case 43:
      return "Beverly Hills";
    case 44:
      return "San Francisco";
    case 46:
      return "Fiashman's Wharf";
    case 47:
      return "Pier 39";
    default: // 均不是上述代號時
      return "Earth";
    }
  }

  void rqChance(String content) {
    Display.getDisplay(this).setCurrent(
      new FormforALL(this, "Chance", content, 3, true));
  }

  void rqDiceCanvas() {
    Display.getDisplay(this).setCurrent(new DiceCanvas(this, true));
  }

  void rqDiceMoney(int[] RichMoney, int whoisMoving) {
    Display.getDisplay(this).setCurrent(new DiceCanvas(this, false));

  }

  void rqHighScoreFullCanvas() {
    String[] name = { "MayMay", "Uncle Ben", "Duchess" };
    String[][] result = new String[3][2];
    RecordStore rs = null;

    try {
      rs = RecordStore.openRecordStore("RichManScore",
          false);

      ByteArrayInputStream bais = new ByteArrayInputStream(rs
        .getRecord(1));
      DataInputStream dis = new DataInputStream(bais);
      // Record 1 holds three pairs read in order: a character index into name, then a score. Any
      // failure, including a missing store, a short record or an index outside 0..2, replaces all
      // three rows with the fixed defaults.
      for (int i = 0; i < 3; i++) {
        result[i][0] = name[dis.readInt()];
        result[i][1] = "" + dis.readInt();
      }
    } catch (Exception e) {
      result[0][0] = "MayMay";
      result[0][1] = "105";
      result[1][0] = "Uncle Ben";
      result[1][1] = "155";
      result[2][0] = "Duchess";
      result[2][1] = "166";
    } finally {
      // Runs whether the read succeeded or not, so an opened store is always closed.
      try {
        if (rs != null)
          rs.closeRecordStore();
      } catch (Exception e) {
      }
    }

    Display.getDisplay(this).setCurrent(
      new HighScoreCanvas(this, result));
  }

  /**
   * Lower rank is better: the new entry is inserted above the first stored rank it beats.
   */
  void updateHighScore(int charIndex, int rank) { // 順位

    RecordStore rs = null;

    // Each row holds a character index and a rank; -1 marks a row that has not been filled.
    int[][] result = new int[3][2]; // index, rank
    for (int i = 0; i < 3; i++)
      for (int j = 0; j < 2; j++)
        result[i][j] = -1;
    try {
      rs = RecordStore.openRecordStore("RichManScore", false);

    } catch (Exception e) {
      // When no store can be opened, the defaults match those shown by rqHighScoreFullCanvas.
      result[0][0] = 0;
      result[0][1] = 105;
      result[1][0] = 1;
      result[1][1] = 155;
      result[2][0] = 2;
      result[2][1] = 166;
    }
    try {
      if (rs != null) {
        ByteArrayInputStream bais = new ByteArrayInputStream(rs
          .getRecord(1));
        DataInputStream dis = new DataInputStream(bais);
        for (int i = 0; i < 3; i++) {
          result[i][0] = dis.readInt();
          result[i][1] = dis.readInt();
        }
        rs.closeRecordStore();
      }

    } catch (Exception e) {

    }

    // Keeps the three rows sorted ascending by rank. E.g. stored ranks 105, 155, 166 and rank 120:
    // the second branch moves 155 to third, drops 166 and yields 105, 120, 155. A tie goes below
    // the existing entry, and a rank not below the third is discarded.
    if (rank < result[0][1]) // 三個都往下掉
    {
      result[2][0] = result[1][0];
      result[2][1] = result[1][1];
      result[1][0] = result[0][0];
      result[1][1] = result[0][1];
      result[0][0] = charIndex;
      result[0][1] = rank;
    } else if (rank < result[1][1]) // 二三往下掉
    {
      result[2][0] = result[1][0];
      result[2][1] = result[1][1];
      result[1][0] = charIndex;
      result[1][1] = rank;
    } else if (rank < result[2][1]) // 三往下掉
    {
      result[2][0] = charIndex;
      result[2][1] = rank;
    }

    byte[] data = null;
    try {
      ByteArrayOutputStream baoutputstream = new ByteArrayOutputStream();
      DataOutputStream doutputstream = new DataOutputStream(
        baoutputstream);
      // Written in the same index-then-rank order that the readers expect: six ints, 24 bytes.
      for (int i = 0; i < 3; i++)
        for (int j = 0; j < 2; j++)
          doutputstream.writeInt(result[i][j]);
      data = baoutputstream.toByteArray();
      baoutputstream.close();
      doutputstream.close();
    } catch (Exception e) {
    }
    try {
      // Opening with true creates the store if needed. Unless it holds exactly one record, a
      // record is added; in a fresh store that new record gets ID 1, which both readers use.
      rs = RecordStore.openRecordStore("RichManScore", true);
      if (rs.getNumRecords() != 1)
        rs.addRecord(data, 0, data.length);
      else
        rs.setRecord(1, data, 0, data.length);

      rs.closeRecordStore();

    } catch (Exception e) {
    }
  }

  public void buyLand() {

    Gamefullcanvas.buyLand();
    // changePlay brings the board back and calls delayChangePlay(1000) after the purchase is
    // recorded.
    changePlay();

  }

  public void startApp() {
    Display.getDisplay(this).setCurrent(new SplashFullCanvas(this));
  }

  public void pauseApp() {
  }

  public void destroyApp(boolean unconditional) {
  }

  public static void quitApp() {
    // destroyApp does nothing here, so notifyDestroyed is what actually ends the MIDlet.
    instance.destroyApp(true);
    instance.notifyDestroyed();
    instance = null;
  }
}
