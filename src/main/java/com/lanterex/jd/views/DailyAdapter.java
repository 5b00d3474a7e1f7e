/*
 * Binds a list of Daily.List entries to RecyclerView rows inflated from R.layout.forecast. Each
 * row shows a weekday name, an icon, and converted high and low temperatures. The adapter keeps
 * the caller's list itself, so getItemCount and each bind read whatever it holds at that moment.
 * setDailies only swaps the reference, with no change notification here.
 */
package com.lanterex.jd.views;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanterex.jd.Daily;
import com.lanterex.jd.R;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class DailyAdapter extends
        RecyclerView.Adapter<DailyAdapter.ViewHolder> {

    private ArrayList<Daily.List> dailies = new ArrayList<>();

    public DailyAdapter(ArrayList<Daily.List> dailies) {
        this.dailies = dailies;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Inflate the custom layout
        View view = inflater.inflate(R.layout.forecast, parent, false);

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public ArrayList<Daily.List> getDailies() {
        return dailies;
    }

    public void setDailies(ArrayList<Daily.List> dailies) {
        this.dailies = dailies;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // dt is in seconds, and multiplying by 1000L makes the product a long, so 1500000000
        // becomes 1500000000000 ms without int overflow. The DateTime uses the default time zone.
        DateTime date = new DateTime(this.dailies.get(position).getDt().intValue() * 1000L);

        TextView day = holder.day;
        day.setText("" + Conversions.toNameDayOfWeek(date.getDayOfWeek()));

        ImageView icon = holder.icon;
        // Only the first weather entry's icon is used, so an empty weather list throws
        // IndexOutOfBoundsException.
        icon.setImageResource(Conversions.translateIconDaily(this.dailies.get(position).getWeather().get(0).getIcon()));

        TextView highTemp = holder.high;
        // The "" + prefix passes a String, because setText(int) would treat the number as a string
        // resource id.
        highTemp.setText("" + Conversions.convertTemp(this.dailies.get(position).getTemp().getMax()));

        TextView lowTemp = holder.low;
        lowTemp.setText("" + Conversions.convertTemp(this.dailies.get(position).getTemp().getMin()));
    }

    @Override
    public int getItemCount() {
        return this.dailies.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        // View lookup cache
        private TextView day;
        private ImageView icon;
        private TextView high;
        private TextView low;

        public ViewHolder(View itemView) {
            super(itemView);

            day = (TextView) itemView.findViewById(R.id.day);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            high = (TextView) itemView.findViewById(R.id.high);
            low = (TextView) itemView.findViewById(R.id.low);
        }
    }

}
