/*
 * Holds the menu spec string that AppConfig.menuSpec has when the object is created.
 */
package bravaTro;

import app.text.AppConfig;

public final class ModuleConfig {
	private String menuSpec = AppConfig.menuSpec;

	public final String getMenuSpec() {
		return menuSpec;
	}
}
