/**
 * The rows a list screen shows out of all it holds.
 */
public final class ScrollList
{
    private final int total;
    private final int rows;

    public ScrollList(final int total, final int rows)
    {
        this.total = total;
        this.rows = rows;
    }

    // How many rows the screen shows: all of them, up to the rows it has room for
    public byte count()
    {
        return (byte) Math.min(total, rows);
    }
}
