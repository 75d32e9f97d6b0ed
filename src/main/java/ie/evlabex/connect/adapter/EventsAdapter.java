/*
 * Builds list rows for Event items from the image row layout, setting a title, a subtitle and a
 * thumbnail for each. Inflated rows are reused by keeping their child views in a holder stored as
 * the row's tag.
 */
package ie.evlabex.connect.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ie.evlabex.connect.R;
import ie.evlabex.connect.model.Event;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class EventsAdapter extends ArrayAdapter {
    private Context context;

    public EventsAdapter(Context context, ArrayList<Event> events) {
        super(context, android.R.layout.simple_list_item_1, events);

        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        View view;

        // A null convertView means there is no row to recycle, so a new row is inflated and its
        // views are found once and cached in the holder. Recycled rows read the holder back from
        // the tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.content_list_item_image, null);

            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.imageView);
            holder.titleText = (TextView) view.findViewById(R.id.titleTextView);
            holder.subtitleText = (TextView) view.findViewById(R.id.subtitleTextView);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        Event item = (Event) getItem(position);

        String description = "";
        // The subtitle is chosen in order: start date and club when both are set, else the summary
        // with HTML stripped, else the content with HTML stripped, else empty.
        if (item.startDate != null && item.club != null) {
            ArrayList<String> descriptionArray = new ArrayList<String>();
            // The date shows as day, full month name, year and 24-hour time. Locale.ENGLISH keeps
            // month names in English whatever the device locale.
            DateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm", Locale.ENGLISH);
            descriptionArray.add(dateFormat.format(item.startDate));
            descriptionArray.add(item.club);
            description = TextUtils.join("\n", descriptionArray);
        } else if (item.summary != null) {
            description = Html.fromHtml(item.summary).toString();
        } else if (item.content != null) {
            description = Html.fromHtml(item.content).toString();
        }

        holder.titleText.setText(item.name);
        holder.subtitleText.setText(description);

        // The image is center-cropped to a 200 by 200 thumbnail.
        if (item.imageURL != null) {
            Picasso.with(getContext()).load(item.imageURL.toString()).centerCrop().resize(200, 200).into(holder.imageView);
        } else {
            // Cancelling the pending load and clearing the drawable stops a recycled row from
            // showing an earlier event's picture.
            Picasso.with(getContext()).cancelRequest(holder.imageView);
            holder.imageView.setImageDrawable(null);
        }

        return view;
    }

    private class ViewHolder {
        TextView titleText;
        TextView subtitleText;
        ImageView imageView;
    }
}
