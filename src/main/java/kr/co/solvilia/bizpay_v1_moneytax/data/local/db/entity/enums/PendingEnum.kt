package kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.enums

// 펜딩 상태를 정의하는 enum 클래스
enum class PendingEnum {
    /**
     * Renaming a constant changes the string its name() returns.
     */
    PENDING,  // 대기 상태
    HOLD,     // 홀드 상태
    DELETE,   // 삭제 상태
    SEND      // 완료 상태
}
