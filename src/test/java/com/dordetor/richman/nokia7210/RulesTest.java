/*
 * Checks the rules under the English game's jobs by calling GameFullCanvas methods directly,
 * mostly through reflection, on a new game whose state arrays are seeded by hand. Each test sets
 * levels, hands or money, then runs one rule (rent, buying, card handling, disasters, scoring,
 * saving, jail or bankruptcy) and compares the arrays or returned values.
 */
package com.dordetor.richman.nokia7210;

import static com.dordetor.Phone.*;
import static java.util.Arrays.copyOfRange;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

/** The rules the English game's jobs rest on. */
public class RulesTest extends Play {

  @Test
  public void chainRentAndFees() {
    newGame();
    int[] fees = new int[4];
    for (int level = 1; level <= 4; level++) {
      land()[3] = level;
      // checkChain returns the rent for a square; a lone lot priced 100 yields 80, 200, 280 and
      // 400 at levels 1 to 4.
      fees[level - 1] = (Integer) call(board, "checkChain", 3);
    }
    assertArrayEquals("a lone land of price 100", new int[] {80, 200, 280, 400}, fees);
    // Squares 17 and 18 are player 1's and 19 is player 0's, so the chain from 18 stops at 19.
    land()[17] = 10;
    land()[18] = 10;
    land()[19] = 1;
    assertEquals("110 + 130; another owner ends the chain", 240, call(board, "checkChain", 18));
    land()[17] = 20;
    assertEquals("a built neighbour counts 500", 630, call(board, "checkChain", 18));
    land()[0] = 100;
    land()[1] = 100;
    assertEquals(162, call(board, "checkChain", 0));
    land()[3] = 10;
    playOn(() -> walk(2, 1));
    // Land 3 belongs to sleeping computer 1, so landing on it leaves 3500.
    assertEquals("a sleeping owner takes no toll", 3500, GameFullCanvas.GV_Money[0]);
  }

  @Test
  public void buyAndUpgradePrices() {
    newGame();
    int[] position = state("GV_PlayerPosition");
    position[0] = 3; // Florida, price 100
    int[] paid = new int[5];
    for (int i = 0; i < 5; i++) {
      int before = GameFullCanvas.GV_Money[0];
      board.buyLand();
      paid[i] = before - GameFullCanvas.GV_Money[0];
    }
    // Buying costs 100, the upgrades cost 40, 56 and 80, and a further call at level 4 charges
    // nothing.
    assertArrayEquals(new int[] {100, 40, 56, 80, 0}, paid);
    assertEquals("level 4 is the top", 4, land()[3]);
    GameFullCanvas.GV_WhoMove = 2;
    position[2] = 4;
    board.buyLand();
    assertEquals(100, land()[4]);
    land()[7] = -2;
    position[2] = 7;
    board.buyLand();
    assertEquals("a cursed lot is paid for and stays unowned", 0, land()[7]);
    // Player 2 pays 120 for square 4 and 120 for cursed square 7: 3500 - 240 = 3260.
    assertEquals(3500 - 120 - 120, GameFullCanvas.GV_Money[2]);
  }

  @Test
  public void cardPackingAndStealing() {
    newGame();
    int[][] cards = cards();
    cards[0] = new int[] {2, 5, 7, 16, 16};
    // takeThisCard removes card 5 and packs the rest left; a second call finds none and returns
    // false.
    assertTrue((Boolean) call(board, "takeThisCard", 0, 5));
    assertArrayEquals(new int[] {2, 7, 16, 16, 16}, cards[0]);
    assertFalse((Boolean) call(board, "takeThisCard", 0, 5));
    assertEquals("no opponent holds a card", -1, call(board, "getOneCard"));
    cards[2][0] = 9;
    // getOneCard takes an opponent's card, here 9, and returns it, leaving 16 in that slot.
    assertEquals(9, call(board, "getOneCard"));
    assertEquals(16, cards[2][0]);
    cards[0] = new int[] {0, 1, 2, 3, 4};
    playOn(() -> call(board, "getCard", 8));
    assertArrayEquals("a full hand drops its oldest card", new int[] {1, 2, 3, 4, 8}, cards[0]);
  }

