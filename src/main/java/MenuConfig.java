import javax.microedition.lcdui.Font;

/**
 * Text metrics of the menu, taken from the default font.
 */
public final class MenuConfig
{
    private static final Font font = Font.getDefaultFont();

    public static final int lineHeight = font.getHeight();

    // Added to a rect's vertical middle, it gives the baseline that centres a line of text there.
    public static final int anchorOffset = font.getBaselinePosition() - (lineHeight >> 1);
}
