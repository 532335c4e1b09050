/*
 * Names the four schedulers the code can request, so one implementation can supply them.
 */
package voca.tech.cjapp.data.system

import io.reactivex.Scheduler

interface SchedulersProvider {
    fun ui(): Scheduler
    fun io(): Scheduler
    fun computation(): Scheduler
    fun newThread(): Scheduler
}
