package com.veltetro.http.model;

import java.util.List;

/**
 * One page of wallet transactions.
 */
public class WalletTransData {

    public List<AccountTrans> records;
}
