package android.support.design.widget.a;

public interface a {

    int b();
}
