/*
 * Draws a scroll thumb as a light rounded box: two overlapping fills form the body, four one-pixel
 * lines the outline, and clipped quarters of a 12-pixel image the corners. Thumb height is the bar
 * height minus the pixel height of rows that don't fit. scrollBy reaches the parent only when
 * itemCount is positive and below getVisibleCount.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Scrollable component drawn as a rounded box using a corner image. */
public final class ScrollBar extends Component {
   private Image edgeImage = Image.createImage(12, 12);
   private boolean showBorder;
	public final void reset() { scrollIndex = 0; super.reset(); }
   /**
    * With 10 items, 6 visible and 15-pixel rows, 60 pixels are hidden, so a 100-pixel bar gets a
    * 40-pixel thumb; a negative total is clamped, leaving the full bar height.
    */
   public final int getThumbHeight() { int totalHeight = (itemCount - getVisibleCount()) * (table.getRowHeight()); if (totalHeight < 0) totalHeight = 0; return barHeight - totalHeight; }
   public final void paint(Graphics graphics, int x, int y) { // Paint thumb
      int i = y;
      // Bars taller than 80 pixels shift the thumb by a quarter of the free space, shorter ones by
      // all of it; 100 and 40 give an offset of 15.
      if (barHeight > 80) i += (barHeight - getThumbHeight()) >> 2;
      else i += barHeight - getThumbHeight();
      graphics.setColor(0xF2F2F2);
      graphics.fillRect(x + (edgeImage.getWidth() >> 1), i, barWidth - edgeImage.getWidth(), getThumbHeight());
      graphics.fillRect(x, i + (edgeImage.getHeight() >> 1), barWidth, getThumbHeight() - edgeImage.getHeight());
      graphics.setColor(0x4C4C4C);
      graphics.fillRect(x + (edgeImage.getWidth() >> 1), i, getWidth() - edgeImage.getWidth(), 1);
      graphics.fillRect(x + (edgeImage.getWidth() >> 1), i + getThumbHeight() - 1, getWidth() - edgeImage.getWidth(), 1);
      graphics.fillRect(x, i + (edgeImage.getHeight() >> 1), 1, getThumbHeight() - edgeImage.getHeight());
      graphics.fillRect(x + getWidth() - 1, i + (edgeImage.getHeight() >> 1), 1, getThumbHeight() - edgeImage.getHeight());      
      // Each clip shows only one 6x6 corner of the image, and anchor 20 is TOP plus LEFT.
      graphics.setClip(x, i, edgeImage.getWidth() >> 1, edgeImage.getHeight() >> 1);
      graphics.drawImage(edgeImage, x, i, 20);
      graphics.setClip(x + getWidth() - (edgeImage.getWidth() >> 1), i, edgeImage.getWidth() >> 1, edgeImage.getHeight() >> 1);
      graphics.drawImage(edgeImage, x + getWidth() - edgeImage.getWidth(), i, 20);
      graphics.setClip(x, i + getThumbHeight() - (edgeImage.getHeight() >> 1), edgeImage.getWidth() >> 1, edgeImage.getHeight() >> 1);
      graphics.drawImage(edgeImage, x, i + getThumbHeight() - edgeImage.getHeight(), 20);
      graphics.setClip(x + getWidth() - (edgeImage.getWidth() >> 1), i + getThumbHeight() - (edgeImage.getHeight() >> 1), edgeImage.getWidth() >> 1, edgeImage.getHeight() >> 1);
      graphics.drawImage(edgeImage, x + getWidth() - edgeImage.getWidth(), i + getThumbHeight() - edgeImage.getHeight(), 20);
      // The clip is reset to the whole screen so later drawing is not confined to the last corner.
      graphics.setClip(0, 0, Screen.screenWidth, Screen.screenHeight);
      if (showBorder) super.paint(graphics, x + 6, i + 12);
      graphics.setColor(0xF2F2F2);
      // Repaints a 5-pixel column just inside the right outline in the fill colour, over whatever
      // the content drew there.
      graphics.fillRect(x + getWidth() - 6, i + (edgeImage.getHeight() >> 1), 5, getThumbHeight() - edgeImage.getHeight());
   }
   public final void handleInput(InputEvent event) { super.handleInput(event); }
   protected final void stepScroll() { if (pageIndex + itemCount < getVisibleCount()) pageIndex++; }   
   public final boolean scrollBy(int increment) {
      if (getVisibleCount() <= itemCount || itemCount <= 0) return false;
      else return super.scrollBy(increment); 
   }
   public final void setShowBorder(boolean value) { showBorder = value; invalidate(); }
   /**
    * x is tested from 0 rather than getX, while y runs from getY over the thumb height.
    */
   public final boolean containsPoint(int x, int y) { if ((x >= 0) && (y >= getY()) && (x < getWidth()) && (y < (getY() + getThumbHeight()))) return true; else return false; }
   public final void onPause() { }
}
