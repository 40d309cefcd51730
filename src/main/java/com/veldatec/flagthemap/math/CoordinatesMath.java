/*
 * Converts between screen pixels and longitude/latitude for a country map fitted to the display,
 * and measures distance between two geographic points. The constructor keeps the smaller
 * screen-to-map scale factor, so the whole map fits with its aspect ratio kept, and stores the
 * fitted size. geoToPixel and pixelToGeo mirror each other: the horizontal scale comes from the
 * longitude span over mapWidth, the vertical position uses Mercator y anchored at the country's
 * bottom latitude, and a centering offset is applied or removed along the axis with spare room.
 */
package com.veldatec.flagthemap.math;

import android.graphics.PointF;
import android.util.DisplayMetrics;

import com.veldatec.flagthemap.items.City;
import com.veldatec.flagthemap.items.Country;

public class CoordinatesMath {

    private int mapHeight;
    private int mapWidth;
    private double scaleX, scaleY;
    private DisplayMetrics dm;
    private Country currentCountry;

    public CoordinatesMath(DisplayMetrics dm, Country currentCountry) {
        this.dm = dm;
        this.currentCountry = currentCountry;


        //scaling map depending on screen size, two cases:
        //if screenHeight/mapHeight <= screenWidth/mapWidth case1 else case2

        scaleY = (double) dm.heightPixels / currentCountry.getHeightOfMap();
        scaleX = (double) dm.widthPixels / currentCountry.getWidthOfMap();

        // For a 1080x1920 screen and a 1000x1000 map, scaleY 1.92 exceeds scaleX 1.08, so the map
        // becomes 1080x1080 and is centred vertically.
        if (scaleY <= scaleX) {
            mapHeight = (int) (currentCountry.getHeightOfMap() * scaleY);
            mapWidth = (int) (currentCountry.getWidthOfMap() * scaleY);

        } else {
            mapHeight = (int) (currentCountry.getHeightOfMap() * scaleX);
            mapWidth = (int) (currentCountry.getWidthOfMap() * scaleX);
        }
    }

    // Inverse Mercator projection from screen pixels to longitude/latitude
    public PointF pixelToGeo(float screenX, float screenY) {
        float x = screenX;
        float y = screenY;
        if(scaleY<=scaleX){
            // The offset is integer-divided before the cast, so an odd leftover drops half a
            // pixel.
            x -=(float)((dm.widthPixels-mapWidth)/2);
        }else{
            y -=(float)((dm.heightPixels-mapHeight)/2);
        }
        double leftLon = currentCountry.getLongitudeLeft();
        double rightLon = currentCountry.getLongitudeRight();
        double scaledLon = rightLon-leftLon;

        double bottomLat = currentCountry.getLatitudeBottom();

        double bottomLatRad = bottomLat * Math.PI / 180.0;
        // Mercator y of the bottom latitude in pixels: pixels per radian of longitude times
        // ln((1+sin)/(1-sin))/2.
        double bottomInY = mapWidth / scaledLon * 360 / (2 * Math.PI) / 2.0 * Math.log((1.0 + Math.sin(bottomLatRad)) / (1.0 - Math.sin(bottomLatRad)));
        // Adding mapHeight gives the Mercator y of the map's top edge, since screen y grows
        // downward.
        bottomInY = mapHeight +bottomInY;
        double shiftedY = bottomInY-y;
        // Inverse Mercator: 2·atan(exp(y/R)) − π/2, with R the same pixels-per-radian factor.
        double currentLatRad = Math.atan(Math.exp((shiftedY)/(mapWidth / scaledLon * 360 / (2 * Math.PI)))) *2 - Math.PI/2;
        double currentLat = currentLatRad * 180/Math.PI;
        // Longitude is linear in x, so x = 0 gives leftLon and x = mapWidth gives rightLon.
        double currentLon = leftLon + (x/mapWidth)*(scaledLon);

        return new PointF((float)currentLon,(float)currentLat);

    }

    // Mercator projection from a city's longitude/latitude to screen pixels
    public PointF geoToPixel(City currentCity) {
        double leftLon = currentCountry.getLongitudeLeft();
        double rightLon = currentCountry.getLongitudeRight();
        double scaledLon = rightLon-leftLon;
        double bottomLat = currentCountry.getLatitudeBottom();

        double bottomLatRad = bottomLat * Math.PI / 180.0;
        double currentLon = currentCity.getLongitude();
        double currentLat = currentCity.getLatitude();
        float x = (float) ((currentLon - leftLon) * (mapWidth / scaledLon));
        currentLat = currentLat * Math.PI / 180.0;
        double bottomInY = mapWidth / scaledLon * 360 / (2 * Math.PI) / 2.0 * Math.log((1.0 + Math.sin(bottomLatRad)) / (1.0 - Math.sin(bottomLatRad)));
        double shiftedY = mapWidth / scaledLon * 360 / (2 * Math.PI) / 2.0 * Math.log((1.0 + Math.sin(currentLat)) / (1.0 - Math.sin(currentLat))) - bottomInY;
        // Flips the height above the bottom edge into a downward screen y.
        shiftedY = mapHeight -shiftedY;

        float y;

        y = (float) shiftedY;
        if(scaleY<=scaleX){
            x += (float)((dm.widthPixels-mapWidth)/2);
        }else{
            y += (float)((dm.heightPixels-mapHeight)/2);
        }
        return new PointF(x, y);
    }

    public double distanceBetweenPoints(PointF point1, PointF point2) {
        // Mean Earth radius in km; Math.min below keeps rounding from pushing acos past 1.
        int R = 6371;

        double lat1 = point1.y * Math.PI / 180.0;
        double lat2 = point2.y * Math.PI / 180.0;
        double lon1 = point1.x * Math.PI / 180.0;
        double lon2 = point2.x * Math.PI / 180.0;
        //Spherical law of cosines, result in km
        double d = Math.acos(Math.min(1, Math.sin(lat1) * Math.sin(lat2) +
                Math.cos(lat1) * Math.cos(lat2) * Math.cos(lon2 - lon1))) * R;
        return d;
    }

    public double getScaleX() {
        return scaleX;
    }

    public double getScaleY() {
        return scaleY;
    }

    public int getMapWidth() {
        return mapWidth;
    }

    public int getMapHeight() {
        return mapHeight;
    }
}
