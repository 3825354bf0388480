package renroza.lovelocket.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import renroza.lovelocket.model.FrameModel;

/**
 * Shows each frame's thumbnail, in list order.
 */
public class Frameadapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<FrameModel> frames;

    public Frameadapter(Context context, ArrayList<FrameModel> frames) {
        this.context = context;
        this.frames = frames;
    }

    @Override
    public int getCount() {
        return frames.size();
    }

    @Override
    public Object getItem(int position) {
        return frames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv = convertView != null ? (ImageView) convertView : new ImageView(context);
        iv.setImageResource(frames.get(position).getThumbId());
        return iv;
    }
}
