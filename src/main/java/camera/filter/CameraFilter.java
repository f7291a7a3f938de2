package camera.filter;

import androidx.annotation.NonNull;

public interface CameraFilter {
    @NonNull
    String getShaderCode();

    /**
     * @param width surface width
     * @param height surface height
     */
    void setSize(int width, int height);

    /**
     * @param timestampUs timestamp
     * @param matrix gl matrix
     */
    void draw(long timestampUs, @NonNull float[] matrix);

    /**
     * Called when this filter should release all its resources.
     */
    void onDestroy();

    @NonNull
    String getName();

    /**
     * Takes an int, unlike RangeFilter.setIntensityValue, which takes a float.
     */
    void setIntensity(int intensity);
}
