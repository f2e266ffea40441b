/*
 * Pairs an image name with its loaded Image; ImageCache stores these entries and matches them by
 * name.
 */
package app.images;

import javax.microedition.lcdui.Image;

public final class ImageEntry {

	private String name;
	private Image image;

	public final String getName() {
		return name;
	}

	public final Image getImage() {
		return image;
	}

	public ImageEntry(String name, Image image) {
		this.name = name;
		this.image = image;
	}

}
