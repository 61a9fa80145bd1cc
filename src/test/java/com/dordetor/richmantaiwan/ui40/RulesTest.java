/*
 * Tests the board's rule methods by writing the shared static game state in GameFullCanvas
 * (LandStatus, RichMoney, Card_Player, Stay, Sleep) and then calling board and midlet methods,
 * private ones through call(...). Work that runs through the game's turn flow or shows forms goes
 * inside playOn. Because the state is static and lives across tests, every test except
 * highScoreRanking starts with newGame().
 */
package com.dordetor.richmantaiwan.ui40;

import static com.dordetor.Phone.*;
import static com.dordetor.richmantaiwan.ui40.GameFullCanvas.Card_Player;
import static com.dordetor.richmantaiwan.ui40.GameFullCanvas.GStatus;
import static com.dordetor.richmantaiwan.ui40.GameFullCanvas.LandStatus;
import static com.dordetor.richmantaiwan.ui40.GameFullCanvas.RichMoney;
import static com.dordetor.richmantaiwan.ui40.GameFullCanvas.Sleep;
import static com.dordetor.richmantaiwan.ui40.GameFullCanvas.Stay;
import static java.util.Arrays.copyOfRange;
import static org.junit.Assert.*;

import org.junit.Test;

/** The rules the Chinese game's jobs rest on. */
public class RulesTest extends Play {

  @Test
  public void chainRentAndFees() {
    newGame();
    int[] fees = new int[4];
    // Land 1 stands alone at levels 1 to 4, so the test measures checkChain on one land with no
    // neighbours.
    for (int level = 1; level <= 4; level++) {
      LandStatus[1] = level;
      fees[level - 1] = board.checkChain(1);
    }
    assertArrayEquals("a lone land of price 250", new int[] {200, 500, 700, 1000}, fees);
    LandStatus[1] = 0;
    LandStatus[18] = 10;
    LandStatus[19] = 10;
    LandStatus[20] = 1;
    // Lands 18 and 19 share status 10 and join into a chain, while status 1 on land 20 belongs to
    // another owner and stops the chain there.
    assertEquals("110 + 90; another owner ends the chain", 200, board.checkChain(19));
    LandStatus[18] = 20;
    assertEquals("a built neighbour counts 500", 590, board.checkChain(19));
    LandStatus[0] = 100;
    LandStatus[1] = 100;
    assertEquals(430, board.checkChain(0));
    LandStatus[4] = 10;
    // 4500 is the starting cash, the same base the cash-card test uses, so an unchanged balance
    // shows no rent was paid.
    playOn(() -> walk(3, 1));
    assertEquals("a sleeping owner takes no rent", 4500, RichMoney[0]);
  }

  @Test
  public void buyAndUpgradePrices() {
    newGame();
    GameFullCanvas.GV_PlayerPosition[0] = 1; // 台北, price 250
    int[] paid = new int[4];
    // Four calls on the same land buy it and then upgrade it three times. Each payment is the
    // balance before minus the balance after, and the land ends at level 4.
    for (int i = 0; i < 4; i++) {
      int before = RichMoney[0];
      board.buyLand();
      paid[i] = before - RichMoney[0];
    }
    assertArrayEquals(new int[] {250, 400, 1200, 2000}, paid);
    assertEquals(4, LandStatus[1]);
    GameFullCanvas.whoisMoving = 2;
    GameFullCanvas.GV_PlayerPosition[2] = 4;
    board.buyLand();
    assertEquals(100, LandStatus[4]);
    // Land 4 costs 100 and 8/5 of 100 is 160, so the check turns from false to true between 159
    // and 160.
    RichMoney[2] = 159;
    assertFalse("a house costs 8/5 of the price", (Boolean) call(board, "canAfford"));
    RichMoney[2] = 160;
    assertTrue((Boolean) call(board, "canAfford"));
  }

  @Test
  public void cardPackingAndStealing() {
    newGame();
    Card_Player[0] = new int[] {2, 5, 7, 16, 16};
    // Removing a card shifts the later cards left and fills the freed last slot with 16. A second
    // removal finds no 5 and returns false.
    assertTrue((Boolean) call(board, "removeCard", 0, 5));
    assertArrayEquals(new int[] {2, 7, 16, 16, 16}, Card_Player[0]);
    assertFalse((Boolean) call(board, "removeCard", 0, 5));
    assertEquals("no opponent holds a card", -1, call(board, "stealCard"));
    Card_Player[2][0] = 6;
    // The stolen card is returned, and 16 is left in the opponent's slot.
    assertEquals(6, call(board, "stealCard"));
    assertEquals(16, Card_Player[2][0]);
    Card_Player[0] = new int[] {0, 1, 2, 3, 4};
    playOn(() -> call(board, "getCard", 7));
    assertArrayEquals("a full hand drops its oldest card", new int[] {1, 2, 3, 4, 7}, Card_Player[0]);
  }

