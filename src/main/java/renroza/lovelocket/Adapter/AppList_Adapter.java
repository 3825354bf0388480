package renroza.lovelocket.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenor.android.sdk.nativeads.AdClientNativeAd;

import java.util.ArrayList;

import renroza.lovelocket.R;

/**
 * Cells of the exit screen's app grid: each app's icon, loaded from its URL, and its name.
 */
public class AppList_Adapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> listUrl, listIcon, listName;

    public AppList_Adapter(Context context, ArrayList<String> listUrl, ArrayList<String> listIcon,
                           ArrayList<String> listName) {
        this.context = context;
        this.listUrl = listUrl;
        this.listIcon = listIcon;
        this.listName = listName;
    }

    @Override
    public int getCount() {
        return listName.size();
    }

    @Override
    public Object getItem(int position) {
        return listUrl.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_app, parent, false);
        }
        AdClientNativeAd.displayImage((ImageView) convertView.findViewById(R.id.iv_icon), listIcon.get(position), null);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(listName.get(position));
        return convertView;
    }
}
