/*
 * ArrayAdapter over the app names for the exit screen's grid. It inflates item_app and puts each
 * name into tv_name, then loads the icon URL at the same position into iv_icon through
 * AdClientNativeAd.
 */
package renroza.lovelocket.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nordenor.android.sdk.nativeads.AdClientNativeAd;

import java.util.ArrayList;

import renroza.lovelocket.R;

/**
 * Cells of the exit screen's app grid: each app's icon, loaded from its URL, and its name.
 */
public class AppList_Adapter extends ArrayAdapter<String> {

    /**
     * Indexed in step with the name list; it must be at least as long, or getView throws for the
     * missing position.
     */
    private final ArrayList<String> listIcon;

    public AppList_Adapter(Context context, ArrayList<String> listUrl, ArrayList<String> listIcon,
                           ArrayList<String> listName) {
        super(context, R.layout.item_app, R.id.tv_name, listName);
        this.listIcon = listIcon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass inflates or reuses the row and fills tv_name with the name at this
        // position.
        View view = super.getView(position, convertView, parent);
        AdClientNativeAd.displayImage((ImageView) view.findViewById(R.id.iv_icon), listIcon.get(position), null);
        return view;
    }
}
