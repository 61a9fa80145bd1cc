/*
 * Plays the English game through each job a player can reach, one JUnit test per job, on a fresh
 * MIDlet1 that Play starts before every test. Tests seed the game's static arrays through Play's
 * state, land and cards helpers to force a case. They then either call walk to put the mover on a
 * chosen square or press keys on the board, and check the screens and money that follow. As the
 * assertions rely on it, a land value is its level times 1, 10 or 100 for players 0, 1 and 2, and
 * card 16 marks an empty slot. Every player starts with 3500 and both computers sleep, so playOn
 * returns once the player's turn comes round.
 */
package com.dordetor.richman.nokia7210;

import static com.dordetor.Phone.*;
import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** One test for each job of the English game (../shared/JOBS.md, game 1). */
public class JobsTest extends Play {

  @Test
  public void startShowsSplashFramesThenMenuOnKey() {
    SplashFullCanvas splash = shown(midlet, SplashFullCanvas.class, 3000);
    // A key before the last frame must leave the splash in place; only once the index reaches 3 on
    // its own timer does a key open the menu.
    splash.keyPressed(FIRE);
    assertSame("keys wait for the last frame", splash, current(midlet));
    until("the last frame", 9000, () -> (Integer) get(splash, "index") == 3);
    splash.keyPressed(FIRE);
    MenuList list = shown(midlet, MenuList.class, 2000);
    assertEquals("Choose", list.getTitle());
    assertEquals(5, list.size());
  }

  @Test
  public void newGamePicksCharacterThenShowsBoard() {
    MenuList list = menu();
    // Entry 0 starts a new game, and the same list is reused with its title changed to the
    // character choice.
    select(list, 0);
    assertEquals("Select Character", list.getTitle());
    assertEquals("Uncle Ben", list.getString(1));
    select(list, 1);
    shown(midlet, GameFullCanvas.class, 3000);
    int[] chars = state("GV_CharIndex");
    assertEquals(1, chars[0]);
    assertTrue(chars[1] != 1 && chars[2] != 1 && chars[1] != chars[2]);
  }

  @Test
  public void rollMovesByDiceTotalSkippingAndPaysPassingStart() {
    newGame();
    int[] position = state("GV_PlayerPosition");
    // FIRE on the board rolls; the walk starts on square 49 and wraps modulo 50, so a dice total
    // of 3 ends on square 2.
    board.keyPressed(FIRE);
    playOn(() -> {
      shown(midlet, DiceCanvas.class, 1000);
      // Waiting for both the move off 49 and the walk thread to clear keeps the check from reading
      // a half-finished walk.
      until("the walk", 12000, () -> position[0] != 49 && get(board, "thread") == null);
      assertEquals((49 + (Integer) get(GameFullCanvas.class, "GV_Dice")) % 50, position[0]);
    });
    // Resetting money makes the start bonus readable as 3500 + 200 = 3700, whatever the first roll
    // cost.
    GameFullCanvas.GV_Money[0] = 3500;
    playOn(() -> {
      walk(45, 7); // 48 is skipped, start pays 200, the walk stops on Florida
      form("Land");
      assertEquals(3, position[0]);
      assertEquals(3700, GameFullCanvas.GV_Money[0]);
    });
  }

  @Test
  public void landFormYesBuysThenBuildsAndNoPassesTheTurn() {
    newGame();
    playOn(() -> {
      walk(2, 1);
      // Square 3 is unowned, so the offer is to buy at 100, leaving 3500 - 100 = 3400 and level 1
      // for player 0.
      assertShows("buy Florida ?\nUS$100", form("Land"));
      command(current(midlet), "Yes");
      assertEquals(3400, GameFullCanvas.GV_Money[0]);
      assertEquals(1, land()[3]);
    });
    playOn(() -> {
      walk(2, 1);
      assertShows("build a house ?\nUS$100", form("Land"));
      command(current(midlet), "Yes");
    });
    // A house on a level-1 lot priced 100 costs 40: 3400 - 40 = 3360, and the level rises to 2.
    assertEquals(3360, GameFullCanvas.GV_Money[0]);
    assertEquals(2, land()[3]);
    playOn(() -> {
      walk(2, 1);
      command(form("Land"), "No");
    });
    assertEquals(3360, GameFullCanvas.GV_Money[0]);
    assertEquals(2, land()[3]);
  }

