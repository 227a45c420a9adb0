/*
 * Drives the menu from the program's start with the host's keys and paints. The tests run in name
 * order and share one running MIDlet, so each starts on the item the previous one left selected:
 * item 2 after the first test, then 5, 6 and 7. Help and About are checked by painting under the
 * canvas lock until their scrolling text restarts, and the last test ends the program.
 */
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The main menu, Help, About and Exit outside a game, from the program's start.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest
{
    @BeforeClass
    public static void start()
    {
        Host.start();
    }

    @Test
    public void a_menuShowsTheSelectedLabelAndStepsWithWrapAround()
    {
        final int[] pixels = Host.paint();
        // Nothing in the top 200 rows differs from MENU, while the selected item's label shows in
        // the 80x14 band below them.
        assertNull(Host.drawn(pixels, Host.MENU, 0, 0, 320, 200));
        assertNotNull("label", Host.drawn(pixels, Host.MENU, 120, 207, 80, 14));

        // 0 back to 7, 6, 5, 4: Settings, confirmed with the left soft key
        for (final int key : new int[] { Host.LEFT, '4', Host.UP, '2', Host.SOFT_LEFT })
            Host.press(key);
        assertEquals(2, MainMenu.currentScreen);
        Host.press(Host.SOFT_RIGHT);
        assertEquals(0, MainMenu.currentScreen);

        // 4 on to 7, round to 0, then 2: Records, confirmed with 5
        for (final int key : new int[] { Host.RIGHT, '6', Host.DOWN, '8', Host.RIGHT, Host.RIGHT, '5' })
            Host.press(key);
        assertEquals(1, MainMenu.currentScreen);
        Host.press(Host.SOFT_RIGHT);
        assertEquals(0, MainMenu.currentScreen);
    }

    @Test
    public void b_helpScrollsUpAndStartsAgainOnceOutOfView()
    {
        Host.press(Host.RIGHT);
        Host.press(Host.RIGHT);
        Host.press(Host.RIGHT);
        // Item 5 opens screen 3. Its text's left bound under 10 pixels counts as left aligned.
        assertTrue("left aligned", scrollUntilRestart(3)[0] < 10);
    }

    @Test
    public void c_aboutScrollsCentred()
    {
        Host.press(Host.RIGHT);
        final int[] first = scrollUntilRestart(4);
        // The bounds are {minX, minY, maxX, maxY}, so centred means minX + maxX is about 320, a
        // midpoint near 160. The left bound must also be past 40, which a left-aligned line of the
        // same width can't meet.
        assertTrue("centred", Math.abs(first[0] + first[2] - 320) <= 2 && first[0] > 40);
    }

    // Opens the selected screen, paints until its text starts again from the bottom and goes
    // back; returns the bounds of the text when it first fills a line.
    private static int[] scrollUntilRestart(final int screen)
    {
        Host.press(Host.FIRE);
        assertEquals(screen, MainMenu.currentScreen);
        int[] first = null;
        boolean restarted = false;

        synchronized (Host.canvas)
        {
            // With the lock held the loop is stopped, so only these paints move the text. The
            // -1000 bound ends the loop if no restart comes, leaving restarted false.
            while (MainMenu.scrollY > -1000)
            {
                final int before = MainMenu.scrollY;
                final int[] text = Host.drawn(Host.paint(), Host.BACKGROUND, 5, 5, 310, 195);

                // Each paint is expected to move scrollY up by 3. Any other change must be the
                // restart, which puts scrollY back at textRect[4], the text rect's height, and
                // shows none of the text.
                if (MainMenu.scrollY != before - 3)
                {
                    assertEquals(MainMenu.textRect[4], MainMenu.scrollY);
                    assertNull("restarted while in view", text);
                    restarted = true;
                    break;
                }

                // Only bounds whose top has risen above row 180 are kept, so a line still partly
                // hidden at the bottom isn't taken.
                if (first == null && text != null && text[1] < 180)
                    first = text;
            }
        }

        assertTrue("restarted", restarted);
        Host.press(Host.SOFT_RIGHT);
        assertEquals(0, MainMenu.currentScreen);
        return first;
    }

    @Test
    public void d_buttonImagesLoadAgainAfterRelease()
    {
        synchronized (Host.canvas)
        {
            // Held under the lock, the loop can't paint between the release and the reload. Pixel
            // 0 showing MENU again shows the images are back.
            MainMenu.releaseButtonImages();
            assertNull(MainMenu.buttonImages);
            MainMenu.loadAssets();
            assertEquals(Host.MENU, Host.paint()[0]);
        }
    }

    @Test
    public void e_exitOutsideAGameEndsTheProgram()
    {
        Host.press(Host.RIGHT);
        Host.press(Host.FIRE);
        // Item 7 outside a game ends the MIDlet, so the host's current MIDlet changes.
        Host.waitUntil(Host::ended);
        assertTrue(GameState.exitRequested);
    }
}