  @Test
  public void disastersOnABlock() {
    newGame();
    int[] land = land();
    System.arraycopy(new int[] {3, 30, 300, 4}, 0, land, 21, 4);
    // startAction works on squares 21 to 24; kind 11 raises each owned lot one level within its
    // owner's scale, except that level 4 stays at 4.
    call(board, "startAction", 21, 24, 11);
    assertArrayEquals("angel", new int[] {4, 40, 400, 4}, copyOfRange(land, 21, 25));
    call(board, "startAction", 21, 24, 25);
    // Kind 25 cuts each lot to level 1 for its owner, and kind 15 clears them all.
    assertArrayEquals("tornado", new int[] {1, 10, 100, 1}, copyOfRange(land, 21, 25));
    call(board, "startAction", 21, 24, 15);
    assertArrayEquals("earthquake", new int[4], copyOfRange(land, 21, 25));
    Arrays.fill(land, 2);
    call(board, "getFire");
    assertEquals("fire burns two lands", 2, Arrays.stream(land).filter(l -> l == 1).count());
  }

  @Test
  public void highScoreRanking() {
    menu();
    // Lower scores rank first, so 100 and 120 enter the table while 200 leaves MayMay's 105 in
    // place.
    midlet.updateHighScore(2, 120);
    midlet.updateHighScore(1, 100);
    midlet.updateHighScore(0, 200);
    midlet.rqHighScoreFullCanvas();
    String[][] table = (String[][]) get(shown(midlet, HighScoreCanvas.class, 1000), "text");
    assertArrayEquals(new String[] {"Uncle Ben", "100"}, table[0]);
    assertArrayEquals(new String[] {"MayMay", "105"}, table[1]);
    assertArrayEquals(new String[] {"Duchess", "120"}, table[2]);
  }

  @Test
  public void saveLayoutReadBack() {
    newGame();
    state("GV_Stay")[2] = 2;
    cards()[1][0] = 7;
    land()[47] = 300;
    GameFullCanvas.GV_Money[1] = 1234;
    byte[] saved = board.putInData();
    // The save holds 84 four-byte ints: 4 × (12 + 15 + 56 + 1) = 336 bytes.
    assertEquals(4 * (12 + 15 + 56 + 1), saved.length);
    // Resetting the values before reading back proves that the restored ones come from the bytes.
    board.initializeGameValues();
    board.readInData(saved);
    assertEquals(2, state("GV_Stay")[2]);
    assertEquals(7, cards()[1][0]);
    assertEquals(300, land()[47]);
    assertEquals(1234, GameFullCanvas.GV_Money[1]);
  }

  @Test
  public void jailCardLetsPlayerOut() {
    newGame();
    state("GV_Stay")[0] = 2;
    cards()[0] = new int[] {5, 4, 16, 16, 16};
    // With two stay turns left, changePlay(true) spends card 4, freeing the player and leaving
    // card 5.
    playOn(() -> board.changePlay(true));
    assertEquals(0, state("GV_Stay")[0]);
    assertArrayEquals(new int[] {5, 16, 16, 16, 16}, cards()[0]);
  }

  @Test
  public void bankruptPlayerLosesLandsAndTheGame() {
    newGame();
    state("GV_Sleep")[1] = 0;
    land()[3] = 10;
    land()[7] = 2;
    // With only 50 the player cannot pay the toll on computer 1's Florida, so their own level-2
    // lot on 7 is cleared, while square 3 stays with its owner.
    GameFullCanvas.GV_Money[0] = 50;
    walk(2, 1);
    command(form("Payment"), "Ok");
    assertArrayEquals(new int[] {0, 10}, new int[] {land()[7], land()[3]});
    // GV_GStatus 3 is the lost screen, and a key there quits.
    until("the lost screen", 5000, () -> (Integer) get(GameFullCanvas.class, "GV_GStatus") == 3);
    board.keyPressed(FIRE);
    assertNull(MIDlet1.instance);
  }
}
