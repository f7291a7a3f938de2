/*
 * Checks whether an identity number string has a valid format and check character. isValid tries
 * three paths in turn. The first is an 18-character form with a weighted mod-11 check character,
 * the second a 15-digit form with a province code and a birth date. The third covers
 * letter-prefixed forms for Taiwan, Macau and Hong Kong through parseSpecialIdentity. codeCityMap
 * and letterMaps, filled in the static initializer, supply the province codes and letter values
 * these checks read.
 */
package com.zalmetra.mobileshop.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class IdentifyCardUtil {
    /**
     * Weights for the 17 leading digits, applied in order by weightedSum.
     */
    private static int[] weights = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Two-digit province code to region name; the 15-digit check only tests whether a code is
     * present.
     */
    private static Map<String, String> codeCityMap = new HashMap<>();
    /**
     * Letter to two-digit value for the Taiwan check; all 26 uppercase letters are mapped, so any
     * head letter matched by [A-Z] has a value.
     */
    private static Map<String, Integer> letterMaps = new HashMap<>();
    private static Map<String, Integer> letterMaps2 = new HashMap<>();

    static {
        String[] codes = new String[]{"11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91"};
        String[] cities = new String[]{"北京", "天津", "河北", "山西", "内蒙古", "辽宁", "吉林", "黑龙江", "上海", "江苏", "浙江", "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "广西", "海南", "重庆", "四川", "贵州", "云南", "西藏", "陕西", "甘肃", "青海", "宁夏", "新疆", "台湾", "香港", "澳门", "国外"};
        for (int i = 0; i < codes.length; i++) codeCityMap.put(codes[i], cities[i]);
        letterMaps.put("A", 10);
        letterMaps.put("B", 11);
        letterMaps.put("C", 12);
        letterMaps.put("D", 13);
        letterMaps.put("E", 14);
        letterMaps.put("F", 15);
        letterMaps.put("G", 16);
        letterMaps.put("H", 17);
        letterMaps.put("J", 18);
        letterMaps.put("K", 19);
        letterMaps.put("L", 20);
        letterMaps.put("M", 21);
        letterMaps.put("N", 22);
        letterMaps.put("P", 23);
        letterMaps.put("Q", 24);
        letterMaps.put("R", 25);
        letterMaps.put("S", 26);
        letterMaps.put("T", 27);
        letterMaps.put("U", 28);
        letterMaps.put("V", 29);
        letterMaps.put("X", 30);
        letterMaps.put("Y", 31);
        letterMaps.put("W", 32);
        letterMaps.put("Z", 33);
        letterMaps.put("I", 34);
        letterMaps.put("O", 35);
        letterMaps2.put("A", 1);
        letterMaps2.put("B", 2);
        letterMaps2.put("C", 3);
        letterMaps2.put("R", 18);
        letterMaps2.put("U", 21);
        letterMaps2.put("Z", 26);
        letterMaps2.put("X", 24);
        letterMaps2.put("W", 23);
        letterMaps2.put("O", 15);
        letterMaps2.put("N", 14);
    }

    /**
     * identity must be non-null, since trim is called on it. The special path counts as valid only
     * when the third slot of the parsed array is "true".
     */
    public static boolean isValid(String identity) {
        identity = identity.trim();
        if (isValidEighteenDigit(identity) || isValidFifteenDigit(identity)) return true;
        String[] special = parseSpecialIdentity(identity);
        return special != null && "true".equals(special[2]);
    }

    private static boolean isValidEighteenDigit(String identity) {
        boolean valid = false;
        // Any length other than 18 returns false without parsing.
        if (identity.length() == 18) {
            String originStr = identity.substring(0, 17);
            String checkSixth = identity.substring(17, 18);
            // isNumeric also needs a nonzero first digit, so a number starting with 0 fails here.
            if (isNumeric(originStr)) {
                int wi = weightedSum(toIntArray(originStr.toCharArray()));
                // Example: a weighted sum of 145 gives 145 % 11 = 2, so the check character is
                // "x"; equalsIgnoreCase lets a final "X" match too.
                String v = remainderToCheckChar(wi);
                valid = v.length() > 0 && v.equalsIgnoreCase(checkSixth);
            }
        }
        return valid;
    }

    /**
     * 一代身份证效验
     * 第一二位-省,七-十二-出生年月日
     * 出生年份以1930年为下限.
     */
    @SuppressLint("SimpleDateFormat")
    private static boolean isValidFifteenDigit(String identity) {
        boolean valid = false;
        if (identity.length() != 15) {
            valid = false;
        } else if (isNumeric(identity)) {
            // The first two digits must be a key of codeCityMap, e.g. "11".
            String province = identity.substring(0, 2);
            if (codeCityMap.get(province) == null) {
                valid = false;
            } else {
                // Characters 7 to 12 hold yyMMdd: for "491231" the year parses as 1949, with month
                // 12 and day 31, which passes whenever the current year is after 1949.
                String branith = identity.substring(6, 12);
                Date birthDate = null;
                try {
                    // The two-digit year is read as 19yy. If parsing fails, the calendar keeps the
                    // current year, which isValidBirthDate rejects.
                    birthDate = new SimpleDateFormat("yyyy").parse("19" + branith.substring(0, 2));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar cal = Calendar.getInstance();
                if (birthDate != null) cal.setTime(birthDate);
                valid = isValidBirthDate(cal.get(Calendar.YEAR), Integer.valueOf(branith.substring(2, 4)), Integer.valueOf(branith.substring(4, 6)));
            }
        }
        return valid;
    }

    /**
     * Returns an array of region name, sex (M, F or N) and "true" or "false" for the checksum, or
     * null when the shape matches no known form.
     */
    private static String[] parseSpecialIdentity(String id) {
        String[] returnObj = null;
        // Parentheses are stripped before the length test, so "A123456(3)" counts as 8 characters.
        String idStr = id.replaceAll("[\\(|\\)]", "");
        if (idStr.length() == 8 || idStr.length() == 9 || id.length() == 10) {
            String dealtId;
            returnObj = new String[3];
            // Taiwan form: one uppercase letter and nine digits, where the first digit gives the
            // sex as 1 for M or 2 for F; any other digit is rejected without a checksum.
            if (id.matches("^[A-Z][0-9]{9}$")) {
                returnObj[0] = "台湾";
                dealtId = id.substring(1, 2);
                if (dealtId.equals("1")) returnObj[1] = "M";
                else if (dealtId.equals("2")) returnObj[1] = "F";
                else {
                    returnObj[1] = "N";
                    returnObj[2] = "false";
                    return returnObj;
                }
                returnObj[2] = isValidTaiwanChecksum(id) ? "true" : "false";
            } else if (id.matches("^[157][0-9]{6}\\(?[0-9A-Z]\\)?$")) {
                returnObj[0] = "澳门";
                returnObj[1] = "N";
                returnObj[2] = "true";
            } else if (id.matches("^[A-Za-z]{1,2}[0-9]{6}\\(?[0-9Aa]\\)?$")) {
                returnObj[0] = "香港";
                returnObj[1] = "N";
                returnObj[2] = isValidHongKongChecksum(id) ? "true" : "false";
            } else return null;
        }
        return returnObj;
    }

    private static boolean isValidTaiwanChecksum(String id) {
        boolean valid = false;
        String head = id.substring(0, 1);
        String body = id.substring(1, 9);
        String verify = id.substring(9, 10);

        Integer num = letterMaps.get(head);
        // The letter's two-digit value is split into tens digit plus ones digit times 9: A is 10,
        // so 1 + 0 * 9 = 1.
        num = num / 10 + num % 10 * 9;

        char[] chars = body.toCharArray();
        Integer index = 8;
        // Digits 2 to 9 get weights 8 down to 1. For "A123456789": 1*8 + 2*7 + 3*6 + 4*5 + 5*4 +
        // 6*3 + 7*2 + 8*1 = 120, so num = 121.
        for (char c : chars) {
            num += Integer.valueOf(String.valueOf(c)) * index;
            index--;
        }
        // The check is the distance to the next multiple of 10: 121 gives 10 - 1 = 9, which
        // matches the final 9, so "A123456789" passes.
        Integer check = num % 10 == 0 ? 0 : (10 - num % 10);
        if (check.intValue() == Integer.valueOf(verify).intValue()) valid = true;
        return valid;
    }

    private static boolean isValidHongKongChecksum(String id) {
        String idStr = id.replaceAll("[\\(|\\)]", "");
        Integer checksum;
        String bodyChars, verifyCount;

        if (idStr.length() == 9) {
            // Letters map to char code minus 55, so A gives 10. The first of two letters is
            // weighted 9 and the second 8, since the shift by 3 binds after the subtraction. The
            // substring then drops the first letter, so both forms continue with one letter at
            // index 0.
            checksum = (Character.toUpperCase(idStr.charAt(0)) - 55) * 9 + (Character.toUpperCase(idStr.charAt(1)) - 55 << 3);
            idStr = idStr.substring(1, 9);
        } else {
            // With one letter, a fixed 58 weighted by 9 takes the first letter's place. Example
            // "A1234563": 58 * 9 + 10 * 8 = 522 + 80 = 602.
            checksum = 58 * 9 + (Character.toUpperCase(idStr.charAt(0)) - 55 << 3);
        }

        bodyChars = idStr.substring(1, 7);
        verifyCount = idStr.substring(7, 8);

        // The six body digits get weights 7 down to 2: "123456" adds 7 + 12 + 15 + 16 + 15 + 12 =
        // 77, giving 679.
        char[] chars = bodyChars.toCharArray();
        Integer index = 7;
        for (char c : chars) {
            checksum += Integer.valueOf(String.valueOf(c)) * index;
            index--;
        }
        // A check character of A counts as 10. In the example the trailing 3 brings 679 to 682 =
        // 11 * 62, which passes.
        if (verifyCount.toUpperCase(Locale.getDefault()).equals("A")) checksum += 10;
        else checksum += Integer.valueOf(verifyCount);

        return checksum % 11 == 0;
    }

    /**
     * A non-digit stops parsing and leaves the remaining slots at 0; callers pass digits already
     * checked by isNumeric.
     */
    private static int[] toIntArray(char[] ints) {
        int[] intarr = new int[ints.length];
        try {
            int i = 0;
            for (char j : ints) {
                intarr[i++] = Integer.parseInt(String.valueOf(j));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return intarr;
    }

    private static int weightedSum(int[] ints) {
        int sum = 0;
        // Only a 17-element array is summed; any other length yields 0.
        if (17 == ints.length) {
            int i = 0;
            for (int j : ints) {
                sum += j * weights[i++];
            }
        }
        return sum;
    }

    private static String remainderToCheckChar(int sum) {
        String validChar = "";
        // The sum is never negative here, so the remainder is 0 to 10 and default is not reached.
        switch (sum % 11) {
            case 0:
                validChar = "1";
                break;
            case 1:
                validChar = "0";
                break;
            case 2:
                validChar = "x";
                break;
            case 3:
                validChar = "9";
                break;
            case 4:
                validChar = "8";
                break;
            case 5:
                validChar = "7";
                break;
            case 6:
                validChar = "6";
                break;
            case 7:
                validChar = "5";
                break;
            case 8:
                validChar = "4";
                break;
            case 9:
                validChar = "3";
                break;
            case 10:
                validChar = "2";
                break;
            default:
                break;
        }
        return validChar;
    }

    private static boolean isNumeric(String mun) {
        // Null, empty, a leading 0 or any non-digit gives false.
        if (mun != null && !"".equals(mun)) return mun.matches("^[1-9]\\d*");
        return false;
    }

    private static boolean isValidBirthDate(int year, int mon, int day) {
        final boolean isYearOk, isMonOk, isDayOk;
        boolean isLeapYear = false;
        final int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int calendarDays;

        // The year must be 1930 or later and before the current year, so a birth date in the
        // current year fails.
        isYearOk = (year >= 1930 && year < currentYear);
        isMonOk = (mon > 0 && mon <= 12);
        switch (mon) {
            case 2:
                // February follows the Gregorian leap rule: 1932 gives 29 days and 1931 gives 28.
                isLeapYear = ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0));
                if (isLeapYear && (year > 1930 && year < currentYear)) {
                    isLeapYear = true;
                }
                calendarDays = isLeapYear ? 29 : 28;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                calendarDays = 30;
                break;
            // Months 0 and 13 also land here, but isMonOk already fails them.
            default:
                calendarDays = 31;
        }
        isDayOk = (day > 0 && day <= calendarDays);
        return (isYearOk & isMonOk & isDayOk);
    }
}
