/*
 * Checks that both the More games item and screen 7 hand the studio URL to the platform. The test
 * listens for the host's message about the request, and clears the messages after each wait so the
 * next wait needs a new request.
 */
import java.util.Vector;

import org.junit.Test;
import org.microemu.app.ui.Message;

import static org.junit.Assert.assertEquals;

/**
 * More games and screen 7 ask the phone to open the studio's site.
 */
public class MoreGamesTest
{
    private static final Vector<String> messages = new Vector<>();

    private static void waitForRequest()
    {
        Host.waitUntil(() -> messages.contains("MIDlet requests that the device handle the following URL: www.game-studio.example"));
        messages.clear();
    }

    @Test
    public void moreGamesAndScreenSevenOpenTheSite()
    {
        // The listener is added before the start, so no message from the request can be missed.
        Message.addListener((level, title, text, throwable) -> messages.add(text));
        Host.start();
        for (final int key : new int[] { Host.RIGHT, Host.RIGHT, Host.RIGHT, Host.FIRE })
            Host.press(key);
        waitForRequest();

        // The menu goes on working
        Host.press(Host.RIGHT);
        Host.press(Host.FIRE);
        assertEquals(2, MainMenu.currentScreen);

        synchronized (Host.canvas)
        {
            // Pushed and painted under the lock, so no tick runs in between.
            MainMenu.pushScreen(7);
            assertEquals(Host.MENU, Host.paint()[0]);
        }
        waitForRequest();
    }
}
