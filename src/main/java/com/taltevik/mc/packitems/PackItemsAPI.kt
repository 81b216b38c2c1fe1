/*
 * Keeps one process-wide hook list; dispatchTriggerHooks calls every hook in registration order
 * with the same context.
 */
package com.taltevik.mc.packitems

import com.taltevik.mc.packitems.action.ActionContext

// 第三方 Trigger 钩子
object PackItemsAPI {
    private val triggerHooks = mutableListOf<(ActionContext) -> Unit>()

    fun registerTriggerHook(hook: (ActionContext) -> Unit) { triggerHooks += hook }

    fun dispatchTriggerHooks(ctx: ActionContext) = triggerHooks.forEach { it(ctx) }
}