  @Test
  public void tollPaysChainRentToTheOwner() {
    newGame();
    // Waking computer 1 lets it collect, since a sleeping owner takes no toll.
    state("GV_Sleep")[1] = 0;
    // Florida is player 1's at level 1 and square 4 is player 1's at level 2, so the two form one
    // chain.
    land()[3] = 10;
    land()[4] = 20;
    playOn(() -> {
      walk(2, 1);
      FormforALL bill = form("Payment");
      assertShows("-US$ 600", bill); // Florida at level 1 (100) and its neighbour above it (500)
      // The 600 moves from player 0 to the owner: 3500 - 600 = 2900 and 3500 + 600 = 4100, while
      // player 2 is untouched.
      assertArrayEquals(new int[] {2900, 4100, 3500}, GameFullCanvas.GV_Money);
      // Putting computer 1 back to sleep lets the turn come back, so playOn can end.
      sleeping(1);
    });
  }

  @Test
  public void chanceSquareDrawsChanceOrDisaster() {
    newGame();
    playOn(() -> {
      walk(1, 1);
      String title = shown(midlet, FormforALL.class, 8000).getTitle();
      assertTrue(title, "Chance Earthquake Tornado Fire alert".contains(title));
    });
  }

  @Test
  public void cardSquareGivesCardAndHandIsBrowsedDetailedAndUsed() throws Exception {
    newGame();
    // DOWN then FIRE opens the hand, which with no cards shows the No Card notice.
    board.keyPressed(DOWN);
    board.keyPressed(FIRE);
    command(form("No Card"), "Back");
    shown(midlet, GameFullCanvas.class, 1000);
    playOn(() -> {
      walk(9, 1); // 10 is skipped
      CardCanvas card = shown(midlet, CardCanvas.class, 8000);
      assertNull(get(card, "CardArray"));
      assertNotEquals(16, cards()[0][0]);
      command(card, "Back");
    });
    // Waiting out the card screen's timer checks that Back and the timer together pass the turn
    // only once: computer 1's sleep drops from 99 to 98.
    Thread.sleep(2500);
    assertEquals("Back before the card's timer passes the turn on once", 98, state("GV_Sleep")[1]);
    cards()[0] = new int[] {1, 6, 16, 16, 16};
    board.keyPressed(DOWN);
    board.keyPressed(FIRE);
    CardCanvas hand = shown(midlet, CardCanvas.class, 1000);
    // RIGHT moves to index 1, whose detail is the Angel Card; a second RIGHT wraps back to index
    // 0.
    hand.keyPressed(RIGHT);
    command(hand, "Detail");
    assertShows("Angel Card", form("Card Detail"));
    command(current(midlet), "Back");
    hand = shown(midlet, CardCanvas.class, 1000);
    assertEquals(1, get(hand, "CardIndex"));
    hand.keyPressed(RIGHT);
    assertEquals(0, get(hand, "CardIndex"));
    CardCanvas chosen = hand;
    playOn(() -> {
      command(chosen, "Use");
      assertShows("Get +US$3500", form("Card Effects"));
      // Card 1 gives the player 3500 + 3500 = 7000 while each computer drops 1750, from 3500 to
      // 1750.
      assertArrayEquals(new int[] {7000, 1750, 1750}, GameFullCanvas.GV_Money);
      // The used card leaves the hand and card 6 shifts into slot 0.
      assertArrayEquals(new int[] {6, 16, 16, 16, 16}, cards()[0]);
    });
  }

  @Test
  public void computersRollAndUseCardsByThemselves() {
    newGame();
    state("GV_Sleep")[1] = state("GV_Sleep")[2] = 0;
    // Computer 1 plays card 1 instead of rolling, taking 1750 from the player: 3500 - 1750 = 1750.
    cards()[1][0] = 1;
    int[] position = state("GV_PlayerPosition");
    playOn(() -> walk(26, 1)); // park
    assertEquals(16, cards()[1][0]);
    assertEquals(1750, GameFullCanvas.GV_Money[0]);
    assertEquals("the player who used a card did not roll", 49, position[1]);
    assertNotEquals(49, position[2]);
  }

  @Test
  public void gameStatusShowsMoneyLandsHousesHotels() {
    newGame();
    // Levels 1, 3 and 4 on player 0's squares count as one land, one house and one hotel in the
    // status text.
    land()[3] = 1;
    land()[4] = 3;
    land()[7] = 4;
    board.keyPressed(DOWN);
    board.keyPressed(DOWN);
    board.keyPressed(FIRE);
    GameStatusForm status = shown(midlet, GameStatusForm.class, 1000);
    assertShows("MayMay: 3500 US dollars, 1 land, 1 house and 1 hotel.", status);
    command(status, "Back");
    shown(midlet, GameFullCanvas.class, 1000);
  }

