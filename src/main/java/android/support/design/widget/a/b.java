package android.support.design.widget.a;

public interface b {

    void a();

    /**
     * Takes the vertical delta first, then the scroll position.
     */
    void a(int dy, int scrollY);
}
