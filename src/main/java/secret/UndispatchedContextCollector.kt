package secret

/**
 * A [FlowCollector] that passes each value on to the wrapped collector within [context],
 * without dispatching.
 */
internal class UndispatchedContextCollector<T>(
    collector: FlowCollector<T>,
    private val context: CoroutineCtx
) : FlowCollector<T> {
    /**
     * Captured once at construction from context, so every emission passes the same state instead
     * of recomputing it.
     */
    private val threadContextState: Any = threadContextState(context)

    // Created once here and reused for every emission
    private val collectAction: suspend (T) -> Unit = { value -> collector.emit(value) }

    override suspend fun emit(value: T) {
        undispatchedEmit(context, value, threadContextState, collectAction)
    }
}
