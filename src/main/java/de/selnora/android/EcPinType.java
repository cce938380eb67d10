/*
 * Bit flags for pin types. All is 63, the sum of Default through Poi, and it excludes Merklist
 * (128).
 */
package de.selnora.android;

public class EcPinType
{
	public static int None = 0;
	public static int Default = 1;
	public static int Hotel = 2;
	public static int Event = 4;
	public static int Gastro = 8;
	public static int Tour = 16;
	public static int Poi = 32;
	public static int All = Default + Hotel + Event + Gastro + Tour + Poi;
	public static int Merklist = 128;
	
}
