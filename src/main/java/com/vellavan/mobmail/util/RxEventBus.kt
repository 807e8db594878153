/*
 * An app-wide event bus: each published object goes to current subscribers whose requested class
 * matches it, with no replay for later ones.
 */
package com.vellavan.mobmail.util

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

object RxEventBus {

    private val publisher = PublishSubject.create<Any>()

    fun publish(event: Any) {
        publisher.onNext(event)
    }

    fun <T> listen(eventType: Class<T>): Observable<T> {
        return publisher.ofType(eventType)
    }
}
