package b.b.a.a.a.d;

/** Stand-in for b.b.a.a.a.a's toggle: n tells whether the last a(progress) set it on. */
public class a {
    public boolean n;

    public void a(float progress) {
        n = progress > 0f;
    }
}
