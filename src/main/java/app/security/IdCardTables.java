/*
 * Holds lookup tables read by isValidIdNumber, plus a digit-only test. The maps are filled once by
 * the static initializer when the class is first used. regionNames is consulted only for whether a
 * two-character prefix is a key, letterValues maps a leading character to a two-digit value that
 * the caller splits into tens and units, and checkWeights is multiplied position by position
 * against seventeen digits. The maps are public and mutable, shared by every caller.
 */
package app.security;

import java.util.HashMap;
import java.util.Map;

public class IdCardTables {

    public static Map<String, String> regionNames = new HashMap<>();
    /**
     * Every value put here lies from 10 to 35, so the caller's division by 10 yields a tens digit
     * of 1, 2 or 3.
     */
    public static Map<String, Integer> letterValues = new HashMap<>();
    public static Map<String, Integer> typeCodes = new HashMap<>();
    /**
     * isValidIdNumber applies these weights only when the array length equals the 17 digits it
     * checks; otherwise its weighted sum stays 0.
     */
    public static final int[] checkWeights = {};

    static {
        regionNames.put("11", "");
        regionNames.put("12", "");
        regionNames.put("13", "");
        regionNames.put("14", "");
        regionNames.put("15", "");
        regionNames.put("21", "");
        regionNames.put("22", "");
        regionNames.put("23", "");
        regionNames.put("31", "");
        regionNames.put("32", "");
        regionNames.put("33", "");
        regionNames.put("34", "");
        regionNames.put("35", "");
        regionNames.put("36", "");
        regionNames.put("37", "");
        regionNames.put("41", "");
        regionNames.put("42", "");
        regionNames.put("43", "");
        regionNames.put("44", "");
        regionNames.put("45", "");
        regionNames.put("46", "");
        regionNames.put("50", "");
        regionNames.put("51", "");
        regionNames.put("52", "");
        regionNames.put("53", "");
        regionNames.put("54", "");
        regionNames.put("61", "");
        regionNames.put("62", "");
        regionNames.put("63", "");
        regionNames.put("64", "");
        regionNames.put("65", "");
        regionNames.put("71", "");
        regionNames.put("81", "");
        regionNames.put("82", "");
        regionNames.put("91", "");

        letterValues.put("", 10);
        letterValues.put("", 11);
        letterValues.put("", 12);
        letterValues.put("", 13);
        letterValues.put("", 14);
        letterValues.put("", 15);
        letterValues.put("", 16);
        letterValues.put("", 17);
        letterValues.put("", 18);
        letterValues.put("", 19);
        letterValues.put("", 20);
        letterValues.put("", 21);
        letterValues.put("", 22);
        letterValues.put("", 23);
        letterValues.put("", 24);
        letterValues.put("", 25);
        letterValues.put("", 26);
        letterValues.put("", 27);
        letterValues.put("", 28);
        letterValues.put("", 29);
        letterValues.put("", 30);
        letterValues.put("", 31);
        letterValues.put("", 32);
        letterValues.put("", 33);
        letterValues.put("", 34);
        letterValues.put("", 35);

        typeCodes.put("", 1);
        typeCodes.put("", 2);
        typeCodes.put("", 3);
        typeCodes.put("", 18);
        typeCodes.put("", 21);
        typeCodes.put("", 26);
        typeCodes.put("", 24);
        typeCodes.put("", 23);
        typeCodes.put("", 15);
        typeCodes.put("", 14);
    }

    /**
     * Returns false for null or empty input; otherwise true only when every character is an ASCII
     * digit 0–9, so signs, spaces and decimal points fail.
     */
    public static boolean isNumeric(String s) {
        if (s != null && !"".equals(s)) {
            return s.matches("[0-9]+");
        } else {
            return false;
        }
    }
}
