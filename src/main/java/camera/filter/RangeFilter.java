package camera.filter;

/**
 * Filters that have an intensity parameter.
 */
public interface RangeFilter extends CameraFilter {

    /**
     * Returns the current filter intensity.
     *
     * @return intensity
     */
    float getIntensity();

    /**
     * Float setter, separate from the int-based CameraFilter.setIntensity it inherits.
     */
    void setIntensityValue(float intensity);
}
