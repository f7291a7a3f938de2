package camera.filter;

/**
 * Filters that have a radius parameter.
 */
public interface RadiusFilter extends RangeFilter {

    /**
     * Returns the current filter radius.
     *
     * @return radius
     */
    float getRadius();

    /**
     * Sets the filter radius.
     *
     * @param radius radius
     */
    void setRadiusValue(float radius);
}
