package unnamed;

import android.view.View;

/**
 * Click listener that dispatches to one of several
 * actions on the target, chosen by the action number.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final int action;
    public final Object target;

    public ActionClickListener (int action, Object target) {
        this.action = action;
        this.target = target;
    }

    /**
     * Called when a view has been clicked.
     * @param view The view that was clicked.
     */
    @Override
    public final void onClick (View view) {
        // target must be a b.b.a.a.a.a for every action, or the cast throws ClassCastException.
        // Any action outside 0 to 3 throws a NullPointerException.
        switch (this.action) {
            case 0 -> {
                // Passes 0 when n is true and 1 otherwise.
                final b.b.a.a.a.d.a toggle = ((b.b.a.a.a.a) this.target).z;
                toggle.a(
                        toggle.n
                        ? 0f
                        : 1f
                );
            }
            case 1 -> {
                final b.b.a.a.a.a module = (b.b.a.a.a.a) this.target;
                if (module.A)
                    module.D.d();
                else module.D.o();
            }
            case 2 -> {
                final b.b.a.a.a.a module = (b.b.a.a.a.a) this.target;
                // Calls x with t, not with the clicked view.
                module.x.onClick(
                    module.t
                );
            }
            case 3 -> {
                final b.b.a.a.a.a module = (b.b.a.a.a.a) this.target;
                module.y.onClick(
                    module.q
                );
            }
            default -> throw null;
        }
    }

}
