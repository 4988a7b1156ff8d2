package secret

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class TransformLatestCollector<T, R>(
    @JvmField val job: Ref.ObjectRef<Job?>,
    @JvmField val scope: CoroutineScope,
    @JvmField val parent: ChannelFlowTransformLatest<T, R>,
    @JvmField val collector: FlowCollector<R>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Cancel and wait for the previous transformation before starting one for the new value
        job.element?.let { prevJob ->
            prevJob.cancel(ChildCancelledException())
            // Waiting here means two runs of collectBlock never overlap.
            prevJob.join()
        }
        // UNDISPATCHED starts the block right away in the caller until its first suspension.
        job.element = scope.launch(start = CoroutineStart.UNDISPATCHED) {
            parent.collectBlock(collector, value)
        }
    }
}
