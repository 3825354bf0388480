/*
 * Gallery subclass with only the constructor that takes attributes, which is the one layout
 * inflation calls.
 */
package renroza.lovelocket.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A list that scrolls its adapter's items sideways: the framework's Gallery under this name.
 */
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
