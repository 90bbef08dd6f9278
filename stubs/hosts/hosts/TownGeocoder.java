// Stand-in for the device's geocoding service (built only for the tests and the start).
package hosts;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A Robolectric shadow of Geocoder that knows a few towns, found by name or postcode, as a device's
 * geocoder would answer them. A test class or the start names it in @Config(shadows = ...).
 */
@Implements(Geocoder.class)
public class TownGeocoder {
    // Town, postcode, latitude, longitude.
    private static final String[][] TOWNS = {
            {"Lyon", "69001", "45.764", "4.835"},
            {"Paris", "75001", "48.857", "2.352"},
            {"Brest", "29200", "48.390", "-4.486"},
    };

    @Implementation
    protected List<Address> getFromLocationName(String place, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (String[] town : TOWNS) {
            if (found.size() < maxResults && (town[0].equalsIgnoreCase(place.trim()) || town[1].equals(place.trim()))) {
                Address address = new Address(Locale.FRANCE);
                address.setLocality(town[0]);
                address.setPostalCode(town[1]);
                address.setCountryName("France");
                address.setLatitude(Double.parseDouble(town[2]));
                address.setLongitude(Double.parseDouble(town[3]));
                found.add(address);
            }
        }
        return found;
    }
}
