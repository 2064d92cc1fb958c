/*
 * Stand-in for the ExplosionField library, which no repository here serves. attach2Window lays a
 * transparent, full-window view over the activity; explode makes a view burst: the view swells and
 * fades out while an orange disc spreads and fades behind it on the field, and at the end the view
 * is left INVISIBLE (its size and opacity restored, so showing it again shows it as it was). The
 * field takes no touches.
 */
package tyrantgit.explosionfield;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ExplosionField extends View {

    private static final long DURATION = 500;
    private static final int BURST_COLOR = Color.rgb(255, 120, 0);

    /** One running burst: where it is, how big the exploding view was and how far it has gone. */
    private static final class Burst {
        final float centerX;
        final float centerY;
        final float size;
        float progress;

        Burst(float centerX, float centerY, float size) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.size = size;
        }
    }

    private final List<Burst> bursts = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ExplosionField(Context context) {
        super(context);
        paint.setColor(BURST_COLOR);
    }

    /** Adds a new field over the whole window of the activity and returns it. */
    public static ExplosionField attach2Window(Activity activity) {
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        ExplosionField explosionField = new ExplosionField(activity);
        rootView.addView(explosionField, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return explosionField;
    }

    /** Bursts the view; it ends INVISIBLE after DURATION ms. Call on the main thread. */
    public void explode(final View view) {
        int[] viewLocation = new int[2];
        int[] fieldLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        getLocationOnScreen(fieldLocation);
        final Burst burst = new Burst(viewLocation[0] - fieldLocation[0] + view.getWidth() / 2f,
                viewLocation[1] - fieldLocation[1] + view.getHeight() / 2f,
                Math.max(view.getWidth(), view.getHeight()));
        bursts.add(burst);

        // The library shakes the view and scatters particles from a bitmap copy of it; this stub
        // only swells and fades it over one disc.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                burst.progress = (float) animation.getAnimatedValue();
                view.setScaleX(1f + burst.progress);
                view.setScaleY(1f + burst.progress);
                view.setAlpha(1f - burst.progress);
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Unlike the library, which leaves the view visible but scaled to zero and
                // transparent, this stub hides it and restores its scale and alpha.
                view.setVisibility(View.INVISIBLE);
                view.setScaleX(1f);
                view.setScaleY(1f);
                view.setAlpha(1f);
                bursts.remove(burst);
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The disc grows from half the view's size to twice it while it fades out.
        for (Burst burst : bursts) {
            paint.setAlpha((int) (255 * (1f - burst.progress)));
            canvas.drawCircle(burst.centerX, burst.centerY, burst.size * (0.5f + 1.5f * burst.progress), paint);
        }
    }
}
