/*
 * Wraps the bank company DAO so callers can read, insert, clear and count stored bank company rows
 * through suspend calls. Each method forwards straight to the DAO, and getPhoneAndTitleList
 * reshapes the same full list.
 */
package kr.co.solvilia.bizpay_v1_moneytax.data.repository

import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.dao.BankCompanyDao
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.BankCompanyEntity

class BankCompanyRepository(
    private val bankCompanyDao: BankCompanyDao
) {

    suspend fun getBankCompanyList(): List<BankCompanyEntity> {
        return bankCompanyDao.getBankCompanyList()
    }

    /**
     * Each pair holds telNumber first and bankNm second, in the order the DAO returns the rows.
     */
    suspend fun getPhoneAndTitleList(): List<Pair<String, String>> {
        return bankCompanyDao.getBankCompanyList()
            .map { Pair(it.telNumber, it.bankNm) }
    }

    suspend fun insertBankCompanys(bankCompanys: List<BankCompanyEntity>) {
        bankCompanyDao.insertAll(bankCompanys)
    }

    suspend fun deleteAll() {
        bankCompanyDao.deleteAll()
    }

    suspend fun count(): Int {
        return bankCompanyDao.count()
    }



}
