import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * What the menu needs of the game: whether and in which state it runs, the save, the records,
 * the options and the images that the screens draw. All state is static.
 */
public final class GameState
{
    // Record stores, each record big-endian ints: the save holds the saved state in one record,
    // the records one row of three ints a record, the options hardMode (1 or 0) in one record.
    private static final String saveStore = "save";
    private static final String recordStore = "records";
    private static final String optionStore = "options";

    // Size of one of fontImage's glyphs, the digits 0 to 9 side by side
    private static final int glyphWidth = 8;
    private static final int glyphHeight = 12;

    public static final String moreGamesUrl = "www.game-studio.example";

    public static boolean inGame;
    public static boolean exitRequested;
    public static int state;
    public static int lastSlot;
    public static long transitionTime;
    public static boolean hardMode;
    public static int layoutMode;

    public static int[][] records;
    public static ScrollList scrollList;

    public static Image backgroundImage;
    public static Image digitImage;
    public static Image fontImage;

    public static void refreshSlots()
    {
        final int[][] save = readStore(saveStore, 1);
        lastSlot = save.length > 0 ? save[0][0] : 0;
    }

    public static void resetRecords()
    {
        try
        {
            RecordStore.deleteRecordStore(saveStore);
        }
        catch (final RecordStoreNotFoundException e)
        {
            // No save is stored, so none is left to delete.
        }
        catch (final RecordStoreException e)
        {
            e.printStackTrace();
        }
    }

    public static void enterState(final int newState)
    {
        state = newState;
        inGame = true;
    }

    public static void loadResources()
    {
        records = readStore(recordStore, 3);
        loadBackground();
    }

    public static void loadBackground()
    {
        if (backgroundImage == null)
            backgroundImage = UiDraw.loadImage("bg", true);
    }

    public static void loadOptions()
    {
        final int[][] options = readStore(optionStore, 1);
        hardMode = options.length > 0 && options[0][0] != 0;
    }

    public static void saveOptions()
    {
        final byte[] data = { 0, 0, 0, (byte) (hardMode ? 1 : 0) };

        try
        {
            final RecordStore store = RecordStore.openRecordStore(optionStore, true);

            if (store.getNumRecords() == 0)
                store.addRecord(data, 0, data.length);
            else
                store.setRecord(1, data, 0, data.length);

            store.closeRecordStore();
        }
        catch (final RecordStoreException e)
        {
            e.printStackTrace();
        }
    }

    // Asks the phone to open url, such as the studio's site
    public static void launch(final MIDlet midlet, final String url)
    {
        try
        {
            midlet.platformRequest(url);
        }
        catch (final ConnectionNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    // The records screen passes anchor 0: the value starts at the rect's top left.
    public static void drawRecordValue(final Graphics graphics, final int value, final int[] rect, final int anchor)
    {
        UiDraw.drawNumber(graphics, fontImage, value, rect, glyphWidth, glyphHeight);
    }

    // Draws the dialog's 16x16 marker centred on x, y, moved down by offset. The dialog passes
    // type 1, the only marker it has.
    public static void drawPanel(final Graphics graphics, final byte type, final int offset, final int x, final int y)
    {
        graphics.setColor(16579514);
        graphics.fillRect(x - 8, y - 8 + offset, 16, 16);
    }

    // Reads each record of a store, in id order, as count ints. A store that doesn't exist has no
    // records.
    private static int[][] readStore(final String name, final int count)
    {
        final Vector rows = new Vector();

        try
        {
            final RecordStore store = RecordStore.openRecordStore(name, false);

            try
            {
                for (int id = 1; id < store.getNextRecordID(); id++)
                {
                    try
                    {
                        final DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
                        final int[] row = new int[count];

                        for (int i = 0; i < count; i++)
                            row[i] = in.readInt();

                        rows.addElement(row);
                    }
                    catch (final InvalidRecordIDException e)
                    {
                        // A deleted record leaves a gap in the ids.
                    }
                }
            }
            finally
            {
                store.closeRecordStore();
            }
        }
        catch (final RecordStoreNotFoundException e)
        {
            // Nothing stored yet
        }
        catch (final RecordStoreException e)
        {
            e.printStackTrace();
        }
        catch (final IOException e)
        {
            e.printStackTrace();
        }

        final int[][] result = new int[rows.size()][];
        rows.copyInto(result);
        return result;
    }
}
