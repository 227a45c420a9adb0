import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The records screen, from the program's start.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RecordsTest
{
    // Colours of the placeholder glyph strips: font (the value) and shizi (the number)
    private static final int FONT = 0x203838, DIGITS = 0x383020;

    @BeforeClass
    public static void start()
    {
        Host.start();
    }

    // Opens the records from the menu with Records (item 2) selected
    private static int[] openRecords()
    {
        Host.press(Host.FIRE);
        assertEquals(1, MainMenu.currentScreen);
        return Host.paint();
    }

    @Test
    public void a_nothingStoredShowsTheMessage()
    {
        Host.press(Host.RIGHT);
        Host.press(Host.RIGHT);
        final int[] pixels = openRecords();
        assertNotNull(Host.drawn(pixels, Host.BACKGROUND, 40, 120, 240, 14));
        assertNull(Host.drawn(pixels, Host.BACKGROUND, 0, 0, 320, 110));
        Host.press(Host.SOFT_RIGHT);
        assertEquals(0, MainMenu.currentScreen);
    }

    @Test
    public void b_storedRecordsShowUpToTenRows() throws Exception
    {
        // Twelve rows, one deleted: ranks, values and numbers of the first ten are drawn.
        for (int row = 0; row < 12; row++)
            Host.store("records", row, row == 0 ? 12 : 5, row == 9 ? 4567 : 3);
        final RecordStore store = RecordStore.openRecordStore("records", false);
        store.deleteRecord(2);
        store.closeRecordStore();

        final int[] pixels = openRecords();
        assertEquals(11, GameState.records.length);
        assertEquals(4567, GameState.records[8][2]);

        for (int row = 0; row < 10; row++)
        {
            final int y = 20 + row * 20;
            assertNotNull("rank", Host.drawn(pixels, Host.BACKGROUND, 68, y - 3, 30, 14));
            assertDigits(pixels, FONT, 120, y, 12, row == 0 ? 2 : 1, 8);
            assertDigits(pixels, DIGITS, 180, y, 9, row == 8 ? 4 : 1, 6);
        }

        // Nothing drawn for an eleventh row
        assertNull(Host.drawn(pixels, Host.BACKGROUND, 60, 217, 200, 14));
    }

    private static void assertDigits(final int[] pixels, final int colour, final int x, final int y, final int h, final int count, final int w)
    {
        assertNull(Host.drawn(pixels, colour, x, y, count * w, h));
        assertNull(Host.drawn(pixels, Host.BACKGROUND, x + count * w, y, 55 - count * w, h));
    }
}
