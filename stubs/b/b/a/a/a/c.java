package b.b.a.a.a;

/** Stand-in for the type of b.b.a.a.a.a's field D: d() closes it, o() opens it. */
public class c {
    public boolean open;

    public void d() {
        open = false;
    }

    public void o() {
        open = true;
    }
}
