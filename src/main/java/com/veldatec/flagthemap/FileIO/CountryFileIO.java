package com.veldatec.flagthemap.FileIO;

import android.app.Activity;

import com.veldatec.flagthemap.items.City;
import com.veldatec.flagthemap.items.Country;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Class that reads initialization file for a current level,
 * which contains:
 * - boundaries of a map
 * - number of cities to read in concrete difficulty
 * - cities data (names and coordinates) for each difficulty
 */
public class CountryFileIO {
	private int fileToReadId;
	private InputStream inputStream;
	private BufferedReader bufferedReader;
	
	public CountryFileIO(String fileToReadName, Activity activity) {
		// getIdentifier looks the resource up by its full "package:raw/name" form and returns 0
		// when no such raw file exists. openRawResource then fails on that id.
		fileToReadId  = activity.getResources().getIdentifier("com.veldatec.flagthemap:raw/"+fileToReadName, null, null);
		inputStream   = activity.getResources().openRawResource(fileToReadId);
		bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
	}
	
	/**
	 * Reads File and sets all data, for Country params.
	 * 
	 * @param country Country object to store data.
	 */
	public void readFile(Country country) {
		// The file is read strictly line by line. The order here (boundaries and settings, then
		// easy, medium, hard lists) must match the file layout. A parse error stops reading and
		// leaves the country only partly filled.
		try {			
			readCountryInfo(country);
			readCityList(country.getEasyCitiesList()); 
			readCityList(country.getMediumCitiesList());
			readCityList(country.getHardCitiesList());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				bufferedReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads country boundaries.
	 * 								 
	 * @param country 			Country object to store data.
	 * @throws NumberFormatException 				Unsupported format of data(Not a double/int)
	 * @throws IOException					    	
	 */
	private void readCountryInfo(Country country) throws NumberFormatException, IOException
	{
		// Six header lines in this order: left longitude, right longitude, bottom latitude, cities
		// per round, map width, map height.
		country.setLongitudeLeft(Double.parseDouble(bufferedReader.readLine()));
        country.setLongitudeRight(Double.parseDouble(bufferedReader.readLine()));
        country.setLatitudeBottom(Double.parseDouble(bufferedReader.readLine()));
        // Number of cities to play in round
        country.setNumberOfCitiesInRound(Integer.parseInt(bufferedReader.readLine()));
        country.setWidthOfMap(Integer.parseInt(bufferedReader.readLine()));
		country.setHeightOfMap(Integer.parseInt(bufferedReader.readLine()));
	}
	
	/**
	 * Reads and stores all necessary city data for given cities list.
	 * 
	 * @param citiesList 							List to store data.
	 * @throws NumberFormatException 				Unsupported format of data(Not a double)
	 * @throws IOException						    
	 */
	private void readCityList(List<City> citiesList) throws NumberFormatException, IOException {
		// Each list starts with a city count line, followed by three lines per city: the name and
		// two numbers passed to City in file order. A count of 2 consumes 1 + 6 lines; a count of
		// 0 adds nothing.
		int numberOfCities = Integer.parseInt(bufferedReader.readLine());
		
		for(int i = 0; i < numberOfCities; i++){
			citiesList.add(new City(bufferedReader.readLine(), 
									Double.parseDouble(bufferedReader.readLine()),
									Double.parseDouble(bufferedReader.readLine())));
		}
	}

}
