/*
 * Shows num1 plus num2 in textView; the int sum wraps on overflow.
 */
package app.text;

import android.widget.TextView;

public final class SumTextHelper {
    public static void showSum(int num1, int num2,TextView textView){
        textView.setText(String.valueOf(num1+num2));
    }
}
