/*
 * Plays the Chinese game through each of its jobs, one JUnit test per job, on a fresh
 * RichmanTaiwanMIDlet that Play starts before every test. The menus live on the splash canvas, and
 * as the tests show, its stage field tells them apart: 0 first logo, 2 cover, 3 main menu, 4
 * character pick, 5 sound setting. Key '5' acts on the board. Tests seed GameFullCanvas's static
 * arrays, move the mover with walk and let playOn answer notices until the turn returns. Players
 * start with 4500, player 1's land levels are scaled by 10, and card 16 is an empty slot.
 */
package com.dordetor.richmantaiwan.ui40;

import static com.dordetor.Phone.*;
import static com.dordetor.richmantaiwan.ui40.GameFullCanvas.Card_Player;
import static com.dordetor.richmantaiwan.ui40.GameFullCanvas.GStatus;
import static com.dordetor.richmantaiwan.ui40.GameFullCanvas.GV_Dice;
import static com.dordetor.richmantaiwan.ui40.GameFullCanvas.GV_PlayerPosition;
import static com.dordetor.richmantaiwan.ui40.GameFullCanvas.GV_charIndex;
import static com.dordetor.richmantaiwan.ui40.GameFullCanvas.LandStatus;
import static com.dordetor.richmantaiwan.ui40.GameFullCanvas.RichMoney;
import static com.dordetor.richmantaiwan.ui40.GameFullCanvas.Sleep;
import static com.dordetor.richmantaiwan.ui40.GameFullCanvas.Stay;
import static com.dordetor.richmantaiwan.ui40.GameFullCanvas.whoisMoving;
import static org.junit.Assert.*;

import org.junit.Test;

/** One test for each job of the Chinese game (../shared/JOBS.md, game 2). */
public class JobsTest extends Play {

  @Test
  public void startShowsLogosThenCoverThenMenuOnKey() {
    SplashFullCanvas splash = shown(midlet, SplashFullCanvas.class, 3000);
    splash.keyPressed(FIRE);
    // A key while the first logo shows is ignored; at the cover, stage 2, a key opens the six-item
    // menu at stage 3.
    assertEquals("keys wait for the first logo to pass", 0, stage(splash));
    until("the cover", 9000, () -> stage(splash) == 2);
    splash.keyPressed(FIRE);
    assertEquals(3, stage(splash));
    assertEquals(6, ((String[]) get(splash, "mainMenuItems")).length);
  }

  @Test
  public void newGamePicksCharacterThenShowsBoard() {
    SplashFullCanvas splash = menu();
    choose(splash, 0);
    assertEquals(4, stage(splash));
    choose(splash, 1);
    shown(midlet, GameFullCanvas.class, 5000);
    assertEquals(1, GV_charIndex[0]);
    assertTrue(GV_charIndex[1] != 1 && GV_charIndex[2] != 1 && GV_charIndex[1] != GV_charIndex[2]);
  }

  @Test
  public void rollMovesAndPassingStartPays() {
    newGame();
    GV_PlayerPosition[0] = 4; // no roll reaches a chance square, which may send the player to jail
    board.keyPressed('5');
    playOn(() -> {
      until("the walk", 12000, () -> get(board, "rollThread") == null);
      // walk and the board pass squares + 5 to start, so GV_Dice carries that offset: a GV_Dice of
      // 8 moves 3 squares, from 4 to 7.
      assertEquals(4 + GV_Dice - 5, GV_PlayerPosition[0]);
    });
    RichMoney[0] = 4500;
    playOn(() -> {
      // Four squares from 27 wraps to 1 on the 30-square loop and passes start, so once the offer
      // on 1 is declined, 4500 + 900 = 5400.
      walk(27, 4);
      answer(form(3), "放棄");
      assertEquals(1, GV_PlayerPosition[0]);
      assertEquals(5400, RichMoney[0]);
    });
  }

  @Test
  public void buyFormBuysThenBuildsAndGivingUpPassesTheTurn() {
    newGame();
    playOn(() -> {
      walk(0, 1);
      RichManForm offer = form(3);
      // 台北 on square 1 costs 250: 4500 - 250 = 4250, at level 1.
      assertShows("台北 嗎 ?\n費用:NT$250", offer);
      answer(offer, "購買");
    });
    assertEquals(4250, RichMoney[0]);
    assertEquals(1, LandStatus[1]);
    playOn(() -> {
      walk(0, 1);
      RichManForm offer = form(3);
      // A house there costs 400: 4250 - 400 = 3850, at level 2.
      assertShows("蓋房子嗎 ?\n費用:NT$400", offer);
      answer(offer, "購買");
    });
    assertEquals(3850, RichMoney[0]);
    assertEquals(2, LandStatus[1]);
    playOn(() -> {
      walk(0, 1);
      answer(form(3), "放棄");
    });
    assertEquals(3850, RichMoney[0]);
    assertEquals(2, LandStatus[1]);
  }

