package Q4;

/**
 * The floating window's config, in the order that FloatingWindowHelper.o puts it into the
 * service's intent: a aspect ratio, b x, c y, d view type, e startSmall, f rememberState.
 */
public class l_2 {
    public float a;
    public int b;
    public int c;
    public int d;
    public boolean e;
    public boolean f;

    public l_2(float a, int b, int c, int d, boolean e, boolean f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}
