/*
 * Checks what each action number of ActionClickListener does to one b.b.a.a.a.a target, running
 * under Robolectric so real View objects can be built. A new listener is made for each click, so
 * any state the test sees lives in the target.
 */
package com.brivovel.comoconquistaraunamujer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ActionClickListener;

@RunWith(RobolectricTestRunner.class)
public class ActionClickListenerTest {

    @Test
    public void theFourActionsReachTheirTargetsAndAnyOtherThrows() {
        b.b.a.a.a.a target = new b.b.a.a.a.a();
        View view = new View(RuntimeEnvironment.getApplication());

        new ActionClickListener(0, target).onClick(view);
        assertTrue(target.z.n);
        new ActionClickListener(0, target).onClick(view);
        assertFalse(target.z.n);

        // Action 1 is expected to set D.open on the first click and, once A is true, to leave it
        // false.
        new ActionClickListener(1, target).onClick(view);
        assertTrue(target.D.open);
        target.A = true;
        new ActionClickListener(1, target).onClick(view);
        assertFalse(target.D.open);

        List<View> clicked = new ArrayList<>();
        target.t = new View(RuntimeEnvironment.getApplication());
        target.q = new View(RuntimeEnvironment.getApplication());
        target.x = clicked::add;
        target.y = clicked::add;
        // x and y both record into clicked, so the expected order shows that action 2 hands over t
        // and action 3 hands over q.
        new ActionClickListener(2, target).onClick(view);
        new ActionClickListener(3, target).onClick(view);
        assertEquals(List.of(target.t, target.q), clicked);

        // An action number outside 0 to 3, here 4, is expected to end in a NullPointerException.
        assertThrows(NullPointerException.class, () -> new ActionClickListener(4, target).onClick(view));
    }
}
