/*
 * Draws image regions through a MIDP Graphics object and slices sprite sheets into frames.
 * drawTransformed offsets the target point by the region's width or height per transform code,
 * giving the same rectangle that Viewport.isBoxVisible computes. drawAtViewport, drawFlipped,
 * drawIfVisible and drawMirrored add world-to-screen conversion, code toggling and culling through
 * the shared viewport. Both fields must be set before drawing.
 */
package app.util;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Painter implements RenderFlags {
    public Graphics graphics;
    public Viewport viewport;

    public void setGraphics(Graphics graphics) {
        this.graphics = graphics;
    }

    public void setViewport(Viewport viewport) {
        this.viewport = viewport;
    }

    // Moves the target position by the region's size depending on the transform.
    public void drawTransformed(BitmapImage bitmap, int srcX, int srcY, int width, int height, int transform, int x, int y) {
        Image image = bitmap.image;
        // A code outside 0 to 7 matches no case and draws nothing.
        switch(transform) {
        case 0:
            this.graphics.drawRegion(image, srcX, srcY, width, height, transform, x, y, 20);
            break;
        case 1:
            this.graphics.drawRegion(image, srcX, srcY, width, height, transform, x, y - height, 20);
            break;
        case 2:
            // Example: width 16 at x 90 draws from 74, so the region's right edge lands on 90.
            this.graphics.drawRegion(image, srcX, srcY, width, height, transform, x - width, y, 20);
            break;
        case 3:
            this.graphics.drawRegion(image, srcX, srcY, width, height, transform, x - width, y - height, 20);
            break;
        case 4:
            this.graphics.drawRegion(image, srcX, srcY, width, height, transform, x, y, 20);
            break;
        case 5:
            // Codes 5 to 7 shift x by height and y by width because these codes swap the drawn
            // dimensions, as Viewport's visibility test also assumes.
            this.graphics.drawRegion(image, srcX, srcY, width, height, transform, x - height, y, 20);
            break;
        case 6:
            this.graphics.drawRegion(image, srcX, srcY, width, height, transform, x, y - width, 20);
            break;
        case 7:
            this.graphics.drawRegion(image, srcX, srcY, width, height, transform, x - height, y - width, 20);
        }

    }

    /**
     * Every case makes the same unshifted call, so the switch only limits drawing to codes 0 to 7.
     */
    public void drawUnchanged(BitmapImage bitmap, int srcX, int srcY, int width, int height, int transform, int x, int y) {
        Image image = bitmap.image;
        switch(transform) {
        case 0:
            this.graphics.drawRegion(image, srcX, srcY, width, height, transform, x, y, 20);
            break;
        case 1:
            this.graphics.drawRegion(image, srcX, srcY, width, height, transform, x, y, 20);
            break;
        case 2:
            this.graphics.drawRegion(image, srcX, srcY, width, height, transform, x, y, 20);
            break;
        case 3:
            this.graphics.drawRegion(image, srcX, srcY, width, height, transform, x, y, 20);
            break;
        case 4:
            this.graphics.drawRegion(image, srcX, srcY, width, height, transform, x, y, 20);
            break;
        case 5:
            this.graphics.drawRegion(image, srcX, srcY, width, height, transform, x, y, 20);
            break;
        case 6:
            this.graphics.drawRegion(image, srcX, srcY, width, height, transform, x, y, 20);
            break;
        case 7:
            this.graphics.drawRegion(image, srcX, srcY, width, height, transform, x, y, 20);
        }

    }

    /**
     * Draws the whole bitmap at x, y with the caller's anchor and no scroll conversion or culling.
     */
    public void drawImage(BitmapImage bitmap, int x, int y, int transform, int anchor) {
        this.graphics.drawRegion(bitmap.image, 0, 0, bitmap.getWidth(), bitmap.getHeight(), transform, x, y, anchor);
    }

    public void drawIfVisible(BitmapImage bitmap, int x, int y, int transform) {
        boolean visible = false;
        // Codes 4 and up swap width and height in the test. The test uses world coordinates
        // against the scrolled view, while the draw uses converted screen coordinates.
        if (transform < 4) {
            if (GameUtil.rectsOverlap(x, y, x + bitmap.getWidth(), y + bitmap.getHeight(), this.viewport.scrollX, this.viewport.scrollY, this.viewport.scrollX + this.viewport.viewWidth, this.viewport.scrollY + this.viewport.viewHeight)) {
                visible = true;
            }
        } else if (GameUtil.rectsOverlap(x, y, x + bitmap.getHeight(), y + bitmap.getWidth(), this.viewport.scrollX, this.viewport.scrollY, this.viewport.scrollX + this.viewport.viewWidth, this.viewport.scrollY + this.viewport.viewHeight)) {
            visible = true;
        }

        if (visible) {
            this.graphics.drawRegion(bitmap.image, 0, 0, bitmap.getWidth(), bitmap.getHeight(), transform, this.viewport.toScreenX(x), this.viewport.toScreenY(y), 20);
        }

    }

    public void drawAtViewport(BitmapImage bitmap, int srcX, int srcY, int width, int height, int transform, int x, int y) {
        // Converts the world point to screen space, then drawTransformed applies its per-code
        // shift.
        this.drawTransformed(bitmap, srcX, srcY, width, height, transform, this.viewport.toScreenX(x), this.viewport.toScreenY(y));
    }

    public void drawFlipped(BitmapImage bitmap, int srcX, int srcY, int width, int height, int transform, int x, int y) {
        // Below 4 the code toggles value 2 (1 to 3); from 4 it toggles value 1 (5 to 4).
        if (transform < 4) {
            this.drawAtViewport(bitmap, srcX, srcY, width, height, transform ^ 2, x, y);
        } else {
            this.drawAtViewport(bitmap, srcX, srcY, width, height, transform ^ 1, x, y);
        }

    }

    /**
     * The x position moves left by the drawn width (the bitmap height for the rotated codes 4 and
     * up) so the mirrored copy ends where the original would have started.
     */
    public void drawMirrored(BitmapImage bitmap, int x, int y, int transform) {
        if (transform < 4) {
            // Example: width 16, code 0 at x 100 draws code 2 at 84, spanning 84 to 100.
            this.drawIfVisible(bitmap, x - bitmap.getWidth(), y, transform ^ 2);
        } else {
            this.drawIfVisible(bitmap, x - bitmap.getHeight(), y, transform ^ 1);
        }

    }

    public BitmapImage cropFrame(BitmapImage source, int x, int y, int width, int height) {
        // Clamps the size to the sheet edge: a sheet 100 wide with x 90 and width 20 gives width
        // 10. Negative x or y are not adjusted.
        if (x + width > source.getWidth()) {
            width = source.getWidth() - x;
        }

        if (y + height > source.getHeight()) {
            height = source.getHeight() - y;
        }

        // The new frame takes its size from the cropped image, not from the requested width and
        // height.
        Image image = Image.createImage(source.image, x, y, width, height, 0);
        return new BitmapImage(image, image.getWidth(), image.getHeight());
    }

    /**
     * Values 1 to 4 of each entry are x, y, width and height; value 0 is not read here. Dropping
     * the sheet before the collection request leaves only the frames reachable from this method.
     */
    public BitmapImage[] loadFrames(int[][] frameRects, String path) {
        BitmapImage sheet = GameUtil.loadImage(path);
        BitmapImage[] frames = new BitmapImage[frameRects.length];

        for(int i = 0; i < frameRects.length; ++i) {
            frames[i] = this.cropFrame(sheet, frameRects[i][1], frameRects[i][2], frameRects[i][3], frameRects[i][4]);
        }

        sheet = null;
        GameUtil.collectGarbage();
        return frames;
    }

    /**
     * Nulling the parameter drops only this method's reference; the caller's sheet stays
     * reachable.
     */
    public BitmapImage[] cropFrames(int[][] frameRects, BitmapImage sheet) {
        BitmapImage[] frames = new BitmapImage[frameRects.length];

        for(int i = 0; i < frameRects.length; ++i) {
            frames[i] = this.cropFrame(sheet, frameRects[i][1], frameRects[i][2], frameRects[i][3], frameRects[i][4]);
        }

        sheet = null;
        GameUtil.collectGarbage();
        return frames;
    }
}