  @Test
  public void soundItemTogglesSound() {
    newGame();
    // UP then FIRE takes the sound item; sound starts on, so the first press turns it off and the
    // second, with the cursor still there, turns it back on.
    board.keyPressed(UP);
    board.keyPressed(FIRE);
    assertFalse(NokiaUIEffects.soundOn);
    board.keyPressed(FIRE);
    assertTrue(NokiaUIEffects.soundOn);
  }

  @Test
  public void jailParkAirportAndSleep() {
    newGame();
    int[] position = state("GV_PlayerPosition");
    playOn(() -> walk(4, 1)); // 5 is skipped, the airport flies on
    assertEquals(37, position[0]);
    playOn(() -> walk(26, 1));
    assertEquals(28, position[0]);
    // Square 28 is the park; while the player walks, each sleeping computer's counter drops below
    // 99.
    assertTrue("sleepers lose their turns", state("GV_Sleep")[1] < 99);
    playOn(() -> {
      walk(13, 1);
      form("Jail");
      assertEquals(16, position[0]);
      // Landing on jail moves the player to 16 and sets three turns to stay.
      assertEquals(3, state("GV_Stay")[0]);
      // Clearing the stay inside playOn lets the player's turn come straight back, so the wait
      // ends.
      state("GV_Stay")[0] = 0;
    });
  }

  @Test
  public void everyRoundSavesAndResumeRestoresIt() {
    MenuList list = menu();
    select(list, 1);
    // Resume with no save shows the No data alert, which then returns to the menu.
    assertEquals("No data", shown(midlet, Alert.class, 1000).getTitle());
    newGame(shown(midlet, MenuList.class, 4000));
    land()[3] = 1;
    playOn(() -> walk(26, 1));
    // Changing money and land after the save shows that resume reads the stored values, not the
    // live ones.
    GameFullCanvas.GV_Money[0] = 0;
    land()[3] = 0;
    midlet.rqMenuList();
    select(shown(midlet, MenuList.class, 1000), 1);
    assertSame(board, shown(midlet, GameFullCanvas.class, 1000));
    assertEquals(3500, GameFullCanvas.GV_Money[0]);
    assertEquals(1, land()[3]);
    assertEquals(28, state("GV_PlayerPosition")[0]);
  }

  @Test
  public void bothComputersBankruptWinsRecordsScoreAndKeyQuits() throws Exception {
    newGame();
    GameFullCanvas.GV_Money[1] = GameFullCanvas.GV_Money[2] = -1;
    // walk is called without playOn because the game ends instead of handing the turn back.
    walk(26, 1);
    until("the win screen", 8000, () -> (Integer) get(GameFullCanvas.class, "GV_GStatus") == 2);
    // The score goes to record store RichManScore, and record 1 begins with two ints, both 0 here.
    until("the score saved", 3000, () -> RecordStore.listRecordStores() != null);
    DataInputStream scores = new DataInputStream(new ByteArrayInputStream(
        RecordStore.openRecordStore("RichManScore", false).getRecord(1)));
    assertEquals(0, scores.readInt());
    assertEquals(0, scores.readInt());
    board.keyPressed(FIRE);
    assertNull(MIDlet1.instance);
  }

  @Test
  public void highScoreShowsDefaultsAndBackReturnsToMenu() {
    MenuList list = menu();
    select(list, 2);
    HighScoreCanvas scores = shown(midlet, HighScoreCanvas.class, 1000);
    String[][] table = (String[][]) get(scores, "text");
    assertArrayEquals(new String[] {"MayMay", "105"}, table[0]);
    assertArrayEquals(new String[] {"Duchess", "166"}, table[2]);
    command(scores, "Back");
    shown(midlet, MenuList.class, 1000);
  }

  @Test
  public void helpShowsHelpAndBackReturnsToMenu() {
    select(menu(), 3);
    HelpForm help = shown(midlet, HelpForm.class, 1000);
    assertEquals("Help", help.getTitle());
    command(help, "Back");
    shown(midlet, MenuList.class, 1000);
  }

  @Test
  public void exitEntryEndsMidlet() {
    select(menu(), 4);
    assertNull(MIDlet1.instance);
  }

  @Test
  public void exitItemOnBoardEndsMidlet() {
    newGame();
    // Two UP presses then FIRE on the board reach its exit item.
    board.keyPressed(UP);
    board.keyPressed(UP);
    board.keyPressed(FIRE);
    assertNull(MIDlet1.instance);
  }
}
