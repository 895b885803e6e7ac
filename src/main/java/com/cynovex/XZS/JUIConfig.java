/*
 * Holds one mutable static scale factor shared across the process, defaulting to 1.0.
 */
package com.cynovex.XZS;

public class JUIConfig {
	public static float mGlobalScale = 1.0f;  //全局缩放
}
