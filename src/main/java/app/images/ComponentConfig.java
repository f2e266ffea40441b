package app.images;

/**
 * Resource path and name suffixes for component images. componentPath ends in a slash, so an image
 * name is appended directly.
 */
public final class ComponentConfig {

	public static String componentPath = "/component/";
	public static String defaultSuffix = "Def";
	public static String selectedSuffix = "DefSel";

}
