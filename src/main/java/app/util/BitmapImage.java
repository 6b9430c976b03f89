package app.util;

import javax.microedition.lcdui.Image;

/**
 * An image together with the size the loaders read from it; the painters draw from image and clip
 * with the size.
 */
public class BitmapImage {
	public Image image;
	/**
	 * Package-private, so outside app.util the size is read only through the getters.
	 */
	int width;
	int height;

	public BitmapImage(Image image, int width, int height) {
		this.image = image;
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
