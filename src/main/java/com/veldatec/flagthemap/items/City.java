package com.veldatec.flagthemap.items;

/**
 * A city of a country file: its name and its coordinates in degrees.
 */
public class City {

	private String name;
	private double longitude, latitude;

	public City(String name, double longitude, double latitude) {
		this.name = name;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public String getName() {
		return name;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}
}
