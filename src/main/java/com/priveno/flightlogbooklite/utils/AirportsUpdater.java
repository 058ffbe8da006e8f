/*
 * Applies step-by-step changes to the airport reference data, choosing which steps to run from an
 * integer version. Every block whose threshold is above the given version runs, top to bottom, so
 * passing 0 runs them all. Blocks add Airport rows behind an ICAO lookup, which stops a row that
 * is already present from being inserted again, and they change codes, names or coordinates on
 * existing rows. When a code or position changes, the matching UsedAirport entry is updated or
 * removed, and Event departure and arrival places are rewritten to the new ICAO. This keeps the
 * three stores in step. All work goes through three singleton services, plus the airports DAO for
 * two deletions.
 */
package com.priveno.flightlogbooklite.utils;

import com.priveno.flightlogbooklite.dao.AirportsDaoImpl;
import com.priveno.flightlogbooklite.entities.Airport;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.entities.UsedAirport;
import com.priveno.flightlogbooklite.services.AirportsService;
import com.priveno.flightlogbooklite.services.AirportsServiceImpl;
import com.priveno.flightlogbooklite.services.EventsService;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;
import com.priveno.flightlogbooklite.services.UsedAirportsService;
import com.priveno.flightlogbooklite.services.UsedAirportsServiceImpl;

import java.util.List;

/**
 * Holds only static methods and no fields. Every call fetches the service singletons again, so
 * nothing carries over between calls except what the services have stored.
 */
