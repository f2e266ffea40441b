/*
 * Caches component images by name in one shared list. getImage searches the list in insertion
 * order, and on a miss it loads the image from the component resource path and stores it for later
 * calls.
 */
package app.images;

import app.text.ResourceLoader;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ImageCache {

	/** Instance */
	private static ImageCache instance;

	private static Vector entries;

	/**
	 * Each construction replaces the shared static list, so every cached entry is dropped whenever
	 * a new instance is made.
	 */
	public ImageCache() {
		ImageCache.entries = new Vector();
	}

	public static ImageCache getInstance() {

		if (instance == null)
			instance = new ImageCache();

		return instance;
	}

	/**
	 * Example: getImage("BackBtn") with nothing cached loads "/component/BackBtn.bin", and a
	 * second call returns that same Image from the list.
	 */
	public final Image getImage(String strName) {

		Image imgResource = null;
		Enumeration enumImageEntries = ImageCache.entries.elements();
		while (enumImageEntries.hasMoreElements()) {

			ImageEntry tmpEntry = (ImageEntry) enumImageEntries.nextElement();
			if (tmpEntry.getName().equals(strName)) {

				imgResource = tmpEntry.getImage();
				break;
			}
		}

		if (imgResource == null) {

			imgResource = Image.createImage(new ResourceLoader()
					.loadImage(ComponentConfig.componentPath.concat(strName).concat(".bin")));
			ImageEntry tmpEntry = new ImageEntry(strName, imgResource);
			ImageCache.entries.addElement(tmpEntry);
		}

		return imgResource;
	}

}
