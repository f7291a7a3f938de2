/*
 * Plain holder pairing a name and value string with a float score.
 */
package app.brand2;

public class ValueItem {

    /**
     * name
     */
    public String name;

    /**
     * value
     */
    public String value;

    /**
     * score
     */
    public float score;
}
