package quarinia.photohub;

/** One carousel item: its name and image, the label and the look that ForecastView shows. */
public class Forecast {
    private final String name;
    private final int imageRes;
    private final String label;
    private final Weather weather;

    public Forecast(String name, int imageRes, String label, Weather weather) {
        this.name = name;
        this.imageRes = imageRes;
        this.label = label;
        this.weather = weather;
    }

    public String getName() {
        return name;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getLabel() {
        return label;
    }

    public Weather getWeather() {
        return weather;
    }
}
