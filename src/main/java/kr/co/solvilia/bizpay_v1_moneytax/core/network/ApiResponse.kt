package kr.co.solvilia.bizpay_v1_moneytax.core.network

/**
 * 공통 API 응답 처리용 sealed class
 * @param T 응답 성공 시 매핑할 데이터 타입
 */
sealed class ApiResponse<out T> {
    data class Success<T>(val data: T) : ApiResponse<T>()

    /**
     * With Nothing and the out variance, an Error can stand in for ApiResponse of any T.
     */
    data class Error(val throwable: Throwable) : ApiResponse<Nothing>()
}
