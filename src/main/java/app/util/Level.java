/*
 * Holds one animated object's drawing and collision data: frame images, source rectangles into
 * them, and per-state box sets that each hold two rectangles followed by tile placements. The set
 * at currentIndex, the origin x, y and facingRight decide everything. drawLayer places tiles from
 * that set. The update methods turn its two rectangles into world edges, which the draw and hit
 * methods then read, so updates should follow any move or state change and come before hit tests.
 */
package app.util;

public class Level {
	public BitmapImage[] frames;
	/**
	 * Each entry is four ints (source x, y, width, height, drawn from frames[0]) or five with a
	 * frame index in front.
	 */
	public int[][] tileSources;
	/**
	 * Indexed by state, entry, value; entries 0 and 1 are left, top, right, bottom offsets from
	 * the origin, later entries are tile index, transform, x offset, y offset.
	 */
	public int[][][] boxes;
	public int x;
	public int y;
	public int currentIndex;
	public int frame = 0;
	public boolean facingRight;
	public boolean firstBoxActive;
	public boolean secondBoxActive;
	public boolean secondBoxValid;
	public int box1Left;
	public int box1Top;
	public int box1Right;
	public int box1Bottom;
	public int box2Left;
	public int box2Top;
	public int box2Right;
	public int box2Bottom;

	/**
	 * currentIndex is not reset here, so it must still index the new boxes.
	 */
	public void setData(BitmapImage[] frames, int[][] tileSources,
			int[][][] boxes) {
		this.frames = frames;
		this.tileSources = tileSources;
		this.boxes = boxes;
	}

