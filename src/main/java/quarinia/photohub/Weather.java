package quarinia.photohub;

/** The look of a carousel item: the name and colour that ForecastView shows for it. */
public enum Weather {
    PERIODIC_CLOUDS("Periodic clouds", 0xFF4CAF50),
    CLEAR("Clear", 0xFF2196F3),
    MOSTLY_CLOUDY("Mostly cloudy", 0xFF9C27B0),
    PARTLY_CLOUDY("Partly cloudy", 0xFFFF9800);

    private final String displayName;
    private final int color;

    Weather(String displayName, int color) {
        this.displayName = displayName;
        this.color = color;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getColor() {
        return color;
    }
}
