/*
 * Builds Wunderground XML request URLs from a state and city, downloads and parses them with DOM,
 * and turns the readings into bare values or spoken-style sentences. The getCurrentWeatherData
 * overloads query the conditions endpoint and read temp_f, weather and wind_string from each
 * current_observation element. Type 4 instead hands off to getForecastData, which queries the
 * forecast endpoint and pairs each title with the fcttext at the same index. Each method
 * normalizes its inputs the same way, turns off external entities in the parser, and prints and
 * swallows any exception rather than throwing it.
 */
package com.pelbelix.aurora.net;

import com.pelbelix.aurora.formatter.GenericFormatter;
import com.pelbelix.aurora.utils.Log;

import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Fetches current conditions and forecasts as XML from the Wunderground API, keyed by state and
 * city. The API's address is the system property aurora.wundergroundUrl.
 */
public class WundergroundAPI {
    /**
     * type 1 is temperature, 2 is condition with temperature, 3 is wind and 4 is forecast; raw
     * selects bare values over full sentences. Any other type sets no value, and null is returned,
     * as it is when an exception is printed and swallowed.
     */
    public static String getCurrentWeatherData(int type,boolean raw, String state, String city){
        String temperature = null;
        String condition = null;
        String wind = null;
        String dataToReturn = null;
        try {
            // The state goes through GenericFormatter before building the path. The city loses its
            // dots and has spaces turned into underscores, so "St. Louis" becomes "St_Louis".
            state = GenericFormatter.StateNameToAbbreviation(state);
            city = city.replace(".", "");
            city = city.replace(" ", "_");
            Log.info("City: "+city);
            Log.info("State: "+state);
            // The base URL is read from the system property and falls back to the public host when
            // the property is unset.
            URL info = new URL(System.getProperty("aurora.wundergroundUrl", "http://api.wunderground.com")+"/api/YOUR_WUNDERGROUND_API_KEY/conditions/q/"+state+"/"+city+".xml");
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities from the remote document
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder = null;
            dBuilder = dbFactory.newDocumentBuilder();
            Document doc = null;
            // openStream performs the HTTP request; a network or parse failure jumps to the catch
            // below, and the method then returns null.
            doc = dBuilder.parse(info.openStream());
            //optional, but recommended
            doc.getDocumentElement().normalize();

            Log.info("Root element :" + doc.getDocumentElement().getNodeName());

            // If the response holds no current_observation element, the loop never runs and null
            // is returned. With several elements, each pass overwrites the values, so the last one
            // wins.
            NodeList nList = doc.getElementsByTagName("current_observation");

            for (int temp = 0; temp < nList.getLength(); temp++) {

                Node nNode = nList.item(temp);

                Log.info("Current Element :" + nNode.getNodeName());

                if (nNode.getNodeType() == Node.ELEMENT_NODE) {

                    Element eElement = (Element) nNode;

                    // A missing tag makes item(0) null and getTextContent throws. The catch then
                    // leaves dataToReturn as set by any earlier element, which is null on the
                    // first.
                    temperature = eElement.getElementsByTagName("temp_f").item(0).getTextContent();
                    condition = eElement.getElementsByTagName("weather").item(0).getTextContent();
                    wind = eElement.getElementsByTagName("wind_string").item(0).getTextContent();
                    eElement.getElementsByTagName("forecast_url").item(0).getTextContent();
                }
                if(raw) {
                    if (type == 4) {
                        // Type 4 ignores raw and the conditions just read, and issues a second
                        // request to the forecast endpoint.
                        dataToReturn = getForecastData(state, city);
                    } else if (type == 3) {
                        dataToReturn = wind;
                    } else if (type == 2) {
                        dataToReturn = condition;
                    } else if (type == 1) {
                        // Char 176 is the degree sign, so a temp_f of "72.5" is returned as "72.5°
                        // F".
                        dataToReturn = temperature + (char) 176 + " F";
                    }
                }else {
                    if (type == 4) {
                        dataToReturn = getForecastData(state, city);
                    } else if (type == 3) {
                        // The city here still has underscores; the replace at the return turns
                        // them back into spaces.
                        dataToReturn = "Currently in " + city + "," + GenericFormatter.abbreviationToStateName(state) + ", the wind is " + wind;
                    } else if (type == 2) {
                        dataToReturn = "Currently, the weather in " + city + ", " + GenericFormatter.abbreviationToStateName(state) + " " +
                                "is " + condition + " and the temperature is " + temperature + " degrees fahrenheit.";
                    } else if (type == 1) {
                        dataToReturn = temperature + " degrees fahrenheit";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Underscores are replaced across the whole string, so "Currently in St_Louis,..." reads
        // "St Louis", and any underscore in the API's own text changes too.
        return dataToReturn == null ? null : dataToReturn.replace("_", " ");
    }
    /**
     * Same request and parsing as the overload above; its results match that method called with
     * raw set to false.
     */
    @Deprecated
    public static String getCurrentWeatherData(int type, String state, String city){
        String temperature = null;
        String condition = null;
        String wind = null;
        String dataToReturn = null;
        try {
            state = GenericFormatter.StateNameToAbbreviation(state);
            city = city.replace(".", "");
            city = city.replace(" ", "_");
            Log.info("City: "+city);
            Log.info("State: "+state);
            URL info = new URL(System.getProperty("aurora.wundergroundUrl", "http://api.wunderground.com")+"/api/YOUR_WUNDERGROUND_API_KEY/conditions/q/"+state+"/"+city+".xml");
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities from the remote document
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder = null;
            dBuilder = dbFactory.newDocumentBuilder();
            Document doc = null;
            doc = dBuilder.parse(info.openStream());
            //optional, but recommended
            doc.getDocumentElement().normalize();

            Log.info("Root element :" + doc.getDocumentElement().getNodeName());

            NodeList nList = doc.getElementsByTagName("current_observation");

            for (int temp = 0; temp < nList.getLength(); temp++) {

                Node nNode = nList.item(temp);

                Log.info("Current Element :" + nNode.getNodeName());

                if (nNode.getNodeType() == Node.ELEMENT_NODE) {

                    Element eElement = (Element) nNode;

                    temperature = eElement.getElementsByTagName("temp_f").item(0).getTextContent();
                    condition = eElement.getElementsByTagName("weather").item(0).getTextContent();
                    wind = eElement.getElementsByTagName("wind_string").item(0).getTextContent();
                    eElement.getElementsByTagName("forecast_url").item(0).getTextContent();
                }
                if(type == 4) {
                    dataToReturn = getForecastData(state, city);
                } else if(type == 3) {
                    dataToReturn = "Currently in "+city+","+GenericFormatter.abbreviationToStateName(state)+", the wind is "+wind;
                } else if(type == 2) {
                    dataToReturn = "Currently, the weather in "+city+", "+GenericFormatter.abbreviationToStateName(state)+" " +
                            "is "+condition+" and the temperature is "+temperature+" degrees fahrenheit.";
                } else if(type == 1) {
                    dataToReturn = temperature + " degrees fahrenheit";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataToReturn == null ? null : dataToReturn.replace("_", " ");
    }
    /**
     * Returns each forecast period as " title: text" appended in order, with a leading space
     * before each. It returns the empty string when nothing was parsed or the request fails, so
     * unlike getCurrentWeatherData it never returns null.
     */
    public static String getForecastData(String state, String city){
        String dataToReturn = "";
        try {
            state = GenericFormatter.StateNameToAbbreviation(state);
            city = city.replace(".", "");
            city = city.replace(" ", "_");
            Log.info("City: "+city);
            Log.info("State: "+state);
            URL info = new URL(System.getProperty("aurora.wundergroundUrl", "http://api.wunderground.com")+"/api/YOUR_WUNDERGROUND_API_KEY/forecast/q/"+state+"/"+city+".xml");
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities from the remote document
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder = null;
            dBuilder = dbFactory.newDocumentBuilder();
            Document doc = null;
            doc = dBuilder.parse(info.openStream());
            //optional, but recommended
            doc.getDocumentElement().normalize();

            Log.info("Root element :" + doc.getDocumentElement().getNodeName());

            // Each forecast element contributes all title and fcttext descendants found under it.
            NodeList nList = doc.getElementsByTagName("forecast");

            for (int temp = 0; temp < nList.getLength(); temp++) {

                Node nNode = nList.item(temp);

                Log.info("Current Element :" + nNode.getNodeName());

                if (nNode.getNodeType() == Node.ELEMENT_NODE) {

                    Element eElement = (Element) nNode;
                    // Titles and texts are paired by index. Titles Monday and Monday Night with
                    // texts "Sunny." and "Clear." give " Monday: Sunny. Monday Night: Clear.".
                    // With fewer fcttext than title elements, item(i) is null, the exception is
                    // caught, and the text built so far is returned.
                    for(int i=0; i < eElement.getElementsByTagName("title").getLength(); i++) {
                        dataToReturn += " "+eElement.getElementsByTagName("title").item(i).getTextContent()+": "+eElement.getElementsByTagName("fcttext").item(i).getTextContent();
                    }
                }
            }
        } catch (Exception e) {
            // Text gathered before the failure is kept and returned.
            e.printStackTrace();
        }
        return dataToReturn;
    }
}
