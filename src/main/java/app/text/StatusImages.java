/*
 * Loads six status images on demand from fixed resource paths, each through
 * ResourceLoader.loadImage and Image.createImage, and keeps each in its field so later requests
 * return the same Image. getInstance supplies one shared instance made on the first call, so
 * callers that use it share the cached images.
 */
package app.text;

import javax.microedition.lcdui.Image;

public final class StatusImages {
	private static StatusImages instance;
	
	private Image successImage;
	private Image plsWaitImage;
	private Image gprsImage;
	private Image activeImage;
	private Image plsWaitWithoutOkImage;
	private Image notActiveImage;
	
	/**
	 * Each path is read only by the getter for the matching image field.
	 */
	private String successPath = "/Success.bin";
	private String plsWaitPath = "/plsWait.bin";
	private String gprsPath = "/GPRS.bin";
	private String activePath = "/Active.bin";
	private String plsWaitWithoutOkPath = "/plsWaitWithoutOk.bin";
	private String notActivePath = "/notActive.bin";
	
	/**
	 * A null field is the only sign that loading has not happened, so a ResourceLoader is made on
	 * the first call alone; the other five getters repeat this pattern.
	 */
	public final Image getSuccessImage() {		
		if( successImage == null )
		{
			ResourceLoader imgLoader = new ResourceLoader();
				
			successImage = Image.createImage( imgLoader.loadImage( successPath ) );		
		}

		return successImage;
	}
	
	public final Image getPlsWaitImage() {		
		if( plsWaitImage == null )
		{
			ResourceLoader imgLoader = new ResourceLoader();
				
			plsWaitImage = Image.createImage( imgLoader.loadImage( plsWaitPath ) );		
		}

		return plsWaitImage;
	}
	
	public final Image getGprsImage() {		
		if( gprsImage == null )
		{
			ResourceLoader imgLoader = new ResourceLoader();
				
			gprsImage = Image.createImage( imgLoader.loadImage( gprsPath ) );		
		}

		return gprsImage;
	}
	
	public final Image getActiveImage() {		
		if( activeImage == null )
		{
			ResourceLoader imgLoader = new ResourceLoader();
				
			activeImage = Image.createImage( imgLoader.loadImage( activePath ) );		
		}

		return activeImage;
	}
	
	public final Image getPlsWaitWithoutOkImage() {		
		if( plsWaitWithoutOkImage == null )
		{
			ResourceLoader imgLoader = new ResourceLoader();
				
			plsWaitWithoutOkImage = Image.createImage( imgLoader.loadImage( plsWaitWithoutOkPath ) );		
		}

		return plsWaitWithoutOkImage;
	}
	
	public final Image getNotActiveImage() {		
		if( notActiveImage == null )
		{
			ResourceLoader imgLoader = new ResourceLoader();
				
			notActiveImage = Image.createImage( imgLoader.loadImage( notActivePath ) );		
		}

		return notActiveImage;
	}
	
	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static StatusImages getInstance() {
		if( instance == null )
			instance = new StatusImages();
		
		return instance;
	}
}
