import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Drawing helpers shared by the screens.
 */
public final class UiDraw
{
    // Draws text in color over a one-pixel outline in outlineColor, so it reads on any background
    public static void drawText(final Graphics graphics, final String text, final int x, final int y, final int anchor, final int color, final int outlineColor)
    {
        graphics.setColor(outlineColor);
        graphics.drawString(text, x - 1, y, anchor);
        graphics.drawString(text, x + 1, y, anchor);
        graphics.drawString(text, x, y - 1, anchor);
        graphics.drawString(text, x, y + 1, anchor);
        graphics.setColor(color);
        graphics.drawString(text, x, y, anchor);
    }

    // Fills a rect with a translucent colour; the alpha is the top byte of argb. One row is drawn
    // as an image with alpha, which hosts blend, where some copy drawRGB's pixels unblended.
    public static void fillOverlay(final Graphics graphics, final int x, final int y, final int w, final int h, final int argb)
    {
        final int[] row = new int[w];

        for (int i = 0; i < w; i++)
            row[i] = argb;

        final Image line = Image.createRGBImage(row, w, 1, true);

        for (int i = 0; i < h; i++)
            graphics.drawImage(line, x, y + i, 20);
    }

    // Reads /name.png. A failure is printed and gives null when handled is true; otherwise it is
    // thrown to the caller.
    public static Image loadImage(final String name, final boolean handled)
    {
        try
        {
            return Image.createImage("/" + name + ".png");
        }
        catch (final IOException e)
        {
            if (!handled)
                throw new RuntimeException(e.toString());

            e.printStackTrace();
            return null;
        }
    }

    // Draws value's decimal digits from a strip of the glyphs 0 to 9, each w by h, left to right
    // from the top left of rect ({id, x, y, w, h}) and clipped to it.
    public static void drawNumber(final Graphics graphics, final Image image, final int value, final int[] rect, final int w, final int h)
    {
        final String digits = String.valueOf(value);
        graphics.setClip(rect[1], rect[2], rect[3], rect[4]);

        for (int i = 0; i < digits.length(); i++)
            graphics.drawRegion(image, (digits.charAt(i) - '0') * w, 0, w, h, Sprite.TRANS_NONE, rect[1] + i * w, rect[2], 20);
    }
}
