/*
 * Forwards user company operations to the DAO in suspend calls: a batch insert of the given list,
 * removal of every row, and a read of the whole list, with no filtering or mapping in between.
 */
package kr.co.solvilia.bizpay_v1_moneytax.data.repository

import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.dao.UserCompanyDao
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.UserCompanyEntity

class UserCompanyRepository(
    private val userCompanyDao: UserCompanyDao
) {

    suspend fun insertUserCompanys(userCompanys: List<UserCompanyEntity>) {
        userCompanyDao.insertAll(userCompanys)
    }

    suspend fun deleteAll() {
        userCompanyDao.deleteAll()
    }

    suspend fun getUserCompanyList(): List<UserCompanyEntity> {
        return userCompanyDao.getUserCompanyList()
    }


}
