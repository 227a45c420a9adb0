/*
 * Draws MainMenu.drawDialog into a fresh 320x240 image for four dialog ids in each of layout modes
 * 0 and 3, with the pen already set to CALLER. Each case checks three things: the caller's colour
 * is left unchanged, the mode's dialog colour starts exactly at its top edge, and the marker that
 * GameState.drawPanel fills appears for every id but the last.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * The dialog that the game's code draws through MainMenu.drawDialog.
 */
public class DialogTest
{
    private static final int DLG = 0x281818, DLG2 = 0x181828, MARKER = 16579514, CALLER = 0x123456;

    @Test
    public void dialogsDrawTheirBackgroundAndMarker()
    {
        Host.start();

        // Adding 3 runs the body for modes 0 and 3 only.
        for (int mode = 0; mode <= 3; mode += 3)
        {
            for (int id = 327680; id <= 327683; id++)
            {
                final Image image = Image.createImage(320, 240);
                final Graphics graphics = image.getGraphics();
                graphics.setColor(CALLER);
                GameState.layoutMode = mode;
                // The null panel is never read, and the 5 should show up as the marker's downward
                // shift.
                MainMenu.drawDialog(graphics, id, null, 5, false);
                assertEquals(CALLER, graphics.getColor());

                final int[] pixels = Host.pixels(image);
                int markers = 0;
                for (int i = 0; i < pixels.length; i++)
                    if (pixels[i] == MARKER)
                        markers++;

                if (mode == 0)
                {
                    assertEquals(DLG, pixels[182 * 320 + 100]);
                    // Row 181 must differ, so the mode 0 dialog's top edge sits at row 182.
                    assertNotEquals(DLG, pixels[181 * 320 + 100]);
                }
                else
                {
                    assertEquals(DLG2, pixels[102 * 320 + 92]);
                    assertEquals(DLG2, pixels[137 * 320 + 227]);
                    assertNotEquals(DLG2, pixels[101 * 320 + 92]);
                }

                if (id == 327683)
                {
                    assertEquals(0, markers);
                }
                else
                {
                    // Centred on the anchor of the second rect, 5 lower
                    final int[] rect = MainMenu.getLayout(id)[1];
                    final int x = rect[1] + 8;
                    final int y = rect[2] + 8 + MenuConfig.anchorOffset + 5;
                    // drawPanel fills 16x16, so 256 MARKER pixels, spanning x-8 to x+7 and y-8 to
                    // y+7; the two corners checked are the fill's first and last pixel.
                    assertEquals(256, markers);
                    assertEquals(MARKER, pixels[(y - 8) * 320 + x - 8]);
                    assertEquals(MARKER, pixels[(y + 7) * 320 + x + 7]);
                }
            }
        }
    }
}
