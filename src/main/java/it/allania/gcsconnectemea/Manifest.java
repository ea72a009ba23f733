/*
 * Holds the app's C2D_MESSAGE permission name as a compile-time constant.
 */
package it.allania.gcsconnectemea;

public final class Manifest
{
public static final class permission
	{
	public static final String C2D_MESSAGE = "it.allania.gcsconnectemea.permission.C2D_MESSAGE";
	}
}