  @Test
  public void rentPaysChainRentToTheOwner() {
    newGame();
    Sleep[1] = 0;
    LandStatus[1] = 10;
    LandStatus[2] = 20;
    playOn(() -> {
      walk(0, 1);
      RichManForm bill = form(4);
      assertEquals("支付金錢", bill.getTitle());
      assertShows("NT$ 750", bill); // 台北 at level 1 (250) and its built neighbour (500)
      // The 750 moves from player 0 to player 1: 4500 - 750 = 3750 and 4500 + 750 = 5250.
      assertArrayEquals(new int[] {3750, 5250, 4500}, RichMoney);
      // Putting computer 1 back to sleep lets the turn return quickly, so playOn ends.
      Sleep[1] = 99;
    });
  }

  @Test
  public void chanceSquareDrawsChanceOrDisaster() {
    newGame();
    playOn(() -> {
      walk(2, 1);
      // Square 3 raises form index 2, which serves both chance and disasters.
      form(2);
    });
  }

  @Test
  public void cardSquareGivesCardAndHandIsBrowsedDetailedAndUsed() {
    newGame();
    // RIGHT then '5' opens the hand, and an empty hand shows the 無任何卡片 notice.
    board.keyPressed(RIGHT);
    board.keyPressed('5');
    RichManForm none = shown(midlet, RichManForm.class, 1000);
    assertEquals("無任何卡片", none.getTitle());
    command(none, "確定");
    shown(midlet, GameFullCanvas.class, 1000);
    // Counting timer threads first lets the test wait for the drawn card's timer to end before it
    // touches the hand.
    long timers = timerThreads();
    playOn(() -> {
      walk(8, 1);
      // Landing on 9 shows the card canvas in Status 2 and fills the hand's first slot.
      assertEquals(2, shown(midlet, RichManCanvas.class, 8000).Status);
      assertNotEquals(16, Card_Player[0][0]);
    });
    until("the card's timer thread to end", 2000, () -> timerThreads() == timers);
    Card_Player[0] = new int[] {1, 5, 16, 16, 16};
    board.keyPressed(RIGHT);
    board.keyPressed('5');
    RichManCanvas hand = shown(midlet, RichManCanvas.class, 1000);
    // Two RIGHT presses go past slot 1 to empty slot 2, which wraps to 0; LEFT from 0 then lands
    // on the last card, index 1.
    hand.keyPressed(RIGHT);
    hand.keyPressed(RIGHT);
    assertEquals("an empty slot wraps to the first card", 0, hand.cindex);
    hand.keyPressed(LEFT);
    assertEquals(1, hand.cindex);
    command(hand, "卡片說明");
    // Card 5's detail is form 7 and names the 天使卡.
    assertShows("天使卡", form(7));
    command(current(midlet), "返回");
    RichManCanvas back = shown(midlet, RichManCanvas.class, 1000);
    playOn(() -> {
      command(back, "使用卡片");
      shown(midlet, RichManForm.class, 3000);
      // Card 1 was used: the player gains 4500 to reach 9000, each computer pays 2250, and card 5
      // moves to slot 0.
      assertArrayEquals(new int[] {9000, 2250, 2250}, RichMoney);
      assertArrayEquals(new int[] {5, 16, 16, 16, 16}, Card_Player[0]);
    });
  }

  @Test
  public void computersRollAndUseCardsByThemselves() {
    newGame();
    Sleep[1] = Sleep[2] = 0;
    // Computer 1 plays card 1 instead of rolling, taking 2250 from the player (4500 - 2250 =
    // 2250), and so stays on 29 while computer 2 rolls off it.
    Card_Player[1][0] = 1;
    playOn(() -> walk(5, 1)); // park
    assertEquals(16, Card_Player[1][0]);
    assertEquals(2250, RichMoney[0]);
    assertEquals("the player who used a card did not roll", 29, GV_PlayerPosition[1]);
    assertNotEquals(29, GV_PlayerPosition[2]);
  }

