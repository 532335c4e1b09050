/*
 * Adds extension helpers for in-place list replacement, index lookup with a fallback, predicate
 * matching and empty-string checks.
 */
package voca.tech.cjapp.extensions

fun <E> MutableList<E>.replace(list: List<E>) {
    clear()
    addAll(list)
}

/**
 * For [a, b], indexOf(c, 0) returns 0 instead of -1.
 */
fun <T> List<T>.indexOf(element: T, defaultPosition: Int): Int {
    val position = indexOf(element)
    return if (position == -1) defaultPosition else position
}

fun <T> List<T>.has(question: (T) -> Boolean): Boolean {
    for(i in 0 until size) {
        if(question(get(i))) {
            return true
        }
    }
    return false
}

fun String?.stringIsNotNullOrEmpty() = this != null && this != ""
