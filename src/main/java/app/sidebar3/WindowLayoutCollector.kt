package app.sidebar3

import androidx.window.layout.WindowLayoutInfo
import com.s22.slidingmenu.BaseActivity
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

// Kind 0 forwards window layout changes to the activity; any other kind stores the value and aborts the flow
class WindowLayoutCollector(private val target: Any, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?): Unit = when (kind) {
        0 -> {
            // The cast throws if kind 0 receives anything other than a WindowLayoutInfo.
            val layoutInfo = value as WindowLayoutInfo
            Throwable()
            (target as BaseActivity).onWindowLayoutInfoChanged(layoutInfo)
        }
        else -> {
            (target as Ref.ObjectRef<Any?>).element = value
            // Throwing here ends collection once the first value is stored in the ref.
            throw kotlinx.coroutines.CancellationException()
        }
    }
}
