/*
 * ArrayAdapter of saved file paths whose rows show each picture, set from the path parsed as a
 * URI.
 */
package renroza.lovelocket.Adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import renroza.lovelocket.R;

/**
 * Rows of the saved pictures, one per file path.
 */
public class Galleryadapter extends ArrayAdapter<String> {

    public Galleryadapter(Context context, ArrayList<String> paths) {
        // Layout 0 is never used, because getView inflates item_gallery itself.
        super(context, 0, paths);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when there is no row to recycle. The root of item_gallery must be an
            // ImageView, since the row is cast to one next.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_gallery, parent, false);
        }
        ((ImageView) convertView).setImageURI(Uri.parse(getItem(position)));
        return convertView;
    }
}
