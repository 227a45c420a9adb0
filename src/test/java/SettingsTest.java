import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Settings: the difficulty toggles and is kept when left with back.
 */
public class SettingsTest
{
    @Test
    public void theDifficultyLeftWithBackIsKept()
    {
        Host.start();
        for (final int key : new int[] { Host.LEFT, Host.LEFT, Host.LEFT, Host.LEFT, Host.FIRE })
            Host.press(key);
        assertEquals(2, MainMenu.currentScreen);
        assertFalse(GameState.hardMode);
        final int[] easy = Host.paint();

        Host.press('5');
        assertTrue(GameState.hardMode);
        assertFalse(Arrays.equals(easy, Host.paint()));
        Host.press(Host.FIRE);
        Host.press(Host.FIRE);
        Host.press(Host.SOFT_RIGHT);
        assertEquals(0, MainMenu.currentScreen);

        // Toggled again but not left with back: the program ends, and the start reads what was kept.
        Host.press(Host.FIRE);
        Host.press('5');
        synchronized (Host.canvas)
        {
            GameState.hardMode = false;
            new MainCanvas();
        }
        assertTrue(GameState.hardMode);
    }
}
