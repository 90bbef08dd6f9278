/*
 * Content provider. Loading the class registers DeviceProvider and GroupProvider with
 * CryptoProvider under "connection" and "level". Each instance starts with an empty URI matcher
 * and an empty type table.
 */
package com.meltevio.mchauf;

import android.content.UriMatcher;
import android.util.SparseArray;

import provider.ProviderBase;

import store.CryptoProvider;

import app.content.DeviceProvider;
import app.content.GroupProvider;

public class MeltevioContentProvider extends ProviderBase{

    static {
        CryptoProvider.register(DeviceProvider.class       , "connection");
        CryptoProvider.register(GroupProvider.class            , "level");
    }

    public MeltevioContentProvider() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        typeArray = new SparseArray<>();
    }
}
