/*
 * Immutable pair of drawable resource IDs: one for the list thumbnail, one for the frame itself.
 */
package renroza.lovelocket.model;

/**
 * One entry of the frame list: the thumbnail shown in the list and the frame drawn in the editor.
 */
public class FrameModel {

    /**
     * Read by Frameadapter for each row's image.
     */
    private final int thumbId;
    private final int frmId;

    public FrameModel(int thumbId, int frmId) {
        this.thumbId = thumbId;
        this.frmId = frmId;
    }

    public int getThumbId() {
        return thumbId;
    }

    public int getFrmId() {
        return frmId;
    }
}
