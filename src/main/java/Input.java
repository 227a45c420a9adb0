/**
 * The keys pressed since the last clearKeys(), one bit a key, as MainMenu tests them.
 */
public final class Input
{
    private static int keys;

    public static boolean isPressed(final int mask)
    {
        return (keys & mask) != 0;
    }

    public static void clearKeys()
    {
        keys = 0;
    }

    // Key codes are those of the emulator and most phones: arrows -1 to -4, FIRE -5, soft keys -6
    // and -7, digits their characters. A key without a bit is ignored.
    public static void keyPressed(final int keyCode)
    {
        switch (keyCode)
        {
        // Previous item: UP, LEFT, 2 and 4
        case -1:
        case -3:
        case '2':
        case '4':
            keys |= 4;
            break;

        // Next item: DOWN, RIGHT, 6 and 8
        case -2:
        case -4:
        case '6':
        case '8':
            keys |= 8;
            break;

        case '5':
            keys |= 512;
            break;

        case -5:
            keys |= 262144;
            break;

        case -6:
            keys |= 65536;
            break;

        case -7:
            keys |= 131072;
            break;
        }
    }
}
