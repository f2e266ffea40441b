package app.images;

/**
 * Resource path and default icon names for component images. componentPath ends in a slash, so an
 * image name is appended directly.
 */
public final class ComponentConfig {

	public static String componentPath = "/component/";
	public static String defaultIcon = "Def";
	public static String defaultSelectedIcon = "DefSel";

}
