/*
 * Plain pair of a value and its label, with no behaviour.
 */
package app.model.postref;

public class PostRef {
    public String value;
    public String label;
}
