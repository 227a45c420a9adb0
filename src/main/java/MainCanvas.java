import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen canvas. Its loop updates the open screen, clears the keys and repaints, until
 * the game asks to exit. Ticks, paints and key presses hold the canvas lock, so none of them sees
 * the screen stack or the keys half changed.
 */
public final class MainCanvas extends Canvas implements Runnable
{
    // About 20 ticks a second
    private static final int tickMillis = 50;

    public MainCanvas()
    {
        setFullScreenMode(true);
        MainMenu.loadAssets();
        GameState.loadBackground();
        GameState.loadOptions();
        MainMenu.pushScreen(0);
    }

    public void run()
    {
        while (!GameState.exitRequested)
        {
            tick();
            repaint();
            serviceRepaints();

            try
            {
                Thread.sleep(tickMillis);
            }
            catch (final InterruptedException e)
            {
                e.printStackTrace();
            }
        }

        CMIDlet.midlet.destroyApp(true);
    }

    private synchronized void tick()
    {
        // In a game with no menu open, the left soft key opens the menu over the game. This comes
        // before the update, so the key that starts a game from the menu doesn't reopen it.
        if (GameState.inGame && MainMenu.currentScreen == -1 && Input.isPressed(65536))
            MainMenu.pushScreen(0);

        MainMenu.updateCurrent();
        Input.clearKeys();
    }

    protected synchronized void paint(final Graphics graphics)
    {
        if (GameState.inGame && MainMenu.currentScreen == -1)
            graphics.drawImage(GameState.backgroundImage, 0, 0, 20);

        MainMenu.drawStack(graphics);
    }

    protected synchronized void keyPressed(final int keyCode)
    {
        Input.keyPressed(keyCode);
    }
}