  @Test
  public void jailUnlessTheCardAndPark() {
    newGame();
    playOn(() -> walk(5, 1));
    assertEquals(6, GV_PlayerPosition[0]);
    assertTrue("sleepers lose their turns", Sleep[1] < 99);
    // Card 3 on square 14 shows 免罪 instead of jail and is spent.
    Card_Player[0][0] = 3;
    playOn(() -> {
      walk(13, 1);
      assertEquals("免罪", shown(midlet, RichManForm.class, 8000).getTitle());
    });
    assertEquals(0, Stay[0]);
    assertEquals(16, Card_Player[0][0]);
    playOn(() -> {
      walk(13, 1);
      // Without the card, the same square jails the player for three turns; Stay is cleared so
      // that playOn's turn comes back.
      assertEquals("坐牢", shown(midlet, RichManForm.class, 8000).getTitle());
      assertEquals(3, Stay[0]);
      Stay[0] = 0;
    });
  }

  @Test
  public void restartItemGoesBackToSplash() {
    newGame();
    // DOWN then '5' takes the board's restart item, which drops the board and shows the first logo
    // again.
    board.keyPressed(DOWN);
    board.keyPressed('5');
    assertEquals(0, stage(shown(midlet, SplashFullCanvas.class, 1000)));
    assertNull(midlet.gameFullCanvas);
  }

  @Test
  public void continueRestoresTheSaveOrSaysThereIsNone() {
    choose(menu(), 1);
    RichManForm none = form(6);
    assertEquals("無任何資料", none.getTitle());
    command(none, "返回");
    newGame(shown(midlet, SplashFullCanvas.class, 1000));
    // The park walk ends a round, and the game is saved, so continue later finds position 6, 4500
    // money and player 0 to move.
    playOn(() -> walk(5, 1));
    board.keyPressed(DOWN);
    board.keyPressed('5');
    choose(menu(), 1);
    shown(midlet, GameFullCanvas.class, 5000);
    assertEquals(6, GV_PlayerPosition[0]);
    assertEquals(4500, RichMoney[0]);
    assertEquals(0, whoisMoving);
  }

  @Test
  public void highScoreShowsTableAndBackReturnsToMenu() {
    choose(menu(), 2);
    RichManCanvas scores = shown(midlet, RichManCanvas.class, 1000);
    assertEquals(0, scores.Status);
    assertArrayEquals(new String[] {"孫小美", "105"}, scores.highscore[0]);
    command(scores, "返回");
    assertEquals(3, stage(shown(midlet, SplashFullCanvas.class, 1000)));
  }

  @Test
  public void soundSettingSetsSoundStatus() {
    SplashFullCanvas splash = menu();
    RichmanTaiwanMIDlet.SoundStatus = false;
    choose(splash, 3);
    assertEquals(5, stage(splash));
    // With sound off, the sound setting's cursor starts on item 2; one DOWN then FIRE turns sound
    // on and goes back to the menu.
    assertEquals(2, get(splash, "selected"));
    choose(splash, 1);
    assertTrue(RichmanTaiwanMIDlet.SoundStatus);
    assertEquals(3, stage(splash));
  }

  @Test
  public void helpShowsHelpAndReturnsToMenu() {
    choose(menu(), 4);
    RichManForm help = form(0);
    assertEquals("遊戲說明", help.getTitle());
    command(help, "確定");
    assertEquals(3, stage(shown(midlet, SplashFullCanvas.class, 1000)));
  }

  @Test
  public void exitItemEndsMidlet() {
    choose(menu(), 5);
    assertNull(get(RichmanTaiwanMIDlet.class, "_instance"));
  }

  @Test
  public void winShowsResultThenHighScoreWithNewRank() {
    newGame();
    RichMoney[1] = RichMoney[2] = -1;
    walk(5, 1);
    // Waiting for checkRank as well as GStatus ensures the rank is set before '1' opens the result
    // in Status 3.
    until("the ranked win", 8000, () -> GStatus == 2 && board.checkRank == 1);
    board.keyPressed('1');
    RichManCanvas result = shown(midlet, RichManCanvas.class, 1000);
    assertEquals(3, result.Status);
    assertEquals(1, result.checkRank);
    // 繼續 leaves the result for the high-score table, where the player's score of 0 now ranks
    // first.
    command(result, "繼續");
    until("the high score", 1000, () -> current(midlet) != result);
    RichManCanvas scores = shown(midlet, RichManCanvas.class, 1000);
    assertEquals(1, scores.checkRank);
    assertArrayEquals(new String[] {"孫小美", "0"}, scores.highscore[0]);
  }
}
