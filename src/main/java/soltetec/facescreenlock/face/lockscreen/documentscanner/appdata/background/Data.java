/*
 * Holds one background thumbnail's drawable resource id and whether it is the selected one; the
 * one-argument constructor leaves isSelect false.
 */
package soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.background;

public class Data {

    public int imageId;
    boolean isSelect;
    Data(int imageId) {
        this.imageId = imageId;
    }

    public Data(int imageId, boolean isSelect) {
        this.imageId = imageId;
        this.isSelect = isSelect;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
