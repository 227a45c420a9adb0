import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts: it shows the canvas, starts its loop and ends when the menu quits.
 */
public final class CMIDlet extends MIDlet
{
    public static CMIDlet midlet;

    private static boolean destroyed;

    protected void startApp()
    {
        // startApp runs again on every resume; the canvas and its loop are made only once.
        if (midlet != null)
            return;

        midlet = this;
        final MainCanvas canvas = new MainCanvas();
        Display.getDisplay(this).setCurrent(canvas);
        new Thread(canvas).start();
    }

    protected void pauseApp()
    {
    }

    // MainMenu quits through here outside a game, and the canvas loop calls it once it ends, so
    // only the first call ends the MIDlet; the flag stops the loop in the first case.
    protected void destroyApp(final boolean unconditional)
    {
        if (!destroyed)
        {
            destroyed = true;
            GameState.exitRequested = true;
            notifyDestroyed();
        }
    }
}
