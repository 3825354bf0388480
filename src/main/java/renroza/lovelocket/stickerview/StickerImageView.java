/*
 * ImageView subclass with only the code-only constructor, so it cannot be inflated from XML.
 */
package renroza.lovelocket.stickerview;

import android.content.Context;
import android.widget.ImageView;

/**
 * An image view for a sticker; ExitActivity only declares a field of this type.
 */
public class StickerImageView extends ImageView {

    public StickerImageView(Context context) {
        super(context);
    }
}