  @Test
  public void disastersOnABlock() {
    newGame();
    // Lands 25 to 28 of one block get levels 3, 30, 300 and 4. The angel raises each by one step,
    // and 4 stays at 4. The monster and fire drop all four to level 1, and event 15 clears them to
    // 0.
    System.arraycopy(new int[] {3, 30, 300, 4}, 0, LandStatus, 25, 4);
    call(board, "angelProtect", 25, 28);
    assertArrayEquals("angel", new int[] {4, 40, 400, 4}, copyOfRange(LandStatus, 25, 29));
    call(board, "downgradeLand", 25, 28);
    assertArrayEquals("monster and fire", new int[] {1, 10, 100, 1}, copyOfRange(LandStatus, 25, 29));
    playOn(() -> call(board, "applyLandEvent", 15, 25, 28));
    assertArrayEquals("earthquake", new int[4], copyOfRange(LandStatus, 25, 29));
  }

  @Test
  public void highScoreRanking() {
    // The return value is the 1-based rank reached, or 0. Lower scores rank higher, so the table
    // ends as 100, 105, 120.
    assertEquals(2, midlet.updateHighScore(2, 120));
    assertEquals(1, midlet.updateHighScore(1, 100));
    assertEquals("ranks nowhere", 0, midlet.updateHighScore(0, 200));
    String[][] table = midlet.loadHighScore();
    assertArrayEquals(new String[] {"阿土伯", "100"}, table[0]);
    assertArrayEquals(new String[] {"孫小美", "105"}, table[1]);
    assertArrayEquals(new String[] {"錢夫人", "120"}, table[2]);
  }

  @Test
  public void saveLayoutReadBackAndFinishedSave() {
    newGame();
    Stay[2] = 2;
    Card_Player[1][0] = 7;
    LandStatus[28] = 300;
    RichMoney[1] = -5;
    byte[] saved = board.putInData();
    // Each int takes 4 bytes, and 12 + 15 + 30 + 1 ints are written.
    assertEquals(4 * (12 + 15 + 30 + 1), saved.length);
    // initialize wipes the state, so the values checked afterwards can only come from readInData.
    board.initialize();
    board.readInData(saved);
    assertArrayEquals(new int[] {2, 7, 300, -5}, new int[] {Stay[2], Card_Player[1][0], LandStatus[28], RichMoney[1]});
    board.saveData();
    midlet.rqGameFullCanvas(3);
    assertEquals("a save with a bankrupt player is finished", "遊戲結束", form(6).getTitle());
  }

  @Test
  public void jailCardLetsPlayerOut() {
    newGame();
    Stay[0] = 2;
    // Card 3 is used up to leave jail, and the remaining cards pack left.
    Card_Player[0] = new int[] {5, 3, 16, 16, 16};
    playOn(() -> board.changePlay(true));
    assertEquals(0, Stay[0]);
    assertArrayEquals(new int[] {5, 16, 16, 16, 16}, Card_Player[0]);
  }

  @Test
  public void cashCardCreditsWhatItsFormSays() {
    newGame();
    playOn(() -> {
      board.useCard(7);
      // Non-digits are stripped from the form text, leaving the amount it announced.
      String said = text(form(5)).replaceAll("[^0-9]", "");
      assertEquals(4500 + Integer.parseInt(said), RichMoney[0]);
    });
  }

  @Test
  public void bankruptPlayerLosesLandsAndANewGameStartsOnTheirTurn() {
    newGame();
    Sleep[1] = 0;
    LandStatus[1] = 10;
    LandStatus[7] = 2;
    RichMoney[0] = 50;
    // Player 0 has only 50 and walks onto land 1, which has an owner, and goes bankrupt. Their
    // land 7 is cleared and the other owner's land 1 stays.
    walk(0, 1);
    answer(form(4), "繼續");
    assertArrayEquals(new int[] {0, 10}, new int[] {LandStatus[7], LandStatus[1]});
    until("the loss", 5000, () -> GStatus == 3);
    board.keyPressed('1');
    newGame();
    board.keyPressed('5');
    playOn(() -> assertNotNull("the new game rolls", get(board, "rollThread")));
  }
}
