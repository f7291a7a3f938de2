/*
 * Supplies festival-themed icons, snow or sakura, to the confetti library and starts it over a
 * ViewGroup. startConfetti builds and starts the effect. The shown code asks for icons through
 * a(Random), which reloads the icon set for AppConfig's current festivalTheme and returns one
 * random icon, or null when the theme matches neither name.
 */
package com.zalmetra.mobileshop.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;

import com.github.jinatonic.confetti.a_2;
import com.github.jinatonic.confetti.b;
import com.github.jinatonic.confetti.c;
import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CherrySnow implements c {
    private int[] iconIds;
    private Bitmap scaledIcon1;
    private Bitmap scaledIcon2;
    private Bitmap scaledIcon3;
    private Bitmap scaledIcon4;
    private Bitmap scaledIcon5;
    private List<Bitmap> scaledBitmaps;
    private Context context;

    /**
     * A theme other than "snow" or "sakura" leaves iconIds as it was, null on first use, and then
     * no bitmaps are loaded. A null theme throws NullPointerException at equals.
     */
    private void loadIconSet(String themeName) {
        if (themeName.equals("snow")) {
            iconIds = new int[] {R.drawable.ic_snow_1, R.drawable.ic_snow_2, R.drawable.ic_snow_3, R.drawable.ic_snow_4, R.drawable.ic_snow_5};
        } else if (themeName.equals("sakura")){
            iconIds = new int[] {R.drawable.ic_cherry_1, R.drawable.ic_cherry_2, R.drawable.ic_cherry_3, R.drawable.ic_cherry_4, R.drawable.ic_cherry_5};
        }
    }

    public CherrySnow(Context context) {
        scaledBitmaps = new ArrayList<>();
        this.context = context;
    }

    private void prepareBitmaps() {
        loadIconSet(AppConfig.getInstance().festivalTheme);
        if (iconIds != null) {
            scaledIcon1 = BitmapFactory.decodeResource(context.getResources(), iconIds[0]);
            float sizeFactor = (float) Math.random();
            // One random factor sets a single square size for all five icons, from 0.6 up to just
            // under 1.1 times the first icon's width. For a 40 px icon and a factor of 0.5, size =
            // (0.6 + 0.25) × 40 = 34 px.
            int size = (int) ((0.6 + sizeFactor * 0.5) * scaledIcon1.getWidth());
            scaledIcon1 = Bitmap.createScaledBitmap(scaledIcon1, size, size, true);
            scaledIcon2 = BitmapFactory.decodeResource(context.getResources(), iconIds[1]);
            scaledIcon2 = Bitmap.createScaledBitmap(scaledIcon2, size, size, true);
            scaledIcon3 = BitmapFactory.decodeResource(context.getResources(), iconIds[2]);
            scaledIcon3 = Bitmap.createScaledBitmap(scaledIcon3, size, size, true);
            scaledIcon4 = BitmapFactory.decodeResource(context.getResources(), iconIds[3]);
            scaledIcon4 = Bitmap.createScaledBitmap(scaledIcon4, size, size, true);
            scaledIcon5 = BitmapFactory.decodeResource(context.getResources(), iconIds[4]);
            scaledIcon5 = Bitmap.createScaledBitmap(scaledIcon5, size, size, true);
            scaledBitmaps.add(scaledIcon1);
            scaledBitmaps.add(scaledIcon2);
            scaledBitmaps.add(scaledIcon3);
            scaledBitmaps.add(scaledIcon4);
            scaledBitmaps.add(scaledIcon5);
        }
    }

    private a_2 buildConfetti(ViewGroup view) {
        // Uses the ViewGroup's current width, which is 0 until the ViewGroup has been laid out.
        b area = new b(view.getWidth());

        return new a_2(context, this, area, view).b().c().d().e();
    }

    public final void startConfetti(ViewGroup view, long timeoutSec) {
        // A positive timeout passes 10, and zero or a negative timeout passes 0. The timeout is
        // multiplied by 1000, so 3 becomes 3000.
        int speed = timeoutSec > 0 ? 10 : 0;
        buildConfetti(view).a(speed).a().a(1000L * timeoutSec).f();
    }

    @Override
    public final com.github.jinatonic.confetti.a.b a(Random random) {
        // random.nextInt(size) picks an index uniformly from the loaded bitmaps; with none loaded,
        // null is returned instead.
        prepareBitmaps();
        return scaledBitmaps.size() > 0 ? new com.github.jinatonic.confetti.a.a_2(scaledBitmaps.get(random.nextInt(scaledBitmaps.size()))) : null;
    }
}