public class AirportsUpdater {
    /**
     * Each test is a plain "version < N", so the blocks add up rather than exclude one another.
     * For example, version 7 skips the blocks for 1, 2, 3, 5, 6 and 7 and runs those for 8, 9, 11,
     * 14, 16 and 17, while any value of 17 or more runs nothing. Negative values behave like 0.
     * Nothing here catches exceptions, so a failing service call ends the method and skips every
     * later step, and whatever earlier calls already stored is not undone here.
     */
    public static void updateAirportsTableFromVersion(int version){
        // airportsService holds the Airport rows that every block reads and writes. The
        // used-airport and events services below are touched only where a block changes a code or
        // a position, and they are looked up by the same ICAO string.
        AirportsService airportsService = AirportsServiceImpl.getInstance();
        UsedAirportsService usedAirportsService = UsedAirportsServiceImpl.getInstance();
        EventsService eventsService = EventsServiceImpl.getInstance();

        // Largest block. It adds rows for France, the United States, Italy, Poland, Hungary and
        // others, edits LILY, OTBD and LTBA in place, creates OTHH and LTFM, and removes FCOO and
        // FCOU when no used entry names them.
        if(version < 1){
            // One variable is shared by every step of this block, so each assignment replaces the
            // previous airport. The version-2 and version-3 blocks instead declare one inside each
            // if.
            Airport airport = null;

            // Insert pattern used throughout: create runs only when getByIcao returns null. If
            // LFPP already exists, the if is skipped and the stored row keeps its own values, not
            // the ones in this constructor call, so running the block again adds nothing for LFPP.
            if(airportsService.getByIcao("LFPP") == null) {
                airport = new Airport(9542L, "Le Plessis Belleville", "Le Plessis Belleville", "France", null, "LFPP", 49.10916667, 2.73694444, 387.0D, 1f, "E", "Europe/Paris");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("LFJS") == null){
                airport = new Airport(9543L, "Soissons Courmelles", "Soissons", "France", null, "LFJS", 49.345, 3.28305556, 518.0D, 1f, "E", "Europe/Paris");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("LFOL") == null){
                airport = new Airport(9544L, "Saint Michel", "L'Aigle", "France", null, "LFOL", 48.758678, 0.656905, 787.0D, 1f, "E", "Europe/Paris");
                airportsService.create(airport);
            }
            // The ICAO string tested in each guard must be the same as the one passed to the
            // constructor. If the two differed, the lookup would never find the created row, and
            // every run of the block would insert another copy.
            if(airportsService.getByIcao("7FL6") == null){
                airport = new Airport(9545L, "Spruce Creek", "Daytona Beach", "United States", null, "7FL6", 29.0801952, -81.0466267, 25.0D, -5f, "A", "America/New_York");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("KCRG") == null) {
                airport = new Airport(9546L, "Jacksonville Executive at Craig", "Jacksonville", "United States", "CRG", "KCRG", 30.3363333, -81.5144444, 41.0D, -5f, "A", "America/New_York");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("KEVB") == null){
                airport = new Airport(9547L, "New Smyrna Beach Municipal", "New Smyrna Beach", "United States", "EVB", "KEVB", 29.0556944, -80.9489167, 11.0D, -5f, "A", "America/New_York");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("KBKV") == null){
                airport = new Airport(9548L, "Brooksville-Tampa Bay Regional", "Brooksville", "United States", "BKV", "KBKV", 28.4736111, -82.4554167, 76.0D, -5f, "A", "America/New_York");
                airportsService.create(airport);
            }
            // XXX1 through XXX6 are looked up by the guard exactly like real ICAO codes. The
            // separate three-character value passed beside each one plays no part in the check.
            if(airportsService.getByIcao("XXX1") == null){
                airport = new Airport(9549L, "Williston Municipal Airport", "Williston", "United States", "X60", "XXX1", 29.3554469, -82.4718727, 76.0D, -5f, "A", "America/New_York");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("XXX2") == null){
                airport = new Airport(9550L, "Aviation Airport", "Homestead", "United States", "X51", "XXX2", 25.4992306, -80.5542445, 7.0D, -5f, "A", "America/New_York");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("XXX3") == null){
                airport = new Airport(9551L, "Keystone Airpark", "Keystone Heights", "United States", "42J", "XXX3", 29.84475, -82.0475278, 196.0D, -5f, "A", "America/New_York");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("XXX4") == null){
                airport = new Airport(9552L, "Massey Ranch Airpark", "New Smyrna Beach", "United States", "X50", "XXX4", 28.9789167, -80.9247778, 11.0D, -5f, "A", "America/New_York");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("XXX5") == null){
                airport = new Airport(9553L, "Lt. Kay Larkin Field", "Palatka", "United States", "28J", "XXX5", 29.6583825, -81.6895031, 48.0D, -5f, "A", "America/New_York");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("XXX6") == null){
                // The first constructor argument leaves the run 9542L to 9553L here, takes 8064L
                // and then 8339L for KVDF, and resumes at 9554L for LILV. The guards compare only
                // ICAO, so these numbers are never checked against stored rows in this method.
                airport = new Airport(8064L, "Perry-Foley Airport", "Perry", "United States", "40J", "XXX6", 30.0692778, -83.5805833, 44.0D, -5f, "A", "America/New_York");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("KVDF") == null){
                airport = new Airport(8339L, "Tampa Executive Airport", "Tampa", "United States", "VDF", "KVDF", 28.0139772, -82.3452778, 22.0D, -5f, "A", "America/New_York");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("LILV") == null){
                airport = new Airport(9554L, "Valbrembo Airport", "Bergamo", "Italy", "VLB", "LILV", 45.720798, 9.59347, 745.0D, 1f, "E", "Europe/Rome");
                airportsService.create(airport);
            }

            // LILY is edited, not inserted. Its latitude and longitude become 45.814 and 9.0703
            // and are written back with update. The same pair goes to the used entry below, so
            // both stores report one position.
            airport = airportsService.getByIcao("LILY");
            airport.setLatitude(45.814D);
            airport.setLongitude(9.0703D);
            airportsService.update(airport);
            // A null result means no used entry carries LILY, so only the Airport row changes.
            UsedAirport usedAirport = usedAirportsService.getByIcao("LILY");
            if(usedAirport != null){
                usedAirport.setLatitude(45.814D);
                usedAirport.setLongitude(9.0703D);
                usedAirportsService.update(usedAirport);
            }

            // OTBD keeps its row but its IATA becomes DIA. Only after that is OTHH created with
            // DOH, so during this block OTBD and OTHH never both hold DOH.
            airport = airportsService.getByIcao("OTBD");
            airport.setIata("DIA");
            airportsService.update(airport);
            airport = new Airport(9555L, "Hamad International Airport ", "Doha", "Qatar", "DOH", "OTHH", 25.2594197, 51.6124289, 35.0D, 3f, "U", "Asia/Qatar");
            airportsService.create(airport);
            // The used OTBD entry is given the same IATA as its Airport row. It reuses the
            // usedAirport variable first filled for LILY.
            usedAirport = usedAirportsService.getByIcao("OTBD");
            if(usedAirport != null){
                usedAirport.setIata("DIA");
                usedAirportsService.update(usedAirport);
            }

            if(airportsService.getByIcao("EGCV") == null){
                airport = new Airport(9556L, "Sleap Airfield", "Shropshire", "United Kingdom", null, "EGCV", 52.833833, -2.771667, 38.0D, 0f,"E", "Europe/London");
                airportsService.create(airport);
            }

            // Same order as OTBD: LTBA's IATA becomes ISL first, then LTFM is created with IST,
            // then the used LTBA entry is given ISL to match.
            airport = airportsService.getByIcao("LTBA");
            airport.setIata("ISL");
            airportsService.update(airport);
            airport = new Airport(9557L, "Istanbul Havalimani", "Istanbul", "Turkey", "IST", "LTFM", 41.2598, 28.7405, 325.0D, 2f, "E", "Europe/Istanbul");
            airportsService.create(airport);
            usedAirport = usedAirportsService.getByIcao("LTBA");
            if(usedAirport != null){
                usedAirport.setIata("ISL");
                usedAirportsService.update(usedAirport);
            }

            if(airportsService.getByIcao("ZBAD") == null){
                airport = new Airport(9558L, "Daxing Intl", "Beijing", "China", "PKX", "ZBAD", 39.5098, 116.4105, 98.0D, 8f, "U", "Asia/Chongqing");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("LIAP") == null){
                airport = new Airport(9559L, "Aeroporto dei Parchi", "L'Aquila", "Italy", "QAQ", "LIAP", 42.381596, 13.3096831, 2211.0D, 1f, "E", "Europe/Rome");
                airportsService.create(airport);
            }


            if(airportsService.getByIcao("EPPW") == null){
                airport = new Airport(9560L, "Powidz Air Base", "Powidz", "Poland", null, "EPPW", 52.3793983, 17.8539009, 384.0D, 1f, "E", "Europe/Warsaw");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("EPDE") == null){
                airport = new Airport(9561L, "Deblin Air Base", "Deblin", "Poland", null, "EPDE", 51.5513992, 21.8936005, 389.0D, 1f, "E", "Europe/Warsaw");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("EPCE") == null){
                airport = new Airport(9562L, "Cewice Military Airport", "Cewice", "Poland", null, "EPCE", 54.4160004, 17.7632999, 505.0D, 1f, "E", "Europe/Warsaw");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("EPMM") == null){
                airport = new Airport(9563L, "Minsk Mazowiecki Air Base", "Minsk Mazowiecki", "Poland", null, "EPMM", 52.1954994, 21.655899, 604.0D, 1f, "E", "Europe/Warsaw");
                airportsService.create(airport);
            }

            // FCOO is removed from the Airport store only when usedAirportsService has no entry
            // for it, so an airport that a used entry still names is kept. The removal goes
            // through AirportsDaoImpl directly, using the row's id from getId, rather than through
            // airportsService.
            if(usedAirportsService.getByIcao("FCOO") == null){
                airport = airportsService.getByIcao("FCOO");
                AirportsDaoImpl.getInstance().delete(airport.getId());
            }

            // Same rule for FCOU. The two checks are independent, so one airport can be removed
            // while the other is kept.
            if(usedAirportsService.getByIcao("FCOU") == null){
                airport = airportsService.getByIcao("FCOU");
                AirportsDaoImpl.getInstance().delete(airport.getId());
            }

            // Polish, Israeli, Italian and Hungarian inserts follow. Each is guarded by its own
            // ICAO and does not depend on the others, so running the block again adds only the
            // rows still missing.
            if(airportsService.getByIcao("EPPT") == null){
                airport = new Airport(9564L, "Piotrkow Trybunalski", "Piotrkow Trybunalski", "Poland", null, "EPPT", 51.383099, 19.688299, 673.0D, 1f, "E", "Europe/Warsaw");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("EPSY") == null){
                airport = new Airport(9565L, "Port lotniczy Olsztyn-Mazury", "Szczytno", "Poland", "SZY", "EPSY", 53.483979, 20.9457, 464.0D, 1f, "E", "Europe/Warsaw");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("EPKA") == null){
                airport = new Airport(9566L, "Kielce Maslow Airport", "Kielce", "Poland", null, "EPKA", 50.896702, 20.731701, 1010.0D, 1f, "E", "Europe/Warsaw");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("EPNT") == null){
                airport = new Airport(9567L, "Nowy Targ Airport", "Nowy Targ", "Poland", null, "EPNT", 49.462797, 20.050304, 2060.0D, 1f, "E", "Europe/Warsaw");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("EPKW") == null){
                airport = new Airport(9568L, "Bielsko-Bialo Kaniow", "Czechowice-Dziedzice ", "Poland", "QEO", "EPKW", 49.939998, 19.021999, 1316.0D, 1f, "E", "Europe/Warsaw");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("EPKN") == null){
                airport = new Airport(9569L, "Kamien Slaski", "Opole", "Poland", null, "EPKN", 50.529201, 18.084899, 682.0D, 1f, "E", "Europe/Warsaw");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("EPLU") == null){
                airport = new Airport(9570L, "Lubin Airport", "Lubin", "Poland", null, "EPLU", 51.423, 16.196199, 507.0D, 1f, "E", "Europe/Warsaw");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("LLRS") == null){
                airport = new Airport(9571L, "Rishon LeZion", "Rishon LeZion", "Israel", null, "LLRS", 31.967818, 34.753545, 65.0D, 2f, "U", "Asia/Jerusalem");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("LIAA") == null){
                airport = new Airport(9572L, "Terni Airfield", "Terni", "Italy", null, "LIAA", 42.5732459, 12.5822623, 374.0D, 1f, "E", "Europe/Rome");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("LHBD") == null){
                // Several names and cities here contain non-ASCII letters such as ö and ú. The
                // guard compares only the ICAO key, which stays plain ASCII, so these texts never
                // take part in a lookup.
                airport = new Airport(9573L, "Börgönd", "Székesfehérvár", "Hungary", null, "LHBD", 47.1291633, 18.4931858, 404.0D, 1f, "N", "Europe/Budapest");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("LHDK") == null){
                airport = new Airport(9574L, "Dunakeszi", "Dunakeszi", "Hungary", null, "LHDK", 47.6133494, 19.1416268, 413.0D, 1f, "N", "Europe/Budapest");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("LHDV") == null){
                airport = new Airport(9575L, "Dunaújváros", "Dunaújváros", "Hungary", null, "LHDV", 46.896085, 18.9127342, 404.0D, 1f, "N", "Europe/Budapest");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("LHER") == null){
                airport = new Airport(9576L, "Eger", "Eger", "Hungary", null, "LHER", 47.9061026, 20.4029193, 846.0D, 1f, "N", "Europe/Budapest");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("LHEM") == null){
                airport = new Airport(9577L, "Esztergom", "Esztergom", "Hungary", null, "LHEM", 47.7580046, 18.7287713, 371.0D, 1f, "N", "Europe/Budapest");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("LHFH") == null){
                airport = new Airport(9578L, "Farkashegy", "Budakeszi", "Hungary", null, "LHFH", 47.4858256, 18.9135763, 705.0D, 1f, "N", "Europe/Budapest");
                airportsService.create(airport);
            }


            if(airportsService.getByIcao("LHGD") == null){
                airport = new Airport(9579L, "Gödöllő", "Gödöllő", "Hungary", null, "LHGD", 47.5721326, 19.3296056, 715.0D, 1f, "N", "Europe/Budapest");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("LHDB") == null){
                airport = new Airport(9580L, "Aeroglobus RSE", "Dunabogdany", "Hungary", null, "LHDB", 47.7730288, 19.0586294, 361.0D, 1f, "N", "Europe/Budapest");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("EPZE") == null){
                airport = new Airport(9581L, "Zerniki Gadki Airfield", "Gadki", "Poland", null, "EPZE", 52.321999, 17.040001, 260.0D, 1f, "E", "Europe/Warsaw");
                airportsService.create(airport);
            }
        }

        // Adds airfields in the Los Angeles time zone. Every step here is a guarded insert, with
        // no edits to existing rows, used entries or events.
        if(version < 2){
            // Each if declares its own airport variable, so nothing passes from one insert to the
            // next, unlike the shared variable in the version-1 block.
            if(airportsService.getByIcao("XXX7") == null) {
                Airport airport = new Airport(9582L, "Whidbey Air Park", "Langley", "United States", "W10", "XXX7", 48.019064, -122.4401257, 271.0D, -8f, "A", "America/Los_Angeles");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("XXX8") == null) {
                Airport airport = new Airport(9583L, "Harvey Field Airport", "Snohomish", "United States", "S43", "XXX8", 47.9067495, -122.1018777, 23.0D, -8f, "A", "America/Los_Angeles");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("KAWO") == null) {
                Airport airport = new Airport(9584L, "Arlington Municipal", "Arlington", "United States", "AWO", "KAWO", 48.1619831, -122.1536085, 142.0D, -8f, "A", "America/Los_Angeles");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("XXX9") == null) {
                Airport airport = new Airport(9585L, "Camano Island", "Stanwood", "United States", "13W", "XXX9", 48.256446, -122.437, 145.0D, -8f, "A", "America/Los_Angeles");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("KBVS") == null) {
                Airport airport = new Airport(9586L, "Skagit Regional", "Burlington", "United States", null, "KBVS", 48.4705261, -122.4216894, 146.0D, -8f, "A", "America/Los_Angeles");
                airportsService.create(airport);
            }
            // The two-letter XX prefix starts here at XX10. XX22 is later put on an existing row
            // by the version-6 block, and XX23 to XX28 appear in later blocks. A new key in this
            // series that repeated any of them would be found by its guard, and the insert would
            // be skipped.
            if(airportsService.getByIcao("XX10") == null) {
                Airport airport = new Airport(9587L, "Anacortes Airport", "Anacortes", "United States", "74S", "XX10", 48.4985, -122.6625, 241.0D, -8f, "A", "America/Los_Angeles");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("XX11") == null) {
                Airport airport = new Airport(9588L, "Skyline Seaplane Base", "Anacortes", "United States", "21H", "XX11", 48.4831583, -122.6846181, 0.0D, -8f, "A", "America/Los_Angeles");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("KOKH") == null) {
                Airport airport = new Airport(9589L, "AJ Eisenberg Airport", "Oak Harbor", "United States", "OKH", "KOKH", 48.2515278, -122.6736667, 193.0D, -8f, "A", "America/Los_Angeles");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("KNRA") == null) {
                Airport airport = new Airport(9590L, "Coupeville Naval Outlying Field", "Coupeville", "United States", null, "KNRA", 48.189188, -122.63181, 199.0D, -8f, "A", "America/Los_Angeles");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("XX12") == null) {
                Airport airport = new Airport(9591L, "Jefferson County Intl", "Port Townsend", "United States", "0S9", "XX12", 48.0538056, -122.8106389, 110.0D, -8f, "A", "America/Los_Angeles");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("XX13") == null) {
                Airport airport = new Airport(9592L, "Apex Airpark", "Silverdale", "United States", "8W5", "XX13", 47.6564139, -122.7331375, 525.0D, -8f, "A", "America/Los_Angeles");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("XX14") == null) {
                Airport airport = new Airport(9593L, "Lopez Island Airport", "Lopez", "United States", "S31", "XX14", 48.4839167, -122.9376667, 209.0D, -8f, "A", "America/Los_Angeles");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("XX15") == null) {
                Airport airport = new Airport(9594L, "Fishermans Bay", "Lopez", "United States", "81W", "XX15", 48.5164892, -122.9179561, 0.0D, -8f, "A", "America/Los_Angeles");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("XX16") == null) {
                Airport airport = new Airport(9595L, "Friday Harbor Seaplane Base", "Friday Harbor", "United States", "W33", "XX16", 48.5373219, -123.0096236, 0.0D, -8f, "A", "America/Los_Angeles");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("XX17") == null) {
                Airport airport = new Airport(9596L, "Sequim Valley", "Sequim", "United States", "W28", "XX17", 48.0979222, -123.1879208, 151.0D, -8f, "A", "America/Los_Angeles");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("XX18") == null) {
                Airport airport = new Airport(9597L, "Vashon Municipal", "Vashon", "United States", "2S1", "XX18", 47.4585886, -122.4769719, 316.0D, -8f, "A", "America/Los_Angeles");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("XX19") == null) {
                Airport airport = new Airport(9598L, "Auburn Municipal", "Auburn", "United States", "S50", "XX19", 47.3276944, -122.2266667, 63.0D, -8f, "A", "America/Los_Angeles");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("XX20") == null) {
                Airport airport = new Airport(9599L, "Kenmore Air Harbor Inc", "Kenmore", "United States", "S60", "XX20", 47.75482, -122.2592931, 14.0D, -8f, "A", "America/Los_Angeles");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("XX21") == null) {
                Airport airport = new Airport(9600L, "First Air Field", "Monroe", "United States", "W16", "XX21", 47.8713636, -121.9952439, 50.0D, -8f, "A", "America/Los_Angeles");
                airportsService.create(airport);
            }
        }

        // Pakistani airbases, inserted only. A database at version 2 runs this block and all later
        // ones, while version 3 or above skips it.
        if(version < 3){
            if(airportsService.getByIcao("OPSF") == null) {
                Airport airport = new Airport(9601L, "Faisal Airbase", "Karachi", "Pakistan", null, "OPSF", 24.878333, 67.115556, 29.0D, 5f, "N", "Asia/Karachi");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("OPMS") == null) {
                Airport airport = new Airport(9602L, "Minhas Airbase", "Kamra", "Pakistan", "ATG", "OPMS", 33.868889, 72.400833, 1023.0D, 5f, "N", "Asia/Karachi");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("OPKT") == null) {
                Airport airport = new Airport(9603L, "Kohat Airport", "Kohat", "Pakistan", "OHT", "OPKT", 33.570556, 71.439444, 1650.0D, 5f, "N", "Asia/Karachi");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("OPRQ") == null) {
                Airport airport = new Airport(9604L, "Rafiqui Air Base", "Shorkot", "Pakistan", null, "OPRQ", 30.758056, 72.2825, 492.0D, 5f, "N", "Asia/Karachi");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("OPBH") == null) {
                Airport airport = new Airport(9605L, "Bholari airbase ", "Bholari", "Pakistan", null, "OPBH", 25.243338, 68.0333583, 62.0D, 5f, "N", "Asia/Karachi");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("OPCR") == null) {
                Airport airport = new Airport(9606L, "Chandhar Air Force Base", "Chandhar", "Pakistan", null, "OPCR", 32.077778, 73.790278, 620.0D, 5f, "N", "Asia/Karachi");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("OPMP") == null) {
                Airport airport = new Airport(9607L, "Mirpur Khas ", "Sindhri", "Pakistan", "MPD", "OPMP", 25.6828, 69.0728, 180.0D, 5f, "N", "Asia/Karachi");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("OPVH") == null) {
                Airport airport = new Airport(9608L, "Vehari Airstrip", "Vehari", "Pakistan", null, "OPVH", 30.091128, 72.152609, 440.0D, 5f, "N", "Asia/Karachi");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("OPMH") == null) {
                Airport airport = new Airport(9609L, "Mushaf Airbase ", "Sargodha", "Pakistan", null, "OPMH", 32.048611, 72.665278, 614.0D, 5f, "N", "Asia/Karachi");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("OPFD") == null) {
                Airport airport = new Airport(9610L, "Farid Airbase", "Rajanpur", "Pakistan", null, "OPFD", 29.2669444, 70.1911446, 330.0D, 5f, "N", "Asia/Karachi");
                airportsService.create(airport);
            }
        }

        // No block tests version < 4, so a database at version 3 or 4 runs this block first, and
        // one at 5 skips it.
        if(version < 5){
            if(airportsService.getByIcao("EGAD") == null) {
                // Same guarded insert as elsewhere. The variable bird is local to this if.
                Airport bird = new Airport(9611L, "Newtownards Airport ", "Newtownards", "United Kingdom", null, "EGAD",  54.5811111, -5.6919444, 9.0D, 0f, "E", "Europe/London");
                airportsService.create(bird);
            }
        }

        // Mixes inserts with two code changes: ETEU is renamed to EDQG across Airport, used
        // entries and events, and the row found by IATA SXF gets a new ICAO.
        if(version < 6){
            // Declared at block level and reused by every later step in the block, so the ifs here
            // assign to it rather than declare their own.
            Airport airport = null;

            if(airportsService.getByIcao("LECH") == null) {
                airport = new Airport(9612L, "Aeropuerto de Castellon ", "Castellon de la Plana", "Spain", "CDT", "LECH", 40.209722, 0.069722, 1181.0D, 1f, "E", "Europe/Madrid");
                airportsService.create(airport);
            }

            // First rename step: the existing Airport row keeps its other values and only its ICAO
            // changes, so no separate EDQG row is inserted. If ETEU is absent, the step is
            // skipped.
            airport = airportsService.getByIcao("ETEU");
            if(airport != null){
                airport.setIcao("EDQG");
                airportsService.update(airport);
            }
            // Second rename step: a used entry still under ETEU is removed by the id from
            // getAirportId. It is not given the new ICAO, unlike the coordinate changes, which
            // update used entries in place.
            UsedAirport usedAirport = usedAirportsService.getByIcao("ETEU");
            if(usedAirport != null){
                usedAirportsService.delete(usedAirport.getAirportId());
            }
            // Third rename step: each event returned for ETEU has its departure and arrival
            // checked separately. A flight from ETEU to ETEU has both ends rewritten, and one from
            // ETEU to LFPP keeps LFPP. An empty list leaves every event untouched.
            List<Event> events =  eventsService.getByIcao("ETEU");
            for(Event e : events){
                if(e.getDepPlace().equals("ETEU")){
                    e.setDepPlace("EDQG");
                }
                if(e.getArrPlace().equals("ETEU")){
                    e.setArrPlace("EDQG");
                }
                // update is called for each returned event even when neither place equals ETEU;
                // such an event is written back with its values unchanged.
                eventsService.update(e);
            }

            // The row is found by IATA, not ICAO, and its ICAO becomes XX22. Only the Airport row
            // is updated in this step.
            airport = airportsService.getByIata("SXF");
            airport.setIcao("XX22");
            airportsService.update(airport);

            // GCLB and LETL are plain guarded inserts and do not depend on the code changes above.
            if(airportsService.getByIcao("GCLB") == null) {
                airport = new Airport(9613L, "El Berriel", "Gran Canaria", "Spain", null, "GCLB", 27.782499, -15.5072, 20.0D, 0f, "E", "Atlantic/Canary");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("LETL") == null) {
                airport = new Airport(9614L, "Aeropuerto de Teruel", "Teruel", "Spain", "TEV", "LETL", 40.411944, -1.21746, 3367.0D, 1f, "E", "Europe/Madrid");
                airportsService.create(airport);
            }
        }

        // Italian, Slovenian and Polish airfields, then DTNZ renamed to DTNH with the same three
        // steps as ETEU, then one more insert.
        if(version < 7){
            if(airportsService.getByIcao("EPRG") == null){
                Airport airport = new Airport(9615L, "Rybnik-Gotartowice", "Rybnik", "Poland", null, "EPRG", 50.072881, 18.629605, 837.0D, 1f, "E", "Europe/Warsaw");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("LIKO") == null) {
                Airport airport = new Airport(9616L, "Aviosuperficie di Ozzano", "Ozzano", "Italy", null, "LIKO",  44.473056, 11.541389, 105.0D, 1f, "E", "Europe/Rome");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("LIKE") == null) {
                Airport airport = new Airport(9617L, "Aviosuperficie di Caorle", "Caorle", "Italy", null, "LIKE",  45.611944, 12.814722, 1.0D, 1f, "E", "Europe/Rome");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("LIDA") == null) {
                Airport airport = new Airport(9618L, "Aeroporto di Asiago", "Asiago", "Italy", null, "LIDA",  45.886903, 11.514711, 3409.0D, 1f, "E", "Europe/Rome");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("LIDU") == null) {
                Airport airport = new Airport(9619L, "Aeroporto di Carpi Budrione", "Carpi", "Italy", null, "LIDU",  44.834444, 10.871944, 69.0D, 1f, "E", "Europe/Rome");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("LIDT") == null) {
                Airport airport = new Airport(9620L, "Trento Mattarello Airport", "Trento", "Italy", null, "LIDT",  46.023333, 11.124605, 610.0D, 1f, "E", "Europe/Rome");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("LIKH") == null) {
                Airport airport = new Airport(9621L, "Rivioli di Osoppo", "Osoppo", "Italy", null, "LIKH",  46.235576, 13.072877, 569.0D, 1f, "E", "Europe/Rome");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("LJBL") == null) {
                Airport airport = new Airport(9622L, "Lesce Bled Airport", "Bled", "Slovenia", null, "LJBL",  46.358121, 14.172483, 1657.0D, 1f, "E", "Europe/Ljubljana");
                airportsService.create(airport);
            }
            // VE02, VE20, UD10, MC07, PG26 and TV15 are four-character keys that the guard treats
            // like any ICAO code. Each insert is skipped once a row with that exact string exists.
            if(airportsService.getByIcao("VE02") == null) {
                Airport airport = new Airport(9623L, "Parco Livenza", "Santo Stino di Livenza", "Italy", null, "VE02",  45.740833, 12.705278, 39.0D, 1f, "E", "Europe/Rome");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("VE20") == null) {
                Airport airport = new Airport(9624L, "Aviosuperficie Toniatti", "Bibione", "Italy", null, "VE20",  45.67304, 13.0362411, 1.0D, 1f, "E", "Europe/Rome");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("UD10") == null) {
                Airport airport = new Airport(9625L, "Aviosuperficie Piancada", "Palazzolo dello Stella", "Italy", null, "UD10",  45.764444, 13.072778, 15.0D, 1f, "E", "Europe/Rome");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("MC07") == null) {
                Airport airport = new Airport(9626L, "Ali del Chienti", "Corridonia", "Italy", null, "MC07",  43.260046, 13.517769, 390.0D, 1f, "E", "Europe/Rome");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("PG26") == null) {
                Airport airport = new Airport(9627L, "Aviosuperficie Montemelino", "Magione", "Italy", null, "PG26",  43.10262, 12.254163, 731.0D, 1f, "E", "Europe/Rome");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("TV15") == null) {
                Airport airport = new Airport(9628L, "Aviosuperficie Baracca", "Nervesa della Battaglia", "Italy", null, "TV15",  45.842222, 12.193333, 269.0D, 1f, "E", "Europe/Rome");
                airportsService.create(airport);
            }

            // Declared at block level only here, after the earlier ifs with their own airport
            // variables have closed. Java would reject a later inner declaration of the same name,
            // which is why the LIDF step assigns to this variable instead.
            Airport airport = airportsService.getByIcao("DTNZ");
            if(airport != null){
                airport.setIcao("DTNH");
                airportsService.update(airport);
            }
            // A used DTNZ entry is removed, not renamed, as in the ETEU step.
            UsedAirport usedAirport = usedAirportsService.getByIcao("DTNZ");
            if(usedAirport != null){
                usedAirportsService.delete(usedAirport.getAirportId());
            }
            // Events that depart from or arrive at DTNZ now point to DTNH. An event that matches
            // neither place is written back unchanged.
            List<Event> events =  eventsService.getByIcao("DTNZ");
            for(Event e : events){
                if(e.getDepPlace().equals("DTNZ")){
                    e.setDepPlace("DTNH");
                }
                if(e.getArrPlace().equals("DTNZ")){
                    e.setArrPlace("DTNH");
                }
                eventsService.update(e);
            }

            // Assigns to the block-level airport variable, since a local with that name is already
            // in scope.
            if(airportsService.getByIcao("LIDF") == null) {
                airport = new Airport(9629L, "Aeroporto di Fano", "Fano", "Italy", null, "LIDF",  43.823783, 13.025581, 54.0D, 1f, "E", "Europe/Rome");
                airportsService.create(airport);
            }
        }

        // Swedish, Polish, German, Italian and French inserts, a coordinate change for LDLO, ICAO
        // renames for LYPR, GMAA, WIPK and WICB, and a new row that takes the freed GMAA code.
        if(version < 8){
            if(airportsService.getByIcao("ESGV") == null) {
                Airport airport = new Airport(9630L, "Varberg Getteron", "Varberg", "Sweden", null, "ESGV",  57.123397, 12.22966, 5.0D, 1f, "E", "Europe/Stockholm");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("ESTL") == null) {
                Airport airport = new Airport(9631L, "Ljungbyhed Airport", "Ljungbyhed", "Sweden", null, "ESTL", 56.082802, 13.2125, 139.0D, 1f, "E", "Europe/Stockholm");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("ESME") == null) {
                Airport airport = new Airport(9632L, "Eslov Skane lan", "Eslov", "Sweden", null, "ESME", 55.848301, 13.3283, 296.0D, 1f, "E", "Europe/Stockholm");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("ESMI") == null) {
                Airport airport = new Airport(9633L, "Sovde Airport", "Sjobo", "Sweden", null, "ESMI", 55.598201, 13.674699, 118.0D, 1f, "E", "Europe/Stockholm");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("ESMH") == null) {
                Airport airport = new Airport(9634L, "Hoganas Airfield", "Hoganas", "Sweden", null, "ESMH", 56.184799, 12.5761, 21.0D, 1f, "E", "Europe/Stockholm");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("EPTO") == null) {
                Airport airport = new Airport(9635L, "Torun Airport", "Torun", "Poland", null, "EPTO", 53.029167, 18.545833, 164.0D, 1f, "E", "Europe/Warsaw");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("EPOD") == null) {
                Airport airport = new Airport(9636L, "Olsztyn Airport", "Olsztyn", "Poland", null, "EPOD", 53.773101, 20.415, 436.0D, 1f, "E", "Europe/Warsaw");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("EDRE") == null) {
                Airport airport = new Airport(9637L, "Heeresflugplatz Mendig", "Mendig", "Germany", null, "EDRE", 50.365278, 7.3125, 597.0D, 1f, "E", "Europe/Berlin");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("EPKG") == null) {
                Airport airport = new Airport(9638L, "Bagicz", "Kolobrzeg", "Poland", null, "EPKG", 54.2003, 15.6841, 20.0D, 1f, "E", "Europe/Warsaw");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("LIDH") == null) {
                Airport airport = new Airport(9639L, "Aeroporto di Thiene", "Thiene", "Italy", null, "LIDH",  45.675556, 11.496389, 335.0D, 1f, "E", "Europe/Rome");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("LFGB") == null) {
                Airport airport = new Airport(9640L, "Mulhouse-Habsheim", "Mulhouse", "France", null, "LFGB",  47.741635, 7.430219, 789.0D, 1f, "E", "Europe/Paris");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("EPMK") == null) {
                Airport airport = new Airport(9641L, "Kościeleczki", "Kościeleczki", "Poland", null, "EPMK",  54.064694, 19.004778, 18.0D, 1f, "E", "Europe/Warsaw");
                airportsService.create(airport);
            }

            // LDLO's latitude and longitude become 44.565833 and 14.393056 in the Airport row. The
            // same two values go to its used entry below, which is updated here rather than
            // removed, because the ICAO stays the same.
            Airport airport = airportsService.getByIcao("LDLO");
            if(airport != null){
                airport.setLatitude(44.565833D);
                airport.setLongitude(14.393056D);
                airportsService.update(airport);
            }
            UsedAirport usedAirport = usedAirportsService.getByIcao("LDLO");
            if(usedAirport != null){
                usedAirport.setLatitude(44.565833D);
                usedAirport.setLongitude(14.393056D);
                usedAirportsService.update(usedAirport);
            }

            // LYPR is renamed to BKPR and its country changed in the same update. Its used entry
            // is then removed and its events rewritten, as for ETEU.
            airport = airportsService.getByIcao("LYPR");
            if(airport != null){
                airport.setIcao("BKPR");
                airport.setCountry("Kosovo");
                airportsService.update(airport);
            }
            usedAirport = usedAirportsService.getByIcao("LYPR");
            if(usedAirport != null){
                usedAirportsService.delete(usedAirport.getAirportId());
            }
            List<Event> events =  eventsService.getByIcao("LYPR");
            for(Event e : events){
                if(e.getDepPlace().equals("LYPR")){
                    e.setDepPlace("BKPR");
                }
                if(e.getArrPlace().equals("LYPR")){
                    e.setArrPlace("BKPR");
                }
                eventsService.update(e);
            }

            // GMAA becomes GMAD with a new name, position and altitude. This step must come before
            // the GMAA insert below: while the old row still held GMAA, that insert's guard would
            // find it and skip.
            airport = airportsService.getByIcao("GMAA");
            if(airport != null){
                airport.setIcao("GMAD");
                airport.setName("Al Massira");
                airport.setLatitude(30.325004D);
                airport.setLongitude(-9.413056D);
                airport.setAltitude(226.0D);
                airportsService.update(airport);
            }
            // The used GMAA entry is removed by its getAirportId value, as in the other renames.
            usedAirport = usedAirportsService.getByIcao("GMAA");
            if(usedAirport != null){
                usedAirportsService.delete(usedAirport.getAirportId());
            }
            // Events are moved from GMAA to GMAD before the new GMAA row exists, so each event
            // that named the old airport follows it to GMAD. For example, an event from GMAA to
            // LFPP ends as GMAD to LFPP.
            events =  eventsService.getByIcao("GMAA");
            for(Event e : events){
                if(e.getDepPlace().equals("GMAA")){
                    e.setDepPlace("GMAD");
                }
                if(e.getArrPlace().equals("GMAA")){
                    e.setArrPlace("GMAD");
                }
                eventsService.update(e);
            }

            // The old row now sits under GMAD, so this lookup returns null and a different airport
            // is inserted under the GMAA code.
            if(airportsService.getByIcao("GMAA") == null) {
                airport = new Airport(9642L, "Inezgane", "Agadir", "Morocco", null, "GMAA", 30.381353, -9.546311, 89.0D, 0f, "N", "Africa/Casablanca");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("EPBW") == null) {
                airport = new Airport(9643L, "Blizne Airfield", "Blizne", "Poland", null, "EPBW", 49.722972, 22.025333, 1000.0D, 1f, "E", "Europe/Warsaw");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("EPAR") == null) {
                airport = new Airport(9644L, "Arlamów Airfield", "Arlamów", "Poland", null, "EPAR", 49.658278, 22.514250, 1455.0D, 1f, "E", "Europe/Warsaw");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("EPRJ") == null) {
                airport = new Airport(9645L, "Rzeszów-Jasionka", "Rzeszów", "Poland", null, "EPRJ", 50.104167, 22.047083, 650.0D, 1f, "E", "Europe/Warsaw");
                airportsService.create(airport);
            }

            // XX23 continues the XX series. The three-character value beside it plays no part in
            // the guard.
            if(airportsService.getByIcao("XX23") == null) {
                airport = new Airport(9646L, "Bezmiechowa Airfield", "Bezmiechowa", "Poland", "PL1", "XX23", 49.513500, 22.407639, 1475.0D, 1f, "E", "Europe/Warsaw");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("WIHC") == null) {
                airport = new Airport(9647L, "Wiladatika Airport", "Cibubur", "Indonesia", null, "WIHC", -6.356792, 106.897462, 30.0D, 9f, "U", "Asia/Jayapura");
                airportsService.create(airport);
            }

            // WIPK becomes WIKK with the same three steps: Airport row edited, used entry removed,
            // events rewritten.
            airport = airportsService.getByIcao("WIPK");
            if(airport != null){
                airport.setIcao("WIKK");
                airportsService.update(airport);
            }
            usedAirport = usedAirportsService.getByIcao("WIPK");
            if(usedAirport != null){
                usedAirportsService.delete(usedAirport.getAirportId());
            }
            events =  eventsService.getByIcao("WIPK");
            for(Event e : events){
                if(e.getDepPlace().equals("WIPK")){
                    e.setDepPlace("WIKK");
                }
                if(e.getArrPlace().equals("WIPK")){
                    e.setArrPlace("WIKK");
                }
                eventsService.update(e);
            }

            // WICB becomes WIRR and receives the IATA BTO in the same update. Its used entry is
            // removed and its events rewritten to WIRR.
            airport = airportsService.getByIcao("WICB");
            if(airport != null){
                airport.setIcao("WIRR");
                airport.setIata("BTO");
                airportsService.update(airport);
            }
            usedAirport = usedAirportsService.getByIcao("WICB");
            if(usedAirport != null){
                usedAirportsService.delete(usedAirport.getAirportId());
            }
            events =  eventsService.getByIcao("WICB");
            for(Event e : events){
                if(e.getDepPlace().equals("WICB")){
                    e.setDepPlace("WIRR");
                }
                if(e.getArrPlace().equals("WICB")){
                    e.setArrPlace("WIRR");
                }
                eventsService.update(e);
            }

        }

        // Hungarian, Polish, German, Russian, Slovak and Californian rows, inserted only. Three
        // Californian rows share the name Municipal Airport, which does not matter to the guards
        // because they compare ICAO alone.
        if(version < 9){
            if(airportsService.getByIcao("LHFM") == null) {
                Airport bird = new Airport(9648L, "Meidl Airport", "Fertoszentmiklos", "Hungary", null, "LHFM",  47.582061, 16.844581, 440.0D, 1f, "N", "Europe/Budapest");
                airportsService.create(bird);
            }
            if(airportsService.getByIcao("EPKL") == null){
                Airport airport = new Airport(9649L, "Krasocin Field", "Krasocin", "Poland", null, "EPKL", 50.898824, 20.127511, 820.0D, 1f, "N", "Europe/Warsaw");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("EDCJ") == null){
                Airport airport = new Airport(9650L, "Jahnsdorf Airport", "Chemnitz", "Germany", null, "EDCJ", 50.747501, 12.837499, 1202.0D, 1f, "N", "Europe/Berlin");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("UWSG") == null){
                Airport airport = new Airport(9651L, "Saratov Gagarin", "Saratov", "Russia", "GSV", "UWSG", 51.712778, 46.171111, 103.0D, 4f, "N", "Europe/Moscow");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("LZTR") == null){
                Airport airport = new Airport(9652L, "Boleráz Airport", "Boleráz", "Slovakia", null, "LZTR", 48.455799, 17.526400, 656.0D, 1f, "E", "Europe/Bratislava");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("LZNI") == null){
                Airport airport = new Airport(9653L, "Nitra International", "Nitra", "Slovakia", null, "LZNI", 48.279400, 18.132799, 443.0D, 1f, "E", "Europe/Bratislava");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("LZJS") == null){
                Airport airport = new Airport(9654L, "Jasná Airport", "Dúbrava", "Slovakia", null, "LZJS", 49.048056, 19.506667, 2103.0D, 1f, "E", "Europe/Bratislava");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("LZDB") == null){
                Airport airport = new Airport(9655L, "Dubnica nad Váhom", "Dubnica", "Slovakia", null, "LZDB", 48.996899, 18.192200, 771.0D, 1f, "E", "Europe/Bratislava");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("LZDV") == null){
                Airport airport = new Airport(9656L, "Dubová Airfield", "Dubová", "Slovakia", null, "LZDV", 48.347019, 17.356583, 634.0D, 1f, "E", "Europe/Bratislava");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("LZNZ") == null){
                Airport airport = new Airport(9657L, "Nové Zámky Airfield", "Nové Zámky", "Slovakia", null, "LZNZ", 47.961944, 18.184444, 377.0D, 1f, "E", "Europe/Bratislava");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("LZSK") == null){
                Airport airport = new Airport(9658L, "Svidník Airport", "Svidník", "Slovakia", null, "LZSK", 49.333900, 21.570299, 1161.0D, 1f, "E", "Europe/Bratislava");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("LZPE") == null){
                Airport airport = new Airport(9659L, "Prievidza Airport", "Prievidza", "Slovakia", null, "LZPE", 48.766102, 18.586700, 850.0D, 1f, "E", "Europe/Bratislava");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("LZPT") == null){
                Airport airport = new Airport(9660L, "Male Bielice Airport", "Partizánske", "Slovakia", null, "LZPT", 48.619202, 18.329700, 600.0D, 1f, "E", "Europe/Bratislava");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("LZLU") == null){
                Airport airport = new Airport(9661L, "Lucenec Airport", "Lucenec", "Slovakia", null, "LZLU", 48.339401, 19.735799, 623.0D, 1f, "E", "Europe/Bratislava");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("XX24") == null){
                Airport airport = new Airport(9662L, "Municipal Airport", "Bakersfield", "United States", "L45", "XX24", 35.324874, -118.996021, 378.0D, -8f, "A", "America/Los_Angeles");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("KWLW") == null){
                Airport airport = new Airport(9663L, "County Airport", "Willows", "United States", "WLW", "KWLW", 39.515755, -122.217275, 141.0D, -8f, "A", "America/Los_Angeles");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("KLSN") == null){
                Airport airport = new Airport(9664L, "Municipal Airport", "Los Banos", "United States", "LSN", "KLSN", 37.063888, -120.869861, 121.0D, -8f, "A", "America/Los_Angeles");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("KPTV") == null){
                Airport airport = new Airport(9665L, "Municipal Airport", "Porterville", "United States", "PTV", "KPTV", 36.029583, -119.062722, 443.0D, -8f, "A", "America/Los_Angeles");
                airportsService.create(airport);
            }
        }

        // Moves the IATA SRE from SLSU to SLAL after making sure SLAL exists, then adds five
        // Polish rows.
        if(version < 11){
            // Runs before the lookups below, so a row created here is the one that slal then finds
            // and gives SRE.
            if(airportsService.getByIcao("SLAL") == null){
                Airport airport = new Airport(9666L, "Alcantarí International", "Sucre", "Bolivia", null, "SLAL", -19.246835, -65.149611, 10285.0D, -4f, "U", "America/La_Paz");
                airportsService.create(airport);
            }
            // All four records are read before any update, and each is then handled on its own. An
            // airport present in only one store still gets its change in that store.
            Airport slsu = airportsService.getByIcao("SLSU");
            Airport slal = airportsService.getByIcao("SLAL");
            UsedAirport usedSlsu = usedAirportsService.getByIcao("SLSU");
            UsedAirport usedSlal = usedAirportsService.getByIcao("SLAL");
            // In both stores, clearing SLSU's IATA comes before setting SLAL's.
            if(slsu != null){
                slsu.setIata(null);
                airportsService.update(slsu);
            }
            if(usedSlsu != null){
                usedSlsu.setIata(null);
                usedAirportsService.update(usedSlsu);
            }
            if(slal != null){
                slal.setIata("SRE");
                airportsService.update(slal);
            }
            if(usedSlal != null){
                usedSlal.setIata("SRE");
                usedAirportsService.update(usedSlal);
            }
            // EPPI is inserted alongside XX25 and XX26, which continue the XX series after XX24
            // from the version-9 block.
            if(airportsService.getByIcao("EPPI") == null){
                Airport airport = new Airport(9667L, "Pila Airport", "Pila", "Poland", null, "EPPI", 53.169621, 16.708355, 272.0D, 1f, "N", "Europe/Warsaw");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("XX25") == null){
                Airport airport = new Airport(9668L, "Wilcze Laski Airport", "Wilcze Laski", "Poland", null, "XX25", 53.594345, 16.725223, 525.0D, 1f, "N", "Europe/Warsaw");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("EPBS") == null){
                Airport airport = new Airport(9669L, "Borne Sulinowo Airport", "Borne Sulinowo", "Poland", null, "EPBS", 53.575926, 16.527531, 469.0D, 1f, "N", "Europe/Warsaw");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("XX26") == null){
                Airport airport = new Airport(9670L, "Czaplinek-Broczyno", "Czaplinek", "Poland", null, "XX26", 53.519806, 16.283500, 508.0D, 1f, "N", "Europe/Warsaw");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("EPPS") == null){
                Airport airport = new Airport(9671L, "Smilowo Airport", "Pila", "Poland", null, "EPPS", 53.145077, 16.880726, 290.0D, 1f, "N", "Europe/Warsaw");
                airportsService.create(airport);
            }
        }

        // No block tests 12 or 13, so databases at versions 11, 12 and 13 all start here.
        if(version < 14){
            if(airportsService.getByIcao("EDFC") == null) {
                Airport airport = new Airport(9672L, "Flugplatz Aschaffenburg", "Grossostheim", "Germany", null, "EDFC",  49.93939, 9.061564, 410.0D, 1f, "E", "Europe/Berlin");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("EDFB") == null) {
                Airport airport = new Airport(9673L, "Reichelsheim Airport", "Reichelsheim", "Germany", null, "EDFB",  50.335833, 8.880833, 398.0D, 1f, "E", "Europe/Berlin");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("EDFG") == null) {
                Airport airport = new Airport(9674L, "Flugplatz Gelnhausen", "Gelnhausen", "Germany", null, "EDFG",  50.196985, 9.168820, 413.0D, 1f, "E", "Europe/Berlin");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("EDFU") == null) {
                Airport airport = new Airport(9675L, "Flugplatz Mainbullau", "Mainbullau", "Germany", null, "EDFU",  49.695, 9.182, 1500.0D, 1f, "E", "Europe/Berlin");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("LFPL") == null) {
                Airport airport = new Airport(9676L, "Lognes Emerainville", "Lognes", "France", "XLG", "LFPL",  48.821944, 2.622778, 359.0D, 1f, "E", "Europe/Paris");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("KVGT") == null) {
                Airport airport = new Airport(9677L, "North Las Vegas", "Las Vegas", "United States", "VGT", "KVGT", 36.210556, -115.194444, 2205.0D, -8f, "U", "America/Los_Angeles");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("KCWF") == null) {
                Airport airport = new Airport(9678L, "Chennault Intl", "Lake Charles", "United States", "CWF", "KCWF", 30.210556, -93.143056, 16.0D, -6f, "A", "America/Chicago");
                airportsService.create(airport);
            }
            // KYUM is renamed to KNYL; the used KYUM entry is removed and its events rewritten, as
            // for ETEU.
            Airport airport = airportsService.getByIcao("KYUM");
            if(airport != null){
                airport.setIcao("KNYL");
                airportsService.update(airport);
            }
            UsedAirport usedAirport = usedAirportsService.getByIcao("KYUM");
            if(usedAirport != null){
                usedAirportsService.delete(usedAirport.getAirportId());
            }
            // Declared here in block scope for the KYUM pass. A departure and an arrival at KYUM
            // are checked independently, so an event from KYUM to KYUM ends as KNYL to KNYL.
            List<Event> events =  eventsService.getByIcao("KYUM");
            for(Event e : events){
                if(e.getDepPlace().equals("KYUM")){
                    e.setDepPlace("KNYL");
                }
                if(e.getArrPlace().equals("KYUM")){
                    e.setArrPlace("KNYL");
                }
                eventsService.update(e);
            }
        }

        // Inserts only, for South Africa, Germany, the Czech Republic and Denmark. A database at
        // version 14 or 15 starts here.
        if(version < 16){
            if(airportsService.getByIcao("XX27") == null) {
                Airport airport = new Airport(9679L, "Rainbow Klipriver Airfield", "Gauteng", "South Africa", null, "XX27",  -26.475684, 28.111032, 5001.0D, 2f, "U", "Africa/Johannesburg");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("EDAP") == null) {
                Airport airport = new Airport(9680L, "Neuhausen Airport", "Cottbus", "Germany", null, "EDAP",  51.683889, 14.423889, 279.0D, 1f, "E", "Europe/Berlin");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("LKMO") == null) {
                Airport airport = new Airport(9681L, "Most Airport", "Most", "Czech Republic", null, "LKMO",  50.525001, 13.683099, 1089.0D, 1f, "E", "Europe/Prague");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("EDOD") == null) {
                Airport airport = new Airport(9682L, "Reinsdorf Flugplatz", "Reinsdorf", "Germany", null, "EDOD",  51.900833, 13.194444, 335.0D, 1f, "E", "Europe/Berlin");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("LKLB") == null) {
                Airport airport = new Airport(9683L, "Liberec Airport", "Liberec", "Czech Republic", null, "LKLB",  50.768299, 15.025, 1329.0D, 1f, "E", "Europe/Prague");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("EDCT") == null) {
                Airport airport = new Airport(9684L, "Taucha Airport", "Taucha", "Germany", null, "EDCT",  51.395, 12.536944, 492.0D, 1f, "E", "Europe/Berlin");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("EKRS") == null) {
                Airport airport = new Airport(9685L, "Ringsted Airport", "Ringsted", "Denmark", null, "EKRS",  55.4258, 11.8067, 113.0D, 1f, "E", "Europe/Copenhagen");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("EKVB") == null) {
                Airport airport = new Airport(9686L, "Viborg Airport", "Viborg", "Denmark", null, "EKVB",  56.409999, 9.409099, 75.0D, 1f, "E", "Europe/Copenhagen");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("EKNM") == null) {
                Airport airport = new Airport(9687L, "Morso Airport", "Mors", "Denmark", null, "EKNM",  56.824458, 8.786367, 60.0D, 1f, "E", "Europe/Copenhagen");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("EDBN") == null) {
                Airport airport = new Airport(9688L, "Neubrandenburg Airport", "Neubrandenburg", "Germany", "FNB", "EDBN",  53.602167, 13.306, 226.0D, 1f, "E", "Europe/Berlin");
                airportsService.create(airport);
            }
        }

        // Clears IATA codes on three Philippine rows, moves NAT from SBNT to SBSG, rewrites the
        // RPMB and RPMR pair, renames UTKF, UTKN and UTKA, and adds many more guarded inserts.
        if(version < 17){
            // All six records are read up front, and each is then updated only if present. A
            // missing Airport row does not stop its used entry from being cleared, and the reverse
            // holds as well.
            Airport rpvtAirport = airportsService.getByIcao("RPVT");
            UsedAirport usedRpvt = usedAirportsService.getByIcao("RPVT");
            Airport rplpAirport = airportsService.getByIcao("RPLP");
            UsedAirport usedRplp = usedAirportsService.getByIcao("RPLP");
            Airport rpmlAirport = airportsService.getByIcao("RPML");
            UsedAirport usedRpml = usedAirportsService.getByIcao("RPML");
            if(rpvtAirport != null){
                rpvtAirport.setIata(null);
                airportsService.update(rpvtAirport);
            }
            if(usedRpvt != null){
                usedRpvt.setIata(null);
                usedAirportsService.update(usedRpvt);
            }
            if(rplpAirport != null){
                rplpAirport.setIata(null);
                airportsService.update(rplpAirport);
            }
            if(usedRplp != null){
                usedRplp.setIata(null);
                usedAirportsService.update(usedRplp);
            }
            if(rpmlAirport != null){
                rpmlAirport.setIata(null);
                airportsService.update(rpmlAirport);
            }
            if(usedRpml != null){
                usedRpml.setIata(null);
                usedAirportsService.update(usedRpml);
            }

            if(airportsService.getByIcao("RPSP") == null) {
                Airport airport = new Airport(9689L, "Bohol–Panglao International", "Bohol", "Philippines", "TAG", "RPSP",  9.566667, 123.775, 43.0D, 8f, "N", "Asia/Manila");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("RPLK") == null) {
                Airport airport = new Airport(9690L, "Bicol International", "Legazpi", "Philippines", "LGP", "RPLK",  13.112222, 123.677222, 319.0D, 8f, "N", "Asia/Manila");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("RPMY") == null) {
                Airport airport = new Airport(9691L, "Laguindingan Airport", "Cagayan de Oro", "Philippines", "CGY", "RPMY",  8.6125, 124.45722, 191.0D, 8f, "N", "Asia/Manila");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("LILN") == null) {
                Airport airport = new Airport(9692L, "Aeroporto di Varese", "Venegono", "Italy", "QVA", "LILN",  45.741389, 8.886667, 1105.0D, 1f, "E", "Europe/Rome");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("EDBF") == null) {
                Airport airport = new Airport(9693L, "Flugplatz Fehrbellin", "Fehrbellin", "Germany", null, "EDBF",  52.793333, 12.760278, 135.0D, 1f, "E", "Europe/Berlin");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("EDUG") == null) {
                Airport airport = new Airport(9694L, "Flugplatz Gransee", "Gransee", "Germany", null, "EDUG",  53.006699, 13.205, 164.0D, 1f, "E", "Europe/Berlin");
                airportsService.create(airport);
            }
            // SBSG is inserted before the lookup below, so that lookup finds it whether it was
            // just created or already stored, and SBSG then receives NAT.
            if(airportsService.getByIcao("SBSG") == null) {
                Airport airport = new Airport(9695L, "Aeroporto De Natal", "Natal", "Brazil", null, "SBSG",  -5.768889, -35.366389, 272.0D, -3f, "S", "America/Fortaleza");
                airportsService.create(airport);
            }
            // SBNT's IATA is cleared in both stores before SBSG is given NAT.
            Airport sbntAirport = airportsService.getByIcao("SBNT");
            if(sbntAirport != null){
                sbntAirport.setIata(null);
                airportsService.update(sbntAirport);
            }
            UsedAirport usedSbnt = usedAirportsService.getByIcao("SBNT");
            if(usedSbnt != null){
                usedSbnt.setIata(null);
                usedAirportsService.update(usedSbnt);
            }
            Airport sbsgAirport = airportsService.getByIcao("SBSG");
            if(sbsgAirport != null){
                sbsgAirport.setIata("NAT");
                airportsService.update(sbsgAirport);
            }
            UsedAirport usedSbsg = usedAirportsService.getByIcao("SBSG");
            if(usedSbsg != null){
                usedSbsg.setIata("NAT");
                usedAirportsService.update(usedSbsg);
            }
            if(airportsService.getByIcao("UD11") == null) {
                Airport airport = new Airport(9696L, "San Mauro", "Premariacco", "Italy", null, "UD11",  46.068191, 13.366603, 330.0D, 1f, "E", "Europe/Rome");
                airportsService.create(airport);
            }

            // The two General Santos records are read from both stores before any change.
            Airport rpmbAirport = airportsService.getByIcao("RPMB");
            Airport rpmrAirport = airportsService.getByIcao("RPMR");
            UsedAirport usedRpmb = usedAirportsService.getByIcao("RPMB");
            UsedAirport usedRpmr = usedAirportsService.getByIcao("RPMR");
            // The two Airport rows are rewritten only when both exist, so the store never ends
            // with one of the pair edited and the other not. For example, if RPMR is absent, RPMB
            // keeps its name, city and IATA.
            if(rpmrAirport != null && rpmbAirport != null) {
                rpmbAirport.setName("Buayan Airport");
                rpmbAirport.setCity("General Santos");
                rpmbAirport.setIata(null);
                airportsService.update(rpmbAirport);
                rpmrAirport.setName("General Santos International");
                rpmrAirport.setCity("General Santos");
                rpmrAirport.setIata("GES");
                airportsService.update(rpmrAirport);
            }
            // Used entries get the same name, city and IATA as their Airport rows, but without the
            // both-present condition, so either one can change on its own.
            if(usedRpmb != null){
                usedRpmb.setName("Buayan Airport");
                usedRpmb.setCity("General Santos");
                usedRpmb.setIata(null);
                usedAirportsService.update(usedRpmb);
            }
            if(usedRpmr != null){
                usedRpmr.setName("General Santos International");
                usedRpmr.setCity("General Santos");
                usedRpmr.setIata("GES");
                usedAirportsService.update(usedRpmr);
            }

            if(airportsService.getByIcao("XX28") == null) {
                Airport airport = new Airport(9697L, "Aviosuperficie Luciano Sorlini", "Carzago Riviera", "Italy", null, "XX28",  45.516866, 10.464155, 640.0D, 1f, "E", "Europe/Rome");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("HTGE") == null) {
                Airport airport = new Airport(9698L, "Geita Airport", "Geita", "Tanzania", "GIT", "HTGE",  -2.742322, 31.706756, 3898.0D, 3f, "U", "Africa/Dar_es_Salaam");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("HTSO") == null) {
                Airport airport = new Airport(9699L, "Songea Airport", "Songea", "Tanzania", "SGX", "HTSO",  -10.683333, 35.583333, 3445.0D, 3f, "U", "Africa/Dar_es_Salaam");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("HTGW") == null) {
                Airport airport = new Airport(9700L, "Songwe Airport", "Mbeya", "Tanzania", "MBI", "HTGW",  -8.919444, 33.273611, 4412.0D, 3f, "U", "Africa/Dar_es_Salaam");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("HTMP") == null) {
                Airport airport = new Airport(9701L, "Mpanda Airport", "Mpanda", "Tanzania", "NPY", "HTMP",  -6.355556, 31.080556, 3565.0D, 3f, "U", "Africa/Dar_es_Salaam");
                airportsService.create(airport);
            }

            // UTKF becomes UTFF, with its altitude set to 2051 in the same update. Its used entry
            // is removed and its events rewritten, as in the other renames.
            Airport utkfAirport = airportsService.getByIcao("UTKF");
            if(utkfAirport != null){
                utkfAirport.setIcao("UTFF");
                utkfAirport.setAltitude(2051.0D);
                airportsService.update(utkfAirport);
            }
            UsedAirport usedUtkf = usedAirportsService.getByIcao("UTKF");
            if(usedUtkf != null){
                usedAirportsService.delete(usedUtkf.getAirportId());
            }
            // Declared once for the block and reassigned for UTKN and UTKA below, since a second
            // declaration of events in the same scope would not compile.
            List<Event> events =  eventsService.getByIcao("UTKF");
            for(Event e : events){
                if(e.getDepPlace().equals("UTKF")){
                    e.setDepPlace("UTFF");
                }
                if(e.getArrPlace().equals("UTKF")){
                    e.setArrPlace("UTFF");
                }
                eventsService.update(e);
            }

            // UTKN becomes UTFN, with its altitude set to 1706, followed by the same used-entry
            // removal and event rewrite.
            Airport utknAirport = airportsService.getByIcao("UTKN");
            if(utknAirport != null){
                utknAirport.setIcao("UTFN");
                utknAirport.setAltitude(1706.0D);
                airportsService.update(utknAirport);
            }
            UsedAirport usedUtkn = usedAirportsService.getByIcao("UTKN");
            if(usedUtkn != null){
                usedAirportsService.delete(usedUtkn.getAirportId());
            }
            events =  eventsService.getByIcao("UTKN");
            for(Event e : events){
                if(e.getDepPlace().equals("UTKN")){
                    e.setDepPlace("UTFN");
                }
                if(e.getArrPlace().equals("UTKN")){
                    e.setArrPlace("UTFN");
                }
                eventsService.update(e);
            }

            // UTKA becomes UTFA. Only the ICAO changes on the Airport row, and no other field is
            // touched.
            Airport utkaAirport = airportsService.getByIcao("UTKA");
            if(utkaAirport != null){
                utkaAirport.setIcao("UTFA");
                airportsService.update(utkaAirport);
            }
            UsedAirport usedUtka = usedAirportsService.getByIcao("UTKA");
            if(usedUtka != null){
                usedAirportsService.delete(usedUtka.getAirportId());
            }
            events =  eventsService.getByIcao("UTKA");
            for(Event e : events){
                if(e.getDepPlace().equals("UTKA")){
                    e.setDepPlace("UTFA");
                }
                if(e.getArrPlace().equals("UTKA")){
                    e.setArrPlace("UTFA");
                }
                eventsService.update(e);
            }

            if(airportsService.getByIcao("VNRB") == null) {
                Airport airport = new Airport(9702L, "Rajbiraj Airport", "Rajbiraj", "Nepal", "RJB", "VNRB",  26.508611, 86.737222, 250.0D, 5f, "N", "Asia/Katmandu");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("VRMT") == null) {
                Airport airport = new Airport(9703L, "Kaadedhdhoo Airport", "Kaadedhdhoo", "Maldives", "KDM", "VRMT",  0.488056, 72.996944, 2.0D, 5f, "U", "Indian/Maldives");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("VRMR") == null) {
                Airport airport = new Airport(9704L, "Fuvahmulah Airport", "Fuvahmulah", "Maldives", "FVM", "VRMR",  -0.309444, 73.4325, 6.0D, 5f, "U", "Indian/Maldives");
                airportsService.create(airport);
            }
            if(airportsService.getByIcao("VCCN") == null) {
                Airport airport = new Airport(9705L, "Katukurunda Airport", "Kalutara", "Sri Lanka", "KTY", "VCCN",  6.551944, 79.978611, 10.0D, 5f, "U", "Asia/Colombo");
                airportsService.create(airport);
            }

            // Polish airfields, each behind its own ICAO guard.
            if(airportsService.getByIcao("EPPZ") == null){
                Airport airport = new Airport(9706L, "Przasnysz Airfield", "Przasnysz", "Poland", null, "EPPZ", 53.007165, 20.930151, 394.0D, 1f, "N", "Europe/Warsaw");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("EPGI") == null){
                Airport airport = new Airport(9707L, "Grudziadz Lisie", "Grudziadz", "Poland", null, "EPGI", 53.524400, 18.849200, 115.0D, 1f, "N", "Europe/Warsaw");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("EPWT") == null){
                Airport airport = new Airport(9708L, "Watorowo Airport", "Chelmno", "Poland", null, "EPWT", 53.298570, 18.414240, 299.0D, 1f, "N", "Europe/Warsaw");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("EPSJ") == null){
                Airport airport = new Airport(9709L, "Sobienie Field", "Sobienie", "Poland", null, "EPSJ", 51.951142, 21.352530, 315.0D, 1f, "N", "Europe/Warsaw");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("EPKE") == null){
                Airport airport = new Airport(9710L, "Ketrzyn Airport", "Ketrzyn", "Poland", null, "EPKE", 54.043598, 21.432199, 446.0D, 1f, "N", "Europe/Warsaw");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("EPKE") == null){
                Airport airport = new Airport(9710L, "Ketrzyn Airport", "Ketrzyn", "Poland", null, "EPKE", 54.043598, 21.432199, 446.0D, 1f, "N", "Europe/Warsaw");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("EPPL") == null){
                Airport airport = new Airport(9711L, "Plock Airport", "Plock", "Poland", null, "EPPL", 52.562199, 19.721399, 331.0D, 1f, "N", "Europe/Warsaw");
                airportsService.create(airport);
            }

            // Two Russian rows, followed by Saudi, Spanish, Malaysian, Canadian and Italian ones,
            // all guarded inserts.
            if(airportsService.getByIcao("UITK") == null){
                Airport airport = new Airport(9712L, "Kazachinskoye Airport", "Kazachinskoye", "Russia", null, "UITK", 56.279094, 107.567886, 1499.0D, 9f, "N", "Asia/Irkutsk");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("UIBV") == null){
                Airport airport = new Airport(9713L, "Zheleznogorsk Airport", "Zheleznogorsk", "Russia", null, "UIBV", 56.488333, 104.103333, 1946.0D, 9f, "N", "Asia/Irkutsk");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("OEOM") == null){
                Airport airport = new Airport(9714L, "Umm Al Melh Airport", "Eastern Province", "Saudi Arabia", null, "OEOM", 19.115672, 50.128890, 778.0D, 3f, "U", "Asia/Riyadh");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("LEAX") == null){
                Airport airport = new Airport(9715L, "La Axarquia", "Vélez-Málaga", "Spain", null, "LEAX", 36.802222, -4.136944, 121.0D, 1f, "E", "Europe/Madrid");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("WMBI") == null){
                Airport airport = new Airport(9716L, "Taiping Tekah", "Taiping", "Malaysia", "TPG", "WMBI", 4.863611, 100.715278, 40.0D, 8f, "N", "Asia/Kuala_Lumpur");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("LEMI") == null){
                Airport airport = new Airport(9717L, "Region de Murcia", "Murcia", "Spain", "RMU", "LEMI", 37.802583, -1.1253894, 633.0D, 1f, "E", "Europe/Madrid");
                airportsService.create(airport);
            }


            if(airportsService.getByIcao("WBKG") == null){
                Airport airport = new Airport(9718L, "Keningau Airport", "Keningau", "Malaysia", "KGU", "WBKG", 5.355278, 116.1650, 1036.0D, 8f, "N", "Asia/Kuala_Lumpur");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("WBKA") == null){
                Airport airport = new Airport(9719L, "Semporna Airport", "Semporna", "Malaysia", "SMM", "WBKA", 4.453944, 118.594958, 60.0D, 8f, "N", "Asia/Kuala_Lumpur");
                airportsService.create(airport);
            }

            if(airportsService.getByIcao("CYRO") == null){
                Airport airport = new Airport(9720L, "Rockcliffe Airport", "Ottawa", "Canada", "YRO", "CYRO", 45.460556, -75.643333, 184.0D, -5f, "A", "America/Toronto");
                airportsService.create(airport);
            }

            // Last insert of the method; its first constructor argument, 9721L, is the largest
            // passed anywhere here.
            if(airportsService.getByIcao("LIDW") == null){
                Airport airport = new Airport(9721L, "Aviosuperficie Salgareda", "Salgareda", "Italy", null, "LIDW", 45.6991990, 12.5431000, 7.0D, 1f, "E", "Europe/Rome");
                airportsService.create(airport);
            }
        }

    }

    /**
     * Passing 0 makes every version test true, so all blocks run in order. Any row that a guard
     * finds already present is left as it is.
     */
    public static void installAirportsTableIntegration(){
        updateAirportsTableFromVersion(0);
    }
}
