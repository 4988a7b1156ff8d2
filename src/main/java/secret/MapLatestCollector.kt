package secret

import kotlinx.coroutines.flow.FlowCollector

// Block run for each upstream value: emits the transformed value to the collector.
fun <T, R> mapLatest(transform: suspend (T) -> R): suspend FlowCollector<R>.(T) -> Unit = { value ->
    emit(transform(value))
}
