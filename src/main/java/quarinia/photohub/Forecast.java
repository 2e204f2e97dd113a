package quarinia.photohub;

/** One carousel item: its name and image, the label and the look that ForecastView shows. */
public class Forecast {
    private final String cityName;
    private final int cityIcon;
    private final String temperature;
    private final Weather weather;

    public Forecast(String cityName, int cityIcon, String temperature, Weather weather) {
        this.cityName = cityName;
        this.cityIcon = cityIcon;
        this.temperature = temperature;
        this.weather = weather;
    }

    public String getCityName() {
        return cityName;
    }

    public int getCityIcon() {
        return cityIcon;
    }

    public String getTemperature() {
        return temperature;
    }

    public Weather getWeather() {
        return weather;
    }
}
