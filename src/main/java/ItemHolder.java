public final class ItemHolder
{
    private Timer[] entries;

    public final void clearEntries()
    {
        // Readers of entries must handle null after this.
        entries = null;
    }
}
