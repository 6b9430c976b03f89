/*
 * Maps world coordinates to the screen and culls regions outside the view. World points become
 * screen points by subtracting the scroll and adding the offset. The text and shape helpers take
 * view-relative coordinates and add only the offset. The visibility tests put a world rectangle in
 * the clip fields and compare it with the view rectangle at the scroll position. scrollBy keeps
 * the scroll inside the bounds from setBounds. The painter must be set before any drawing.
 */
package app.util;

public class Viewport implements RenderFlags {
    public int offsetX;
    public int offsetY;
    public int scrollX;
    public int scrollY;
    public int viewWidth;
    public int viewHeight;
    /**
     * World area the scroll may cover, read only by scrollBy.
     */
    public int boundLeft;
    public int boundTop;
    public int boundWidth;
    public int boundHeight;
    public Painter painter;
    /**
     * Rectangle from the last visibility test, with right as left plus width and bottom as top
     * plus height.
     */
    int clipLeft;
    int clipRight;
    int clipTop;
    int clipBottom;

    public int toScreenX(int x) {
        // Example: x 150, scrollX 100, offsetX 8 gives 58.
        return x - this.scrollX + this.offsetX;
    }

    public int toScreenY(int y) {
        return y - this.scrollY + this.offsetY;
    }

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    public void setColor(int color) {
        this.painter.graphics.setColor(color);
    }

    public void drawString(String text, int x, int y, int anchor) {
        this.painter.graphics.drawString(text, x + this.offsetX, y + this.offsetY, anchor);
    }

    public void drawShadowString(String text, int x, int y, int anchor, int color, int shadowColor) {
        // The shadow goes first, one pixel right and down, so the main text covers it; color stays
        // set afterwards.
        this.setColor(shadowColor);
        this.painter.graphics.drawString(text, x + this.offsetX + 1, y + this.offsetY + 1, anchor);
        this.setColor(color);
        this.painter.graphics.drawString(text, x + this.offsetX, y + this.offsetY, anchor);
    }

    public void setClipRegion(int x, int y, int width, int height) {
        // Sets the real Graphics clip, separate from the clip fields used by the visibility tests.
        this.painter.graphics.setClip(x + this.offsetX, y + this.offsetY, width, height);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        this.painter.graphics.drawLine(x1 + this.offsetX, y1 + this.offsetY, x2 + this.offsetX, y2 + this.offsetY);
    }

    public void fillRect(int x, int y, int width, int height) {
        this.painter.graphics.fillRect(x + this.offsetX, y + this.offsetY, width, height);
    }

    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        this.painter.graphics.drawArc(x + this.offsetX, y + this.offsetY, width, height, startAngle, arcAngle);
    }

    public void setScroll(int x, int y) {
        this.scrollX = x;
        this.scrollY = y;
    }

    public void setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public void setPainter(Painter painter) {
        this.painter = painter;
    }

    public void drawImage(BitmapImage bitmap, int x, int y, int transform, int anchor) {
        this.painter.drawImage(bitmap, x + this.offsetX, y + this.offsetY, transform, anchor);
    }

    public void drawImageFull(BitmapImage bitmap, int x, int y, int transform, int anchor) {
        // x and y reach drawTransformed with no offset added, and its per-code shift still
        // applies.
        this.painter.drawTransformed(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), transform, x, y);
    }

    public void setBounds(int left, int top, int width, int height) {
        this.boundLeft = left;
        this.boundTop = top;
        this.boundWidth = width;
        this.boundHeight = height;
    }

    void setClipRect(int x, int y, int width, int height) {
        this.clipLeft = x;
        this.clipRight = x + width;
        this.clipTop = y;
        this.clipBottom = y + height;
    }

    // Builds the world rectangle covered by the transformed region and tests it against the view.
    public boolean isBoxVisible(int x, int y, int width, int height, int transform) {
        // A code outside 0 to 7 leaves the previous test's rectangle in place.
        switch(transform) {
        case 0:
            this.setClipRect(x, y, width, height);
            break;
        case 1:
            this.setClipRect(x, y - height, width, height);
            break;
        case 2:
            this.setClipRect(x - width, y, width, height);
            break;
        case 3:
            this.setClipRect(x - width, y - height, width, height);
            break;
        case 4:
            this.setClipRect(x, y, height, width);
            break;
        case 5:
            // Example: x 100, width 16, height 32 gives x 68 to 100 and a height of 16, the
            // rectangle drawTransformed fills.
            this.setClipRect(x - height, y, height, width);
            break;
        case 6:
            this.setClipRect(x, y - width, height, width);
            break;
        case 7:
            this.setClipRect(x - height, y - width, height, width);
        }

        return GameUtil.rectsOverlap(this.clipLeft, this.clipTop, this.clipRight, this.clipBottom, this.scrollX, this.scrollY, this.scrollX + this.viewWidth, this.scrollY + this.viewHeight);
    }

    public boolean isFrameVisible(BitmapImage bitmap, int transform, int x, int y) {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // No shift is applied; codes 4 and up only swap width and height.
        switch(transform) {
        case 0:
        case 1:
        case 2:
        case 3:
            this.setClipRect(x, y, width, height);
            break;
        case 4:
        case 5:
        case 6:
        case 7:
            this.setClipRect(x, y, height, width);
        }

        return GameUtil.rectsOverlap(this.clipLeft, this.clipTop, this.clipRight, this.clipBottom, this.scrollX, this.scrollY, this.scrollX + this.viewWidth, this.scrollY + this.viewHeight);
    }

    public void scrollBy(int dx, int dy) {
        // Each axis clamps to between the bound start and the bound end minus the view size.
        // Example: boundWidth 480, viewWidth 240, scrollX 230, dx 20 reaches 490, so scrollX
        // becomes 240. The lower check wins when the bounds are narrower than the view.
        if (this.scrollX + dx <= this.boundLeft) {
            this.scrollX = this.boundLeft;
        } else if (this.scrollX + dx + this.viewWidth >= this.boundLeft + this.boundWidth) {
            this.scrollX = this.boundLeft + this.boundWidth - this.viewWidth;
        } else {
            this.scrollX += dx;
        }

        if (this.scrollY + dy <= this.boundTop) {
            this.scrollY = this.boundTop;
        } else if (this.scrollY + dy + this.viewHeight >= this.boundTop + this.boundHeight) {
            this.scrollY = this.boundTop + this.boundHeight - this.viewHeight;
        } else {
            this.scrollY += dy;
        }

    }
}
