import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Starts the MIDlet in the headless host, as the phone does, and drives its canvas as a player
 * does: key codes in, pixels out. Holding the canvas lock stops its loop and the host's paints.
 */
final class Host
{
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    // Colours of the placeholder art
    static final int MENU = 0x202830, BACKGROUND = 0x182018;

    static MainCanvas canvas;

    static void start()
    {
        Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "CMIDlet" });
        waitUntil(() -> CMIDlet.midlet != null && Display.getDisplay(CMIDlet.midlet).getCurrent() != null);
        canvas = (MainCanvas) Display.getDisplay(CMIDlet.midlet).getCurrent();
    }

    // Presses a key and waits for the tick that handles it
    static void press(final int keyCode)
    {
        canvas.keyPressed(keyCode);
        waitUntil(() ->
        {
            synchronized (canvas)
            {
                return !Input.isPressed(-1);
            }
        });
    }

    static void waitUntil(final BooleanSupplier condition)
    {
        final long end = System.currentTimeMillis() + 5000;

        while (!condition.getAsBoolean())
        {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.yield();
        }
    }

    // Paints the canvas as the host does and returns its pixels, 0xRRGGBB
    static int[] paint()
    {
        final Image image = Image.createImage(320, 240);
        canvas.paint(image.getGraphics());
        return pixels(image);
    }

    // The pixels of a 320x240 image, 0xRRGGBB
    static int[] pixels(final Image image)
    {
        final int[] pixels = new int[320 * 240];
        image.getRGB(pixels, 0, 320, 0, 0, 320, 240);

        for (int i = 0; i < pixels.length; i++)
            pixels[i] &= 0xFFFFFF;

        return pixels;
    }

    // Bounds {minX, minY, maxX, maxY} of the pixels in a rect that differ from colour, or null
    static int[] drawn(final int[] pixels, final int colour, final int x, final int y, final int w, final int h)
    {
        int[] bounds = null;

        for (int j = y; j < y + h; j++)
            for (int i = x; i < x + w; i++)
                if (pixels[j * 320 + i] != colour)
                    bounds = bounds == null ? new int[] { i, j, i, j }
                            : new int[] { Math.min(bounds[0], i), Math.min(bounds[1], j), Math.max(bounds[2], i), Math.max(bounds[3], j) };

        return bounds;
    }

    // Adds a record of big-endian ints to a store, as the game would
    static void store(final String name, final int... values) throws Exception
    {
        final byte[] data = new byte[values.length * 4];

        for (int i = 0; i < data.length; i++)
            data[i] = (byte) (values[i / 4] >> (24 - i % 4 * 8));

        final RecordStore store = RecordStore.openRecordStore(name, true);
        store.addRecord(data, 0, data.length);
        store.closeRecordStore();
    }

    static boolean ended()
    {
        return MIDletBridge.getCurrentMIDlet() != CMIDlet.midlet;
    }
}
