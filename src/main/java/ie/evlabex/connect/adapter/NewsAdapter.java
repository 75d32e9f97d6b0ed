package ie.evlabex.connect.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ie.evlabex.connect.R;
import ie.evlabex.connect.model.News;

import java.util.ArrayList;

/**
 * News adapter for showing list of news items in ListViews.
 */
public class NewsAdapter extends ArrayAdapter {
    public enum ListStyle {
        Basic,     // Only title.
        Subtitle,  // Without image.
        Image      // With image thumbnail.
    }

    /**
     * Set this before rows are created. A recycled view keeps the layout and holder of the style
     * it was first inflated with.
     */
    public ListStyle listStyle = ListStyle.Image;

    private Context context;

    public NewsAdapter(Context context, ArrayList<News> news) {
        super(context, android.R.layout.simple_list_item_1, news);

        this.context = context;
    }

    /**
     * Sets up list item according to list style and sets item information.
     *
     * @param position Position of item in the list.
     * @param convertView View for the list item.
     * @param parent Parent view.
     * @return View for the list item.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Holder used to store view references to improve performance.
        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        View view;

        if (convertView == null) {
            // Image is only the starting value; each case of the switch overwrites it.
            int listLayout = R.layout.content_list_item_image;

            // Set listLayout based on list style.
            switch (listStyle) {
                case Basic:
                    listLayout = R.layout.content_list_item_basic;
                    break;
                case Subtitle:
                    listLayout = R.layout.content_list_item_subtitle;
                    break;
                case Image:
                    listLayout = R.layout.content_list_item_image;
                    break;
            }

            // Inflate the view for the style.
            view = inflater.inflate(listLayout, null);

            // Set up holder to access views.
            holder = new ViewHolder();
            holder.titleText = (TextView) view.findViewById(R.id.titleTextView);
            // Basic rows have no subtitle view, and only Image rows have an image view. The fields
            // left null are guarded by the same style checks below.
            if (listStyle == ListStyle.Subtitle || listStyle == ListStyle.Image) {
                holder.subtitleText = (TextView) view.findViewById(R.id.subtitleTextView);
            }
            if (listStyle == ListStyle.Image) {
                holder.imageView = (ImageView) view.findViewById(R.id.imageView);
            }

            // Store the holder.
            view.setTag(holder);
        } else {
            // View is already inflated.
            view = convertView;

            // Re-use previous holder.
            holder = (ViewHolder) view.getTag();
        }

        // Get the news item for this position in the list and set item information.
        News item = (News) getItem(position);
        // The summary takes priority over the content, with HTML tags stripped. If both are null,
        // the subtitle is cleared to an empty string instead of keeping the recycled row's text.
        String summary = "";
        if (item.summary != null) {
            summary = Html.fromHtml(item.summary).toString();
        } else if (item.content != null) {
            summary = Html.fromHtml(item.content).toString();
        }
        holder.titleText.setText(item.title);
        // Guarded because a Basic holder has no subtitleText.
        if (listStyle == ListStyle.Subtitle || listStyle == ListStyle.Image) {
            holder.subtitleText.setText(summary);
        }
        // The image is resized to 200x200 and centre-cropped to fit the thumbnail.
        if (listStyle == ListStyle.Image && item.imageURL != null) {
            // Use Picasso to load and format the image.
            Picasso.with(getContext()).load(item.imageURL.toString()).centerCrop().resize(200, 200).into(holder.imageView);
        } else if (listStyle == ListStyle.Image) {
            // Clear the recycled row's picture and any load still pending for it.
            Picasso.with(getContext()).cancelRequest(holder.imageView);
            holder.imageView.setImageDrawable(null);
        }

        return view;
    }

    /**
     * View holder for list items. Used to store view references for better performance. Refreshes
     * only need to perform findViewById() when inflating the layout, rather than on all refreshes.
     */
    private class ViewHolder {
        TextView titleText;
        TextView subtitleText;
        ImageView imageView;
    }
}
