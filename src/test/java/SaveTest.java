/*
 * Walks Continue, New game and Exit from the program's start. The tests run in name order on one
 * MIDlet and one in-memory save store, so each test's save, game state and selected item carry
 * into the next. Keys go in through Host.press, and the results are read from MainMenu's flags,
 * GameState and painted pixels.
 */
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * New game, Continue, the save and the menu in a game, from the program's start.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SaveTest
{
    @BeforeClass
    public static void start()
    {
        Host.start();
    }

    @Test
    public void a_continueWithoutASaveShowsANoticeThatIgnoresKeys()
    {
        Host.press(Host.RIGHT);
        Host.press(Host.FIRE);
        assertTrue(MainMenu.noSaveDialog);
        final int[] pixels = Host.paint();
        assertNotNull("notice", question(pixels));
        // Pixel 0 being neither MENU nor black shows the notice's overlay blended over the menu.
        assertTrue("translucent", pixels[0] != Host.MENU && pixels[0] != 0);

        // Ignored while the notice is up, so Continue stays selected
        Host.press(Host.RIGHT);
        // The notice closes on its own, with no key pressed to close it. Since RIGHT was ignored,
        // FIRE shows the notice again.
        Host.waitUntil(() -> !MainMenu.noSaveDialog);
        Host.press(Host.FIRE);
        assertTrue(MainMenu.noSaveDialog);
        Host.waitUntil(() -> !MainMenu.noSaveDialog);
        assertFalse(GameState.inGame);
    }

    @Test
    public void b_continueWithASaveStartsTheSavedState() throws Exception
    {
        // The save's first int, 3, is the state that Continue is expected to start.
        Host.store("save", 3);
        Host.press(Host.FIRE);
        assertTrue(GameState.inGame);
        assertEquals(3, GameState.state);
        assertEquals(-1, MainMenu.currentScreen);
        // In a game with no screen open, the canvas draws only backgroundImage.
        assertNull(Host.drawn(Host.paint(), Host.BACKGROUND, 0, 0, 320, 240));
    }

    @Test
    public void c_newGameOverASaveAsksFirst()
    {
        // The left soft key opens the menu in a game
        Host.press(Host.SOFT_LEFT);
        assertEquals(0, MainMenu.currentScreen);
        // LEFT from Continue selects New game.
        Host.press(Host.LEFT);
        Host.press(Host.FIRE);
        assertEquals(5, MainMenu.currentScreen);
        assertNotNull("question", question(Host.paint()));

        // Backing out keeps the save, so lastSlot still reads 3.
        Host.press(Host.SOFT_RIGHT);
        assertEquals(0, MainMenu.currentScreen);
        GameState.refreshSlots();
        assertEquals(3, GameState.lastSlot);

        // Confirming starts state 0 and deletes the save store, so refreshSlots finds no record
        // and gives 0.
        Host.press(Host.FIRE);
        Host.press(Host.SOFT_LEFT);
        assertEquals(-1, MainMenu.currentScreen);
        assertEquals(0, GameState.state);
        GameState.refreshSlots();
        assertEquals(0, GameState.lastSlot);
    }

    // What the middle of the screen shows beside the overlay at its corner
    private static int[] question(final int[] pixels)
    {
        return Host.drawn(pixels, pixels[0], 100, 110, 120, 20);
    }

    @Test
    public void d_newGameWithoutASaveStartsStateZero()
    {
        Host.press(Host.SOFT_LEFT);
        Host.press(Host.FIRE);
        // With the save gone, New game starts without asking.
        assertEquals(-1, MainMenu.currentScreen);
    }

    @Test
    public void e_exitInAGameAsksThenEnds()
    {
        Host.press(Host.SOFT_LEFT);
        // LEFT from item 0 wraps round to Exit.
        Host.press(Host.LEFT);
        Host.press(Host.FIRE);
        assertTrue(MainMenu.confirmExit);
        // Declining leaves the MIDlet running.
        Host.press(Host.SOFT_RIGHT);
        assertFalse(MainMenu.confirmExit);
        assertFalse(Host.ended());

        Host.press(Host.FIRE);
        // This time 5 confirms.
        Host.press('5');
        Host.waitUntil(Host::ended);
    }
}
