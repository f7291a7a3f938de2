/*
 * Validates identity-number strings and phone-number strings. The phone checks reject null or
 * empty input, trim it, and require the whole string to match a pattern. isValidIdNumber tries
 * layouts in turn and stops at the first that passes: an 18-character form whose last character
 * must equal a check character from a weighted digit sum modulo 11, a 15-digit form with a known
 * prefix and an embedded real past date, then shorter forms of 8 to 10 characters with their own
 * weighted sums.
 */
package app.security;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class IdCardValidator {
    /** A mainland mobile number, as isValidCompactId checks it. */
    public static boolean isMobileNumber(String text) {
        return isValidCompactId(text);
    }

    /** A phone number of any region: 6 to 15 digits, with or without a leading +. */
    public static boolean isValidFullId(String id) {
        if (TextUtils.isEmpty(id)) return false;
        // matches() needs the whole trimmed string to fit, so "+12 345678" with an inner space
        // fails while leading or trailing spaces are allowed.
        Pattern pattern = Pattern.compile("\\+?[0-9]{6,15}");
        return pattern.matcher(id.trim()).matches();
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isValidCompactId(String id) {
        if (TextUtils.isEmpty(id)) return false;
        // Exactly 11 digits, the leading 1 plus ten more; a 12-digit string or one starting with +
        // fails.
        Pattern pattern = Pattern.compile("1[0-9]{10}");
        return pattern.matcher(id.trim()).matches();
    }

    /**
     * Tries the 18-character form first, then the 15-character form, then the 8 to 10
     * character forms.
     */
    public static boolean isValidIdNumber(String paramString) {
        // Starts true and is cleared only by the last, shortest form, so passing the 18- or
        // 15-character check returns true directly.
        boolean flag = true;
        boolean fullValid = false;
        boolean shortValid = false;
        // paramString must be non-null since trim() is called before any check; surrounding spaces
        // are ignored by every form.
        final String paramString2 = paramString.trim();
        if (paramString2.length() == 18) {
            String firstSeventeen = paramString2.substring(0, 17);
            String checkChar = paramString2.substring(17, 18);
            if (IdCardTables.isNumeric(firstSeventeen)) {
                String varifyCode;
                int[] iArr = new int[firstSeventeen.length()];
                int weightedSum = 0;
                char[] chars = firstSeventeen.toCharArray();
                int count = chars.length;
                for (int j = 0; j < count; j++) {
                    int digit;
                    try {
                        digit = Integer.valueOf(String.valueOf(chars[j]));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        break;
                    }
                    iArr[j] = digit;
                }
                // When the weight table's length is not 17 the sum stays 0, so the remainder is 0
                // and the expected check character is "1".
                if (IdCardTables.checkWeights.length == count) {
                    for (int i1 = 0; i1 < count; i1++) {
                        weightedSum += iArr[i1] * IdCardTables.checkWeights[i1];
                    }
                }
                // The remainder 0 to 10 picks the expected check character; for example a sum of
                // 199 gives 199 % 11 = 1, which expects "0", and 203 gives 5, which expects "7".
                switch (weightedSum % 11) {
                    case 0:
                        varifyCode = "1";
                        break;
                    case 1:
                        varifyCode = "0";
                        break;
                    case 2:
                        varifyCode = "";
                        break;
                    case 3:
                        varifyCode = "9";
                        break;
                    case 4:
                        varifyCode = "8";
                        break;
                    case 5:
                        varifyCode = "7";
                        break;
                    case 6:
                        varifyCode = "6";
                        break;
                    case 7:
                        varifyCode = "5";
                        break;
                    case 8:
                        varifyCode = "4";
                        break;
                    case 9:
                        varifyCode = "3";
                        break;
                    case 10:
                        varifyCode = "2";
                        break;
                    default:
                        varifyCode = "";
                        break;
                }
                // An expected code of length 0 never matches, and the comparison ignores case, so
                // a lower-case check character is accepted.
                if (varifyCode.length() > 0 && varifyCode
                    .equalsIgnoreCase(checkChar))
                    fullValid = true;
            }
        }
        if (!fullValid) {
            if (paramString2.length() == 15 && IdCardTables.isNumeric(paramString2)) {
                String str = paramString2.substring(0, 2);
                // The first two digits must be a key of regionNames; any other prefix leaves the
                // 15-digit form invalid.
                if (IdCardTables.regionNames.get(str) != null) {
                    str = paramString2.substring(6, 12);
                    Date date = null;
                    try {
                        // Digits 6 to 11 hold a two-digit year, month and day; SimpleDateFormat
                        // places a "yy" year in the century around now, so "85" becomes 1985.
                        date = (new SimpleDateFormat("yy")).parse(str.substring(0, 2));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // If parsing failed the calendar keeps today's date, so the year equals the
                    // current year and the year < currentYear test rejects it.
                    Calendar calendar = Calendar.getInstance();
                    if (date != null)
                        calendar.setTime(date);
                    int year = calendar.get(Calendar.YEAR);
                    int month = Integer.valueOf(str.substring(2, 4));
                    int day = Integer.valueOf(str.substring(4, 6));
                    int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                    if (year >= 1930 && year < currentYear && month >= 1 && month <= 12) {
                        int daysInMonth;
                        // February gets 29 days only in a Gregorian leap year after 1930: "850230"
                        // gives 1985, not a leap year, so 28 days and day 30 fails, while "840229"
                        // passes.
                        if (month != 2) {
                            daysInMonth = (month == 4 || month == 6 || month == 9 || month == 11) ? 30 : 31;
                        } else if (((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) && year > 1930 && year < currentYear) {
                            daysInMonth = 29;
                        } else {
                            daysInMonth = 28;
                        }
                        shortValid = day >= 1 && day <= daysInMonth;
                    }
                }
            }
            if (!shortValid) {
                String[] validArray = null;
                String id = paramString2.replaceAll("", "");
                if (id.length() == 8 || id.length() == 9 || paramString2
                    .length() == 10) {
                    // The 10-character form: its second character must be "1" or "2", otherwise
                    // the method returns false at once.
                    if (paramString2.matches("^{9}$")) {
                        validArray = new String[3];
                        validArray[0] = "";
                        String str = paramString2.substring(1, 2);
                        if (str.equals("1")) {
                            validArray[1] = "";
                        } else if (str.equals("2")) {
                            validArray[1] = "";
                        } else {
                            validArray[1] = "";
                            validArray[2] = "false";
                            return false;
                        }
                        str = paramString2.substring(0, 1);
                        String digits = paramString2.substring(1, 9);
                        String checkChar = paramString2.substring(9, 10);

                        // The leading character's table value is split into tens and units, and
                        // the start sum is tens + units × 9; a value of 10 gives 1 + 0 × 9 = 1.
                        Integer kk = IdCardTables.letterValues.get(str);
                        int i = kk.intValue() / 10;
                        Integer valueOf1 = Integer.valueOf(kk.intValue() - i * 10);
                        Integer valueOf2 = Integer.valueOf(i + valueOf1.intValue() * 9);
                        char[] chars = digits.toCharArray();
                        valueOf1 = Integer.valueOf(8);
                        // Characters 1 to 8, including the "1"/"2" one, are weighted 8 down to 1;
                        // with a start of 1 and digits "12345678" the total is 1 + 120 = 121.
                        for (char c : chars) {
                            valueOf2 = Integer.valueOf(valueOf2.intValue() + valueOf1.intValue() * Integer.valueOf("" + c).intValue());
                            valueOf1 = Integer.valueOf(valueOf1.intValue() - 1);
                        }
                        // The check digit brings the total up to a multiple of 10: 121 % 10 = 1
                        // gives 9, and a total ending in 0 gives 0.
                        int checkDigit = valueOf2.intValue() % 10 == 0 ? 0 : 10 - valueOf2.intValue() % 10;
                        validArray[2] = checkDigit == Integer.valueOf(checkChar).intValue() ? "true" : "false";
                    } else if (paramString2.matches("")) {
                        validArray = new String[3];
                        validArray[0] = "";
                        validArray[1] = "";
                        validArray[2] = "true";
                    } else if (paramString2.matches("")) {
                        validArray = new String[3];
                        validArray[0] = "";
                        validArray[1] = "";
                        paramString = paramString2.replaceAll("", "");
                        Integer valueOf1;
                        // For 9 characters the first two are weighted 9 and 8, each less 55, and
                        // the first is then dropped so the remaining eight line up with the
                        // 8-character form; an 8-character value instead gets its first character
                        // less 55, times 8, plus 522.
                        if (paramString.length() == 9) {
                            valueOf1 = Integer.valueOf(9 * (Integer.valueOf(paramString.substring(0, 1).toUpperCase(Locale.getDefault())).intValue() - 55));
                            valueOf1 = Integer.valueOf(valueOf1.intValue() + 8 * (Integer.valueOf(paramString.substring(1, 2).toUpperCase(Locale.getDefault())).intValue() - 55));
                            paramString = paramString.substring(1, 9);
                        } else {
                            valueOf1 = Integer.valueOf((Integer.valueOf(paramString.substring(0, 1).toUpperCase(Locale.getDefault())).intValue() - 55) * 8 + 522);
                        }
                        String digits = paramString.substring(1, 7);
                        String checkChar = paramString.substring(7, 8);
                        char[] chars = digits.toCharArray();
                        int digitCount = chars.length;
                        Integer valueOf2 = valueOf1;
                        valueOf1 = Integer.valueOf(7);
                        // Characters 1 to 6 are weighted 7 down to 2 and added to the start value.
                        for (int j = 0; j < digitCount; j++) {
                            String str = "" + chars[j];
                            valueOf2 = Integer.valueOf(valueOf2.intValue() + valueOf1.intValue() * Integer.valueOf(str).intValue());
                            valueOf1 = Integer.valueOf(valueOf1.intValue() - 1);
                        }
                        // The check character adds 10 when it equals the marker string, else its
                        // digit value; the total must then divide by 11, so a sum of 100 with 10
                        // added gives 110 and passes.
                        if (checkChar.toUpperCase(Locale.getDefault()).equals(""))
                            valueOf1 = Integer.valueOf(valueOf2.intValue() + 10);
                        else
                            valueOf1 = Integer.valueOf(Integer.valueOf(checkChar).intValue() + valueOf2.intValue());
                        if (valueOf1.intValue() % 11 == 0) {
                            paramString = "true";
                        } else {
                            paramString = "false";
                        }
                        validArray[2] = paramString;
                    }
                }
                // The shorter forms pass only when a branch matched and stored "true"; input
                // matching none of the patterns leaves validArray null and fails.
                if (validArray == null || !"true".equals(validArray[2]))
                    flag = false;
            }
        }
        return flag;
    }
}
