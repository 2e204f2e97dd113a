/*
 * Binds each Forecast in the list to an inflated item_forecast row, putting its image and name in
 * place. Every bind leaves the name hidden, and the holder's showText and hideText are the only
 * switches for it, so whatever code tracks the centred item decides when a name appears.
 */
package quarinia.photohub;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/** Carousel items: each shows its image; only the centred one shows its name, once the carousel settles. */
public class ForecastAdapter extends RecyclerView.Adapter<ForecastAdapter.ViewHolder> {
    /**
     * The caller's list is used as given, and adapter positions index straight into it.
     */
    private final List<Forecast> data;

    public ForecastAdapter(List<Forecast> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_forecast, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Forecast forecast = data.get(position);
        holder.image.setImageResource(forecast.getImageRes());
        holder.name.setText(forecast.getName());
        // Rows are recycled, so a holder may still show the name it was given for an earlier item;
        // hiding it here keeps a freshly bound row from showing its name before it is centred.
        holder.hideText();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.forecast_image);
            name = itemView.findViewById(R.id.forecast_name);
        }

        public void showText() {
            name.setVisibility(View.VISIBLE);
        }

        /**
         * INVISIBLE rather than GONE keeps the name's space in the layout, so the row keeps its
         * size when the text is shown or hidden.
         */
        public void hideText() {
            name.setVisibility(View.INVISIBLE);
        }
    }
}
