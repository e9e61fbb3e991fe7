/*
 * Checks two circle widgets under Robolectric, with no server. A grid of four blank items, laid
 * out at 300 by 300, feeds SpaceItemDecoration, whose offsets are read before and after its span
 * count changes. Two bare CardViews feed SubjectPagerHelper through a CardCarouselSource, and
 * their scales are read after each simulated page scroll.
 */
package com.veltetro.lava.ui.circle.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veltetro.lava.ui.circle.adapter.CardCarouselSource;
import com.veltetro.lava.ui.circle.widget.pager.SubjectPagerHelper;
import com.veltetro.lava.ui.circle.widget.view.SpaceItemDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CircleWidgetsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The classified-circle grid: first-column items get no left spacing, for the span now set. */
    @Test
    public void spacingFollowsTheSpanCountSetLater() {
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, 3));
        // A stub adapter of four empty views, there only so the grid has children to hand to the
        // decoration.
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(context)) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 4;
            }
        });
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // Measure and layout run first so the grid has laid-out children for getChildAt to return.
        grid.layout(0, 0, 300, 300);
        SpaceItemDecoration decoration = new SpaceItemDecoration(5, 3);
        Rect third = new Rect();
        // With span 3, child 2 sits in the third column, not the first, so it keeps a left offset
        // of 5 along with the bottom offset.
        decoration.getItemOffsets(third, grid.getChildAt(2), grid, new RecyclerView.State());
        assertEquals(5, third.left);
        assertEquals(5, third.bottom);

        // With span 2, position 2 (2 % 2 = 0) starts a row, so the same reused Rect now gets a
        // left offset of 0.
        decoration.setSpanCount(2);
        decoration.getItemOffsets(third, grid.getChildAt(2), grid, new RecyclerView.State());
        assertEquals(0, third.left);
    }

    /** Scrolling forward grows the incoming card; scrolling back swaps which card is leaving. */
    @Test
    public void subjectCardsScaleWithTheScrollDirection() {
        CardView[] cards = {new CardView(context), new CardView(context)};
        CardCarouselSource source = new CardCarouselSource() {
            @Override
            public float getScale() {
                return 0.2f;
            }

            @Override
            public CardView getCardView(int position) {
                return cards[position];
            }

            @Override
            public int getCount() {
                return cards.length;
            }
        };
        // Scrolling is simulated by calling onPageScrolled directly rather than by swiping the
        // pager.
        SubjectPagerHelper helper = new SubjectPagerHelper(new ViewPager(context), source);

        helper.onPageScrolled(0, 0.25f, 0);
        // At offset 0.25 with scale 0.2, the expected values fit 1 + 0.2 × (1 − 0.25) = 1.15 for
        // card 0 and 1 + 0.2 × 0.25 = 1.05 for card 1.
        assertEquals(1.15f, cards[0].getScaleX(), 1e-4);
        assertEquals(1.05f, cards[1].getScaleY(), 1e-4);

        // The offset going down means a scroll back: card 0 comes back in front, card 1 leaves.
        helper.onPageScrolled(0, 0.1f, 0);
        // Offset 0.1 gives 1 + 0.2 × 0.9 = 1.18 for card 0 and 1 + 0.2 × 0.1 = 1.02 for card 1.
        assertEquals(1.18f, cards[0].getScaleX(), 1e-4);
        assertEquals(1.02f, cards[1].getScaleX(), 1e-4);

        // Past the last card there is no next one: nothing changes.
        helper.onPageScrolled(1, 0.5f, 0);
        // Card 0 keeps the 1.18 from the step before, because position 1 has no card after it.
        assertEquals(1.18f, cards[0].getScaleX(), 1e-4);
    }
}
