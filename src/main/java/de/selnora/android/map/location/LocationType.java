package de.selnora.android.map.location;

public enum LocationType {
	
	None,    // Location Off
	GPS,    // Location On
	GPSandROTATE;   // Location and Light Cone On
	         
	

}
