/*
 * Holds one sighting's coordinates, plate and date, as parsed from server XML.
 */
package nl.renratro.kentekenspel;

public class Position {
	public Double Latitude;
	public Double Longitude;
	public String Kenteken;
	public String Datum;
}
