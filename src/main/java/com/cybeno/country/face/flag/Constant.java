/*
 * Keeps one static, writable style position as text, starting at "0".
 */
package com.cybeno.country.face.flag;

public class Constant {
	
	public static String stylePos="0";

}
