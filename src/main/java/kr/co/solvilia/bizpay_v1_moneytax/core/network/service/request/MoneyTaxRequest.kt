/*
 * Top-level compile-time constants, inlined wherever referenced and usable inside annotations.
 */
package kr.co.solvilia.bizpay_v1_moneytax.core.network.service.request

// MoneyTax API credentials
const val APP_ID = "YOUR_APP_ID"
const val APP_SECRET = "YOUR_APP_SECRET"
