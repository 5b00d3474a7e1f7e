/*
 * Binds a list of forecast List entries to RecyclerView rows inflated from R.layout.hour. Each row
 * shows a 12-hour label, a converted temperature and an icon. Like the daily adapter, it holds the
 * caller's list directly. setTriHourlies replaces the reference with no change notification here.
 */
package com.lanterex.jd.views;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanterex.jd.R;
import com.lanterex.jd.models.forecast.List;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class TriHourlyAdapter extends
        RecyclerView.Adapter<TriHourlyAdapter.ViewHolder> {

    private ArrayList<List> triHourlies = new ArrayList<>();

    public TriHourlyAdapter(ArrayList<List> triHourlies) {
        this.triHourlies = triHourlies;

    }

    public ArrayList<List> getTriHourlies() {
        return triHourlies;
    }

    public void setTriHourlies(ArrayList<List> triHourlies) {
        this.triHourlies = triHourlies;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Inflate the custom layout
        View view = inflater.inflate(R.layout.hour, parent, false);

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Seconds times 1000L gives epoch milliseconds as a long. getHourOfDay then returns 0–23
        // in the default time zone, the range toAMPM expects.
        DateTime date = new DateTime(this.triHourlies.get(position).getDt().intValue() * 1000L);

        TextView hour = holder.hour;
        hour.setText("" + Conversions.toAMPM(date.getHourOfDay()));

        TextView temp = holder.temp;
        temp.setText("" + Conversions.convertTemp(this.triHourlies.get(position).getMain().getTemp()));

        ImageView weatherIcon = holder.icon;
        // Only the first weather entry is used. The sun or moon variant follows the device clock
        // when the row is bound, so an "01n" entry bound at 12:00 shows the sun.
        weatherIcon.setImageResource(Conversions.translateIconHourly(this.triHourlies.get(position).getWeather().get(0).getIcon()));

    }

    @Override
    public int getItemCount() {
        return triHourlies.size();
    }

    /**
     * Caches the three views, found once per inflated row, so binding needs no findViewById
     * lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView hour;
        private TextView temp;
        private ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);

            this.hour = (TextView) itemView.findViewById(R.id.hour);
            this.icon = (ImageView) itemView.findViewById(R.id.icon);
            this.temp = (TextView) itemView.findViewById(R.id.temp);
        }
    }
}
