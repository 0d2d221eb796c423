/*
 * A list entry that shows one label at a time: labelIndex picks the label that paintLabel centers
 * beside the icon, and a bar is drawn behind it when the entry is selected. addLabel fills the
 * array up to the capacity given at construction, and clearLabels empties it so it can be reused.
 */
import javax.microedition.lcdui.Graphics;

public final class TextListItem extends ListEntry
{
    private String[] labels = null;

    public TextListItem(Widget parent, int capacity, int height, int width)
    {
        super(parent, capacity, width);
        labels = new String[capacity];
        selectIndex(0);
    }

    public final void addLabel(String label)
    {
        // Adding more labels than the capacity throws ArrayIndexOutOfBoundsException.
        labels[labelCount] = label;
        labelCount++;
    }

    protected final void paintLabel(Graphics graphics, int x, int y)
    {
        // prepare and end enclose every draw through Screen.font in this method.
        Screen.font.prepare();

        if (isSelected())
        {
            graphics.setColor(10066329);
            Screen.drawBar(
                    graphics,
                    0,
                    y + labelOffset() - 1,
                    graphics.getClipWidth(),
                    Screen.font.getHeight() + 1,
                    11184810, 8947848, true);
        }

        // getLabelWidth adds 10 px to the text width, so the label sits 5 px right of the icon;
        // for example, text 40 px wide gets a label width of 50 and starts at x + iconWidth + 5.
        Screen.font.draw(graphics,
                labels[labelIndex],
                x + iconWidth() + (getLabelWidth() - Screen.font.stringWidth(labels[labelIndex])) / 2,
                y + labelOffset());

        Screen.font.end();
    }

    public final int computeHeight()
    {
        if (child == null)
        {
            // One row height plus 3 px, with the child's height added when there is a child.
            return Screen.font.getRowHeight(true) + 3;
        }
        return child.computeHeight() + Screen.font.getRowHeight(true) + 3;
    }

    public final void setAlignment(byte align)
    {
        alignment = align;
    }

    public final void setIndex(int index)
    {
        if (child != null)
        {
            child.setIndex(index);
        }
    }

    public final int getLabelWidth()
    {
        return Screen.font.stringWidth(labels[labelIndex]) + 10;
    }

    public final void clearLabels()
    {
        for (int i = 0; i < labelCount; i++)
        {
            labels[i] = null;
        }
        labelCount = 0;
    }

    public final String getLabel(int index)
    {
        return labels[index];
    }
}
