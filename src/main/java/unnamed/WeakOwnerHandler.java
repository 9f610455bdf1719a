package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/** A main thread handler that does not keep its owner alive. */
public class WeakOwnerHandler<T> extends Handler {
    private final WeakReference<T> owner;

    public WeakOwnerHandler(T owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
    }

    public T getOwner() {
        // Null once the owner has been collected, so callers must check before use.
        return owner.get();
    }
}
