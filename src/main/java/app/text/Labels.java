package app.text;

//---------------------------------------------------------------------------------------------
/**
 * Image keys for the screen header and footer.
 */
public final class Labels {
		/**
		 * Image keys that MenuCanvas looks up to derive its default top and bottom bounds.
		 */
		public static String header = "header";
		public static String footer = "footer";
}
