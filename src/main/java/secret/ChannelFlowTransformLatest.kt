package secret

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlowOperator

/**
 * Runs collectBlock for each upstream value. A new value cancels the run for the previous one.
 */
internal class ChannelFlowTransformLatest<T, R>(
    @JvmField val collectBlock: suspend FlowCollector<R>.(T) -> Unit,
    flow: Flow<T>,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = Channel.BUFFERED,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : ChannelFlowOperator<T, R>(flow, context, capacity, onBufferOverflow) {
    override suspend fun flowCollect(collector: FlowCollector<R>) {
        coroutineScope { // Structured concurrency
            // Holds the job of the latest collectBlock. The enclosing scope waits for that job
            // before flowCollect returns.
            val job = Ref.ObjectRef<Job?>() // Shared running job
            flow.collect(TransformLatestCollector(job, this, this@ChannelFlowTransformLatest, collector))
        }
    }

    /**
     * Fused copies keep the same collectBlock and upstream flow.
     */
    override fun create(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow) =
        ChannelFlowTransformLatest(collectBlock, flow, context, capacity, onBufferOverflow)
}
