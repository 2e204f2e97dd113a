package quarinia.photohub;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Shows the centred carousel item: its label and look's name over a gradient in the look's colour. */
public class ForecastView extends LinearLayout {
    private final GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0, 0});
    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private final TextView label;
    private final TextView weatherName;

    public ForecastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackground(gradient);
        label = addText(24);
        weatherName = addText(14);
    }

    private TextView addText(float size) {
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        text.setTextSize(size);
        addView(text);
        return text;
    }

    public void setForecast(Forecast forecast) {
        onScroll(1f, forecast, forecast);
    }

    /** fraction is the share of from: 1 shows from alone, 0 shows to alone. */
    public void onScroll(float fraction, Forecast from, Forecast to) {
        Forecast shown = fraction < 0.5f ? to : from;
        label.setText(shown.getLabel());
        weatherName.setText(shown.getWeather().getDisplayName());
        // The text fades out towards the middle and back in as the other item's
        float alpha = Math.abs(2 * fraction - 1);
        label.setAlpha(alpha);
        weatherName.setAlpha(alpha);
        int color = (Integer) evaluator.evaluate(fraction, to.getWeather().getColor(), from.getWeather().getColor());
        gradient.setColors(new int[]{color, Color.TRANSPARENT});
    }
}
