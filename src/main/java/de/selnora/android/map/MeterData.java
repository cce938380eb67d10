/*
 * Plain mutable pair of X and Y doubles.
 */
package de.selnora.android.map;

public class MeterData{

    //-----------------------------------
    // Variables
    //-----------------------------------
    private double meterX = 0.0;
    private double meterY = 0.0;

    //-----------------------------------
    // Constructors
    //-----------------------------------
    public MeterData(){
    }
    /**
     * The no-argument constructor leaves both values at 0.0; this one sets them through the
     * setters with no range check, so negative or NaN values are kept.
     */
    public MeterData(double meterX, double meterY){
        this.setMeterX(meterX);
        this.setMeterY(meterY);
    }

    //-----------------------------------
    // Getters / Setters
    //-----------------------------------
	public double getMeterX() {
		return meterX;
	}

	public void setMeterX(double meterX) {
		this.meterX = meterX;
	}

	public double getMeterY() {
		return meterY;
	}

	public void setMeterY(double meterY) {
		this.meterY = meterY;
	}
}
