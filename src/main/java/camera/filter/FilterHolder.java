/*
 * Turns a filter class name read from layout attributes into a CameraFilter instance, falling back
 * to DefaultFilter when that class can't be created.
 */
package camera.filter;

import android.content.res.TypedArray;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.R;

public class FilterHolder {

    private CameraFilter filter = null;

    public FilterHolder(@NonNull TypedArray a) {
        String className = a.getString(R.styleable.CameraView_cameraFilter);
        try {
            // Needs a public no-arg constructor; a null name, an unknown class or a class that
            // isn't a CameraFilter all throw and land in the catch, so filter is never left null.
            filter = (CameraFilter) Class.forName(className).newInstance();
        } catch (Exception e) {
            filter = new DefaultFilter();
        }
    }

    @NonNull
    public CameraFilter getFilter() {
        return filter;
    }
}
