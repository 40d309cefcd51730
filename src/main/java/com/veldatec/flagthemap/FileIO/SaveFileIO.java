package com.veldatec.flagthemap.FileIO;

import android.app.Activity;

import com.veldatec.flagthemap.MainMenuActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Reads and rewrites the per-country save files in app-private storage. The stream and writer
 * fields are shared by all methods and reopened by each one.
 */
public class SaveFileIO {

	private Activity gameActivity;
	private FileInputStream readStream;
	private FileOutputStream saveStream;
	private BufferedReader bufferedReader;
	private BufferedWriter bufferedWriter;
	
	public SaveFileIO(Activity saveActivity) {
		gameActivity = saveActivity;
	}
	
	/**
	 * Creates a "version" file in the program directory. This file contains the current program version,
	 * in case the updates change the structure of save files. The version allows the application to 
	 * convert the save files to newer version.
	 */
	public void createVersionFile() {
		try {
			// MODE_PRIVATE replaces any existing "version" file.
			saveStream = gameActivity.openFileOutput("version", gameActivity.MODE_PRIVATE);
			bufferedWriter = new BufferedWriter(new OutputStreamWriter(saveStream));
			bufferedWriter.write("2.0");
			
			bufferedWriter.close();
			saveStream.close();
		} catch (FileNotFoundException e) {
			// This exception shouldn't be raised.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates classic/statistics file, by copying old file and stores in temp.
	 * Program gets a number of star achieved, number of points
	 * achieved and level number to update. After everything, it copies data back to
	 * the main file.
	 * 
	 * @param country_name		Name of the country to play
	 * @param level_number		Level number to modify (1-15)
	 * @param stars				Number of stars achieved
	 * @param points			Points earned this level
	 * @param totalpoints		Current total amount of points
	 * @param wasPlayed			If true, the country's star count is increased by one
	 * @param playedCities  	String array, which contains names of cities reached this level
	 */
	public void saveClassicSaveFile(String country_name, int level_number, int stars, int points, 
			int totalpoints, boolean wasPlayed, String[] playedCities) {
		// Open old file and create a new one.
		try {
			// Classic file layout is 17 lines: stars "N;", total points, then levels 1 to 15 as
			// "stars;points;city;city;...".
			readStream = gameActivity.openFileInput(country_name);
			bufferedReader = new BufferedReader(new InputStreamReader(readStream));
			saveStream = gameActivity.openFileOutput("temp", gameActivity.MODE_PRIVATE);
			bufferedWriter = new BufferedWriter(new OutputStreamWriter(saveStream));	
			
			// Update the country's star count.
			int starsUntil = Integer.parseInt(bufferedReader.readLine().split(";")[0]);
			if(wasPlayed)
				bufferedWriter.write(String.format("%d;", (starsUntil + 1)));
			else
				bufferedWriter.write(String.format("%d;", starsUntil));
			bufferedWriter.newLine();
			
			// Update total points.
			bufferedWriter.write(String.format("%d;", totalpoints));
			bufferedWriter.newLine();
			// Skips the old total points line, which was replaced by the line just written.
			bufferedReader.readLine(); 

			// Rewrite until selected level was reached.
			for(int i = 1; i < level_number; i++)
			{
				// Copies levels before the updated one unchanged; level_number 1 copies none.
				bufferedWriter.write(bufferedReader.readLine());
				bufferedWriter.newLine();
			}
			
			// Add updated data.
			bufferedWriter.write(String.format("%d;%d;", stars, points));
			// Each reached city follows the stars and points with its own ';'. An empty array
			// leaves "stars;points;".
			for(String city : playedCities) {
				bufferedWriter.write(String.format("%s;", city));
			}
			bufferedWriter.newLine();
			// Skips the old line of the level being replaced.
			bufferedReader.readLine(); 

			// Rewrite from until next level was reached.
			for(int i = level_number + 1; i < 16; i++)
			{
				// Copies the remaining levels up to 15, keeping the file at 17 lines; level_number
				// 15 copies none.
				bufferedWriter.write(bufferedReader.readLine());
				bufferedWriter.newLine();
			}
			
			// Close operations.
			bufferedReader.close();
			// The writer is closed before the rename so all buffered data reaches "temp".
			bufferedWriter.close();
			readStream.close();
			saveStream.close();

			// Delete original file and rename temp to correct name.
			File file = gameActivity.getFileStreamPath(country_name);
			// All save methods use the same "temp" file, so they must not run at the same time.
			file.delete();
			file = gameActivity.getFileStreamPath("temp");
			file.renameTo(gameActivity.getFileStreamPath(country_name)); 
			
		} catch (FileNotFoundException e) {
			// This exception shouldn't be raised.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Updates survival statistics file, by copying old file and stores in temp.
	 * Program gets a info if player survived, stars and how long he survived.
	 * 
	 * @param country_name		Name of the country to play
	 * @param level_number		Level number to modify (0-2)
	 * @param survived			A bool value if level was finished
	 * @param survival_time		Time of survival
	 */
	public void saveSurvivalSaveFile (String country_name, int level_number, boolean survived, long survival_time) {
		// Open old file and create a new one.
		try {
			// Survival file layout: a stars line, then three level lines "survived;time;" where
			// survived is 1 or 0.
			readStream = gameActivity.openFileInput(country_name);
			bufferedReader = new BufferedReader(new InputStreamReader(readStream));
			saveStream = gameActivity.openFileOutput("temp", gameActivity.MODE_PRIVATE);
			bufferedWriter = new BufferedWriter(new OutputStreamWriter(saveStream));
			
			// Rewrite number of stars to file
			String stars = bufferedReader.readLine();
			if(survived)
				bufferedWriter.write(String.valueOf(Integer.parseInt(stars) + 1));
			else
				bufferedWriter.write(stars);
			bufferedWriter.newLine();
			
			// Rewrite until selected level was reached.
			for(int i = 0; i < level_number; i++)
			{
				// Copies levels before level_number unchanged; level 0 copies none.
				bufferedWriter.write(bufferedReader.readLine());
				bufferedWriter.newLine();
			}
			
			// Add updated data.
			if(survived)
				bufferedWriter.write("1;" + String.valueOf(survival_time) + ";");
			else
				bufferedWriter.write("0;" + String.valueOf(survival_time) + ";");
			bufferedWriter.newLine();
			
			// Rewrite from until next level was reached.
			for(int i = level_number + 1; i < 3; i++)
			{
				// Copies the levels after the updated one; level 2 copies none, keeping four
				// lines.
				bufferedWriter.write(bufferedReader.readLine());
				bufferedWriter.newLine();
			}
			
			// Close operations.
			bufferedReader.close();
			bufferedWriter.close();
			readStream.close();
			saveStream.close();

			// Delete original file and rename temp to correct name.
			File file = gameActivity.getFileStreamPath(country_name);
			file.delete();
			file = gameActivity.getFileStreamPath("temp");
			file.renameTo(gameActivity.getFileStreamPath(country_name));
			
		} catch (FileNotFoundException e) {
			// This exception shouldn't be raised.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method for reading classic save file.
	 * 
	 * @param country_name 		Name of the country to read save file
	 * 
	 * @return 					String with data from file.
	 */
	public String readClassicSaveFile(String country_name) {
		  	// The 17 lines are joined without separators. Each line ends with ';', so the result
		  	// stays one ';'-separated list.
		  	String buffer = "";

	    	try {	    		
	    		readStream = gameActivity.openFileInput(country_name);
				bufferedReader = new BufferedReader(new InputStreamReader(readStream));
	    	    
	    	    // 17 = stars line + total points line + 15 levels.
	    	    for(int i=0; i < 17; i++)
	    	    	buffer += bufferedReader.readLine();
	    	    
	    	    bufferedReader.close();
	    	    readStream.close();
	    	    return buffer;
	      } catch (FileNotFoundException e) {
	    	  // If Save_File not found, it means that this is a new installation. Creating all save files.
	    	  createNewFiles(); 
	    	  // After the files are created, the default string below is returned, not the new
	    	  // file's contents.
	    	  readSurvivalSaveFile(country_name);
	    	  e.printStackTrace();
	      } catch (IOException e) {
	    	  e.printStackTrace();
	      }
	    	// Default answer (no stars, points for any level)
	    	return "0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0";
	}

	/**
	 * Method for reading survival save file.
	 * 
	 * @param country_name 		Name of the country to read save file
	 * 
	 * @return 					String with data from file.
	 */
	public String readSurvivalSaveFile(String country_name) {
		String buffer = "";
    	
	    	try {	    		
	    		readStream = gameActivity.openFileInput(country_name);
				bufferedReader = new BufferedReader(new InputStreamReader(readStream));
	    	    // 4 = stars line + 3 levels.
	    	    for(int i=0; i < 4; i++)
	    	    	buffer += bufferedReader.readLine();
	    	    
	    	    bufferedReader.close();
	    	    readStream.close();
	    	    return buffer;
	      } catch (FileNotFoundException e) {
	    	  // If Save_File not found, it means that this is a new installation. Creating all save files.
	    	  createNewFiles(); 
	    	  readSurvivalSaveFile(country_name);
	    	  e.printStackTrace();
	      } catch (IOException e) {
	    	  e.printStackTrace();
	      }
	    	// Default answer (no stars, times for any level)
	    	return "00;0;0;0;0;0";
	}
	
	/**
	 * Reads save file, but only the first character, which holds the number of stars.
	 * 
	 * @param country_name 		Name of the country to read save file
	 * 
	 * @return					Number of achieved stars in the game.			
	 */
	public String getCountryStarNumbers(String country_name) {
		try {
	    	  readStream = gameActivity.openFileInput(country_name);
	    	  bufferedReader = new BufferedReader(new InputStreamReader(readStream));
	          // Only the first character is returned, so star counts above 9 are cut to their
	          // first digit.
	          String stars = bufferedReader.readLine();
	          bufferedReader.close();
	          readStream.close();
	          return stars.substring(0, 1);
	      } catch (FileNotFoundException e) {
	    	  // If Save_File not found, it means that this is a new installation. Creating all save files.
	    	  createNewFiles(); 
	    	  readSurvivalSaveFile(country_name);
	    	  e.printStackTrace();
	      } catch (IOException e) {
	    	  e.printStackTrace();
	      }
		
		// Returned when the file was missing or could not be read.
		return "0";
	}
	
	/**
	 * Method that upgrades current save file to version 2.
	 * New version has survival statistics and points system.
	 * The method rewrites old file structure, so it adds
	 * nonexisting information to new file.
	 */
	public void migrationToNewVersion() { 	
		// For every country, the classic file is recreated from zero and the "Survival" file is
		// converted in place.
		for (String countryName : MainMenuActivity.countriesInGame)
		{
			// Recreate classic save files in the new format.
			createClassicFile(countryName);
			// Upgrade current survival save files.
			countryName += "Survival";
			migrateSurvivalFile(countryName);
		}
	}
	
	/**
	 * Method that upgrades current survival file to version 2, by adding
	 * a survived flag and empty levels to this file.
	 * 
	 * @param countryName		Name of the file to update
	 */
	private void migrateSurvivalFile(String countryName) {
		// Open old file and create a new one.
		try {
			// The old survival format has a stars line followed by a single time line.
			readStream = gameActivity.openFileInput(countryName);
			bufferedReader = new BufferedReader(new InputStreamReader(readStream));
			saveStream = gameActivity.openFileOutput("temp", gameActivity.MODE_PRIVATE);
			bufferedWriter = new BufferedWriter(new OutputStreamWriter(saveStream));
			
			// Rewrite number of stars to file
			String stars = bufferedReader.readLine();
			bufferedWriter.write(stars);
			bufferedWriter.newLine();
			
			// Rewrite first level, marked as survived when stars equal 3.
			if(Integer.parseInt(stars) == 3)
				bufferedWriter.write("1;" + bufferedReader.readLine() + ";");
			else
				bufferedWriter.write("0;" + bufferedReader.readLine() + ";");
			bufferedWriter.newLine();
			
			// Add empty levels.
			for(int i = 0; i < 2; i++)
			{
				// Levels two and three did not exist before, so they start as not survived with
				// zero time.
				bufferedWriter.write("0;0;");
				bufferedWriter.newLine();
			}
			
			// Close operations.
			bufferedReader.close();
			bufferedWriter.close();
			readStream.close();
			saveStream.close();

			// Delete original file and rename temp to correct name.
			File file = gameActivity.getFileStreamPath(countryName);
			file.delete();
			file = gameActivity.getFileStreamPath("temp");
			file.renameTo(gameActivity.getFileStreamPath(countryName));
			
		} catch (FileNotFoundException e) {
			// This exception shouldn't be raised.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method for creating new files needed for program.
	 */
	private void createNewFiles() {
		// The version file is written first so later starts see the current format.
		createVersionFile();
		
		for (String countryName : MainMenuActivity.countriesInGame)
		{
			createClassicFile(countryName);
			// Survival files are named after the country with "Survival" appended.
			countryName += "Survival";
			createSurvivalFile(countryName);
		}
	}
	
	/**
	 * Creates classic statistics file with 0 stars, points,
	 * includes total points.
	 * 
	 * @param countryName		Name of the file
	 */
	private void createClassicFile(String countryName) {
		try {
			saveStream = gameActivity.openFileOutput(countryName, gameActivity.MODE_PRIVATE);
			bufferedWriter = new BufferedWriter(new OutputStreamWriter(saveStream));
			
			// Set zeros to current stars.
			bufferedWriter.write("0;");
			bufferedWriter.newLine();

			// Set zero total points.
			bufferedWriter.write("0000;");
			bufferedWriter.newLine();
			
			// Set zero points and zers to all levels.
			for(int i = 0; i < 15; i++) {
				// 15 level lines plus the two header lines give the 17 lines readClassicSaveFile
				// expects.
				bufferedWriter.write("0;0000;");
				bufferedWriter.newLine();
			}
			
			bufferedWriter.close();
			saveStream.close();
		} catch (FileNotFoundException e) {
			// This exception shouldn't be raised.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates survival statistics file with 0 stars and
	 * a "not survived, 0 time" entry for each of the three levels.
	 * 
	 * @param countryName		Name of the file
	 */
	private void createSurvivalFile (String countryName) {
		try {
			saveStream = gameActivity.openFileOutput(countryName, gameActivity.MODE_PRIVATE);
			bufferedWriter = new BufferedWriter(new OutputStreamWriter(saveStream));
						
			// Set zeros to current stars.
			bufferedWriter.write("0");
			bufferedWriter.newLine();
			
			// Set zeros to viable level.
			for(int i = 0; i < 3; i++)
			{
				// One line for each of the three survival levels: not survived, zero time.
				bufferedWriter.write("0;0;");
				bufferedWriter.newLine();
			}

			bufferedWriter.close();
			saveStream.close();
		} catch (FileNotFoundException e) {
			// This exception shouldn't be raised.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
