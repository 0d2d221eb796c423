/*
 * Lays out and drives a vertical menu page. render centres a block made of a top gap, a shared
 * logo and the items from index 1 on, then places, lays out and draws each of those items, and
 * tick passes time to the same items. The logo image is static, so it is loaded once for all
 * instances, with a smaller file on screens under 300 px wide. Keyboard selection walks all items,
 * skips hidden ones and wraps around, while pointer press and hover consider only items from index
 * 2.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreen extends Page {
    private static Image logo = null;
    
    public MenuScreen(Widget parent, int x, int y, int w, int h, int padding, boolean focusable) {
        super(parent, x, y, w, h, padding, focusable);
        setHeight(0);
        delay = 2000;
        try {
            if (logo == null) {
                if (Screen.width < 300) {
                    logo = Image.createImage(ResourceArchive.open("/images/lg.png"));
                } else {
                    logo = Image.createImage(ResourceArchive.open("/images/lga.png"));
                }
            }
        } catch (IOException ex) {
        }
    }

    public void render(Graphics g, int x, int top) {
        top += (int) scrollOffset;
        int subtract = 0;
        // Clips wider than 240 px shift the logo and items right by a third of the extra width;
        // for example, a clip of 360 gives 40.
        if (g.getClipWidth() > 240) {
            subtract = (g.getClipWidth() - 240) / 3;
        }
        // First pass measures the block: gap, logo (none while it is not loaded) and each item
        // with spacing. For example, clip 320 gives gap 10; logo 60 plus 3 items of 50 gives 220,
        // so the block starts at (320-220)/2 = 50.
        int ly = g.getClipHeight() / 30 + (logo != null ? logo.getHeight() : 0);
        
        for (int i = 1; i < itemCount; i++) {
                        ly += items[i].getHeight() + spacing;
                    }
        ly = (g.getClipHeight() - ly) / 2;
            
                
        if (logo != null) {
            if (Screen.width >= 300) {
                // Screens at least 300 px wide move the logo a further 10 px left.
                g.drawImage(logo, (g.getClipWidth() - logo.getWidth()) / 2 + subtract - 10, ly, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(logo, (g.getClipWidth() - logo.getWidth()) / 2 + subtract, ly, Graphics.TOP | Graphics.LEFT);
            }
            
        }
        // Moves past the gap and logo so the first item starts just below them.
        ly += g.getClipHeight() / 30 + (logo != null ? logo.getHeight() : 0);
        
        // Height is reset to a fixed one-line size on every render, whatever the items measure.
        setHeight(Screen.menuFont.getHeight()+15+7);
        
        setWidth(g.getClipWidth());
        g.setColor(3355443);
        // Each item's Y is set from the running offset before layout and drawing, so positions
        // follow the measured block on every frame.
        for (int i = 1; i < itemCount; i++) {
            items[i].setY(ly);
            ly += items[i].getHeight() + spacing;
            items[i].layout();
            items[i].render(g, x + getX() + subtract, top + getY());
        }
        
    }

    public final void tick(float dt) {
        super.tick(dt);
        
        for (int i = 1; i < itemCount; i++) {
            items[i].tick(dt);
        }

    }

    @Override
    protected final void selectPrevious() {
        // Tries the previous items in turn, ending with the current one, and stops at the first
        // visible item; for example, 4 items starting from index 0 are tried as 3, 2, 1, 0. If
        // none is visible the selection stays.
        for (int i = 0; i < itemCount; i++) {
            int index = (itemCount + selectedIndex - 1 - i) % itemCount;
            if (items[index].isVisible()) {
                selectedIndex = index;
                items[selectedIndex].onFocusChange(true, (byte) 6);
                return;
            }
        }
    }

    @Override
    protected final void selectNext() {
        // Same search forwards: from index 3 of 4 it tries 0, 1, 2, 3.
        for (int i = 0; i < itemCount; i++) {
            int index = (selectedIndex + 1 + i) % itemCount;
            if (items[index].isVisible()) {
                selectedIndex = index;
                items[selectedIndex].onFocusChange(true, (byte) 5);
                return;
            }
        }
    }

    public final boolean isCyclic() {
        return false;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
    }

    public boolean pointerPressed(int x, int y) {
        boolean old = false;
        // Only the first item from index 2 that accepts the press takes focus, because old stops
        // later items from being asked; only y is made relative to this page.
        for (int i = 2; i < itemCount; i++) {
            if (!old && items[i] != null) {
                if (items[i].pointerPressed(x, y - getY())) {
                    items[selectedIndex].setActive(false);
                    selectedIndex = i;
                    items[selectedIndex].onFocusChange(true, (byte) 5);
                    old = true;
                }
            }
        }
        
        return old;
    }

    public void unhover(int x, int y) {
        x+=125;
        y+=90;
        pressedIndex = -1;
        dragging = false;
        // Clears the press and drag state before forwarding the shifted point to items from index
        // 2.
        for (int i = 2; i < itemCount; i++) {
            if (items[i] != null) {
                items[i].unhover(x, y);
            }
        }
    }

    public boolean hover(int x, int y) {
        boolean old = false;
        // Every item is asked with the page-relative point, so when several report a hover the
        // last one keeps the selection; the method returns false in every case.
        for (int i = 2; i < itemCount; i++) {
            if (items[i] != null) {
                old = items[i].hover(x - getX(), y - getY());
                if (old) {
                    items[selectedIndex].setActive(false);
                    selectedIndex = i;
                    items[selectedIndex].onFocusChange(true, (byte) 5);
                    old = true;
                }
            }
        }
       return false;
    }
}
