/*
 * Parses a semicolon-separated classic-mode save string into total stars, total score and one
 * record per level. The first two entries are the totals. Each later one-character entry starts a
 * level with its stars, followed by its score and then the cities played up to the next
 * one-character entry. Levels are kept in the order found, and callers read them back by index or
 * as the whole list.
 */
package com.veldatec.flagthemap.items;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Object, that represents save file for classic game mode
 */
public class ClassicSaveFile implements Serializable {
	
	/**
	 * A non-static inner class, so each record belongs to a ClassicSaveFile instance.
	 */
	public class SingleLevelSave implements Serializable
	{
	
		public int starsNumber, score;
		public String[] citiesPlayed;
		
		public SingleLevelSave(String starsNumber, String score, String[] citiesPlayed) {
			this.starsNumber = Integer.parseInt(starsNumber);
			this.score = Integer.parseInt(score);
			this.citiesPlayed = citiesPlayed;
		}
	}
	
	private int totalStarsNumber;
	private int totalScore;
	private ArrayList<SingleLevelSave> levelsSaves;
	
	public ClassicSaveFile(String saveString) {
		
		levelsSaves = new ArrayList<SingleLevelSave>();
		// Example: "5;300;2;150;Rome;Oslo;3;200;Bern" gives totals 5 and 300, then a level with 2
		// stars, 150 points and Rome, Oslo, then a level with 3 stars, 200 points and Bern.
		// Non-numeric totals, stars or scores throw NumberFormatException.
		String[] tempStrings = saveString.split(";");
		
		setTotalStarsNumber(Integer.parseInt(tempStrings[0]));
		setTotalScore(Integer.parseInt(tempStrings[1]));
		
		// A one-character entry starts a level: stars, score, then the cities played
		for(int i = 2; i < tempStrings.length; i++)
		{
			if(tempStrings[i].length() == 1)
			{
				String[] citiesPlayed;
				int citiesPlayedLength = 0;
				
				// A city name of one character ends this count, because it is taken as the next
				// level's stars.
				for(int j = i + 2; j < tempStrings.length; j++)
				{
					if(tempStrings[j].length() == 1)
						break;
					
					citiesPlayedLength++;
				}
				citiesPlayed = new String[citiesPlayedLength];
				for(int j = 0; j < citiesPlayedLength; j++)
				{
					citiesPlayed[j] = tempStrings[i+2+j];
				}
				
				getLevelsSaves().add(new SingleLevelSave(tempStrings[i],
						tempStrings[i+1], citiesPlayed));
				// The level's score and cities are skipped, so a one-digit score starts no level.
				i += 1 + citiesPlayedLength;
			}
		}
		
	}
	
	public int getTotalStarsNumber() {
		return totalStarsNumber;
	}

	public void setTotalStarsNumber(int totalStarsNumber) {
		this.totalStarsNumber = totalStarsNumber;
	}

	public int getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}

	public SingleLevelSave getSingleLevelSave(int levelIndex) {
		return levelsSaves.get(levelIndex);
	}

	public ArrayList<SingleLevelSave> getLevelsSaves() {
		return levelsSaves;
	}

	public void setLevelsSaves(ArrayList<SingleLevelSave> levelsSaves) {
		this.levelsSaves = levelsSaves;
	}
}
