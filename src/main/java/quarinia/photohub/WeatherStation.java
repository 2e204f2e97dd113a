/*
 * Supplies a fixed catalogue of five Forecast entries, each pairing a label and a drawable with a
 * Weather value.
 */
package quarinia.photohub;

import java.util.Arrays;
import java.util.List;

public class WeatherStation {

  /**
   * Each call builds a new instance.
   */
  public static WeatherStation get() {
    return new WeatherStation();
  }

  private WeatherStation() {

  }

  public List<Forecast> getForecasts() {
    // Returns a new fixed-size list on every call, so add or remove on it throws
    // UnsupportedOperationException.
    return Arrays.asList(
        new Forecast("Snappy", R.drawable.snappy_m, "Snappy", Weather.PARTLY_CLOUDY),
        new Forecast("Mirror", R.drawable.mirror_m, "Mirror", Weather.CLEAR),
        new Forecast("Bland", R.drawable.bland_m, "Bland", Weather.MOSTLY_CLOUDY),
        new Forecast("Pixel", R.drawable.pixels_m, "Pixel", Weather.PARTLY_CLOUDY),
            new Forecast("Creation", R.drawable.gallery_m, "Creation",Weather.PERIODIC_CLOUDS));
  }
  }
