package renroza.lovelocket.Adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import renroza.lovelocket.R;

/**
 * Rows of the saved pictures, one per file path.
 */
public class Galleryadapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> paths;

    public Galleryadapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gallery, parent, false);
        }
        ((ImageView) convertView).setImageURI(Uri.parse(paths.get(position)));
        return convertView;
    }
}