	public void setOrigin(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setFrames(BitmapImage[] frames) {
		this.frames = frames;
	}

	public void setTileSources(int[][] tileSources) {
		this.tileSources = tileSources;
	}

	public void setBoxes(int[][][] boxes) {
		this.boxes = boxes;
	}

	// When not flipped, the tile is mirrored around x.
	public void drawTile(Viewport viewport, int tileIndex, int transform,
			int x, int offsetX, int offsetY, boolean flipHorizontal) {
		int frameIndex = 0;
		int srcX, srcY, srcWidth, srcHeight;
		if (this.tileSources[tileIndex].length == 5) {
			frameIndex = this.tileSources[tileIndex][0];
			srcX = this.tileSources[tileIndex][1];
			srcY = this.tileSources[tileIndex][2];
			srcWidth = this.tileSources[tileIndex][3];
			srcHeight = this.tileSources[tileIndex][4];
		} else {
			srcX = this.tileSources[tileIndex][0];
			srcY = this.tileSources[tileIndex][1];
			srcWidth = this.tileSources[tileIndex][2];
			srcHeight = this.tileSources[tileIndex][3];
		}
		// Example: transform 0, x 100, offsetX 10, width 16 spans 110 to 126 here; the mirrored
		// branch anchors at 90 with code 2, which drawTransformed shifts left by the width, giving
		// 74 to 90.
		if (flipHorizontal) {
			if (viewport.isBoxVisible(x + offsetX, offsetY, srcWidth,
					srcHeight, transform)) {
				viewport.painter.drawTransformed(this.frames[frameIndex], srcX,
						srcY, srcWidth, srcHeight, transform,
						viewport.toScreenX(x + offsetX),
						viewport.toScreenY(offsetY));
			}
		} else if (transform < 4) {
			// Codes below 4 toggle value 2 (0 to 2), codes 4 and up toggle value 1 (4 to 5); the
			// test and the draw get the same code so culling matches what is painted.
			if (viewport.isBoxVisible(x - offsetX, offsetY, srcWidth,
					srcHeight, transform ^ 2)) {
				viewport.painter.drawTransformed(this.frames[frameIndex], srcX,
						srcY, srcWidth, srcHeight, transform ^ 2,
						viewport.toScreenX(x - offsetX),
						viewport.toScreenY(offsetY));
			}
		} else if (viewport.isBoxVisible(x - offsetX, offsetY, srcWidth,
				srcHeight, transform ^ 1)) {
			viewport.painter.drawTransformed(this.frames[frameIndex], srcX,
					srcY, srcWidth, srcHeight, transform ^ 1,
					viewport.toScreenX(x - offsetX),
					viewport.toScreenY(offsetY));
		}

	}

	// Entries 0 and 1 of each box set are rectangles; tiles start at entry 2.
	public void drawLayer(Viewport viewport) {
		// Only the y offset is added here, since horizontal placement depends on facing and is
		// resolved in drawTile.
		for (int tileIndex = 2; tileIndex < this.boxes[this.currentIndex].length; ++tileIndex) {
			this.drawTile(viewport,
					this.boxes[this.currentIndex][tileIndex][0],
					this.boxes[this.currentIndex][tileIndex][1],
					this.x,
					this.boxes[this.currentIndex][tileIndex][2],
					this.y + this.boxes[this.currentIndex][tileIndex][3],
					this.facingRight);
		}

	}

	public void updateFirstBox() {
		// Index -1 is read as 1 and written back; any lower value deactivates the box without
		// reading boxes.
		if (this.currentIndex >= -1) {
			this.currentIndex = Math.abs(this.currentIndex);
			if (this.boxes[this.currentIndex][0][0] == 0
					&& this.boxes[this.currentIndex][0][1] == 0
					&& this.boxes[this.currentIndex][0][2] == 0
					&& this.boxes[this.currentIndex][0][3] == 0) {
				this.firstBoxActive = false;
			} else {
				// Facing left swaps which offset forms each edge. Example: x 100, left 5, right 20
				// gives 105 to 120 facing right, 80 to 95 facing left.
				if (this.facingRight) {
					box1Left = this.x + this.boxes[this.currentIndex][0][0];
					box1Right = this.x + this.boxes[this.currentIndex][0][2];
				} else {
					box1Left = this.x - this.boxes[this.currentIndex][0][2];
					box1Right = this.x - this.boxes[this.currentIndex][0][0];
				}

				box1Top = this.boxes[this.currentIndex][0][1] + this.y;
				box1Bottom = this.boxes[this.currentIndex][0][3] + this.y;
				this.firstBoxActive = true;
			}
		} else {
			this.firstBoxActive = false;
		}

		// Zeroed edges keep drawFirstBox from outlining a stale rectangle.
		if (!this.firstBoxActive) {
			box1Left = box1Right = box1Bottom = box1Top = 0;
		}

	}

	/**
	 * Outlines the stored world edges in a fixed color after converting them to screen space.
	 */
	public void drawFirstBox(Viewport viewport) {
		viewport.painter.graphics.setColor(16711680);
		viewport.painter.graphics.drawRect(viewport.toScreenX(this.box1Left),
				viewport.toScreenY(this.box1Top), this.box1Right
						- this.box1Left, this.box1Bottom - this.box1Top);
	}

	public void updateSecondBox() {
		if (this.currentIndex >= -1) {
			this.currentIndex = Math.abs(this.currentIndex);
			// An all-zero rectangle clears both flags; a nonzero one sets secondBoxValid and the
			// edges but leaves secondBoxActive as it was.
			if (this.boxes[this.currentIndex][1][0] == 0
					&& this.boxes[this.currentIndex][1][1] == 0
					&& this.boxes[this.currentIndex][1][2] == 0
					&& this.boxes[this.currentIndex][1][3] == 0) {
				this.secondBoxValid = false;
				this.secondBoxActive = false;
			} else {
				this.secondBoxValid = true;
				if (this.facingRight) {
					box2Left = this.x + this.boxes[this.currentIndex][1][0];
					box2Right = this.x + this.boxes[this.currentIndex][1][2];
				} else {
					box2Left = this.x - this.boxes[this.currentIndex][1][2];
					box2Right = this.x - this.boxes[this.currentIndex][1][0];
				}
				box2Top = this.boxes[this.currentIndex][1][1] + this.y;
				box2Bottom = this.boxes[this.currentIndex][1][3] + this.y;
			}
		} else {
			// This branch leaves secondBoxValid and the box2 edges unchanged.
			this.secondBoxActive = false;
		}

	}

	public void drawSecondBox(Viewport viewport) {
		viewport.painter.graphics.setColor(65280);
		viewport.painter.graphics.drawRect(viewport.toScreenX(this.box2Left),
				viewport.toScreenY(this.box2Top), this.box2Right
						- this.box2Left, this.box2Bottom - this.box2Top);
	}

	/**
	 * Draws a white horizontal line at y and a vertical line at x, both in screen
	 * space.
	 */
	public void drawAxes(Viewport viewport) {
		viewport.painter.graphics.setColor(16777215);
		// These positions subtract the scroll without adding the viewport offset, unlike toScreenX
		// and toScreenY.
		viewport.painter.graphics.drawLine(viewport.offsetX, this.y
				- viewport.scrollY, viewport.viewWidth, this.y
				- viewport.scrollY);
		viewport.painter.graphics.drawLine(this.x - viewport.scrollX,
				viewport.offsetY, this.x - viewport.scrollX,
				viewport.viewHeight);
	}

	/**
	 * Takes a world rectangle as left, top, right, bottom; true only if it overlaps box 1 and
	 * firstBoxActive is set.
	 */
	public boolean hitsFirstBox(int rectLeft, int rectTop, int rectRight,
			int rectBottom) {
		return GameUtil.rectsOverlap(this.box1Left, this.box1Top, this.box1Right,
				this.box1Bottom, rectLeft, rectTop, rectRight, rectBottom)
				&& this.firstBoxActive;
	}

	public boolean hitsSecondBox(int rectLeft, int rectTop, int rectRight,
			int rectBottom) {
		return GameUtil.rectsOverlap(this.box2Left, this.box2Top, this.box2Right,
				this.box2Bottom, rectLeft, rectTop, rectRight, rectBottom)
				&& this.secondBoxActive;
	}
}
