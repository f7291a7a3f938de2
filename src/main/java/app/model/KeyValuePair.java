/*
 * Holds one string key and its string value in public, mutable fields.
 */
package app.model;

public class KeyValuePair {
  public String key;
  public String value;
}
