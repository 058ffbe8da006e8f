/*
 * Converts the logbook's entities to and from org.json objects. Serializers put each field under a
 * fixed key; if a JSONException occurs, they print it and return the partly filled object.
 * Deserializers read keys by name and return null when a required key is missing or has the wrong
 * type. flightsTableToJson pulls all events from the EventsServiceImpl singleton and serializes
 * each one with eventToJson, and jsonToEvent reads those keys back according to the event type.
 * Statistics and used airports are only written, and airports are only read.
 */
package com.priveno.flightlogbooklite.utils;

import com.priveno.flightlogbooklite.entities.AcModel;
import com.priveno.flightlogbooklite.entities.Aircraft;
import com.priveno.flightlogbooklite.entities.Airport;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.entities.Statistics;
import com.priveno.flightlogbooklite.entities.UsedAirport;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonConverter {

    /**
     * Returns an empty array when the service gives null or no events. Otherwise it returns one
     * object per event, in the service's list order.
     */
    public static JSONArray flightsTableToJson(){

        List<Event> list = EventsServiceImpl.getInstance().getAll();

        JSONArray events = new JSONArray();

        if(list == null || list.isEmpty())
            return events;

        for(Event event : list){
            events.put(eventToJson(event));
        }
        return events;
    }

    /**
     * Writes every field regardless of type, and jsonToEvent later reads only the subset that type
     * needs. JSONObject.put removes the mapping for a null value, so a null field leaves its key
     * out.
     */
    public static JSONObject eventToJson(Event event){

        JSONObject object = new JSONObject();
        try {
            object.put("id", event.getId());
            object.put("creationDate", event.getCreateDate());
            object.put("type", event.getType());
            object.put("logDate", event.getLogDate());
            object.put("month", event.getMonth());
            object.put("year", event.getYear());
            object.put("length", event.getLength());
            object.put("depPlace", event.getDepPlace());
            object.put("depTime", event.getDepTime());
            object.put("arrPlace", event.getArrPlace());
            object.put("arrTime", event.getArrTime());
            object.put("acModelId", event.getAcModelId());
            object.put("aircraftId", event.getAircraftId());
            object.put("namePic", event.getNamePic());
            object.put("takeoffDay", event.getTakeoffDay());
            object.put("takeoffNight", event.getTakeoffNight());
            object.put("landingDay", event.getLandingDay());
            object.put("landingNight", event.getLandingNight());
            object.put("nightTime", event.getNightTime());
            object.put("ifrTime", event.getIfrTime());
            object.put("multiEngineTime", event.getMultiEngineTime());
            object.put("singleEngineTime", event.getSingleEngineTime());
            object.put("multiPilotTime", event.getMultiPilotTime());
            object.put("singlePilotTime", event.getSinglePilotTime());
            object.put("picTime", event.getPicTime());
            object.put("coPilotTime", event.getCoPilotTime());
            object.put("dualTime", event.getDualtTime());
            object.put("instructorTime", event.getInstructorTime());
            object.put("syntheticType", event.getSyntheticType());
            object.put("remarks", event.getRemarks());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * Reads the common fields first, then the type-specific ones. The first missing or mistyped
     * key aborts the whole conversion with null, and so does an unknown type.
     */
    public static Event jsonToEvent(JSONObject object){

        Event event = new Event();

        try {
            int type = object.getInt("type");

            event.setId(object.getLong("id"));
            event.setCreateDate(object.getLong("creationDate"));
            event.setType(type);
            event.setLength(object.getLong("length"));
            // Remarks is read for every type, so an object without a remarks key is rejected even
            // if every other field is present.
            event.setRemarks(object.getString("remarks"));

            // event type decides which fields are read
            switch (type) {
                // Type 0 reads the full set: month, year, log date, places and times, aircraft
                // ids, PIC name, and every takeoff, landing and time counter.
                case 0:
                    event.setMonth(object.getInt("month"));
                    event.setYear(object.getInt("year"));
                    event.setLogDate(object.getLong("logDate"));
                    event.setDepPlace(object.getString("depPlace"));
                    event.setDepTime(object.getLong("depTime"));
                    event.setArrPlace(object.getString("arrPlace"));
                    event.setArrTime(object.getLong("arrTime"));
                    event.setAcModelId(object.getLong("acModelId"));
                    event.setAircraftId(object.getLong("aircraftId"));
                    event.setNamePic(object.getString("namePic"));
                    event.setTakeoffDay(object.getInt("takeoffDay"));
                    event.setTakeoffNight(object.getInt("takeoffNight"));
                    event.setLandingDay(object.getInt("landingDay"));
                    event.setLandingNight(object.getInt("landingNight"));
                    event.setIfrTime(object.getLong("ifrTime"));
                    event.setNightTime(object.getLong("nightTime"));
                    event.setMultiEngineTime(object.getLong("multiEngineTime"));
                    event.setSingleEngineTime(object.getLong("singleEngineTime"));
                    event.setMultiPilotTime(object.getLong("multiPilotTime"));
                    event.setSinglePilotTime(object.getLong("singlePilotTime"));
                    event.setPicTime(object.getLong("picTime"));
                    event.setCoPilotTime(object.getLong("coPilotTime"));
                    event.setDualtTime(object.getLong("dualTime"));
                    event.setInstructorTime(object.getLong("instructorTime"));
                    break;
                // Type 1 reads only month, year, log date and syntheticType.
                case 1:
                    event.setMonth(object.getInt("month"));
                    event.setYear(object.getInt("year"));
                    event.setLogDate(object.getLong("logDate"));
                    event.setSyntheticType(object.getString("syntheticType"));
                    break;
                // Type 3 reads the counters and time totals but no dates, places or aircraft,
                // which stay at Event's defaults.
                case 3:
                    event.setTakeoffDay(object.getInt("takeoffDay"));
                    event.setTakeoffNight(object.getInt("takeoffNight"));
                    event.setLandingDay(object.getInt("landingDay"));
                    event.setLandingNight(object.getInt("landingNight"));
                    event.setIfrTime(object.getLong("ifrTime"));
                    event.setNightTime(object.getLong("nightTime"));
                    event.setMultiEngineTime(object.getLong("multiEngineTime"));
                    event.setSingleEngineTime(object.getLong("singleEngineTime"));
                    event.setMultiPilotTime(object.getLong("multiPilotTime"));
                    event.setSinglePilotTime(object.getLong("singlePilotTime"));
                    event.setPicTime(object.getLong("picTime"));
                    event.setCoPilotTime(object.getLong("coPilotTime"));
                    event.setDualtTime(object.getLong("dualTime"));
                    event.setInstructorTime(object.getLong("instructorTime"));
                    break;
                // Type 4 needs only the common fields already read above.
                case 4:
                    break;
                // Any other type, including 2, returns null rather than a partly filled event.
                default:
                    return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return event;
    }

    /**
     * Writes the model fields, including the usage totals that jsonToAcModel treats as optional.
     */
    public static JSONObject acModelToJson(AcModel model){

        JSONObject object = new JSONObject();
        try {
            object.put("id", model.getId());
            object.put("creationDate", model.getCreateDate());
            object.put("code", model.getCode());
            object.put("fullName", model.getFullName());
            object.put("multiEngine", model.isMultiEngine());
            object.put("totalHours", model.getTotalHours());
            object.put("lastUsed", model.getLastUsed());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * Returns null if id, creationDate, code, fullName or multiEngine is missing or mistyped.
     */
    public static AcModel jsonToAcModel(JSONObject object){

        AcModel model = new AcModel();

        try {
            model.setId(object.getLong("id"));
            model.setCreateDate(object.getLong("creationDate"));
            model.setCode(object.getString("code"));
            model.setFullName(object.getString("fullName"));
            model.setMultiEngine(object.getBoolean("multiEngine"));

            // totalHours and lastUsed are optional together. If either is absent or not numeric,
            // both fall back to 0 and null, replacing a totalHours value already read.
            try{
                model.setTotalHours(object.getLong("totalHours"));
                model.setLastUsed(object.getLong("lastUsed"));
            }catch(JSONException e){
                model.setTotalHours(0L);
                model.setLastUsed(null);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return model;
    }

    public static JSONObject aircraftToJson(Aircraft aircraft){

        JSONObject object = new JSONObject();
        try {
            object.put("id", aircraft.getId());
            object.put("creationDate", aircraft.getCreateDate());
            object.put("modelId", aircraft.getModelId());
            object.put("registration", aircraft.getRegistration());
            object.put("totalHours", aircraft.getTotalHours());
            object.put("timesUsed", aircraft.getTimesUsed());
            object.put("lastUsed", aircraft.getLastUsed());
            object.put("name", aircraft.getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * id, creationDate, modelId and registration are required. modelId is read as a string.
     */
    public static Aircraft jsonToAircraft(JSONObject object){

        Aircraft aircraft = new Aircraft();

        try {
            aircraft.setId(object.getLong("id"));
            aircraft.setCreateDate(object.getLong("creationDate"));
            aircraft.setModelId(object.getString("modelId"));
            aircraft.setRegistration(object.getString("registration"));

            // The three usage fields are optional as a group. A failure on any one of them resets
            // all three, including values already set.
            try{
                aircraft.setTotalHours(object.getLong("totalHours"));
                aircraft.setTimesUsed(object.getInt("timesUsed"));
                aircraft.setLastUsed(object.getLong("lastUsed"));
            }catch(JSONException e){
                aircraft.setTotalHours(0L);
                aircraft.setTimesUsed(0);
                aircraft.setLastUsed(null);
            }

            // Catches any exception, so a missing name only leaves the aircraft without a name and
            // does not affect the other fields.
            try{
                aircraft.setName(object.getString("name"));
            }catch(Exception e){
                aircraft.setName(null);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return aircraft;
    }

    /**
     * Serializes the statistics totals with their year. Simulator time is written under the
     * shorter key simTime.
     */
    public static JSONObject statisticsToJson(Statistics stats){

        JSONObject object = new JSONObject();
        try {
            object.put("year", stats.getYear());
            object.put("flyingTime", stats.getFlyingTime());
            object.put("simTime", stats.getSimulatorsTime());
            object.put("flights", stats.getFlights());
            object.put("simulators", stats.getSimulators());
            object.put("singleEngineTime", stats.getSingleEngineTime());
            object.put("multiEngineTime", stats.getMultiEngineTime());
            object.put("singlePilotTime", stats.getSinglePilotTime());
            object.put("multiPilotTime", stats.getMultiPilotTime());
            object.put("takeoffDay", stats.getTakeoffDay());
            object.put("takeoffNight", stats.getTakeoffNight());
            object.put("landingDay", stats.getLandingDay());
            object.put("landingNight", stats.getLandingNight());
            object.put("nightTime", stats.getNightTime());
            object.put("ifrTime", stats.getIfrTime());
            object.put("picTime", stats.getPicTime());
            object.put("coPilotTime", stats.getCoPilotTime());
            object.put("dualTime", stats.getDualTime());
            object.put("instructorTime", stats.getInstructorTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * Writes the airport id under airportId along with usage counts and location, and stores
     * pastUndefinedUse as a boolean.
     */
    public static JSONObject usedAirportToJson(UsedAirport airport){

        JSONObject object = new JSONObject();
        try {
            object.put("airportId", airport.getAirportId());
            object.put("iata", airport.getIata());
            object.put("icao", airport.getIcao());
            object.put("departures", airport.getDepartures());
            object.put("arrivals", airport.getArrivals());
            object.put("lastUsed", airport.getLastUsed());
            object.put("pastUndefinedUse", airport.isPastUndefinedUse());
            object.put("latitude", airport.getLatitude());
            object.put("longitude", airport.getLongitude());
            object.put("name", airport.getName());
            object.put("city", airport.getCity());
            object.put("country", airport.getCountry());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * Expects a different shape than usedAirportToJson writes: id, altitude, timezone,
     * daySavingTime and timeZoneName are required here, and any missing one makes the result null.
     */
    public static Airport jsonToAirport(JSONObject object){

        Airport airport = new Airport();

        try {
            airport.setId(object.getLong("id"));
            airport.setName(object.getString("name"));
            airport.setCity(object.getString("city"));
            airport.setCountry(object.getString("country"));

            // The text "null" becomes a real null IATA code, but a missing iata key still aborts
            // with null.
            if(object.getString("iata").equals("null"))
                airport.setIata(null);
            else
                airport.setIata(object.getString("iata"));

            airport.setIcao(object.getString("icao"));
            airport.setLatitude(object.getDouble("latitude"));
            airport.setLongitude(object.getDouble("longitude"));
            airport.setAltitude(object.getDouble("altitude"));
            // The timezone is read as a double and narrowed to float.
            airport.setTimezone((float) object.getDouble("timezone"));
            airport.setDaySavingTime(object.getString("daySavingTime"));
            airport.setTimezoneName(object.getString("timeZoneName"));

        }  catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return airport;
    }
}
