// Stands in for the script host's native component base: the host's part of mounting (props by
// their @WXComponentProp name, view through NVLoad kept as $el and placed in the parent's view,
// then NVLoaded), events, unloading.
package io.dcloud.uts.component

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.taobao.weex.ui.component.WXComponentProp
import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.ui.action.AbsComponentData
import io.dcloud.feature.uniapp.ui.component.AbsVContainer

abstract class UTSComponent<T : View>(
    private val instance: UniSDKInstance,
    private val parent: AbsVContainer<*>,
    componentData: AbsComponentData<*>
) {
    val `$androidContext`: Context?
        get() = instance.context

    var `$el`: T? = null
        private set

    /** The page's handler of the component's events: name and payload. */
    var eventListener: ((String, Any?) -> Unit)? = null

    private val watchers = HashMap<String, (Any?) -> Unit>()

    abstract fun NVLoad(): T

    open fun NVLoaded() {}

    open fun NVBeforeUnload() {}

    open fun `$init`() {}

    @Suppress("UNCHECKED_CAST")
    fun <V> `$watch`(name: String, callback: (V) -> Unit) {
        watchers[name] = { value -> callback(value as V) }
    }

    fun `$componentWatchDispatch`(name: String, value: Any?) {
        watchers[name]?.invoke(value)
    }

    fun `$emit`(event: String, detail: Any?) {
        eventListener?.invoke(event, detail)
    }

    /** Host: init, initial props, view created through NVLoad, kept as $el and placed, NVLoaded. */
    fun mount(props: kotlin.collections.Map<String, Any?>) {
        `$init`()
        setProps(props)
        `$el` = NVLoad()
        parent.hostView.addView(`$el`, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        NVLoaded()
    }

    /** Host: each prop goes to the method annotated with its name. */
    fun setProps(props: kotlin.collections.Map<String, Any?>) {
        for ((name, value) in props) {
            javaClass.methods.firstOrNull { it.getAnnotation(WXComponentProp::class.java)?.name == name }
                ?.invoke(this, value)
        }
    }

    /** Host: NVBeforeUnload, then the view is removed and dropped. */
    fun unload() {
        NVBeforeUnload()
        parent.hostView.removeView(`$el`)
        `$el` = null
    }
}
