/*
 * Unchecked exception ErrorInterceptor throws with the HTTP code and parsed body.
 */
package voca.tech.cjapp.data.api.request.interceptors

import voca.tech.cjapp.data.api.request.ApiErrorResponse

class ServerError(val errorCode: Int, val errorResponse: ApiErrorResponse) : RuntimeException()
