/*
 * start overlays a full-size ConfettiView on the container and schedules its removal through
 * postDelayed. The view has no timer of its own. Each onDraw measures the time since the previous
 * frame, spawns pieces for that time, moves and draws them, and asks for the next frame. The view
 * reads the builder's fields on every frame, so setters called after start still change a running
 * view.
 */
package confetti;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Falling confetti over a page (CardListActivity, the "confettiType" extra): start adds a view on
 * top of the container that lets count pieces per second fall at speed (screen heights per second,
 * with a sideways drift in px per second) and removes it after the duration (ms; 0 or less: 3 s).
 * The type picks the pieces' shape: "cake" draws round pieces, every other type small rectangles.
 */
public class ConfettiBuilder {
    private static final int DEFAULT_DURATION = 3000;
    private static final int[] COLORS = {
            Color.rgb(0xE5, 0x39, 0x35), Color.rgb(0xFB, 0xC0, 0x2D), Color.rgb(0x43, 0xA0, 0x47),
            Color.rgb(0x1E, 0x88, 0xE5), Color.rgb(0x8E, 0x24, 0xAA)
    };

    private final Context context;
    private String type = "";
    private float speed = 0.5f;
    private int count = 20;
    private int width = 24;
    private int height = 12;
    private int drift = 60;

    public ConfettiBuilder(Context context) {
        this.context = context;
    }

    public ConfettiBuilder setType(String type) {
        this.type = type == null ? "" : type;
        return this;
    }

    public ConfettiBuilder setSpeed(float speed) {
        this.speed = speed;
        return this;
    }

    public ConfettiBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    public ConfettiBuilder setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public ConfettiBuilder setDrift(int drift) {
        this.drift = drift;
        return this;
    }

    public void start(final ViewGroup container, int duration) {
        final ConfettiView view = new ConfettiView(context);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Each start makes a new view, so two calls stack two overlays, each removed on its own
        // schedule.
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                container.removeView(view);
            }
        }, duration > 0 ? duration : DEFAULT_DURATION);
    }

    /**
     * x and y give the piece's top-left corner in px (the circle's centre for "cake"), and dx its
     * sideways speed in px per second.
     */
    private static final class Piece {
        float x;
        float y;
        float dx;
        int color;
    }

    private final class ConfettiView extends View {
        private final List<Piece> pieces = new ArrayList<>();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Random random = new Random();
        private long lastFrame;
        private float spawnDebt;

        ConfettiView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            long now = System.currentTimeMillis();
            // The first frame has no previous time, so it counts as 0 s: nothing moves and only
            // the opening burst below is spawned.
            float seconds = lastFrame == 0 ? 0 : (now - lastFrame) / 1000f;
            lastFrame = now;
            // spawnDebt carries a fraction of a piece between frames: at count 20 and 16 ms
            // frames, each frame adds 0.32.
            spawnDebt += count * seconds;
            if (pieces.isEmpty() && seconds == 0) {
                // An empty view on a zero-length frame gets a burst of count / 4 pieces, at least
                // 1; count 20 gives 5.
                spawnDebt = Math.max(1, count / 4);
            }
            while (spawnDebt >= 1) {
                Piece piece = new Piece();
                piece.x = random.nextFloat() * getWidth();
                piece.y = -height;
                // dx is uniform in [-drift, drift), because nextFloat is in [0, 1).
                piece.dx = (random.nextFloat() * 2 - 1) * drift;
                piece.color = COLORS[random.nextInt(COLORS.length)];
                pieces.add(piece);
                spawnDebt -= 1;
            }
            // speed is in view heights per second: at 0.5 in a 2000 px tall view, a 16 ms frame
            // moves each piece 16 px.
            float fall = speed * getHeight() * seconds;
            // Walking backwards lets remove(i) drop a piece without skipping the next one.
            for (int i = pieces.size() - 1; i >= 0; i--) {
                Piece piece = pieces.get(i);
                piece.y += fall;
                piece.x += piece.dx * seconds;
                if (piece.y > getHeight()) {
                    pieces.remove(i);
                    continue;
                }
                paint.setColor(piece.color);
                if ("cake".equals(type)) {
                    canvas.drawCircle(piece.x, piece.y, Math.min(width, height) / 2f, paint);
                } else {
                    canvas.drawRect(piece.x, piece.y, piece.x + width, piece.y + height, paint);
                }
            }
            postInvalidateOnAnimation();
        }
    }
}
