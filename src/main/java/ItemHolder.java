/**
 * Holds an array of GameTimer entries, which clearEntries drops by nulling the reference.
 */
public final class ItemHolder
{
    private GameTimer[] entries;

    public final void clearEntries()
    {
        entries = null;
    }
}
