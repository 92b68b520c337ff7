package com.e.SamratMatka.Models

/** One wallet transaction, in the order the history answer lists its fields. */
data class WalletModel(
    val transactionId: String,
    val amount: String,
    val transactionType: String,
    val transactionNote: String,
    val transferNote: String,
    val amountStatus: String,
    val insertDate: String,
    val txRequestNumber: String
)
