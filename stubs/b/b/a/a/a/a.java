package b.b.a.a.a;

import android.view.View;

/**
 * Stand-in for a widget of a library that no registry here serves (obfuscated as b.b.a.a.a.a):
 * only the members that unnamed.ActionClickListener touches.
 */
public class a {
    public b.b.a.a.a.d.a z = new b.b.a.a.a.d.a();
    public boolean A;
    public c D = new c();
    public View.OnClickListener x;
    public View.OnClickListener y;
    public View t;
    public View q;
}
