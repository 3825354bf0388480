/*
 * ArrayAdapter of FrameModel entries whose rows are bare ImageViews showing each entry's thumbnail
 * resource.
 */
package renroza.lovelocket.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import renroza.lovelocket.model.FrameModel;

/**
 * Shows each frame's thumbnail, in list order.
 */
public class Frameadapter extends ArrayAdapter<FrameModel> {

    public Frameadapter(Context context, ArrayList<FrameModel> frames) {
        // Resource 0 is never used, because getView builds its own views instead of inflating a
        // layout.
        super(context, 0, frames);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; the cast holds because this adapter creates only
        // ImageViews.
        ImageView iv = convertView != null ? (ImageView) convertView : new ImageView(getContext());
        iv.setImageResource(getItem(position).getThumbId());
        return iv;
    }
}
