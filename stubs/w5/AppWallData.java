// Part of the app-wall SDK stand-in: the listener for changes of the (here always empty) app list.
package w5;

public class AppWallData {

    public interface OnDataChangedListener {
        void onDataChanged();
    }
}
