/*
 * Checks that FoursquareConverter reads Foursquare replies by unwrapping the single object under
 * "response" into the requested type. read() feeds a JSON string to fromBody as a JSON body. The
 * tests then check venues with their primary category and address, today's opening hours, and a
 * user's full name. Plain JUnit is enough, since only Gson and Retrofit's body types are used.
 */
package com.rentevel.foursquare.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentevel.foursquare.models.FoursquareTimeframe;
import com.rentevel.foursquare.models.FoursquareUser;
import com.rentevel.foursquare.models.FoursquareVenue;
import com.rentevel.foursquare.models.FoursquareVenueHours;

import org.junit.Test;

import java.util.List;

import retrofit.mime.TypedByteArray;

/** Foursquare replies are unwrapped from "response" into the callback's type. */
public class FoursquareConverterTest {

    /**
     * A default Gson, with none of the app's own adapters.
     */
    private final FoursquareConverter converter = new FoursquareConverter(new Gson());

    /**
     * Passes the requested type on unchanged, so the same path serves lists and single objects.
     */
    private Object read(String json, java.lang.reflect.Type type) throws Exception {
        return converter.fromBody(new TypedByteArray("application/json", json.getBytes("UTF-8")), type);
    }

    @Test
    public void venueSearchGivesVenuesWithPrimaryCategory() throws Exception {
        // fromBody returns Object; the TypeToken asks for a list, and the cast reflects that.
        @SuppressWarnings("unchecked")
        List<FoursquareVenue> venues = (List<FoursquareVenue>) read("{\"meta\": {\"code\": 200}, \"response\": {\"venues\": ["
                + "{\"id\": \"4b\", \"name\": \"Pub\", \"categories\": [{\"name\": \"Bar\", \"primary\": false},"
                + " {\"name\": \"Brewery\", \"primary\": true}], \"location\": {\"address\": \"1 Main St\"}},"
                + "{\"id\": \"5c\", \"name\": \"Park\", \"categories\": [], \"location\": {}}]}}",
                new TypeToken<List<FoursquareVenue>>() {}.getType());

        assertEquals("4b", venues.get(0).getId());
        // The primary category is the one with primary true, so "Brewery" is picked over "Bar",
        // which comes first.
        assertEquals("Brewery", venues.get(0).getPrimaryCategory().getName());
        assertEquals("1 Main St", venues.get(0).getLocation().getAddress());
        // An empty category list gives null, not an exception.
        assertNull(venues.get(1).getPrimaryCategory());
        // An empty location object still deserialises, with a null address.
        assertNull(venues.get(1).getLocation().getAddress());
    }

    @Test
    public void venueHoursGivesTodaysTimeframe() throws Exception {
        // Two timeframes; only the second has includesToday true, and it is the one returned for
        // today.
        FoursquareVenueHours hours = (FoursquareVenueHours) read("{\"meta\": {\"code\": 200}, \"response\": {\"hours\":"
                + " {\"timeframes\": [{\"days\": [6, 7], \"open\": [{\"start\": \"1000\", \"end\": \"1200\"}]},"
                + " {\"days\": [1, 2, 3], \"includesToday\": true, \"open\": [{\"start\": \"1100\", \"end\": \"1400\"},"
                + " {\"start\": \"1700\", \"end\": \"2300\"}]}]}}}", FoursquareVenueHours.class);

        FoursquareTimeframe today = hours.getTodaysHours();
        assertEquals(2, today.getTimeframeHours().size());
        // Index 1 is the second open interval of that frame, 1700 to 2300.
        assertEquals("1700", today.getTimeframeHours().get(1).getStart());
        assertEquals("2300", today.getTimeframeHours().get(1).getEnd());
    }

    @Test
    public void selfGivesFullName() throws Exception {
        FoursquareUser user = (FoursquareUser) read("{\"meta\": {\"code\": 200}, \"response\": {\"user\":"
                + " {\"id\": \"9\", \"firstName\": \"Ada\", \"lastName\": \"Lovelace\"}}}", FoursquareUser.class);
        // A reply with no "meta" is still unwrapped from "response".
        FoursquareUser firstOnly = (FoursquareUser) read("{\"response\": {\"user\": {\"firstName\": \"Ada\"}}}",
                FoursquareUser.class);

        assertEquals("Ada Lovelace", user.getFullName());
        // With no last name, the full name is just the first name.
        assertEquals("Ada", firstOnly.getFullName());
    }
}
