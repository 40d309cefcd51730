/*
 * Holds one country's playable cities in easy, medium and hard lists, along with the map's bounds,
 * the map's pixel size and how many cities a round uses. The constructor only creates the empty
 * lists. Callers fill the lists through the returned references and set the other values with
 * setters.
 */
package com.veldatec.flagthemap.items;

import java.util.ArrayList;
import java.util.List;

/**
* Object that contains all data, needed while playing game in some specific country
*/
public class Country {

	private List<City> easyCitiesList, mediumCitiesList, hardCitiesList;
	
	private int numberOfCitiesInRound;

	private double longitudeLeft, longitudeRight, latitudeBottom;
	private int heightOfMap, widthOfMap;
	
	public Country() {
		easyCitiesList = new ArrayList<City>();
		mediumCitiesList = new ArrayList<City>();
		hardCitiesList = new ArrayList<City>();
	}

	/**
	 * Counts all three lists together; 10 easy, 6 medium and 4 hard give 20.
	 */
	public int getNumberOfCities() {
		return easyCitiesList.size() + mediumCitiesList.size() + hardCitiesList.size();
	}

	public double getLongitudeLeft() {
		return longitudeLeft;
	}


	public void setLongitudeLeft(double longitudeLeft) {
		this.longitudeLeft = longitudeLeft;
	}

	public double getLongitudeRight() {
		return longitudeRight;
	}

	public void setLongitudeRight(double longitudeRight) {
		this.longitudeRight = longitudeRight;
	}

	public double getLatitudeBottom() {
		return latitudeBottom;
	}

	public void setLatitudeBottom(double latitudeBottom) {
		this.latitudeBottom = latitudeBottom;
	}
	
	/**
	 * Returns city of specific name
	 * 
	 * @return City
	 */
	public City getCityByName(String cityName) {
		
		// Searches easy, then medium, then hard, and returns the first exact, case-sensitive name
		// match. A name found in two lists therefore resolves to the easier one, and no match
		// returns null.
		for(City city : easyCitiesList) {
			if(city.getName().compareTo(cityName) == 0) {
				return city;
			}
		}
		
		for(City city : mediumCitiesList) {
			if(city.getName().compareTo(cityName) == 0) {
				return city;
			}
		}
		
		for(City city : hardCitiesList) {
			if(city.getName().compareTo(cityName) == 0) {
				return city;
			}
		}
		
		return null;
	}

	/**
	 * Returns the live list, so changes the caller makes alter this country.
	 */
	public List<City> getEasyCitiesList() {
		return easyCitiesList;
	}

	public List<City> getMediumCitiesList() {
		return mediumCitiesList;
	}

	public List<City> getHardCitiesList() {
		return hardCitiesList;
	}

	public int getNumberOfCitiesInRound() {
		return numberOfCitiesInRound;
	}

	public void setNumberOfCitiesInRound(int numberOfCitiesInRound) {
		this.numberOfCitiesInRound = numberOfCitiesInRound;
	}

	public int getWidthOfMap() {
		return widthOfMap;
	}

	public void setWidthOfMap(int widthOfMap) {
		this.widthOfMap = widthOfMap;
	}

	public int getHeightOfMap() {
		return heightOfMap;
	}

	public void setHeightOfMap(int heightOfMap) {
		this.heightOfMap = heightOfMap;
	}
	
	
}
