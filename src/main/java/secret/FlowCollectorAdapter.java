/*
 * Adapts a coroutine SendChannel to the FlowCollector interface, so each value a flow emits is
 * sent into that channel and suspends whenever the send suspends. The constructor casts the
 * consumer-typed channel once, and every emit call then uses that same channel.
 */
package secret;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.channels.SendChannel;
import kotlinx.coroutines.flow.FlowCollector;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FlowCollectorAdapter<T> implements FlowCollector<T> {

    @NotNull
    public final SendChannel<T> channel;

    public FlowCollectorAdapter(@NotNull SendChannel<? super T> sendChannel) {
        this.channel = (SendChannel<T>) sendChannel;
    }

    @Override
    @Nullable
    public Object emit(T t, @NotNull Continuation<? super Unit> continuation) {
        // A suspension marker is passed back unchanged so the caller suspends. Any other result is
        // replaced by Unit.INSTANCE.
        Object result = this.channel.send(t, continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
