/*
 * Two shared, mutable static strings that start out empty.
 */
package app.model;

public class AppStrings {

	public static String pathPrefix = "";
	public static String namePrefix = "";
	
}
