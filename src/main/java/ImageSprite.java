/*
 * Draws one image at the sprite position and rotates the image to follow the Settings rotation.
 * When a frame index is set, it clips the image to a single square frame of a strip. updateBounds
 * sizes the sprite's bounds from that frame or from the whole image.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageSprite extends Sprite2 {
    private Image image = null;
    /**
     * -1 draws the whole image; 0 or more selects a frame. Only the public constructor sets it.
     */
    private int clipSteps = -1;
    private int lastRotation = 0;

    private ImageSprite(ToolBar toolBar, Image image) {
        super(toolBar);
        this.image = image;
    }

    public ImageSprite(ToolBar toolBar, Image image, int steps) {
        this(toolBar, image);
        clipSteps = steps;
    }

    public final void draw(Graphics g, int x, int y) {
        if (lastRotation != Settings.getRotation()) {
            // Rotates by the difference from the rotation already applied: going from 90 to 0
            // gives (0 - 90 + 360) % 360 = 270.
            image = Screen.rotateImage(image, (Settings.getRotation() - lastRotation + 360) % 360);
            lastRotation = Settings.getRotation();
        }
        if (isVisible() && image != null) {
            if (clipSteps >= 0) {
                int clipX = g.getClipX();
                int clipY = g.getClipY();
                int clipWidth = g.getClipWidth();
                int clipHeight = g.getClipHeight();
                if (Settings.isCompact()) {
                    x = 0;
                    y = 0;
                }
                y -= 15;
                // The clip is a square frame: as wide as the image's height when unrotated, and as
                // its width when rotated. The strip is shifted by clipSteps frames so the chosen
                // frame lands in the clip. Anchor 20 is TOP | LEFT, 24 is TOP | RIGHT and 36 is
                // BOTTOM | LEFT.
                g.clipRect(posX + x, posY + y, lastRotation != 0 ? image.getWidth() : image.getHeight(), lastRotation != 0 ? image.getWidth() : image.getHeight());
                if (Settings.getOrientation() == 0) {
                    g.drawImage(image, (posX + x) - (image.getHeight() * clipSteps), posY + y, 20);
                } else if (Settings.getOrientation() == 1) {
                    g.drawImage(image, (posX + x) + image.getWidth(), (posY + y) - (image.getWidth() * clipSteps), 24);
                } else if (Settings.getOrientation() == 3) {
                    g.drawImage(image, posX + x, posY + y + (image.getWidth() * clipSteps) + image.getWidth(), 36);
                }
                // Restoring the saved clip keeps later drawing on the same Graphics unclipped.
                g.setClip(clipX, clipY, clipWidth, clipHeight);
                return;
            }
            g.drawImage(image, posX + x, posY + y, 20);
        }
    }

    public final void advance(byte currentTick, int extra) {
        updateBounds(currentTick);
    }

    public final void updateBounds(byte timeSlice) {
        // When the image is clipped and unrotated, the width is the frame size (the image height).
        // The shifts use the same width and height as the bounds.
        setBounds(timeSlice, this.clipSteps >= 0 && this.lastRotation == 0 ? this.image.getHeight() : this.image.getWidth(), this.lastRotation != 0 ? this.image.getWidth() : this.image.getHeight());
        shiftX(this.clipSteps >= 0 && this.lastRotation == 0 ? this.image.getHeight() : this.image.getWidth());
        shiftY(this.lastRotation != 0 ? this.image.getWidth() : this.image.getHeight());
    }

    public final int getLayer() {
        return -1;
    }
}
