package secret;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FlowCollectorAdapter<T> implements w00<T> {

    @NotNull
    public final p81<T> collector;

    public FlowCollectorAdapter(@NotNull p81<? super T> sendChannel) {
        this.collector = (p81<T>) sendChannel;
    }

    @Override
    @Nullable
    public Object a(T t, @NotNull mk<? super yl1> continuation) {
        // A suspension marker is passed back unchanged so the caller suspends. Any other result is
        // replaced by yl1.a.
        Object result = this.collector.a(t, continuation);
        if (result == ol.COROUTINE_SUSPENDED) {
            return result;
        }
        return yl1.a;
    }
}
